/*
 * Runs the home list screen: it loads article pages through xyqManager, shows them in a
 * RecyclerView behind a swipe-refresh layout, and keeps rows in sync through event-bus messages.
 * Requests pass this fragment as the callback, so onSuccess and onError are where each load ends;
 * onSuccess may first fetch welcome or goods-ad data and then hands everything to
 * handleListResult. Row 0 always holds the home-functions row added in initRecyclerView, and new
 * pages are inserted after it or appended at the end. The flags refreshPending, scrollAfterLoad,
 * noMoreHistory and guideShowable carry state between the callbacks, lifecycle methods and the
 * refresh guide arrow, and preference keys persist part of that state across launches.
 */
package com.prinomex.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AddArticleRequest;
import com.prinomex.bean.GroupItem;
import com.prinomex.bean.ModifyComment;
import com.prinomex.bean.NewsComments;
import com.prinomex.bean.PostRewardResult;
import com.prinomex.bean.RecyclerViewType;
import com.prinomex.bean.WelcomeItem;
import com.prinomex.bean.XYQGoodsAd;
import com.prinomex.bean.XYQLastReadPosition;
import com.prinomex.bean.XYQList;
import com.prinomex.bean.XYQListData;
import com.prinomex.ccxinterface.RecyclerViewScrollState;
import com.prinomex.dao.Article;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ActivityManager;
import com.prinomex.manager.CustomFunctionManager;
import com.prinomex.manager.NewUserManager;
import com.prinomex.manager.QuitAppActionManager;
import com.prinomex.manager.ShareManager;
import com.prinomex.ui.AddArticleActivity_;
import com.prinomex.ui.FindXYV2Activity_;
import com.prinomex.ui.PublishMoodActivity_;
import com.prinomex.ui.PublishThirdArticleActivity_;
import com.prinomex.ui.WelcomeNewUserActivity_;
import com.prinomex.ui.adapter.ArticleHomeAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.SelectArticleTypeWindow;
import com.prinomex.ui.delegate.XYQArticleAdapterDelegate;
import com.prinomex.ui.delegate.XYQFunctionAdapterDelegate;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.CenterSmoothScroller;
import com.prinomex.util.UserUtil;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_xyq_list)
public class TabXYQFragment extends XYQBaseListFragment implements IDataCallBack<XYQList>, RecyclerViewScrollState {

    @ViewById
    RecyclerView recyclerView;


    @ViewById
    ImageView refreshIcon;

    @ViewById
    ImageView guideArrow;

    @ViewById
    View maskView;

    @ViewById
    View rootView;

    @ViewById
    SHSwipeRefreshLayout swipeRefreshLayout;

    @Bean
    ShareManager shareManager;

    @Bean
    NewUserManager newUserManager;

    @Bean
    QuitAppActionManager quitAppActionManager;

    @Bean
    CustomFunctionManager customFunctionManager;

    /**
     * Built in initRecyclerView and used by nearly every method, so that method must run before
     * any load result or event arrives.
     */
    ArticleHomeAdapter adapter;

    private SelectArticleTypeWindow typeWindow;

    /**
     * Set once a response carries No_more_history; in this class it is never cleared, so after
     * that, pulling for more requests fresh data instead of older history.
     */
    private boolean noMoreHistory = false;

    /**
     * Set when a load fails, so the next time the fragment is shown again onHiddenChanged retries
     * the refresh; every new request clears it first.
     */
    private boolean refreshPending = false;

    /**
     * When true, a successful prepend scrolls the list to row 1 with an 8 dp offset, so the new
     * first article sits just below the functions row.
     */
    private boolean scrollAfterLoad = false;

    /**
     * Mirrors whether the HAS_COME_IN_ARTICLE preference is non-empty; once true,
     * autoPlayVisibleVideo stops highlighting articles.
     */
    private boolean hasComeInArticle = false;

    /**
     * True when no LAST_USER preference was stored; it suppresses visit counting and the refresh
     * guide arrow.
     */
    private boolean firstLaunch = false;

    /**
     * Blocks onResume from scheduling a second guide while the 10-second timer from recordComeIn
     * is still pending; onPause and that timer both clear it.
     */
    private boolean guideShowable = true;

    /**
     * Builds the guide arrow's nudge: a 50 px shift to the left with overshoot.
     */
    private TranslateAnimation createShakeAnimation() {

        TranslateAnimation translateAnimation = new TranslateAnimation(0, -50, 0, 0);

        translateAnimation.setInterpolator(new OvershootInterpolator());

        translateAnimation.setDuration(500);

        // With REVERSE mode each cycle goes left and back, so at 500 ms per pass the 5000 repeats
        // last about 2500 s unless refreshXYQ or onPause cancels it first.
        translateAnimation.setRepeatCount(5000);

        translateAnimation.setRepeatMode(Animation.REVERSE);

        return translateAnimation;
    }


    /**
     * Falls back to the root view's context when the activity field is null; that context must be
     * a BaseActivity or the cast fails.
     */
    final BaseActivity getBaseActivity() {
        return activity == null ? (BaseActivity) rootView.getContext() : activity;
    }

    /**
     * Releases any playing video before the first fetch, then offers the reward dialog, which in
     * turn leads into recordComeIn.
     */
    private void loadInitialData() {
        GSYVideoManager.releaseAllVideos();
        xyqManager.getNewData(this, true, "", "", 0L);
        showExtraAwardDialog();
    }

    /**
     * Sets up the adapter, layout manager, scroll listener and the pull-to-refresh and load-more
     * callbacks; the functions row is added first so it holds position 0.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initRecyclerView() {

        adapter = new ArticleHomeAdapter(getActivity());

        recyclerView.setAdapter(adapter);

        disableItemAnimations(recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());

        recyclerView.setLayoutManager(layoutManager);

        new CenterSmoothScroller(getBaseActivity());

        recyclerView.setHasFixedSize(true);

        adapter.addItem(customFunctionManager.getHomeFunctionsIncludeMore());

        // ScrollListener gets the layout manager so it can work out visible positions, which
        // autoPlayVisibleVideo uses.
        recyclerView.setOnScrollListener(new ScrollListener(this, layoutManager));

        // Both callbacks stop playing videos and clear refreshPending before sending a request
        // whose result comes back to this fragment's onSuccess or onError.
        swipeRefreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.j() {
            @Override
            public void onRefresh() {

                if (swipeRefreshLayout == null) {
                    return;
                }

                swipeRefreshLayout.m();

                swipeRefreshLayout.setRealRefreshing(true);

                GSYVideoManager.releaseAllVideos();

                MobclickAgent.onEvent(getBaseActivity(), "event_target_total_refresh_count_from_xyq_list");

                // A manual refresh replaces any retry that was waiting for onHiddenChanged.
                refreshPending = false;

                xyqManager.getNewData(TabXYQFragment.this, false, "X", "", 0L);

            }

            @Override
            public void onLoading() {

                if (swipeRefreshLayout == null) {
                    return;
                }

                swipeRefreshLayout.n();

                swipeRefreshLayout.setRealRefreshing(true);

                GSYVideoManager.releaseAllVideos();

                refreshPending = false;

                // Once history has run out, pulling up fetches new data instead of asking for
                // items older than the last article id.
                if (noMoreHistory) {
                    xyqManager.getNewData(TabXYQFragment.this, false, "X", "", 0L);
                } else {
                    xyqManager.requestHistory(adapter.getLastArticleId(), "", TabXYQFragment.this, false);
                }
            }

            @Override
            public void a(float v, int i) {

            }

            @Override
            public void b(float v, int i) {

            }
        });
    }

    /**
     * Must run before loadInitialData: it creates the publish popup and the adapter that the load
     * callbacks write into.
     */
    private void initViews110() {
        super.initManagers();

        // Reads the stored HAS_COME_IN_ARTICLE flag so article highlighting is off from the start
        // for users who already have it set.
        hasComeInArticle = !TextUtils.isEmpty(CCXUtil.getPara("HAS_COME_IN_ARTICLE", activity));

        typeWindow = new SelectArticleTypeWindow(getBaseActivity());

        typeWindow.init();

        typeWindow.showTreeHole();

        initRecyclerView();

        showContentView();
    }

    /**
     * Creates the fragment through the generated builder and stores the host activity directly, so
     * getBaseActivity works before the view exists.
     */
    public static TabXYQFragment newInstance(BaseActivity activity) {

        TabXYQFragment f = TabXYQFragment_.builder().build();

        f.activity = activity;

        // An empty LAST_USER preference marks a first launch, for example a fresh install where
        // nothing was saved yet.
        f.firstLaunch = TextUtils.isEmpty(CCXUtil.getPara("LAST_USER", activity));

        return f;
    }

    /**
     * The event message object must be a boxed Long article id; anything else fails the cast.
     */
    private void updateFlowerCount(CCXEvent event) {

        long id = (long) event.getMessage().obj;

        adapter.addFlowerFavicon(id, false);

    }

    /**
     * Swaps row 0 for the current home-functions row and redraws only that row; it does nothing
     * when the list is empty or when the refresh layout's s() returns true.
     */
    private void refreshHomeFunctions() {

        if (adapter.getItemCount() > 0) {

            if (swipeRefreshLayout.s()) {
                return;
            }

            adapter.getItems().set(0, customFunctionManager.getHomeFunctionsIncludeMore());

            adapter.notifyItemChanged(0);
        }
    }

    /**
     * Both outcomes dismiss the progress bar and call recordComeIn, so the visit count and guide
     * arrow go ahead whether or not the reward call worked.
     */
    private void receiveExtraAward() {
        progressBar.show();

        xyqManager.postExtraAward(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(@Nullable Object o) {
                dismissProgress();

                showTipsToast("领取成功,可在钱包查看");

                recordComeIn();

                // Stores an empty value under the per-user key; showExtraAwardDialog shows the
                // dialog only when that value is non-empty, so after this the dialog is skipped.
                CCXUtil.savePara(getBaseActivity(), "EXTRA_AWARD" + UserUtil.getCurrentUserID(), "");

            }

            @Override
            public void onError(int i, String s) {
                dismissProgress();

                if (!TextUtils.isEmpty(s)) {
                    showWarnToast(s);
                }

                recordComeIn();

            }
        });
    }

    /**
     * Counts visits in a preference that stops growing at 2, and if the refresh gesture was never
     * used, shows the guide arrow after 10 seconds.
     */
    private void recordComeIn() {

        if (firstLaunch) {
            return;
        }

        String hasIn = CCXUtil.getPara("NEWS_HAS_USE_REFRESH", getBaseActivity());

        String inNum = CCXUtil.getPara("XYQ_HAS_COME_IN_NUM", getBaseActivity());

        int in;

        // The stored count is a string: empty becomes 0 and is saved as "1", "1" is saved as "2",
        // and "2" is left unchanged by the check below.
        if (TextUtils.isEmpty(inNum)) {
            in = 0;
        } else {
            in = Integer.valueOf(inNum);
        }

        // guideShowable stays true until the delayed task runs, which keeps onResume from starting
        // its own 1.5-second guide in the meantime.
        if (TextUtils.isEmpty(hasIn)) {
            guideShowable = true;
            guideArrow.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String hasIn = CCXUtil.getPara("NEWS_HAS_USE_REFRESH", getBaseActivity());

                    // Checks the preference again when the task runs, because a refresh during
                    // those 10 seconds saves it and the arrow must then stay hidden.
                    if (!isActivityGone() && TextUtils.isEmpty(hasIn)) {

                        guideArrow.setVisibility(View.VISIBLE);

                        guideArrow.setAnimation(createShakeAnimation());

                        guideArrow.getAnimation().startNow();
                    }
                    guideShowable = false;
                }
            }, 10000);
        }

        if (in < 2) {
            CCXUtil.savePara(getBaseActivity(), "XYQ_HAS_COME_IN_NUM", String.valueOf(++in));
        }
    }

    /**
     * Hides the guide arrow until a timer in recordComeIn or onResume shows it.
     */
    private void showContentView() {
        maskView.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
        guideArrow.setVisibility(View.GONE);
    }

    /**
     * A non-empty per-user EXTRA_AWARD value shows a dialog that cannot be dismissed by back key
     * or outside touch, so its button, which calls receiveExtraAward, is the way forward;
     * otherwise it goes straight to recordComeIn.
     */
    private void showExtraAwardDialog() {

        String hasRequested = CCXUtil.getPara("EXTRA_AWARD" + UserUtil.getCurrentUserID(), getBaseActivity());

        if (TextUtils.isEmpty(hasRequested)) {

            recordComeIn();

        } else {

            CCXDialog ccxDialog = new CCXDialog(getBaseActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiveExtraAward();
                }
            }, R.drawable.icon_text_get,
                    "恭喜您！被系统随机选中送您三元奖励金\uD83C\uDF81\uD83C\uDF81\uD83C\uDF81！您可以在钱包中查看。\n\n" +
                            "您可以在看到喜欢的文章的时候将奖励金赞赏给文章的作者，也可以在钱包中使用奖励金兑换积分。" +
                            "在未来您的奖励金积累到一定额度后，还可以提现哦！",
                    true
            );

            ccxDialog.setSupportBackKey(false);

            ccxDialog.setCanceledOnTouchOutside(false);

            ccxDialog.show();

            // The title is set after show().
            ccxDialog.setTitle("送您三元奖励金！");
        }
    }

    /**
     * Highlights the first visible article that directly follows a marker row; it is skipped while
     * the list scrolls, after the host activity is destroyed, or once the article flag is set.
     */
    final void autoPlayVisibleVideo(LinearLayoutManager layoutManager) {

        if (hasComeInArticle || activity == null || activity.isActivityIsDestroyed() || isScrolling()) {
            return;
        }

        // Rereads the preference, since it may have been saved since the last check.
        hasComeInArticle = !TextUtils.isEmpty(CCXUtil.getPara("HAS_COME_IN_ARTICLE", activity));

        if (hasComeInArticle) {
            return;
        }

        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        List<Object> list = adapter.getItems();


        if (list == null) {
            return;
        }

        // only an article directly following a marker row is highlighted
        boolean autoPlay = false;


        try {
            // The loop stops before last, so the last visible row is never highlighted; for rows
            // [marker, article, other] starting at first, the article at first + 1 is highlighted
            // and the method returns.
            for (int position = first; position < last; position++) {

                Object data = list.get(position);

                // A marker row arms the flag for the next row only.
                if (data instanceof RecyclerViewType
                        || data instanceof XYQLastReadPosition) {
                    autoPlay = true;
                    continue;
                }

                // Before highlighting, the flower popup gets its y() call when one exists; the
                // method returns after the first match, so at most one article is highlighted per
                // call.
                if (autoPlay && data instanceof XYQListData && ((XYQListData) data).isArticle()) {
                    try {
                        XYQArticleAdapterDelegate.ViewHolder holder = adapter.getArticleViewHolder(position);
                        if (holder != null) {

                            com.yuyh.library.a popup = getFlowerPopup();

                            if (popup != null) {
                                popup.y();
                            }

                            holder.startHighlight();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }

                // Any other row, such as an article not directly after a marker, disarms the flag.
                autoPlay = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a loaded page: it either inserts items after row 0 and jumps to the top, or appends
     * them and scrolls a little, then stops every loading indicator.
     */
    private void handleListResult(XYQList data) {

        try {

            swipeRefreshLayout.setRealRefreshing(false);

            if (data == null) {
                return;
            }

            if (adapter.getItemCount() == 1 && TextUtils.isEmpty(data.No_more_history)) {
            }

            // Once the server reports no more history, the flag stays set for the rest of this
            // fragment's life.
            if (!TextUtils.isEmpty(data.No_more_history)) {
                noMoreHistory = true;
            }

            // Taken before any change, so 1 means only the functions row is present.
            int oldCount = adapter.getItemCount();

            boolean isPinInsert = getListAdManager().hasConfigAd();

            // Because && binds tighter than ||, a page with insetType 0 is prepended when history
            // is not exhausted, when only the functions row exists, or when the layout's t()
            // returns true; for example insetType 0, noMoreHistory false and 20 rows prepends.
            // Every other case appends.
            if (data.insetType == 0
                    && (oldCount == 1 && noMoreHistory || !noMoreHistory || swipeRefreshLayout.t())) {

                adapter.insertItemsAfterHeader(xyqManager.getUIData(data, false, isPinInsert));

                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);

                swipeRefreshLayout.n();

                swipeRefreshLayout.m();

                // Scrolls past the functions row only when the new page has items and a refresh by
                // button or last-position asked for it.
                if (scrollAfterLoad && data.Of_list != null && !data.Of_list.isEmpty()) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(1, CCXUtil.dip2px(activity, 8));
                        }
                    }, 10);
                }

            } else {

                swipeRefreshLayout.m();

                swipeRefreshLayout.n();

                if (data.Of_list != null && !data.Of_list.isEmpty()) {
                    // The second argument is true only when articles were already present, that is
                    // when oldCount is above 1.
                    adapter.appendItems(xyqManager.getUIData(data, oldCount > 1, isPinInsert));
                }

                if (data.Of_list != null && !data.Of_list.isEmpty()) {

                    // Scrolls by the loading footer's height after a 10 ms delay, so the first
                    // appended items come into view.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollBy(0, swipeRefreshLayout.getLoadingHeight(), new AccelerateInterpolator());
                        }
                    }, 10);
                }

            }

            dismissProgress();

            getBaseActivity().stopRoundLoading(refreshIcon);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishing needs a filled-in user profile; without one the fill-info dialog shows instead of
     * the type popup.
     */
    public void showPublishPopup() {
        if (UserUtil.theUserInfoIsFilled()) {
            typeWindow.showAsDropDown(getBaseActivity().getSupportActionBar().getCustomView());
        } else {
            UserUtil.showFillUserInfoDialog(getBaseActivity());
        }
    }

    /**
     * The button's tag must hold the XYQListData to delete; DeleteClickListener receives it
     * together with any matching draft.
     */
    public void deleteXYQ(final View btn) {

        MobclickAgent.onEvent(getBaseActivity(), "event_target_click_delete_xyq_from_xyq_list");

        XYQListData data = (XYQListData) btn.getTag();

        Article articleDraft = xyqManager.hasDraftThisArticle(data);

        // The confirm text changes when a local draft exists, because that draft is deleted too.
        String msg = articleDraft != null ? "确定删除该长文以及该长文对应的草稿？" : "确定删除该心友圈？";

        final CCXDialog dialog = new CCXDialog(getBaseActivity(), new DeleteClickListener(this, data, articleDraft), msg, false);

        dialog.show();
    }

    /**
     * Ends a list request; welcome data has priority over goods-ad data, at most one extra request
     * is made, and handleListResult runs whether that extra request succeeds or fails.
     */
    @Override
    public void onSuccess(final XYQList data) {

        if (isActivityGone()) {
            return;
        }

        // needRequestWelcomeData tells whether the page needs welcome info attached before it is
        // shown.
        if (data.needRequestWelcomeData()) {
            newUserManager.getXYQWelcome(new IDataCallBack<WelcomeItem>() {
                @Override
                public void onSuccess(@Nullable WelcomeItem welcomeItem) {
                    data.welcomeInfo = welcomeItem;
                    handleListResult(data);
                }

                @Override
                public void onError(int i, String s) {
                    handleListResult(data);
                }
            });
        } else if (data.needRequestGoodsAdData()) {
            xyqManager.getGoodsAd(new IDataCallBack<XYQGoodsAd>() {
                @Override
                public void onSuccess(@Nullable XYQGoodsAd xyqGoodsAd) {
                    data.xyqGoodsAd = xyqGoodsAd;
                    handleListResult(data);
                }

                @Override
                public void onError(int i, String s) {
                    handleListResult(data);
                }
            }, "X");
        } else {
            handleListResult(data);
        }

        // These reset right after the result is dispatched, while the extra request for welcome or
        // goods-ad data may still be running.
        scrollAfterLoad = false;
        refreshPending = false;
    }

    public void addArticle(final View btn) {

        MobclickAgent.onEvent(getBaseActivity(), "event_target_click_publish_article_from_xyq_list");

        AddArticleActivity_.intentFromFragment(this).start();

        typeWindow.dismiss();
    }

    public void addThirdArticle(final View btn) {

        MobclickAgent.onEvent(getBaseActivity(), "event_target_click_publish_third_article_from_xyq_list");

        PublishThirdArticleActivity_.builderForFragment(this).start();

        typeWindow.dismiss();
    }

    /**
     * Opens the same add-article screen as addArticle, but with anonymous set to true.
     */
    public void addTreeHoleArticle(final View btn) {
        MobclickAgent.onEvent(getBaseActivity(), "event_target_click_tree_hole_from_xyq_list");

        AddArticleActivity_.intentFromFragment(this).anonymous(true).start();

        typeWindow.dismiss();
    }

    /**
     * Runs on the UI thread, so event handlers and background callbacks can call it.
     */
    @UiThread
    void scrollToTopAndRefresh() {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);

        // Posts the refresh layout's i() call 50 ms after the jump to the top has been queued.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.i();
            }
        }, 50);
    }

    @Override
    public void clickRight(View v) {
        if (v.getId() == R.id.btn2) {
            FindXYV2Activity_.intentBuilder(this).start();
        } else {
            MobclickAgent.onEvent(getBaseActivity(), "event_target_click_publish_from_xyq_list");

            showPublishPopup();
        }
    }

    @Override
    public ArticleHomeAdapter getAdapter() {
        return adapter;
    }

    /**
     * Time of the last refresh started by back, used to tell a first press from a second.
     */
    long lastBackRefreshTime;

    /**
     * With one activity on the stack, the first back press refreshes the list and is consumed;
     * another press within 1500 ms returns false, for example presses at 0 ms and 1000 ms give a
     * refresh and then false.
     */
    @Override
    public boolean shouldInterceptBack() {

        if (super.shouldInterceptBack()) {
            return true;
        }

        if (GSYVideoManager.backFromWindowFull(getBaseActivity())) {
            return true;
        }

        int count = ActivityManager.getSXActivityManager().getCount();

        if (System.currentTimeMillis() - lastBackRefreshTime > 1500 && count == 1) {
            refreshXYQ(null);

            lastBackRefreshTime = System.currentTimeMillis();

            return true;
        }
        return false;
    }

    /**
     * Registers for bus events here; releaseViews unregisters, so the two must stay paired.
     */
    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    @Override
    public boolean isScrolling() {
        return recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }

    @Override
    protected void releaseViews() {
        eventBus.unregister(this);
    }

    /**
     * Builds views and the adapter before the first load so callbacks find them ready; the
     * progress bar shown here is dismissed in handleListResult or onError.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews110();
        progressBar.show();
        loadInitialData();
    }

    public void say(View v) {
        MobclickAgent.onEvent(getBaseActivity(), "event_target_click_publish_mood_from_xyq_list");
        PublishMoodActivity_.intentForFragment(this).start();
        typeWindow.dismiss();
    }

    /**
     * scrollAfterLoad is set after the call, but the refresh itself is posted with a delay, so the
     * flag is in place before the load result is handled.
     */
    public void refreshByLastPosition(View v) {

        MobclickAgent.onEvent(getBaseActivity(), "event_target_refresh_xyq_by_last_postion");

        scrollToTopAndRefresh();

        scrollAfterLoad = true;
    }

    /**
     * v is null when called from shouldInterceptBack; a button tap passes its view and also asks
     * for the scroll past the functions row.
     */
    public void refreshXYQ(View v) {

        MobclickAgent.onEvent(getBaseActivity(), "event_target_refresh_xyq_by_btn");

        // Using refresh removes the guide and saves NEWS_HAS_USE_REFRESH, which every guide timer
        // checks, so the arrow does not come back.
        if (guideArrow.getVisibility() == View.VISIBLE) {
            guideArrow.clearAnimation();
            guideArrow.setVisibility(View.GONE);
            CCXUtil.savePara(getBaseActivity(), "NEWS_HAS_USE_REFRESH", "1");
        }

        // If the refresh icon is still spinning, a load is already running and this call is
        // ignored.
        if (getBaseActivity().isRoundLoading(refreshIcon))
            return;

        refreshPending = false;

        if (v != null) {
            scrollAfterLoad = true;
        } else {
            // The functions delegate is looked up at position 0, where the home-functions row
            // always sits.
            XYQFunctionAdapterDelegate delegate = adapter.getDelegate(XYQFunctionAdapterDelegate.class, 0);

            if (delegate != null) {
                delegate.toggleGif(newUserManager);
            }
        }

        getBaseActivity().startRoundLoading(refreshIcon);

        scrollToTopAndRefresh();

    }

    public void toWelcome(View v) {
        MobclickAgent.onEvent(getBaseActivity(), "event_to_welcome_from_of_list");
        WelcomeNewUserActivity_.intentBuilder(this).start();
    }

    @Override
    public void shareOF(View v) {
        MobclickAgent.onEvent(getBaseActivity(), "event_target_click_share_from_of_list");
        shareManager.showShareDialog(swipeRefreshLayout, v.getTag());
    }

    /**
     * Request code 4500 with RESULT_OK brings back a GroupItem under the "data" extra; the item
     * shared is the id held by shareManager from the last share dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 4500) {

            GroupItem result = (GroupItem) data.getSerializableExtra("data");

            xyqManager.shareXyqToXxz(new IDataCallBack<Map<String,Object>>() {
                @Override
                public void onSuccess(Map<String,Object> objectMap) {
                    showTipsToast("分享成功");
                }

                @Override
                public void onError(int i, String s) {

                    // Error codes above 200 or an empty message show a dialog; other errors show a
                    // warning toast with the message.
                    if(i>200 || TextUtils.isEmpty(s)){
                        new CCXDialog(getBaseActivity(), null, R.drawable.icon_text_known_, s, true).show();
                    }else {
                        showWarnToast(s);
                    }

                }
            },result.getId(),shareManager.getOfId());
        }
    }

    /**
     * Stops videos and clears the back action set on quitAppActionManager before the fragment goes
     * away.
     */
    @Override
    public void onDestroy() {
        GSYVideoManager.releaseAllVideos();

        quitAppActionManager.toggleRequestBackAction(null);

        super.onDestroy();
    }

    /**
     * Clears every loading indicator and marks refreshPending, so the next time the fragment is
     * shown again onHiddenChanged retries.
     */
    @Override
    public void onError(int errCode, String error) {

        if (isActivityGone()) {
            return;
        }

        refreshPending = true;
        progressBar.dismiss();
        swipeRefreshLayout.n();
        swipeRefreshLayout.m();
        swipeRefreshLayout.setRealRefreshing(false);

        getBaseActivity().stopRoundLoading(refreshIcon);

        scrollAfterLoad = false;
    }

    /**
     * Keeps rows in line with changes made on other screens; each branch casts the message object
     * to the type its event carries, so a different payload fails the cast.
     */
    public void onEvent(CCXEvent.GeneralEvent event) {

        if (event == CCXEvent.GeneralEvent.EVENT_ARTICLE_INNER_COMMENT_CHANGED) {

            // An id of 0 is ignored and changes no row.
            long newsId = (long) event.getMessage().obj;

            if (newsId == 0) {
                return;
            }

            adapter.addInnerComment(newsId);

        } else if (event == CCXEvent.GeneralEvent.EVENT_ARTICLE_OUTER_COMMENT_CHANGED) {
            long id = (long) event.getMessage().obj;

            adapter.addComment(id);

        } else if (event == CCXEvent.GeneralEvent.EVENT_ARTICLE_ATTENTION_OR_FAVOUR_CHANGED) {

            XYQListData data = (XYQListData) event.getMessage().obj;
            adapter.updateFavour(data);

        } else if (event == CCXEvent.GeneralEvent.EVENT_ARTICLE_TOGGLE_FAVOUR_CHANGED) {

            String articleId = (String) event.getMessage().obj;
            adapter.incrementFavour(articleId);

        } else if (event == CCXEvent.GeneralEvent.EVENT_MODIFY_ALBUM_COMMENT_SUCCESS
                || event == CCXEvent.GeneralEvent.EVENT_MODIFY_COMMENT_SUCCESS) {

            ModifyComment modifyComment = (ModifyComment) event.getMessage().obj;

            String type = modifyComment.type;

            if (TextUtils.isEmpty(type)) {
                return;
            }
            String comment = modifyComment.Comment;

            // String.contains makes this true for type "N", "R" or "NR"; only those comments are
            // URL-decoded, and if decoding fails the raw text is kept.
            if ("NR".contains(type)) {
                try {
                    comment = URLDecoder.decode(modifyComment.Comment);
                } catch (Exception e) {

                }
            }

            // Rows are found by type plus comment id, for example "N" and "12" give the key "N12".
            adapter.updateOfComment(type + modifyComment.Comment_id, comment);

        } else if (event == CCXEvent.GeneralEvent.EVENT_ADD_ARTICLE_SUCCESS) {
            scrollToTopAndRefresh();
        } else if (event == CCXEvent.GeneralEvent.EVENT_ARTICLE_DELETED) {
            XYQListData data = (XYQListData) event.getMessage().obj;

            // removeArticle returns the removed item, or null when it was not in the list, and
            // only a removed item is passed to xyqManager.
            data = adapter.removeArticle(data);

            if (data != null) {
                xyqManager.toggleRemoveItem(data);
            }
        } else if (event == CCXEvent.GeneralEvent.EVENT_MODIFY_ARTICLE_SUCCESS) {

            AddArticleRequest result = (AddArticleRequest) event.getMessage().obj;

            adapter.updateArticleDetail(result.getOfId(), result.Title, result.Image, result.Background, result.Content);

        } else if (event == CCXEvent.GeneralEvent.EVENT_DELETE_COMMENT_SUCCESS) {

            final Message message = event.getMessage();

            int parentIndex = message.arg1;

            NewsComments comment = (NewsComments) message.obj;

            adapter.subtractComments(comment.Of_ID, parentIndex);

        } else if (event == CCXEvent.GeneralEvent.EVENT_ADD_ARTICLE_FLOWER) {
            updateFlowerCount(event);
        } else if (event == CCXEvent.GeneralEvent.EVENT_REFRESH_XYQ_ITEM) {

            // Positions past the end are ignored, so a stale index does not reach
            // notifyItemChanged.
            int position = event.getMessage().arg1;
            if (position < adapter.getItemCount())
                adapter.notifyItemChanged(position);

        } else if (event == CCXEvent.GeneralEvent.EVENT_CHANGE_CUSTOM_FUNCTION) {
            adapter.getItems().set(0, customFunctionManager.getHomeFunctionsIncludeMore());
            adapter.notifyItemChanged(0);
        } else if (event == CCXEvent.GeneralEvent.EVENT_REFRESH_REWARD_USERS) {
            PostRewardResult result = (PostRewardResult) event.getMessage().obj;
            adapter.addFlowerFavicon(result.ofID, true);
        } else if (event == CCXEvent.GeneralEvent.EVENT_REFRESH_TAB_HOME_STATUS) {
            // Runs refreshHomeFunctions on the UI thread because it changes the adapter and
            // redraws row 0.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshHomeFunctions();
                }
            });
        }
    }

    /**
     * When the fragment is shown again, it retries a load that failed and refreshes the functions
     * row.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            if (refreshPending) {
                refreshPending = false;
                swipeRefreshLayout.i();
            }

            refreshHomeFunctions();
        }
    }

    /**
     * Cancels a running guide animation and hides the arrow; clearing guideShowable lets onResume
     * schedule the guide again.
     */
    @Override
    public void onPause() {
        super.onPause();

        guideShowable = false;

        Animation animation = guideArrow.getAnimation();

        if (animation != null) {
            animation.cancel();
            guideArrow.setVisibility(View.GONE);
        }
    }

    /**
     * On return, if refresh was never used and no 10-second timer is pending, it shows the guide
     * arrow after 1.5 seconds, checking the preference again when the timer fires.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (firstLaunch) {
            return;
        }

        String hasIn = CCXUtil.getPara("NEWS_HAS_USE_REFRESH", getBaseActivity());

        if (TextUtils.isEmpty(hasIn) && !guideShowable) {
            guideArrow.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String hasIn = CCXUtil.getPara("NEWS_HAS_USE_REFRESH", getBaseActivity());

                    if (!isActivityPaused() && TextUtils.isEmpty(hasIn)) {
                        guideArrow.setVisibility(View.VISIBLE);

                        guideArrow.setAnimation(createShakeAnimation());

                        guideArrow.getAnimation().startNow();
                    }
                }
            }, 1500);
        }
    }

    /**
     * Releases video playback on stop unless the helper finds a video activity in front.
     */
    @Override
    public void onStop() {
        super.onStop();
        com.prinomex.widget.video.VideoPlayerHelper.releaseIfNotInVideoActivity();
    }
}
