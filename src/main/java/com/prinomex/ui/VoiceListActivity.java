/*
 * Shows the track list of one album, or of a keyword search, paging tracks through the audio SDK's
 * CommonRequest into VoiceListAdapter and handing playlists to XmPlayerManager. For an album,
 * control runs initViews102 → reloadTracks → loadAlbumInfo → bindAlbumInfo → loadRadioCheck on a
 * background thread → onRadioCheckLoaded → loadTrackPage → onTracksLoaded; search mode goes
 * straight to loadTrackPage. onTracksLoaded can re-request with a larger page size until it
 * reaches the first unplayed or unbought track, then scrolls there and may start playback. Shared
 * fields such as album, listType, sortOrder, pageSize, restoringPosition and albumPurchased drive
 * the header, price, sort and random-play UI, and event-bus messages about comments, prices and
 * purchases update them later. As the list scrolls, the ad banner and the paid-album detail header
 * move between the list header and a floating container.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.GroupItem;
import com.prinomex.bean.PaidVoiceInfo;
import com.prinomex.bean.RadioCheck;
import com.prinomex.bean.RadioFavorRequest;
import com.prinomex.bean.Response;
import com.prinomex.bean.TrackAmount;
import com.prinomex.bean.XYQListData;
import com.prinomex.bean.XYQRemoveActionRequest;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ActivityManager;
import com.prinomex.manager.FMDataManager;
import com.prinomex.manager.FMManager;
import com.prinomex.manager.LastAlbumListenManager_;
import com.prinomex.manager.ListAdManager;
import com.prinomex.manager.NeedAlbumSortManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.XYQManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.share.SharePlatform;
import com.prinomex.share.ShareHelper;
import com.prinomex.share.ShareClickListener;
import com.prinomex.share.SharePopup;
import com.prinomex.ui.adapter.VoiceListAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.DirectionListView;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.PayAlbumUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.PullToRefreshView;
import com.prinomex.util.ToastMaster;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.pay.BoughtStatuList;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.constants.PlayerConstants;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Stack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 歌单页面
 */
@EActivity(R.layout.activity_voice_list)
public class VoiceListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Album to show: requested when no album extra is given, used as the key for exposure
     * reporting (only when non-zero), for the reverse-sort lookup, for favour requests and for the
     * download list.
     */
    @Extra
    long albumId;
    /**
     * Drives several branches: -1 selects the paid-track endpoint and disables ads, 0 is replaced
     * by the album's category once the album is known, 1 forces "time_desc", 3 forces "time_asc",
     * and 2 (like album category 2) enables random play and turns off position restoring.
     */
    @Extra
    long listType;
    /**
     * Passed unchanged to the album detail and comment screens.
     */
    @Extra
    XYQListData xyqData;
    /**
     * When greater than zero and the album lookup comes back empty, the item is deleted and the
     * screen closes; any non-zero value skips ads and hides the extra share rows, and it is sent
     * with the share-link request.
     */
    @Extra
    long xyqItemId;
    /**
     * A non-empty keyword switches the screen into search mode: search endpoint, no album header,
     * hidden bottom bar and one-track playback.
     */
    @Extra
    String searchKeyword;
    /**
     * May be null at launch; loadAlbumInfo then fetches it by albumId, and price or purchase
     * events may replace it.
     */
    @Extra
    Album album;
    /**
     * Starts playback at the first unplayed track once it is found; also stops category-2 albums
     * from skipping position restoring.
     */
    @Extra
    boolean autoPlay;
    @Extra
    boolean finishPrevious;
    /**
     * When set and FMManager reports that nothing has been listened to yet, autoPlay is forced on.
     */
    @Extra
    boolean checkNeverListen;
    /**
     * Set once the favour tip has been shown from onBackPressed, so the next back press leaves the
     * screen.
     */
    boolean favourTipShown;

    /**
     * Read from NeedAlbumSortManager for this album; it flips the initial order and inverts which
     * sort button is highlighted.
     */
    private boolean reverseOrder;//是否反向排列

    /**
     * One of "asc", "desc", "time_asc" or "time_desc"; sent as the sort parameter and compared
     * with sortLayout's tag to detect a changed order.
     */
    private String sortOrder;//排序类型

    /**
     * Tracks per request, normally 20; onTracksLoaded raises it to 200 while restoring the last
     * position and resets it to 20 afterwards. loadTrackPage also divides by it to get the next
     * page number.
     */
    private int pageSize = 20;
    @ViewById
    TextView commentCountText;

    @RestService
    UserMethod userService;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    @Bean
    FMDataManager fmDataManager;

    @Bean
    XYQManager xyqManager;

    /**
     * Created in initViews102 and used only when hasAd is true.
     */
    private ListAdManager listAdManager;
    /**
     * Set by loadAd; updateAdHeader does nothing while it is false.
     */
    private boolean hasAd = false;

    @ViewById
    View bottomBar;

    /**
     * Wrapper in the detail header that holds both the ad banner and the goods card; hidden until
     * one of them has content.
     */
    private View bannerRootView;

    private View tagView;
    private View priceLayout;
    private View hasBoughtView;
    private View albumInfoView;
    private ImageView coverImage;
    private TextView titleText, descText, countText, priceText;
    /**
     * Both views are re-parented between the list header and floatingContainer by updateAdHeader
     * and updateDetailHeader.
     */
    private View adHeaderView, detailHeaderView;
    private FrameLayout bannerContainer, goodsContainer, headerContainer;
    /**
     * Shows the ad or detail header over the list while the list is scrolled away from its top.
     */
    @ViewById
    FrameLayout floatingContainer;//悬浮于列表上的view的容器

    @ViewById
    View randomPlayBar;
    @ViewById
    ImageView randomCheckIcon;
    @ViewById
    TextView randomPlayText;

    @ViewById
    View sortLayout;
    @ViewById
    TextView sortAscText, sortDescText;
    @ViewById
    View refreshLogo;//下拉刷新logo
    @ViewById
    PullToRefreshView refreshView;

    @ViewById
    DirectionListView trackListView;

    /**
     * Holds the loaded tracks; its count is the base for paging, autoplay index arithmetic and
     * random play.
     */
    private VoiceListAdapter trackAdapter;

    private XmPlayerManager playerManager;
    /**
     * Server reply for this album with favour state, comment count and an optional goods card;
     * null until onRadioCheckLoaded succeeds.
     */
    private RadioCheck radioCheck;
    private SharePopup sharePopup;
    private boolean favourited;
    /**
     * Share link fetched lazily by shareWith and reused for later shares.
     */
    private String shareUrl;

    /**
     * True while onTracksLoaded is paging with 200-track requests to reach the last played track;
     * findFirstUnplayable clears it when a stopping track is found.
     */
    private boolean restoringPosition;//是否在自动加载到上次播放位置

    /**
     * Reset in onStart and read in onPause to report how long the album was on screen.
     */
    private long exposureStartTime;//专辑曝光开始时间

    /**
     * Updated only through setAlbumPurchased so the random-play bar is re-evaluated on every
     * change; free albums count as purchased.
     */
    private boolean albumPurchased = false;//是否已经购买了该专辑

    /**
     * Order matters: the player must exist before the adapter is built with it, the list and
     * headers must exist before the sort buttons are coloured, and the first load runs last.
     */
    @AfterViews
    void initViews102() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Dismisses any notification posted under this id as the screen opens.
        notificationManager.cancel(21);

        userService.setRestErrorHandler(restErrorHandler);
        listAdManager = new ListAdManager(this, "voiceList");
        // The never-listened check only applies when the caller asked for it.
        if (checkNeverListen && FMManager.neverListenFM()) {
            autoPlay = true;
        }
        initPlayer();
        initTrackList();
        initSortOrder();

        reloadTracks(false);
    }

    /**
     * Shared by the first load and by sort(); fromSort skips album info and the search title
     * setup, because those stay valid across a re-sort.
     */
    private void reloadTracks(boolean fromSort) {
        progressBar.show();
        // Cleared so a re-sort does not continue an earlier position restore.
        restoringPosition = false;
        if (TextUtils.isEmpty(searchKeyword)) {
            if (!fromSort) {
                loadAlbumInfo();
            } else {
                // sort() has already cleared the adapter, so this requests page 1 in the new
                // order.
                loadTrackPage(false);
            }
        } else {
            if (!fromSort) {
                // Search mode swaps the album title bar for a fixed one and hides the bottom bar;
                // only done on the first load.
                initCustomTitleBar("更多声音搜索结果", true, -1, -1, -1, false);
                bottomBar.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) refreshView.getLayoutParams()).topMargin = 0;
            }
            loadTrackPage(false);
        }
    }

    /**
     * The listener added here is removed in onDestroy.
     */
    private void initPlayer() {
        playerManager = XmPlayerManager.getInstance(this);
        playerManager.addPlayerStatusListener(playerStatusListener);
    }

    private void initTrackList() {
        // The adapter gets the player manager and the album before the list is bound; the album
        // may still be null and is set again once fetched.
        trackAdapter = new VoiceListAdapter(this, playerManager);
        trackAdapter.setListView(trackListView);
        trackAdapter.setAlbum(album);
        // In search mode each tap plays one track instead of the whole list.
        trackAdapter.setSinglePlay(!TextUtils.isEmpty(searchKeyword));
        // The header is added before setAdapter, which older platform versions require for
        // ListView headers.
        initHeaderViews();
        trackListView.setAdapter(trackAdapter);

        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // Both pull indicators start hidden; the footer is enabled after each page when the server
        // total exceeds the loaded count.
        refreshView.isAllowDisplayHeader(false);
        refreshView.isAllowDisplayFooter(false);
        refreshView.setRefreshLogoBg(refreshLogo);

        trackListView.setOnItemClickListener(this);
        // Scrolling up hides the bottom bar and delays the floating headers; scrolling down shows
        // the bar and hides the floating headers at once.
        trackListView.setOnScrollDirectionListener(new DirectionListView.OnScrollDirectionListener() {
            @Override
            public void onScrollUp() {
                toggleBottomBar(false);
                // Earlier pending show callbacks are removed first so only the latest schedule
                // runs.
                trackListView.removeCallbacks(showHeaderRunnable);
                trackListView.removeCallbacks(showBarRunnable);
                trackListView.postDelayed(showHeaderRunnable, 2000);
            }

            @Override
            public void onScrollDown() {
                trackListView.removeCallbacks(showHeaderRunnable);
                trackListView.removeCallbacks(showBarRunnable);
                toggleBottomBar(true);
                updateAdHeader(false);
                updateDetailHeader(false);
            }
        });
        trackListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checked on every scroll-state change, so reaching the end starts loading the
                // next page without a pull.
                if (shouldLoadMore()) {
                    refreshView.footerRefreshing();
                }
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Back at the top, both headers are moved back into the list.
                    if (trackListView.getFirstVisiblePosition() == 0) {
                        updateAdHeader(false);
                        updateDetailHeader(false);
                    }
                    trackListView.removeCallbacks(showHeaderRunnable);
                    trackListView.removeCallbacks(showBarRunnable);
                    // After scrolling stops, the bottom bar returns after 1.5 s and the floating
                    // headers after 2 s.
                    trackListView.postDelayed(showBarRunnable, 1500);
                    trackListView.postDelayed(showHeaderRunnable, 2000);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            // True only when the list's last visible position equals the adapter's last index, the
            // footer is allowed, and that row's view exists with its top inside the list's
            // measured height; an empty adapter always returns false.
            public boolean shouldLoadMore() {
                if (trackAdapter.getCount() == 0) {
                    return false;
                }
                if (trackListView.getLastVisiblePosition() == trackAdapter.getCount() - 1 && refreshView.getIsAllowDisplayFooter()) {
                    // getChildAt takes an index relative to the first visible row, so the
                    // difference of the two positions selects the last visible child; it can be
                    // null during layout.
                    if (trackListView.getChildAt(trackListView.getLastVisiblePosition() - trackListView.getFirstVisiblePosition()) == null) {
                        return false;
                    }
                    if (trackListView.getChildAt(trackListView.getLastVisiblePosition() - trackListView.getFirstVisiblePosition()).getTop() < trackListView.getMeasuredHeight()) {
                        return true;
                    }
                }
                return false;
            }
        });
    }


    /**
     * Posted with a delay from the scroll listeners and removed again in onDestroy.
     */
    private Runnable showHeaderRunnable = new Runnable() {
        @Override
        public void run() {
            updateAdHeader(true);
            updateDetailHeader(true);
        }
    };
    private Runnable showBarRunnable = new Runnable() {
        @Override
        public void run() {
            toggleBottomBar(true);
        }
    };

    /**
     * Picks the default order, then applies the stored reverse flag. Example: listType 0 with a
     * category-3 album gives "time_asc"; a reverse flag turns it into "time_desc". The tag is set
     * to the result so syncPlaylistWithPlayer sees no change. It runs again once a fetched album
     * reveals its category.
     */
    private void initSortOrder() {
        if (listType == 3) {
            sortOrder = "time_asc";
        } else if (album == null || (album.getCategoryId() != 3 && album.getCategoryId() != 0)) {
            sortOrder = "asc";
        } else {
            sortOrder = "time_asc";
        }

        // listType 1 overrides every earlier choice.
        if (listType == 1) {
            sortOrder = "time_desc";
        }

        reverseOrder = NeedAlbumSortManager_.getInstance_(this).needReSort(String.valueOf(albumId));
        if (reverseOrder) {
            // Passing false skips the button update here because it is done once below.
            toggleSortOrder(false);
        }

        sortLayout.setTag(sortOrder);
        updateSortButtons();
    }

    @Override
    protected void onStart() {
        super.onStart();
        exposureStartTime = System.currentTimeMillis();
    }

    /**
     * Reports exposure in whole seconds: a start 95,400 ms before the pause sends "95". Both
     * callbacks ignore the result.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (albumId != 0) {
            //上报专辑曝光时长
            Map<String, String> param = new HashMap<>();
            param.put("album_id", String.valueOf(albumId));
            param.put("exposure_at", String.valueOf(exposureStartTime));
            param.put("exposure_secs", String.valueOf((System.currentTimeMillis() - exposureStartTime) / 1000));
            param.put("position", "3");
            CommonRequest.singleExposureRecord(param, new IDataCallBack() {
                @Override
                public void onSuccess(@Nullable Object o) {

                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
    }

    /**
     * Matches the register call in initViews.
     */
    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        eventBus.unregister(this);
    }


    /**
     * The play mode can change while another screen is in front, so the random-play bar is
     * re-evaluated on return.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        updateRandomPlayState();
    }

    /**
     * With no album extra, fetches it by id; an empty reply means the album is gone, and a linked
     * item is then removed and the screen closed. listType is filled from the category before
     * loadAd, which checks listType.
     */
    void loadAlbumInfo() {
        if (album == null) {
            String ids = String.valueOf(albumId);
            Map<String, String> params = new HashMap<>();
            params.put("ids", ids);
            CommonRequest.getBatch(params, new IDataCallBack<BatchAlbumList>() {
                @Override
                public void onSuccess(BatchAlbumList batchAlbumList) {
                    // The reply can arrive after the screen has been destroyed.
                    if (isActivityIsDestroyed()) {
                        return;
                    }
                    if (batchAlbumList == null || batchAlbumList.getAlbums() == null || batchAlbumList.getAlbums().isEmpty()) {
                        progressBar.dismiss();
                        showToastLong("该专辑由于版权或者内容原因已下架", 1);
                        // Without a linked item, the screen stays open with only the toast.
                        if (xyqItemId > 0) {
                            xyqManager.deleteXYQItem(null, new XYQRemoveActionRequest(xyqItemId, "I"));
                            VoiceListActivity.this.finish();
                        }
                        return;
                    }

                    album = batchAlbumList.getAlbums().get(0);
                    // Recomputes the sort order now that the category is known.
                    initSortOrder();
                    trackAdapter.setAlbum(album);
                    if (listType == 0) {
                        listType = album.getCategoryId();
                    }
                    loadAd();
                    bindAlbumInfo(true);
                }

                @Override
                public void onError(int i, String s) {
                    progressBar.dismiss();
                    showToastLong("获取专辑信息失败", 1);
                }
            });
        } else {
            if (listType == 0) {
                listType = album.getCategoryId();
            }
            bindAlbumInfo(true);
            loadAd();
        }
    }

    /**
     * Fills the header from the album. needLoadRadioCheck is false from the purchase event,
     * because onRadioCheckLoaded would call loadTrackPage and append another page to an already
     * loaded list.
     */
    private void bindAlbumInfo(boolean needLoadRadioCheck) {
        if (isActivityIsDestroyed()) {
            return;
        }
        if (!checkAlbumLoaded()) {
            return;
        }
        initCustomTitleBar(album.getAlbumTitle(), true, R.drawable.icon_text_download, -1, R.drawable.icon_action_only_share, false);
        Glide.with(this).load(album.getCoverUrlMiddle()).apply(new RequestOptions().placeholder(R.drawable.prinomex)).into(coverImage);
        titleText.setText(album.getAlbumTitle());
        String albumIntro = album.getAlbumIntro();
        if (!TextUtils.isEmpty(albumIntro)) {
            albumIntro = albumIntro.trim();
        }
        descText.setText(albumIntro);
        // Shows the larger of the included and estimated counts: 120 included and 150 estimated
        // gives "共150集".
        countText.setText("共" + Math.max(album.getIncludeTrackCount(), album.getEstimatedTrackCount()) + "集");
        if (needLoadRadioCheck) {
            loadRadioCheck();
        }
        if (album.isPaid()) {
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }
        // Runs last because its replies update price views and the random-play bar, which need the
        // album bound.
        checkPurchaseStatus();
    }

    /**
     * Returns false with a warning toast when the album is still null; callers stop there.
     */
    private boolean checkAlbumLoaded() {
        if (album == null) {
            showWarnToastLong("数据错误，请稍后再试");
            return false;
        }
        return true;
    }

    /**
     * 收藏及评论状态请求完毕，更新界面并加载节目列表
     */
    @UiThread
    void onRadioCheckLoaded(Response<RadioCheck> response) {
        // Only a Code of 0 with data updates the state; a non-zero Code goes to the shared
        // handler, and a null response changes nothing.
        if (response != null && response.Code == 0 && response.getData() != null) {
            radioCheck = response.getData();
            // A non-empty Favor value means the album is already in the favourites.
            favourited = !TextUtils.isEmpty(radioCheck.Favor);
            updateFavourIcon();
            commentCountText.setVisibility(View.VISIBLE);
            // The count view is made visible even at zero comments but only gets text when the
            // count is positive.
            if (radioCheck.Comment > 0) {
                commentCountText.setText(String.valueOf(radioCheck.Comment));
            }
        } else if (response != null && response.Code != 0) {
            ExceptionUtil.handleExceptionCode(response);
        }
        // Tracks load whatever the check returned, so a failed check does not block the list.
        loadTrackPage(false);
    }

    /**
     * Inflates the header once; all header fields are looked up inside the detail view, which
     * updateDetailHeader may later move out of headerContainer.
     */
    private void initHeaderViews() {
        if (headerContainer == null) {
            headerContainer = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.item_voice_list_header, null, false);
            detailHeaderView = headerContainer.findViewById(R.id.detail);
            hasBoughtView = detailHeaderView.findViewById(R.id.has_bought);
            albumInfoView = detailHeaderView.findViewById(R.id.album_info);
            coverImage = (ImageView) detailHeaderView.findViewById(R.id.cover);
            titleText = (TextView) detailHeaderView.findViewById(R.id.to_intro);
            descText = (TextView) detailHeaderView.findViewById(R.id.des);
            countText = (TextView) detailHeaderView.findViewById(R.id.count);

            priceLayout = detailHeaderView.findViewById(R.id.priceLayout);
            tagView = detailHeaderView.findViewById(R.id.tag);
            priceText = (TextView) detailHeaderView.findViewById(R.id.price);

            bannerRootView = detailHeaderView.findViewById(R.id.bannerRootView);
            bannerContainer = (FrameLayout) detailHeaderView.findViewById(R.id.bannerContainer);
            goodsContainer = (FrameLayout) detailHeaderView.findViewById(R.id.goodsContainer);

            trackListView.addHeaderView(headerContainer);

            // Selects the title after 1.5 s; a marquee TextView only scrolls while selected.
            titleText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    titleText.setSelected(true);
                }
            }, 1500);

            // Search results have no album, so the whole header and the floating container are
            // hidden.
            if (!TextUtils.isEmpty(searchKeyword)) {
                detailHeaderView.setVisibility(View.GONE);
                headerContainer.setVisibility(View.GONE);
                floatingContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Registration is undone in onPreDestroy; events are handled in onEvent.
     */
    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    /**
     * Runs on a background thread. userService is shared with loadRadioCheck, so the root URL is
     * set right before each call. Action "I" adds and "D" removes; album must be loaded, which
     * clickRight checks first.
     */
    @Background
    void sendFavourRequest(String action) {
        RadioFavorRequest radioFavorRequest = new RadioFavorRequest();
        radioFavorRequest.action = action;
        radioFavorRequest.radioId = albumId;
        radioFavorRequest.radioName = album.getAlbumTitle();
        radioFavorRequest.ID = UserUtil.getCurrentUserID();
        radioFavorRequest.type = "A";
        radioFavorRequest.radioImg = album.getCoverUrlLarge();
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Post_radio_favour"));
        Response<Object> response = userService.postFMFavour(radioFavorRequest);
        onFavourResult(response, action);
    }

    /**
     * The favour flag only changes on Code 0, and only for the action that was sent.
     */
    @UiThread
    void onFavourResult(Response<Object> response, String action) {
        progressBar.dismiss();
        if (response != null && response.Code == 0 && action.equals("D")) {
            favourited = false;
            updateFavourIcon();
        } else if (response != null && response.Code == 0 && action.equals("I")) {
            favourited = true;
            updateFavourIcon();
        } else if (response != null) {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    /**
     * The second title-bar button shows the remove or the add icon.
     */
    private void updateFavourIcon() {
        setTitleBarImageBtnRes(R.id.btn2, favourited ? R.drawable.icon_text_cacel_favor : R.drawable.icon_text_action_favor);
    }

    /**
     * Requires a network because the list is emptied before reloading; clearing the adapter makes
     * loadTrackPage compute page 1 in the new order.
     */
    public void sort(View view) {
        MobclickAgent.onEvent(this, "event_click_sort_album");
        if (!NetworkUtils.isAvailable(this)) {
            showWarnToastLong(getString(R.string.network_no));
            return;
        }
        toggleSortOrder(true);
        //清除原列表数据
        trackAdapter.clearTracks();
        reloadTracks(true);
    }

    /**
     * Only when finishPrevious is set: first finishes a VoiceDetailActivity just below this
     * screen, then re-reads the stack size and finishes a VoiceListActivity that is then just
     * below. Neither check runs while the stack has two or fewer entries.
     */
    private void closePreviousActivities() {
        if (finishPrevious) {
            ActivityManager sxActivityManager = ActivityManager.getSXActivityManager();
            Stack<Activity> activityStack = sxActivityManager.getActivityStack();
            if (activityStack != null) {
                int size = activityStack.size();
                if (size > 2) {
                    Activity activity = activityStack.get(size - 2);
                    if (activity instanceof VoiceDetailActivity) {
                        sxActivityManager.popActivity(activity);
                        activity.finish();
                    }
                }
                size = activityStack.size();
                if (size > 2) {
                    Activity activity = activityStack.get(size - 2);
                    if (activity instanceof VoiceListActivity) {
                        sxActivityManager.popActivity(activity);
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * On the first share, requests the share link for this album and item, then shares; later
     * shares reuse the cached shareUrl. A failed request shows the server message only if it is
     * non-empty.
     */
    protected void shareWith(SharePlatform platform) {
        if (TextUtils.isEmpty(shareUrl)) {
            progressBar.show();
            xyqManager.postAlbumShare(new IDataCallBack<Map<String, Object>>() {
                @Override
                public void onSuccess(Map<String, Object> response) {
                    progressBar.dismiss();
                    shareUrl = response.get("Share_url").toString();
                    shareAlbum(platform);
                }

                @Override
                public void onError(int i, String s) {
                    progressBar.dismiss();
                    if (!TextUtils.isEmpty(s)) {
                        showWarnToastLong(s);
                    }
                }
            }, album, xyqItemId);
        } else {
            shareAlbum(platform);
        }
    }

    /**
     * Builds title, cover and a "from" line shared by the web platforms; the cover falls back to
     * the configured share logo. XYQ opens the in-app share screen, and XXZ opens a group picker
     * whose result arrives in onActivityResult.
     */
    private void shareAlbum(SharePlatform platform) {
        MobclickAgent.onEvent(this, "event_target_click_share_albums");
        String appName = getString(R.string.app_name);
        String title = album.getAlbumTitle();
        String logoUrl = album.getCoverUrlLarge();
        if (TextUtils.isEmpty(logoUrl)) {
            logoUrl = SystemSettingManager.getUrlByKey("Share_logo");
        }
        String comefrom = "本文来自 " + SystemSettingManager.getUrlByKey("Share_title") + "\n";
        String targetUrl = shareUrl;
        switch (platform) {
            case XYQ:
                MobclickAgent.onEvent(this, "event_target_click_share_album_to_xyq");
                ShareToXYQActivity_.intent(this).album(album).start();
                break;
            case XXZ:
                JoinedGroupActivity_.createIntentBuilder(this).setSelectGroup(true).startForResult(4500);
                break;
            case WECHAT:
                ShareHelper.shareWechatWebpage(title, targetUrl, comefrom, logoUrl, targetUrl);
                break;
            case QQ:
                ShareHelper.shareQq(title, targetUrl, comefrom, logoUrl);
                break;
            case QZONE:
                ShareHelper.shareUnsupported(title, targetUrl, comefrom, logoUrl, appName, targetUrl);
                break;
            case WECHAT_MOMENT:
                // The moments text also carries the link after the "from" line.
                ShareHelper.shareWechatMomentsWebpage(title, targetUrl, comefrom + "\n" + targetUrl, logoUrl, targetUrl);
                break;
        }
    }

    /**
     * The toast depends only on the current connectivity: a no-network message or a generic load
     * failure.
     */
    private void onLoadError(int code, String msg) {
        finishLoading();
        if (!CCXUtil.isNetworkAvailable(this)) {
            ToastMaster.makeText(this, R.string.network_no, Toast.LENGTH_LONG, 1);
        } else {
            ToastMaster.makeText(this, getString(R.string.fm_system_load_album_fail), Toast.LENGTH_LONG, 2);
        }
    }

    /**
     * Synchronized because several requests may report back. Album mode has four branches: restart
     * at page size 200 when page 1 holds no stopping track, keep paging while restoring, stop
     * restoring once found, or a plain append. Category-2 albums without autoplay always take the
     * plain append. Search mode only appends; a null list ends in the error handler.
     */
    private synchronized void onTracksLoaded(CommonTrackList<Track> trackList, int requestPageNo, boolean fromLoadMore) {
        if (isActivityIsDestroyed()) {
            return;
        }
        if (trackList != null && requestPageNo == 1 && album != null) {
            // Keeps page 1 on the album object.
            album.setTracks(trackList.getTracks());
        }
        if (trackList != null && TextUtils.isEmpty(searchKeyword)) {
            // Read before findFirstUnplayable, which clears restoringPosition when it finds a
            // track.
            boolean historyFound = restoringPosition;
            int firstUnplayable = findFirstUnplayable(trackList);
            // Counts from the tracks already loaded: 40 loaded and a stopping track at index 5 of
            // this page gives 40 - 1 + 5 = 44; adding one gives 45, that track's index after
            // appending.
            int howMuchFromLastPage = trackAdapter.getCount() - 1 + firstUnplayable;

            boolean found = firstUnplayable >= 0;

            boolean needLoadMoreTracks;
            if (autoPlay) {
                needLoadMoreTracks = false;
            } else if (listType == 2
                    || (album != null && album.getCategoryId() == 2)) {
                needLoadMoreTracks = true;
            } else {
                needLoadMoreTracks = false;
            }

            // Nothing on the first 20 tracks to stop at: the page is dropped and page 1 is
            // requested again with 200 tracks; pageSize == 20 keeps this from repeating.
            if (requestPageNo == 1 && !found && !needLoadMoreTracks && pageSize == 20) {
                finishLoading();
                restoringPosition = true;
                //如果是第一页，需要补差
                progressBar.setText("正在自动帮您加载到上次播放的位置");
                pageSize = 200;
                loadTrackPage(false);
            } else if (!found && !needLoadMoreTracks && restoringPosition) {
                trackAdapter.appendTracks(trackList);
                boolean displayFooter = trackList.getTotalCount() != trackAdapter.getCount();
                refreshView.isAllowDisplayFooter(displayFooter);
                if (displayFooter) {
                    loadTrackPage(false);
                } else {
                    finishLoading();
                    updateAdHeader(true);
                    updateDetailHeader(true);
                }
            } else if (found && !needLoadMoreTracks && historyFound) {
                finishLoading();
                //需要补差
                pageSize = 20;
                progressBar.setTextNotShow("加载中...");
                trackAdapter.appendTracks(trackList);
                boolean displayFooter = trackList.getTotalCount() != trackAdapter.getCount();
                refreshView.isAllowDisplayFooter(displayFooter);
                syncPlaylistWithPlayer();
            } else {
                finishLoading();
                progressBar.setTextNotShow("加载中...");
                trackAdapter.appendTracks(trackList);
                boolean displayFooter = trackList.getTotalCount() != trackAdapter.getCount();
                refreshView.isAllowDisplayFooter(displayFooter);
                syncPlaylistWithPlayer();
            }

            // Only on the load that found the track, not on later load-more pages, so the list
            // does not jump back while paging.
            if (found && !fromLoadMore) {
                //让List滚动到自动播放位置
                trackListView.smoothScrollToPosition(howMuchFromLastPage);
                trackListView.setSelection(howMuchFromLastPage);
                // Autoplay only when the player is idle or paused, so it does not replace
                // something already playing.
                if (autoPlay && (playerManager.getPlayerStatus() == PlayerConstants.STATE_IDLE
                        || playerManager.getPlayerStatus() == PlayerConstants.STATE_PAUSED)) {
                    int totalTrackSize = trackAdapter.getCount();
                    if (totalTrackSize > howMuchFromLastPage + 1) {
                        playerManager.playList(trackAdapter.getTrackList(), howMuchFromLastPage + 1);
                    } else {
                        LastAlbumListenManager_.getInstance_(this).clearLastData();
                    }
                }
                // The headers are restored after the list has applied the new selection.
                trackListView.post(new Runnable() {
                    @Override
                    public void run() {
                        updateAdHeader(true);
                        updateDetailHeader(true);
                    }
                });
            }

            // Index 0 on page 1 means the album starts at its first track, so no "resumed" toast
            // is needed.
            if (requestPageNo == 1 && found && !needLoadMoreTracks && firstUnplayable != 0) {
                if (!autoPlay) {
                    showToastLong("已经自动帮您加载到上次播放的位置", 2);
                }
                syncPlaylistWithPlayer();
            }
        } else if (trackList != null) {
            finishLoading();
            trackAdapter.appendTracks(trackList);
            boolean displayFooter = trackList.getTotalCount() != trackAdapter.getCount();
            refreshView.isAllowDisplayFooter(displayFooter);
            syncPlaylistWithPlayer();
        } else {
            finishLoading();
            // A missing list is reported to the shared handler as a Response with Code 999.
            Response response = new Response();
            response.Code = 999;
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    /**
     * 找到列表中第一个需付费或未播放过的节目
     *
     * @param trackList
     * @return 该节目的位置，没有则为-1
     */
    private int findFirstUnplayable(CommonTrackList trackList) {
        // A track stops the scan if it is paid, not free, not a trailer and not authorized, or if
        // the player has no saved position for it (getHistoryPos below zero). A hit clears
        // restoringPosition; the index is relative to this page.
        List<Track> tracks = trackList.getTracks();
        int size = tracks.size();
        for (int i = 0; i < size; i++) {
            Track track = tracks.get(i);

            boolean nonFreePaid = track.isPaid() && !track.isFree() && !track.isTrailer() && !track.isAuthorized();
            if (nonFreePaid || playerManager.getHistoryPos(track.getDataId()) < 0) {
                restoringPosition = false;//已经找到了上次播放的位置
                return i;
            }
        }
        return -1;
    }

    /**
     * List position 0 is the header, so positions are shifted down by one, and a header tap acts
     * as a tap on the first track.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        int position = i - 1;
        if (position == -1) {
            position = 0;
        }//点击了头部布局，等同于点击第一个Item
        Track track = trackAdapter.getItem(position);
        if (track == null) {
            return;
        }
        // A downloaded track may play offline; anything else needs a network first.
        boolean downloaded = XmDownloadManager.getInstance().getSingleTrackDownloadStatus(track.getDataId()) == DownloadState.FINISHED;
        if (!downloaded && !CCXUtil.isNetworkAvailable(this)) {
            ToastMaster.makeText(this, R.string.network_no, Toast.LENGTH_LONG, 1);
            return;
        }
        // Tracks that need payment open the buy flow instead of playing.
        if (PayAlbumUtil.needShowPayDialog(track)) {
            PayAlbumUtil.buyAlbumOrVoice(this, album, track, findViewById(R.id.root_view));
            return;
        }
        long dataId = track.getDataId();
        boolean isPlaying = playerManager.isPlaying();
        PlayableModel playing = playerManager.getCurrSound();
        // Nothing playing, or not a track: downloaded tracks play at once; off Wi-Fi, unless
        // earlier allowed, a dialog asks first and its confirm sets FMManager.allowPlayWithoutWifi
        // for the rest of the process.
        if (playing == null || !isPlaying || !(playing instanceof Track)) {
            if (downloaded) {
                playTrackAndOpenDetail(position, dataId);
                return;
            }
            if (!CCXUtil.isWifi(this) && (!CCXUtil.isNetworkAvailable(this) || !isPlaying) && !FMManager.allowPlayWithoutWifi) {
                String tips = getString(R.string.tips_no_wifi_tips);
                final int clickedPosition = position;
                new CCXDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FMManager.allowPlayWithoutWifi = true;
                        playTrackAndOpenDetail(clickedPosition, dataId);
                    }
                }, tips, false).show();
            } else {
                playTrackAndOpenDetail(position, track.getDataId());
            }
        } else {
            Track playingTrack = (Track) playing;
            long playingAlbumID = playingTrack.getAlbum().getAlbumId();
            long selectedTrackAlbumID = track.getAlbum().getAlbumId();
            long playingTrackDataID = playingTrack.getDataId();
            boolean sameAlbum = playingAlbumID == selectedTrackAlbumID;
            boolean sameTrack = playingTrackDataID == dataId;
            // A track from the same album restarts the list at the tapped position and opens the
            // detail screen without a voice id; another album goes through playTrackAndOpenDetail
            // with the id.
            if (sameAlbum && sameTrack) {
                playTrackAt(position);
                closePreviousActivities();
                VoiceDetailActivity_.intentBuilder(this).fromSearch(!TextUtils.isEmpty(searchKeyword)).albumCategory(listType).start();
            } else if (sameAlbum) {
                playTrackAt(position);
                closePreviousActivities();
                VoiceDetailActivity_.intentBuilder(this).fromSearch(!TextUtils.isEmpty(searchKeyword)).albumCategory(listType).start();
            } else {
                playTrackAndOpenDetail(position, dataId);
            }
        }
        // Only reached on paths that did not return early, such as the downloaded or paid ones.
        MobclickAgent.onEvent(this, "event_target_to_voice_detail");
    }

    /**
     * Search mode plays a one-track list; album mode plays the adapter's full list from the
     * position. Either way the global play mode becomes the track-list mode; any failure shows a
     * toast.
     */
    private void playTrackAt(int position) {
        try {
            if (!TextUtils.isEmpty(searchKeyword)) {
                List<Track> tracks = new ArrayList<Track>();
                tracks.add(trackAdapter.getItem(position));
                playerManager.playList(tracks, 0);
            } else {
                playerManager.playList(trackAdapter.getTrackList(), position);
            }
            FMManager.playMode = FMManager.MODE_TRACK_LIST;
        } catch (Exception e) {
            showWarnToastLong("播放失败");
        }
    }

    /**
     * Plays first, then trims the stack, then opens detail for the given track id.
     */
    private void playTrackAndOpenDetail(int position, long dataId) {
        playTrackAt(position);
        closePreviousActivities();
        VoiceDetailActivity_.intentBuilder(this).voiceId(dataId).albumCategory(listType).fromSearch(!TextUtils.isEmpty(searchKeyword)).start();
    }

    /**
     * Pull-down is disabled; if it fires anyway, it completes at once and shows a hint.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        view.onHeaderRefreshComplete();
        ToastMaster.makeText(this, R.string.fm_tips_more_doctors_need_scroll, Toast.LENGTH_LONG, 2);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadTrackPage(true);
    }

    /**
     * The page comes from the loaded count: 40 tracks at size 20 gives 1 + 40/20 = 3, and an empty
     * list gives 1. requestPageNo is frozen for the callback, because onTracksLoaded uses page 1
     * to choose its branches.
     */
    private void loadTrackPage(boolean fromLoadMore) {
        int count = trackAdapter.getCount();
        int page = 1 + (count != 0 ? count / (pageSize) : 0);
        final int requestPageNo = page;
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(pageSize));
        params.put("sort", sortOrder);
        if (TextUtils.isEmpty(searchKeyword)) {
            params.put("album_id", String.valueOf(albumId));
            // listType -1 uses the paid-track endpoint; otherwise the regular one. Both share the
            // same result handling.
            if (listType == -1) {
                CommonRequest.getPaidTrackByAlbum(params, new IDataCallBack<TrackList>() {
                    @Override
                    public void onSuccess(TrackList trackList) {
                        onTracksLoaded(trackList, requestPageNo, fromLoadMore);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        onLoadError(code, msg);
                    }
                });
            } else {
                CommonRequest.getTracks(params, new IDataCallBack<TrackList>() {
                    @Override
                    public void onSuccess(TrackList trackList) {
                        onTracksLoaded(trackList, requestPageNo, fromLoadMore);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        onLoadError(code, msg);
                    }
                });
            }
        } else {
            // Search requests send the keyword instead of the album id.
            params.put("q", searchKeyword);
            CommonRequest.getSearchedTracks(params, new IDataCallBack<SearchTrackList>() {
                @Override
                public void onSuccess(SearchTrackList searchTrackList) {
                    onTracksLoaded(searchTrackList, requestPageNo, fromLoadMore);
                }

                @Override
                public void onError(int code, String msg) {
                    onLoadError(code, msg);
                }
            });
        }
    }

    /**
     * Only the footer needs completing, because pull-down refresh is never left running.
     */
    private void finishLoading() {
        progressBar.dismiss();
        refreshView.onFooterRefreshComplete();//只有上拉加载
    }


    /**
     * Ads require configured ads, a non-paid album outside search mode and listType other than -1;
     * a linked item skips loading but leaves hasAd as computed, and updateAdHeader still waits for
     * a view. One ad is requested each time.
     */
    private void loadAd() {
        hasAd = listAdManager.hasConfigAd() && listType != -1 && TextUtils.isEmpty(searchKeyword) && !album.isPaid();
        if (!hasAd || xyqItemId != 0) {
            return;
        }
        bannerContainer.removeAllViews();
        bannerRootView.setVisibility(View.GONE);
        listAdManager.setLoadAdCountEveryTime(1);
        listAdManager.loadAd(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(@Nullable Object o) {
                adHeaderView = listAdManager.getView(System.currentTimeMillis());
                // No ad view: the goods card is shown instead if there is one.
                if (adHeaderView == null) {
                    updateGoodsVisibility();
                    return;
                }
                bannerContainer.addView(adHeaderView);
                bannerRootView.setVisibility(View.VISIBLE);
                // Stores the load callback on the ad view under tag_first.
                adHeaderView.setTag(R.id.tag_first, this);
                // Goods info comes from radioCheck; if that reply has not arrived yet, the ad
                // banner stays.
                if (hasGoodsInfo()) {
                    bannerContainer.setVisibility(View.GONE);
                    goodsContainer.setVisibility(View.VISIBLE);
                    bindGoodsCard();
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    private boolean hasGoodsInfo() {
        return radioCheck != null && !TextUtils.isEmpty(radioCheck.Goods_name);
    }

    /**
     * Shows the goods card in place of the banner, or hides the banner area when there are no
     * goods; the floating container is hidden either way.
     */
    public void updateGoodsVisibility() {
        if (hasGoodsInfo()) {
            bannerRootView.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.GONE);
            goodsContainer.setVisibility(View.VISIBLE);
            bindGoodsCard();
        } else {
            bannerRootView.setVisibility(View.GONE);
        }
        floatingContainer.setVisibility(View.GONE);
    }

    /**
     * Binds the goods icon, name and description from radioCheck and opens goods detail on tap;
     * only called when hasGoodsInfo is true.
     */
    private void bindGoodsCard() {
        ImageView goodsUrlImageView = (ImageView) goodsContainer.findViewById(R.id.goods_url);
        TextView goodsTitleTextView = (TextView) goodsContainer.findViewById(R.id.goodsTitle);
        TextView goodsDesTextView = (TextView) goodsContainer.findViewById(R.id.goodsDes);
        Glide.with(VoiceListActivity.this).load(radioCheck.Goods_icon).into(goodsUrlImageView);
        goodsTitleTextView.setText(radioCheck.Goods_name);
        goodsDesTextView.setText(radioCheck.Goods_desc);
        goodsContainer.setClickable(true);
        goodsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailActivity_.intentBuilder(VoiceListActivity.this).goodsId(radioCheck.Goods_id).goodsName(radioCheck.Goods_name).start();
            }
        });
    }

    /**
     * A parent tagged "header" counts as inside the list; any other parent as floating. At the top
     * the view moves into bannerContainer; further down it moves to floatingContainer, whose
     * visibility then follows show.
     */
    private void updateAdHeader(boolean show) {
        if (!hasAd || adHeaderView == null) {
            return;
        }
        int firstVisibleItem = trackListView.getFirstVisiblePosition();
        FrameLayout viewGroup = (FrameLayout) adHeaderView.getParent();
        boolean inHeader = "header".equals(viewGroup.getTag().toString());
        if (firstVisibleItem == 0 && !inHeader) {
            viewGroup.removeView(adHeaderView);
            bannerContainer.addView(adHeaderView);
        } else if (firstVisibleItem != 0 && inHeader) {
            viewGroup.removeView(adHeaderView);
            floatingContainer.addView(adHeaderView);
        }
        int floatViewVisibility = floatingContainer.getVisibility();
        if (firstVisibleItem != 0 && show && floatViewVisibility == View.GONE) {
            floatingContainer.setVisibility(View.VISIBLE);
        } else if (firstVisibleItem != 0 && !show && floatViewVisibility == View.VISIBLE) {
            floatingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Same moving logic for the detail header, only for paid albums; its in-list parent is tagged
     * "header_container".
     */
    private void updateDetailHeader(boolean show) {
        if (album == null || !album.isPaid()) {
            return;
        }
        int firstVisibleItem = trackListView.getFirstVisiblePosition();
        FrameLayout viewGroup = (FrameLayout) detailHeaderView.getParent();
        boolean inHeader = "header_container".equals(viewGroup.getTag().toString());
        if (firstVisibleItem == 0 && !inHeader) {
            viewGroup.removeView(detailHeaderView);
            headerContainer.addView(detailHeaderView);
        } else if (firstVisibleItem != 0 && inHeader) {
            viewGroup.removeView(detailHeaderView);
            floatingContainer.addView(detailHeaderView);
        }
        int floatViewVisibility = floatingContainer.getVisibility();
        if (firstVisibleItem != 0 && show && floatViewVisibility == View.GONE) {
            floatingContainer.setVisibility(View.VISIBLE);
        } else if (firstVisibleItem != 0 && !show && floatViewVisibility == View.VISIBLE) {
            floatingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing in search mode, where the bar stays hidden, or after destroy; returning early
     * when already in the target state keeps the animation from replaying.
     */
    private void toggleBottomBar(boolean show) {
        if (isActivityIsDestroyed() || !TextUtils.isEmpty(searchKeyword)) {
            return;
        }
        int visibility = bottomBar.getVisibility();
        if ((visibility == View.VISIBLE && show) || (visibility == View.GONE && !show)) {
            return;
        }
        bottomBar.setVisibility(show ? View.VISIBLE : View.GONE);
        CCXUtil.initViewAnimation(bottomBar, show, false);
    }

    /**
     * 切换排序方式
     *
     * @param needRefresh 是否需要刷新UI
     */
    private void toggleSortOrder(boolean needRefresh) {
        // Flips direction within the same family: "time_asc" and "time_desc" swap, "asc" and
        // "desc" swap, and any other value becomes "asc".
        if (sortOrder.equals("time_asc")) {
            sortOrder = "time_desc";
        } else if (sortOrder.equals("time_desc")) {
            sortOrder = "time_asc";
        } else if (sortOrder.equals("asc")) {
            sortOrder = "desc";
        } else {
            sortOrder = "asc";
        }
        if (needRefresh) {
            updateSortButtons();
        }
    }

    /**
     * 刷新排序按钮的颜色
     */
    private void updateSortButtons() {
        // The ascending button is highlighted for an ascending order without reversal or a
        // descending order with it. Example: "desc" with reverseOrder true highlights the
        // ascending button.
        if ((sortOrder.endsWith("asc") && !reverseOrder) || (sortOrder.endsWith("desc") && reverseOrder)) {
            sortAscText.setTextColor(Color.parseColor("#18bded"));
            sortDescText.setTextColor(getResources().getColor(R.color.v2_color_3));
        } else {
            sortAscText.setTextColor(getResources().getColor(R.color.v2_color_3));
            sortDescText.setTextColor(Color.parseColor("#18bded"));
        }
    }

    /**
     * Opens album detail only once the album is loaded.
     */
    public void toIntro(View view) {
        MobclickAgent.onEvent(this, "event_target_fm_to_album_detail");
        if (!checkAlbumLoaded()) {
            return;
        }
        AlbumDetailActivity_.intentBuilder(this).xyqListData(xyqData).album(album).start();
    }

    public void clickComment(View view) {
        if (album == null) {
            return;
        }
        AlbumCommentsActivity_.intent(this).xyqListData(xyqData).albumId(album.getId()).start();
    }

    /**
     * Toggles random play for this album: a random mode tied to another album or single loop is
     * cleared and this album becomes the random one; random mode already on this album is cleared;
     * otherwise this album is set. The bar is then redrawn and may start playback.
     */
    public void randomPlay(View view) {
        if (!checkAlbumLoaded()) {
            return;
        }
        MobclickAgent.onEvent(this, "event_target_fm_play_random");
        XmPlayListControl.PlayMode playMode = playerManager.getPlayMode();
        boolean isRandom = playMode.equals(XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM);
        boolean isSingleLoop = playMode.equals(XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP);
        long albumID = album.getId();
        if (isRandom && !FMManager.isRandomAlbum(albumID)) {
            FMManager.clearRandom();
            FMManager.setRandomAlbum(albumID);
        } else if (isSingleLoop) {
            FMManager.clearLoop();
            FMManager.setRandomAlbum(album.getId());
        } else if (isRandom) {
            FMManager.clearRandom();
        } else {
            FMManager.setRandomAlbum(album.getId());
        }
        updateRandomPlayState();
    }

    /**
     * The random bar replaces the sort buttons only for category-2 albums (through the album or
     * listType) that are free or purchased. When this album is random and no track of it is
     * playing, a random track starts. This runs from setAlbumPurchased too, so a purchase reply
     * can start playback.
     */
    private void updateRandomPlayState() {
        if (((album == null || album.getCategoryId() != 2) && listType != 2)
                || ((album == null || album.isPaid()) && !albumPurchased)) {
            randomPlayBar.setVisibility(View.GONE);
            sortLayout.setVisibility(View.VISIBLE);
            return;
        }
        randomPlayBar.setVisibility(View.VISIBLE);
        sortLayout.setVisibility(View.GONE);
        boolean playingRandomAlbum = FMManager.isRandomAlbum(album.getId());
        if (playingRandomAlbum) {
            randomCheckIcon.setImageResource(R.drawable.v2_btn_checkbox_checked);
            randomPlayText.setTextColor(Color.parseColor("#87af6f"));

            PlayableModel playModel = playerManager.getCurrSound();
            boolean isPlaying = playerManager.isPlaying() || playerManager.isAdPlaying();
            if (isPlaying && playModel != null && playModel instanceof Track) {
                Track playingTrack = (Track) playModel;
                if (playingTrack.getAlbum() != null && playingTrack.getAlbum().getAlbumId() == album.getId()) {
                    //如果正在播放的节目属于当前专辑，则不重新播放该专辑
                    return;
                }
            }
            int trackCount = trackAdapter.getCount();
            if (trackCount == 0) {
                return;
            }
            // Example: 30 tracks may give next = 7, and the list is then selected at 6; 0 and 1
            // are selected as they are.
            int next = new Random().nextInt(trackCount);
            playerManager.playList(trackAdapter.getTracks(), next);
            //当前项始终为正在播放的第二项
            int currentVisible = next > 1 ? next - 1 : next;
            trackListView.setSelection(currentVisible);
        } else {
            randomCheckIcon.setImageResource(R.drawable.v2_btn_checkbox_empty);
            randomPlayText.setTextColor(getResources().getColor(R.color.v2_color_4));
        }
    }

    /**
     * Composed price type 1 sells single tracks, so a track picker opens; other types buy the
     * whole album directly.
     */
    public void buyAlbum(View view) {
        if (album.getComposedPriceType() == 1) {
            MobclickAgent.onEvent(this, "event_click_buy_void_in_voice_list");
            SelectPayVoiceListActivity_.intentBuilder(this).withCurrentTrackId(0L).withAlbum(album).start();//打开付费列表
        } else {
            MobclickAgent.onEvent(this, "event_click_buy_album_in_voice_list");
            PayAlbumUtil.buyAlbumOrVoice(this, album, null, findViewById(R.id.root_view));//直接购买
        }
    }

    /**
     * Runs in the background; uses albumId while the album is still null, then hands the reply to
     * onRadioCheckLoaded on the UI thread.
     */
    @Background
    void loadRadioCheck() {
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_radio_check"));
        onRadioCheckLoaded(userService.getRadioCheck(UserUtil.getCurrentUserID(), album == null ? albumId : album.getId()));
    }

    /**
     * 检查当前专辑的购买状态
     */
    private void checkPurchaseStatus() {
        // Free albums count as purchased with no request.
        if (!album.isPaid()) {
            setAlbumPurchased(true);
            return;
        }
        // For per-track pricing, the album counts as bought when the bought count covers every
        // paid track: 100 tracks with 10 free needs at least 90. A failed request leaves the price
        // view unchanged.
        if (album.getComposedPriceType() == 1) {
            fmDataManager.getBoughtTracks(new IDataCallBack<TrackAmount>() {
                @Override
                public void onSuccess(@Nullable TrackAmount trackAmount) {
                    if (trackAmount == null) {
                        updatePriceView(false);
                        setAlbumPurchased(false);
                    } else if (trackAmount.Track_amount >=
                            (album.getIncludeTrackCount() - album.getFreeTrackCount())) {//已购集数不少于付费集数
                        priceLayout.setVisibility(View.GONE);
                        hasBoughtView.setVisibility(View.VISIBLE);
                        descText.setVisibility(View.GONE);
                        setAlbumPurchased(true);
                    } else {
                        updatePriceView(false);
                        setAlbumPurchased(false);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    setAlbumPurchased(false);
                }
            }, album.getId());
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("ids", String.valueOf(album.getId()));
            // For other pricing, only the first status entry is read; an empty or failed reply
            // counts as not bought.
            CommonRequest.getBoughtAlbumStatus(params, new IDataCallBack<BoughtStatuList>() {
                @Override
                public void onSuccess(@Nullable BoughtStatuList boughtStatuList) {
                    if (boughtStatuList == null || boughtStatuList.getBoughtStatus() == null || boughtStatuList.getBoughtStatus().isEmpty()) {
                        updatePriceView(false);
                        setAlbumPurchased(false);
                        return;
                    }
                    boolean isPurchased = boughtStatuList.getBoughtStatus().get(0).isHasBought();
                    updatePriceView(isPurchased);
                    setAlbumPurchased(isPurchased);
                }

                @Override
                public void onError(int i, String s) {
                    updatePriceView(false);
                    setAlbumPurchased(false);
                }
            });
        }
    }

    /**
     * Every purchase update also re-evaluates the random-play bar.
     */
    private void setAlbumPurchased(boolean purchased) {
        this.albumPurchased = purchased;
        updateRandomPlayState();
    }

    /**
     * Bought hides the price row; otherwise the price row shows a total for types above 1 and a
     * per-track price otherwise. The description is hidden in both cases.
     */
    private void updatePriceView(boolean hasBought) {
        int composedPriceType = album.getComposedPriceType();
        if (hasBought) {
            priceLayout.setVisibility(View.GONE);
            hasBoughtView.setVisibility(View.VISIBLE);
            descText.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            hasBoughtView.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
            priceText.setText((composedPriceType > 1 ? "专辑总价:￥" : "每集价格:￥") + PayAlbumUtil.getAlbumPrice(album));
        }
    }

    @Override
    public void clickRight(View view) {
        int viewID = view.getId();
        // btn1 opens the download list in the current sort order and passes the paid flag only
        // when the album is known.
        if (viewID == R.id.btn1) {//打开下载列表
            MobclickAgent.onEvent(this, "event_target_fm_to_download_list");
            if (album != null) {
                SelectVoiceListActivity_.builder(this).albumId(albumId).albumCategory(listType).payAlbum(album.isPaid()).sort(sortOrder).start();
            } else {
                SelectVoiceListActivity_.builder(this).albumId(albumId).albumCategory(listType).sort(sortOrder).start();
            }
        } else if (viewID == R.id.btn3) {//分享
            onShareClick();
        } else {//收藏
            if (!checkAlbumLoaded()) {
                return;
            }
            progressBar.show();
            eventBus.post(CCXEvent.GeneralEvent.EVENT_FM_FAVOUR_CHANGED);
            if (favourited) {
                MobclickAgent.onEvent(this, "event_target_fm_remove_album_favor");
                sendFavourRequest("D");
            } else {
                MobclickAgent.onEvent(this, "event_target_fm_add_album_favor");
                sendFavourRequest("I");
            }
        }
    }

    /**
     * Needs a loaded album and a network before the popup opens.
     */
    public void onShareClick() {
        if (!checkAlbumLoaded()) {
            return;
        }
        if (!CCXUtil.isNetworkAvailable(this)) {
            ToastMaster.makeText(this, R.string.network_no, Toast.LENGTH_LONG, 1);
            return;
        }
        showSharePopup();
    }

    /**
     * The popup is built once; extra share rows are added only when there is no linked item, and
     * the click listener is set again on every show.
     */
    private void showSharePopup() {
        try {
            if (sharePopup == null) {
                sharePopup = new SharePopup(this);
                sharePopup.setupWindow();
            }
            if (xyqItemId == 0) {
                sharePopup.showShareToMoments();
                sharePopup.showXxzOption();
                sharePopup.showInnerPlatformRow();
            }
            sharePopup.setShareClickListener(new ShareClickListener() {
                @Override
                public void OnClick(View itemView, SharePlatform platform) {
                    shareWith(platform);
                }
            });
            sharePopup.showAtLocation(bottomBar, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            showToastLong("系统异常，请稍后再试", 1);
        }
    }

    /**
     * As the only activity, back opens the main screen first (which one depends on the user flag)
     * and then leaves. Otherwise the favour tip may be shown at most twice overall and once per
     * visit, only when coming from AlbumListActivity, after enough listening and for user ids
     * above 1100000; showing it consumes this back press.
     */
    @Override
    public void onBackPressed() {
        ActivityManager sxActivityManager = ActivityManager.getSXActivityManager();
        Stack<Activity> activityStack = sxActivityManager.getActivityStack();
        int size = sxActivityManager.getCount();
        if (size == 1) {
            if (UserUtil.isNewTabUser()) {
                TabMainActivity_.getIntentBuilder(this).start();
            } else {
                TargetMainActivity_.createIntentBuilder(this).start();
            }
        } else {
            Activity previousActivity = activityStack.get(size - 2);
            String tipString = CCXUtil.getPara("FM_SHOW_FAVOUR_TIPS_COUNT", this);
            // A missing stored count counts as zero shows.
            int showFavourTipsCount = TextUtils.isEmpty(tipString) ? 0 : Integer.valueOf(tipString);
            if (showFavourTipsCount < 2 && !favourTipShown && previousActivity instanceof AlbumListActivity && trackAdapter.hasEnoughListened() && UserUtil.getCurrentUserID() > 1100000L) {
                CCXUtil.savePara(this, "FM_SHOW_FAVOUR_TIPS_COUNT", String.valueOf(showFavourTipsCount + 1));
                new CCXDialog(this, null, R.drawable.icon_text_known, "如果喜欢该专辑，可以点击屏幕最上方的“收藏”按钮，收藏该专辑哦。下次您再进入电台功能就可以在“收藏”栏目内，找到该专辑啦！", true).show();
                favourTipShown = true;
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Routes the title-bar back action through onBackPressed and reports that it was handled.
     */
    @Override
    protected boolean canGoBack() {
        onBackPressed();
        return false;
    }

    /**
     * Removes the delayed runnables and the player listener so none of them touches this screen
     * after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        trackListView.removeCallbacks(showBarRunnable);
        trackListView.removeCallbacks(showHeaderRunnable);
        playerManager.removePlayerStatusListener(playerStatusListener);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4500 comes from the group picker opened for XXZ sharing; the chosen group
        // is then shared to.
        if (resultCode == Activity.RESULT_OK && requestCode == 4500) {
            GroupItem group = (GroupItem) data.getSerializableExtra("data");
            ShareToXYQActivity_.intent(this).groupId(group.Group_id).album(album).start();
        }
    }

    /**
     * The sortLayout tag holds the order last synced with the player. If the order changed while a
     * track of this album is playing, the re-ordered list goes to the player at that track's
     * index. The tag is updated in every case: "asc" then a re-sort to "desc" triggers a resync
     * once.
     */
    private void syncPlaylistWithPlayer() {
        PlayableModel playing = playerManager.getCurrSound();
        if (!sortLayout.getTag().toString().equals(sortOrder) && playerManager.isPlaying() && playing != null && playing.getKind().contains("track")) {
            //如果播放顺序发生变化，将播放链表更新
            Track playingTrack = (Track) playing;
            SubordinatedAlbum trackAlbum = playingTrack.getAlbum();
            if (trackAlbum != null && album != null && trackAlbum.getAlbumId() == album.getId()) {
                //如果更新后列表中存在正在播放的节目，保持播放
                List<Track> tracks = trackAdapter.getTracks();
                // The typed track list is preferred when the adapter has one; otherwise the plain
                // list is used.
                CommonTrackList trackList = trackAdapter.getTrackList();
                if (trackList != null) {
                    tracks = trackList.getTracks();
                }
                if (tracks != null) {
                    int index = tracks.indexOf(playingTrack);
                    if (trackList != null && index >= 0) {
                        playerManager.playList(trackList, index);
                    } else if (index >= 0) {
                        playerManager.playList(tracks, index);
                    }
                }
            }
        }
        sortLayout.setTag(sortOrder);
    }

    /**
     * Each play-state change refreshes the adapter so the rows follow the player.
     */
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {
            PlayableModel playable = playerManager.getCurrSound();
            // Live schedules store their radio id and name as the last radio used.
            if (playable instanceof Schedule) {
                CCXUtil.savePara(VoiceListActivity.this, "FM_LAST_RADIO_ID", String.valueOf(((Schedule) playable).getRadioId()));//记住了上次所在的电台
                CCXUtil.savePara(VoiceListActivity.this, "FM_LAST_RADIO_NAME", ((Schedule) playable).getRadioName());
            }
            trackAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayPause() {
            trackAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSoundPlayComplete() {

        }

        @Override
        public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {
            trackAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSoundPrepared() {
            trackAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayStop() {

        }

        @Override
        public void onPlayProgress(int currPos, int duration) {

        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingStop() {

        }

        @Override
        public void onBufferProgress(int percent) {

        }

        // Returns false after refreshing the rows.
        @Override
        public boolean onError(XmPlayerException e) {
            trackAdapter.notifyDataSetChanged();
            return false;
        }
    };

    /**
     * Comment events raise the shown count by one ("12" becomes "13", empty becomes "1"). Price
     * and purchase events only apply to this album. A bought album authorizes every row and
     * rebinds the header without a new radio check; bought tracks authorize their ids and re-check
     * the purchase state.
     */
    public void onEvent(CCXEvent.GeneralEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_ARTICLE_INNER_COMMENT_CHANGED) {
            String countStr = commentCountText.getText().toString();
            int count = !TextUtils.isEmpty(countStr) ? Integer.valueOf(countStr) : 0;
            commentCountText.setVisibility(View.VISIBLE);
            commentCountText.setText(String.valueOf(++count));
        } else if (event == CCXEvent.GeneralEvent.EVENT_ALBUM_PRICE_CHANGE) {
            Album changedAlbum = (Album) event.getMessage().obj;
            if (album != null && album.getId() == changedAlbum.getId()) {
                album = changedAlbum;
                trackAdapter.setAlbum(album);
                trackAdapter.notifyDataSetChanged();
            }
        } else if (event == CCXEvent.GeneralEvent.EVENT_BUY_ALBUM_SUCCESS) {
            Album boughtAlbum = (Album) event.getMessage().obj;
            if (album != null && album.getId() == boughtAlbum.getId()) {
                trackAdapter.authorizeAll();
                bindAlbumInfo(false);
                updatePriceView(true);
            }
        } else if (event == CCXEvent.GeneralEvent.EVENT_BUY_TRACK_SUCCESS) {
            PaidVoiceInfo paidVoiceInfo = (PaidVoiceInfo) event.getMessage().obj;
            Album currentAlbum = paidVoiceInfo.album;
            if (album != null && album.getId() == currentAlbum.getId()) {
                trackAdapter.authorizeTracks(paidVoiceInfo.ids);
                checkPurchaseStatus();
            }
        }
    }
}
