/*
 * Shows delivery tracking steps as a vertical timeline. Each row is inflated fresh, and its icon
 * and spacer views are chosen by its position: the only row, the first row, the last row, or a
 * middle row. The inflater is created in init after context injection, so getView works only after
 * that. setDeliveries does not refresh the view; the new data shows on the next
 * notifyDataSetChanged or layout pass.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.OrderDetailResult;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
@SuppressLint("InflateParams")
public class LogisticsAdapter extends BaseAdapter {
    @RootContext
    Context context;

    private ArrayList<OrderDetailResult.DeliverListBean.DeliveryInfoBean> deliveries;

    private LayoutInflater inflater;

    public void setDeliveries(ArrayList<OrderDetailResult.DeliverListBean.DeliveryInfoBean> infoBeans) {
        this.deliveries = infoBeans;
    }

    @Override
    public int getCount() {
        return deliveries == null ? 0 : deliveries.size();
    }

    /**
     * No null check; called only for positions below getCount.
     */
    @Override
    public Object getItem(int i) {
        return deliveries.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view;
        // convertView is ignored and a new row is inflated every time, so no holder is saved, and
        // the views start in their inflated state.
        LogisticsViewHolder holder = new LogisticsViewHolder();
        view = inflater.inflate(R.layout.item_logistical_line, viewGroup, false);
        holder.bindViews(view);

        // With a single step, it is the current icon with both spacers shown and no connecting
        // line.
        if(getCount() == 1) {
            holder.icon.setImageResource(R.drawable.icon_current_logistical);
            holder.topPlaceholder.setVisibility(View.VISIBLE);
            holder.bottomPlaceholder.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
        } else {
            // The first of several steps shows the current icon and only the top spacer; the line
            // stays as inflated so it joins the rows below.
            if(position == 0) {
                holder.icon.setImageResource(R.drawable.icon_current_logistical);
                holder.topPlaceholder.setVisibility(View.VISIBLE);
                holder.bottomPlaceholder.setVisibility(View.GONE);
            } else if (position == getCount() - 1) {
                holder.icon.setImageResource(R.drawable.icon_pass_logistical);
                holder.topPlaceholder.setVisibility(View.GONE);
                holder.bottomPlaceholder.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.GONE);
            } else {
                holder.icon.setImageResource(R.drawable.icon_pass_logistical);
                holder.topPlaceholder.setVisibility(View.GONE);
                holder.bottomPlaceholder.setVisibility(View.GONE);
            }
        }
        OrderDetailResult.DeliverListBean.DeliveryInfoBean deliveryItem = deliveries.get(position);
        holder.arriveAt.setText(deliveryItem.Context);
        // The timestamp must have at least 19 characters, or substring throws
        // StringIndexOutOfBoundsException; only the first 19 are shown.
        holder.time.setText(deliveryItem.Timestamp.substring(0, 19));
        return view;
    }

    /**
     * Runs once the root context is injected; getView uses this inflater.
     */
    @AfterInject
    void init() {
        inflater = LayoutInflater.from(context);
    }

    static class LogisticsViewHolder {
        private TextView time;

        private TextView arriveAt;

        private TextView topPlaceholder;

        private ImageView icon;

        private View line;

        private TextView bottomPlaceholder;

        /**
         * Looks up each row's views by id.
         */
        private void bindViews(View rootView) {
            arriveAt = (TextView) rootView.findViewById(R.id.arrive_at);
            time = (TextView) rootView.findViewById(R.id.time);
            topPlaceholder = (TextView) rootView.findViewById(R.id.place_holder_top);
            icon = (ImageView) rootView.findViewById(R.id.icon);
            line = rootView.findViewById(R.id.line1);
            bottomPlaceholder = (TextView) rootView.findViewById(R.id.place_holder_bottom);
        }
    }
}
