/*
 * Horizontal scroll strip that builds one view per adapter item inside an inner LinearLayout and
 * tracks one selected Target. setAdapter registers an observer and calls rebuildViews, which
 * recreates every child and gives each a click listener bound to its position. setSelected moves
 * the RoundImage highlight from the previous view to the chosen one. A rebuild keeps the selection
 * by matching Target IDs.
 */
package com.prinomex.ui.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;

import com.prinomex.R;
import com.prinomex.dao.Target;
import com.prinomex.widget.RoundImage;

public class HorizontalListView extends HorizontalScrollView
{
    /**
     * Holds one child per adapter position in adapter order, so a child index equals its adapter
     * index, which setSelected relies on.
     */
    LinearLayout container;
    private Adapter adapter;
    private Target selectedTarget = null;
    private View selectedView = null;

    private AdapterView.OnItemClickListener onItemClickListener;

    public HorizontalListView(Context context)
    {
        super(context);

        initLayout(context, null);
    }

    private void initLayout(Context context, AttributeSet attrs)
    {
        container = new LinearLayout(context);
        addView(container);

        setHorizontalScrollBarEnabled(false);
    }

    private DataSetObserver adapterObserver = new AdapterDataObserver(this);

    private OnClickListener createItemClickListener(final int index)
    {
        return new ItemClickListener(this, index);
    }

    /**
     * Needs an adapter already set and an index below the child count, and each item view must
     * contain a RoundImage under R.id.targetImage. Deselecting the old view first keeps a single
     * image highlighted.
     */
    void setSelected(int index)
    {
        if (selectedView != null)
        {
            RoundImage oldImage = (RoundImage) selectedView.findViewById(R.id.targetImage);
            oldImage.deselect();
        }

        View view = container.getChildAt(index);
        selectedTarget = (Target)adapter.getItem(index);

        RoundImage roundImage = (RoundImage) view.findViewById(R.id.targetImage);
        roundImage.select();
        selectedView = view;
    }

    public void setAdapter(SpinnerAdapter ada)
    {
        adapter = ada;

        adapter.registerDataSetObserver(adapterObserver);
        rebuildViews();
    }

    public void rebuildViews()
    {
        // Every child is discarded and getView is called with a null convertView, so no old views
        // are reused.
        container.removeAllViews();

        int count = adapter.getCount();
        for(int i=0; i<count; ++i)
        {
            View view = adapter.getView(i, null, this);
            Target target = (Target) adapter.getItem(i);

            // keep the previous selection pointing at the rebuilt item
            if (target != null && selectedTarget != null && selectedTarget.getID() == target.getID())
            {
                // Points the selection at the new instance and view. For example, a selected
                // Target with ID 5 found at position 2 now refers to the child at index 2.
                selectedTarget = target;
                selectedView = view;
                ((RoundImage) view.findViewById(R.id.targetImage)).select();
            }

            // The listener captures i, which stays valid because each rebuild recreates all
            // listeners.
            view.setOnClickListener(createItemClickListener(i));
            container.addView(view, i);
        }

        invalidate();
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
