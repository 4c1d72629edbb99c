/*
 * Shows one shop item row per Prop in a mixed RecyclerView list. The holder caches its views and,
 * when the activity implements RecyclerViewItemClick, forwards row clicks to it. bindProp then
 * tags the row and the buy button with the Prop. It fills in the icon, name and description, plus
 * a price whose form depends on the Prop type.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.prinomex.R;
import com.prinomex.bean.Prop;
import com.prinomex.ccxinterface.RecyclerViewItemClick;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class PropDelegate extends AdapterDelegate<List<Object>> {

    private Activity activity;
    private LayoutInflater inflater;

    public PropDelegate(Activity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new PropViewHolder(inflater.inflate(R.layout.item_market_prop, parent, false), activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof Prop;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        PropViewHolder propHolder = (PropViewHolder) holder;
        Prop prop = (Prop) items.get(position);
        propHolder.bindProp(prop, position);
    }

    private static class PropViewHolder extends RecyclerView.ViewHolder {
        private TextView desc;
        private ImageView icon;
        private View buyButton;
        private TextView title;
        private TextView price;
        private Activity activity;
        private PropViewHolder(View itemView, final Activity activity) {
            super(itemView);
            desc = itemView.findViewById(R.id.des);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            price = itemView.findViewById(R.id.price);
            buyButton = itemView.findViewById(R.id.buy_buy);
            this.activity = activity;
            // Other activities get rows without a click listener. The row view passed on to
            // onItemClick carries the Prop as its tag.
            if (activity instanceof RecyclerViewItemClick) {
                RecyclerViewItemClick clickListener = (RecyclerViewItemClick) activity;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickListener.onItemClick(view);
                    }
                });
            }
        }

        private void bindProp(Prop prop,int position) {
            try {
                itemView.setTag(prop);
                buyButton.setTag(prop);
                loadIcon(prop.Icon, (ImageView)icon);
                desc.setText(prop.Desc);
                title.setText(prop.Name);
                String type = prop.Type;
                // The size is reset on every bind because a recycled row may still have the
                // smaller points size from an earlier P item.
                price.setTextSize(TypedValue.COMPLEX_UNIT_SP,35f);
                // S shows the minimum price from the Prop, D shows Price, and P shows Points
                // followed by 积分 at 28sp.
                if ("S".equals(type)) {
                    price.setText("￥".concat(prop.getTypeSMinPriceValue()));
                } else if ("D".equals(type)) {
                    price.setText("￥" + prop.Price);
                } else if ("P".equals(type)) {
                    price.setText(prop.Points + "积分");
                    price.setTextSize(TypedValue.COMPLEX_UNIT_SP,28f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void loadIcon(String icon, ImageView imageView) {
            // An empty or null URL blanks the icon rather than leaving a recycled row's earlier
            // image.
            if (TextUtils.isEmpty(icon)) {
                imageView.setImageDrawable(null);
            } else {
                Glide.with(activity).load(icon).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
            }
        }


    }

}
