/*
 * Shows one user's home page: a header built from the profile data and a paged, load-more list of
 * that user's posts, with follow, block, chat, flower, share and publish actions around it. The
 * flow starts in init5, which may wait for list ads and then calls initPage. initPage resets the
 * paging state, builds the title bar, popups and list, and calls loadHomeData. xyqManager returns
 * each page to this activity's onSuccess or onError, which pass it to handleHomeData to be
 * appended. cachedHome holds the newest page and supplies the paging cursor, while currentHome
 * keeps the first page's profile state. Bus events from other screens and scroll callbacks keep
 * the rows and the bottom bar in step.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AddArticleRequest;
import com.prinomex.bean.BlockUser;
import com.prinomex.bean.CheckChatResult;
import com.prinomex.bean.GrantCardRequest;
import com.prinomex.bean.GrantFlowerRequest;
import com.prinomex.bean.GroupItem;
import com.prinomex.bean.HomePageShare;
import com.prinomex.bean.ModifyComment;
import com.prinomex.bean.MyXYQHome;
import com.prinomex.bean.NewsComments;
import com.prinomex.bean.PostRewardResult;
import com.prinomex.bean.Response;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.XYQAttentionRequest;
import com.prinomex.bean.XYQIDAndUserIDRequest;
import com.prinomex.bean.XYQListData;
import com.prinomex.bean.XYQRemoveActionRequest;
import com.prinomex.ccxinterface.RecyclerViewScrollState;
import com.prinomex.dao.Article;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ActivityManager;
import com.prinomex.manager.DeleteXYQManager;
import com.prinomex.manager.FMManager;
import com.prinomex.manager.ListAdManager;
import com.prinomex.manager.ShareArticleManager;
import com.prinomex.manager.ShareManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.WalletManager;
import com.prinomex.manager.XYQManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.ArticleHomeAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.MsgTypeSelectPopWindow;
import com.prinomex.ui.custom.SelectArticleTypeWindow;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.Calculator;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.video.VideoPlayerHelper;
import com.hitomi.tilibrary.TransferImage;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.yuyh.library.EasyPopup;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_article_home)
public class XYQHomeActivity extends BaseActivity implements RecyclerViewScrollState, IDataCallBack<MyXYQHome> {
    /**
     * Newest page received since the last reset. Its last Of_list entry's Of_id is the cursor for
     * the next request, and null means the next request starts from 0. handleHomeData also reads
     * it, before onSuccess replaces it, to tell a follow-up page from the first one.
     */
    private MyXYQHome cachedHome;
    /**
     * First page loaded since the last reset; onSuccess never overwrites it on later pages.
     * Profile-level state (block and attention flags, name, share fields, gift counts) is read
     * from it and edited in place after actions succeed. Methods that dereference it directly must
     * only run once a page or the cache fallback has arrived.
     */
    private MyXYQHome currentHome;
    private ArticleHomeAdapter articleAdapter;
    private SelectArticleTypeWindow articleTypeWindow;
    private TransferImage transferImage;
    private EasyPopup flowerPopup;
    /**
     * Created in init5 under the key "xyqHome". Whether it reports a configured ad decides two
     * things: whether initPage waits for the ad load, and which flag getHomeUiData receives when
     * rows are built.
     */
    private ListAdManager adManager;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    View bottomBar;
    @ViewById
    ImageView flowerIcon;
    @ViewById
    ImageView chatIcon;
    @ViewById
    TextView flowerText;
    @ViewById
    TextView chatText;
    @ViewById
    SHSwipeRefreshLayout refreshLayout;
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;
    @Bean
    ShareManager shareManager;
    @Bean
    ShareArticleManager shareArticleManager;

    /**
     * Tracks already fetched from the audio SDK, keyed by the post's Radio_id. Only clickVoicePlay
     * adds to it, and both voice click handlers read it so that a repeat tap plays at once without
     * a new batch request.
     */
    private Map<Long, Track> trackCache = new HashMap<>();
    /**
     * Keeps the adapter's per-item audio loading state in step with the player. Start, pause,
     * prepared and error each refresh the sound the player currently holds, a switch refreshes
     * both the old and the new sound, and the remaining callbacks do nothing.
     */
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {
            refreshCurrentSound();
        }

        @Override
        public void onPlayPause() {
            refreshCurrentSound();
        }

        @Override
        public void onPlayStop() {

        }

        @Override
        public void onSoundPlayComplete() {

        }

        @Override
        public void onSoundPrepared() {
            refreshCurrentSound();

        }

        @Override
        public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {
            // Either model can be null, for example when nothing was playing before the switch.
            // Each non-null one is reset so the old row drops its state and the new row picks it
            // up.
            if (playableModel != null) {
                articleAdapter.resetRadioLoadInfo(playableModel.getDataId());
            }
            if (playableModel1 != null) {
                articleAdapter.resetRadioLoadInfo(playableModel1.getDataId());
            }
        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingStop() {

        }

        @Override
        public void onBufferProgress(int i) {

        }

        @Override
        public void onPlayProgress(int i, int i1) {

        }

        @Override
        public boolean onError(XmPlayerException e) {
            refreshCurrentSound();
            return false;
        }

        // Asks the player manager at call time instead of using callback arguments, and does
        // nothing when no sound is loaded.
        private void refreshCurrentSound() {
            PlayableModel sound = getPlayerManager().getCurrSound();
            if (sound != null) {
                articleAdapter.resetRadioLoadInfo(sound.getDataId());
            }
        }
    };

    /**
     * Does nothing when the bar already matches the request, so the show/hide animation is not
     * restarted on every scroll frame; onScrolled calls hideBottomBar for each downward delta.
     * Only VISIBLE and GONE count as matching states.
     */
    private void toggleBottomBar(boolean show) {
        int vis = bottomBar.getVisibility();
        if ((vis == View.VISIBLE && show) || (vis == View.GONE && !show)) {
            return;
        }
        bottomBar.setVisibility(show ? View.VISIBLE : View.GONE);
        CCXUtil.initViewAnimation(bottomBar, show, false);
    }


    @AfterViews
    void init5() {
        boolean self = userId == UserUtil.getCurrentUserID();
        if (!self) {
            MobclickAgent.onEvent(this, "event_target_view_xy_xyq_home_count");
        } else {
            MobclickAgent.onEvent(this, "event_target_view_mine_xqy_home_count");
        }
        // Own home gets a fixed title; for others the userName extra is used, or two spaces when
        // it is null, until onSuccess replaces it with the loaded name.
        initCustomTitleBar(self ? "我的主页" : (userName == null ? "  " : userName + "的主页"), true, -1, -1, -1, false);
        adManager = new ListAdManager(this, "xyqHome");
        if (adManager.hasConfigAd()) {
            progressBar.show();
            adManager.loadAd(new IDataCallBack() {
                @Override
                public void onSuccess(Object o) {
                    initPage();
                }

                @Override
                public void onError(int i, String s) {
                    initPage();
                }
            });
        } else {
            initPage();
        }
    }

    @Extra
    long userId;

    @Extra
    String userName;

    /**
     * Sets the chat half of the bottom bar to its label, icon and blue text.
     */
    private void showChatButton(TextView text, ImageView image) {
        text.setText("聊天");

        image.setImageResource(R.drawable.v2_icon_comment_big);
        text.setTextColor(Color.parseColor("#18bded"));
    }

    /**
     * Requires currentHome to be non-null. The block flag is read once to pick the confirm text
     * and the analytics event, and confirming calls postBlockUser, which reads the flag again when
     * it builds the request.
     */
    private void showBlockDialog() {
        final boolean blocked = currentHome.isBlock();
        CCXDialog dialog = new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (blocked) {
                    MobclickAgent.onEvent(XYQHomeActivity.this, "event_target_click_remove_block");
                } else {
                    MobclickAgent.onEvent(XYQHomeActivity.this, "event_target_click_add_block");

                }
                postBlockUser();
            }
        }, null, blocked ?
                "确定将该心友从黑名单中移除？" :
                "是否确定将“" + currentHome.Name + "”加入黑名单？" +
                        "您将不会再看到这位心友或者被其骚扰。\n\n" +
                        "和微信不同，在寸草心对方完全无法发现您将他加入了黑名单，" +
                        "大胆的将不喜欢的人都加入黑名单吧！", false);
        dialog.show();
    }

    /**
     * Limits the privacy tip to one showing per activity instance, even when the user blocks
     * several people in a row.
     */
    private boolean privateTipShown = false;


    /**
     * Sends "U" to remove a block or "B" to add one, chosen from the current flag. On success the
     * flag is flipped locally ("X" means blocked, empty means not) instead of reloading the page.
     * EVENT_BLOCK_LIST_CHANGED is also posted, and this activity's own onEvent receives it and
     * swaps the title-bar icon.
     */
    private void postBlockUser() {
        final boolean blocked = currentHome.isBlock();
        progressBar.show();
        xyqManager.postBlockUser(new IDataCallBack<Object>() {
            @Override
            public void onError(int i, String s) {
                // The activity may already be gone when the response arrives, so nothing in the UI
                // is touched then.
                if (isActivityIsDestroyed()) {
                    return;
                }
                progressBar.dismiss();
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }

            @Override
            public void onSuccess(Object o) {
                progressBar.dismiss();
                currentHome.Is_block = blocked ? "" : "X";
                showTipsToastLong(blocked ? "移除黑名单成功！" : "添加黑名单成功！");

                // The bus event goes out before the destroyed check, so other screens still learn
                // of the change after this one has closed.
                CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_BLOCK_LIST_CHANGED;
                BlockUser blockUser = new BlockUser();
                blockUser.ID = currentHome.ID;
                blockUser.Action = blocked ? "U" : "B";
                Message msg = Message.obtain();
                msg.obj = blockUser;
                event.setMessage(msg);
                eventBus.post(event);

                if (isActivityIsDestroyed()) {
                    return;
                }

                // The tip is shown only when a block is being added, the per-user "only friends
                // may message" setting has never been stored (empty value), and the tip has not
                // yet been shown here.
                String tip = CCXUtil.getPara("SETTING_ALLOW_MSG_ONLY_FRIEND" + UserUtil.getCurrentUserID(), XYQHomeActivity.this);
                if (!blocked && TextUtils.isEmpty(tip) && !privateTipShown) {
                    privateTipShown = true;
                    showPrivateMsgTip();
                }
            }
        }, currentHome.ID, blocked ? "U" : "B");
    }

    /**
     * Sets the flower half of the bottom bar to its label, rose icon and red text.
     */
    private void showFlowerButton(TextView text, ImageView image) {
        text.setText("送花");

        image.setImageResource(R.drawable.rose_small);
        text.setTextColor(Color.parseColor("#c25a5f"));
    }

    /**
     * Runs on first display, after the optional ad wait, and again from onNewIntent when the
     * activity is reused for another user. It re-registers the wallet, sets the REST error
     * handler, resets paging and load-more, rebuilds the title bar (three image buttons on your
     * own home, one for others), popups and list, then requests the first page.
     */
    private void initPage() {
        walletManager.register();

        userMethod.setRestErrorHandler(restErrorHandler);
        // Both home references are reset so a reused activity (onNewIntent) does not page on from
        // the previous user's last item, and load-more is enabled again after an earlier list's end.
        cachedHome = null;
        currentHome = null;
        refreshLayout.setLoadmoreEnable(true);

        boolean self = userId == UserUtil.getCurrentUserID();

        if (!self) {
            MobclickAgent.onEvent(this, "event_target_view_xy_xyq_home_count");
        } else {
            MobclickAgent.onEvent(this, "event_target_view_mine_xqy_home_count");
        }

        // The button resources depend on whether the page is your own; clickRight dispatches on
        // the same own-home test and the button IDs.
        initCustomTitleBar(self ? "我的主页" : (userName == null ? "  " : userName + "的主页"), true,
                self ? R.drawable.recycle : R.drawable.share_other_home,
                self ? R.drawable.icon_action_publish : -1,
                self ? R.drawable.share_other_home: -1, false);
        articleTypeWindow = new SelectArticleTypeWindow(this);
        articleTypeWindow.init();
        // The publish type window is prepared once per initPage and opened later by
        // showPublishMenu.
        articleTypeWindow.showTreeHole();
        transferImage = TransferImage.q(this);

        // Removed again in onDestroy.
        getPlayerManager().addPlayerStatusListener(playerStatusListener);
        initFlowerPopup();
        initRecyclerView();

        // Progress may already be showing from the ad wait in init5, so it is only shown when it
        // is not.
        if (!progressBar.isShowing()) {
            progressBar.show();
        }
        // Both home references were just cleared, so getLastItemId returns 0 and the first page is
        // requested.
        loadHomeData(false);
    }

    /**
     * Builds the popup from the menu_flower_complain layout with its right-side animation style.
     * clickRose reuses this one instance for every post.
     */
    private void initFlowerPopup() {
        flowerPopup = EasyPopup.Z().P(this, R.layout.menu_flower_complain).O(R.style.RightPopAnim).S(false)
                .R(true).T(true).p();
    }

    private void initRecyclerView() {
        // Pull-to-refresh starts disabled; only load-more is live. stopRefreshing turns it on, and
        // onSuccess or onError turn it off again.
        refreshLayout.setRefreshEnable(false);

        articleAdapter = new ArticleHomeAdapter(this);
        recyclerView.setAdapter(articleAdapter);

        // Change animations are turned off because rows are rebound often through
        // notifyItemChanged (counters, audio state), and this rebinds them in place.
        // setupItemAnimator repeats this and also sets every duration to zero.
        SimpleItemAnimator defaultItemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        defaultItemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        this.setupItemAnimator();

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Vertical delta of the latest onScrolled call. It is reset whenever the scroll state
            // changes, so load-more fires only after real downward movement.
            private int lastDy;

            // The visible window reaches the end of the content when extent plus offset is at
            // least the range. For example, with range 5000, extent 1800 and offset 3200, 1800 +
            // 3200 = 5000 ≥ 5000, so it is true.
            public boolean isSlideToBottom(RecyclerView recyclerView) {
                if (recyclerView == null) return false;
                return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                // When scrolling stops, the visible rows are rebound. With first 3 and last 7 that
                // is 5 rows starting at 3. A last position of 0 skips the rebind. The bottom bar's
                // delayed reappearance is then scheduled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastItemPosition != 0) {
                        articleAdapter.notifyItemRangeChanged(firstItemPosition, lastItemPosition - firstItemPosition + 1);
                    }
                    scheduleHideBar();
                }
                // Load-more is requested here only when the list is at its bottom, the last
                // movement was downward, and the refresh layout's two state checks pass.
                if (isSlideToBottom(recyclerView) && !refreshLayout.s()) {
                    if (lastDy > 0 && refreshLayout.r()) {
                        refreshLayout.h();
                    }
                }
                // Cleared so that a later state change with no new scroll cannot trigger load-more
                // again.
                lastDy = 0;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll delta so that videos scrolled off screen are released while
                // the list moves.
                VideoPlayerHelper.releaseOffscreen(recyclerView, articleAdapter, XYQHomeActivity.this);
                lastDy = dy;
                // Scrolling up may bring the bottom bar back (see handleScrollUp); scrolling down
                // hides it at once.
                if (dy < 0) {
                    handleScrollUp();
                } else if (dy > 0) {
                    hideBottomBar();
                }
            }
        });

        // Pull-down reloads from the start; load-more continues from the cursor. The two drag
        // callbacks do nothing.
        refreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.j() {
            @Override
            public void onRefresh() {//下拉刷新调用的回调
                loadHomeData(true);
            }

            @Override
            public void onLoading() {//上拉加载调用的回调
                loadHomeData(false);
            }

            @Override
            public void b(float dragPercent, int offset) {

            }

            @Override
            public void a(float dragPercent, int offset) {

            }
        });
    }

    /**
     * Releases all videos first, so no player keeps running for rows about to be cleared or
     * appended. A refresh clears both home references and the adapter and re-enables load-more, so
     * the cursor becomes 0 and the header is rebuilt. The result comes back to this activity's
     * onSuccess or onError.
     */
    private void loadHomeData(boolean refresh) {
        GSYVideoManager.releaseAllVideos();
        if (refresh) {
            cachedHome = null;
            currentHome = null;
            articleAdapter.clearItems();
            refreshLayout.setLoadmoreEnable(true);
        }
        xyqManager.getXYQHomeData(this, userId, getLastItemId(), UserUtil.getCurrentUserID());
    }

    @Override
    protected void initViews() {
        // Bus registration for onEvent; onPreDestroy undoes it.
        eventBus.register(this);
    }

    @Override
    public void onSuccess(MyXYQHome home) {
        if (isActivityIsDestroyed()) {
            return;
        }
        handleHomeData(home, "");
        cachedHome = home;
        if (currentHome == null) {
            currentHome = home;
            // The block button icon is set for other users' homes only, and not for ID 302.
            if (home != null && userId != UserUtil.getCurrentUserID() && userId != 302) {
                if (home.isBlock()) {
                    setTitleBarImageBtnRes(R.id.btn2, R.drawable.icon_text_remove_block);
                } else {
                    setTitleBarImageBtnRes(R.id.btn2, R.drawable.icon_text_add_block);
                }
            }
            if (home != null) {
                if (userId != UserUtil.getCurrentUserID()) {
                    setTitleBarTitle(home.Name + "的主页");
                } else {
                    // On your own home, Share_button "S" selects the share icon and any other
                    // value the export icon; clickRight branches on the same field.
                    setTitleBarImageBtnRes(R.id.btn3, "S".equals(home.Share_button) ? R.drawable.share_other_home : R.drawable.icon_text_export);
                    setTitleBarTitle("我的主页");
                }
            }
            updateFollowButtons();
        }
        // When the refresh layout's check passes, the list jumps to the adapter's first online row
        // and pull-to-refresh is switched off again, matching initRecyclerView's default.
        if (refreshLayout.r()) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int position = articleAdapter.getFirstOnlineIndex();
            layoutManager.scrollToPositionWithOffset(position, 0);

            refreshLayout.n();
            refreshLayout.setRefreshEnable(false);
        }
    }

    @Override
    public void onError(int i, String s) {
        if (isActivityIsDestroyed()) {
            return;
        }

        MyXYQHome cacheHome = null;
        if (cachedHome == null) {
            cacheHome = xyqManager.getLastHomeFromCache(userId);
            cachedHome = cacheHome;
            currentHome = cacheHome;
        }

        handleHomeData(cacheHome, s);

        if (refreshLayout.r()) {
            refreshLayout.n();
            refreshLayout.setRefreshEnable(false);
        }
    }

    /**
     * Runs on a background thread and makes a blocking call to the URL stored under
     * "Get_start_chat", passing the home's Red_welcome text or an empty string before the page has
     * loaded. A response is handed to the UI thread through handleChatPermission.
     */
    @Background
    public void requestChatPermission() {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_start_chat"));
        Response response = userMethod.getChatPermission(UserUtil.getCurrentUserID(),
                userId, currentHome == null ? "" : currentHome.Red_welcome);
        if (response != null) {
            handleChatPermission(response.Code, response.Des, (CheckChatResult) response.Data);
        }
        // A null response means the request failed to return a body, so the progress bar is
        // dismissed and a generic error toast appears, both posted to the UI thread.
        if (response == null) {
            dismissProgressDialog();
            showToastById(R.string.tips_unknown_error, 1);
        }
    }

    @UiThread
    void handleChatPermission(int resultCode, String des, CheckChatResult checkChatResult) {
        if (isActivityIsDestroyed()) {
            return;
        }
        progressBar.dismiss();
        boolean warnMsg = currentHome != null && !TextUtils.isEmpty(currentHome.Red_welcome);
        if (warnMsg) {
            if (resultCode == 252) {
                if (!TextUtils.isEmpty(des)) {
                    new CCXDialog(this, null, des, true).show();
                }
            } else {
                MsgTypeSelectPopWindow msgTypeSelectPopWindow = new MsgTypeSelectPopWindow(this, currentHome, resultCode, checkChatResult, des, userId);
                msgTypeSelectPopWindow.show();
            }
        } else {
            if (resultCode == 0) {
                PrivateMsgActivity_.intent(this).targetUserInfo(UserInfo.toUserInfo(currentHome)).checkChatResult(checkChatResult).start();
            } else {
                if (!TextUtils.isEmpty(des)) {
                    if (resultCode == 254) {
                        new CCXDialog(this, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MyInfoActivity_.intent(XYQHomeActivity.this).start();
                            }
                        }, R.drawable.icon_text_well, R.drawable.icon_action_text_to_fill, des, false).show();
                    } else {
                        new CCXDialog(this, null, R.drawable.icon_text_known, des, true).show();
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        userId = intent.getLongExtra("userId", userId);
        userName = intent.getStringExtra("userName");

        initPage();
    }

    /**
     * True when the points required for validation exceed the user's points, for example required
     * 2000 and points 1500.
     */
    private boolean needsValidation(MyXYQHome home) {
        int points = home.User_points;
        return home.User_valid_points > points;
    }

    /**
     * Returns the shortfall rounded up to a multiple of 20. Example: 2000 − 1530 = 470, 470 % 20 =
     * 10, 470 + (20 − 10) = 480. A shortfall already divisible by 20, such as 460, is returned
     * unchanged.
     */
    private int calcPointsNeeded(MyXYQHome home) {
        int validatePoints = home.User_valid_points;
        int points = home.User_points;
        int pointsDecrease = validatePoints - points;
        // 向上取整到20的倍数
        int remain = pointsDecrease % 20;
        if (remain != 0) {
            pointsDecrease += 20 - remain;
        }
        return pointsDecrease;
    }

    /**
     * Passes the text "pointsMoney-Balance" to Calculator.conversion. If
     * Calculator.resultIsValidate accepts the result, it is parsed as a float and returned, or 0
     * when it is not positive. A result that fails validation returns -1, so callers must treat
     * values of 0 or less as "no recharge amount".
     */
    private float calcRechargeAmount(String pointsMoney, MyXYQHome home) {
        StringBuilder sb = new StringBuilder();
        sb.append(pointsMoney).append("-").append(home.Balance);

        String result = Calculator.conversion(sb.toString());
        if (Calculator.resultIsValidate(result)) {
            float value = Float.valueOf(result);
            if (value > 0) {
                return value;
            } else {
                return 0.0f;
            }
        }
        return -1;
    }

    @Bean
    XYQManager xyqManager;
    @Bean
    FMManager fmManager;
    @Bean
    WalletManager walletManager;
    @Bean
    DeleteXYQManager deleteXYQManager;

    /**
     * Publishing needs a filled-in profile; otherwise the fill-in prompt appears. The type window
     * drops down under the action bar's custom view.
     */
    private void showPublishMenu() {
        MobclickAgent.onEvent(this, "event_target_click_publish_from_xyq_home");
        if (UserUtil.theUserInfoIsFilled()) {
            articleTypeWindow.showAsDropDown(getSupportActionBar().getCustomView());
        } else {
            UserUtil.showFillUserInfoDialog(this);
        }
    }

    /**
     * Type is "F" to follow or "D" to unfollow (see clickAttention). On success Is_attention is
     * flipped locally instead of reloading: empty becomes "X" and anything else becomes empty. The
     * header row 0 and the bottom buttons are refreshed, and the toast text follows the new flag.
     */
    private void requestAttention(String type) {
        XYQAttentionRequest request = new XYQAttentionRequest(userId, type);
        xyqManager.postFansUser(new IDataCallBack<Object>() {
            @Override
            public void onError(int code, String message) {
                if (!TextUtils.isEmpty(message)) {
                    showWarnToastLong(message);
                }
            }

            @Override
            public void onSuccess(Object o) {
                String flag = currentHome.Is_attention;
                currentHome.Is_attention = TextUtils.isEmpty(flag) ? "X" : "";
                articleAdapter.notifyItemChanged(0);
                updateFollowButtons();
                showTipsToastLong(TextUtils.isEmpty(currentHome.Is_attention) ? "成功取消关注" : "成功关注心友");
            }
        }, request);
    }

    /**
     * Your own home and anonymous IDs get the bar hidden. Otherwise both buttons are set up, but
     * the bar is not made visible here; scroll handling shows it.
     */
    private void updateFollowButtons() {
        if (userId == UserUtil.getCurrentUserID() || XYQListData.isAnonymousId(userId)) {
            toggleBottomBar(false);
        } else {
            showFlowerButton(flowerText, flowerIcon);
            showChatButton(chatText, chatIcon);
        }
    }

    /**
     * Looks at the activity directly below this one on the app's stack (index size − 2). The
     * privacy-settings suggestion is offered only when that is PrivateMsgActivity, that is, when
     * this page was opened from a chat.
     */
    private void showPrivateMsgTip() {
        Stack<Activity> stack = ActivityManager.getSXActivityManager().getActivityStack();
        if (stack != null && stack.size() > 1) {
            Activity last = stack.get(stack.size() - 2);
            if (last instanceof PrivateMsgActivity) {
                new CCXDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PrivacySettingActivity_.intent(XYQHomeActivity.this).start();
                    }
                }, null, R.drawable.icon_text_sure, R.drawable.icon_text_no,
                        "担心被私信骚扰？可以进入“隐私管理”选择禁止陌生人私信哦！点击“确定”去看看吧！", false).show();
            }
        }
    }

    /**
     * Type 0 adds to Recent_flower and any other type to Today_gift, then rebinds header row 0. It
     * does nothing before the page and adapter exist.
     */
    private void increaseGiftCount(int type) {
        if (currentHome != null && articleAdapter != null) {
            if (type == 0) {
                currentHome.Recent_flower++;
            } else {
                currentHome.Today_gift++;
            }
            articleAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Cursor for the next page. Example: if the newest page's Of_list ids are 901, 875, 860, then
     * 860 is sent. No page, or an empty or null list, gives 0, which means the first page.
     */
    private long getLastItemId() {
        if (cachedHome == null) {
            return 0;
        }
        if (cachedHome.Of_list == null || cachedHome.Of_list.isEmpty()) {
            return 0;
        }
        return cachedHome.Of_list.get(cachedHome.Of_list.size() - 1).Of_id;
    }

    /**
     * Dismisses progress, ends the load-more state and shows any error first. Then: with no data
     * at all it returns; a follow-up page with an empty list shows "no more data" and disables
     * load-more; a failure after rows already exist keeps them. In every other case the page is
     * turned into UI rows by xyqManager and appended.
     */
    private void handleHomeData(MyXYQHome home, String errorMsg) {
        progressBar.dismiss();
        refreshLayout.m();
        if (!TextUtils.isEmpty(errorMsg)) {
            showWarnToastLong(errorMsg);
        }
        if (home == null && cachedHome == null) {
            return;
        }
        if (cachedHome != null && home != null) {
            if (home.Of_list == null || home.Of_list.isEmpty()) {
                showWarnToastLong("没有更多数据了");
                refreshLayout.setLoadmoreEnable(false);
                return;
            }
        }
        if (articleAdapter.getItemCount() > 0 && home == null) {
            return;
        }
        articleAdapter.appendItems(xyqManager.getHomeUiData(home, adManager.hasConfigAd()));
        // Only for a non-empty follow-up page: 10 ms after appending, the list is nudged down by
        // the loading footer's height so the first new rows come into view. The first page is
        // excluded because cachedHome is still null when it is handled.
        if (cachedHome != null && home != null) {
            if (home.Of_list != null && !home.Of_list.isEmpty()) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollBy(0, refreshLayout.getLoadingHeight(), new AccelerateInterpolator());
                    }
                }, 10);
            }
        }
    }

    /**
     * Bottom-bar buttons share this handler: rightBtn opens chat, and any other ID goes to the
     * flower action.
     */
    public void clickBottomBtn(View view) {
        if (view.getId() == R.id.rightBtn) {
            clickSendMsg(view);
        } else {
            flowerBtnClick(view);
        }
    }

    /**
     * Called on upward scroll. With the header row at the top the bar is hidden; otherwise it is
     * shown, but only on another, non-anonymous user's home.
     */
    public void handleScrollUp() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItemPositionNew = layoutManager.findFirstVisibleItemPosition();
        if (firstItemPositionNew == 0) {
            toggleBottomBar(false);
        } else if (userId != UserUtil.getCurrentUserID() && !XYQListData.isAnonymousId(userId)) {
            toggleBottomBar(true);
        }
    }

    public void hideBottomBar() {
        toggleBottomBar(false);
    }

    private void showBottomBar() {
        toggleBottomBar(true);
    }

    /**
     * Posted by scheduleHideBar; when it runs it shows the bar, 1.2 s after scrolling stops.
     */
    private Runnable hideBarRunnable = new Runnable() {
        @Override
        public void run() {
            showBottomBar();
        }
    };

    /**
     * Any pending run is cancelled first, so repeated idle states never stack. Your own home,
     * anonymous IDs, or the header being the first visible row hide the bar at once; otherwise it
     * comes back after 1200 ms.
     */
    public void scheduleHideBar() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();

        bottomBar.removeCallbacks(hideBarRunnable);

        if (userId == UserUtil.getCurrentUserID() || XYQListData.isAnonymousId(userId) || firstItemPosition == 0) {
            toggleBottomBar(false);
        } else {
            bottomBar.postDelayed(hideBarRunnable, 1200);
        }
    }

    /**
     * True while the list is being dragged or is settling.
     */
    @Override
    public boolean isScrolling() {
        return recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * Back first leaves full-screen video, then, if the image viewer is showing, goes to the
     * viewer instead of closing the activity, and only then runs the normal back action.
     */
    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        if (transferImage != null && transferImage.isShown()) {
            transferImage.o();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        walletManager.onDestroy();
        if (adManager != null) {
            adManager.recycle();
        }
        GSYVideoManager.releaseAllVideos();
        try {
            getPlayerManager().removePlayerStatusListener(playerStatusListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    /**
     * On another user's home this opens the flower screen for result 1000, which onActivityResult
     * turns into a flower-count increase; currentHome must be loaded for this. On your own home it
     * clears the new-flower marker on the header item at adapter position 0 and opens the
     * received-flowers list. An index or cast failure there is caught and printed.
     */
    public void flowerBtnClick(View view) {
        if (userId != UserUtil.getCurrentUserID()) {
            MobclickAgent.onEvent(this, "event_go_to_send_flower_from_home");
            GrantFlowerActivity_.intentBuilder(this).userId(userId).favicon(currentHome.Favicon).icon(currentHome.Icon)
                    .startForResult(1000);
        } else {
            try {
                MyXYQHome home = (MyXYQHome) articleAdapter.getItems().get(0);
                home.New_flower = "";
                articleAdapter.notifyItemChanged(0);
                MobclickAgent.onEvent(this, "event_go_to_flower_get_list_from_home");
                FlowerHistoryListActivity_.intent(this).isGetFlowerList(true).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The view carries the post (tag_first) and its adapter position (tag_second). A cached track
     * plays at once. Otherwise the row is marked as loading and the track is requested by
     * Radio_id. An empty result means the sound is gone, so the row is hidden with action "I" and
     * read status is reported. On success the track is cached, played and reported as read. An
     * error clears the loading mark and shows a toast.
     */
    public void clickVoicePlay(View view) {
        final XYQListData item = (XYQListData) view.getTag(R.id.tag_first);
        final int position = (Integer) view.getTag(R.id.tag_second);
        final long radioId = item.Detail.Radio_id;

        if (trackCache.containsKey(radioId)) {
            fmManager.validateAndPlayTrack(trackCache.get(radioId));
        } else {
            item.Detail.isLoadInfo = true;
            Map<String, String> params = new HashMap<>();
            params.put("ids", String.valueOf(item.Detail.Radio_id));
            CommonRequest.getBatchTracks(params, new IDataCallBack<BatchTrackList>() {
                @Override
                public void onSuccess(BatchTrackList pageList) {
                    if (isActivityIsDestroyed()) {
                        return;
                    }
                    if (pageList == null || pageList.getTracks() == null || pageList.getTracks().isEmpty()) {
                        showToastLong("该声音由于版权或者内容原因已下架", 1);
                        item.Detail.isLoadInfo = false;
                        articleAdapter.notifyItemChanged(position);

                        xyqManager.deleteXYQItem(null, new XYQRemoveActionRequest(item.Of_id, "I"));
                        xyqManager.requestHasReadStatus(new XYQIDAndUserIDRequest(item.Of_id));
                    } else {
                        Track track = pageList.getTracks().get(0);
                        trackCache.put(radioId, track);
                        fmManager.validateAndPlayTrack(track);
                        articleAdapter.notifyItemChanged(position);

                        xyqManager.requestHasReadStatus(new XYQIDAndUserIDRequest(item.Of_id));
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (isActivityIsDestroyed()) {
                        return;
                    }
                    item.Detail.isLoadInfo = false;
                    articleAdapter.notifyItemChanged(position);
                    showWarnToastLong(getString(R.string.fm_xmly_get_radio_fail_tips));
                }
            });
        }
        // Rebinds the row right away so the loading mark set above appears before the callback
        // returns.
        articleAdapter.notifyItemChanged(position);
    }

    /**
     * Same lookup as clickVoicePlay, but the tags are read from the row's play child and the
     * detail screen opens along with playback. On this path a fetched track is not added to
     * trackCache and read status is not reported.
     */
    public void clickVoiceItem(View view) {
        View clickTarget = view.findViewById(R.id.play);
        final XYQListData item = (XYQListData) clickTarget.getTag(R.id.tag_first);
        final int position = (Integer) clickTarget.getTag(R.id.tag_second);
        final long radioId = item.Detail.Radio_id;

        if (trackCache.containsKey(radioId)) {
            fmManager.playTrack(trackCache.get(radioId));
            VoiceDetailActivity_.intentBuilder(this).ofId(item.Of_id).start();
        } else {
            item.Detail.isLoadInfo = true;
            Map<String, String> params = new HashMap<>();
            params.put("ids", String.valueOf(item.Detail.Radio_id));
            CommonRequest.getBatchTracks(params, new IDataCallBack<BatchTrackList>() {
                @Override
                public void onSuccess(BatchTrackList object) {
                    if (isActivityIsDestroyed()) {
                        return;
                    }
                    if (object == null || object.getTracks() == null || object.getTracks().isEmpty()) {
                        showToastLong("该声音由于版权或者内容原因已下架", 1);
                        item.Detail.isLoadInfo = false;
                        articleAdapter.notifyItemChanged(position);

                        xyqManager.deleteXYQItem(null, new XYQRemoveActionRequest(item.Of_id, "I"));
                    } else {
                        Track track = object.getTracks().get(0);
                        fmManager.playTrack(track);
                        VoiceDetailActivity_.intentBuilder(XYQHomeActivity.this).ofId(item.Of_id).start();
                        articleAdapter.notifyItemChanged(position);

                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (isActivityIsDestroyed()) {
                        return;
                    }
                    item.Detail.isLoadInfo = false;
                    articleAdapter.notifyItemChanged(position);
                    showWarnToastLong(getString(R.string.fm_xmly_get_radio_fail_tips));
                }
            });
        }
        articleAdapter.notifyItemChanged(position);
    }

    /**
     * The order of checks matters. btn2 means publish on your own home and block on others; btn1
     * on your own home opens the recycle list. Any remaining click on your own home tries, in
     * turn, the share screen (Share_button "S"), a Share_desc info dialog, and sharing the
     * Share_url backup as an article. On another user's home every remaining click falls through
     * to shareHome.
     */
    @Override
    public void clickRight(View view) {
        int id = view.getId();
        if (userId == UserUtil.getCurrentUserID() && id == R.id.btn2) {
            showPublishMenu();
        } else if (id == R.id.btn2) {
            showBlockDialog();
        } else if (id == R.id.btn1 && userId == UserUtil.getCurrentUserID()) {
            RecycleListActivity_.intentBuilder(this).start();
        } else if (currentHome != null && userId == UserUtil.getCurrentUserID() && "S".equals(currentHome.Share_button)) {
            ShareHomeActivity_.intentBuilder(this).withData(currentHome).start();
        } else if (currentHome != null && userId == UserUtil.getCurrentUserID() && !TextUtils.isEmpty(currentHome.Share_desc)) {
            new CCXDialog(this, null, R.drawable.icon_text_known, currentHome.Share_desc, true).show();
        } else if (currentHome != null && userId == UserUtil.getCurrentUserID() && !TextUtils.isEmpty(currentHome.Share_url)) {
            // shareOF reads its data from a view tag, so a throwaway View carries an article-type
            // ("A") item built from the home's share fields.
            XYQListData shareItem = new XYQListData();
            XYQListData.DetailBean detailBean = new XYQListData.DetailBean();
            shareItem.Detail = detailBean;
            detailBean.Link_share = currentHome.Share_url;
            detailBean.Title = "我的寸草心文章备份";
            shareItem.Type = "A";
            shareItem.Favicon = currentHome.Favicon;
            View tempView = new View(this);
            tempView.setTag(shareItem);
            shareOF(tempView);
        } else {
            shareHome();
        }
    }

    /**
     * The item to share travels in the view's tag; the dialog is anchored to the refresh layout.
     */
    public void shareOF(View view) {
        MobclickAgent.onEvent(this, "event_target_click_share_from_of_list");
        shareManager.showShareDialog(refreshLayout, view.getTag());
    }

    /**
     * The server supplies the share URL and title, and they are wrapped in an article-type item
     * the same way as in clickRight. The favicon falls back to the current user's when the page
     * has not loaded.
     */
    void shareHome() {
        progressBar.show();
        xyqManager.requestShare(new IDataCallBack<HomePageShare>() {
            @Override
            public void onSuccess(HomePageShare share) {
                progressBar.dismiss();

                User user = UserUtil.getCurrentUser();

                XYQListData shareItem = new XYQListData();
                XYQListData.DetailBean detailBean = new XYQListData.DetailBean();
                shareItem.Detail = detailBean;
                detailBean.Link_share = share.URL;
                detailBean.Title = share.Title;
                shareItem.Type = "A";
                shareItem.Favicon = currentHome == null ? user.getFavicon() : currentHome.Favicon;
                View tempView = new View(XYQHomeActivity.this);
                tempView.setTag(shareItem);
                shareOF(tempView);
            }

            @Override
            public void onError(int code, String msg) {
                progressBar.dismiss();
                if (!TextUtils.isEmpty(msg)) {
                    showWarnToastLong(msg);
                }
            }
        }, userId, UserUtil.getCurrentUserID());
    }

    @UiThread
    void stopRefreshing() {
        refreshLayout.setRefreshEnable(true);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.i();
            }
        }, 50);
    }

    /**
     * Bus events are matched by identity, and each branch casts Message.obj to the payload type
     * that branch expects for that event.
     */
    public void onEvent(CCXEvent.GeneralEvent generalEvent) {
        if (generalEvent == CCXEvent.GeneralEvent.EVENT_ARTICLE_INNER_COMMENT_CHANGED) {
            long ofID = (Long) generalEvent.getMessage().obj;
            // An ofID of 0 is ignored.
            if (ofID == 0) {
                return;
            }
            articleAdapter.addInnerComment(ofID);
        } else if (generalEvent == CCXEvent.GeneralEvent.EVENT_ARTICLE_OUTER_COMMENT_CHANGED) {
            long ofID = (Long) generalEvent.getMessage().obj;
            articleAdapter.addComment(ofID);
        } else if (generalEvent == CCXEvent.GeneralEvent.EVENT_ARTICLE_ATTENTION_OR_FAVOUR_CHANGED) {
            XYQListData data = (XYQListData) generalEvent.getMessage().obj;
            articleAdapter.updateFavour(data);
        } else if (generalEvent == CCXEvent.GeneralEvent.EVENT_ARTICLE_TOGGLE_FAVOUR_CHANGED) {
            String type = (String) generalEvent.getMessage().obj;
            articleAdapter.incrementFavour(type);
        } else if (generalEvent == CCXEvent.GeneralEvent.EVENT_MODIFY_ALBUM_COMMENT_SUCCESS
                || generalEvent == CCXEvent.GeneralEvent.EVENT_MODIFY_COMMENT_SUCCESS) {
            ModifyComment modifyComment = (ModifyComment) generalEvent.getMessage().obj;
            String type = modifyComment.type;
            if (TextUtils.isEmpty(type)) {
                return;
            }
            String comment = modifyComment.Comment;
            // "NR".contains(type) is true for "N", "R" and "NR". Those comments are passed through
            // URLDecoder, and on failure the raw text is kept. The adapter key joins type and id,
            // for example "N" and 57 give "N57".
            if ("NR".contains(type)) {
                try {
                    comment = URLDecoder.decode(modifyComment.Comment);
                } catch (Exception ignored) {

                }
            }
            articleAdapter.updateOfComment(type + modifyComment.Comment_id, comment);
        } else if (generalEvent == CCXEvent.GeneralEvent.EVENT_ADD_ARTICLE_SUCCESS
                || generalEvent == CCXEvent.GeneralEvent.EVENT_REFRESH_MY_XYQ_HOME) {
            // A newly published post or an explicit refresh request turns pull-to-refresh on
            // through stopRefreshing.
            stopRefreshing();
        } else if (generalEvent == CCXEvent.GeneralEvent.EVENT_ARTICLE_DELETED) {
            // Deletions posted with a positive arg1 are skipped here. Otherwise the adapter
            // returns its matching item, or null when the post is not on this page, and only a
            // match is passed to xyqManager.
            if (generalEvent.getMessage().arg1 > 0) {
                return;
            }

            XYQListData item = (XYQListData) generalEvent.getMessage().obj;
            item = articleAdapter.removeArticle(item);
            if (item != null) {
                xyqManager.toggleRemoveItem(item);
            }
        } else if (generalEvent == CCXEvent.GeneralEvent.EVENT_MODIFY_ARTICLE_SUCCESS) {
            // The edited post is updated in place, including its Radio_id, and then its local
            // draft copy is removed from the list.
            AddArticleRequest newArticle = (AddArticleRequest) generalEvent.getMessage().obj;
            XYQListData article = articleAdapter.updateArticleDetail(newArticle.getOfId(),
                    newArticle.Title, newArticle.Image, newArticle.Background, newArticle.Content);
            article.Detail.Radio_id = newArticle.Radio_id;
            articleAdapter.removeLocalArticleById(newArticle.getOfId());
        } else if (generalEvent == CCXEvent.GeneralEvent.EVENT_ARTICLE_MODIFY_OR_ADD_DRAFT) {
            XYQListData data = (XYQListData) generalEvent.getMessage().obj;
            // Only drafts that belong to the owner of this home are inserted or updated, and the
            // list scrolls to the index the adapter returns.
            if (data.ID == userId) {
                int scrollIndex = articleAdapter.upsertLocalArticle(data);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(scrollIndex, 0);
            }
        } else if (generalEvent == CCXEvent.GeneralEvent.EVENT_DELETE_COMMENT_SUCCESS) {
            Message msg = generalEvent.getMessage();
            // arg1 carries the comment's position and obj the deleted comment, whose Of_ID selects
            // the post.
            int position = msg.arg1;
            NewsComments newsComments = (NewsComments) msg.obj;
            long ofID = newsComments.Of_ID;
            articleAdapter.subtractComments(ofID, position);
        } else if (generalEvent == CCXEvent.GeneralEvent.EVENT_ADD_ARTICLE_FLOWER) {
            // obj is the post ID for the flower favicon; arg1 is the gift type passed to
            // increaseGiftCount, where 0 counts as a flower.
            Message msg = generalEvent.getMessage();
            long ofID = (Long) msg.obj;
            articleAdapter.addFlowerFavicon(ofID, false);
            increaseGiftCount(msg.arg1);
        } else if (generalEvent == CCXEvent.GeneralEvent.EVENT_REFRESH_XYQ_ITEM) {
            int position = generalEvent.getMessage().arg1;
            int itemCount = articleAdapter.getItemCount();
            // Positions outside the current list are ignored, so a stale position cannot reach the
            // adapter.
            if (position < itemCount) {
                articleAdapter.notifyItemChanged(position);
            }
        } else if (generalEvent == CCXEvent.GeneralEvent.EVENT_BLOCK_LIST_CHANGED) {
            // Arrives both from this activity's postBlockUser and from other screens, and only the
            // home whose ID matches is updated; Action "B" means blocked.
            BlockUser blockUser = (BlockUser) generalEvent.getMessage().obj;
            if (currentHome != null && blockUser.ID == currentHome.ID) {
                boolean blocked = blockUser.Action.equals("B");
                setTitleBarImageBtnRes(R.id.btn2, blocked ? R.drawable.icon_text_remove_block : R.drawable.icon_text_add_block);
                currentHome.Is_block = blocked ? "X" : "";
            }
        } else if (generalEvent == CCXEvent.GeneralEvent.EVENT_RECHARGE_TO_VALIDATE_USER) {
            // Opens validation with the rounded shortfall from calcPointsNeeded and reloads the
            // page from the start.
            ValidateUserActivity_.createIntentBuilder(this).setRechargePoints(calcPointsNeeded(currentHome)).start();
            loadHomeData(true);
        } else if (generalEvent == CCXEvent.GeneralEvent.EVENT_VALIDATE_USER_SUCCESS) {
            if (userId == UserUtil.getCurrentUserID()) {
                loadHomeData(true);
            }
        } else if (generalEvent == CCXEvent.GeneralEvent.EVENT_REFRESH_XYQ_HOME) {
            Message message = generalEvent.getMessage();
            // Messages without a target ID are ignored; only a matching home reloads.
            if (message == null || message.obj == null) {
                return;
            }
            long targetId = (Long) generalEvent.getMessage().obj;
            if (targetId == userId) {
                loadHomeData(true);
            }
        } else if (generalEvent == CCXEvent.GeneralEvent.EVENT_REFRESH_REWARD_USERS) {
            PostRewardResult res = (PostRewardResult) generalEvent.getMessage().obj;
            articleAdapter.addFlowerFavicon(res.ofID, true);
        }
    }

    /**
     * Reads the post (tag_first), the row's image views (tag_three) and the tapped index
     * (tag_second), then hands them and the post's Pics to the image viewer's builder. A missing
     * tag or a failed cast is caught and printed.
     */
    public void clickImage(View view) {
        try {
            XYQListData item = (XYQListData) view.getTag(R.id.tag_first);
            TransferImage.Builder builder = new TransferImage.Builder(this);
            builder.a(-1);
            builder.c((List) view.getTag(R.id.tag_three));
            builder.b(item.Detail.Pics);
            int index = (int) view.getTag(R.id.tag_second);
            builder.d(index);
            builder.e(transferImage);
            transferImage.A();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing before the page loads. A home with a video opens it full screen, with editing
     * allowed for the owner. Otherwise the avatar opens in the image viewer: the Favicon URL plus
     * the "Favicon_suffix3" setting, or a face URL built from Icon when there is no favicon.
     */
    public void clickUser(View view) {
        if (currentHome == null) {
            return;
        }
        if (currentHome.hasVideoTag()) {
            FullScreenActivity_.intent(this).needNoop(true).needShowModifyUserVideo(userId == UserUtil.getCurrentUserID()).url(currentHome.Homepage_video).start();
            return;
        }
        List<ImageView> imgList = new ArrayList<>();
        imgList.add((ImageView) view);
        String favicon = currentHome.Favicon;
        String appBarImage = currentHome.Icon;
        String img_path = "";
        if (!TextUtils.isEmpty(favicon)) {
            img_path = favicon + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix3");
        } else {
            img_path = UserUtil.getFaceUrl(appBarImage);
        }
        List<String> dataList = new ArrayList<>();
        dataList.add(img_path);
        TransferImage.Builder builder = new TransferImage.Builder(this);
        builder.a(-1);
        builder.c(imgList);
        builder.b(dataList);
        builder.d(0);
        builder.e(transferImage);
        transferImage.A();

        // The owner, who has no video, is also asked to upload one; confirming opens the upload
        // screen and closes the viewer if it is open.
        if (userId == UserUtil.getCurrentUserID() && !currentHome.hasVideoTag()) {
            new CCXDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddHomeVideoActivity_.intentBuilder(XYQHomeActivity.this).start();
                    if (transferImage != null && transferImage.isShown()) {
                        transferImage.o();
                    }
                }
            }, "您可以在主页上传一段自我介绍的视频，展示您独特的风采哦！是否上传？", false).show();
        }
    }

    public void groupList(View view) {
        UserAchievementActivity_
                .createIntentBuilder(this)
                .withUserId(userId)
                .start();
    }

    /**
     * Taps on your own posts and on local drafts are ignored. One listener, which uses the
     * captured post, serves all four popup entries: flower opens the grant screen for that post,
     * reward opens the reward screen, up_vote only closes the popup, and anything else opens the
     * report screen for result 3001, which removes the post in onActivityResult.
     */
    public void clickRose(View view) {
        MobclickAgent.onEvent(this, "event_target_click_flower_from_xyq_home");
        final XYQListData item = (XYQListData) view.getTag(R.id.tag_first);
        if (item.ID == UserUtil.getCurrentUserID() || item.isInLocal || item.ID == UserUtil.getCurrentUserID()) {
            return;
        }
        if (flowerPopup != null && flowerPopup.a0()) {
            return;
        }
        View flowerView = flowerPopup.z(R.id.toFlowerUi);
        View complaintView = flowerPopup.z(R.id.toComplaintUi);
        View up_vote = flowerPopup.z(R.id.up_vote);

        flowerView.setTag(R.id.tag_first, item);
        complaintView.setTag(R.id.tag_first, item);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();

                if (id == R.id.toFlowerUi) {
                    GrantFlowerActivity_.intentBuilder(XYQHomeActivity.this).ofId(item.Of_id)
                            .favicon(item.Favicon).icon(item.Icon).userId(item.ID).start();
                    flowerPopup.y();
                } else if (id == R.id.up_vote) {
                    flowerPopup.y();
                } else if (id == R.id.toReward) {
                    RewardXYQActivity_
                            .intentBuilder(XYQHomeActivity.this)
                            .xyqListData(item)
                            .start();
                    flowerPopup.y();
                } else {
                    flowerPopup.y();

                    XYQReportActivity_
                            .intent(XYQHomeActivity.this)
                            .groupId(item.Detail.Group_id)
                            .isAnonymous(item.isAnonymousId())
                            .ofId(item.Of_id)
                            .startForResult(3001);
                }
            }
        };
        up_vote.setOnClickListener(onClickListener);
        flowerView.setOnClickListener(onClickListener);
        complaintView.setOnClickListener(onClickListener);

        View rewardView = flowerPopup.z(R.id.toReward);
        rewardView.setOnClickListener(onClickListener);

        flowerPopup.W(view, 0, 4);
    }

    /**
     * Deletion is handed to DeleteXYQManager along with the adapter, so the manager can update the
     * list itself.
     */
    public void deleteArticle(final View view) {
        MobclickAgent.onEvent(this, "event_target_click_delete_xyq_from_xyq_home");
        XYQListData data = (XYQListData) view.getTag();
        deleteXYQManager.deleteXYQ(data, articleAdapter);
    }

    /**
     * Each publish entry starts its editor and then closes the type window it was picked from.
     */
    public void say(View view) {
        MobclickAgent.onEvent(this, "event_target_click_publish_mood_from_xyq_home");
        PublishMoodActivity_.intentFor(this).start();
        articleTypeWindow.dismiss();
    }

    public void addThirdArticle(View view) {
        MobclickAgent.onEvent(this, "event_target_click_publish_third_article_from_xyq_home");
        PublishThirdArticleActivity_
                .builderForContext(this)
                .start();
        articleTypeWindow.dismiss();
    }

    public void addArticle(View view) {
        MobclickAgent.onEvent(this, "event_target_click_publish_article_from_xyq_home");

        AddArticleActivity_.intentFromContext(this).start();
        articleTypeWindow.dismiss();
    }

    public void addTreeHoleArticle(View view) {
        MobclickAgent.onEvent(this, "event_target_click_tree_hole_from_xyq_home");

        // Opens the article editor with group 322 preset.
        AddArticleActivity_.intentFromContext(this).groupId(322L).start();
        articleTypeWindow.dismiss();
    }

    /**
     * A local draft opens the editor with its database copy. A posted item opens the detail
     * screen, marked as your own anonymous post only when it is anonymous and this is your own
     * home.
     */
    public void clickArticle(View view) {
        XYQListData item = (XYQListData) view.getTag();
        if (item.isInLocal) {
            MobclickAgent.onEvent(this, "event_target_click_xyq_local_articl_from_xyq_home");
            Article article = xyqManager.findArticleFromDbByArticleId(item.localArticleId);
            AddArticleActivity_.intentFromContext(this).article(article).start();
        } else {
            MobclickAgent.onEvent(this, "event_target_click_xyq_article_from_xyq_home");
            ArticleDetailActivity_.intentBuilder(this).withData(item).withMyAnonyArticle(item.isAnonymousId() && !isOtherUser()).start();
        }
    }

    public void clickComment(View view) {
        MobclickAgent.onEvent(this, "event_target_click_comment_from_xyq_home");
        XYQListData item = (XYQListData) view.getTag();
        if (item == null) {
            return;
        }
        // Article-type ("A") items open the news comments screen with position "O"; every other
        // type opens the sub-comments screen.
        if ("A".equals(item.Type)) {
            NewsCommentsActivity_.intentBuilderFor(this).withPosition("O").withXyqListData(item).start();
        } else {
            XYQSubCommentsActivity_.intent(this).xyqListData(item).start();
        }
    }

    public void clickShareContent(View view) {
        MobclickAgent.onEvent(this, "event_target_click_xyq_item_from_xyq_home");
        final XYQListData item = (XYQListData) view.getTag();
        // The type string matches the single letters F, N, W and A. A link to one particular video
        // host, opened on a mobile connection without Wi-Fi, asks for confirmation first. "R"
        // reports read status and opens the voice list, "S" goes to the share-article manager, and
        // other types do nothing.
        if ("FNWA".contains(item.Type)) {
            String link = item.Detail.Link;
            if (!TextUtils.isEmpty(link) && link.contains("tt.ixigua.com") && !CCXUtil.isWifi(this)
                    && CCXUtil.isNetworkAvailable(this)) {
                new CCXDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArticleDetailActivity_.intentBuilder(XYQHomeActivity.this).withData(item).start();
                    }
                }, "当前不在wifi环境，是否继续打开视频？", false).show();
            } else {
                ArticleDetailActivity_.intentBuilder(this).withData(item).withMyAnonyArticle(item.isAnonymousId() && !isOtherUser()).start();
            }
        } else if ("R".equals(item.Type)) {
            xyqManager.requestHasReadStatus(new XYQIDAndUserIDRequest(item.Of_id));
            VoiceListActivity_.intentBuilder(this).xyqListData(item).id(item.Detail.Radio_id).ofId(item.Of_id).start();
        } else if ("S".equals(item.Type)) {
            shareArticleManager.toShareArticleDetail(item);
        }
    }

    public void clickAttention(View view) {
        MobclickAgent.onEvent(this, "event_target_click_attention_from_xyq_home");
        // "X" means already followed, so the user confirms before unfollowing. Otherwise a current
        // user whose gender is "0" sees a notice about what following allows before the request;
        // all others follow at once.
        if ("X".equals(currentHome.Is_attention)) {
            new CCXDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestAttention("D");
                }
            }, "确定不再关注此心友？", false).show();
        } else {
            boolean isMan = "0".equals(UserUtil.getCurrentUser().getGender());
            if (isMan) {
                new CCXDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestAttention("F");
                    }
                }, R.drawable.icon_text_sure, "关注了这位心友后，对方就可以对您发起私信聊天了哦！" +
                        "还请酌情关注有趣的心友哦！也可以先通过评论、赠花等来互相了解呢~~", false).show();
            } else {
                requestAttention("F");
            }
        }
    }

    public void clickSendMsg(View view) {
        MobclickAgent.onEvent(this, "event_target_go_to_chat_detail_from_home");

        // Progress is shown here and dismissed on the UI thread by handleChatPermission, or by the
        // null-response branch in requestChatPermission.
        progressBar.show();
        requestChatPermission();
    }

    public void clickUserInfo(View view) {
        XYQListData item = (XYQListData) view.getTag();
        if (item == null) {
            return;
        }
        // Your own ID, this home's owner and anonymous authors are not opened. Any other author
        // opens with CLEAR_TOP and NEW_TASK; when an instance is reused, onNewIntent reloads it.
        if (item.ID == UserUtil.getCurrentUserID()
                || item.ID == userId
                || item.isAnonymous
                || item.isAnonymousId()) {
            return;
        }
        XYQHomeActivity_.intent(this).userId(item.ID).userName(item.Name).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK).start();
    }

    /**
     * Needs a loaded page, since the ID is taken from cachedHome. "F" lists fans and "T" lists
     * followed users.
     */
    public void clickMyFans(View view) {
        MobclickAgent.onEvent(this, "event_target_click_my_fans_from_xyq_home");
        FansActivity_
                .intentBuilder_(this)
                .withId(cachedHome.ID)
                .withType("F")
                .start();
    }

    public void clickMyAttention(View view) {
        MobclickAgent.onEvent(this, "event_target_click_my_attention_from_xyq_home");
        FansActivity_.intentBuilder_(this)
                .withId(cachedHome.ID)
                .withType("T")
                .start();
    }

    public void toNewFriend(View view) {
        NewFriendActivity_.intentBuilder(this).start();
    }

    /**
     * The header item is in the view's tag. "S" shows the validated notice to anyone. On your own
     * home, "I" shows the pending notice and "U" offers validation. Other combinations show
     * nothing. Only the "U" dialog keeps itself open and calls validateUser on confirm, and its
     * title is set after show.
     */
    public void toValidate(View view) {
        MobclickAgent.onEvent(this, "event_to_validate_from_home");
        final MyXYQHome cMyXYQHome = (MyXYQHome) view.getTag();
        long targetId = cMyXYQHome.ID;
        boolean isSelfValidate = targetId == UserUtil.getCurrentUserID();
        String msg = "";
        String title = "";
        boolean autoDismiss = true;
        if ("S".equals(cMyXYQHome.User_valid)) {
            msg = "心友圈身份认证，是根据心友的实名身份信息认证心友的年龄及性别。可以帮助大家更好的聊天交友！\n\n注：身份认证不会验证心友的头像照片等其他属性的真实性哦！";
            title = "Ta的年龄性别已认证";
        } else if (isSelfValidate && "I".equals(cMyXYQHome.User_valid)) {
            msg = "您的身份信息正在由平台审核中，还请耐心等待哦！";
        } else if (isSelfValidate && "U".equals(cMyXYQHome.User_valid)) {
            title = "您尚未身份认证";
            msg = "身份认证功能，将会根据您的真实信息，认证您的年龄和性别。寸草心鼓励心友们进行身份认证以便更好的聊天交友！我们将会严格保密您提交的一切身份资料\n" +
                    "但您即使不进行身份认证也不会影响您在寸草心内使用任何功能。请酌情使用本功能~~\n\n" +
                    "每次身份认证将会消耗您2000积分哦！还请认真填写确保信息准确呢！";
            autoDismiss = false;
        }

        if (!TextUtils.isEmpty(msg)) {
            final boolean canDismiss = autoDismiss;
            CCXDialog dialog = new CCXDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!canDismiss) {
                        validateUser(cMyXYQHome);
                    }
                }
            }, autoDismiss ? R.drawable.icon_text_known : R.drawable.icon_text_to_validate, msg, autoDismiss);
            dialog.show();
            if (!TextUtils.isEmpty(title)) {
                dialog.setTitle(title);
            }
        }
    }

    /**
     * Example: required 2000 and points 1530 give 480 points, and 480 / 2000 = 0.24, which goes to
     * calcRechargeAmount with the balance. A positive amount offers a recharge dialog that cannot
     * be left with back or an outside tap. An amount of 0 or -1 goes straight to validation with
     * the 480 points. With no shortfall, validation opens with 0.
     */
    private void validateUser(final MyXYQHome home) {
        if (needsValidation(home)) {
            final float needMoney = (float) calcPointsNeeded(home) * 1.0f / 2000.0f;
            String start = String.valueOf(needMoney);
            final float amount = calcRechargeAmount(start, home);
            final String amountText = amount > 0 ? String.valueOf(amount) : "";
            if (TextUtils.isEmpty(amountText)) {
                ValidateUserActivity_.createIntentBuilder(this).setRechargePoints(calcPointsNeeded(home)).start();
            } else {
                new CCXDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        walletManager.startRecharge(XYQHomeActivity.this,
                                WalletManager.getRechargeParaValidateUser(amountText));
                    }
                }, null, R.drawable.icon_text_go_to_rechage_v2,
                        "您的余额不足以支持本次身份验证，还需充值￥" + amountText, true).
                        setSupportBackKey(false).
                        setCanceledOnTouchOutside_(false).
                        show();
            }
        } else {
            ValidateUserActivity_.createIntentBuilder(this).setRechargePoints(0).start();
        }
    }

    /**
     * Sets add, change and move durations to zero, so inserts and updates show without animation.
     */
    public void setupItemAnimator() {
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        SimpleItemAnimator defaultItemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        defaultItemAnimator.setSupportsChangeAnimations(false);
    }

    /**
     * Only the owner can edit; result 3002 writes the new profession into currentHome.Title.
     */
    public void modifyProfession(View view) {
        MyXYQHome home = (MyXYQHome) view.getTag();
        if (home.ID == UserUtil.getCurrentUserID()) {
            ProfessionActivity_.intent(this).home(home).startForResult(3002);
        }
    }

    public void guardList(View view) {
        MobclickAgent.onEvent(this, "event_to_guard_from_home");
        GuardActivity_.intentBuilder(this).setTargetUserId(userId).start();
    }

    public boolean isAnonymousUser() {
        return XYQListData.isAnonymousId(userId);
    }

    public boolean isOtherUser() {
        return UserUtil.getCurrentUserID() != userId;
    }

    public long getHomeUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Releases video playback when the page stops, unless a video activity is in front.
     */
    @Override
    protected void onStop() {
        super.onStop();
        VideoPlayerHelper.releaseIfNotInVideoActivity();
    }

    public ArticleHomeAdapter getAdapter() {
        return articleAdapter;
    }

    public ListAdManager getAdManager() {
        return adManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 1000) {
            Serializable serializable = data.getSerializableExtra("data");
            if (serializable != null && serializable instanceof GrantFlowerRequest) {
                GrantFlowerRequest request = (GrantFlowerRequest) serializable;
                if (request.Amount > 0) {
                    increaseGiftCount(0);
                }
            } else if (serializable != null && serializable instanceof GrantCardRequest) {
                increaseGiftCount(1);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 4500) {
            GroupItem item = (GroupItem) data.getSerializableExtra("data");
            xyqManager.shareXyqToXxz(new IDataCallBack<Map<String, Object>>() {
                @Override
                public void onSuccess(Map<String, Object> map) {
                    showTipsToastLong("分享成功");
                }

                @Override
                public void onError(int code, String message) {
                    if (code > 200 || TextUtils.isEmpty(message)) {
                        new CCXDialog(XYQHomeActivity.this, null, R.drawable.icon_text_known_, message, true).show();
                    } else {
                        showWarnToastLong(message);
                    }
                }
            }, item.getId(), shareManager.getOfId());
        } else if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
            long ofId = data.getLongExtra("ofId", 0);
            articleAdapter.removeArticleById(ofId);
        } else if (requestCode == 3002 && resultCode == Activity.RESULT_OK) {
            if (data != null && currentHome != null) {
                currentHome.Title = data.getStringExtra("profession");
            }
            articleAdapter.notifyItemChanged(0);
        }
    }
}
