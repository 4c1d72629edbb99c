/*
 * Draws the row marking where reading stopped. Any XYQLastReadPosition in the list gets the
 * item_xyq_article_last_read_position layout. bind turns its stored time into a relative age label
 * followed by a fixed "read up to here, tap to refresh" hint.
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
import com.prinomex.bean.XYQLastReadPosition;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class LastReadDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;

    public LastReadDelegate(Activity activity) {
        super();
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new LastReadViewHolder(inflater.inflate(R.layout.item_xyq_article_last_read_position, parent, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof XYQLastReadPosition;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((LastReadViewHolder) holder).bind((XYQLastReadPosition) items.get(position));
    }

    static class LastReadViewHolder extends RecyclerView.ViewHolder {

        private TextView lastReadText;

        public LastReadViewHolder(@NonNull View itemView) {
            super(itemView);
            lastReadText = itemView.findViewById(R.id.lastReadPosition);
        }

        /**
         * The age is measured against the clock at bind time, so the text only changes when the
         * row is rebound.
         */
        void bind(XYQLastReadPosition lastReadPosition) {
            long time = lastReadPosition.time;
            StringBuilder text = new StringBuilder();
            Long now = System.currentTimeMillis();
            long during = now - time;

            // Thresholds run from smallest to largest and each unit is truncated. For example, 90
            // seconds gives "just now", 150 seconds gives 2 minutes, 5400 seconds gives 1 hour,
            // and 36 hours gives 1 day. A time in the future yields a negative age and also lands
            // in this first branch.
            if (during < 2 * 60 * 1000) {
                text.append("刚刚");
            } else if (during < 60 * 60 * 1000) {
                text.append(during / (60 * 1000)).append("分钟之前");
            } else if (during < 24 * 60 * 60 * 1000) {
                text.append(during / (60 * 60 * 1000)).append("小时之前");
            } else if (during < 30L * 24 * 60 * 60 * 1000) {
                text.append(during / (24 * 60 * 60 * 1000)).append("天之前");
            } else {
                text.append("曾经");
            }

            text.append("看到这里,").append("点击刷新");
            lastReadText.setText(text.toString());
        }
    }
}
