package com.prinomex.ui.custom;

import android.database.DataSetObserver;

/**
 * Rebuilds the horizontal list's item views whenever its adapter's data changes.
 */
class AdapterDataObserver extends DataSetObserver {

    private final HorizontalListView listView;

    AdapterDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.rebuildViews();
    }
}
