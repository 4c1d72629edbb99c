/*
 * Backs a fan or user list whose items are separated by divider entries (RecyclerViewType), with
 * search, empty-state and ban rows drawn by the delegates. appendItem inserts a 10-unit divider
 * before a new item when needed and replaces an empty-state placeholder. Removal drops an item
 * together with the divider after it, then strips any divider left at the top. itemList, items and
 * getItems() refer to the one list given to setItems.
 */
package com.prinomex.ui.adapter;

import android.app.Activity;

import com.prinomex.R;
import com.prinomex.bean.DividerAttr;
import com.prinomex.bean.EmptyBean;
import com.prinomex.bean.RecyclerViewType;
import com.prinomex.ui.delegate.DividerDelegate;
import com.prinomex.ui.delegate.EmptyDelegate;
import com.prinomex.ui.delegate.FanDelegate;
import com.prinomex.ui.delegate.GoodsHeadPlaceAdapterDelegate;
import com.prinomex.ui.delegate.GroupChatBanAdapterDelegate;
import com.prinomex.ui.delegate.GroupChatBannedAdapterDelegate;
import com.prinomex.ui.delegate.UserSearchDelegate;
import com.prinomex.ui.delegate.XXZBanAdapterDelegate;
import com.prinomex.ui.delegate.XXZBannedAdapterDelegate;
import com.prinomex.util.CCXUtil;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.ArrayList;
import java.util.List;

public class XYQFansAdapter extends ListDelegationAdapter<List<Object>> {

    private Activity activity;
    private List<Object> itemList;

    public XYQFansAdapter(Activity activity) {
        this.activity = activity;
        this.itemList = new ArrayList<>();
        setItems(this.itemList);
        delegatesManager.addDelegate(new FanDelegate(activity));
        delegatesManager.addDelegate(new DividerDelegate(activity));
        delegatesManager.addDelegate(new UserSearchDelegate(activity));
        delegatesManager.addDelegate(new EmptyDelegate(activity));
        delegatesManager.addDelegate(new GoodsHeadPlaceAdapterDelegate(activity));
        delegatesManager.addDelegate(new GroupChatBanAdapterDelegate(activity));
        delegatesManager.addDelegate(new GroupChatBannedAdapterDelegate(activity));
        delegatesManager.addDelegate(new XXZBanAdapterDelegate(activity));
        delegatesManager.addDelegate(new XXZBannedAdapterDelegate(activity));
    }

    private boolean startsWithDivider() {
        List<Object> list = getItems();
        if (list != null && !list.isEmpty()) {
            Object o = list.get(0);
            return o instanceof RecyclerViewType;
        }
        return false;
    }

    private void removeItemAt(int position) {
        if (position >= 0) {
            int size = items.size();
            // True when an element follows the removed one; after removal that element sits at the
            // same index.
            boolean hasMoreItem = position + 1 >= size ? false : true;
            items.remove(position);
            boolean doubleRemoveDivider = false;
            // Removing B from [A, D, B, D, C] at index 2 leaves [A, D, D, C]; the D now at index 2
            // goes too, giving [A, D, C] and a removed range of two.
            if (hasMoreItem && items.get(position) instanceof RecyclerViewType) {
                //前后各有一条线，删除后一条
                items.remove(position);
                doubleRemoveDivider = true;
            }
            if (doubleRemoveDivider) {
                notifyItemRangeRemoved(position, 2);
                notifyItemRangeChanged(position, 2);
            } else {
                notifyItemRangeRemoved(position, 1);
                notifyItemRangeChanged(position, 1);
            }
        }
        // Runs even when position is -1; the recursion repeats until the first item is not a
        // divider or the list is empty.
        if (startsWithDivider()){
            removeItemAt(0);
        }
    }

    public void addItem(Object item) {
        getItems().add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<Object> newItems) {
        if (newItems != null && !newItems.isEmpty()) {
            int start = getItems().size();
            getItems().addAll(newItems);
            notifyItemRangeInserted(start, newItems.size());
        }
    }

    /**
     * A trailing divider takes the item directly; a trailing EmptyBean is cleared with the rest of
     * the list; any other last item gets a new divider first. An empty list takes the item as is.
     */
    public void appendItem(Object item) {
        if (!itemList.isEmpty()) {
            if (!(itemList.get(itemList.size() - 1) instanceof RecyclerViewType)) {
                if (itemList.get(itemList.size() - 1) instanceof EmptyBean) {
                    itemList.clear();
                    itemList.add(item);
                } else if (!(itemList.get(itemList.size() - 1) instanceof RecyclerViewType)) {
                    itemList.add(createDivider(10));
                    itemList.add(item);
                }
            } else {
                itemList.add(item);
            }
        } else {
            itemList.add(item);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        getItems().clear();
        notifyDataSetChanged();
    }

    RecyclerViewType createDivider(int divideHeight) {
        DividerAttr attr = new DividerAttr();
        attr.customImageResId = R.drawable.v2_news_split_line;
        // Height is scaled by screen density and truncated: 10 at density 3.0 gives 30 pixels.
        attr.height = (int)(divideHeight * CCXUtil.getDensity(activity));
        RecyclerViewType divider = new RecyclerViewType(2).setDividerAttr(attr);
        return divider;
    }

    public void removeItem(Object item) {
        // indexOf matches by equals and returns -1 when absent, which removeItemAt treats as
        // nothing to remove.
        int position = getItems().indexOf(item);
        removeItemAt(position);
    }

    public void refreshItem(Object item) {
        // Refreshes only the first equal entry; an absent item does nothing.
        int i = itemList.indexOf(item);
        if (i != -1) {
            notifyItemChanged(i);
        }
    }
}
