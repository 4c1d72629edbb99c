/*
 * Renders the order summary block of an order detail screen from an OrderDetailOtherText item:
 * freight and its discount, payment time with a highlight note, goods total, coupon deduction,
 * points deduction, final price and coupon notes. bind stores the item in the holder's detail
 * field, and bindAll then runs each section helper; every helper reads that field, so detail must
 * be set before any of them runs. Each helper sets visibility in both branches, so a recycled
 * holder shows nothing left over from an earlier order. Most money fields are strings, and such a
 * section counts as zero only when its value is empty or exactly "0.00".
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.OrderDetailOtherText;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class OrderDetailOtherDelegate extends AdapterDelegate<List<Object>>{

    private LayoutInflater inflater;
    private Activity activity;

    public OrderDetailOtherDelegate(Activity activity){
        inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new OrderDetailOtherViewHolder(activity,inflater.inflate(R.layout.item_order_detail_other, parent, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof OrderDetailOtherText;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        OrderDetailOtherText data = (OrderDetailOtherText) items.get(position);
        ((OrderDetailOtherViewHolder)holder).bind(data);

    }

    static class OrderDetailOtherViewHolder extends RecyclerView.ViewHolder{

        private TextView freightView;
        private TextView feeDetectionView;
        private TextView totalGoodsView;
        private TextView couponsView;
        private TextView creditDetectionView;
        private TextView payMethodView;
        private TextView couponTipsView;
        private TextView finalPriceView;
        /**
         * The item currently bound; it is replaced on each bind and read by every section helper.
         */
        private OrderDetailOtherText detail;
        private View methodLayout;
        private View couponTipsLayout;
        private TextView tipsView;

        public OrderDetailOtherViewHolder(Activity activity, View view){
            super(view);
            bindViews(view);

        }

        private void bindViews(View view) {
            payMethodView = (TextView) view.findViewById(R.id.payMethod);
            totalGoodsView = (TextView) view.findViewById(R.id.totalGoods);
            couponsView = (TextView) view.findViewById(R.id.coupons);
            creditDetectionView = (TextView) view.findViewById(R.id.creditDetection);
            freightView  = (TextView) view.findViewById(R.id.freight);
            feeDetectionView = (TextView) view.findViewById(R.id.feeDetection);
            couponTipsView = (TextView) view.findViewById(R.id.couponTips);
            methodLayout = view.findViewById(R.id.methodLayout);
            couponTipsLayout = view.findViewById(R.id.couponTipsLayout);
            finalPriceView = (TextView) view.findViewById(R.id.finalPrice);
            tipsView = (TextView) view.findViewById(R.id.tips);
        }

        private String payTimeText(){
            // Keeps the first 16 characters of payTime, so payTime is expected to be at least that
            // long; a 19-character timestamp loses its last 3 characters. Only called after
            // bindPayMethod has checked that payTime is non-empty.
            return  "支付时间：" + detail.payTime.substring(0,16);
        }

        private void bindCouponTips() {
            String tips = detail.couponComment;
            if (TextUtils.isEmpty(tips)){
                couponTipsLayout.setVisibility(View.GONE);
            }else{
                couponTipsLayout.setVisibility(View.VISIBLE);
                couponTipsView.setText(tips);
            }
        }

        private void bindPrices() {
            totalGoodsView.setText("￥" + detail.totalPrice);
            String totalDeduction = detail.totalDeduction;
            // The coupon line shows only when the deduction is non-empty and not the literal
            // "0.00", so a value like "0" or "0.0" would still be shown.
            if (!TextUtils.isEmpty(totalDeduction) && !"0.00".equals(totalDeduction)){
                couponsView.setVisibility(View.VISIBLE);
                couponsView.setText("优惠金额：-￥" + totalDeduction);
            }else{
                couponsView.setVisibility(View.GONE);
            }
            // totalPrice and finalPrice are printed after the currency sign exactly as given, with
            // no formatting.
            finalPriceView.setText("￥" + detail.finalPrice);
        }

        private void bindPointsDeduction() {
            // Whether the line shows depends on the numeric points field, while the amount it
            // displays comes from Points_value.
            if (detail.points == 0){
                creditDetectionView.setVisibility(View.GONE);
            }else{
                creditDetectionView.setVisibility(View.VISIBLE);
                creditDetectionView.setText("积分抵扣：-￥" + detail.Points_value);
            }
        }

        private void bindFreight() {
            String lgPrice = detail.lgPrice;
            // Example: lgPrice "12.00" with lgDeduction "2.00" shows the price and a discount line
            // of -￥2.00. The same price with lgDeduction "0.00" hides the discount. An empty or
            // "0.00" lgPrice shows a fixed label in place of a price and hides the discount,
            // whatever lgDeduction is.
            if (TextUtils.isEmpty(lgPrice) || "0.00".equals(lgPrice)){
                freightView.setText("包邮");
                feeDetectionView.setVisibility(View.GONE);
            }else{
                freightView.setText("￥" + lgPrice);
                String lgDeduction = detail.lgDeduction;
                if (TextUtils.isEmpty(lgDeduction) || "0.00".equals(lgDeduction)){
                    feeDetectionView.setVisibility(View.GONE);
                }else{
                    feeDetectionView.setVisibility(View.VISIBLE);
                    feeDetectionView.setText("运费折扣：-￥" + detail.lgDeduction);
                }

            }
        }

        private void bindAll(){
            bindFreight();
            bindPayMethod();
            bindPrices();
            bindPointsDeduction();
            bindCouponTips();
        }

        private void bindPayMethod() {
            // The highlight note sits inside the payment section, so it appears only when there is
            // a payment time, and then only if High_light_desc is non-empty.
            if (TextUtils.isEmpty(detail.payTime)){
                methodLayout.setVisibility(View.GONE);
            }else{
                methodLayout.setVisibility(View.VISIBLE);
                payMethodView.setText(payTimeText());
                if (TextUtils.isEmpty(detail.High_light_desc)){
                    tipsView.setVisibility(View.GONE);
                }else{
                    tipsView.setVisibility(View.VISIBLE);
                    tipsView.setText(detail.High_light_desc);
                }

            }

        }

        public void bind(OrderDetailOtherText data) {
            // Must be assigned before bindAll, since every helper reads detail instead of taking
            // the item as a parameter.
            detail = data;
            bindAll();

        }

    }

}
