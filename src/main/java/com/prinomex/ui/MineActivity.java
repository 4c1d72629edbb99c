/*
 * Shows the signed-in user's profile page: name, level, points, wallet balance, sign-in state and
 * a set of red-dot indicators, all filled from a MineResult loaded through MineManager. onCreate
 * picks a layout and calls initPage, which draws a default background and starts requestMineData.
 * On success, the result is stored in the mineResult field and pushed into LevelManager, then
 * refreshViews binds text, sign-in state and dot visibility from it. Sign-in and resign requests
 * both end in another requestMineData call, and the sign-in response is passed along to choose a
 * follow-up dialog. Bus events reload the page, and most click handlers log an analytics event and
 * open another screen.
 */
package com.prinomex.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.MineResult;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ActivityManager;
import com.prinomex.manager.FunctionGuideManager_;
import com.prinomex.manager.LevelManager;
import com.prinomex.manager.MineManager;
import com.prinomex.manager.QuitAppActionManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.SignUtil;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class MineActivity extends BaseActivity {

    @ViewById(R.id.bg)
    protected ImageView backgroundImage;

    @ViewById(R.id.userface)
    protected ImageView userFace;

    @ViewById(R.id.name)
    protected TextView nameText;

    @ViewById(R.id.score)
    protected TextView scoreText;

    @ViewById(R.id.sign_in)
    protected TextView signInInfoText;

    @ViewById(R.id.sign_in_layout)
    protected FrameLayout signInLayout;

    @ViewById(R.id.btn_sign_in)
    protected TextView signInButton;

    @ViewById(R.id.has_sign)
    protected TextView hasSignText;

    @ViewById(R.id.my_points)
    protected TextView pointsText;

    @ViewById(R.id.my_privilege)
    protected TextView privilegeText;

    @ViewById(R.id.add_wallet_point)
    protected TextView walletPointText;

    @ViewById(R.id.comment_point)
    protected View commentPoint;

    @ViewById(R.id.article_comment_point)
    protected View articleCommentPoint;

    @ViewById(R.id.p_m_point)
    protected View pointMPoint;

    /**
     * With no id given, AndroidAnnotations looks up the view whose id matches the field name, so
     * the layouts need ids named taskPoint, recommendPoint, recommBountyPoint, userFlowerPoint and
     * levelIcon.
     */
    @ViewById
    protected View taskPoint;

    @ViewById(R.id.inquiry_point)
    protected View inquiryPoint;

    @ViewById(R.id.get_flower_point)
    protected View flowerPoint;

    @ViewById(R.id.today_reward)
    protected TextView todayRewardText;

    @ViewById
    protected View recommendPoint;

    @ViewById
    protected View recommBountyPoint;

    @ViewById
    protected View userFlowerPoint;

    @ViewById
    protected ImageView levelIcon;

    @Bean
    LevelManager levelManager;

    /**
     * Despite its type name, this manager is used here only to show the send-flower dialog after a
     * sign-in.
     */
    @Bean
    QuitAppActionManager flowerActionManager;

    @Bean
    MineManager mineManager;

    /**
     * Latest page data, replaced by every requestMineData callback; it stays null until the first
     * response, and on error it becomes whatever MineResult.getLastResult returns.
     */
    private MineResult mineResult;

    @Override
    protected void initViews() {
        // Subscribes onEvent to the bus; the matching unregister in onPreDestroy keeps a destroyed
        // page from receiving refresh events.
        eventBus.register(this);
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Any non-empty DISAPPEAR_DOCTOR setting selects the alternate layout; views looked up
        // later with findViewById are dereferenced without null checks, so both layouts must
        // contain them.
        if (!TextUtils.isEmpty(SystemSettingManager.getUrlByKey("DISAPPEAR_DOCTOR")))
            setContentView(R.layout.activity_mine_no_doctor);
        else
            setContentView(R.layout.activity_mine);

        // Has to run after setContentView, because initPage and the methods it calls use the
        // injected views and findViewById.
        initPage();
    }

    void initPage() {

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Clears any status-bar notification posted with id 27 when the page opens.
        notificationManager.cancel(27);

        initCustomTitleBar("我的", true,
                R.drawable.menu_rule, R.drawable.icon_action_user_info, -1, false);

        // Draws a background before any data arrives; refreshViews loads it again after a non-sign
        // reload.
        loadUserBackground();

        hideSignInIcon();

        // Dismissed in both the success and error callbacks of requestMineData.
        progressBar.show();

        // A plain load: with fromSign false and no extra, no post-sign dialog can be shown.
        requestMineData(false, null);
    }

    /**
     * Always starts with the blurred default image, so something is drawn even when the user has
     * no favicon or the network load fails.
     */
    private void loadUserBackground() {
        User user = UserUtil.getCurrentUser();

        loadDefaultBackground();

        if (!TextUtils.isEmpty(user.getFavicon())) {
            // This second request into the same ImageView replaces the default one in Glide; the
            // configured suffix is appended as a query string to the avatar URL.
            Glide.with(this)
                    .load(user.getFavicon() + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix3"))
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 4)))
                    .into(backgroundImage);
        }
    }

    private void loadDefaultBackground() {
        Glide.with(this)
                .load(R.drawable.icon_home_mine_defalut_bg)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 4)))
                .into(backgroundImage);
    }

    private void hideSignInIcon() {
        // At widths up to 510, as reported by CCXUtil.getScreenWidth, the sign-in icon is hidden,
        // presumably to give the row room; findViewById must find it in both layouts.
        if (CCXUtil.getScreenWidth(this) <= 510) {
            View signInIcon = findViewById(R.id.icon_sign_in);
            signInIcon.setVisibility(View.GONE);
        }
    }

    // extra is the sign-in response; a "|"-separated value selects the dialog shown after signing
    void requestMineData(final boolean fromSign, final Object extra) {
        // Both callbacks dismiss the progress bar and then refresh from whichever result is
        // available.
        mineManager.requestMine(new IDataCallBack<MineResult>() {
            @Override
            public void onSuccess(MineResult mineResult) {
                progressBar.dismiss();
                MineActivity.this.mineResult = mineResult;

                // LevelManager has to be updated before refreshViews, because bindMineInfo reads
                // the level and benefit count from it and updatePointVisibility reads its red-dot
                // flag.
                levelManager.updateResult(MineActivity.this.mineResult);

                MineActivity.this.refreshViews(fromSign);
                // refreshViews returns quietly on a destroyed activity, but this callback would
                // keep going; this check stops dialogs from being opened on it.
                if (isActivityIsDestroyed()) return;
                // A null extra becomes an empty string, so a plain reload and an empty sign
                // response both take the else branch below.
                String Square = extra == null ? "" : extra.toString();

                if (!TextUtils.isEmpty(Square)) {
                    // A "|" value only counts as a dialog spec after a sign-in; otherwise it falls
                    // through to the birthday check or the share-home-page dialog.
                    if (Square.contains("|") && fromSign) {
                        // Examples: "Flower|x" splits to 2 parts and opens the flower dialog with
                        // "x"; "抽签|a|b|c" has 4 parts and opens the lots tips; any other title
                        // with at least 3 parts opens the coupon dialog; anything shorter shows
                        // nothing.
                        String[] dataArray = Square.split("\\|");
                        // split drops trailing empty strings, so "|" or "||" yields an empty
                        // array, while "|x" yields an empty first element; both stop here.
                        if (dataArray.length == 0 || TextUtils.isEmpty(dataArray[0])) {
                            return;
                        }

                        String title = dataArray[0];
                        int length = dataArray.length;

                        if (title.equals("Flower") && length >= 2) {
                            flowerActionManager.showSendFlowerDialog(MineActivity.this, false,
                                    "一键送出免费鲜花吧!", dataArray[1]);
                        } else if (title.equals("抽签") && length >= 4) {
                            SignUtil.showLotsTips(MineActivity.this, dataArray);
                        } else if (dataArray.length >= 3) {
                            SignUtil.showCouponDialog(MineActivity.this, dataArray);
                        }
                    } else if (Square.contains("生日快乐")) {
                        // The callback parameter and the mineResult field refer to the same object
                        // at this point.
                        SignUtil.showBirthdayDialog(MineActivity.this, Square, mineResult);
                    } else {
                        SignUtil.showShareHomePage(MineActivity.this, MineActivity.this.mineResult, Square);
                    }
                } else {
                    // With no sign response, a reminder is shown only after a sign-in when the
                    // user has no resign card, at least one daily task is unfinished and the
                    // streak is under 10 days.
                    if (fromSign && mineResult != null && mineResult.Resign_card == 0 && (extra == null || TextUtils.isEmpty(extra.toString()))
                            && mineResult.hasNotCompleteTask() && mineResult.Consecutive_days < 10) {
                        new CCXDialog(MineActivity.this, null, R.drawable.icon_text_known_,
                                "您还有每日奖励没有领取哦！每日都有多种奖励可以领取，包括积分和经验奖励呢。" +
                                        "赶快点击\"每日奖励领取\"按钮看看吧！", true).show();
                    }
                }
            }

            @Override
            public void onError(int i, String e) {
                progressBar.dismiss();
                // Falls back to the last stored result so the page can still show data; the server
                // message, if any, is shown as a long toast.
                MineActivity.this.mineResult = MineResult.getLastResult();
                if (!TextUtils.isEmpty(e)) {
                    showWarnToastLong(e);
                }

                // Inside this callback mineResult is the activity field set just above, so views
                // are refreshed only when a previous result exists; otherwise they keep their
                // layout defaults.
                if (mineResult != null)
                    refreshViews(fromSign);
            }
        });
    }

    /**
     * Binds everything from the mineResult field; callers must have set it to a non-null value
     * first.
     */
    private void refreshViews(final boolean fromSign) {

        if (isActivityIsDestroyed()) return;

        bindMineInfo();

        // A sign-in does not change the avatar, so background and face are reloaded only on a full
        // refresh.
        if (!fromSign) {
            loadUserBackground();
            loadUserFace();
        }

        updateSignInState(fromSign);

        updatePointVisibility();
    }

    private void bindMineInfo() {

        // The name comes from the locally stored user, not from the page response.
        nameText.setText(UserUtil.getCurrentUser().getName());

        String template = getString(R.string.mine_sign_info);

        // The "sign_day" and "total" placeholders in the string resource are replaced literally;
        // for example, 5 consecutive days and 30 total days turn them into "5" and "30".
        signInInfoText.setText(template.replace("sign_day", mineResult.Consecutive_days + "")
                .replace("total", mineResult.Total_days + ""));

        pointsText.setText(mineResult.Points + "分");

        // Uses the experience value held by LevelManager, which was just updated from this result.
        levelIcon.setImageResource(levelManager.getLevel(levelManager.getCurrentExp()).iconB);

        privilegeText.setText(levelManager.getBenefitsNumber() + "个");

        scoreText.setText("钱包余额：" + mineResult.Balance + "元");

        todayRewardText.setText("今获赞赏：" + mineResult.Today_reward + "元");
    }

    private void loadUserFace() {
        User currentUser = UserUtil.getCurrentUser();
        String favicon = currentUser.getFavicon();

        // A non-empty favicon is loaded with a different settings suffix and cropped to a circle,
        // with the first built-in face as placeholder; otherwise a built-in face is picked from
        // the user's icon value.
        if (!TextUtils.isEmpty(favicon)) {
            Glide
                    .with(this)
                    .load(favicon + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix2"))
                    .apply(new RequestOptions()
                            .transform(new GlideCircleTransform(this, true))
                            .placeholder(UserUtil.cuteFaceResIds[0]))
                    .into(userFace);
        } else {
            userFace.setImageResource(UserUtil.getUserFaceRes(currentUser.getIcon()));
        }
    }

    /**
     * Picks one of four states: signed just now but with days left to resign, can resign, not
     * signed yet (Signed empty), or already signed.
     */
    private void updateSignInState(boolean fromSign) {
        String signInDate = mineResult.Signed;
        int resignDays = mineResult.Resign_days;

        if (fromSign && resignDays > 0) {
            signInLayout.setVisibility(View.GONE);
            hasSignText.setVisibility(View.VISIBLE);
            // The "signed" label is shown for 3 seconds, then the state is recomputed as a
            // non-sign refresh; with Resign_days still positive, that brings back the resign
            // button.
            hasSignText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateSignInState(false);
                }
            }, 3000);

            // Offers the resign dialog straight after the sign-in; it only appears when the user
            // holds a resign card.
            showResignDialog();
        } else if (resignDays > 0) {
            signInLayout.setVisibility(View.VISIBLE);
            // singIn tells the two actions apart by this exact button text, so these labels and
            // the check there must stay in sync.
            signInButton.setText("补签");
            hasSignText.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(signInDate)) {
            signInLayout.setVisibility(View.VISIBLE);
            signInButton.setText("签到");
            hasSignText.setVisibility(View.GONE);
        } else {
            signInLayout.setVisibility(View.GONE);
            hasSignText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each dot is shown only while its counter in mineResult is positive or its flag method
     * returns true, and is hidden otherwise.
     */
    private void updatePointVisibility() {
        findViewById(R.id.privilege_point).setVisibility(levelManager.hasBenefitsRedPoint() ? View.VISIBLE : View.GONE);

        if (mineResult.New_follow > 0)
            findViewById(R.id.my_home_point).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.my_home_point).setVisibility(View.GONE);

        commentPoint.setVisibility(mineResult.Comment_reply > 0 ? View.VISIBLE : View.GONE);

        articleCommentPoint.setVisibility(mineResult.Article_reply > 0 ? View.VISIBLE : View.GONE);

        inquiryPoint.setVisibility(mineResult.Doctor_unread > 0 ? View.VISIBLE : View.GONE);

        flowerPoint.setVisibility(mineResult.hasNewFlower() ? View.VISIBLE : View.GONE);

        taskPoint.setVisibility(mineResult.hasNotCompleteTask() ? View.VISIBLE : View.GONE);

        recommBountyPoint.setVisibility(mineResult.New_recomm_bounty > 0 ? View.VISIBLE : View.GONE);

        recommendPoint.setVisibility(!TextUtils.isEmpty(mineResult.Need_recommender) ? View.VISIBLE : View.GONE);

        walletPointText.setVisibility(mineResult.New_of_bounty > 0 ? View.VISIBLE : View.GONE);

        // The count is written even when it is 0 and the view is hidden, so the text is always
        // current when the view is shown again.
        walletPointText.setText(String.valueOf(mineResult.New_of_bounty));

        userFlowerPoint.setVisibility(mineResult.hasNewUserFlowerRecord() ? View.VISIBLE : View.GONE);

        pointMPoint.setVisibility(mineResult.hasNewProp() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean canGoBack() {
        // Title-bar back goes through the same path as the system back key, and false is returned
        // to the base class.
        onBackPressed();

        return false;
    }

    @Override
    public void onBackPressed() {
        // When this is the only activity the ActivityManager tracks, a main screen is started
        // first, so leaving this page opens the app's main screen instead of closing the task; the
        // new-tab flag decides which main screen.
        if (ActivityManager.getSXActivityManager().getCount() == 1) {
            if (UserUtil.isNewTabUser()) {
                TabMainActivity_.getIntentBuilder(this).start();
            } else {
                TargetMainActivity_.createIntentBuilder(this).start();
            }
        }
        super.onBackPressed();
    }

    void doSign() {
        progressBar.show();
        // On success the sign response becomes the extra of a fromSign reload, which picks the
        // follow-up dialog; on failure the progress bar is dismissed without a message.
        mineManager.requestSign(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(Object shareHomePage) {
                requestMineData(true, shareHomePage);
            }

            @Override
            public void onError(int i, String e) {
                progressBar.dismiss();
            }
        });
    }

    private void showResignDialog() {
        // Shown only when the user holds at least one resign card; confirming starts the resign
        // request, and closing the dialog leaves the already-signed state as it is.
        if (mineResult.Resign_card > 0)
            new CCXDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressBar.show();
                    doResign();
                }
            }, "当日签到成功！您当前还可以使用补签卡，补签昨天的签到，补签后，您将恢复为连续签到" + mineResult.Resign_days + "天，经验不变,确定补签?", false).show();
    }

    void doResign() {
        progressBar.show();
        // After a resign the page reloads as a normal refresh (fromSign false), so no post-sign
        // dialog appears; failures show the server message when there is one.
        mineManager.requestResign(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(Object object) {
                requestMineData(false, null);
            }

            @Override
            public void onError(int i, String e) {
                progressBar.dismiss();

                if (!TextUtils.isEmpty(e)) {
                    showWarnToastLong(e);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code used by clickPrivilege and triggers a reload; 5001 comes from
        // getMoreFans and only updates the held result, whose DC_award_button is passed into the
        // task page next time.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            requestMineData(false, null);
        } else if (requestCode == 5001 && resultCode == RESULT_OK && mineResult != null) {
            mineResult.DC_award_button = "D";
        }
    }

    public void singIn(View view) {
        // Example: with the label "签到" a sign-in starts; with "补签" and Resign_card 0 a toast
        // explains how to get a card; with at least one card the resign request starts.
        if ("签到".equals(signInButton.getText().toString())) {
            MobclickAgent.onEvent(this, "event_target_click_sign");
            doSign();
            return;
        }

        if (mineResult.Resign_card == 0) {
            showToastLong("您还没有补签卡哦，升级为“尊贵黄金” 每月可以领取一张补签卡", 1);
            return;
        }

        MobclickAgent.onEvent(this, "event_target_click_resign");

        progressBar.show();
        doResign();
    }

    public void clickMyOrder(View view) {
        MobclickAgent.onEvent(this, "event_target_click_my_order_from_mine");
        MyOrderListActivity_.intent(this)
                .start();
    }

    public void clickWallet(View view) {
        MobclickAgent.onEvent(this, "event_target_click_my_fans_from_mine");
        // Hides the new-bounty count locally at once; it comes back only if a later reload reports
        // a positive New_of_bounty.
        walletPointText.setVisibility(View.GONE);
        WalletActivity_.createIntentBuilder(this).start();
    }

    public void clickMyBlock(View view) {
        MobclickAgent.onEvent(this, "event_target_go_to_block_from_mine");

        BlockListActivity_.intentBuilder(this)
                .start();
    }

    public void getMoreFans(View view) {
        MobclickAgent.onEvent(this, "event_target_click_get_more_task_from_mine");

        // Passes an empty string before any data has loaded; the result is handled under request
        // code 5001 in onActivityResult.
        TodayTaskActivity_.intentBuilder(this)
                .withDcbtn(mineResult == null ? "" : mineResult.DC_award_button)
                .startForResult(5001);
    }

    public void clickToHasBought(View view) {
        MobclickAgent.onEvent(this, "event_to_has_bought_album_from_mine");
        AlbumListActivity_.intent(MineActivity.this)
                .title("已购专辑").isHasSale(true).start();
    }

    public void clickHostComment(View view) {
        MobclickAgent.onEvent(this, "event_click_hot_comment_from_mine");
        HotCommentActivity_.intent(this).start();
    }

    public void clickMyChild(View view) {
        MobclickAgent.onEvent(this, "event_target_click_my_send_flower_from_mine");
        FlowerHistoryListActivity_
                .intent(this)
                .isGetFlowerList(false)
                .start();
    }

    public void clickMyHome(View view) {
        MobclickAgent.onEvent(this, "event_target_click_xyq_home_from_mine");
        // The home page opens only when the user's info is filled in; otherwise a prompt to fill
        // it is shown.
        if (UserUtil.theUserInfoIsFilled()) {
            XYQHomeActivity_
                    .intent(this)
                    .userId(UserUtil.getCurrentUserID())
                    .userName(UserUtil.getCurrentUser().getName())
                    .start();
        } else {
            UserUtil.showFillUserInfoDialog(this);
        }
    }

    public void clickNewsCollection(View view) {
        MobclickAgent.onEvent(this, "event_target_click_news_co_from_mine");
        // The type and title pair picks the collection; the other two collection handlers differ
        // only in these two values and the analytics event.
        NewsCollectionActivity_
                .intent(this)
                .withType(0)
                .withTitle("新闻收藏")
                .start();
    }

    public void clickHealthyCollection(View view) {
        MobclickAgent.onEvent(this, "event_target_click_hel_co_from_mine");
        NewsCollectionActivity_
                .intent(this)
                .withType(3)
                .withTitle("养生收藏")
                .start();
    }

    public void clickWechatCollection(View view) {
        MobclickAgent.onEvent(this, "event_target_click_we_co_from_mine");
        NewsCollectionActivity_
                .intent(this)
                .withType(1)
                .withTitle("美文收藏")
                .start();
    }

    public void clickMyGroup(View view) {
        MobclickAgent.onEvent(this, "event_click_my_group_from_mine");

        MyGroupActivity_
                .intent(this)
                .start();
    }

    //进入"我的地址"
    public void clickMyFAddress(View view) {
        MobclickAgent.onEvent(this, "event_target_click_home_set_from_mine");
        AddressSetActivity_
                .intentBuilder(this).setTitle("家庭位置设置").setTargetId(UserUtil.getCurrentUserID()).start();
    }

    public void clickRecommendRank(View view) {
        MobclickAgent.onEvent(this, "event_click_recommend_ranking_from_mine");

        RecommendRankingListActivity_
                .intent(this)
                .start();
    }

    public void clickGuardRank(View view) {
        MobclickAgent.onEvent(this, "event_to_guard_rank_from_mine");

        // The popularity view opens the ranking with its default type; any other view bound to
        // this handler opens type 1.
        if (view.getId() == R.id.popularity) {
            PopularityRankActivity_
                    .intent(this)
                    .start();
        } else {
            PopularityRankActivity_
                    .intent(this)
                    .currentType(1)
                    .start();
        }
    }

    public void clickRewardRank(View view) {
        MobclickAgent.onEvent(this, "event_gotten_reward_ranking_from_mine");

        RewardRankingListActivity_
                .intent(this)
                .start();
    }

    public void clickHasReplay(View view) {
        MobclickAgent.onEvent(this, "event_target_click_all_comment_from_mine");
        commentPoint.setVisibility(View.GONE);

        CommentRepliesActivity_
                .intent(this)
                .start();
    }

    //进入"我的下载"
    public void clickFMDownload(View view) {
        MobclickAgent.onEvent(this, "event_target_click_fm_download_from_mine");
        DownloadedAlbumActivity_
                .intent(this)
                .start();
    }

    public void clickMyFriendCollection(View view) {
        MobclickAgent.onEvent(this, "event_target_click_xyq_co_from_mine");
        XYQCollectionActivity_.intent(this).start();
    }

    public void clickMyFavours(View view) {
        FavoursListActivity_
                .intentBuilder_(this)
                .start();
    }

    public void clickMyRecom(View view) {

        MobclickAgent.onEvent(this, "event_recommend_me_from_mine");

        // Opens the page only if validateUserInfo lets it through.
        if (UserUtil.validateUserInfo(this)) {
            RecommendMeActivity_
                    .intentFromContext(this)
                    .start();
        }
    }

    public void clickIRecomm(View view) {

        MobclickAgent.onEvent(this, "event_i_recommend_from_mine");

        if (UserUtil.validateUserInfo(this)) {
            IRecommendActivity_
                    .intentBuilder(this)
                    .start();
        }
    }

    public void clickMyInquiry(View view) {
        MobclickAgent.onEvent(this, "event_target_click_my_question_from_mine");

        MyQuestionActivity_
                .intent(this)
                .start();
    }

    public void clickMyProperty(View view) {
        MobclickAgent.onEvent(this, "event_target_click_my_pro_from_mine");

        MyPropActivity_
                .intentBuilder(this)
                .start();
    }

    public void clickFMCollection(View view) {
        MobclickAgent.onEvent(this, "event_target_click_fm_co_from_mine");
        FMCollectionActivity_
                .intentBuilder(this)
                .start();
    }

    public void clickArticleReplay(View view) {
        MobclickAgent.onEvent(this, "event_target_click_article_reply_from_mine");
        ArticleReplyActivity_
                .buildIntent(this)
                .start();
    }

    public void clickJLJ(View view) {
        RecommendActivity_.newIntentBuilder(this).start();
    }

    public void clickPoint(View view) {
        MobclickAgent.onEvent(this, "event_target_click_point_from_mine");
        // Opens the guide page registered under the "Points" key.
        FunctionGuideManager_
                .getInstance_(this)
                .toFunctionNews(this, "Points");
    }

    public void clickPrivilege(View view) {
        MobclickAgent.onEvent(this, "event_target_click_privilege_from_mine");
        // Started for result 1000, so returning with RESULT_OK reloads the page to reflect changed
        // benefits.
        if (UserUtil.theUserInfoIsFilled())
            MyPrivilegeActivity_
                    .intentBuilder(this)
                    .startForResult(1000);
        else
            UserUtil.showFillUserInfoDialog(this);
    }

    public void clickPropMarket(View view) {
        MobclickAgent.onEvent(this, "event_to_prop_market_from_mine");
        if (mineResult != null) {
            // Clears the highlight on the held result and hides the dot directly, without waiting
            // for a reload.
            mineResult.Highlight_item = "";
        }
        pointMPoint.setVisibility(View.GONE);
        PropMarketActivity_
                .intentFor(this)
                .withFromClassName(getClass().getSimpleName())
                .start();
    }

    public void clickRecharge(View view) {
        MobclickAgent.onEvent(this, "event_to_recharge_from_mine");
        RechargeAmountActivity_
                .intentBuilder(this)
                .start();
    }

    @Override
    public void clickRight(View v) {
        super.clickRight(v);
        // btn1 is the rule icon and opens the "My" guide; any other right button opens the user
        // info page.
        if (v.getId() == R.id.btn1) {
            MobclickAgent.onEvent(this, "event_target_click_mine_des_from_mine");
            FunctionGuideManager_
                    .getInstance_(this)
                    .toFunctionNews(this, "My");
        } else {
            MobclickAgent.onEvent(this, "event_target_click_to_user_info_from_mine");
            MyInfoActivity_.intent(MineActivity.this).start();
        }
    }

    public void clickToGetFlower(View view) {
        MobclickAgent.onEvent(this, "event_go_to_flower_get_list_from_mine");
        FlowerHistoryListActivity_
                .intent(this)
                .isGetFlowerList(true)
                .start();
        // The dot is hidden after the flower list has been started.
        flowerPoint.setVisibility(View.GONE);
    }

    public void gotoLevelDetail(View view) {
        MobclickAgent.onEvent(this, "event_target_click_level_detail_from_mine");
        LevelActivity_
                .createIntentBuilder(this)
                .start();
    }

    public void toUserFlowerRecord(View view) {

        if (mineResult != null) {
            // Like clickPropMarket, clears the flag on the held result and hides the dot at once.
            mineResult.Flower_wanglai = "";
        }

        userFlowerPoint.setVisibility(View.GONE);

        UserFlowerRecordActivity_
                .intent(this)
                .start();
    }

    /**
     * Six events trigger a full reload as a non-sign refresh; a balance update only rewrites the
     * balance text, reading the value from the event message, whose obj must be non-null.
     */
    public void onEvent(CCXEvent.GeneralEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_MODIFY_USER_INFO_SUCCESS
                || event == CCXEvent.GeneralEvent.EVENT_RECHARGE_SUCCESS
                || event == CCXEvent.GeneralEvent.EVENT_REFRESH_MINE
                || event == CCXEvent.GeneralEvent.EVENT_PAY_SUCCESS
                || event == CCXEvent.GeneralEvent.EVENT_VALIDATE_USER_SUCCESS
                || event == CCXEvent.GeneralEvent.EVENT_REFRESH_PROP_MARKET) {
            requestMineData(false, null);
        } else if (event == CCXEvent.GeneralEvent.EVENT_UPDATE_BALANCE) {
            scoreText.setText("钱包余额：" + event.getMessage().obj.toString() + " 元");
        }
    }
}
