/*
 * Renders an OrderDetailResult.AFOrder row in a RecyclerView built from adapter delegates over a
 * List<Object>. isForViewType claims positions holding an AFOrder, and onCreateViewHolder inflates
 * item_order_af. onBindViewHolder casts the item and hands it to the holder's update, which
 * URL-decodes the comment, shows the status description and colours the comment by status.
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
import com.prinomex.bean.OrderDetailResult;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.net.URLDecoder;
import java.util.List;

public class AFOrderDelegate extends AdapterDelegate<List<Object>> {
    private LayoutInflater inflater;

    public AFOrderDelegate(Activity activity) {
        // Only the inflater is kept; the activity itself is not retained.
        inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new AFOrderViewHolder(inflater.inflate(
                R.layout.item_order_af, parent, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        Object item = items.get(position);
        return item instanceof OrderDetailResult.AFOrder;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The cast relies on the delegate manager binding only positions for which isForViewType
        // returned true.
        OrderDetailResult.AFOrder order = (OrderDetailResult.AFOrder) items.get(position);
        AFOrderViewHolder afOrderViewHolder = (AFOrderViewHolder) holder;
        afOrderViewHolder.update(order);
    }

    static class AFOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView comment;
        private TextView statusView;

        public AFOrderViewHolder(View itemView) {
            super(itemView);
            comment = itemView.findViewById(R.id.comment);
            statusView = itemView.findViewById(R.id.statusDes);
        }

        private void update(OrderDetailResult.AFOrder order) {
            // Storing the order as the row tag makes it retrievable from the row view.
            itemView.setTag(order);
            String text = order.Comment;
            if (text != null) {
                try {
                    // The single-argument decode uses the platform default charset and turns '+'
                    // into a space, so "a+b%21" becomes "a b!".
                    text = URLDecoder.decode(text);
                } catch (IllegalArgumentException e) {
                    // Malformed escapes: show the comment as received.
                }
            }
            comment.setText(text);
            statusView.setText(order.Status_desc);
            // Both branches set a colour, so a recycled row never keeps the colour of a previous
            // order; only status "R" gets orange.
            if("R".equals(order.Status)) {
                comment.setTextColor(comment.getContext().getResources().getColor(R.color.fbutton_color_orange));
            }
            else {
                comment.setTextColor(comment.getContext().getResources().getColor(R.color.v2_color_1));
            }
        }
    }
}
