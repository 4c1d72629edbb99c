/*
 * ListView adapter for an order list. Each row shows the creation time shortened against today's
 * date, the status, total summary and final price, a refund line, and an action button chosen by
 * status. Goods appear either as one image with a name or as a horizontal strip of images. update
 * replaces the list, and getView reuses rows through a ViewHolder kept under tag_first while the
 * order goes under tag_second. Single taps on the image strip are forwarded to
 * MyOrderListActivity.clickItem, which receives the strip view tagged with its order.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.GoodsListBean;
import com.prinomex.bean.OrderListBean;
import com.prinomex.bean.OrderResult;
import com.prinomex.ui.MyOrderListActivity;
import com.prinomex.util.CCXUtil;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    private Context context;
    private List<OrderListBean> orders;

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list and refreshes; null shows an empty list.
     */
    public void update(List<OrderListBean> data) {
        this.orders = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == orders ? 0 : orders.size();
    }

    @Override
    public OrderListBean getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderListBean order = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated against parent without attaching, and its holder is saved
            // under tag_first; recycled rows read it back.
            holder = ViewHolder.create(
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false));
            convertView.setTag(R.id.tag_first, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_first);
        }
        // Set on every bind, so the row tag always names the order the row currently shows.
        convertView.setTag(R.id.tag_second, order);


        holder.createTimeView.setText(formatCreationTime(order));
        holder.statusView.setText(order.Status_desc);
        holder.totalInfoView.setText(OrderResult.getTotalSummary(order));
        holder.totalPriceView.setText("￥" + order.Final_price);

        bindRefund(order, holder);
        bindActionButton(order, holder);
        bindGoods(order, holder);
        return convertView;
    }

    /**
     * Expects Creation_time to begin "yyyy-MM-dd HH:mm", at least 16 chars. A time from today
     * shows "今天" plus chars 11 to 15, the HH:mm part. Other times this year drop the year and keep
     * chars 5 to 15, and older times keep chars 0 to 15. The today test comes first because a time
     * from today also starts with the current year.
     */
    private String formatCreationTime(OrderListBean order) {
        final String time = order.Creation_time;
        final boolean hasTime = !TextUtils.isEmpty(time);
        final String currentYear = CCXUtil.getFormatDate("yyyy");
        final String today = CCXUtil.getFormatDate("yyyy-MM-dd");

        if (hasTime && time.startsWith(today)) {
            // 是否是今天
            return "今天" + " " + time.substring("yyyy-MM-dd ".length(), "yyyy-MM-dd HH:mm".length());
        } else if (hasTime && time.startsWith(currentYear)) {
            // 是否是今年
            return time.substring("yyyy-".length(), "yyyy-MM-dd HH:mm".length());
        } else if (hasTime) {
            return time.substring(0, "yyyy-MM-dd HH:mm".length());
        } else {
            // Fallback text when the time is missing or empty.
            return "时间未知";
        }
    }

    private void bindRefund(OrderListBean order, ViewHolder holder) {
        String refund = order.Refund_fee;
        // Only the exact text "0.00" counts as no refund, so a value written as "0" would still
        // show the refund row.
        boolean hasRefund = !TextUtils.isEmpty(refund) && !"0.00".equals(refund);
        if (hasRefund) {
            holder.refundLayout.setVisibility(View.VISIBLE);
            holder.refundPriceView.setText("￥" + order.Refund_fee);
        } else {
            holder.refundLayout.setVisibility(View.GONE);
        }
    }

    private void bindActionButton(OrderListBean order, ViewHolder holder) {
        String state = order.Status;
        // The order is stored on the button even when the bottom bar is hidden, so it can be read
        // back from the button when it is tapped.
        holder.actionButton.setTag(order);
        // Status "O" gives the delete label on the search-button background, and "I" gives the pay
        // label on the red background; every other status hides the bottom bar.
        if ("O".equals(state) || "I".equals(state)) {// 未支付 或 已完成 状态
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.actionButton.setText("O".equals(state) ? "删除" : "去支付");
            holder.actionButton.setBackgroundResource("O".equals(state) ? R.drawable.v2_btn_map_search_selector : R.drawable.v2_btn_red_selector);
        } else {// 隐藏底部
            holder.bottomLayout.setVisibility(View.GONE);
        }
    }

    private void bindGoods(OrderListBean order, ViewHolder holder) {
        // The one-goods layout reads only the first goods entry.
        if (OrderResult.isOneGoodsInOrder(order)) {// 若只有一件商品
            holder.oneGoodsLayout.setVisibility(View.VISIBLE);
            holder.manyGoodsScroll.setVisibility(View.GONE);
            GoodsListBean item = order.Goods_list.get(0);
            holder.goodsNameView.setText(item.Name);
            Glide.with(context).load(item.Img).apply(new RequestOptions().placeholder(R.drawable.icon_goods_place)).into(holder.oneGoodsImage);
        } else {
            holder.oneGoodsLayout.setVisibility(View.GONE);
            // The strip carries its order under tag_second; this strip is the view passed to
            // clickItem on a tap.
            holder.manyGoodsScroll.setTag(R.id.tag_second, order);
            holder.manyGoodsScroll.setVisibility(View.VISIBLE);
            List<GoodsListBean> list = order.Goods_list;

            // Recycled rows may still hold the previous order's images, so the strip is emptied
            // before adding one image per goods entry.
            holder.goodsContainer.removeAllViews();
            for (GoodsListBean item : list) {
                holder.goodsContainer.addView(createGoodsImage(item.Img, order));
            }
        }
    }

    @SuppressWarnings("deprecation")
    private ImageView createGoodsImage(String url, OrderListBean order) {
        ImageView image = new ImageView(context);
        // The cast truncates density before the multiply: density 2.75 gives 2 * 80 = 160 px, with
        // a sixteenth of that, 10 px, as padding on each side.
        int size = (int) CCXUtil.getDensity(context) * 80;
        int p = size / 16;
        image.setPadding(p, p, p, p);
        image.setBackgroundResource(R.drawable.bg_album_cover);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        image.setLayoutParams(lp);
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.drawable.icon_goods_place)).into(image);
        return image;
    }

    static class ViewHolder {
        private TextView createTimeView;
        private TextView statusView;
        private LinearLayout oneGoodsLayout;
        private ImageView oneGoodsImage;
        private TextView goodsNameView;
        private HorizontalScrollView manyGoodsScroll;
        private LinearLayout goodsContainer;
        private TextView totalInfoView;
        private TextView totalPriceView;
        private LinearLayout bottomLayout;
        private View refundLayout;
        private TextView refundPriceView;
        private Button actionButton;

        private static ViewHolder create(View root) {
            ViewHolder holder = new ViewHolder();
            holder.createTimeView = (TextView) root.findViewById(R.id.createTime);
            holder.statusView = (TextView) root.findViewById(R.id.status);
            holder.oneGoodsLayout = (LinearLayout) root.findViewById(R.id.oneGoodsLayout);
            holder.oneGoodsImage = (ImageView) root.findViewById(R.id.oneGoodsImage);
            holder.goodsNameView = (TextView) root.findViewById(R.id.goodsName);
            holder.manyGoodsScroll = (HorizontalScrollView) root.findViewById(R.id.manyGoodsLayout);
            holder.goodsContainer = (LinearLayout) root.findViewById(R.id.container);
            holder.totalInfoView = (TextView) root.findViewById(R.id.totalInfo);
            holder.totalPriceView = (TextView) root.findViewById(R.id.totalPrice);
            holder.bottomLayout = (LinearLayout) root.findViewById(R.id.bottomLayout);
            holder.refundLayout = root.findViewById(R.id.refundLayout);
            holder.refundPriceView = (TextView) root.findViewById(R.id.refundPrice);
            holder.actionButton = (Button) root.findViewById(R.id.btn);
            // The detector only reacts to a single tap, which it forwards to the activity together
            // with the strip view; the cast requires the strip's context to be a
            // MyOrderListActivity.
            final GestureDetector gd = new GestureDetector(
                    holder.manyGoodsScroll.getContext(), new GestureDetector.OnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    ((MyOrderListActivity) holder.manyGoodsScroll.getContext()).clickItem(holder.manyGoodsScroll);
                    return false;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }
            });

            // Returning false lets the horizontal scroll view still handle each event and keep
            // scrolling; the detector only watches the stream to spot taps.
            holder.manyGoodsScroll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gd.onTouchEvent(event);
                    return false;
                }
            });
            return holder;
        }
    }
}
