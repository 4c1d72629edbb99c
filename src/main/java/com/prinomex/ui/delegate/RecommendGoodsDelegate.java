/*
 * Shows recommended goods cards. Every GoodsFromServer position gets item_recommend_goods with
 * name, model, image, a two-part price, the country of origin with an optional flag, and a row of
 * tag icons built at bind time. Tag icons are fresh ImageViews created on each bind and sized from
 * a height computed once per holder. Clicks are forwarded to the Activity, cast to
 * GoodsItemClickListener, with the goods object kept in the row's tag.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.GoodsFromServer;
import com.prinomex.ccxinterface.GoodsItemClickListener;
import com.prinomex.util.CCXUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class RecommendGoodsDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;
    private Activity activity;

    public RecommendGoodsDelegate(Activity activity) {
        super();
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new RecommendGoodsViewHolder(activity, inflater.inflate(R.layout.item_recommend_goods, parent, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof GoodsFromServer;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((RecommendGoodsViewHolder) holder).bind((GoodsFromServer) items.get(position));
    }

    static class RecommendGoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView goodsImage;
        private TextView descText;
        private TextView priceText;
        private TextView changeText;
        private TextView countryText;
        private TextView specText;
        private ImageView flagImage;
        private LinearLayout tagsLayout;

        /**
         * Tag icon height in pixels, set in the constructor to 25dp; for example, 75 px at density
         * 3.0.
         */
        private int tagIconSize = 0;

        private Activity activity;

        public RecommendGoodsViewHolder(Activity activity, @NonNull View itemView) {
            super(itemView);
            this.activity = activity;

            goodsImage = itemView.findViewById(R.id.goods_url);
            descText = itemView.findViewById(R.id.des);
            priceText = itemView.findViewById(R.id.price);
            changeText = itemView.findViewById(R.id.change);
            countryText = itemView.findViewById(R.id.country);
            specText = itemView.findViewById(R.id.spec);
            flagImage = itemView.findViewById(R.id.flag);
            tagsLayout = itemView.findViewById(R.id.tags);

            tagIconSize = (int) (CCXUtil.getDensity(activity) * 25);
        }

        /**
         * An empty Madein clears the country text and hides the flag. A country without Madein_img
         * still shows its text but no flag. The flag is made visible again whenever an image URL
         * exists, which undoes a hide left on a recycled holder.
         */
        private void bindCountry(GoodsFromServer goodsFromServer) {
            String country = goodsFromServer.Madein;
            if (TextUtils.isEmpty(country)) {
                countryText.setText("");
                flagImage.setVisibility(View.GONE);
            } else {
                countryText.setText(country);

                String icon = goodsFromServer.Madein_img;
                if (TextUtils.isEmpty(icon)) {
                    flagImage.setVisibility(View.GONE);
                } else {
                    flagImage.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(icon).into(flagImage);
                }
            }
        }

        /**
         * This is the same split as for order goods but without a quantity suffix: "99.9" shows
         * "99" and ".9", and "99" shows "99" and ".00".
         */
        private void bindPrice(GoodsFromServer goodsFromServer) {
            String price = goodsFromServer.Price;
            if (!TextUtils.isEmpty(price)) {
                String[] priceInfo = price.split("\\.");

                priceText.setText(priceInfo[0]);

                if (priceInfo.length > 1) {
                    changeText.setText("." + priceInfo[1]);
                } else {
                    changeText.setText(".00");
                }
            } else {
                // A missing price shows a fixed placeholder text meaning the price is being
                // adjusted, with an empty fraction.
                priceText.setText("调整中");
                changeText.setText("");
            }
        }

        /**
         * Tags is a "|"-separated list of image URLs, escaped because split takes a regex. For
         * "a|b|c", three ImageViews are added, each tagIconSize tall with width wrapping the
         * loaded image, and the second and third get a 1dp left margin.
         */
        private void bindTags(GoodsFromServer goodsFromServer) {
            String tags = goodsFromServer.Tags;

            // Old icons are removed first so a recycled holder does not accumulate them; a null or
            // empty Tags leaves the row empty.
            tagsLayout.removeAllViews();
            if (!TextUtils.isEmpty(tags)) {
                String[] tagInfo = tags.split("\\|");

                for (int i = 0, j = tagInfo.length; i < j; i++) {
                    String tag = tagInfo[i];

                    ImageView iconView = new ImageView(activity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagIconSize);
                    if (i > 0) {
                        params.leftMargin = (int) (1 * CCXUtil.getDensity(activity));
                    }
                    tagsLayout.addView(iconView, params);

                    Glide.with(activity).load(tag).into(iconView);
                }
            }
        }

        public void bind(GoodsFromServer goodsFromServer) {
            descText.setText(goodsFromServer.Name);

            bindPrice(goodsFromServer);

            bindCountry(goodsFromServer);

            bindTags(goodsFromServer);

            specText.setText(goodsFromServer.Model);

            // The tag is refreshed on each bind so onClick reports the goods currently shown.
            itemView.setOnClickListener(this);
            itemView.setTag(goodsFromServer);

            Glide.with(itemView.getContext()).load(goodsFromServer.Img)
                    .apply(new RequestOptions().placeholder(R.drawable.icon_goods_place)).into(goodsImage);
        }

        /**
         * The Activity must implement GoodsItemClickListener, otherwise this cast throws
         * ClassCastException.
         */
        @Override
        public void onClick(View v) {
            ((GoodsItemClickListener) activity).clickGoodsItem((GoodsFromServer) itemView.getTag());
        }
    }

}
