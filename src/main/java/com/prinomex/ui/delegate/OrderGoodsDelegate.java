/*
 * Shows each OrderDetailGoodsListBean of a mixed List<Object> as an ordered-goods row with an
 * image, name, split price, quantity and a refund or receive-confirmation status. Tapping the row
 * opens the goods detail screen. The delegate chooses between a compact and a full layout when it
 * creates a holder, and the same holder binds both, so both layouts must provide the same view
 * ids. The holder stores the bean in the row tag during bind, and onClick reads it back from
 * there.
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
import com.prinomex.R;
import com.prinomex.bean.OrderDetailGoodsListBean;
import com.prinomex.ui.GoodsDetailActivity_;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class OrderGoodsDelegate extends AdapterDelegate<List<Object>>{

    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Read only in onCreateViewHolder, so enableSimpleMode affects only holders created after the
     * call, and rows already created keep the full layout. Nothing sets it back to false.
     */
    private boolean simpleMode = false;

    public OrderGoodsDelegate(Activity activity){
        inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new OrderGoodsViewHolder(activity,inflater.inflate(simpleMode? R.layout.item_simple_goods: R.layout.item_order_goods, parent, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof  OrderDetailGoodsListBean;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        OrderDetailGoodsListBean bean = (OrderDetailGoodsListBean) items.get(position);
        ((OrderGoodsViewHolder)holder).bind(bean);

    }

    public void enableSimpleMode(){
        this.simpleMode = true;
    }

    static class OrderGoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Activity activity;
        private ImageView goodsImage;
        private TextView nameView;
        private TextView priceView;
        private TextView changeView;
        private TextView amountView;
        private TextView statusView;
        private View confirmReceiveView;

        public OrderGoodsViewHolder(Activity activity,View view){
            super(view);
            this.activity = activity;
            goodsImage = (ImageView) view.findViewById(R.id.goods_url);
            nameView = (TextView) view.findViewById(R.id.des);
            priceView = (TextView) view.findViewById(R.id.price);
            changeView = (TextView) view.findViewById(R.id.change);
            amountView = (TextView) view.findViewById(R.id.amount);
            statusView = (TextView) view.findViewById(R.id.statusDes);
            confirmReceiveView = view.findViewById(R.id.confirmReceive);
        }

        private void bindAmount(OrderDetailGoodsListBean bean) {
            int amount = bean.Amount;
            if (amount > 1){
                // Example: an Amount of 3 shows x3, while 1, 0 or a negative amount leaves the
                // field blank.
                amountView.setText("x" + amount);
            }else{
                amountView.setText("");
            }
        }

        private void bindStatus(OrderDetailGoodsListBean bean) {
            String refundFee = bean.Refund_fee;
            String statusDesc = bean.Status_desc;
            // Tagged with the bean in every case, so a handler on the confirm view can find the
            // item it belongs to.
            confirmReceiveView.setTag(bean);
            // The checks run in priority order: a non-zero refund wins over status D, which wins
            // over a plain status description. With none of them, both views are hidden.
            if (!TextUtils.isEmpty(refundFee) && !"0.00".equals(refundFee)){
                confirmReceiveView.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("已退款:￥" + refundFee);
            }else if ("D".equals(bean.Status)){
                confirmReceiveView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
            }else if (!TextUtils.isEmpty(statusDesc)){
                confirmReceiveView.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(statusDesc);
            }else{
                confirmReceiveView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
            }
        }

        private void bindPrice(OrderDetailGoodsListBean bean) {
            String price = bean.Price;

            if (!TextUtils.isEmpty(price)){
                // split takes a regex, so the dot is escaped. Example: "12.5" shows 12 and .5, and
                // "12" shows 12 and .00. "12." also gives .00, because split drops the trailing
                // empty piece.
                String arr[] = price.split("\\.");
                priceView.setText(arr[0]);
                if (arr.length>1){
                    changeView.setText("." + arr[1]);
                }else{
                    changeView.setText(".00");
                }
            }else{
                // An empty price shows a fixed placeholder label in the integer view and clears
                // the decimal view.
                priceView.setText("调整中");
                changeView.setText("");
            }
        }

        public void bind(OrderDetailGoodsListBean bean) {
            nameView.setText(bean.Name);
            bindPrice(bean);
            // The holder itself is the listener, so setting it on every bind replaces it with the
            // same object.
            itemView.setOnClickListener(this);
            itemView.setTag(bean);
            bindAmount(bean);
            bindStatus(bean);
            // Glide is tied to the row's context and loads into the same ImageView each time,
            // replacing the request a recycled row had for its previous item.
            Glide.with(itemView.getContext()).load(bean.Img).into(goodsImage);

        }

        @Override
        public void onClick(View v) {
            // The bean comes from the row tag set in bind, so a tap opens the item most recently
            // bound to this row.
            OrderDetailGoodsListBean bean = (OrderDetailGoodsListBean) itemView.getTag();
            // Passes the goods id and name to the detail screen through GoodsDetailActivity_'s
            // intent builder.
            GoodsDetailActivity_.intentBuilder(activity).goodsId(bean.Goods_id).goodsName(bean.Name).start();

        }
    }

}
