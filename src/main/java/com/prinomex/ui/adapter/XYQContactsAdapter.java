/*
 * Shows contact rows and their helper rows (dividers, empty state, head placeholder, invalid
 * contacts) from one list backed by itemList, with delegates choosing how each row is drawn.
 * addContacts appends a page and reports only the inserted range, so existing rows keep their
 * views.
 */
package com.prinomex.ui.adapter;

import android.app.Activity;

import com.prinomex.ui.delegate.ContactDelegate;
import com.prinomex.ui.delegate.DividerDelegate;
import com.prinomex.ui.delegate.EmptyDelegate;
import com.prinomex.ui.delegate.GoodsHeadPlaceAdapterDelegate;
import com.prinomex.ui.delegate.NotValidContactDelegate;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.ArrayList;
import java.util.List;

public class XYQContactsAdapter extends ListDelegationAdapter<List<Object>> {
    private List<Object> itemList = new ArrayList<>();

    public XYQContactsAdapter(Activity activity) {
        setItems(itemList);
        delegatesManager.addDelegate(new ContactDelegate(activity));
        delegatesManager.addDelegate(new DividerDelegate(activity));
        delegatesManager.addDelegate(new EmptyDelegate(activity));
        delegatesManager.addDelegate(new NotValidContactDelegate(activity));
        delegatesManager.addDelegate(new GoodsHeadPlaceAdapterDelegate(activity));
    }

    public void addContacts(List<Object> contacts) {
        int start = getItems().size();
        getItems().addAll(contacts);
        // contacts must be non-null; an empty list inserts nothing and notifies a zero-length
        // range.
        notifyItemRangeInserted(start, contacts.size());
    }
}
