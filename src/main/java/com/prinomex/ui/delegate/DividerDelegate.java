/*
 * Draws spacer rows between other items. Positions that RecyclerViewType.isDivider accepts get an
 * item_divider view, and each bind resets its height and background to an 8dp transparent default,
 * then overrides them from the item's DividerAttr when one is present.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.DividerAttr;
import com.prinomex.bean.RecyclerViewType;
import com.prinomex.util.CCXUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class DividerDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;

    public DividerDelegate(Activity activity) {
        super();
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new DividerViewHolder(inflater.inflate(R.layout.item_divider, parent, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return RecyclerViewType.isDivider(items.get(position));
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((DividerViewHolder) holder).bind((RecyclerViewType) items.get(position));
    }

    static class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Every property is set from scratch on each bind because holders are recycled; without
         * the reset a reused view would keep the previous divider's height or image.
         */
        public void bind(RecyclerViewType type) {
            // 8 density-independent pixels converted to pixels, e.g. 16 px at a density of 2.0,
            // truncated by the int cast.
            itemView.getLayoutParams().height = (int) (8 * CCXUtil.getDensity(itemView.getContext()));
            itemView.setBackgroundColor(Color.TRANSPARENT);

            DividerAttr dividerAttr = type.getDividerAttr();
            if (dividerAttr != null) {
                // A height of zero or less keeps the 8dp default; a positive height is applied as
                // raw pixels, not dp.
                if (dividerAttr.height > 0) {
                    itemView.getLayoutParams().height = dividerAttr.height;
                }

                // -1 means no custom image. A drawable takes precedence over the color, so color
                // is ignored when both are set.
                if (dividerAttr.customImageResId != -1) {
                    itemView.setBackgroundResource(dividerAttr.customImageResId);
                } else {
                    itemView.setBackgroundColor(dividerAttr.color);
                }
            }
        }
    }

}
