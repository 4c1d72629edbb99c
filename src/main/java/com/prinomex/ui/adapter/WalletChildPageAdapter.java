/*
 * Backs a RecyclerView of wallet entries of several kinds, and each entry is drawn by whichever of
 * the five delegates accepts its item type. Items are only appended here, with a range-insert
 * notification in place of a full refresh.
 */
package com.prinomex.ui.adapter;

import android.app.Activity;

import com.prinomex.ui.delegate.BountyListAdapterDelegate;
import com.prinomex.ui.delegate.DividerDelegate;
import com.prinomex.ui.delegate.EmptyDelegate;
import com.prinomex.ui.delegate.OtherBountyListAdapterDelegate;
import com.prinomex.ui.delegate.RechargeListAdapterDelegate;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.ArrayList;
import java.util.List;

public class WalletChildPageAdapter extends ListDelegationAdapter<List<Object>> {
    private List<Object> items = new ArrayList<>();

    public WalletChildPageAdapter(Activity activity) {
        setItems(items);

        delegatesManager.addDelegate(new DividerDelegate(activity));
        delegatesManager.addDelegate(new EmptyDelegate(activity));
        delegatesManager.addDelegate(new OtherBountyListAdapterDelegate(activity));
        delegatesManager.addDelegate(new RechargeListAdapterDelegate(activity));
        delegatesManager.addDelegate(new BountyListAdapterDelegate(activity));
    }

    public void appendItems(List<Object> appendItems) {
        // Null or empty input returns early, so no empty range is ever notified.
        if (appendItems == null || appendItems.isEmpty()) {
            return;
        }

        getItems().addAll(appendItems);
        // 插入起点为追加前的末尾
        notifyItemRangeInserted(getItems().size() - appendItems.size(), appendItems.size());
    }
}
