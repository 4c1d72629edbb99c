/*
 * Lists the goods on an order confirmation screen. Each GoodsFromServer position gets
 * item_order_confirm_goods, showing name, model, image and a price split into an integer part and
 * a fractional part that also carries the quantity. Clicks go back to the hosting Activity, cast
 * to GoodsItemClickListener, together with the goods object stored as the row's tag during bind.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.GoodsFromServer;
import com.prinomex.ccxinterface.GoodsItemClickListener;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class OrderConfirmGoodsDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;
    private Activity activity;

    public OrderConfirmGoodsDelegate(Activity activity) {
        super();
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new OrderConfirmGoodsViewHolder(activity, inflater.inflate(R.layout.item_order_confirm_goods, parent, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        // Any GoodsFromServer matches, with no check on its fields.
        return items.get(position) instanceof GoodsFromServer;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((OrderConfirmGoodsViewHolder) holder).bind((GoodsFromServer) items.get(position));
    }

    static class OrderConfirmGoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView goodsImage;
        private TextView descText;
        private TextView priceText;
        private TextView changeText;
        private TextView specText;

        private Activity activity;

        public OrderConfirmGoodsViewHolder(Activity activity, @NonNull View itemView) {
            super(itemView);
            this.activity = activity;

            goodsImage = itemView.findViewById(R.id.goods_url);
            descText = itemView.findViewById(R.id.des);
            priceText = itemView.findViewById(R.id.price);
            changeText = itemView.findViewById(R.id.change);
            specText = itemView.findViewById(R.id.spec);
        }

        /**
         * A quantity of one shows nothing. Any other value, including 0 or negatives, is shown as
         * " xN"; for example, Amount 3 gives " x3".
         */
        private String amountSuffix(GoodsFromServer goodsFromServer) {
            int amount = goodsFromServer.Amount;
            if (amount == 1) {
                return "";
            } else {
                return " x" + amount;
            }
        }

        private void bindPrice(GoodsFromServer goodsFromServer) {
            String price = goodsFromServer.Price;
            if (!TextUtils.isEmpty(price)) {
                // split takes a regex, so the dot is escaped; an unescaped "." would match every
                // character.
                String[] priceInfo = price.split("\\.");

                // For example, "12.5" with Amount 2 shows "12" and ".5 x2", while "12" shows "12"
                // and ".00 x2", because a missing fraction is padded.
                priceText.setText(priceInfo[0]);

                if (priceInfo.length > 1) {
                    changeText.setText("." + priceInfo[1] + amountSuffix(goodsFromServer));
                } else {
                    changeText.setText(".00" + amountSuffix(goodsFromServer));
                }
            } else {
                // A null or empty price blanks both views, including the quantity suffix.
                priceText.setText("");
                changeText.setText("");
            }
        }

        public void bind(GoodsFromServer goodsFromServer) {
            descText.setText(goodsFromServer.Name);

            bindPrice(goodsFromServer);

            specText.setText(goodsFromServer.Model);

            // The holder itself is the listener, and the tag is replaced on each bind, so onClick
            // reports the record bound most recently rather than the first one the holder showed.
            itemView.setOnClickListener(this);
            itemView.setTag(goodsFromServer);

            Glide.with(itemView.getContext()).load(goodsFromServer.Img)
                    .apply(new RequestOptions().placeholder(R.drawable.icon_goods_place)).into(goodsImage);
        }

        /**
         * Throws ClassCastException if the Activity does not implement GoodsItemClickListener.
         */
        @Override
        public void onClick(View v) {
            ((GoodsItemClickListener) activity).clickGoodsItem((GoodsFromServer) itemView.getTag());
        }
    }

}
