/*
 * Renders a list of AFDetailResult records. Each row shows a shortened timestamp, a status text,
 * and a URL-decoded comment coloured by status. Below that it shows either one product with its
 * name and image, a horizontal strip of thumbnails, or no goods area. update swaps in a whole new
 * list. Each row's root and its thumbnail strip carry the record under tag_second. The strip's
 * touch listener feeds a GestureDetector, and a single tap on it calls clickItem on the hosting
 * MyAFListActivity with the strip view, while scrolling still works.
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.AFDetailResult;
import com.prinomex.ui.MyAFListActivity;
import com.prinomex.util.CCXUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class AFListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced wholesale by update; null counts as an empty list.
     */
    private List<AFDetailResult> items;

    public AFListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public AFDetailResult getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View cacheRoot, ViewGroup vg) {

        AFDetailResult result = getItem(pos);
        ListHolder holder = null;
        if (null == cacheRoot) {
            // Inflating against the parent without attaching keeps the layout parameters the list
            // row needs.
            cacheRoot = LayoutInflater.from(context).inflate(R.layout.item_af, vg, false);
            holder = ListHolder.createHolder(cacheRoot);
            // Two tag keys let the same root hold both the holder (tag_first) and the bound record
            // (tag_second).
            cacheRoot.setTag(R.id.tag_first, holder);
        } else {
            holder = (ListHolder) cacheRoot.getTag(R.id.tag_first);
        }

        // Set on every bind so that a recycled root always carries the record it currently shows.
        cacheRoot.setTag(R.id.tag_second, result);

        holder.timeText.setText(formatTime(result));
        holder.statusText.setText(result.Status_desc);
        // The comment arrives URL-encoded and is decoded with the single-argument form, which uses
        // the platform default encoding.
        holder.commentText.setText(URLDecoder.decode(result.Comment));

        applyStatusColor(result, holder);

        bindGoods(result, holder);
        return cacheRoot;
    }

    public void update(List<AFDetailResult> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * Expects a timestamp laid out as "yyyy-MM-dd HH:mm…" of at least 16 characters. Today's
     * entries keep only characters 11–15 (HH:mm) after a "today" prefix. This year's entries keep
     * 5–15 (MM-dd HH:mm), and older ones keep 0–15. The today test must run first, because today's
     * string also starts with the current year.
     */
    private String formatTime(AFDetailResult result) {
        String timeText = result.Timestamp;
        String thisYear = CCXUtil.getFormatDate("yyyy");
        String today = CCXUtil.getFormatDate("yyyy-MM-dd");
        if (!TextUtils.isEmpty(timeText) && timeText.startsWith(today)) {
            timeText = "今天 " + timeText.substring(11, 16);
        } else if (!TextUtils.isEmpty(timeText) && timeText.startsWith(thisYear)) {
            timeText = timeText.substring(5, 16);
        } else if (!TextUtils.isEmpty(timeText)) {
            timeText = timeText.substring(0, 16);
        } else {
            timeText = "";
        }
        return timeText;
    }

    private void applyStatusColor(AFDetailResult result, ListHolder holder) {
        // Status "R" gets the orange colour and all other statuses get the default one. Both
        // branches set a colour because recycled rows keep the previous one.
        if ("R".equals(result.Status))
            holder.commentText.setTextColor(holder.commentText.getContext().getResources().getColor(R.color.fbutton_color_orange));
        else
            holder.commentText.setTextColor(holder.commentText.getContext().getResources().getColor(R.color.v2_color_1));
    }

    /**
     * Exactly one goods layout is visible at a time: the thumbnail strip when hasManyGoods holds,
     * the single-product block when only hasGoods holds, and neither otherwise.
     */
    private void bindGoods(AFDetailResult result, ListHolder holder) {
        if (result.hasManyGoods()) {
            holder.oneGoodsLayout.setVisibility(View.GONE);
            // The strip gets the record as well, because a tap on the strip passes the strip
            // itself, not the row root, to clickItem.
            holder.manyImagesScroll.setTag(R.id.tag_second, result);
            holder.manyImagesScroll.setVisibility(View.VISIBLE);
            ArrayList<AFDetailResult.GoodsListBean> imgs = result.Goods_list;
            // Cleared first because a recycled row still holds the previous record's thumbnails.
            // One thumbnail is added per goods entry.
            holder.imagesContainer.removeAllViews();
            for (AFDetailResult.GoodsListBean bean : imgs) {
                ImageView imageView = createCoverImage(bean.Img);
                holder.imagesContainer.addView(imageView);
            }
        } else if (result.hasGoods()) {
            holder.oneGoodsLayout.setVisibility(View.VISIBLE);
            holder.manyImagesScroll.setVisibility(View.GONE);
            // Only the first goods entry is shown in the single-product block.
            AFDetailResult.GoodsListBean bean = result.Goods_list.get(0);
            holder.goodsName.setText(bean.Name);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.prinomex);
            Glide.with(context).load(bean.Img).apply(options).into(holder.oneGoodsImage);
        } else {
            holder.oneGoodsLayout.setVisibility(View.GONE);
            holder.manyImagesScroll.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the row's views, and wires the tap handling of the thumbnail strip once per inflated
     * row rather than on every bind.
     */
    static class ListHolder {
        private TextView commentText;
        private LinearLayout oneGoodsLayout;
        private ImageView oneGoodsImage;
        private TextView goodsName;
        private HorizontalScrollView manyImagesScroll;
        private LinearLayout imagesContainer;
        private TextView statusText;
        private TextView timeText;

        private static ListHolder createHolder(View vg) {
            ListHolder holder;
            holder = new ListHolder();
            holder.commentText = (TextView) vg.findViewById(R.id.comment);
            holder.oneGoodsLayout = (LinearLayout) vg.findViewById(R.id.oneGoodsLayout);
            holder.oneGoodsImage = (ImageView) vg.findViewById(R.id.oneGoodsImage);
            holder.goodsName = (TextView) vg.findViewById(R.id.goodsName);
            holder.manyImagesScroll = (HorizontalScrollView) vg.findViewById(R.id.manyImagesLayout);
            holder.imagesContainer = (LinearLayout) vg.findViewById(R.id.container);
            holder.statusText = (TextView) vg.findViewById(R.id.status);
            holder.timeText = (TextView) vg.findViewById(R.id.time);
            // Only onSingleTapUp acts; the other callbacks ignore the gesture. It casts the
            // strip's context to MyAFListActivity, so rows must be inflated inside that activity.
            final GestureDetector detector = new GestureDetector(holder.manyImagesScroll.getContext(), new GestureDetector.OnGestureListener() {
                @Override
                public boolean onDown(MotionEvent motionEvent) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent motionEvent) {

                }

                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    ((MyAFListActivity)holder.manyImagesScroll.getContext()).clickItem(holder.manyImagesScroll);
                    return false;
                }

                @Override
                public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent motionEvent) {

                }

                @Override
                public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                    return false;
                }
            });
            // Returning false lets the HorizontalScrollView process the same touch itself. The
            // detector only observes, so dragging still scrolls the strip.
            holder.manyImagesScroll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    detector.onTouchEvent(motionEvent);
                    return false;
                }
            });
            return holder;
        }
    }

    /**
     * Builds one square thumbnail with a background frame and a placeholder while Glide loads the
     * URL.
     */
    private ImageView createCoverImage(String url) {
        ImageView img = new ImageView(context);
        // The cast applies to the density before multiplying. Example: density 3.0 gives 240 px
        // and a padding of 15, and density 2.625 truncates to 2, giving 160 px and a padding of
        // 10.
        int size = (int) CCXUtil.getDensity(context) * 80;
        int margin = size / 16;
        img.setPadding(margin, margin, margin, margin);

        img.setBackgroundResource(R.drawable.bg_album_cover);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        img.setLayoutParams(params);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.prinomex);
        Glide.with(context).load(url).apply(options).into(img);
        return img;
    }
}
