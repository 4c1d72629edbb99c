/*
 * Shows a welcome wall of new users as a list, lets the viewer switch the wall between two sex
 * groups, and plays background music from an address the server returns. loadWelcomeData feeds the
 * adapter, and on its first response it also sets the title bar buttons and starts the music.
 * Click handlers bound to list item views open chat, comments, gifts and profiles, and event bus
 * messages reload either the whole wall or one entry. The subclass fills the view fields and
 * manager beans before initViews103 runs; initViews103 picks the starting sex and issues the first
 * load. The back key may first show one of two reward or friend dialogs before the screen closes.
 */
package com.prinomex.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.CheckChatResult;
import com.prinomex.bean.GrantCardRequest;
import com.prinomex.bean.GrantFlowerRequest;
import com.prinomex.bean.MarketProp;
import com.prinomex.bean.Prop;
import com.prinomex.bean.Response;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.WelcomeNewUserResp;
import com.prinomex.bean.WelcomeUser;
import com.prinomex.ccxinterface.RecyclerViewItemClick;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.QuitAppActionManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.WelcomeNewUserManager;
import com.prinomex.manager.XYQManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.WelcomeNewUserAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.FindFriendDialog;
import com.prinomex.ui.custom.ImageAndTextDialog;
import com.prinomex.ui.custom.MusicButton;
import com.prinomex.util.AudioUtils;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.RecyclerViewUtil;
import com.prinomex.util.UserUtil;
import com.hitomi.tilibrary.TransferImage;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 欢迎新用户
 */
@EActivity(R.layout.activity_welcome_detail)
public class WelcomeNewUserActivity extends BaseActivity
        implements RecyclerViewItemClick {

    @ViewById(R.id.bg)
    protected ImageView bgImage;

    @ViewById(R.id.refresh)
    protected SHSwipeRefreshLayout refreshLayout;

    @ViewById(R.id.recyclerView)
    protected RecyclerView recyclerView;

    @ViewById(R.id.music)
    protected MusicButton musicButton;

    private WelcomeNewUserAdapter adapter;

    private String sex;

    Dialog dialog;

    /**
     * Set once the first non-null response has configured the title bar and music; later responses
     * skip that setup.
     */
    private boolean dataLoaded;

    private String musicUrl;

    private boolean musicPaused;

    /**
     * Set by prop market events in onEvent so that the reload they start does not toggle the
     * music.
     */
    private boolean refreshPending = false;

    private AudioUtils audioUtils;
    /**
     * Last response from the manager, null included; onBackPressed reads it to choose a dialog.
     */
    private WelcomeNewUserResp welcomeResp;

    @RestService
    UserMethod userMethod;

    @Bean
    WelcomeNewUserManager welcomeNewUserManager;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    @Bean
    XYQManager xyqManager;

    @Bean
    QuitAppActionManager quitAppActionManager;

    /**
     * Maps the current wall sex to its tab view: "1" gives R.id.m, and any other value, null
     * included, gives R.id.w.
     */
    private int getSexViewId() {
        return "1".equals(sex) ? R.id.m : R.id.w;
    }

    /**
     * The playback state comes from the button: 1 pauses, 2 resumes, and any other value starts
     * streaming musicUrl. Without a network, only the pause case goes on, since it needs no
     * download. With no URL nothing happens. Every path that reaches the end puts the button into
     * its playing look.
     */
    private void toggleMusic() {
        final int state = musicButton.playState;
        if (!CCXUtil.isNetworkAvailable(this) && state != 1) {
            showWarnToastLong(getString(R.string.network_no));
            return;
        }
        if (TextUtils.isEmpty(musicUrl)) {
            return;
        }
        musicButton.setVisibility(View.VISIBLE);
        if (state == 1) {
            audioUtils.pauseMusic();
        } else if (state == 2) {
            // Pauses the separate XmPlayerManager player first, so two sources do not play at
            // once.
            if (XmPlayerManager.getInstance(WelcomeNewUserActivity.this).isPlaying()) {
                XmPlayerManager.getInstance(WelcomeNewUserActivity.this).pause();
            }
            audioUtils.resumePlay();
        } else {
            // Fetching and starting the network track runs off the UI thread; the button state is
            // updated at once without waiting for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    audioUtils.playMusicFromNetWhenNoLocal(WelcomeNewUserActivity.this, musicUrl, true);
                }
            }).start();
        }
        musicButton.playMusic();
    }

    /**
     * Shows the progress dialog and asks the manager for the wall of the current sex. An articleId
     * of 0 means a full load whose users are appended to the adapter. Any other id updates the
     * single matching entry, as after a new article is posted.
     */
    private void loadWelcomeData(final long articleId) {
        showProgressDialog();
        welcomeNewUserManager.request(new IDataCallBack<WelcomeNewUserResp>() {
            @Override
            public void onSuccess(@Nullable WelcomeNewUserResp data) {
                // The callback may arrive after the activity is gone, its player released. Nothing
                // is then loaded or played.
                if (isActivityIsDestroyed())
                    return;
                welcomeResp = data;
                //处理迎新墙音乐和标题栏按钮
                if (data != null && !dataLoaded) {
                    // -1 leaves the button without an icon, so btn1 is empty when Welcome_button
                    // has no text.
                    int myImageRes = TextUtils.isEmpty(data.Welcome_button) ? -1 : R.drawable.icon_become_new_user;
                    setTitleBarImageBtnRes(R.id.btn1, myImageRes);

                    // A non-empty Item_2 replaces btn1 with the rule icon and shows btn2, which
                    // clickRight sends to the prop market.
                    if (!TextUtils.isEmpty(data.Item_2)) {
                        setTitleBarImageBtnRes(R.id.btn2, R.drawable.icon_text_new_friends);
                        setTitleBarImageBtnRes(R.id.btn1, R.drawable.menu_rule);
                    }

                    musicUrl = data.Music;
                    if (!refreshPending) {
                        toggleMusic();
                    }
                    refreshPending = false;
                    dataLoaded = true;
                }
                dismissProgressDialog();
                if (articleId == 0L) {
                    adapter.addUsers(welcomeNewUserManager.getUIData(data, getSexViewId()));
                } else {
                    adapter.updateUser(data);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(message))
                    showWarnToastLong(message);
            }
        }, sex, articleId);
    }

    /**
     * Fetches the purchasable props. Exactly one item opens its detail screen, several items open
     * the market list with this class name as origin, and a null or empty list only shows a toast.
     */
    private void openPropMarket() {
        xyqManager.getMarketPropItems(new IDataCallBack<MarketProp>() {
            @Override
            public void onSuccess(@Nullable MarketProp data) {
                if (isActivityIsDestroyed())
                    return;
                dismissProgressDialog();
                if (data == null || data.Items == null || data.Items.isEmpty()) {
                    showWarnToastLong("数据异常，请稍后再试！");
                    return;
                }
                // Wallet info is set up on the result before either screen receives the items.
                data.initWalletInfo();
                if (data.Items.size() == 1) {
                    Prop prop = data.Items.get(0);
                    PropDetailActivity_.intentBuilder(WelcomeNewUserActivity.this).withProp(prop).start();
                } else {
                    PropMarketActivity_.intentFor(WelcomeNewUserActivity.this)
                            .withFromClassName(WelcomeNewUserActivity.this.getClass().getSimpleName())
                            .withProps(data.Items).start();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(message))
                    showWarnToastLong(message);
            }
        }, getClass().getSimpleName(), 0, 0);
    }

    /**
     * The stored value has the form yyyyMMdd_count. Tips are allowed unless the stored date is
     * today and the count has reached 2. For example, today with count 2 gives false; today with
     * count 1, another date, or no stored value gives true.
     */
    private boolean shouldShowFlowerTips() {
        String info = CCXUtil.getPara("SHOW_SEND_FLOWER_TIPS_INFO", this);
        boolean tipsEmpty = TextUtils.isEmpty(info);
        String date = CCXUtil.getFormatDate("yyyyMMdd");
        String infoDate = date;
        int count = 0;
        if (!tipsEmpty) {
            String[] vs = info.split("_");
            infoDate = vs[0];
            count = Integer.valueOf(vs[1]);
        }
        return !(TextUtils.equals(date, infoDate) && count >= 2);
    }

    /**
     * Pairs with initViews, which registers this screen on the event bus.
     */
    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    /**
     * Runs on a background thread through the subclass. The request's root URL is read from the
     * Get_start_chat setting before each call.
     */
    @Background
    public void checkChatPermission(WelcomeUser user) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_start_chat"));
        Response<CheckChatResult> res = userMethod.getChatPermission(UserUtil.getCurrentUserID(),
                user.ID, "");
        // When the response is null, showChatPermissionResult is not called, so the progress bar
        // is dismissed and the error shown here, both posted to the UI thread.
        if (res != null) {
            showChatPermissionResult(res.Code, res.Des, res.Data, user);
        }
        if (res == null) {
            dismissProgressDialog();
            showToastById(R.string.tips_unknown_error, 1);
        }
    }

    /**
     * The subclass posts this to the UI thread; it does nothing if the activity is already
     * destroyed.
     */
    @UiThread
    void showChatPermissionResult(int errorCode, String message,
                                  CheckChatResult result, final WelcomeUser user) {
        if (isActivityIsDestroyed())
            return;
        progressBar.dismiss();
        // Code 0 opens a private chat with the user and passes the server's check result. For 254,
        // the dialog's action opens the user's own info screen; other codes show a plain dialog. A
        // non-zero code with an empty message shows nothing beyond dismissing the progress bar.
        if (errorCode == 0) {
            PrivateMsgActivity_.intent(this).targetUserInfo(UserInfo.toUserInfo(user)).checkChatResult(result).start();
        } else {
            if (!TextUtils.isEmpty(message)) {
                if (errorCode == 254) {
                    CCXDialog dialog = new CCXDialog(this, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyInfoActivity_.intent(WelcomeNewUserActivity.this).start();
                        }
                    }, R.drawable.icon_text_well, R.drawable.icon_action_text_to_fill,
                            message, false);
                    dialog.show();
                } else {
                    CCXDialog dialog = new CCXDialog(this, null, R.drawable.icon_text_known, message, true);
                    dialog.show();
                }
            }
        }
    }

    /**
     * The subclass calls this each time a content view is set, after the view fields are bound.
     */
    @AfterViews
    void initViews103() {
        userMethod.setRestErrorHandler(restErrorHandler);
        initCustomTitleBar("迎新墙", true,
                UserUtil.theUserInfoIsFilled() ? -1 : R.drawable.icon_become_new_user, -1, -1, false);

        // A fresh AudioUtils instance for this screen, released and dropped in onDestroy.
        audioUtils = AudioUtils.getNewInstance();
        audioUtils.initConfig(this);

        RecyclerViewUtil.initRecycler(this, recyclerView, refreshLayout, false);
        adapter = new WelcomeNewUserAdapter(this);
        recyclerView.setAdapter(adapter);
        // Pull to refresh and load more are both off, so new data comes only from loadWelcomeData
        // calls.
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setLoadmoreEnable(false);
        transferImage = TransferImage.q(this);

        Glide.with(this).load("file:///android_asset/article_bg/3_温馨浪漫.jpg").into(bgImage);

        //显示相对的性别心情墙
        sex = "0".equals(UserUtil.getCurrentUser().getGender()) ? "1" : "0";
        // The first full load uses the opposite sex: a user with gender "0" starts on wall "1"
        // (the R.id.m tab), and any other gender starts on "0".
        loadWelcomeData(0);

        // Records that the welcome wall was visited and when, in epoch milliseconds.
        CCXUtil.savePara(this, "HAS_COME_IN_WELCOME", "x");
        CCXUtil.savePara(this, "HAS_COME_IN_WELCOME_TIME", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * The tapped view carries its WelcomeUser as tag. On the user's own entry, Self_button "I"
     * offers to publish a mood and "N" opens profile filling; every other case opens the entry's
     * comments.
     */
    public void clickComment(View view) {
        final WelcomeUser user = (WelcomeUser) view.getTag();
        int isSelfInt = UserUtil.getCurrentUserID() == user.ID ? 1 : 0;
        String selfButton = user.Self_button;
        if (isSelfInt != 0 && "I".equals(selfButton)) {//自己的心情墙 且 未发表心情
            CCXDialog dialog = new CCXDialog(this, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(WelcomeNewUserActivity.this, "event_to_publish_mood_from_welcome");
                    PublishMoodActivity_.intentFor(WelcomeNewUserActivity.this)
                            .withWelcomeItemId(user.ID).start();
                }
            }, R.drawable.icon_text_no, R.drawable.icon_text_go_ahead, "添加一段自我介绍，可以更好的在迎新墙上展示自己哦！点击“前往”按钮去发表吧。",
                    false);
            // Outside touches and the back key cannot dismiss this dialog, so only its buttons
            // close it.
            dialog.setCanceledOnTouchOutside_(false).setSupportBackKey(false).show();
        } else if (isSelfInt != 0 && "N".equals(selfButton)) {//未填写个人资料
            MobclickAgent.onEvent(this, "event_click_item_become_new_user");
            BecomeNewUserActivity_.intentFor(this).start();
        } else {
            XYQSubCommentsActivity_.intent(this).xyqListData(user.toXyqListData()).start();
        }
    }

    /**
     * The view's tags hold the image lists and the start position. A missing or mistyped tag
     * throws, and the exception is caught and printed, so the tap then does nothing.
     */
    public void clickImage(View view) {
        try {
            TransferImage.Builder builder = new TransferImage.Builder(this);
            builder.a(-1);
            builder.c((List) view.getTag(R.id.tag_three));
            builder.b((List) view.getTag(R.id.tag_five));
            builder.d((Integer) view.getTag(R.id.tag_second));
            builder.e(transferImage);
            transferImage.A();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void clickMusic(View view) {
        toggleMusic();
    }

    /**
     * Shows the progress bar here on the UI thread; checkChatPermission then runs in the
     * background, and the result method dismisses the bar.
     */
    public void clickRed(View view) {
        final WelcomeUser user = (WelcomeUser) view.getTag();
        //聊天函数
        progressBar.show();
        checkChatPermission(user);
    }

    /**
     * btn2 opens the prop market; any other title button, btn1 included, opens the become-new-user
     * screen.
     */
    @Override
    public void clickRight(View view) {
        if (view.getId() == R.id.btn2) {
            MobclickAgent.onEvent(this, "event_click_new_friend_from_welcome");
            openPropMarket();
        } else {
            MobclickAgent.onEvent(this, "event_click_become_new_user");
            BecomeNewUserActivity_.intentFor(this).start();
        }
    }

    /**
     * Tapping the tab of the current sex only logs the event. A different tab clears the list back
     * to its header, marks the tab and reloads the full wall.
     */
    public void clickSex(View view) {
        String nSex;
        int id;
        if (view.getId() == R.id.m) {
            nSex = "1";
            id = R.id.m;
        } else {
            nSex = "0";
            id = R.id.w;
        }
        MobclickAgent.onEvent(this, "event_change_sex_" + nSex + "_in_welcome");
        if (!this.sex.equals(nSex)) {
            this.sex = nSex;
            adapter.resetToHeader();
            adapter.setCurrentTab(id);
            loadWelcomeData(0);
        }
    }

    /**
     * A gift to one's own entry is refused with a dialog; otherwise the gift screen receives the
     * target's id and both images.
     */
    public void flowerBtnClick(View view) {
        WelcomeUser dataItem = (WelcomeUser) view.getTag();
        if (UserUtil.getCurrentUserID() == dataItem.ID) {
            CCXDialog dialog = new CCXDialog(this, null, null,
                    R.drawable.icon_text_known, "您不能给自己赠送鲜花贺卡哦！", true);
            dialog.show();
        } else {
            MobclickAgent.onEvent(this, "event_click_flower_from_welcome");
            GrantFlowerActivity_.intentBuilder(this).userId(dataItem.ID)
                    .icon(dataItem.Icon).favicon(dataItem.Favicon).start();
        }
    }

    /**
     * Routes the title bar back button through onBackPressed and returns false, so the base class
     * takes no further action.
     */
    @Override
    protected boolean canGoBack() {
        onBackPressed();
        return false;
    }

    private TransferImage transferImage;

    /**
     * Back key order: close the image viewer if it is open; else show the flower reward tips; else
     * show the find-friend dialog; else leave. Both dialogs need welcomeResp and a null dialog
     * field. This class never clears that field, so at most one dialog shows per screen and the
     * next back press leaves.
     */
    @Override
    public void onBackPressed() {
        if (transferImage != null && transferImage.isShown()) {
            transferImage.o();
        } else {
            if (welcomeResp != null && !TextUtils.isEmpty(welcomeResp.Flower_bounty_new)
                    && dialog == null && shouldShowFlowerTips()) {
                dialog = new ImageAndTextDialog(this, null, null, "恭喜您！您在前3天里每日的首次赠送免费鲜花给其他心友，将会让您获得共3元新人奖励金红包哦！\n\n" +
                        "找到心仪的心友，赠送Ta一朵免费鲜花吧！",
                        String.valueOf(R.drawable.icon_new_user_reward), true, R.drawable.icon_text_known);
                dialog.show();
                // Updates the daily counter read by shouldShowFlowerTips. An entry from another
                // day restarts at 0 and saves today_1. A today entry with count 1 saves today_2,
                // after which tips stop for the rest of the day.
                String info = CCXUtil.getPara("SHOW_SEND_FLOWER_TIPS_INFO", this);
                boolean tipsEmpty = TextUtils.isEmpty(info);
                String date = CCXUtil.getFormatDate("yyyyMMdd");
                String infoDate = date;
                int count = 0;
                if (!tipsEmpty) {
                    String[] vs = info.split("_");
                    infoDate = vs[0];
                    if (TextUtils.equals(infoDate, date)) {
                        count = Integer.valueOf(vs[1]);
                    }
                }
                CCXUtil.savePara(this, "SHOW_SEND_FLOWER_TIPS_INFO", date + "_" + (count + 1));
            } else if (welcomeResp != null && !TextUtils.isEmpty(welcomeResp.Item_2) && dialog == null) {
                dialog = new FindFriendDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(WelcomeNewUserActivity.this,
                                "event_click_new_friend_from_welcome_back");
                        openPropMarket();
                    }
                }, welcomeResp);
                dialog.show();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Stops the button, releases and drops the player, and clears the back action before the base
     * teardown.
     */
    @Override
    protected void onDestroy() {
        musicButton.stopMusic();
        audioUtils.releaseMusic();
        audioUtils = null;
        quitAppActionManager.toggleRequestBackAction(null);
        super.onDestroy();
    }

    /**
     * EVENT_ADD_ARTICLE_SUCCESS carries an article id whose text is parsed as a long and reloads
     * that one entry. EVENT_SENT_F_OR_C_SUCCESS carries the gift request: a GrantFlowerRequest
     * marks a flower for its target, and any other non-null object is cast as a card request.
     */
    public void onEvent(CCXEvent ccxEvent) {
        if (ccxEvent == CCXEvent.GeneralEvent.EVENT_ADD_ARTICLE_SUCCESS && ccxEvent.getMessage() != null) {
            Object obj = ccxEvent.getMessage().obj;
            if (obj != null) {
                long articleId = Long.valueOf(obj.toString());
                loadWelcomeData(articleId);
            }
        } else if (ccxEvent == CCXEvent.GeneralEvent.EVENT_SENT_F_OR_C_SUCCESS) {
            Object obj = ccxEvent.getMessage().obj;
            if (obj != null && obj instanceof GrantFlowerRequest) {
                long id_t = ((GrantFlowerRequest) obj).ID_t;
                adapter.addGrantedGift(id_t, true);
            } else if (obj != null) {
                long id_t = ((GrantCardRequest) obj).ID_t;
                adapter.addGrantedGift(id_t, false);
            }
        }
        // Prop market refresh and recharge events clear the list and reload the full wall, with
        // refreshPending set so the music is not toggled.
        if (ccxEvent == CCXEvent.GeneralEvent.EVENT_REFRESH_PROP_MARKET ||
                ccxEvent == CCXEvent.GeneralEvent.EVENT_RECHARGE_TO_BUY_PROP) {
            adapter.resetToHeader();
            refreshPending = true;
            loadWelcomeData(0);
        }
    }

    @Override
    public void onItemClick(View view) {
        WelcomeUser dataItem = (WelcomeUser) view.getTag();
        MobclickAgent.onEvent(this, "event_to_user_home_from_welcome");
        XYQHomeActivity_.intent(this).userId(dataItem.ID).userName(dataItem.Name).start();
    }

    /**
     * Remembers whether pauseMusic reported a pause, so onResume restarts only music that this
     * pause stopped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            musicPaused = audioUtils.pauseMusic();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (musicPaused) {
            audioUtils.resumePlay();
        }
        // Cleared so a later resume without a new pause does not restart playback.
        musicPaused = false;
    }

    public void toNewFriend(View view) {
        NewFriendActivity_.intentBuilder(this).start();
    }

    /**
     * Event bus registration here pairs with the unregister in onPreDestroy.
     */
    @Override
    protected void initViews() {
        eventBus.register(this);
    }
}
