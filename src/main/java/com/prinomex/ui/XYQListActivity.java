/*
 * Runs a feed screen that lists posts, with pull-to-refresh, load-more, a channel grid inside a
 * pull-down curtain, optional list ads and a one-time reading guide. Each request goes through
 * xyqManager with this activity as the callback. onSuccess may first fetch welcome data, then
 * hands the result to applyListData, which builds adapter items through xyqManager, prepends or
 * appends them, and updates the shared flags noMoreHistory, noMoreData and pendingScroll. Bus
 * events received in onEvent patch single items in articleAdapter in place. onBackPressed either
 * refreshes, starts the guide that scrolls to a highlighted post, or leaves.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.AddArticleRequest;
import com.prinomex.bean.EmptyBean;
import com.prinomex.bean.GroupItem;
import com.prinomex.bean.ModifyComment;
import com.prinomex.bean.NewsComments;
import com.prinomex.bean.PostRewardResult;
import com.prinomex.bean.WelcomeItem;
import com.prinomex.bean.XYQList;
import com.prinomex.bean.XYQListData;
import com.prinomex.bean.XYQRemoveActionRequest;
import com.prinomex.ccxinterface.RecyclerViewItemClick;
import com.prinomex.ccxinterface.RecyclerViewScrollState;
import com.prinomex.dao.Article;
import com.prinomex.dao.NewsChannel;
import com.prinomex.event.CCXEvent;
import com.prinomex.event.CCXEvent.GeneralEvent;
import com.prinomex.manager.ActivityManager;
import com.prinomex.manager.ListAdManager;
import com.prinomex.manager.NewUserManager;
import com.prinomex.manager.QuitAppActionManager;
import com.prinomex.manager.ShareManager;
import com.prinomex.ui.adapter.ArticleHomeAdapter;
import com.prinomex.ui.adapter.MyChannelAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.CurtainView;
import com.prinomex.ui.custom.HGuideView;
import com.prinomex.ui.custom.SelectArticleTypeWindow;
import com.prinomex.ui.provider.XYQActionProvider;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.CenterSmoothScroller;
import com.prinomex.util.HandsUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.video.VideoPlayerHelper;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_article_list)
public class XYQListActivity extends XYQBaseListActivity implements RecyclerViewItemClick, IDataCallBack<XYQList>, RecyclerViewScrollState {

    @ViewById
    public CurtainView curtainView;

    @ViewById
    View headerView;

    @ViewById
    View footerView;

    @ViewById
    SHSwipeRefreshLayout swipeRefreshLayout;

    @Bean
    HandsUtil handsUtil;
    @Bean
    ShareManager shareManager;
    @Bean
    NewUserManager newUserManager;

    @Bean
    QuitAppActionManager quitAppActionManager;
    /**
     * Created in initArticleList. applyListData, onEvent and onDestroy all use it, so
     * initArticleList must run before any data or event arrives.
     */
    ArticleHomeAdapter articleAdapter;

    /**
     * CenterSmoothScroller reused by tryScrollToHighlight for each guided scroll.
     */
    private RecyclerView.SmoothScroller smoothScroller;
    private SelectArticleTypeWindow selectTypeWindow;

    private MyChannelAdapter channelAdapter;
    private GridView channelGridView;

    private String channelName;
    /**
     * Button code string last bound by bindTitleButtons. Once it is set, later responses never
     * rebind the title bar.
     */
    private String titleButtons;

    private HGuideView guideView;
    private List<NewsChannel> channels;
    private XYQActionProvider buttonProvider;

    /**
     * Channels whose name starts with this prefix get no list ads and no "no more data" toast. An
     * empty list in such a channel gets a placeholder item in onError.
     */
    public static String USER_SELECT_CHANNEL_PREFIX = "User_selected_";

    /**
     * defaultAdManager is the inherited listAdManager. videoAdManager is created lazily for the
     * "视频" channel. currentAdManager is whichever getListAdManager returns.
     */
    private ListAdManager defaultAdManager;
    private ListAdManager videoAdManager;
    private ListAdManager currentAdManager;

    /**
     * Time of the previous back press, used by onBackPressed to spot a second press within 1500
     * ms.
     */
    long last_time;

    /**
     * Guide progress: 0 before the guide, 1 once the guide dialog is shown, 2 after its button is
     * clicked. Only 2 lets tryScrollToHighlight scroll.
     */
    private int guide_state;

    @Extra
    String INITIAL_CHANNEL;
    @Extra
    String INITIAL_CHANNEL_TITLE;

    @ViewById
    RecyclerView recyclerView;
    @ViewById
    ImageView loadingIcon;

    @ViewById
    ImageView tipImage;
    @ViewById
    TextView hintText;

    /**
     * Set once a response carries No_more_history. Load-more then asks for new data instead of
     * history. resetChannelState clears it again.
     */
    private boolean noMoreHistory = false;
    /**
     * True when the first response already had No_more_history. onBackPressed uses it to offer the
     * guide.
     */
    private boolean noMoreData = false;
    /**
     * Set by onBackPressed when the guide starts and cleared after one highlight scroll. While
     * set, onRefresh sends type "N".
     */
    private boolean pendingScroll = false;
    /**
     * Cleared when the refresh tip has been shown or the screen pauses. onResume re-arms the tip
     * only while it is false.
     */
    private boolean tipEnabled = true;

    /**
     * Hiding only touches headerView. footerView stays as it was, and so does tipImage.
     */
    private void setOverlayVisible(boolean visible) {
        if (visible) {
            headerView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            tipImage.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    /**
     * Waits 300 ms, then re-posts itself every 300 ms until the list is idle. If the target row is
     * not laid out, findViewByPosition returns null and no guide is shown. The hand animation
     * starts 500 ms after the highlight appears.
     */
    private void showGuideAt(final int position) {
        hintText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActivityIsDestroyed()) {
                    return;
                }
                // retry until the list has stopped scrolling
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    showGuideAt(position);
                    return;
                }
                try {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    final View view = layoutManager.findViewByPosition(position);

                    if (view == null) {
                        return;
                    }

                    guideView = HGuideView.builder(XYQListActivity.this).addHighLightGuidView(view).setHighLightStyle(0);
                    guideView.show();
                    guideView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isActivityIsDestroyed()) {
                                return;
                            }
                            handsUtil.playHands(view, guideView);
                        }
                    }, 500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    /**
     * The video ad manager is built on the first switch to "视频" and loads ads only if it has a
     * configured ad. Later switches reuse it, and every other channel goes back to the default
     * manager.
     */
    private void selectAdManager() {
        boolean isVideoChannel = channelName.equals("视频");
        if (isVideoChannel && videoAdManager == null) {
            videoAdManager = new ListAdManager(this, "videoList");
            if (videoAdManager.hasConfigAd()) {
                videoAdManager.loadAd(null);
            }
            currentAdManager = videoAdManager;
            return;
        }

        if (isVideoChannel) {
            currentAdManager = videoAdManager;
            return;
        }

        currentAdManager = defaultAdManager;
    }

    /**
     * The come-in counter stops at 2. A missing value counts as 0 and is saved as "1", then "2",
     * then no longer written. The refresh tip is scheduled for 7 seconds later only while the
     * refresh button has never been used.
     */
    private void recordComeIn() {
        String hasRefreshPara = CCXUtil.getPara("NEWS_HAS_USE_REFRESH", this);
        String hasComeInNumStr = CCXUtil.getPara("XYQ_HAS_COME_IN_NUM", this);
        int hasComeInNum = TextUtils.isEmpty(hasComeInNumStr) ? 0 : Integer.valueOf(hasComeInNumStr);
        if (TextUtils.isEmpty(hasRefreshPara)) {
            tipEnabled = true;
            tipImage.postDelayed(() -> showRefreshTip(), 7 * 1000);
        }
        if (hasComeInNum < 2) {
            CCXUtil.savePara(this, "XYQ_HAS_COME_IN_NUM", String.valueOf(hasComeInNum + 1));
        }
    }

    /**
     * Called both from applyListData and from the guide dialog's button. Whichever happens last
     * (data arriving or the click) triggers the scroll. Clearing pendingScroll keeps it to a
     * single scroll.
     */
    private synchronized void tryScrollToHighlight() {
        if (swipeRefreshLayout.getIsRealRefreshing()) {
            return;
        }

        if (guide_state != 2) {
            return;
        }

        int highlightPosition = findHighlightPosition();
        // Needs a third highlighted post. With fewer than three, findHighlightPosition returns -1
        // and pendingScroll stays set for a later response.
        if (pendingScroll && highlightPosition >= 0) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    smoothScroller.setTargetPosition(highlightPosition);
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    layoutManager.startSmoothScroll(smoothScroller);

                    showGuideAt(highlightPosition);
                }
            }, 30);
            pendingScroll = false;
        }
    }

    /**
     * Each character of Buttons is one title-bar action. Example "abc": three icons go to btn3,
     * btn2 and btn1, tagged 'a', 'b', 'c'. Example "abcd": hasMore is true, and an 'm' icon is
     * inserted at index 2, giving five entries. The slots then get a, b and the 'm' icon, with the
     * third tag set to 'm'.
     */
    private void bindTitleButtons(XYQList listData) {
        String buttons = listData.Buttons;
        if (!TextUtils.isEmpty(titleButtons) || TextUtils.isEmpty(buttons)) {
            return;
        }

        buttonProvider = new XYQActionProvider(this, buttons);
        List<Integer> btnImgs = new ArrayList<>();
        char[] chars = buttons.toCharArray();
        boolean hasMore = chars.length > 3;
        for (char ch : chars) {
            btnImgs.add(buttonProvider.getMenuIconRes(this, ch, hasMore));
        }

        // Only exactly four codes get the inserted 'm' icon. With five or more, slot three keeps
        // the third code's icon but is still tagged 'm'.
        if (btnImgs.size() == 4) {
            btnImgs.add(2, buttonProvider.getMenuIconRes(this, 'm', hasMore));
        }

        int btns = btnImgs.size();
        int[] imgBtns = new int[]{R.id.btn3, R.id.btn2, R.id.btn1};
        for (int i = 0; i < btns && i < 3; i++) {
            setTitleBarImageBtnRes(imgBtns[i], btnImgs.get(i));
            setTitleBarImageBtnTag(imgBtns[i], i == 2 && btns > 3 ? 'm' : chars[i]);
        }
        titleButtons = buttons;
    }

    /**
     * Any exception is caught and printed, so a bad response leaves the list as it was without
     * crashing.
     */
    private void applyListData(XYQList listData) {
        try {
            swipeRefreshLayout.setRealRefreshing(false);
            if (listData == null) {
                return;
            }

            bindTitleButtons(listData);

            // 加载 channels
            if (listData.Of_channels != null && !listData.Of_channels.isEmpty()) {
                // copyChannels receives the current channelName, and the curtain is resized after
                // layout so it uses the grid container's measured height.
                channels = listData.copyChannels(channelName);
                channelAdapter.setChannels(channels);

                channelGridView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityIsDestroyed()) {
                            return;
                        }
                        curtainView.refresh(((View) channelGridView.getParent()).getHeight());
                    }
                });
            }

            // noMoreData is decided only by the first response into an empty list.
            if (articleAdapter.getItemCount() == 0 && !TextUtils.isEmpty(listData.No_more_history)) {
                noMoreData = true;
            }

            if (!TextUtils.isEmpty(listData.No_more_history)) {
                noMoreHistory = true;
            }

            int preCount = articleAdapter.getItemCount();
            // A page with fewer than five posts, or no list at all, turns load-more off. For
            // example, 3 posts disable it.
            if (listData.Of_list == null || listData.Of_list.size() < 5) {
                swipeRefreshLayout.setLoadmoreEnable(false);
            }

            // Non-refreshable data hides the header and sets lastReadPosition to -1 before
            // getUIData builds the items.
            if (listData.canRefresh()) {
                setOverlayVisible(true);
                recordComeIn();
                swipeRefreshLayout.setRefreshEnable(true);
            } else {
                setOverlayVisible(false);
                swipeRefreshLayout.setRefreshEnable(false);
                listData.lastReadPosition = -1;
            }

            boolean showAd = false;
            // Ads are inserted only outside user-selected channels and only if the current ad
            // manager has a configured ad.
            if (TextUtils.isEmpty(channelName) || !channelName.startsWith(USER_SELECT_CHANNEL_PREFIX)) {
                if (getListAdManager().hasConfigAd()) {
                    showAd = true;

                }
            }

            // Prepend (new content at the top) when insetType is 0 and one of these holds: the
            // list is empty with history exhausted, history still remains, or
            // swipeRefreshLayout.t() is true. Otherwise the page is appended after the existing
            // items.
            if (listData.insetType == 0 &&
                    ((preCount == 0 && noMoreHistory) || !noMoreHistory || swipeRefreshLayout.t())) {
                articleAdapter.prependItems(xyqManager.getUIData(listData, false, showAd));
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                swipeRefreshLayout.n();
                swipeRefreshLayout.m();
            } else {
                swipeRefreshLayout.m();
                swipeRefreshLayout.n();

                if (listData.Of_list != null && !listData.Of_list.isEmpty()) {
                    // existsData tells getUIData whether items are already on screen.
                    boolean existsData = preCount > 0;
                    articleAdapter.appendItems(xyqManager.getUIData(listData, existsData, showAd));
                } else if (TextUtils.isEmpty(channelName) || !channelName.startsWith(USER_SELECT_CHANNEL_PREFIX)) {
                    // 没有更多数据
                    showTipsToastLong("没有更多数据了！");
                    swipeRefreshLayout.setLoadmoreEnable(false);
                }

                // A first page starts at the top. Later non-empty pages scroll down by the loading
                // height after 10 ms, so the newly appended items come into view.
                if (preCount == 0) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                } else if (listData.Of_list != null && !listData.Of_list.isEmpty()) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollBy(0, swipeRefreshLayout.getLoadingHeight(), new AccelerateInterpolator());
                        }
                    }, 10);
                }
            }

            dismissProgressDialog();

            stopRoundLoading(loadingIcon);

            // Runs last so the highlight search sees the items just added.
            tryScrollToHighlight();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The event's obj is cast directly to a long post id.
     */
    private void onAddArticleFlower(CCXEvent event) {
        Message eventMessage = event.getMessage();
        long ofId = (long) eventMessage.obj;
        articleAdapter.addFlowerFavicon(ofId, false);
    }

    /**
     * Slides 50 px left and back with overshoot, 500 ms per leg, reversing for up to 5000 repeats.
     */
    private TranslateAnimation createShakeAnimation() {
        TranslateAnimation translate = new TranslateAnimation(0, -50, 0, 0);
        translate.setInterpolator(new OvershootInterpolator());
        translate.setDuration(500);
        translate.setRepeatCount(5000);
        translate.setRepeatMode(TranslateAnimation.REVERSE);
        return translate;
    }

    // position of the third highlighted article, or -1
    private int findHighlightPosition() {
        List<Object> list = (List) articleAdapter.getItems();
        if (list == null || list.isEmpty()) {
            return -1;
        }
        int size = list.size();
        int count = 0;
        for (int i = 0; i < size; i++) {
            Object object = list.get(i);
            if (!(object instanceof XYQListData)) {
                continue;
            }
            XYQListData data = (XYQListData) object;
            if (data.isArticle() && !TextUtils.isEmpty(data.Highlight) && ++count == 3) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The grid is inflated detached and handed to curtainView. A click closes the curtain, resets
     * paging and picks the ad manager at once. The list is cleared 500 ms later, after the curtain
     * animation.
     */
    private void initChannelGrid() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.item_my_channel, null);

        channelAdapter = new MyChannelAdapter(this);
        channelGridView = (GridView) view.findViewById(R.id.gridView);
        channelGridView.setAdapter(channelAdapter);

        channelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                curtainView.onRopeClick();

                NewsChannel channel = channelAdapter.getItem(position);

                resetChannelState();

                channelName = channel.getChannel_name();

                selectAdManager();

                // The "推荐" channel is shown under the default title.
                setTitleBarTitle(channelName.equals("推荐") ? "心友圈" : channelName);

                channelGridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityIsDestroyed()) {
                            return;
                        }
                        switchChannel(channel);
                    }
                }, 500);
            }
        });

        curtainView.setView(view);
    }

    /**
     * The first request sends an empty type and last id 0, so it asks for the newest page of
     * INITIAL_CHANNEL.
     */
    private void loadInitialData() {
        GSYVideoManager.releaseAllVideos();
        channelName = INITIAL_CHANNEL;
        xyqManager.getNewData(this, true, "", channelName, 0);
    }

    /**
     * Registers for the GeneralEvent bus handled in onEvent. onPreDestroy unregisters it.
     */
    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initArticleList() {
        articleAdapter = new ArticleHomeAdapter(this);
        recyclerView.setAdapter(articleAdapter);
        disableItemAnimations(recyclerView);

        RecyclerView.LayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);

        smoothScroller = new CenterSmoothScroller(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastDy;

            boolean isSlideToBottom(RecyclerView recyclerView) {
                if (recyclerView == null) return false;
                // The bottom is reached when the visible extent plus the offset covers the full
                // scroll range.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                        >= recyclerView.computeVerticalScrollRange())
                    return true;
                return false;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                CurtainView curtainView = XYQListActivity.this.curtainView;
                // Any scroll while the curtain is open only closes the curtain, and the event is
                // consumed.
                if (curtainView != null && curtainView.isOpen && newState != RecyclerView.SCROLL_STATE_IDLE) {
                    curtainView.onRopeClick();
                    return;
                }
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (lm == null) {
                    return;
                }

                LinearLayoutManager hlm = (LinearLayoutManager) lm;
                int fvlp = hlm.findFirstVisibleItemPosition();
                int lvlp = hlm.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling stops, the visible rows are rebound. For example, rows 3 to 7
                    // give notifyRangeChanged(3, 5).
                    if (lvlp != 0) {
                        articleAdapter.notifyRangeChanged(fvlp, lvlp - fvlp + 1);
                    }
                }

                // Load-more fires only at the bottom after a downward drag (lastDy > 0). Resetting
                // lastDy afterwards means each trigger needs new downward movement.
                if (isSlideToBottom(recyclerView) && !swipeRefreshLayout.s() && lastDy > 0) {
                    if (swipeRefreshLayout.q()) {
                        swipeRefreshLayout.h();
                    }
                }

                lastDy = 0;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll step lets VideoPlayerHelper release players that left the screen.
                VideoPlayerHelper.releaseOffscreen(recyclerView, articleAdapter, XYQListActivity.this);
                lastDy = dy;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.j() {

            @Override
            public void a(float mPullHeadHeightRatio, int seq) {
            }

            @Override
            public void b(float mPullFootHeightRatio, int seq) {
            }

            // With history exhausted, load-more requests newer data of type "X" after the last
            // article. Otherwise it pages back through history from that id.
            @Override
            public void onLoading() {
                swipeRefreshLayout.n();
                swipeRefreshLayout.setRealRefreshing(true);
                GSYVideoManager.releaseAllVideos();
                if (noMoreHistory) {
                    xyqManager.getNewData(XYQListActivity.this, false, "X", channelName, articleAdapter.getLastArticleId());
                } else {
                    xyqManager.requestHistory(articleAdapter.getLastArticleId(), channelName, XYQListActivity.this, false);
                }
            }

            @Override
            public void onRefresh() {
                swipeRefreshLayout.m();
                swipeRefreshLayout.setRealRefreshing(true);
                GSYVideoManager.releaseAllVideos();
                MobclickAgent.onEvent(XYQListActivity.this, "event_target_total_refresh_count_from_xyq_list");
                // Type is "" for an empty list, "N" while the guide waits to scroll, and "X"
                // otherwise.
                String type = articleAdapter.getItemCount() == 0 ? "" : pendingScroll ? "N" : "X";
                xyqManager.getNewData(XYQListActivity.this, false, type, channelName, articleAdapter.getLastArticleId());
            }
        });
    }

    /**
     * Shows the tip only if the activity is alive and refresh was never used. tipEnabled is
     * cleared either way.
     */
    private void showRefreshTip() {
        String hasUsed = CCXUtil.getPara("NEWS_HAS_USE_REFRESH", XYQListActivity.this);
        if (!isActivityIsDestroyed() && TextUtils.isEmpty(hasUsed)) {
            tipImage.setVisibility(View.VISIBLE);
            tipImage.setAnimation(createShakeAnimation());
            tipImage.getAnimation().startNow();
        }
        tipEnabled = false;
    }

    /**
     * Clears the old channel's items before the layout's i() call, the same call
     * scrollToTopAndRefresh makes.
     */
    private void switchChannel(NewsChannel channel) {
        channelAdapter.setSelectedChannel(channel);
        articleAdapter.clearItems();
        swipeRefreshLayout.i();
    }

    /**
     * channelName is blanked here. Callers must set the new name before selectAdManager, which
     * reads it.
     */
    private void resetChannelState() {
        noMoreHistory = false;
        channelName = "";
        swipeRefreshLayout.setLoadmoreEnable(true);
    }

    @Override
    @AfterViews
    void afterViews() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(26);

        super.afterViews();

        currentAdManager = defaultAdManager = listAdManager;

        MobclickAgent.onEvent(this, "event_target_xyq_display_count");

        initCustomTitleBar(TextUtils.isEmpty(INITIAL_CHANNEL_TITLE) ? "心友圈" : INITIAL_CHANNEL_TITLE, true, -1, -1, -1, false);

        selectTypeWindow = new SelectArticleTypeWindow(this);

        selectTypeWindow.init();
        selectTypeWindow.showTreeHole();
        initArticleList();
        setOverlayVisible(true);
        initChannelGrid();
        progressBar.show();
        loadInitialData();
    }

    /**
     * Users whose profile is not filled get the fill-info dialog instead of the menu.
     */
    public void showChannelMenu() {
        if (UserUtil.theUserInfoIsFilled()) {
            selectTypeWindow.showAsDropDown(getSupportActionBar().getCustomView());
        } else {
            UserUtil.showFillUserInfoDialog(this);
        }
    }

    public void addArticle(View view) {
        MobclickAgent.onEvent(this, "event_target_click_publish_article_from_xyq_list");

        AddArticleActivity_.intentFromContext(this).start();

        selectTypeWindow.dismiss();
    }

    public void addThirdArticle(View view) {
        MobclickAgent.onEvent(this, "event_target_click_publish_third_article_from_xyq_list");
        PublishThirdArticleActivity_.builderForContext(this).start();
        selectTypeWindow.dismiss();
    }

    public void addTreeHoleArticle(View view) {
        MobclickAgent.onEvent(this, "event_target_click_tree_hole_from_xyq_list");

        AddArticleActivity_.intentFromContext(this).anonymous(true).start();

        selectTypeWindow.dismiss();
    }

    public void say(View view) {
        MobclickAgent.onEvent(this, "event_target_click_publish_mood_from_xyq_list");
        PublishMoodActivity_.intentFor(this).start();

        selectTypeWindow.dismiss();
    }

    @Override
    public void shareOF(View view) {
        MobclickAgent.onEvent(this, "event_target_click_share_from_of_list");
        shareManager.showShareDialog(swipeRefreshLayout, view.getTag());
    }

    /**
     * When xyqManager finds a local draft for the post, the prompt says the draft will be deleted
     * too. The dialog's listener then sends the request.
     */
    public void deleteArticle(View view) {
        MobclickAgent.onEvent(this, "event_target_click_delete_xyq_from_xyq_list");

        XYQListData data = (XYQListData) view.getTag();

        Article draft = xyqManager.hasDraftThisArticle(data);
        String tip = draft != null ? "确定删除该长文以及该长文对应的草稿？" : "确定删除该心友圈？";

        new CCXDialog(XYQListActivity.this, new DeleteClickListener(this, data, draft), tip, false).show();
    }

    @Override
    public void onItemClick(View view) {
    }

    @Override
    public void clickRight(View view) {
        buttonProvider.handleMenuClick(view);
    }

    @Override
    public ArticleHomeAdapter getAdapter() {
        return articleAdapter;
    }

    /**
     * Switched by selectAdManager when the channel changes. applyListData asks it whether ads are
     * configured.
     */
    @Override
    public ListAdManager getListAdManager() {
        return currentAdManager;
    }

    @Override
    public boolean isScrolling() {
        return recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * Ignored after destroy. Otherwise it stops every loading indicator, and an empty
     * user-selected channel shows a placeholder explaining deleted articles.
     */
    @Override
    public void onError(int errCode, String errMessage) {
        if (isActivityIsDestroyed()) {
            return;
        }

        if (!TextUtils.isEmpty(INITIAL_CHANNEL) &&
                INITIAL_CHANNEL.startsWith(USER_SELECT_CHANNEL_PREFIX) && articleAdapter.getItemCount() == 0) {
            EmptyBean empty = new EmptyBean("被删除的精品美文将不会展示和计算数量");
            articleAdapter.addItem(empty);
        }

        progressBar.dismiss();
        swipeRefreshLayout.n();
        swipeRefreshLayout.m();
        swipeRefreshLayout.setRealRefreshing(false);
        if (!TextUtils.isEmpty(errMessage)) {
            showToastLong(errMessage, 1);
        }

        stopRoundLoading(loadingIcon);
    }

    /**
     * No_new_rank is stored on TargetMainActivity before any further work. When welcome data is
     * needed, the list is applied from either branch of that callback, so a welcome failure still
     * shows the page.
     */
    @Override
    public void onSuccess(XYQList listData) {
        if (isActivityIsDestroyed()) {
            return;
        }
        TargetMainActivity.pendingSource = listData.No_new_rank;
        if (listData.needRequestWelcomeData()) {
            newUserManager.getXYQWelcome(new IDataCallBack<WelcomeItem>() {
                @Override
                public void onSuccess(@Nullable WelcomeItem welcomeInfo) {
                    listData.welcomeInfo = welcomeInfo;
                    applyListData(listData);
                }

                @Override
                public void onError(int i, String s) {
                    applyListData(listData);
                }
            });

            return;
        }

        applyListData(listData);
    }

    public void refreshByLastPosition(View view) {
        MobclickAgent.onEvent(this, "event_target_refresh_xyq_by_last_postion");
        scrollToTopAndRefresh();
    }

    /**
     * AndroidAnnotations runs this on the UI thread. The 50 ms delay lets the jump to the top
     * finish before the layout's i() call.
     */
    @UiThread
    void scrollToTopAndRefresh() {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.i();
            }
        }, 50);
    }

    /**
     * The first use hides the shaking tip and stores NEWS_HAS_USE_REFRESH, so the tip never
     * returns. While the loading icon spins, further taps are ignored.
     */
    public void refreshXYQ(View view) {
        MobclickAgent.onEvent(this, "event_target_refresh_xyq_by_btn");
        if (tipImage.getVisibility() == View.VISIBLE) {
            tipImage.clearAnimation();
            tipImage.setVisibility(View.GONE);
            CCXUtil.savePara(this, "NEWS_HAS_USE_REFRESH", "1");
        }

        if (isRoundLoading(loadingIcon)) {
            return;
        }

        startRoundLoading(loadingIcon);

        scrollToTopAndRefresh();
    }

    public void onEvent(GeneralEvent event) {
        // An id of 0 is skipped.
        if (event == GeneralEvent.EVENT_ARTICLE_INNER_COMMENT_CHANGED) {
            Message eventMessage = event.getMessage();
            long ofID = (long) eventMessage.obj;

            if (ofID == 0) {
                return;
            }

            articleAdapter.addInnerComment(ofID);

        } else if (event == GeneralEvent.EVENT_ARTICLE_OUTER_COMMENT_CHANGED) {
            Message outerCommentChangedMsg = event.getMessage();
            long ofId = (long) outerCommentChangedMsg.obj;
            articleAdapter.addComment(ofId);
        } else if (event == GeneralEvent.EVENT_ARTICLE_ATTENTION_OR_FAVOUR_CHANGED) {
            Message eventMessage = event.getMessage();
            XYQListData data = (XYQListData) eventMessage.obj;
            articleAdapter.updateFavour(data);
        } else if (event == GeneralEvent.EVENT_ARTICLE_TOGGLE_FAVOUR_CHANGED) {
            Message eventMessage = event.getMessage();
            String favour = (String) eventMessage.obj;
            articleAdapter.incrementFavour(favour);
        } else if (event == GeneralEvent.EVENT_MODIFY_ALBUM_COMMENT_SUCCESS ||
                event == GeneralEvent.EVENT_MODIFY_COMMENT_SUCCESS) {

            Message modifySuccessMessage = event.getMessage();
            ModifyComment mc = (ModifyComment) modifySuccessMessage.obj;

            String commentType = mc.type;

            // A type of "N", "R" or "NR" is URL-decoded, because "NR".contains matches each of
            // them. The adapter key joins type and id, for example "N" with id 12 gives "N12".
            if (TextUtils.isEmpty(commentType)) {
                return;
            }

            String comment = mc.Comment;
            if ("NR".contains(commentType)) {
                try {
                    comment = URLDecoder.decode(mc.Comment);
                } catch (Exception ignored) {
                }
            }
            String key = commentType + mc.Comment_id;
            articleAdapter.updateOfComment(key, comment);
        } else if (event == GeneralEvent.EVENT_ADD_ARTICLE_SUCCESS) {
            // A post added while viewing a specific channel other than "推荐" resets the screen to
            // the default feed before refreshing.
            if (!TextUtils.isEmpty(channelName) && !TextUtils.equals(channelName, "推荐")) {
                INITIAL_CHANNEL = null;
                resetChannelState();
                setTitleBarTitle("心友圈");
                channelAdapter.setSelectedChannel(null);
                articleAdapter.clearItems();
                swipeRefreshLayout.setRefreshEnable(true);
                setOverlayVisible(true);
            }
            scrollToTopAndRefresh();
        } else if (event == GeneralEvent.EVENT_ARTICLE_DELETED) {
            Message eventMessage = event.getMessage();
            XYQListData data = (XYQListData) eventMessage.obj;
            // removeArticle returns the adapter's matching item, or null. xyqManager is told only
            // when one was removed.
            data = articleAdapter.removeArticle(data);
            if (data != null) {
                xyqManager.toggleRemoveItem(data);
            }
        } else if (event == GeneralEvent.EVENT_MODIFY_ARTICLE_SUCCESS) {
            Message eventMessage = event.getMessage();
            AddArticleRequest request = (AddArticleRequest) eventMessage.obj;
            articleAdapter.updateArticleDetail(request.getOfId(), request.Title, request.Image, request.Background, request.Content);
        } else if (event == GeneralEvent.EVENT_DELETE_COMMENT_SUCCESS) {
            Message eventMessage = event.getMessage();
            int type = eventMessage.arg1;
            NewsComments comments = (NewsComments) eventMessage.obj;
            long ofId = comments.Of_ID;
            articleAdapter.subtractComments(ofId, type);
        } else if (event == GeneralEvent.EVENT_ADD_ARTICLE_FLOWER) {
            onAddArticleFlower(event);
        } else if (event == GeneralEvent.EVENT_REFRESH_XYQ_ITEM) {
            Message eventMessage = event.getMessage();
            int position = eventMessage.arg1;
            // Positions past the end are ignored, so a stale position cannot hit
            // notifyItemChanged.
            if (position >= articleAdapter.getItemCount()) {
                return;
            }

            articleAdapter.notifyItemChanged(position);
        } else if (event == GeneralEvent.EVENT_REFRESH_REWARD_USERS) {
            Message eventMessage = event.getMessage();
            PostRewardResult rewardResult = (PostRewardResult) eventMessage.obj;
            articleAdapter.addFlowerFavicon(rewardResult.ofID, true);
        }
    }

    public void toWelcome(View view) {
        MobclickAgent.onEvent(this, "event_to_welcome_from_of_list");
        WelcomeNewUserActivity_.intentBuilder(this).start();
    }

    /**
     * Full-screen video and a visible guide consume the back press first.
     */
    @Override
    public void onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }

        if (guideView != null && guideView.isShowing()) {
            return;
        }
        // The guide is offered once: only when the first page had no history and
        // HAS_POST_READ_STATUS is unset. In any named channel other than "推荐", back just leaves.
        if (noMoreData && TextUtils.isEmpty(CCXUtil.getPara("HAS_POST_READ_STATUS", this))) {
            boolean emptyChannel = TextUtils.isEmpty(channelName);
            if ((!emptyChannel && !channelName.equals("推荐")) || (!emptyChannel && channelName.startsWith(USER_SELECT_CHANNEL_PREFIX))) {
                super.onBackPressed();
                return;
            }
            // Starts the guide: pendingScroll makes the refresh use type "N", and guide_state 1
            // waits for the dialog click that sets 2.
            noMoreData = false;
            pendingScroll = true;
            swipeRefreshLayout.i();
            guide_state = 1;
            MobclickAgent.onEvent(this, "event_show_xyq_guide_dialog_count");
            CCXDialog guideDialog = new CCXDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(XYQListActivity.this, "event_click_xyq_guide_dialog_known_count");
                    guide_state = 2;
                    tryScrollToHighlight();
                }
            }, R.drawable.icon_text_have_a_try,
                    "您可以点击文章标题，阅读心友们发表的文章哦！\n上下滑动心友圈列表，还可以拉取海量心友的新作品呢！\n赶快试试吧！",
                    true).setCanceledOnTouchOutside_(false).setSupportBackKey(false);
            guideDialog.show();
            guideDialog.setContentColor(getResources().getColor(R.color.v2_color_7));
            guideDialog.setSubContent("注:本提示只会出现一次");
            guideDialog.setTitle("您还没阅读一篇文章哦！");
        } else {
            // When this is the only tracked activity, a press more than 1500 ms after the last one
            // refreshes. A quicker second press opens the main tab screen and finishes. Example:
            // presses at 0 ms and 1000 ms refresh, then leave.
            int subActivities = ActivityManager.getSXActivityManager().getCount();
            if ((System.currentTimeMillis() - last_time) > 1500 && subActivities == 1) {
                refreshXYQ(null);
            } else if (subActivities == 1) {
                if (UserUtil.isNewTabUser()) {
                    TabMainActivity_.getIntentBuilder(this).start();
                } else {
                    TargetMainActivity_.createIntentBuilder(this).start();
                }
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        }

        last_time = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // Both ad managers are recycled. The video one exists only if "视频" was ever opened.
        GSYVideoManager.releaseAllVideos();
        quitAppActionManager.toggleRequestBackAction(null);
        articleAdapter.getItems().clear();
        if (defaultAdManager != null) {
            defaultAdManager.recycle();
        }
        if (videoAdManager != null) {
            videoAdManager.recycle();
        }
        super.onDestroy();
    }

    /**
     * Pausing cancels a running tip animation and clears tipEnabled, so onResume may schedule the
     * tip again.
     */
    @Override
    protected void onPause() {
        super.onPause();

        tipEnabled = false;
        Animation animation = tipImage.getAnimation();
        if (animation != null) {
            animation.cancel();
            tipImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        VideoPlayerHelper.releaseIfNotInVideoActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String hasUsed = CCXUtil.getPara("NEWS_HAS_USE_REFRESH", XYQListActivity.this);
        // Shows the tip 1500 ms after resuming, but only if refresh has still never been used and
        // the screen has not paused again.
        if (TextUtils.isEmpty(hasUsed) && !tipEnabled) {
            tipImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String hasUsed = CCXUtil.getPara("NEWS_HAS_USE_REFRESH", XYQListActivity.this);
                    if (!isActivityIsPause() && TextUtils.isEmpty(hasUsed)) {
                        tipImage.setVisibility(View.VISIBLE);
                        tipImage.setAnimation(createShakeAnimation());
                        tipImage.getAnimation().startNow();
                    }
                }
            }, 1500);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // Result 4500 carries the chosen GroupItem in the "data" extra. The post shared is the one
        // shareManager holds.
        if (requestCode == 4500) {
            GroupItem groupItem = (GroupItem) data.getSerializableExtra("data");
            xyqManager.shareXyqToXxz(new IDataCallBack<Map<String, Object>>() {
                @Override
                public void onSuccess(Map<String, Object> stringObjectMap) {
                    showTipsToastLong("分享成功");
                }

                @Override
                public void onError(int i, String s) {
                    // Codes up to 200 with a message get a warning toast. Anything else gets a
                    // dialog.
                    if (i <= 200 && !TextUtils.isEmpty(s)) {
                        showWarnToastLong(s);
                    } else {
                        new CCXDialog(XYQListActivity.this, null, R.drawable.icon_text_known_, s, true).show();
                    }
                }
            }, groupItem.getId(), shareManager.getOfId());
        }
    }

    /**
     * Static listener that holds the activity, the post and its draft (null when none). The tap
     * handler shows progress and sends the remove request with this listener passed to the
     * callback.
     */
    static class DeleteClickListener implements View.OnClickListener {
        final XYQListActivity activity;
        final XYQListData data;
        final Article article;

        DeleteClickListener(XYQListActivity activity, XYQListData data, Article article) {
            this.activity = activity;
            this.data = data;
            this.article = article;
        }

        @Override
        public void onClick(View v) {
            activity.progressBar.show();
            // Users with small ids send the "I" action; everyone else sends "D" and also drops local draft media
            if (UserUtil.getCurrentUserID() <= 50L) {
                activity.xyqManager.deleteXYQItem(new RemoveItemCallback(DeleteClickListener.this), new XYQRemoveActionRequest(data.Of_id, "I"));
            } else {
                activity.xyqManager.deleteXYQItem(new DeleteDraftCallback(DeleteClickListener.this), new XYQRemoveActionRequest(data.Of_id, "D"));
            }
        }
    }
}
