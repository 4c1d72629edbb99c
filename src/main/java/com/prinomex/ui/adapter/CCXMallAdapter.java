/*
 * Feeds a RecyclerView from one mixed list of objects, and each item is drawn by the registered
 * delegate that accepts it. The constructor hands the adapter its single backing list, and every
 * mutator edits that list in place and then redraws everything. For paging, a caller appends a
 * loading footer while a request runs and calls addItems when results arrive. addItems drops the
 * footer before appending, so new items never land behind it.
 */
package com.prinomex.ui.adapter;

import android.app.Activity;

import com.prinomex.bean.RecyclerViewType;
import com.prinomex.ui.delegate.BannerDelegate;
import com.prinomex.ui.delegate.CategoryDelegate;
import com.prinomex.ui.delegate.DividerDelegate;
import com.prinomex.ui.delegate.FooterLoadingDelegate;
import com.prinomex.ui.delegate.RecommendGoodsDelegate;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.ArrayList;
import java.util.List;

public class CCXMallAdapter extends ListDelegationAdapter<List<Object>> {
    /**
     * The list given to setItems, so getItems returns this same instance and all edits below go
     * straight into it.
     */
    private List<Object> primaryDelegate = new ArrayList<>();
    private BannerDelegate secondaryDelegate;
    private CategoryDelegate categoryDelegate;

    public CCXMallAdapter(Activity context,boolean showShoppingCart) {
        setItems(primaryDelegate);
        secondaryDelegate = new BannerDelegate(context);
        categoryDelegate = new CategoryDelegate(context);
        // Each item is offered to the delegates in the order they are added here, and the first
        // one that accepts it draws it.
        AdapterDelegatesManager<List<Object>> manager = this.delegatesManager;
        manager.addDelegate(secondaryDelegate);
        manager.addDelegate(categoryDelegate);
        manager.addDelegate(new FooterLoadingDelegate(context));
        manager.addDelegate(new DividerDelegate(context));
        // Goods cards look the same with or without the shopping cart.
        manager.addDelegate(new RecommendGoodsDelegate(context));

    }

    public void addItem(Object item) {
        this.getItems().add(item);
        this.notifyDataSetChanged();
    }

    public void addItems(List<Object> items) {
        // Removing the footer first keeps it from ending up between the old page and the new one.
        removeLoadingFooter();
        this.getItems().addAll(items);
        this.notifyDataSetChanged();
    }

    public void clearItems() {
        this.getItems().clear();
        this.notifyDataSetChanged();
    }

    public void removeLoadingFooter() {
        if (hasLoadingFooter()) {
            // getItemCount is the backing list's size, so this removes the last element. It does
            // not notify; addItems redraws right after.
            this.getItems().remove(getItemCount() - 1);
        }
    }

    public boolean hasLoadingFooter() {
        List<Object> items = this.getItems();
        // The null and empty checks come before reading the last element, so an empty list returns
        // false instead of throwing.
        return items != null && !items.isEmpty() && RecyclerViewType.isFooterLoading(items.get(items.size() - 1));
    }

    public void addLoadingFooter() {
        // Goes through addItem, so the item is appended at the end and the whole list redraws.
        addItem(new RecyclerViewType(3));
    }

}
