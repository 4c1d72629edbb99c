/*
 * Shows an OrderStatus row, taking the status text from Status_desc and the right-hand text and
 * icon from the bean's own methods. All three views are set again on every bind, so a recycled
 * holder never keeps an earlier order's values.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.OrderStatus;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class OrderStatusDelegate extends AdapterDelegate<List<Object>> {
    private LayoutInflater layoutInflater;

    public OrderStatusDelegate(Activity activity) {
        layoutInflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.item_order_status, parent, false);
        return new OrderStatusHolder(view);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof OrderStatus;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        OrderStatusHolder statusHolder = (OrderStatusHolder) holder;
        OrderStatus orderStatus = (OrderStatus) items.get(position);
        statusHolder.update(orderStatus);
    }

    static class OrderStatusHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView statusView;
        private TextView rightView;

        /**
         * The icon, status and right-hand views are looked up once per holder and reused for every
         * order status bound to it.
         */
        public OrderStatusHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            statusView = itemView.findViewById(R.id.status);
            rightView = itemView.findViewById(R.id.right);
        }

        private void update(OrderStatus orderStatus) {
            statusView.setText(orderStatus.Status_desc);
            // getRightDisplayText and getStatusDrawable on the bean decide what is shown; this
            // holder only copies their results into the views.
            rightView.setText(orderStatus.getRightDisplayText());
            iconView.setImageResource(orderStatus.getStatusDrawable());
        }
    }
}
