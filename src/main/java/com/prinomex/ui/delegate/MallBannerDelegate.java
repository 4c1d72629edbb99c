/*
 * Renders a BannerGoodsResult as a paged image banner, optionally led by a video page, that turns
 * pages by itself on a Handler timer. The delegate keeps the video flag and URL it is given and
 * hands them to the holder: hasVideo when the holder is created, videoUrl on each bind. It
 * remembers the last created holder in currentHolder, and the public start, stop and
 * page-selection calls reach the banner through it. Pressing or dragging the pager pauses the
 * timer, and lifting restarts it with a full interval.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.bean.BannerGoodsResult;
import com.prinomex.bean.ShopBanner;
import com.prinomex.ui.FullScreenActivity_;
import com.prinomex.ui.GoodsDetailActivity;
import com.prinomex.ui.custom.ViewPagerWithDot;
import com.prinomex.util.CCXUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MallBannerDelegate extends com.hannesdorfmann.adapterdelegates4.AdapterDelegate<List<Object>> {
    private android.app.Activity activity;
    private LayoutInflater inflater;
    private boolean hasVideo = false;
    /**
     * Only the most recently created holder. setBannerPosition uses it without a null check, so it
     * expects a banner row to have been created already.
     */
    private MallBannerDelegate.MallBannerViewHolder currentHolder;
    /**
     * Set through setVideoUrl and passed to the holder on each bind. A non-empty value puts a
     * video page in front of the images.
     */
    private String videoUrl;

    public MallBannerDelegate(Activity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Kept so the public scroll and page methods can reach the banner. hasVideo is read here,
        // so enableVideo must come before this to change the banner height.
        currentHolder = new MallBannerDelegate.MallBannerViewHolder(
                this.inflater.inflate(R.layout.item_mall_banner, parent, false), activity, hasVideo);
        return  currentHolder;
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof BannerGoodsResult;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        MallBannerViewHolder bannerViewHolder = (MallBannerViewHolder) holder;
        // The delegate's current videoUrl goes with every bind, but bind ignores it once the pager
        // already has pages.
        bannerViewHolder.bind((BannerGoodsResult)items.get(position), videoUrl);
    }

    /**
     * The position counts image pages only. The holder moves it past the video page when one is
     * shown.
     */
    public void setBannerPosition(int position) {
        currentHolder.setCurrentPage(position);
    }

    public void startAutoScroll() {
        if (currentHolder != null) {
            currentHolder.startScroll();
        }
    }

    private static class MallBannerViewHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener {
        private ViewPagerWithDot viewPager;
        private Handler scrollHandler;
        private GoodsDetailActivity activity;
        private int intervalMillis;
        private List<ImageView> imageViews;
        private List<String> imageUrls;
        private View videoView;
        private String videoUrl;

        MallBannerViewHolder(View itemView, Activity activity, boolean hasVideo) {
            super(itemView);
            // 8000 ms between automatic page turns.
            this.intervalMillis = 8000;
            // Inflated with no parent, once per holder, and reused as page 0 whenever a video URL
            // is bound.
            this.videoView = LayoutInflater.from(activity).inflate(R.layout.item_goods_video, null, false);
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // videoUrl is read when the click happens, so it opens the URL stored by the
                    // latest bind that built pages.
                    MobclickAgent.onEvent(activity, "event_click_g_video_from_g_d");
                    FullScreenActivity_
                            .intent(activity)
                            .url(videoUrl)
                            .needRemoveMargin(true)
                            .start();
                }
            });
            // The host activity must be a GoodsDetailActivity, or this cast throws. It supplies
            // the destroyed check and the image viewer used on click.
            this.activity = (GoodsDetailActivity)activity;
            this.viewPager = itemView.findViewById(R.id.viewPager);
            this.viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // A press or drag removes the pending advance message (what 0) so the timer
                    // cannot turn the page under the finger. Lift or cancel schedules it again a
                    // full interval later. Returning false leaves the event to the pager, so
                    // swiping still works.
                    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                        scrollHandler.removeMessages(0);
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                            || event.getAction() == MotionEvent.ACTION_UP) {
                        scrollHandler.sendEmptyMessageDelayed(0, intervalMillis);
                    }
                    return false;
                }
            });
            // Height is the screen width when video is enabled, giving a square banner; otherwise
            // the layout's own height is kept.
            if (hasVideo) {
                itemView.findViewById(R.id.bannerContainer).getLayoutParams().height = CCXUtil.getScreenWidth(activity);
            }
            // Each message advances one page. scrollToNext posts the next message itself, which
            // keeps the loop running.
            this.scrollHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    MallBannerViewHolder.this.scrollToNext();
                }
            };
        }

        private void bind(BannerGoodsResult bannerGoodsResult, String videoUrl){
            if (bannerGoodsResult == null) {
                return;
            }
            List<ShopBanner> banners = bannerGoodsResult.List;
            // The getCount() > 0 check makes bind a one-time setup. Rebinding a holder that
            // already has pages keeps the old pages and video URL even if the data changed.
            if (banners == null || banners.isEmpty() || viewPager.getCount() > 0) {
                return;
            }
            this.videoUrl = videoUrl;
            List<ShopBanner> imgs = bannerGoodsResult.List;

            List<View> viewList = new ArrayList<View>();
            // With a video URL, the video is page 0, so image i sits at pager page i + 1.
            if (!TextUtils.isEmpty(videoUrl)) {
                viewList.add(videoView);
            }
            ImageView item;
            int size = imgs.size();
            imageViews = new ArrayList<>();
            imageUrls = new ArrayList<>();
            int screenWidth = CCXUtil.getScreenWidth(activity);
            for (int i = 0; i < size; ++i) {
                ShopBanner img = imgs.get(i);
                item = new ImageView(activity);
                // Each image fills the width, keeps its aspect ratio through adjustViewBounds, and
                // is capped at the screen width in both directions.
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                item.setMaxWidth(screenWidth);
                item.setMaxHeight(screenWidth);
                item.setAdjustViewBounds(true);
                item.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(activity)
                        .load(img.Img)
                        .into(item);
                // tag_first holds the banner data. tag_second holds the image's index in
                // imageViews and imageUrls, which onClick reads back.
                item.setTag(R.id.tag_first, img);
                item.setTag(R.id.tag_second, i);
                item.setOnClickListener(this);
                viewList.add(item);
                imageUrls.add(img.Img);
                imageViews.add(item);
            }
            viewPager.initData(viewList, (LinearLayout) itemView.findViewById(R.id.dotLayout));
            viewPager.setCurrentItem(0);
            scrollHandler.sendEmptyMessageDelayed(0, intervalMillis);
        }

        void scrollToNext() {
            // The loop ends without rescheduling when the activity is destroyed or there is only
            // one page. Wrap example: with 3 pages and current index 2, index becomes 3, which
            // equals the count, so it resets to 0.
            if (this.activity.isActivityIsDestroyed() || this.viewPager.getCount() == 1) {
                return;
            }
            int index = this.viewPager.getCurrentIndex() + 1;
            if (index == this.viewPager.getCount()) {
                index = 0;
            }
            this.viewPager.setCurrentItem(index);
            this.scrollHandler.sendEmptyMessageDelayed(0, this.intervalMillis);
        }

        /**
         * Example: image 2 with a video bound becomes pager page 3.
         */
        void setCurrentPage(int currentPage){
            if (!TextUtils.isEmpty(videoUrl)) {
                currentPage++;
            }
            viewPager.setCurrentItem(currentPage);
        }

        void startScroll() {
            // Adds one delayed message without removing any that is already pending.
            scrollHandler.sendEmptyMessageDelayed(0, intervalMillis);
        }

        void stopScroll() {
            scrollHandler.removeMessages(0);
        }

        @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onClick(View v) {
            // This is the image's own index, not the pager page, so the video offset does not
            // apply here.
            Integer index = (Integer) v.getTag(R.id.tag_second);
            activity.showBannerImages(index, imageViews, imageUrls);
        }
    }

    /**
     * Takes effect only on the next bind that builds pages.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Must be called before onCreateViewHolder. It only makes the banner square at screen width.
     */
    public void enableVideo(){
        hasVideo = true;
    }

    public void stopAutoScroll() {
        if (currentHolder != null) {
            currentHolder.stopScroll();
        }
    }
}
