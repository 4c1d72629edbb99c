/*
 * Hosts the five-tab home screen for a signed-in user: it builds one fragment per tab, swaps them
 * in a shared container as tabs are selected, and rebuilds the title bar for whichever fragment is
 * current. After the views are injected it creates the fragments, then the tab strip, then starts
 * user-data syncs, the background service and a chain of startup dialogs that can lead to phone
 * verification and binding. Many public methods take a View and forward it to the fragment at a
 * fixed list index, so the list order must match the tab order and the casts. Back presses first
 * return to tab 0, then may offer a welcome dialog before leaving, and bus events refresh tab
 * badges or close the screen.
 */
package com.prinomex.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.base.BaseFragment;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.WelcomeItem;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ExitAppManager;
import com.prinomex.manager.GameScoreManager_;
import com.prinomex.manager.HWTokenManager;
import com.prinomex.manager.LevelManager;
import com.prinomex.manager.ListAdManager;
import com.prinomex.manager.NeedAlbumSortManager_;
import com.prinomex.manager.NewUserManager_;
import com.prinomex.manager.QuitAppActionManager;
import com.prinomex.manager.SecVerifyManager;
import com.prinomex.manager.SignManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.VersionManager;
import com.prinomex.manager.VersionManager_;
import com.prinomex.service.CCXService_;
import com.prinomex.ui.adapter.ArticleHomeAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.PassFriendFillInfoDialog;
import com.prinomex.ui.custom.RecommendUserDialog;
import com.prinomex.ui.fragment.TabMineFragment;
import com.prinomex.ui.fragment.TabMsgFragment;
import com.prinomex.ui.fragment.TabRecommendFragment;
import com.prinomex.ui.fragment.TabXXZFragment;
import com.prinomex.ui.fragment.TabXYQFragment;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.Truss;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.CCXTabItemView;
import com.mob.secverify.datatype.VerifyResult;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_tab_main)
public class TabMainActivity extends BaseActivity {

    /**
     * Empty container that setupTabs fills with a freshly inflated PageNavigationView.
     */
    @ViewById(R.id.tabLayout)
    protected LinearLayout tabLayout;

    /**
     * Injected by AndroidAnnotations; supplies the red-point flag for the Mine tab and is re-asked
     * each time the Mine point event arrives.
     */
    @Bean
    LevelManager levelManager;
    @Bean
    HWTokenManager hwTokenManager;
    @Bean
    SecVerifyManager secVerifyManager;
    @Bean
    QuitAppActionManager quitAppActionManager;

    /**
     * Tab to open at start; stays 0 unless the launching intent supplies it, and must be 0–4
     * because it indexes the fragments list directly.
     */
    @Extra
    int initialTabIndex;
    /**
     * Gates both bind prompts: showVerifyDialog and showMobileDataDialog show nothing when this is
     * false.
     */
    @Extra
    boolean needBindPhone;

    private NavigationController navigationController;
    private BaseFragment currentFragment;
    /**
     * Fixed order 0 XYQ, 1 XXZ, 2 Recommend, 3 Msg, 4 Mine, matching the tab labels added in
     * setupTabs; every forwarding method casts by this index, so reordering would throw
     * ClassCastException.
     */
    private List<BaseFragment> fragments;
    private int selectedIndex;
    private CCXDialog mobileDataDialog; // 打开4G维持数据网络对话框
    /**
     * Set once in initUserData by reading LAST_USER before it is overwritten, then read by
     * showStartupDialogs to choose its branch.
     */
    private boolean firstLaunch; // 是否为APP首次启动

    @Override
    protected void onPreDestroy() {
        // Pairs with the register call in initViews so bus events stop reaching this activity once
        // it is being torn down.
        eventBus.unregister(this);
    }

    public boolean isMsgTabShowing() {
        // False before the first switchFragment call, since currentFragment is still null then.
        return currentFragment instanceof TabMsgFragment;
    }

    public ArticleHomeAdapter getArticleAdapter() {
        // Exposes the first tab's adapter to other code; only valid after afterViews has filled
        // the fragments list.
        TabXYQFragment f = (TabXYQFragment) fragments.get(0);
        return f.getAdapter();
    }

    public int getSelectedCategoryId() {
        TabXXZFragment f = (TabXXZFragment) fragments.get(1);
        return f.getSelectedCategoryId();
    }

    public ListAdManager getListAdManager() {
        TabXYQFragment f = (TabXYQFragment) fragments.get(0);
        return f.getListAdManager();
    }

    /**
     * Order matters: fragments must exist before setupTabs switches to one, and
     * navigationController must exist before initUserData sets the Mine tab point.
     */
    @AfterViews
    public void afterViews() {
        // Without a signed-in user nothing is built and the screen closes at once, so members that
        // read fragments or navigationController must not run in that case.
        if (UserUtil.getCurrentUser() == null) {
            finish();
            return;
        }
        initCustomTitleBar(getString(R.string.app_name),
                false,
                R.drawable.icon_action_publish, -1, -1, false);
        initFragments();
        setupTabs();
        initUserData();
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    /**
     * Each fragment is created once and kept for the life of the activity; switchFragment hides
     * and shows them rather than recreating them.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(TabXYQFragment.newInstance(this));
        fragments.add(TabXXZFragment.newInstance(this));
        fragments.add(TabRecommendFragment.newInstance(this));
        fragments.add(TabMsgFragment.newInstance(this));
        fragments.add(TabMineFragment.newInstance(this));
    }

    private void initUserData() {
        // Read before the save on the next line: only a device that has never stored a user name
        // counts as a first launch, and every later start sees the saved name.
        firstLaunch = TextUtils.isEmpty(CCXUtil.getPara("LAST_USER", this));
        User currentUser = UserUtil.getCurrentUser();
        CCXUtil.savePara(this, "LAST_USER", currentUser.getName());
        // Stores "yes" when the profile is not filled and an empty string when it is, so readers
        // test emptiness rather than a boolean.
        CCXUtil.savePara(this, "LAST_USER_IS_DEVICE_USER", UserUtil.theUserInfoIsFilled() ? "" : "yes");
        SignManager_.getInstance_(app).toggleUpdateSign(null);
        GameScoreManager_.getInstance_(app).syncScoreFromServer(null, false);
        // Channel names are compared in lower case, so "OLD" or "Old" also mark the old user as
        // logged in.
        if (CCXUtil.getChannel(TabMainActivity.this).toLowerCase().equals("old")) {
            CCXUtil.savePara(TabMainActivity.this, "OLD_USER_HAS_LOGINED", "yes");
        }
        Constants.isHomeOut = false;
        // Needs firstLaunch set above; the dialogs it picks depend on it.
        showStartupDialogs();
        //开启服务
        startService();
        hwTokenManager.toggleSubmitPushToken(this);
        levelManager.toggleRequest();
        quitAppActionManager.toggleRequestBackAction(null);
        NeedAlbumSortManager_.getInstance_(this).toggleGet();
        // Asked after toggleRequest above, so the Mine tab point reflects whatever the level
        // manager holds at this moment; the event handler repeats this call when the point changes
        // later.
        navigationController.a(4, levelManager.hasMineRedPoint());
    }

    private void setupTabs() {
        // Clearing first keeps a second call from stacking two navigation views in the container.
        tabLayout.removeAllViews();
        PageNavigationView navigationView = createNavigationView();
        tabLayout.addView(navigationView);
        PageNavigationView.CustomBuilder tabBuilder = navigationView.custom();

        // Labels follow the fragments list order; the first tab alone gets a 1.2 scale.
        tabBuilder.addItem(createTabItem("心友圈", 1.2f));
        tabBuilder.addItem(createTabItem("小组", 1.0f));
        tabBuilder.addItem(createTabItem("遇见", 1.0f));
        tabBuilder.addItem(createTabItem("私信", 1.0f));
        tabBuilder.addItem(createTabItem("我的", 1.0f));

        this.navigationController = tabBuilder.build();
        this.navigationController.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                // Every tab tap routes through switchFragment, which ignores a tap on the tab
                // already shown.
                TabMainActivity.this.selectedIndex = index;
                switchFragment(fragments.get(index));
            }

            @Override
            public void onRepeat(int index) {

            }
        });
        // For a non-zero start tab, tab 0 is shown and added first, and the requested tab follows
        // 200 ms later. Example: initialTabIndex 3 shows TabXYQFragment immediately, then selects
        // tab 3, adds TabMsgFragment and hides tab 0. Each setSelect is followed by an explicit
        // switchFragment; if the listener has already switched, the identity check there makes the
        // second call do nothing.
        if (initialTabIndex != 0) {
            navigationController.setSelect(0);
            switchFragment(fragments.get(0));
            tabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigationController.setSelect(initialTabIndex);
                    switchFragment(fragments.get(initialTabIndex));
                }
            }, 200l);
        } else {
            navigationController.setSelect(initialTabIndex);
            switchFragment(fragments.get(initialTabIndex));
        }
    }

    private BaseTabItem createTabItem(String text, float scale) {
        // Every tab uses the same colours: an unchecked colour from resources and a fixed red when
        // checked; only the label and scale differ.
        CCXTabItemView cctiv = new CCXTabItemView(this);
        cctiv.scale = scale;
        cctiv.initialize(text);
        cctiv.setTextDefaultColor(getResources().getColor(R.color.v2_color_2));
        cctiv.setTextCheckedColor(Color.parseColor("#FE0000"));
        return cctiv;
    }

    private PageNavigationView createNavigationView() {
        // Inflating against tabLayout with attachToRoot false gives the view the parent's layout
        // params without attaching it, so setupTabs can add it itself.
        return (PageNavigationView) LayoutInflater.from(this).inflate(R.layout.item_navigation_view, tabLayout, false);
    }

    /**
     * Shows the progress bar, posts the verified number to the server and, on a non-null reply,
     * copies the returned phone number into the local user record and persists it with update().
     */
    private void bindPhone(final VerifyResult verifyResult) {
        progressBar.show();
        secVerifyManager.postBind(this, new IDataCallBack<UserInfo>() {
            @Override
            public void onSuccess(@Nullable UserInfo userInfo) {
                dismissProgressDialog();
                // A success callback with no user info is treated like a failure and gets the
                // generic error dialog (status 999).
                if (userInfo == null) {
                    showBindErrorDialog(999);
                } else {
                    showTipsToastLong("绑定成功！欢迎加入中老年人的大家庭");
                    User user = UserUtil.getCurrentUser();
                    user.setPhone_no(userInfo.Phone_no);
                    user.update();
                }
            }

            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                // Status 204 gets its own dialog saying the number is already used by another
                // user; any other error only shows the server message as a toast, and shows
                // nothing if that message is empty.
                if (i == 204) {
                    showBindErrorDialog(204);
                } else {
                    if (!TextUtils.isEmpty(s)) {
                        showWarnToastLong(s);
                    }
                }
            }
        }, verifyResult);
    }

    /**
     * Adds a fragment to R.id.tab_container the first time it is shown and only hides and shows it
     * afterwards, so each tab keeps its state. commitAllowingStateLoss lets the switch go through
     * even after the activity state is saved. currentFragment is updated before updateActionBar
     * because that method picks the title bar from it.
     */
    private void switchFragment(BaseFragment fragment) {

        if (currentFragment != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            if (fragment.isAdded()) {
                transaction.hide(currentFragment).show(fragment);
            } else {
                // The very first switch has no fragment to hide, so it only adds.
                if (currentFragment == null) {
                    transaction.add(R.id.tab_container, fragment);
                } else {
                    transaction.hide(currentFragment).add(R.id.tab_container, fragment);
                }
            }

            transaction.commitAllowingStateLoss();
            currentFragment = fragment;
            updateActionBar();
        }
    }

    private void showBindErrorDialog(int status) {
        // Only 204 selects the number-in-use message; every other status, including the 999 used
        // by the callers here, shows the text saying the lookup failed and the profile can be
        // edited later.
        if (status == 204) {
            CCXDialog dialog = new CCXDialog(this, null, R.drawable.icon_text_known, "手机号已经被其他用户使用，您可以在维护个人信息的时候重新填写手机号", true);
            dialog.show();
        } else {
            CCXDialog dialog = new CCXDialog(this, null, R.drawable.icon_text_known, "很抱歉取号失败！您可以在未来手动维护个人信息哦。", true);
            dialog.show();
        }
    }

    /**
     * Needs both the bind flag and a successful pre-verification held in SecVerifyManager's static
     * field; otherwise it falls back to showMobileDataDialog, whose own conditions may still show
     * nothing.
     */
    private void showVerifyDialog() {
        if (needBindPhone && SecVerifyManager.preVerifySucceeded) {
            CCXDialog dialog = new CCXDialog(
                    this,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirm button starts verification; a non-null result goes
                            // straight on to bindPhone.
                            secVerifyManager.verify(TabMainActivity.this, new IDataCallBack<VerifyResult>() {
                                @Override
                                public void onSuccess(@Nullable VerifyResult verifyResult) {
                                    if (verifyResult == null) {
                                        showBindErrorDialog(999);
                                    } else {
                                        bindPhone(verifyResult);
                                    }
                                }

                                @Override
                                public void onError(int i, String s) {
                                    // Error code -1 is ignored on purpose here, so no dialog
                                    // appears; any other code shows the generic bind error.
                                    if (i == -1) {
                                    } else {
                                        showBindErrorDialog(999);
                                    }
                                }
                            });
                        }
                    },
                    null,
                    "是否一键绑定您当前的手机号？\n\n一键绑定后您将可以随意发表评论以及和心友私信哦！",
                    false);
            dialog.show();
            // Records an analytics event each time this prompt is shown.
            MobclickAgent.onEvent(this, "event_show_verify_dialog");
        } else {
            showMobileDataDialog();
        }
    }

    /**
     * On a first launch only the bind prompt is considered, after a 2500 ms delay; on later
     * launches at most one dialog is shown, tried in order: forced upgrade, daily upgrade
     * reminder, welcome follow-up, daily fill-info prompt.
     */
    private void showStartupDialogs() {
        if (isActivityIsDestroyed()) {
            return;
        }
        if (firstLaunch) {
            // The delayed task checks again whether the activity was destroyed during the 2.5
            // seconds before showing anything.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActivityIsDestroyed()) {
                        return;
                    }
                    showVerifyDialog();
                }
            }, 2500l);
        } else {
            VersionManager versionManager = VersionManager_.getInstance_(this);
            boolean hasNewVersion = versionManager.hasNewVersion();
            boolean isNeedShowToday = versionManager.isNeedShowToday(this);
            boolean fillUserInfoDialogShowedToday = isFillInfoShownToday();
            boolean userInfoFilled = UserUtil.theUserInfoIsFilled();
            String hasShowWelcome = CCXUtil.getPara("HAS_COME_IN_WELCOME", this);
            String welcomeClickTime = CCXUtil.getPara("HAS_COME_IN_WELCOME_TIME", this);
            String welcomeTip = SystemSettingManager.getUrlByKey("Not_show_open_welcome_tips");
            // The forced upgrade dialog needs both a non-empty Upgrade_alert server setting and a
            // newer version; the next branch handles a newer version without that setting, shown
            // only when the version manager allows it today.
            boolean showCriticalDialog = !TextUtils.isEmpty(SystemSettingManager.getUrlByKey("Upgrade_alert")) && hasNewVersion;
            if (showCriticalDialog) {
                versionManager.showDialog(this);
            } else if (hasNewVersion && isNeedShowToday) {
                versionManager.valiate(false, this);
            } else if (TextUtils.isEmpty(welcomeTip) && !userInfoFilled && !TextUtils.isEmpty(hasShowWelcome) && !TextUtils.isEmpty(welcomeClickTime) && System.currentTimeMillis() - Long.valueOf(welcomeClickTime) <= 43200000) {
                PassFriendFillInfoDialog dialog = new PassFriendFillInfoDialog(this);
                dialog.show();
            } else if (TextUtils.isEmpty(welcomeTip) && !userInfoFilled && ((hasNewVersion && !fillUserInfoDialogShowedToday) || (!hasNewVersion && !fillUserInfoDialogShowedToday))) {
                CCXDialog dialog = new CCXDialog(
                        this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyInfoActivity_.intent(TabMainActivity.this).start();
                            }
                        },
                        R.drawable.icon_text_fill,
                        getString(R.string.tips_fill_user_info_v2),
                        false
                );
                dialog.show();
                // Saving today's date here is what isFillInfoShownToday compares against, which
                // limits this prompt to once per calendar day.
                CCXUtil.savePara(this, "FILL_USER_INFO_DIALOG_IS_SHOW_TODAY", CCXUtil.getFormatDate("yyyy-MM-dd"));
            }
        }
    }

    /**
     * True only when the stored date string equals today's yyyy-MM-dd; any other stored value,
     * including none, gives false, so the prompt can show again the next day.
     */
    private boolean isFillInfoShownToday() {
        String date = CCXUtil.getPara("FILL_USER_INFO_DIALOG_IS_SHOW_TODAY", this);
        String currentDate = CCXUtil.getFormatDate("yyyy-MM-dd");
        return currentDate.equals(date);
    }

    private boolean showMobileDataDialog() {
        boolean show = false;
        // Shown only when binding is wanted, a SIM is present and 4G is off; the return value
        // tells the caller whether the dialog appeared.
        if (needBindPhone) {
            if (CCXUtil.hasSim(this) && !CCXUtil.hasOpen4G(this)) {
                show = true;
            }
        }
        if (show) {
            // Builds the message with Truss so that only the second sentence, the request to turn
            // on 4G, is drawn in the v2_color_4 colour.
            CharSequence content = new Truss()
                    .append("是否一键绑定您当前的手机号？一键绑定后您将可以随意发表评论以及和心友私信哦！\n")
                    .pushSpan(new ForegroundColorSpan(getResources().getColor(R.color.v2_color_4)))
                    .append("在点击确定按钮之前，您需要首先打开4G蜂窝数据网络哦！")
                    .popSpan().build();
            // Kept in a field because the button listeners, created inside this constructor call,
            // need to dismiss the same dialog later.
            mobileDataDialog = new CCXDialog(
                    this,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The check runs again on each tap, so turning on 4G while the dialog
                            // is open lets the next tap continue; until then it only shows a
                            // toast, and setAutoDismiss(false) below keeps the dialog open.
                            if (needBindPhone && CCXUtil.hasSim(TabMainActivity.this) && !CCXUtil.hasOpen4G(TabMainActivity.this)) {
                                showWarnToastLong("在点击确定按钮之前，您需要首先打开4G蜂窝数据网络哦！");
                            } else {
                                secVerifyManager.verify(TabMainActivity.this, new IDataCallBack<VerifyResult>() {
                                    @Override
                                    public void onSuccess(@Nullable VerifyResult verifyResult) {
                                        // The dialog closes only when verification reports back,
                                        // either way, or when the cancel button is pressed.
                                        mobileDataDialog.dismiss();
                                        if (verifyResult == null) {
                                            showBindErrorDialog(999);
                                        } else {
                                            bindPhone(verifyResult);
                                        }
                                    }

                                    @Override
                                    public void onError(int i, String s) {
                                        mobileDataDialog.dismiss();
                                        // As in showVerifyDialog, code -1 closes the dialog
                                        // without any error message.
                                        if (i == -1) {
                                        } else {
                                            showBindErrorDialog(999);
                                        }
                                    }
                                });
                            }
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mobileDataDialog.dismiss();
                        }
                    },
                    content,
                    false
            );
            mobileDataDialog.setAutoDismiss(false);
            mobileDataDialog.show();
            MobclickAgent.onEvent(this, "event_show_verify_mobile_data_dialog");
        }
        return show;
    }

    /**
     * 开启服务
     */
    private void startService() {
        // Clears the APP_HAS_EXIT flag before starting the service; a SecurityException from
        // startService is logged and ignored, so startup carries on.
        CCXUtil.savePara(this.app, "APP_HAS_EXIT", "");

        try {
            Intent localIntent = new Intent(getApplicationContext(), CCXService_.class);
            startService(localIntent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwarding methods like this one take a clicked View and hand it to the fragment at a fixed
     * index; this group goes to index 0, the XYQ tab fragment.
     */
    public void addArticle(View view) {
        TabXYQFragment f = (TabXYQFragment) fragments.get(0);
        f.addArticle(view);
    }

    public void addThirdArticle(View view) {
        TabXYQFragment f = (TabXYQFragment) fragments.get(0);
        f.addThirdArticle(view);
    }

    public void addTreeHoleArticle(View view) {
        TabXYQFragment f = (TabXYQFragment) fragments.get(0);
        f.addTreeHoleArticle(view);
    }

    /**
     * Runs on the UI thread through AndroidAnnotations, so bus events from any thread can call it.
     * The key is the user ID followed by HAVE_A_NEW_NOTICE; any non-empty stored value turns the
     * badge on tab 3 (messages) on, and a missing user gives an empty string and so no badge.
     */
    @UiThread
    void refreshNoticeTag() {
        String noticeState = UserUtil.getCurrentUser() != null
                ? CCXUtil.getPara(UserUtil.getCurrentUserID() + "HAVE_A_NEW_NOTICE", this) : "";
        boolean hasNewNotice = !TextUtils.isEmpty(noticeState);
        navigationController.a(3, hasNewNotice);
    }

    /**
     * Each tab sets its own title and icon set; the final branch serves TabMineFragment and also
     * runs when currentFragment is null.
     */
    public void updateActionBar() {
        if (currentFragment instanceof TabXYQFragment) {
            initCustomTitleBar("心友圈", false,
                    R.drawable.icon_action_publish,
                    R.drawable.icon_action_to_find_xy,
                    -1, false);
        } else if (currentFragment instanceof TabXXZFragment) {
            initCustomTitleBar("心小组", false,
                    R.drawable.icon_text_my_group,
                    R.drawable.icon_action_group_search,
                    -1, false);
        } else if (currentFragment instanceof TabRecommendFragment) {
            initCustomTitleBar("遇见", false,
                    R.drawable.action_text_my_tag,
                    R.drawable.icon_prop_pay,
                    -1, false);
        } else if (currentFragment instanceof TabMsgFragment) {
            initCustomTitleBar("消息列表", false,
                    R.drawable.v2_btn_option,
                    R.drawable.icon_action_search_xy,
                    R.drawable.icon_text_friend_list,
                    false);
        } else {
            initCustomTitleBar("我的", false,
                    R.drawable.menu_rule,
                    R.drawable.v2_btn_option,
                    R.drawable.icon_action_user_info,
                    false);
        }
    }

    public void clickArticle(View view) {
        TabXYQFragment f = (TabXYQFragment) fragments.get(0);
        f.clickArticle(view);
    }

    /**
     * Forwarded to index 4, the Mine tab fragment, like the other Mine-related handlers below.
     */
    public void clickArticleReplay(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickArticleReplay(view);
    }

    public void clickComment(View view) {
        TabXYQFragment f = (TabXYQFragment) fragments.get(0);
        f.clickComment(view);
    }

    public void clickFMCollection(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickFMCollection(view);
    }

    public void clickFMDownload(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickFMDownload(view);
    }

    public void clickGuardRank(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickGuardRank(view);
    }

    public void clickHasReplay(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickHasReplay(view);
    }

    /**
     * The target method is named clickHealthCollection, so a search for the handler name alone
     * will not find it in the fragment.
     */
    public void clickHealthyCollection(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickHealthCollection(view);
    }

    public void clickHostComment(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickHostComment(view);
    }

    public void clickIRecomm(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickIRecomm(view);
    }

    public void clickImage(View view) {
        TabXYQFragment f = (TabXYQFragment) fragments.get(0);
        f.clickImage(view);
    }

    /**
     * Handler and target names differ: this calls clickRecommend on the Mine fragment.
     */
    public void clickJLJ(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickRecommend(view);
    }

    public void clickMyBlock(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickMyBlock(view);
    }

    public void clickMyChild(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickMyChild(view);
    }

    public void clickMyFAddress(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickMyFAddress(view);
    }

    public void clickMyFavours(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickMyFavours(view);
    }

    public void clickMyFriendCollection(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickMyFriendCollection(view);
    }

    public void clickMyGroup(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickMyGroup(view);
    }

    public void clickMyHome(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickMyHome(view);
    }

    public void clickMyInquiry(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickMyInquiry(view);
    }

    public void clickMyOrder(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickMyOrder(view);
    }

    public void clickMyProperty(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickMyProperty(view);
    }

    public void clickMyRecom(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickMyRecom(view);
    }

    public void clickNewsCollection(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickNewsCollection(view);
    }

    public void clickPoint(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickPoint(view);
    }

    public void clickPrivilege(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickPrivilege(view);
    }

    public void clickPropMarket(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickPropMarket(view);
    }

    public void clickRecharge(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickRecharge(view);
    }

    public void clickRecommendRank(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickRecommendRank(view);
    }

    public void clickRewardRank(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickRewardRank(view);
    }

    /**
     * Delegates to whichever tab is current, so the right title-bar button acts on the visible
     * fragment; this needs a fragment to have been switched in first.
     */
    @Override
    public void clickRight(View view) {
        currentFragment.clickRight(view);
    }

    public void clickRose(View view) {
        TabXYQFragment f = (TabXYQFragment) fragments.get(0);
        f.clickRose(view);
    }

    public void clickShareContent(View view) {
        TabXYQFragment f = (TabXYQFragment) fragments.get(0);
        f.clickShareContent(view);
    }

    public void clickToGetFlower(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickToGetFlower(view);
    }

    public void clickToHasBought(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickToHasBought(view);
    }

    public void clickUpVote(View view) {
        TabXYQFragment f = (TabXYQFragment) fragments.get(0);
        f.clickUpVote(view);
    }

    public void clickUserInfo(View view) {
        TabXYQFragment f = (TabXYQFragment) fragments.get(0);
        f.clickUserInfo(view);
    }

    public void clickVoiceItem(View view) {
        TabXYQFragment f = (TabXYQFragment) fragments.get(0);
        f.clickVoiceItem(view);
    }

    public void clickVoicePlay(View view) {
        TabXYQFragment f = (TabXYQFragment) fragments.get(0);
        f.clickVoicePlay(view);
    }

    public void clickWallet(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickWallet(view);
    }

    public void clickWechatCollection(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.clickWechatCollection(view);
    }

    /**
     * Index 1 is the group tab fragment.
     */
    public void create(View view) {
        TabXXZFragment f = (TabXXZFragment) fragments.get(1);
        f.create(view);
    }

    /**
     * Forwards to deleteXYQ on the first tab.
     */
    public void deleteArticle(View view) {
        TabXYQFragment f = (TabXYQFragment) fragments.get(0);
        f.deleteXYQ(view);
    }

    /**
     * Index 3 is the message tab fragment.
     */
    public void deleteMsg(View view) {
        TabMsgFragment f = (TabMsgFragment) fragments.get(3);
        f.deleteMsg(view);
    }

    public void getMoreFans(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.getMoreFans(view);
    }

    public void gotoLevelDetail(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.gotoLevelDetail(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, @Nullable Intent data) {
        // Only passes the result to the superclass; no tab-specific handling happens here.
        super.onActivityResult(requestCode, responseCode, data);
    }

    @Override
    public void onBackPressed() {
        // A fragment can take the back press itself, for example to close something it shows, and
        // then nothing else happens.
        if (currentFragment.shouldInterceptBack()) {
            return;
        }
        // A non-empty Not_show_back_welcome_tips setting disables the welcome prompt on exit.
        boolean noshow = !TextUtils.isEmpty(SystemSettingManager.getUrlByKey("Not_show_back_welcome_tips"));

        // Any tab other than the first first returns to tab 0; the repeated call re-runs these
        // checks and only reaches the exit branches once currentFragment is a TabXYQFragment.
        if (!(currentFragment instanceof TabXYQFragment)) {
            navigationController.setSelect(0);
            onBackPressed();
        } else if (noshow || !CCXUtil.isNetworkAvailable(this) || !TextUtils.isEmpty(CCXUtil.getPara("HAS_COME_IN_WELCOME", this))) {
            super.onBackPressed();
        } else {
            String welcomDialogCountStr = CCXUtil.getPara("SHOW_WELCOME_DIALOG_COUNT", this);
            // A missing count is read as "0". The prompt is offered while the count is below 3,
            // and the count rises only when the dialog is shown. Example: a stored "2" shows the
            // dialog and saves "3", and the next back press then exits directly.
            final int welcomDialogCount = Integer.valueOf(TextUtils.isEmpty(welcomDialogCountStr) ? "0" : welcomDialogCountStr);
            if (welcomDialogCount < 3) {
                showProgressDialog();
                NewUserManager_.getInstance_(this).getXYQWelcome(new IDataCallBack<WelcomeItem>() {
                    @Override
                    public void onSuccess(@Nullable final WelcomeItem welcomeItem) {
                        // The network reply can arrive after the activity is gone, so both
                        // callbacks stop early in that case.
                        if (isActivityIsDestroyed()) {
                            return;
                        }
                        final Context context = TabMainActivity.this;
                        dismissProgressDialog();
                        // With no welcome data the activity simply finishes instead of showing a
                        // dialog.
                        if (welcomeItem == null) {
                            finish();
                            return;
                        }

                        String msg = "没有认识几个新朋友，就要离开了吗？\n\n点击“好的”，进入“迎新墙”看看最近新加入的心友们，也许能结识新朋友哦！";
                        RecommendUserDialog recomDialog = new RecommendUserDialog(
                                context,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The positive button opens the welcome page; the negative
                                        // one finishes this activity.
                                        WelcomeNewUserActivity_.intentBuilder(context).start();
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                },
                                msg,
                                welcomeItem.getUserInfo()
                        );
                        recomDialog.show();
                        // The title is set after show() on the dialog returned by the constructor.
                        recomDialog.setTitle("推荐新朋友给您！");
                        CCXUtil.savePara(context, "SHOW_WELCOME_DIALOG_COUNT", String.valueOf(welcomDialogCount + 1));
                    }

                    @Override
                    public void onError(int responseCode, String errMsg) {
                        if (isActivityIsDestroyed()) {
                            return;
                        }
                        dismissProgressDialog();
                        // A failed fetch closes the screen, just as a normal back press would.
                        finish();
                    }
                });
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Receives general events from the bus registered in initViews; events other than the three
     * handled here are ignored.
     */
    public void onEvent(CCXEvent.GeneralEvent generalEvent) {
        if (generalEvent == CCXEvent.GeneralEvent.EVENT_CLOSE_ALL_ACTIVITY) {
            // Calls the app-wide exit routine before finishing this screen.
            ExitAppManager.normalExit();
            finish();
        } else if (generalEvent == CCXEvent.GeneralEvent.EVENT_NOTICE_TAG_CHANGED) {
            refreshNoticeTag();
        } else if (generalEvent == CCXEvent.GeneralEvent.EVENT_UPDATE_MAIN_PAGE_MINE_POINT) {
            // Switched to the UI thread explicitly because this branch updates the tab strip and
            // the event may arrive on another thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    navigationController.a(4, levelManager.hasMineRedPoint());
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The changeToTab extra defaults to -1, which means no tab change. A present value must be
        // 0–4; a larger one makes fragments.get throw. The chosen fragment is told to reload with
        // onDataChanged.
        int index = intent.getIntExtra("changeToTab", -1);
        if (index >= 0) {
            navigationController.setSelect(index);
            BaseFragment bf = fragments.get(index);
            bf.onDataChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the notice flag on each return to the screen, so a badge set while another
        // activity was on top shows up.
        refreshNoticeTag();
    }

    /**
     * Calls the same refreshXYQ method as the handler below, so both buttons act the same way.
     */
    public void refreshByLastPosition(View view) {
        TabXYQFragment f = (TabXYQFragment) fragments.get(0);
        f.refreshXYQ(view);
    }

    public void refreshXYQ(View view) {
        TabXYQFragment f = (TabXYQFragment) fragments.get(0);
        f.refreshXYQ(view);
    }

    public void say(View view) {
        TabXYQFragment f = (TabXYQFragment) fragments.get(0);
        f.say(view);
    }

    public void shareOF(View view) {
        TabXYQFragment f = (TabXYQFragment) fragments.get(0);
        f.shareOF(view);
    }

    /**
     * Forwards to singIn on the Mine fragment, spelled as it is there.
     */
    public void singIn(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.singIn(view);
    }

    public void toUserFlowerRecord(View view) {
        TabMineFragment f = (TabMineFragment) fragments.get(4);
        f.toUserFlowerRecord(view);
    }

    public void toWelcome(View view) {
        // Logs an analytics event, then opens the welcome page directly without going through any
        // tab fragment.
        MobclickAgent.onEvent(this, "event_to_welcome_from_of_list");
        WelcomeNewUserActivity_.intentBuilder(this).start();
    }

}
