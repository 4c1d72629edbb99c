/*
 * Shows a pull-to-refresh list of news for one news type, with an optional channel picker in a
 * pull-down curtain. afterViews rejects users who are not target users, loads list ads on a
 * background thread, and then runs loadData on the UI thread to build the title, refresh hint,
 * list, channel grid and title bar. A header refresh asks newsManager for fresh news, and
 * onNewsLoaded then shows page 0 of what the manager holds. A footer refresh appends the next
 * page, and a channel switch or a new intent clears the list and starts a header refresh again.
 * The fields newsType, channelName and pageIndex are shared state; onDestroy nulls most
 * collaborators, so later callbacks check for null or destruction first.
 */
package com.prinomex.ui;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.GroupItem;
import com.prinomex.bean.ToolItem;
import com.prinomex.dao.News;
import com.prinomex.dao.NewsChannel;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ActivityManager;
import com.prinomex.manager.ListAdManager;
import com.prinomex.manager.NewsManager;
import com.prinomex.manager.NewsSettingManager;
import com.prinomex.manager.ShareManager;
import com.prinomex.ui.adapter.MyChannelAdapter;
import com.prinomex.ui.adapter.NewsAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.CurtainView;
import com.prinomex.ui.provider.NewsActionProvider;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_health_news)
public class NewsActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {

    @ViewById
    CurtainView curtainView;
    @ViewById
    ImageView loadingView;
    @ViewById
    ImageView refreshHintView;
    @ViewById
    TextView emptyView;
    @ViewById
    View hintLayout;
    @ViewById
    ListView newsListView;
    @ViewById
    View refreshLogo;
    @ViewById
    PullToRefreshView pullToRefreshView;

    @Bean
    NewsAdapter newsAdapter;
    @Bean
    ShareManager shareManager;
    /**
     * Created only in setupChannelGrid, so it stays null for news types 2 and 3; refreshChannels
     * and onRestart rely on that.
     */
    MyChannelAdapter myChannelAdapter;
    @Bean
    NewsManager newsManager;
    @Bean
    NewsSettingManager newsSettingManager;
    /**
     * Null or empty means no channel is chosen; switchChannel maps the recommend channel to null,
     * and onNewIntent resets it to an empty string.
     */
    @Extra
    String channelName;
    @Extra
    String title;
    @Extra
    ToolItem toolItem;
    /**
     * Types 2 and 3 have no channel grid or category button; types 0 and 1 build their titles from
     * the channel name.
     */
    @Extra
    int newsType;

    /**
     * True only when a user is logged in and their news message is non-empty; with no user the
     * content falls back to an empty string, giving false.
     */
    private boolean hasUnreadNotice() {

        User currentUser = UserUtil.getCurrentUser();
        String noticeContent = UserUtil.getCurrentUser() == null ? "" : currentUser.getNews_message();

        return !TextUtils.isEmpty(noticeContent);
    }

    /**
     * btn2 shows the notice icon (marked when unread), btn1 the more menu and btn3 the channel
     * setup. -1 is passed in place of a drawable for the buttons a mode does not use.
     */
    private void updateTitleBarButtons() {

        // 公告
        int noticeResId = hasUnreadNotice() ? R.drawable.v2_action_new_news_notice : R.drawable.v2_action_news_notice;
        setTitleBarImageBtnRes(R.id.btn2, noticeResId);

        setTitleBarImageBtnRes(R.id.btn1, R.drawable.v2_action_more);
        // Types 2 and 3 have no channels, so btn3 gets -1; when opened from a tool item, all three
        // buttons get -1.
        if (newsType == 2 || newsType == 3) {
            setTitleBarImageBtnRes(R.id.btn3, -1);
        } else if (toolItem != null) {
            setTitleBarImageBtnRes(R.id.btn1, -1);
            setTitleBarImageBtnRes(R.id.btn2, -1);
            setTitleBarImageBtnRes(R.id.btn3, -1);
        } else {
            setTitleBarImageBtnRes(R.id.btn3, R.drawable.v2_action_category_set);
        }
    }

    /**
     * Builds the channel grid inside the curtain. A tap toggles the curtain, shows the new title
     * at once, and switches the list 500 ms later.
     */
    private void setupChannelGrid() {

        if (newsType == 2 || newsType == 3) {
            return;
        }

        View rootView = LayoutInflater.from(this).inflate(R.layout.item_my_channel, null);
        myChannelAdapter = new MyChannelAdapter(this);
        channelGrid = (GridView) rootView.findViewById(R.id.gridView);
        channelGrid.setAdapter(myChannelAdapter);
        channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                curtainView.onRopeClick();

                final NewsChannel channel = myChannelAdapter.getItem(position);

                channelName = channel.getChannel_name();
                updateTitle();

                channelGrid.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The delayed switch can run after the activity has finished, so it stops
                        // here in that case.
                        if (isActivityIsDestroyed()) {
                            return;
                        }
                        switchChannel(channel);
                    }
                }, 500);
            }
        });
        curtainView.setView(rootView);
        // Fills the grid right away, so it runs only after the adapter and channelGrid are
        // assigned above.
        refreshChannels();
    }

    /**
     * Runs on every loadData. When the list already has the adapter, as after onNewIntent changes
     * type, the old items are cleared instead of setting the adapter again.
     */
    private void setupNewsList() {
        newsAdapter.setListAdManager(adManager);
        newsAdapter.setLoadImageType(newsSettingManager.isNeedLoadImage(this, newsType));

        if (newsListView.getAdapter() != null) {
            newsAdapter.clearData();
        } else {
            newsListView.setAdapter(newsAdapter);
        }
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.isAllowDisplayHeader(true);
        // The footer stays off until updateFooterVisibility finds more pages.
        pullToRefreshView.isAllowDisplayFooter(false);
        // Opening the header is also how switchChannel, refreshChannels and refreshNews start a
        // reload through onHeaderRefresh.
        pullToRefreshView.openRefreshView();
        pullToRefreshView.setRefreshLogoBg(refreshLogo);
    }

    /**
     * Marks the channel in the grid, empties the list, and opens the refresh header so the new
     * channel is requested.
     */
    private void switchChannel(NewsChannel channel) {
        myChannelAdapter.setSelectedChannel(channel);
        newsAdapter.setData(null, null, 0);
        // channelName was just set from the tapped channel; the recommend channel is stored as
        // null, the same value used when no channel is chosen.
        if (channelName.equals(getString(R.string.news_recommend))) {
            channelName = null;
        }
        pullToRefreshView.openRefreshView();
    }

    /**
     * The positive button carries the cancel text and only dismisses. The negative button carries
     * the confirm text and opens the video detail.
     */
    private void showWifiWarningDialog(final News news) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tips_title);
        builder.setMessage(R.string.tips_watch_video_no_wifi);

        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.tips_btn_yes_1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                VideoDetailActivity_.intentBuilder(NewsActivity.this).withNewsId(news.getNews_id()).start();
            }
        });

        builder.show();
    }

    /**
     * The progress bar shown here is dismissed in refreshChannels.
     */
    private void requestChannelsIfNeeded() {
        if (newsSettingManager.isNeedRequestChannelOnFirstComeIn(newsType)) {
            progressBar.show();
            newsSettingManager.requestSettings(this, newsType);
        }
    }

    /**
     * Tool items of type "U" or "C" hide the hint area entirely. For everything else, the hint
     * depends on two stored values: whether refresh was ever used, and a visit count kept per news
     * type.
     */
    private void showRefreshHint() {
        if (toolItem != null && (toolItem.Type.equals("U") || toolItem.Type.equals("C"))) {
            hintLayout.setVisibility(View.GONE);
            return;
        } else {
            hintLayout.setVisibility(View.VISIBLE);
        }

        String hasUseRefresh = CCXUtil.getPara("NEWS_HAS_USE_REFRESH", this);

        String comeInNumStr = CCXUtil.getPara("NEWS_HAS_COME_IN_NUM" + newsType, this);

        int comeInTime = 0;
        if (!TextUtils.isEmpty(comeInNumStr)) {
            comeInTime = Integer.valueOf(comeInNumStr);
        }

        // This block runs only until refreshNews stores NEWS_HAS_USE_REFRESH, so the hint and the
        // dialog stop for good after the first manual refresh.
        if (TextUtils.isEmpty(hasUseRefresh)) {
            refreshHintView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The flag is read again after the 5 s delay because the user may have tapped
                    // refresh in the meantime.
                    String hasUseRefresh = CCXUtil.getPara("NEWS_HAS_USE_REFRESH", NewsActivity.this);
                    if (isActivityIsDestroyed()) {
                        return;
                    }
                    if (TextUtils.isEmpty(hasUseRefresh)) {
                        refreshHintView.setVisibility(View.VISIBLE);
                        // Slides the hint 50 px left and back with overshoot, 500 ms each way,
                        // reversing for up to 5000 repeats; refreshNews and onDestroy clear it.
                        TranslateAnimation animation = new TranslateAnimation(0.0f, -50.0f, 0.0f, 0.0f);
                        animation.setInterpolator(new OvershootInterpolator());
                        animation.setDuration(500);
                        animation.setRepeatCount(5000);
                        animation.setRepeatMode(Animation.REVERSE);
                        refreshHintView.setAnimation(animation);
                        refreshHintView.getAnimation().startNow();
                    }
                }
            }, 5 * 1000);

            // With refresh unused, the first visit (count 0) shows the dialog only for type 3;
            // from the second visit (count 1 or more) it shows every time.
            if (comeInTime >= 1 || newsType == 3) {
                new CCXDialog(this, null, R.drawable.icon_text_known_, getString(R.string.tips_refresh), true).show();
            }
        }

        // The count is saved only while below 2, so it goes 0→1→2 and then stays at 2. That is
        // enough for the comeInTime >= 1 check above.
        if (comeInTime < 2) {
            CCXUtil.savePara(this, "NEWS_HAS_COME_IN_NUM" + newsType, String.valueOf(comeInTime + 1));
        }
    }

    /**
     * Example: type 0 with a two-character channel gives channel + news_title, type 1 gives
     * channel + "文章", and a longer name stays as the channel name itself.
     */
    private void updateTitle() {
        // title 有值时直接作为标题，否则根据类型和频道决定标题
        String titleStr = channelName;
        String defaultTitle1 = getString(R.string.news_title);
        String defaultTitle2 = getString(R.string.news_recommend);

        if (!TextUtils.isEmpty(title)) {
            titleStr = title;
        } else {
            // channelName 可能为空，需要防止为空的情况
            boolean isChannelEmpty = TextUtils.isEmpty(channelName);

            if (newsType == 2) {
                titleStr = getString(R.string.target_function_video);
            } else if (newsType == 3) {
                titleStr = getString(R.string.target_function_health);
            } else if (newsType == 1 && isChannelEmpty) {
                titleStr = getString(R.string.news_recommend_news);
            } else if (newsType == 1 && channelName.length() <= 2) {
                titleStr = channelName + "文章";
            } else if (newsType == 0 && isChannelEmpty) {
                titleStr = defaultTitle2 + defaultTitle1;
            } else if (newsType == 0 && channelName.length() <= 2) {
                titleStr = channelName + defaultTitle1;
            }
            // titleStr 可能为空，所以要再次防止为空
            if (TextUtils.isEmpty(titleStr)) {
                titleStr = defaultTitle2 + defaultTitle1;
            }
        }
        setTitleBarTitle(titleStr);
    }

    /**
     * The current item count is what newsManager uses to decide whether another page exists for
     * this channel and type.
     */
    private void updateFooterVisibility() {
        int newCount = newsAdapter.getCount();

        // 判断是否还有下一页
        if (newsManager.hasMore(newCount, channelName, newsType)) {
            pullToRefreshView.isAllowDisplayFooter(true);
        } else {
            pullToRefreshView.isAllowDisplayFooter(false);
        }
    }

    @Override
    protected void onPreDestroy() {
        // Pairs with the register call in initViews.
        eventBus.unregister(this);
    }

    /**
     * Runs on the UI thread because it is called from the ad-loading thread and its callbacks;
     * onNewIntent calls it again when the type changes.
     */
    @UiThread
    void loadData() {

        // onDestroy nulls newsManager, so a late ad callback returning here after destruction does
        // nothing.
        if (isActivityIsDestroyed() || newsManager == null) {
            return;
        }

        // Recreated on each load so the more menu matches the current newsType.
        moreMenu = new NewsActionProvider(this, newsType);

        // 设定主界面为当前activity
        newsManager.setActivity(this);

        updateTitle();

        showRefreshHint();

        // Sets the refresh listeners before setupChannelGrid, whose refreshChannels may already
        // open the refresh header.
        setupNewsList();

        setupChannelGrid();

        updateTitleBarButtons();

        requestChannelsIfNeeded();
    }

    /**
     * Called from the EVENT_NEW_NOTICE handler and from onResume. Tool-item screens keep btn2
     * without an image, so they are skipped.
     */
    @UiThread
    void refreshNoticeButton() {
        if (toolItem != null || isActivityIsDestroyed()) {
            return;
        }

        int noticeResId = hasUnreadNotice() ? R.drawable.v2_action_new_news_notice : R.drawable.v2_action_news_notice;
        setTitleBarImageBtnRes(R.id.btn2, noticeResId);
    }

    private News selectedNews;
    private NewsActionProvider moreMenu;

    private GridView channelGrid;

    @AfterViews
    void afterViews() {

        // Users who are not target users get a toast and the screen closes before any view or ad
        // setup. adManager is left null in that case.
        if (!UserUtil.isTarget()) {

            showWarnToastLong(getString(R.string.news_change_to_login));

            finish();

            return;
        }

        initCustomTitleBar("", true, -1, -1, -1, false);

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(8);

        progressBar.show();

        adManager = new ListAdManager(this, "newsList");

        // 在子线程中加载广告，完成后再加载数据
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (adManager.hasConfigAd()) {
                    adManager.loadAd(new IDataCallBack() {

                        @Override
                        public void onSuccess(Object arg0) {
                            loadData();
                        }

                        @Override
                        public void onError(int arg0, String arg1) {
                            loadData();
                        }
                    });
                } else {
                    loadData();
                }
            }
        }).start();

    }

    /**
     * Items without a link are rejected. Every other tap marks the item read and remembers it in
     * selectedNews, so onRestart can update its counts.
     */
    @ItemClick
    void onNewsItemClick(News news) {
        if (TextUtils.isEmpty(news.getLink())) {
            showWarnToastLong("数据错误");
            return;
        }

        selectedNews = news;

        news.setIsRead(true);
        newsAdapter.notifyDataSetChanged();

        // Links ending in .apk, in any letter case, open through ACTION_VIEW right away on Wi-Fi
        // and only after confirmation otherwise. All other links open the in-app detail screen
        // with the news id and type.
        if (news.getLink().toLowerCase().endsWith(".apk")) {
            if (CCXUtil.isWifi(this)) {
                Uri uri = Uri.parse(news.getLink());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            } else {
                String noticeText = getString(R.string.tips_no_wifi);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.tips_title);
                builder.setMessage(noticeText);

                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Uri uri = Uri.parse(selectedNews.getLink());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                });

                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();
            }

        } else {
            NewsDetailActivity_.intent(this).newsId(news.getNews_id()).type(newsType).start();
        }
    }

    /**
     * Every load resets to page 0 and replaces the list, so a later footer refresh pages on from a
     * fresh start. lastNewsCount is passed to the adapter unchanged.
     */
    @UiThread
    public void onNewsLoaded(int lastNewsCount) {

        if (isActivityIsDestroyed()) {
            return;
        }
        pageIndex = 0;
        stopRoundLoading(loadingView);
        dismissProgressDialog();
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        newsAdapter.setData(newsManager.getList(pageIndex, channelName, newsType), newsListView, lastNewsCount);
        updateFooterVisibility();
        // The empty view is shown only when page 0 has no items.
        emptyView.setVisibility(newsAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);

        // The scroll to the top is posted so it runs after the list has taken the new data.
        newsListView.post(new Runnable() {

            @Override
            public void run() {
                if (isActivityIsDestroyed()) {
                    return;
                }
                if (newsListView != null) {
                    newsListView.setSelection(0);
                    newsListView.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Requires a network; on a connection other than Wi-Fi, the user confirms through
     * showWifiWarningDialog before the video opens.
     */
    public void openNews(News news) {

        // 检查网络状态
        if (!CCXUtil.isNetworkAvailable(this)) {
            showWarnToastLong(getString(R.string.network_no));
            return;
        }

        if (CCXUtil.isWifi(this)) {
            VideoDetailActivity_.intentBuilder(this).withNewsId(news.getNews_id()).start();
        } else {
            showWifiWarningDialog(news);
        }
    }

    /**
     * Has an effect only while the list is empty, so visible items are never covered by a message.
     */
    public void setEmptyText(String text) {
        if (newsAdapter != null && newsAdapter.getCount() == 0) {
            emptyView.setText(text);
        }
    }

    /**
     * Dismisses the progress shown by requestChannelsIfNeeded and reloads the grid from the saved
     * settings. When setChannels returns false, the chosen channel is dropped and the list
     * reloads.
     */
    public void refreshChannels() {
        if (isActivityIsDestroyed() || myChannelAdapter == null) {
            return;
        }
        progressBar.dismiss();
        List<NewsChannel> channels = newsSettingManager.getChannel(true, newsType);
        if (!myChannelAdapter.setChannels(channels)) {
            channelName = null;
            pullToRefreshView.openRefreshView();
        }
        // Posted so the grid's parent has been laid out and its height can size the curtain.
        channelGrid.post(new Runnable() {

            @Override
            public void run() {
                if (isActivityIsDestroyed()) {
                    return;
                }
                curtainView.refresh(((View) channelGrid.getParent()).getHeight());
            }
        });
    }

    @Override
    protected boolean canGoBack() {
        // Title-bar back goes through onBackPressed, which may open a main screen first; returning
        // false leaves nothing else for the caller to do.
        onBackPressed();
        return false;
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 4500 returns a chosen group in the "data" extra; the news id to share comes from
        // shareManager.
        if (resultCode == RESULT_OK && requestCode == 4500) {
            GroupItem group = (GroupItem) data.getSerializableExtra("data");

            ShareToXYQActivity_.intent(this).groupId(group.Group_id).newsId(shareManager.getNewsId()).start();
        }

    }

    @Override
    public void onBackPressed() {

        // When this is the only activity counted by ActivityManager, a main screen is started
        // first, so going back lands there rather than leaving the app.
        if (ActivityManager.getSXActivityManager().getCount() == 1) {
            if (UserUtil.isNewTabUser()) {
                TabMainActivity_.getIntentBuilder(this).start();
            } else {
                TargetMainActivity_.createIntentBuilder(this).start();
            }

        }
        super.onBackPressed();

    }
    public boolean destroyed = false;

    /**
     * The try block lets super.onDestroy run even if a step throws. For example, adManager is null
     * when afterViews finished early for a user who is not a target user.
     */
    @Override
    protected void onDestroy() {
        try {
            destroyed = true;
            // These nulled fields are why loadData, onHeaderRefresh and onRestart check for null
            // before working.
            newsListView = null;
            newsAdapter = null;
            myChannelAdapter = null;
            newsManager = null;
            newsSettingManager = null;
            moreMenu = null;
            if (refreshHintView.getVisibility() == View.VISIBLE) {
                refreshHintView.clearAnimation();
            }
            adManager.recycle();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Delivered through the eventBus registered in initViews. A favour event updates one item, an
     * image-mode change updates the adapter's loading mode, and a new notice updates btn2.
     */
    public void onEvent(CCXEvent.GeneralEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_NEWS_INFO_ADD_FAVOUR) {
            News news = (News) event.getMessage().obj;

            newsAdapter.addFavour(news);
        } else if (event == CCXEvent.GeneralEvent.EVENT_IMAGE_LOAD_TYPE_CHANGED) {
            newsAdapter.setLoadImageType(newsSettingManager.isNeedLoadImage(this, newsType));
        } else if (event == CCXEvent.GeneralEvent.EVENT_NEW_NOTICE) {
            refreshNoticeButton();
        }
    }

    /**
     * List row views carry their News in the view tag; this one also logs an analytics event
     * before opening comments.
     */
    public void clickComment(View v) {

        News news = (News) v.getTag();

        MobclickAgent.onEvent(this, "event_target_to_view_comments_from_list");

        NewsCommentsActivity_.intentBuilderFor(this).withNewsId(news.getNews_id()).start();
    }

    public void clickGoods(View v) {

        MobclickAgent.onEvent(this, "event_shop_click_goods_from_news_list");

        News news = (News) v.getTag();

        GoodsDetailActivity_.intentBuilder(this).goodsId(news.getGoods_id()).start();
    }

    public void clickNews(View v) {
        News news = (News) v.getTag();
        // Goes through the same path as a row tap, including the link check and the .apk handling.
        onNewsItemClick(news);
    }

    @Override
    public void clickRight(View view) {
        // btn1 opens the more menu, btn2 the notice list, and btn3 toggles the channel curtain.
        switch (view.getId()) {
            case R.id.btn1:
                moreMenu.onClick(view);
                break;
            case R.id.btn2:
                NewsNoticeActivity_.intent(this).start();
                break;
            case R.id.btn3:
                curtainView.onRopeClick();
                if (curtainView.isOpen && myChannelAdapter.getCount() == 1) {// 为空，需要提示添加栏目
                    showWarnToastLong(getString(R.string.news_add_channel_tips));
                }
                break;
        }

    }

    /**
     * Example: with 20 items shown, page 1 is appended and the list scrolls smoothly to position
     * 20, the first new item.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        pageIndex++;
        final int count = newsAdapter.getCount();
        newsAdapter.addData(newsManager.getList(pageIndex, channelName, newsType), newsListView);

        // Rechecked after each append so the footer hides once the last page is shown.
        updateFooterVisibility();

        newsListView.post(new Runnable() {

            @Override
            public void run() {
                if (isActivityIsDestroyed()) {
                    return;
                }
                newsListView.smoothScrollToPosition(count);
            }
        });
        pullToRefreshView.onFooterRefreshComplete();
    }

    /**
     * Advanced by each footer refresh and reset to 0 by onNewsLoaded and by a type change in
     * onNewIntent.
     */
    private int pageIndex = 0;

    /**
     * firstRequest is true only for the first header refresh in this activity instance and false
     * for every later one.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (newsManager == null) {
            return;
        }
        newsManager.requestNews(channelName, newsType, firstRequest);
        firstRequest = false;
    }

    private boolean firstRequest = true;
    private ListAdManager adManager;

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Frees Glide's in-memory image cache when the system is low on memory.
        Glide.get(this).clearMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A missing "type" extra counts as type 0.
        int type = intent.getIntExtra("type", 0);

        // A different type resets paging and the channel, closes any open curtain or popup, and
        // rebuilds the screen. The same type only triggers a refresh.
        if (type != newsType) {
            pageIndex = 0;
            newsType = type;
            channelName = "";
            if (curtainView != null && curtainView.isOpen) {
                curtainView.onRopeClick();
            }
            if (moreMenu != null) {
                moreMenu.dismissPopup();
            }
            loadData();
        } else {
            refreshNews(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Image requests are paused here and resumed in onResume.
        Glide.get(this).clearMemory();
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (newsAdapter == null) {
            return;
        }
        // 从新闻详情回来，需要刷新评论数量和收藏状态
        if (selectedNews != null && selectedNews.getNews_id() != null) {
            Long newsId = selectedNews.getNews_id();
            News updatedNews = CCXApplication.getInstance().getDaoSession().getNewsDao().load(newsId);
            if (updatedNews == null) {
                // If the stored item is gone, the channel refresh below is skipped too.
                return;
            }
            selectedNews.setComment(updatedNews.getComment());
            selectedNews.setUser_favour(updatedNews.getUser_favour());
            newsAdapter.notifyDataSetChanged();
        }

        // Types 2 and 3 have no channel grid to refresh.
        if (newsType == 2 || newsType == 3) {
            return;
        }

        refreshChannels();
    }

    @Override
    protected void onResume() {

        // Updates the notice button before super.onResume, so an unread message set while away is
        // shown on return.
        this.refreshNoticeButton();

        Glide.with(this).resumeRequests();
        super.onResume();
    }

    /****
     * 点击刷新：隐藏刷新提示并开始刷新
     */
    public void refreshNews(View view) {
        // The first manual refresh stops the hint and stores NEWS_HAS_USE_REFRESH, which also ends
        // the hint dialog in showRefreshHint.
        if (refreshHintView.getVisibility() == View.VISIBLE) {
            refreshHintView.clearAnimation();
            refreshHintView.setVisibility(View.GONE);
            CCXUtil.savePara(this, "NEWS_HAS_USE_REFRESH", "1");
        }
        // A running loading spinner means a refresh is already under way, so a second tap does
        // nothing.
        if (isRoundLoading(loadingView)) {
            return;
        }
        startRoundLoading(loadingView);
        pullToRefreshView.openRefreshView();
    }

    public void shareNews(View v) {
        News news = (News) v.getTag();
        // The row's News comes from the view tag, and the share dialog is anchored to the list.
        shareManager.showShareDialog(newsListView, news);
    }
}
