/*
 * Binds the per-country group header in the shopping cart list. It shows a selection checkbox, the
 * country name and flag, an optional coupon line and a campaign button. Groups without valid goods
 * are drawn disabled, with a grayscale flag and muted text colors. The group object is stored as
 * the tag of the group layout and of the button, so click handling can find the group.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.bean.ShopCartCountryGroup;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class ShopCartCountryAdapterDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater layoutInflater;

    public ShopCartCountryAdapterDelegate(Activity activity){
        layoutInflater = activity.getLayoutInflater();
    }
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new ShopCartCountryViewHolder(layoutInflater.inflate(R.layout.item_shop_cart_country,parent,false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        // Chooses this delegate for every ShopCartCountryGroup entry in the mixed cart list.
        return items.get(position) instanceof ShopCartCountryGroup;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((ShopCartCountryViewHolder) holder).bind((ShopCartCountryGroup) items.get(position));
    }

    private static class ShopCartCountryViewHolder extends RecyclerView.ViewHolder{

        private ImageView checkedImageView ,countryIconView;
        private TextView countryText,couponDesText;
        private Button selectButton;
        private View groupLayout,activityLayout;
        private ShopCartCountryViewHolder(View itemView) {
            super(itemView);
            checkedImageView = (ImageView) itemView.findViewById(R.id.checkedImage);
            countryIconView = (ImageView)itemView.findViewById(R.id.countryIcon);
            countryText = (TextView)itemView.findViewById(R.id.country);
            couponDesText = (TextView)itemView.findViewById(R.id.couponDes);
            groupLayout = itemView.findViewById(R.id.groupLayout);
            activityLayout = itemView.findViewById(R.id.activity_layout);
            selectButton = (Button) itemView.findViewById(R.id.btn);
        }
        /**
         * Binding runs inside one try block. If any step throws, the steps after it are skipped
         * and the exception is only printed.
         */
        private void bind(ShopCartCountryGroup group){
            try {
                // The checkbox image follows isSelect on each bind, so a recycled header never
                // keeps the previous group's state.
                checkedImageView.setImageResource(group.isSelect?
                        R.drawable.v2_btn_checkbox_checked:R.drawable.v2_btn_checkbox_empty);
                countryText.setText(group.getCountry());
                groupLayout.setTag(group);
                bindButton(group);
                Glide.with(countryText.getContext()).load(group.countryFlag).into(countryIconView);
                String coupon = group.couponTitle;
                // An empty coupon title hides the whole activity layout. A non-empty one shows the
                // layout and sets the text.
                if(TextUtils.isEmpty(coupon)){
                    activityLayout.setVisibility(View.GONE);
                }else{
                    activityLayout.setVisibility(View.VISIBLE);
                    couponDesText.setText(coupon);
                }
                // The valid branch clears the color filter explicitly, because a recycled holder
                // may still carry the grayscale filter from an invalid group.
                if(group.hasValidGoods){
                    countryIconView.setColorFilter(null);
                    groupLayout.setEnabled(true);
                    countryText.setTextColor(countryText.getResources().getColor(R.color.v2_color_1));
                    couponDesText.setTextColor(countryText.getResources().getColor(R.color.v2_color_4));
                }else{
                    // A disabled group layout ignores presses, so only groups with valid goods
                    // react to taps.
                    groupLayout.setEnabled(false);
                    applyGrayscale(countryIconView);
                    countryText.setTextColor(countryText.getResources().getColor(R.color.v2_color_2));
                    couponDesText.setTextColor(countryText.getResources().getColor(R.color.v2_color_14));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * The button text depends only on the campaign status. "E" shows "去凑单" and any other
         * value, including null, shows "去逛逛".
         */
        private void bindButton(ShopCartCountryGroup group){
            selectButton.setTag(group);
            if("E".equals(group.Campaign_status)) {
                selectButton.setText("去凑单");
            }else{
                selectButton.setText("去逛逛");
            }
        }

        /**
         * A color matrix with saturation 0 turns the image into grayscale. The filter is applied
         * to the view, so the loaded bitmap itself is not changed.
         */
        private void applyGrayscale(ImageView imageView) {
            ColorMatrix cm = new ColorMatrix(); // 新建一个颜色矩阵
            cm.setSaturation(0); // 设置饱和度（设成0就是完全灰度）
            ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm); // 将颜色矩阵作为 滤镜

            imageView.setColorFilter(grayColorFilter); // 设置ImageView的滤镜
        }
    }
}
