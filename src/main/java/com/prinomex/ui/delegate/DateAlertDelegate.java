/*
 * Renders ElementAlert entries of a List<QuestionElement> as single-text rows in a RecyclerView
 * built from adapter delegates. isForViewType claims a position only when its item is an
 * ElementAlert, which is what lets onBindViewHolder cast both the item and the holder without
 * checks. The holder looks up the time TextView once, so binding only sets the alert's text.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.ElementAlert;
import com.prinomex.bean.QuestionElement;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class DateAlertDelegate extends  AdapterDelegate<List<QuestionElement>>{

    /**
     * Taken from the activity once and reused for every row this delegate inflates.
     */
    private LayoutInflater inflater;

    public DateAlertDelegate(Activity activity){
        inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row to its
        // parent.
        View view = inflater.inflate(R.layout.item_msg_date, parent, false);
        return new DateAlertViewHolder(view);
    }

    @Override
    protected boolean isForViewType(@NonNull List<QuestionElement> items, int position) {
        return items.get(position) instanceof  ElementAlert;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<QuestionElement> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ElementAlert date = (ElementAlert) items.get(position);
        DateAlertViewHolder dateViewHolder = (DateAlertViewHolder)holder;
        dateViewHolder.timeView.setText(date.text);
    }

    static class DateAlertViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;

        public DateAlertViewHolder(View itemView) {
            super(itemView);
            timeView  = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
