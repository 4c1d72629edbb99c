package com.prinomex.ui.custom;

import android.view.View;
import android.widget.AdapterView;

/**
 * Click on one item of the horizontal list: marks it selected, then reports it to the list's item
 * click listener, if any.
 */
class ItemClickListener implements View.OnClickListener {

    private final HorizontalListView listView;
    private final int index;

    ItemClickListener(HorizontalListView listView, int index) {
        this.listView = listView;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        listView.setSelected(index);
        AdapterView.OnItemClickListener listener = listView.getOnItemClickListener();
        if (listener != null) {
            listener.onItemClick(null, v, index, index);
        }
    }
}
