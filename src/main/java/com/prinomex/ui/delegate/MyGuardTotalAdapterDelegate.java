/*
 * Shows the summary row of a guard list: today's and this week's contribution, plus an optional
 * notice and an optional rank description. This delegate is chosen only for GuardResponse items
 * whose type is 1. Each optional text is hidden when it is empty and shown again otherwise, so a
 * recycled row never keeps text from another item.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.GuardResponse;
import com.prinomex.util.CCXUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class MyGuardTotalAdapterDelegate extends AdapterDelegate<List<Object>> {
    private Activity activity;
    private LayoutInflater inflater;

    public MyGuardTotalAdapterDelegate(Activity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        Object obj = items.get(position);
        // GuardResponse items of any other type are not matched here.
        return obj instanceof GuardResponse && ((GuardResponse) obj).type == 1;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_my_guard_total, parent, false), activity);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        GuardResponse bean = (GuardResponse) items.get(position);
        ((ViewHolder) holder).bind(bean);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView todayView;
        private TextView weekView;
        private TextView desView;
        private TextView rankView;

        private void bindViews(View itemView) {
            todayView = itemView.findViewById(R.id.today);
            weekView = itemView.findViewById(R.id.week);
            desView = itemView.findViewById(R.id.des);
            rankView = itemView.findViewById(R.id.rank);
        }

        private ViewHolder(View itemView, Activity activity) {
            super(itemView);
            bindViews(itemView);
        }

        private void bind(GuardResponse bean) {
            // The numeric contributions are turned into strings before CCXUtil formats them.
            todayView.setText(CCXUtil.getGuardAmountFormat(String.valueOf(bean.Day_contribute)));
            weekView.setText(CCXUtil.getGuardAmountFormat(String.valueOf(bean.Week_contribute)));

            String watchNotice = bean.Watch_notice;
            // An empty or null notice hides the view. The else branch sets it visible again
            // because a holder may have hidden it for an earlier item.
            if (TextUtils.isEmpty(watchNotice)) {
                this.desView.setVisibility(View.GONE);
            } else {
                this.desView.setVisibility(View.VISIBLE);
                this.desView.setText(watchNotice);

            }
            String contributeRankDesc = bean.Contribute_rank_desc;
            // The rank description follows the same hide and show rule as the notice.
            if (TextUtils.isEmpty(contributeRankDesc)) {
                this.rankView.setVisibility(View.GONE);
            } else {
                this.rankView.setVisibility(View.VISIBLE);
                this.rankView.setText(contributeRankDesc);

            }
        }
    }
}
