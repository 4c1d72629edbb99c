/*
 * Implements the ListAdHandler contract by fetching native feed ads through the TTAdNative SDK
 * client, turning each ad into an inflated list-item view, and handing those views to list screens
 * by item id. loadAd starts a load whose callback fires once the views are built. Later loads run
 * in the background when nextViewIndex sees the caller nearing the end of the pool, and
 * pendingLoadCount keeps loadFeedAds to one load at a time. Views sit in adViews as a rotating
 * pool, while cachedViews pins each item id to the view it first received. Each view carries an
 * AdViewHolder under the tag_six tag, which getView reads back to attach download progress, and a
 * dislike choice sends the view through onADClosed to leave the pool and its owning adapter.
 */
package com.prinomex.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.MobRewardVideoImpl;
import com.baidu.mobads.interfaces.IXAdContainerContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AdPageConfig;
import com.prinomex.bean.ChatListItem;
import com.prinomex.bean.XYQAd;
import com.prinomex.ccxinterface.ListAdHandler;
import com.prinomex.dao.News;
import com.prinomex.system.AdSdkManager;
import com.prinomex.ui.VoiceListActivity;
import com.prinomex.ui.adapter.AlbumListV2Adapter;
import com.prinomex.ui.adapter.ArticleHomeAdapter;
import com.prinomex.ui.adapter.ChatListAdapter;
import com.prinomex.ui.adapter.FlowerHistoryAdapter;
import com.prinomex.ui.adapter.NewsAdapter;
import com.prinomex.util.GlideCircleTransform;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CSJListADManager implements ListAdHandler {

    /**
     * Used to inflate layouts, load images and open the SDK's dislike dialog; its destroyed flag
     * gates every image load.
     */
    private BaseActivity activity;
    /**
     * Supplies position ids, batch sizes, the first-screen switch, a layout id per image mode, and
     * the channel and site values used for reporting.
     */
    private AdPageConfig adConfig;
    /**
     * SDK client; it stays null when creation fails in the constructor, and check() reports that.
     */
    private TTAdNative ttAdNative;
    /**
     * Maps a list item id to the ad view it was given, so rebinding the same row returns the same
     * view instead of advancing the pool.
     */
    private HashMap<Long, View> cachedViews;

    /**
     * Pool of built ad views in load order; each batch is appended, and onADClosed removes
     * dismissed views.
     */
    private ArrayList<View> adViews;
    /**
     * Next pool position that nextViewIndex hands out; onFeedAdLoad moves it back when a new batch
     * arrives.
     */
    private int currentIndex = 0; // 当前view的index;

    /**
     * Number of feed loads in flight; loadFeedAds returns early while it is above zero, and both
     * SDK callbacks decrement it.
     */
    private AtomicInteger pendingLoadCount = new AtomicInteger(0);

    /**
     * Callback from the last loadAd call; only foreground loads report to it.
     */
    private IDataCallBack dataCallback;

    /**
     * Receives show and click reports and feed load errors.
     */
    private AdManager adManager;

    @Override
    public boolean check() {
        return ttAdNative != null;
    }

    /**
     * A failure to create the SDK client is logged to the server and swallowed, which leaves
     * ttAdNative null, so check() returns false and any later load ends in its error path.
     */
    @SuppressLint("UseSparseArrays")
    public CSJListADManager(BaseActivity activity, AdPageConfig config) {
        this.activity = activity;
        this.adConfig = config;
        cachedViews = new HashMap<Long, View>();
        adViews = new ArrayList<View>();
        adManager = AdManager_.getInstance_(activity);
        try {
            ttAdNative = AdSdkManager.getAdManager().createAdNative(activity);
        } catch (Throwable e) {
            ClientLogManager_.getInstance_(activity).addLogToServer(new StringBuffer("TTAdSdk is not init, please check."), activity, "E", true);
            e.printStackTrace();
        }

    }

    /**
     * Returns null until a load has produced at least one view. An id seen before gets its cached
     * view, while a new id takes the next pool view from nextViewIndex, which may also start a
     * background load. Because the pool wraps, several ids can share one view, so the view is
     * detached from its current parent before being returned, since a view can have only one
     * parent.
     */
    @Override
    public View getView(long newsID) {
        if (adViews == null || adViews.isEmpty()) {
            return null;
        }
        View view = null;
        if (cachedViews.containsKey(newsID)) {
            view = cachedViews.get(newsID);
        } else {
            int index = nextViewIndex();
            view = adViews.get(index);
        }

        // Each pool view is built by a create method that calls bindAdViews, which stores this
        // holder.
        AdViewHolder holder = (AdViewHolder) view.getTag(R.id.tag_six);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        // Runs on every call and replaces the holder's previous download listener; it does nothing
        // for ads that are not downloads.
        setupDownloadListener(holder, holder.feedAd);
        cachedViews.put(newsID, view);
        return view;
    }

    @Override
    public void loadAd(IDataCallBack callback) {
        // Kept for the foreground load; the background loads that follow never call it.
        this.dataCallback = callback;
        loadFeedAds(false);
    }

    /**
     * Does nothing; the pool and the id cache are kept.
     */
    @Override
    public void recycle() {
    }

    /**
     * When isBackground is true, the outcome is not passed to dataCallback, so only the load
     * started by loadAd reports success or failure.
     */
    private void loadFeedAds(final boolean isBackground) {
        // Repeated calls from nextViewIndex near the end of the pool therefore start a single
        // request until it answers.
        if (pendingLoadCount.get() > 0) {
            return;
        }
        // Any throw in this block, including one from a null SDK client, ends in the catch below,
        // which reports code 999 for foreground loads only.
        try {
            // With an empty pool and first-screen mode on, the first-screen id and size are used;
            // once the pool holds views, loads use positionID and loadAdSize.
            boolean isLoadFirstAd = adViews.size() == 0 && adConfig.isFirstScreenAd(); // true则只加载首屏广告
            String adPositionId = isLoadFirstAd ? adConfig.firstScreenPositionId : adConfig.positionID;
            int loadCount = isLoadFirstAd ? adConfig.firstScreenLoadAdSize : adConfig.loadAdSize;

            // Requests loadCount ads with an accepted image size of 228 by 150 and deep links
            // allowed.
            AdSlot adSlot = new AdSlot.Builder().setCodeId(adPositionId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(228, 150)
                    .setAdCount(loadCount)
                    .build();

            // Incremented before the request, so any call made while it is pending returns at the
            // guard above.
            pendingLoadCount.incrementAndGet();
            ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

                @Override
                public void onError(int errorCode, String message) {
                    pendingLoadCount.decrementAndGet();
                    if (dataCallback != null && !isBackground) {
                        // The code and message are joined into one string, and 0 is passed as the
                        // code.
                        dataCallback.onError(0, errorCode + message);
                    }
                    // Always reported under the regular positionID, even for a first-screen load.
                    adManager.submitCSJADError(String.valueOf(errorCode), message, adConfig.site, adConfig.positionID);
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ads) {
                    // Pool size before this batch is added.
                    int adSize = adViews.size();
                    if (ads.size() > 0) {
                        // Example: with 6 views in the pool, a new batch sets currentIndex to 5,
                        // so the next getView serves the last earlier view and then moves on to
                        // the new ones from 6. An empty pool gives 0, and an empty batch leaves
                        // currentIndex unchanged.
                        currentIndex = adSize == 0 ? 0 : adSize - 1;
                    }
                    // Decremented before the follow-up load below, so that load passes the
                    // in-flight guard.
                    pendingLoadCount.decrementAndGet();
                    handleLoadedAds(ads, isBackground);
                    if (adSize == 0 && adConfig.isFirstScreenAd()) { // 首屏广告，加载剩余广告
                        // Example: a first-screen batch of 1 fills an empty pool; this background
                        // load then sees a non-empty pool and uses positionID and loadAdSize.
                        loadFeedAds(true);
                    }
                }

            });
        } catch (Throwable e) {
            if (!isBackground && dataCallback != null) {
                dataCallback.onError(999, "");
            }
        }
    }

    /**
     * Walks the pool in order and wraps to 0 past the end. Example with 5 views and loadAdSize 3:
     * currentIndex 3 meets 3 >= 5 - 2, so a background load starts, 3 is returned and currentIndex
     * becomes 4. With loadAdSize 1, no load starts here and the pool is reused in rotation.
     */
    private synchronized int nextViewIndex() {
        int adSize = adViews.size();
        if (adConfig.loadAdSize > 1 && currentIndex >= adSize - 2) { // 一次加载多条，达到最后2条时加载下一页
            loadFeedAds(true);
        }
        int index = currentIndex;
        // Example: currentIndex 5 with 5 views resets to 0 and serves the first view.
        if (index >= adSize) {
            currentIndex = 0;
            return 0;
        }
        currentIndex = index + 1;
        return index;
    }

    /**
     * Image mode picks the layout: 2 small, 3 large, 4 a group of three images, 5 video. Other
     * modes and views that fail to build are dropped. A foreground load calls onSuccess even when
     * no view was built, and a throw from that callback is only printed.
     */
    private void handleLoadedAds(List<TTFeedAd> ads, boolean isBackground) {
        if (ads != null && !ads.isEmpty()) {
            for (TTFeedAd ad : ads) {
                View view = null;
                if (ad.getImageMode() == 2) {
                    view = createSmallAdView(ad);
                } else if (ad.getImageMode() == 3) {
                    view = createLargeAdView(ad);
                } else if (ad.getImageMode() == 4) {
                    view = createGroupAdView(ad);
                } else if (ad.getImageMode() == 5) {
                    view = createVideoAdView(ad);
                }
                if (view != null) {

                    adViews.add(view);
                }
            }
        }
        try {
            if (dataCallback != null && !isBackground) {
                dataCallback.onSuccess("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared binding for every layout. It stores the holder on the view, wires the dislike button,
     * and registers the whole view as the click area and the creative button as the creative area
     * with the SDK. It then fills the title, description and icon, and finally sets up the
     * creative button by interaction type.
     */
    private void bindAdViews(final View view, final AdViewHolder holder, final TTFeedAd ttFeedAd) {
        view.setTag(R.id.tag_six, holder);

        TTNativeAd.AdInteractionListener mInteractionListener = holder.interactionListener;
        bindDislike(holder.dislikeView, ttFeedAd, view);

        List<View> clickViews = new ArrayList<>();
        clickViews.add(view);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(holder.creativeButton);
        // Each create method passes a new holder, so the listener is built here. Both click kinds
        // report C and an impression reports X, each with a hint that joins title, description,
        // image mode and interaction type with "|".
        if (mInteractionListener == null) {
            mInteractionListener = new TTNativeAd.AdInteractionListener() {

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    if (ad != null) {
                        String hint = ad.getTitle() + "|" + ad.getDescription() + "|" + ad.getImageMode() + "|" + ad.getInteractionType();
                        adManager.submitStatus("C", adConfig.channel, adConfig.site, hint);
                    }

                }

                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    if (ad != null) {
                        String hint = ad.getTitle() + "|" + ad.getDescription() + "|" + ad.getImageMode() + "|" + ad.getInteractionType();
                        adManager.submitStatus("C", adConfig.channel, adConfig.site, hint);
                    }

                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    if (ad != null) {
                        String hint = ad.getTitle() + "|" + ad.getDescription() + "|" + ad.getImageMode() + "|" + ad.getInteractionType();
                        adManager.submitStatus("X", adConfig.channel, adConfig.site, hint);
                    }

                }
            };
        }

        ttFeedAd.registerViewForInteraction((ViewGroup) view, clickViews, creativeViews, mInteractionListener);
        holder.interactionListener = mInteractionListener;
        // getView later reads this ad from the holder to attach the download listener.
        holder.feedAd = ttFeedAd;
        holder.titleView.setText(ttFeedAd.getTitle());
        holder.descView.setText(ttFeedAd.getDescription());
        TTImage icon = ttFeedAd.getIcon();
        // An invalid icon or a destroyed activity only skips the icon; the button setup below
        // still runs.
        if (icon != null && icon.isValid() && activity != null && !activity.isActivityIsDestroyed()) {
            String imageUrl = icon.getImageUrl();
            Object tag = holder.iconView.getTag(R.id.tag_first);
            // The URL stored on the icon view under tag_first keeps an unchanged icon from
            // reloading; this return also skips the creative-button setup below.
            if (tag != null && tag.toString().equals(imageUrl)) {
                // icon already bound to this ad
                return;
            }
            holder.iconView.setTag(R.id.tag_first, imageUrl);
            // Loaded with a circle transform.
            Glide.with(activity)
                    .load(imageUrl)
                    .apply(new RequestOptions().transform(new GlideCircleTransform(activity, false, 0)))
                    .into(holder.iconView);
        }
        Button creativeButton = holder.creativeButton;

        // 2: browser, 3: landing page, 4: download, 5: dial
        switch (ttFeedAd.getInteractionType()) {
            case 4:
                // Download ads get an Activity for their download flow, taken from a static
                // context of another ad SDK and used only when it is an Activity. The button text
                // for this type is left to the download listener that getView attaches.
                IXAdContainerContext mContext = MobRewardVideoImpl.mContext;
                if (mContext instanceof Activity)
                    ttFeedAd.setActivityForDownloadApp((Activity) mContext);
                break;
            case 5:
                creativeButton.setText("\u7acb\u5373\u62e8\u6253");
                break;
            case 2:
            case 3:
                creativeButton.setText("\u67e5\u770b\u8be6\u60c5");
                break;
            default:
                // Any other interaction type, including unknown ones, hides the creative button.
                creativeButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * If the SDK returns no dislike dialog, the dislike view gets no click listener. Choosing any
     * reason closes the ad through onADClosed on the container view, while show and cancel do
     * nothing.
     */
    private void bindDislike(View dislikeView, TTFeedAd ttNativeAd, final View containerView) {
        final TTAdDislike dislikeDialog = ttNativeAd.getDislikeDialog(activity);
        if (dislikeDialog != null) {
            dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    onADClosed(containerView);
                }

                @Override
                public void onCancel() {

                }
            });
            dislikeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dislikeDialog.showDislikeDialog();
                }
            });
        }
    }

    @Override
    public boolean hasLoadedAd() {
        // True once any view is in the pool; it turns false again if onADClosed removes the last
        // view.
        return adViews != null && !adViews.isEmpty();
    }

    /**
     * The layout comes from the image mode, and only the first image of the ad's list is loaded,
     * skipped when the image is invalid or the activity is destroyed.
     */
    private View createSmallAdView(final TTFeedAd ttFeedAd) {
        View view = LayoutInflater.from(activity).inflate(adConfig.getCCJADLayoutId(ttFeedAd.getImageMode()), null, false);
        SmallAdViewHolder holder = new SmallAdViewHolder();
        holder.titleView = (TextView) view.findViewById(R.id.tv_listitem_ad_title);
        holder.descView = (TextView) view.findViewById(R.id.tv_listitem_ad_desc);
        holder.imageView = (ImageView) view.findViewById(R.id.iv_listitem_image);
        holder.iconView = (ImageView) view.findViewById(R.id.iv_listitem_icon);
        holder.dislikeView = (ImageView) view.findViewById(R.id.iv_listitem_dislike);
        holder.creativeButton = (Button) view.findViewById(R.id.btn_listitem_creative);

        bindAdViews(view, holder, ttFeedAd);
        if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty() && activity != null && !activity.isActivityIsDestroyed()) {
            TTImage image = ttFeedAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(activity)
                        .load(image.getImageUrl())
                        .into(holder.imageView);
            }
        }

        return view;
    }

    /**
     * Same fields and first-image loading as the small view, with its own holder type; only the
     * layout id from getCCJADLayoutId differs.
     */
    private View createLargeAdView(final TTFeedAd ttFeedAd) {
        View view = LayoutInflater.from(activity).inflate(adConfig.getCCJADLayoutId(ttFeedAd.getImageMode()), null, false);
        LargeAdViewHolder holder = new LargeAdViewHolder();
        holder.titleView = (TextView) view.findViewById(R.id.tv_listitem_ad_title);
        holder.descView = (TextView) view.findViewById(R.id.tv_listitem_ad_desc);
        holder.imageView = (ImageView) view.findViewById(R.id.iv_listitem_image);
        holder.iconView = (ImageView) view.findViewById(R.id.iv_listitem_icon);
        holder.dislikeView = (ImageView) view.findViewById(R.id.iv_listitem_dislike);
        holder.creativeButton = (Button) view.findViewById(R.id.btn_listitem_creative);

        bindAdViews(view, holder, ttFeedAd);
        if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty() && activity != null && !activity.isActivityIsDestroyed()) {
            TTImage image = ttFeedAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(activity)
                        .load(image.getImageUrl())
                        .into(holder.imageView);
            }
        }
        return view;
    }

    private View createVideoAdView(final TTFeedAd ttFeedAd) {
        View view = null;
        try {
            // A failure part way returns null; null views are not added to
            // the pool.
            view = LayoutInflater.from(activity).inflate(adConfig.getCCJADLayoutId(ttFeedAd.getImageMode()), null, false);
            VideoAdViewHolder holder = new VideoAdViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.tv_listitem_ad_title);
            holder.descView = (TextView) view.findViewById(R.id.tv_listitem_ad_desc);
            holder.videoContainer = (FrameLayout) view.findViewById(R.id.iv_listitem_video);
            holder.iconView = (ImageView) view.findViewById(R.id.iv_listitem_icon);
            holder.dislikeView = (ImageView) view.findViewById(R.id.iv_listitem_dislike);
            holder.creativeButton = (Button) view.findViewById(R.id.btn_listitem_creative);
            // Every playback callback is empty, so video events are ignored.
            TTFeedAd.VideoAdListener listenr = new TTFeedAd.VideoAdListener() {
                @Override
                public void onVideoLoad(TTFeedAd arg0) {

                }

                @Override
                public void onVideoAdStartPlay(TTFeedAd arg0) {

                }

                @Override
                public void onVideoAdPaused(TTFeedAd arg0) {

                }

                @Override
                public void onVideoError(int arg0, int arg1) {

                }

                @Override
                public void onVideoAdContinuePlay(TTFeedAd arg0) {

                }

                @Override
                public void onVideoAdComplete(TTFeedAd arg0) {

                }

                @Override
                public void onProgressUpdate(long arg0, long arg1) {

                }
            };
            ttFeedAd.setVideoAdListener(listenr);
            bindAdViews(view, holder, ttFeedAd);

            // The SDK's video view goes into the container only when it has no parent; a view
            // already attached elsewhere is left there and the container keeps its contents.
            if (holder.videoContainer != null) {
                View videoView = ttFeedAd.getAdView();
                if (videoView != null && videoView.getParent() == null) {
                    holder.videoContainer.removeAllViews();
                    holder.videoContainer.addView(videoView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            view = null;
        }
        return view;
    }

    /**
     * Needs at least three images. With fewer, none of the three image views is loaded, though
     * title, description and icon are still bound by bindAdViews.
     */
    private View createGroupAdView(final TTFeedAd ttFeedAd) {
        View view = LayoutInflater.from(activity).inflate(adConfig.getCCJADLayoutId(ttFeedAd.getImageMode()), null, false);
        GroupAdViewHolder holder = new GroupAdViewHolder();
        holder.titleView = (TextView) view.findViewById(R.id.tv_listitem_ad_title);
        holder.descView = (TextView) view.findViewById(R.id.tv_listitem_ad_desc);
        holder.imageView1 = (ImageView) view.findViewById(R.id.iv_listitem_image1);
        holder.imageView2 = (ImageView) view.findViewById(R.id.iv_listitem_image2);
        holder.imageView3 = (ImageView) view.findViewById(R.id.iv_listitem_image3);
        holder.iconView = (ImageView) view.findViewById(R.id.iv_listitem_icon);
        holder.dislikeView = (ImageView) view.findViewById(R.id.iv_listitem_dislike);
        holder.creativeButton = (Button) view.findViewById(R.id.btn_listitem_creative);

        bindAdViews(view, holder, ttFeedAd);

        if (ttFeedAd.getImageList() != null && ttFeedAd.getImageList().size() >= 3 && activity != null && !activity.isActivityIsDestroyed()) {
            TTImage image = ttFeedAd.getImageList().get(0);
            TTImage image2 = ttFeedAd.getImageList().get(1);
            TTImage image3 = ttFeedAd.getImageList().get(2);
            if (image != null && image.isValid()) {
                Glide.with(activity)
                        .load(image.getImageUrl())
                        .into(holder.imageView1);
            }
            if (image2 != null && image2.isValid()) {
                Glide.with(activity)
                        .load(image2.getImageUrl())
                        .into(holder.imageView2);
            }
            if (image3 != null && image3.isValid()) {
                Glide.with(activity)
                        .load(image3.getImageUrl())
                        .into(holder.imageView3);
            }
        }
        return view;
    }

    /**
     * Builds a new listener on each call, stores it on the holder and hands it to the SDK,
     * replacing the previous one. Each download state sets a fixed button label; byte counts and
     * names are not shown.
     */
    private void setupDownloadListener(final AdViewHolder holder, TTFeedAd ttFeedAd) {
        // only download ads (interaction type 4) report download progress
        if (ttFeedAd.getInteractionType() != 4) {
            return;
        }
        holder.downloadListener = new TTAppDownloadListener() {

            @Override
            public void onIdle() {
                holder.creativeButton.setText("\u5f00\u59cb\u4e0b\u8f7d");
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                         String appName) {
                holder.creativeButton.setText("\u4e0b\u8f7d\u4e2d..");
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                         String appName) {
                if (totalBytes <= 0) {
                    holder.creativeButton.setText("\u7ee7\u7eed\u4e0b\u8f7d");
                } else {
                    holder.creativeButton.setText("\u7ee7\u7eed\u4e0b\u8f7d");
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                         String appName) {
                holder.creativeButton.setText("\u91cd\u65b0\u4e0b\u8f7d");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                holder.creativeButton.setText("\u70b9\u51fb\u5b89\u88c5");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                holder.creativeButton.setText("\u70b9\u51fb\u6253\u5f00");
            }
        };
        ttFeedAd.setDownloadListener(holder.downloadListener);
    }

    /**
     * Relies on the container view carrying its owning adapter under tag_first and its row item
     * under tag_second; the adapter type decides how the row goes. A news row has its ad marker
     * cleared and the list refreshed, an article row has its marker cleared and is removed, and
     * flower, chat and album rows are removed. With no matching adapter, a VoiceListActivity
     * context updates its goods visibility. In every case the view then leaves the pool, so
     * nextViewIndex no longer hands it to new ids.
     */
    public void onADClosed(View containerView) {

        Object tag = containerView.getTag(R.id.tag_first);
        if (tag instanceof NewsAdapter) {
            NewsAdapter adapter = (NewsAdapter) tag;
            News n = (News) containerView.getTag(R.id.tag_second);
            n.setIFAD("");
            adapter.notifyDataSetChanged();
        } else if (tag instanceof ArticleHomeAdapter) {
            ArticleHomeAdapter adapter = (ArticleHomeAdapter) tag;
            XYQAd item = (XYQAd) containerView.getTag(R.id.tag_second);
            item.data.Ad = "";
            adapter.removeItem(item);
        } else if (tag instanceof FlowerHistoryAdapter) {
            FlowerHistoryAdapter adapter = (FlowerHistoryAdapter) tag;
            XYQAd item = (XYQAd) containerView.getTag(R.id.tag_second);
            adapter.removeItem(item);
        } else if (tag instanceof ChatListAdapter) {
            ChatListAdapter adapter = (ChatListAdapter) tag;
            ChatListItem item = (ChatListItem) containerView.getTag(R.id.tag_second);
            adapter.removeItem(item);
        } else if (tag instanceof AlbumListV2Adapter) {
            AlbumListV2Adapter adapter = (AlbumListV2Adapter) tag;
            Object item = containerView.getTag(R.id.tag_second);
            adapter.removeItem(item);
        } else if (containerView.getContext() instanceof VoiceListActivity) {
            ((VoiceListActivity) containerView.getContext()).updateGoodsVisibility();
        }
        adViews.remove(containerView);

    }

    /**
     * Per-view state stored under tag_six. The feed ad and both listeners are kept so getView can
     * attach a download listener later.
     */
    private static class AdViewHolder {
        TextView titleView;
        TextView descView;
        ImageView iconView;
        Button creativeButton;
        TTNativeAd.AdInteractionListener interactionListener;
        TTAppDownloadListener downloadListener;
        TTFeedAd feedAd;
        ImageView dislikeView;
    }

    /**
     * Filled from the first three entries of the ad's image list, in order.
     */
    private static class GroupAdViewHolder extends AdViewHolder {
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
    }

    private static class SmallAdViewHolder extends AdViewHolder {
        ImageView imageView;
    }

    private static class LargeAdViewHolder extends AdViewHolder {
        ImageView imageView;
    }

    private static class VideoAdViewHolder extends AdViewHolder {
        FrameLayout videoContainer;
    }

    /**
     * Loads three ads from positionID and passes the raw list to the callback, without using the
     * pool, pendingLoadCount or view building. SDK errors keep their own code, and a throw, such
     * as one from a null client, gives 999.
     */
    @Override
    public void onlyLoadAd(IDataCallBack callback) {
        try {
            AdSlot adSlot = new AdSlot.Builder().setCodeId(adConfig.positionID)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(228, 150)
                    .setAdCount(3)
                    .build();

            ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

                @Override
                public void onError(int errorCode, String message) {
                    callback.onError(errorCode, message);
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ads) {

                    callback.onSuccess(ads);
                }

            });
        } catch (Throwable e) {
            callback.onError(999, "");
        }
    }

    /**
     * Does nothing; batch sizes come only from adConfig.
     */
    @Override
    public void setLoadAdCountEveryTime(int count) {

    }
}
