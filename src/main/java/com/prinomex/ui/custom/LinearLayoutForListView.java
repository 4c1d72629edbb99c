/*
 * Shows every item of a BaseAdapter as a direct child of this LinearLayout and forwards item
 * clicks to an AdapterView.OnItemClickListener. The child views are built once, when setAdapter
 * runs.
 */
package com.prinomex.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearLayoutForListView extends LinearLayout {
    private BaseAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    public LinearLayoutForListView(Context context) {
        super(context);

    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void addItemViews() {
        if (adapter == null)
            return;
        for (int i = 0; i < adapter.getCount(); i++) {
            // This per-iteration final copy lets each click listener report its own index.
            final int position = i;
            // No convertView or parent is passed, so each item view is freshly created and never
            // recycled.
            View itemView = adapter.getView(i, null, null);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setOnItemClickListener works whether
                    // it is called before or after setAdapter.
                    if (itemClickListener != null) {
                        // The listener receives null as the parent and 0 as the id, so it must
                        // rely on the view and position only.
                        itemClickListener.onItemClick(null, v, position, 0);
                    }
                }
            });
            addView(itemView);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // No data-set observer is registered, so later changes to the adapter's data do not change
        // the children added here.
        addItemViews();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

}
