/*
 * Displays a ShopAddress as a RecyclerView row of name, phone number and full address, claiming
 * any position whose item is a ShopAddress. The holder looks up its text views once when created,
 * and update copies the address fields into them on each bind. The full address string comes from
 * ShopAddress.getWholeAddress().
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
import com.prinomex.bean.ShopAddress;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class ShopAddressDelegate extends AdapterDelegate<List<Object>> {
    private LayoutInflater inflater;

    public ShopAddressDelegate(Activity activity) {
        // Only the inflater is kept from the activity.
        inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ShopAddressViewHolder(inflater.inflate(
                R.layout.item_order_address, parent, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        Object item = items.get(position);
        return item instanceof ShopAddress;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The cast relies on the delegate manager binding this delegate only where isForViewType
        // matched.
        ShopAddress address = (ShopAddress) items.get(position);
        ShopAddressViewHolder shopAddressViewHolder = (ShopAddressViewHolder) holder;
        shopAddressViewHolder.update(address);
    }

    static class ShopAddressViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView phoneView;
        private TextView addressView;

        public ShopAddressViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            phoneView = itemView.findViewById(R.id.tv_phone);
            addressView = itemView.findViewById(R.id.tv_address);
            TextView cardIdView = itemView.findViewById(R.id.cardID);
        }

        /**
         * Every shown field is rewritten on each bind, so a recycled row shows nothing of the
         * previous address.
         */
        private void update(ShopAddress address) {
            nameView.setText(address.Name);
            phoneView.setText(address.Phone_no);
            addressView.setText(address.getWholeAddress());
        }
    }
}
