/*
 * Shows one auto-scrolling image carousel row in a mixed RecyclerView list, for any item that is a
 * BannerGoodsResult. The delegate inflates the row and hands the item to its view holder. The
 * holder builds one ImageView per ShopBanner and feeds them, with the dot layout, into a
 * ViewPagerWithDot. It then starts a Handler loop in which each message moves the pager one page
 * forward and posts the next message after the interval. Touching the pager removes pending
 * messages, and releasing it posts a new one. A click on a picture passes its ShopBanner to the
 * hosting CCXMallActivity.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.BannerGoodsResult;
import com.prinomex.bean.ShopBanner;
import com.prinomex.ui.CCXMallActivity;
import com.prinomex.ui.custom.ViewPagerWithDot;
import com.prinomex.util.CCXUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.ArrayList;
import java.util.List;

public class BannerDelegate extends AdapterDelegate<List<Object>> {

    private Activity activity;
    private LayoutInflater inflater;

    public BannerDelegate(Activity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new BannerViewHolder(inflater.inflate(R.layout.item_mall_banner, parent, false), activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof BannerGoodsResult;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
        BannerGoodsResult bannerGoodsResult = (BannerGoodsResult) items.get(position);
        bannerViewHolder.bindBanners(bannerGoodsResult);
    }


    private static class BannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ViewPagerWithDot viewPager;
        private Handler handler;
        /**
         * Delay in milliseconds between automatic page turns, used both for the first post after
         * binding and for every reschedule.
         */
        private int interval = 5000;
        private CCXMallActivity mallActivity;

        BannerViewHolder(View itemView, Activity activity) {
            super(itemView);
            // The cast throws ClassCastException unless the activity is a CCXMallActivity, which
            // scrollNext and onClick both rely on.
            mallActivity = (CCXMallActivity) activity;
            viewPager = itemView.findViewById(R.id.viewPager);
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                        //按住Banner的时候，停止自动轮播图。
                        handler.removeMessages(0);
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                        //松开Banner的时候，开启自动轮播图。
                        handler.sendEmptyMessageDelayed(0, interval);
                    }
                    // Returning false leaves the event to the pager, so manual swipes still work
                    // while auto-scrolling is paused.
                    return false;
                }
            });
            View container = itemView.findViewById(R.id.bannerContainer);
            ViewGroup.LayoutParams said = container.getLayoutParams();
            // The container height is tied to the screen width at a 5:11 ratio using integer
            // division; a 1080 pixel wide screen gives 1080*5/11 = 490.
            said.height = CCXUtil.getScreenWidth(activity)*5/11;
            // The touch listener reads this field only when a touch arrives, which is after the
            // constructor has finished, so creating the Handler last is enough. The no-argument
            // Handler uses the looper of the thread that builds the holder.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    scrollNext();
                }
            };
        }

        private void bindBanners(BannerGoodsResult bannerGoodsResult) {
            if (bannerGoodsResult != null) {
                // Pages are built only while the pager is empty, so rebinding the same holder
                // keeps its existing pages and does not start a second scroll loop. A null or
                // empty banner list leaves the row unchanged.
                if (bannerGoodsResult.List != null && !bannerGoodsResult.List.isEmpty() && viewPager.getCount() <= 0) {
                    List<ShopBanner> shopBannerList = bannerGoodsResult.List;
                    List<View> viewList = new ArrayList<>();
                    int count = shopBannerList.size();
                    for (int i = 0; i < count; i++) {
                        ShopBanner shopBanner = shopBannerList.get(i);
                        ImageView imageView = new ImageView(mallActivity);
                        ViewGroup.LayoutParams imageViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        imageView.setLayoutParams(imageViewLayoutParams);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_goods_place);
                        Glide.with(mallActivity).load(shopBanner.Img).apply(options).into(imageView);
                        // The banner is stored on its view so onClick can recover it without an
                        // index lookup.
                        imageView.setTag(R.id.tag_first, shopBanner);
                        imageView.setOnClickListener(this);
                        viewList.add(imageView);
                    }
                    LinearLayout vgDot = itemView.findViewById(R.id.dotLayout);
                    viewPager.initData(viewList, vgDot);
                    viewPager.setCurrentItem(0);
                    // Starts the scroll loop; every later message is posted from scrollNext.
                    handler.sendEmptyMessageDelayed(0, interval);
                }
            }
        }

        void scrollNext() {
            // Once the activity reports it is destroyed, no message is reposted, so the loop ends.
            if (!mallActivity.isActivityIsDestroyed()) {
                // With a single page the loop stops without reposting. Otherwise the index wraps:
                // with 3 pages and current index 2, nextPage is 3, equals the count, and becomes
                // 0.
                if (viewPager.getCount() != 1) {
                    int nextPage = viewPager.getCurrentIndex() + 1;
                    if (nextPage == viewPager.getCount()) {
                        nextPage = 0;
                    }
                    viewPager.setCurrentItem(nextPage);
                    handler.sendEmptyMessageDelayed(0, interval);
                }
            }
        }

        @Override
        public void onClick(View view) {
            mallActivity.onBannerClick((ShopBanner) view.getTag(R.id.tag_first));
        }
    }

}
