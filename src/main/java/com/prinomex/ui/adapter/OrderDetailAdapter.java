/*
 * RecyclerView adapter for an order detail screen that keeps one mixed list of items and lets
 * seven registered delegates each render the item types they handle. addItems appends, clearItems
 * empties, and init switches the goods delegate into its simple mode.
 */
package com.prinomex.ui.adapter;

import android.app.Activity;

import com.prinomex.ui.delegate.AFOrderDelegate;
import com.prinomex.ui.delegate.DividerDelegate;
import com.prinomex.ui.delegate.OrderDetailOtherDelegate;
import com.prinomex.ui.delegate.OrderGoodsDelegate;
import com.prinomex.ui.delegate.OrderGoodsHeadDelegate;
import com.prinomex.ui.delegate.OrderStatusDelegate;
import com.prinomex.ui.delegate.ShopAddressDelegate;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends ListDelegationAdapter<List<Object>> {
    private List<Object> items;
    /**
     * Kept in a field so init can reach this delegate after it is registered.
     */
    private OrderGoodsDelegate delegate;

    public OrderDetailAdapter(Activity activity) {
        this.items = new ArrayList<>();
        // The adapter is given this very list, so getItems() below works on it.
        setItems(items);
        delegate = new OrderGoodsDelegate(activity);
        this.delegatesManager.addDelegate(new OrderStatusDelegate(activity))
                .addDelegate(new ShopAddressDelegate(activity))
                .addDelegate(new OrderGoodsHeadDelegate(activity))
                .addDelegate(delegate)
                .addDelegate(new DividerDelegate(activity))
                .addDelegate(new AFOrderDelegate(activity))
                .addDelegate(new OrderDetailOtherDelegate(activity));
    }

    public void addItems(List<Object> data) {
        // Null input is ignored and triggers no refresh.
        if (data == null) return;
        getItems().addAll(data);
        notifyDataSetChanged();
    }

    public void clearItems(){
        // Notifies at once, so the list redraws as soon as it is emptied.
        getItems().clear();
        notifyDataSetChanged();
    }

    public void init() {
        delegate.enableSimpleMode();
    }
}
