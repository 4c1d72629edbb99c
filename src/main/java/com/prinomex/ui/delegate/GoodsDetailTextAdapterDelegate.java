/*
 * Binds the text part of a goods detail list. The adapter picks this delegate for each
 * GoodsDetailText item, inflates item_goods_detail_text and passes the item to the holder's update
 * method. update fills the name, prices, spec, stock, dispatch place, delivery time, freight,
 * ticket, campaign and extra description. It hands price splitting to bindPrice, coupon display to
 * bindCoupon and freight styling to formatFreight. The coupon layout and the buy button keep the
 * bound item as their view tag, so a click on them can read back the item last bound.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.bean.GoodsDetailText;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class GoodsDetailTextAdapterDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater layoutInflater;
    /**
     * Kept so the holder can pass it to Glide when loading the coupon icon in bindCoupon.
     */
    private Activity activity;

    public GoodsDetailTextAdapterDelegate(Activity activity) {
        this.layoutInflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new GoodsDetailTextViewHolder(layoutInflater.inflate(R.layout.item_goods_detail_text,parent,false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        // The adapter calls this to choose a delegate, so this delegate handles exactly the
        // GoodsDetailText entries of the shared item list.
        return items.get(position) instanceof GoodsDetailText;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((GoodsDetailTextViewHolder)holder).update((GoodsDetailText) items.get(position),activity);
    }

    /**
     * Looks up every child view once in the constructor, so that binding a recycled holder only
     * sets text, images and visibility.
     */
    static class GoodsDetailTextViewHolder extends RecyclerView.ViewHolder{

        private TextView nameText;
        private TextView specText;
        private TextView priceText;
        private TextView stockText;
        private TextView changeText;
        private TextView retailPriceText;
        private TextView ticketDesText;
        private TextView otherDesText;
        private TextView feeText;
        private TextView deliveryTimesText;  //预计到货时间
        private TextView dispatchPlaceText;  //发货地
        private TextView activityDesText;  //活动
        private TextView couponLabelText;  //优惠券
        private ImageView goodsStatusImage,couponIconImage;
        private View ticketLayout,activityLayout,buyButton,couponLayout,otherDesLayout;

        public GoodsDetailTextViewHolder(View itemView) {
            super(itemView);

            feeText = (TextView)itemView.findViewById(R.id.fee);
            nameText=(TextView)itemView.findViewById(R.id.name);
            specText=(TextView)itemView.findViewById(R.id.spec);
            priceText=(TextView)itemView.findViewById(R.id.price);
            stockText=(TextView)itemView.findViewById(R.id.stock);
            ticketLayout=itemView.findViewById(R.id.ticket_layout);
            changeText = (TextView)itemView.findViewById(R.id.change);
            retailPriceText = (TextView)itemView.findViewById(R.id.retailPrice);
            ticketDesText = (TextView)itemView.findViewById(R.id.ticketDes);
            otherDesText = (TextView)itemView.findViewById(R.id.goods_other_des);
            deliveryTimesText = (TextView)itemView.findViewById(R.id.deliveryTimes);
            otherDesLayout = itemView.findViewById(R.id.goods_other_des_layout);
            dispatchPlaceText = (TextView) itemView.findViewById(R.id.placeOfDispatch);
            goodsStatusImage = (ImageView) itemView.findViewById(R.id.goodsStatus);
            activityLayout = itemView.findViewById(R.id.activity_layout);
            activityDesText = (TextView)itemView.findViewById(R.id.activityDes);
            couponLayout = itemView.findViewById(R.id.couponLayout);
            couponIconImage = (ImageView)itemView.findViewById(R.id.couponIcon);
            couponLabelText = (TextView)itemView.findViewById(R.id.couponLabel);
            buyButton =  itemView.findViewById(R.id.btn);
        }

        //活动券
        private void bindCoupon(GoodsDetailText detail,Activity activity){
            // When the coupon is not shown, the layout is set to GONE rather than INVISIBLE, so it
            // also gives up its space in the row.
            if(detail.needDisplayCoupon()){
                // The item is stored on the layout so that code reading the tag of the clicked
                // view gets the goods it belongs to.
                couponLayout.setTag(detail);
                Glide.with(activity).load(detail.Coupon_image).into(couponIconImage);
                couponLabelText.setText(detail.Coupon_desc);
                couponLayout.setVisibility(View.VISIBLE);
            }else {
                couponLayout.setVisibility(View.GONE);
            }

        }
        /**
         * Shows the price in two views, the whole part and the decimal part. For example "12.5"
         * becomes "12" and ".5", "12" becomes "12" and ".00", and null or empty shows "调整中" with
         * an empty decimal part.
         */
        private void bindPrice(String priceStr) {
            if(!TextUtils.isEmpty(priceStr)){
                // split takes a regular expression, so the dot is escaped. A bare "." would match
                // every character.
                String[] temp = priceStr.split("\\.");
                priceText.setText(temp[0]);
                if(temp.length>1)
                    changeText.setText("."+temp[1]);
                else
                    changeText.setText(".00");
            }else{
                priceText.setText("调整中");
                changeText.setText("");
            }


        }
        /**
         * Builds the freight line. For exactly "0.00" it returns "包邮" in color v2_color_13. For
         * any other non-empty value it returns "运费:￥" plus the amount, with the label and the
         * amount in different colors. For null or empty it returns null, which the TextView shows
         * as empty text.
         */
        public SpannableStringBuilder formatFreight(String freight){

            // The match is on the exact string, so "0" or "0.0" take the priced branch and show as
            // "运费:￥0".
            if(!TextUtils.isEmpty(freight) && "0.00".equals(freight)){
                SpannableStringBuilder span = new SpannableStringBuilder("包邮");
                span.setSpan(new ForegroundColorSpan(itemView.getContext().getResources().getColor(R.color.v2_color_13)),0,2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return span;
            }else if(!TextUtils.isEmpty(freight)){
                String str = "运费:￥" + freight;
                SpannableStringBuilder span = new SpannableStringBuilder(str);
                // For freight "8.00" the text is "运费:￥8.00", 8 characters long. This span colors
                // indices 0 to 3, which is "运费:".
                span.setSpan(new ForegroundColorSpan(itemView.getContext().getResources().getColor(R.color.v2_color_13)),0,3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The +1 counts the "￥" sign at index 3. With "8.00" this span covers indices 3 to
                // 8, which is "￥8.00", in color v2_color_4.
                span.setSpan(new ForegroundColorSpan(itemView.getContext().getResources().getColor(R.color.v2_color_4)),3,3+freight.length()+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(itemView.getContext().getResources().getColor(R.color.v2_color_13)),3+freight.length()+1,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return span;
            }
            return null;

        }

        /**
         * Binds every field of the row from one item. Each block either fills a view or hides it
         * based on the item's own flags and strings.
         */
        private void update(GoodsDetailText detailText, Activity activity) {

            nameText.setText(detailText.goodsName);
            if(detailText.needDisplayRetailPrice()){
                this.retailPriceText.setText("￥".concat(detailText.Retail_price));
                this.retailPriceText.setVisibility(View.VISIBLE);
                // OR-ing the flag keeps the paint flags already set and adds the strike-through
                // line across the retail price.
                retailPriceText.setPaintFlags(retailPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }else {
                this.retailPriceText.setVisibility(View.GONE);
            }
            String spec=detailText.spec;
            // The spec view is shown again when there is a spec. The ticket and other-description
            // blocks below are never set VISIBLE again, so a recycled holder that once hid them
            // keeps them hidden.
            if(TextUtils.isEmpty(spec)){
                specText.setVisibility(View.GONE);
            }else {
                specText.setVisibility(View.VISIBLE);
                specText.setText("规格:"+detailText.spec);
            }
            bindPrice(detailText.price);

            bindCoupon(detailText,activity);
            // An empty status means the goods are off the shelf. In that case the row shows "已下架",
            // the off-shelf icon and color v2_color_7 instead of a stock figure.
            if(TextUtils.isEmpty(detailText.status)){
                stockText.setText("已下架");
                goodsStatusImage.setImageResource(R.drawable.icon_has_off_shelves);
                stockText.setTextColor(itemView.getContext().getResources().getColor(R.color.v2_color_7));
            }else{
                // For campaign type "W" the row shows weight in kilograms. Any other type shows
                // the stock count.
                stockText.setText(("W".equals(detailText.Campaign_type)?"重量:"+detailText.Weight+"千克":"库存:"+detailText.stock));
            }
            // This runs after the status check, so a zero stock count replaces the off-shelf icon
            // with the no-more-goods icon.
            if(detailText.stockNum == 0){
                goodsStatusImage.setImageResource(R.drawable.icon_no_more_goods);
            }
            dispatchPlaceText.setText(detailText.placeOfDispatch);
            deliveryTimesText.setText(detailText.deliveryTimes);
            feeText.setText(formatFreight(detailText.freight));
            String ticket = detailText.coupon;
            if(TextUtils.isEmpty(ticket)){
                ticketLayout.setVisibility(View.GONE);
            }else {
                ticketDesText.setText(ticket);
            }
            // Only a positive campaign id shows the campaign block and tags the buy button with
            // the item. Zero or a negative id hides the block.
            if(detailText.Campaign_id >0){
                activityLayout.setVisibility(View.VISIBLE);
                activityDesText.setText(detailText.Campaign_desc);
                buyButton.setTag(detailText);
            }else {
                activityLayout.setVisibility(View.GONE);
            }
            String productTextDes = detailText.productTextDes;
            if(TextUtils.isEmpty(productTextDes)){
                otherDesLayout.setVisibility(View.GONE);
            }else {
                otherDesText.setText(productTextDes);
            }
        }

    }
}
