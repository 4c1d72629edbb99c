package com.prinomex.ui.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.base.BaseFragment;
import com.prinomex.bean.MineResult;
import com.prinomex.bean.Wallet;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.CustomFunctionManager;
import com.prinomex.manager.FunctionGuideManager_;
import com.prinomex.manager.LevelManager;
import com.prinomex.manager.MineManager;
import com.prinomex.manager.QuitAppActionManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.WalletManager;
import com.prinomex.ui.AddressSetActivity_;
import com.prinomex.ui.AlbumListActivity_;
import com.prinomex.ui.ArticleReplyActivity_;
import com.prinomex.ui.BlockListActivity_;
import com.prinomex.ui.CommentRepliesActivity_;
import com.prinomex.ui.DownloadedAlbumActivity_;
import com.prinomex.ui.FMCollectionActivity_;
import com.prinomex.ui.FavoursListActivity_;
import com.prinomex.ui.FlowerHistoryListActivity_;
import com.prinomex.ui.HotCommentActivity_;
import com.prinomex.ui.IRecommendActivity_;
import com.prinomex.ui.LevelActivity_;
import com.prinomex.ui.MyGroupActivity_;
import com.prinomex.ui.MyInfoActivity_;
import com.prinomex.ui.MyOrderListActivity_;
import com.prinomex.ui.MyPrivilegeActivity_;
import com.prinomex.ui.MyPropActivity_;
import com.prinomex.ui.MyQuestionActivity_;
import com.prinomex.ui.NewsCollectionActivity_;
import com.prinomex.ui.PopularityRankActivity_;
import com.prinomex.ui.PropMarketActivity_;
import com.prinomex.ui.RechargeAmountActivity_;
import com.prinomex.ui.RecommendActivity_;
import com.prinomex.ui.RecommendMeActivity_;
import com.prinomex.ui.RecommendRankingListActivity_;
import com.prinomex.ui.RewardRankingListActivity_;
import com.prinomex.ui.SettingActivity_;
import com.prinomex.ui.TabMainActivity;
import com.prinomex.ui.TodayTaskActivity_;
import com.prinomex.ui.UserFlowerRecordActivity_;
import com.prinomex.ui.WalletActivity_;
import com.prinomex.ui.XYQCollectionActivity_;
import com.prinomex.ui.XYQHomeActivity_;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.SignUtil;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_mine_no_doctor)
public class TabMineFragment extends BaseFragment {

    @ViewById(R.id.bg)
    protected
    ImageView bgImage;
    @ViewById(R.id.userface)
    protected
    ImageView userFaceImage;
    @ViewById(R.id.name)
    protected
    TextView nameText;
    @ViewById(R.id.score)
    protected
    TextView balanceText;


    @ViewById(R.id.sign_in)
    protected
    TextView signInInfoText;
    @ViewById(R.id.sign_in_layout)
    protected
    FrameLayout signInLayout;
    @ViewById(R.id.btn_sign_in)
    protected
    TextView btnSignInText;
    @ViewById(R.id.has_sign)
    protected
    TextView hasSignText;
    @ViewById(R.id.my_points)
    protected TextView pointsText;

    @ViewById(R.id.my_privilege)
    protected TextView privilegeText;
    @ViewById(R.id.add_wallet_point)
    protected TextView addWalletPointText;

    @ViewById(R.id.comment_point)
    protected View commentPoint;
    @ViewById(R.id.article_comment_point)
    protected View articleCommentPoint;

    @ViewById(R.id.p_m_point)
    protected View propMarketPoint;

    @ViewById
    protected View taskPoint;
    @ViewById
    protected View recommBountyPoint;
    @ViewById(R.id.inquiry_point)
    protected View inquiryPoint;
    @ViewById(R.id.get_flower_point)
    protected View flowerPoint;
    protected View smallScreenHiddenView;

    @ViewById(R.id.today_reward)
    protected TextView todayRewardText;

    @ViewById
    protected View recommenderPoint;

    @ViewById
    protected ImageView levelIcon;

    @ViewById
    protected View benefitsPoint;

    @ViewById
    protected View followPoint;

    @ViewById
    protected View flowerRecordPoint;

    @Bean
    WalletManager walletManager;

    @Bean
    CustomFunctionManager customFunctionManager;

    @Bean
    LevelManager levelManager;

    @Bean
    QuitAppActionManager quitAppActionManager;

    private MineResult mineResult;
    private long lastRefreshTime;
    private boolean needRefresh;

    @Bean
    MineManager mineManager;

    private void loadBackground() {
        Glide.with(this)
                .load(R.drawable.icon_home_mine_defalut_bg)
                .apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(10, 4)))
                .into(bgImage);
    }

    /**
     * The host activity is assigned straight onto the fragment, so a system-recreated instance
     * does not get it from this path.
     */
    public static TabMineFragment newInstance(BaseActivity activity) {
        TabMineFragment fragment = TabMineFragment_.builder().build();
        fragment.activity = activity;
        return fragment;
    }

    private void hideOnNarrowScreen() {
        int width = CCXUtil.getScreenWidth(activity);
        if (510 >= width && smallScreenHiddenView != null)
            smallScreenHiddenView.setVisibility(View.GONE);
    }

    /**
     * Offers a resign card only when at least one is held. The confirm runs requestResign, which
     * shows the progress bar again itself.
     */
    private void showResignDialog() {
        int resignCard = mineResult.Resign_card;
        if (resignCard > 0) {
            new CCXDialog(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressBar.show();
                    requestResign();
                }
            }, "当日签到成功！您当前还可以使用补签卡，补签昨天的签到，补签后，您将恢复为连续签到" + mineResult.Resign_days + "天，经验不变,确定补签?", false).show();
        }
    }

    /**
     * A successful sign-in reloads with needShowResign set, so the resign prompt and reward
     * dialogs can follow. On error only the spinner is hidden, with no message.
     */
    void requestSign() {
        progressBar.show();
        mineManager.requestSign(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(final Object desc) {
                requestMineData(true, desc);
            }

            @Override
            public void onError(int i, String s) {
                progressBar.dismiss();
            }
        });
    }

    /**
     * A successful resign reloads without reward dialogs. Errors show the server message when it
     * is non-empty.
     */
    void requestResign() {
        progressBar.show();
        mineManager.requestResign(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(Object object) {
                requestMineData(false, null);
            }

            @Override
            public void onError(int i, String s) {
                progressBar.dismiss();
                if (!TextUtils.isEmpty(s)) showWarnToast(s);
            }
        });
    }

    /**
     * Reads the current user and mineResult with no null checks, so both must be present.
     * "sign_day" and "total" are placeholders in the string resource that get replaced with the
     * day counts.
     */
    private void refreshUserInfoViews() {
        User curUser = UserUtil.getCurrentUser();
        nameText.setText(curUser.getName());
        String sign = getString(R.string.mine_sign_info);
        signInInfoText.setText(sign.replace("sign_day", mineResult.Consecutive_days + "").replace("total", mineResult.Total_days + ""));
        pointsText.setText(mineResult.Points + "分");

        levelIcon.setImageResource(levelManager.getLevel(levelManager.getCurrentExp()).iconB);

        privilegeText.setText(levelManager.getBenefitsNumber() + "个");
        balanceText.setText("钱包余额：" + mineResult.Balance + "元");
        todayRewardText.setText("今获赞赏：" + mineResult.Today_reward + "元");
    }


    private void loadUserFace() {
        User curUser = UserUtil.getCurrentUser();
        String url = curUser.getFavicon();
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this)
                    .load(url + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix2"))
                    .apply(new RequestOptions().transform(new GlideCircleTransform(activity, true)).placeholder(UserUtil.cuteFaceResIds[0]))
                    .into(userFaceImage);
        } else {
            userFaceImage.setImageResource(UserUtil.getUserFaceRes(curUser.getIcon()));
        }
    }

    /**
     * Each badge follows one field of mineResult. Click handlers clear those fields locally so a
     * redraw from cache does not bring a dismissed badge back.
     */
    private void updateRedPoints() {
        benefitsPoint.setVisibility(levelManager.hasBenefitsRedPoint() ? View.VISIBLE : View.GONE);
        if (mineResult.New_follow > 0) {
            followPoint.setVisibility(View.VISIBLE);
        } else {
            followPoint.setVisibility(View.GONE);
        }
        commentPoint.setVisibility(mineResult.Comment_reply > 0 ? View.VISIBLE : View.GONE);
        articleCommentPoint.setVisibility(mineResult.Article_reply > 0 ? View.VISIBLE : View.GONE);
        inquiryPoint.setVisibility(mineResult.Doctor_unread > 0 ? View.VISIBLE : View.GONE);
        flowerPoint.setVisibility(mineResult.hasNewFlower() ? View.VISIBLE : View.GONE);
        taskPoint.setVisibility(mineResult.hasNotCompleteTask() ? View.VISIBLE : View.GONE);
        recommBountyPoint.setVisibility(mineResult.New_recomm_bounty > 0 ? View.VISIBLE : View.GONE);

        recommenderPoint.setVisibility(!TextUtils.isEmpty(mineResult.Need_recommender) ? View.VISIBLE : View.GONE);
        addWalletPointText.setVisibility(mineResult.New_of_bounty > 0 ? View.VISIBLE : View.GONE);
        addWalletPointText.setText(String.valueOf(mineResult.New_of_bounty));

        flowerRecordPoint.setVisibility(mineResult.hasNewUserFlowerRecord() ? View.VISIBLE : View.GONE);

        propMarketPoint.setVisibility(mineResult.hasNewProp() ? View.VISIBLE : View.GONE);
    }

    /**
     * Decides between the sign/resign button and the "signed" label. Right after a sign-in that
     * left missed days, the signed label shows for 3000 ms and then the layout switches to the
     * resign button. Otherwise, resign takes priority over sign, and an empty Signed means today
     * is not yet signed.
     */
    private void updateSignInState(boolean needShowResign) {
        String signed = mineResult.Signed;
        int reSignDays = mineResult.Resign_days;
        if (needShowResign && reSignDays > 0) {
            signInLayout.setVisibility(View.GONE);
            hasSignText.setVisibility(View.VISIBLE);

            // The delayed call passes false so it cannot schedule itself again or reopen the
            // dialog.
            hasSignText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateSignInState(false);
                }
            }, 3000);
            showResignDialog();
        } else if (reSignDays > 0) {
            signInLayout.setVisibility(View.VISIBLE);
            btnSignInText.setText("补签");
            hasSignText.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(signed)) {
            signInLayout.setVisibility(View.VISIBLE);
            btnSignInText.setText("签到");
            hasSignText.setVisibility(View.GONE);
        } else {
            signInLayout.setVisibility(View.GONE);
            hasSignText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skips everything once the activity is gone, so callbacks that arrive late do not touch dead
     * views. Right after a sign-in the avatar and background are not reloaded again.
     */
    private void refreshAllViews(boolean needShowResign) {
        if (isActivityGone()) return;
        refreshUserInfoViews();
        if (!needShowResign) {
            loadBackgroundFromFavicon();
            loadUserFace();
        }
        updateSignInState(needShowResign);
        updateRedPoints();
    }

    /**
     * Shows the blurred default background first, then replaces it with the blurred avatar when a
     * favicon URL exists. That way the image is never left blank while the avatar loads.
     */
    private void loadBackgroundFromFavicon() {
        User curUser = UserUtil.getCurrentUser();
        loadBackground();
        if (!TextUtils.isEmpty(curUser.getFavicon())) {
            Glide.with(this)
                    .load(curUser.getFavicon() + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix3"))
                    .apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(10, 4)))
                    .into(bgImage);
        }
    }

    public void clickArticleReplay(View v) {
        MobclickAgent.onEvent(activity, "event_target_click_article_reply_from_mine");
        // Clears the reply count locally so the next redraw from cached data hides the badge.
        if (mineResult != null) mineResult.Article_reply = 0;
        ArticleReplyActivity_.buildIntentFromFragment(this).start();
    }

    public void clickFMCollection(View v) {
        MobclickAgent.onEvent(activity, "event_target_click_fm_co_from_mine");
        FMCollectionActivity_.intentBuilder(this).start();
    }

    public void clickFMDownload(View v) {
        MobclickAgent.onEvent(activity, "event_target_click_fm_download_from_mine");
        DownloadedAlbumActivity_.intent(this).start();
    }

    public void clickGuardRank(View v) {
        MobclickAgent.onEvent(activity, "event_to_guard_rank_from_mine");
        if (v.getId() == R.id.popularity) {
            PopularityRankActivity_.intent(this).start();
        } else {
            PopularityRankActivity_.intent(this).currentType(1).start();
        }
    }

    public void clickHasReplay(View v) {
        MobclickAgent.onEvent(activity, "event_target_click_all_comment_from_mine");
        if (mineResult != null) mineResult.Comment_reply = 0;
        commentPoint.setVisibility(View.GONE);
        CommentRepliesActivity_.intent(this).start();
    }

    public void clickHostComment(View v) {
        MobclickAgent.onEvent(activity, "event_click_hot_comment_from_mine");
        HotCommentActivity_.intent(this).start();
    }

    public void clickIRecomm(View v) {
        MobclickAgent.onEvent(activity, "event_i_recommend_from_mine");
        if (UserUtil.validateUserInfo(activity))
            IRecommendActivity_.intentBuilder(this).start();
    }

    public void clickMyBlock(View v) {
        MobclickAgent.onEvent(activity, "event_target_go_to_block_from_mine");
        BlockListActivity_.intentBuilderFromFragment(this).start();
    }

    public void clickMyChild(View v) {
        MobclickAgent.onEvent(activity, "event_target_click_my_send_flower_from_mine");
        FlowerHistoryListActivity_.intent(this).isGetFlowerList(false).start();
    }

    public void clickMyFAddress(View v) {
        MobclickAgent.onEvent(activity, "event_target_click_home_set_from_mine");
        AddressSetActivity_.intentBuilder(this).setTitle("家庭位置设置").setTargetId(UserUtil.getCurrentUserID()).start();
    }

    public void clickMyFavours(View v) {
        FavoursListActivity_.intentBuilderFromFragment_(this).start();
    }

    public void clickMyFriendCollection(View v) {
        MobclickAgent.onEvent(activity, "event_target_click_xyq_co_from_mine");
        XYQCollectionActivity_.intent(this).start();
    }

    public void clickMyGroup(View v) {
        MobclickAgent.onEvent(activity, "event_click_my_group_from_mine");
        MyGroupActivity_.intent(this).start();
    }

    public void clickMyHome(View v) {
        MobclickAgent.onEvent(activity, "event_target_click_xyq_home_from_mine");
        if (UserUtil.theUserInfoIsFilled())
            XYQHomeActivity_.intent(this).userId(UserUtil.getCurrentUserID()).userName(UserUtil.getCurrentUser().getName()).start();
        else
            UserUtil.showFillUserInfoDialog(activity);
    }

    public void clickMyInquiry(View v) {
        MobclickAgent.onEvent(activity, "event_target_click_my_question_from_mine");
        MyQuestionActivity_.intent(this).start();
    }

    public void clickMyOrder(View v) {
        MobclickAgent.onEvent(activity, "event_target_click_my_order_from_mine");
        MyOrderListActivity_.intent(this).start();
    }

    public void clickMyProperty(View v) {
        MobclickAgent.onEvent(activity, "event_target_click_my_pro_from_mine");
        MyPropActivity_.intentBuilder(this).start();
    }

    public void clickMyRecom(View v) {
        MobclickAgent.onEvent(activity, "event_recommend_me_from_mine");
        if (UserUtil.validateUserInfo(activity))
            RecommendMeActivity_.intentFromFragment(this).start();
    }

    public void clickNewsCollection(View v) {
        MobclickAgent.onEvent(activity, "event_target_click_news_co_from_mine");
        NewsCollectionActivity_.intent(this).withType(0).withTitle("新闻收藏").start();
    }

    public void clickPoint(View v) {
        MobclickAgent.onEvent(activity, "event_target_click_point_from_mine");
        FunctionGuideManager_.getInstance_(activity).toFunctionNews(activity, "Points");
    }

    public void clickPrivilege(View v) {
        MobclickAgent.onEvent(activity, "event_target_click_privilege_from_mine");
        if (UserUtil.theUserInfoIsFilled())
            MyPrivilegeActivity_.intentBuilder(this).startForResult(1000);
        else
            UserUtil.showFillUserInfoDialog(activity);
    }

    public void clickPropMarket(View v) {
        MobclickAgent.onEvent(activity, "event_to_prop_market_from_mine");
        // Clearing Highlight_item here and Flower_wanglai in toUserFlowerRecord stops a redraw
        // from showing the badge again before fresh data arrives.
        if (mineResult != null) mineResult.Highlight_item = "";
        propMarketPoint.setVisibility(View.GONE);
        PropMarketActivity_.intentForFragment(this).withFromClassName(getClass().getSimpleName()).start();
    }

    public void clickRecharge(View v) {
        MobclickAgent.onEvent(activity, "event_to_recharge_from_mine");
        RechargeAmountActivity_.builderForFragment(this).start();
    }

    public void clickRecommendRank(View v) {
        MobclickAgent.onEvent(activity, "event_click_recommend_ranking_from_mine");
        RecommendRankingListActivity_.intent(this).start();
    }

    @Override
    public void clickRight(View v) {
        super.clickRight(v);
        switch (v.getId()) {
            case R.id.btn1:
                MobclickAgent.onEvent(activity, "event_target_click_mine_des_from_mine");

                FunctionGuideManager_.getInstance_(activity).toFunctionNews(activity, "My");
                break;
            case R.id.btn2:
                startActivity(new Intent(activity, SettingActivity_.class));
                break;
            default:
                MobclickAgent.onEvent(activity, "event_target_click_to_user_info_from_mine");
                MyInfoActivity_.intent(this).start();
                break;
        }
    }

    public void clickToGetFlower(View v) {
        MobclickAgent.onEvent(activity, "event_go_to_flower_get_list_from_mine");
        // Clearing New_flower keeps hasNewFlower from bringing the badge back on the next local
        // redraw. It is skipped while mineResult is still null.
        if (mineResult != null) mineResult.New_flower = "";
        FlowerHistoryListActivity_.intent(this).isGetFlowerList(true).start();
        flowerPoint.setVisibility(View.GONE);
    }

    public void clickToHasBought(View v) {
        MobclickAgent.onEvent(activity, "event_to_has_bought_album_from_mine");
        AlbumListActivity_.intent(this).title("已购专辑").isHasSale(true).start();
    }

    public void clickWallet(View v) {
        MobclickAgent.onEvent(activity, "event_target_click_my_fans_from_mine");
        addWalletPointText.setVisibility(View.GONE);
        WalletActivity_.createFragmentIntentBuilder(this).start();
    }

    public void clickWechatCollection(View v) {
        MobclickAgent.onEvent(activity, "event_target_click_we_co_from_mine");
        NewsCollectionActivity_.intent(this).withType(1).withTitle("美文收藏").start();
    }

    public void getMoreFans(View v) {

        MobclickAgent.onEvent(activity, "event_target_click_get_more_task_from_mine");
        TodayTaskActivity_.intentBuilder(this)
                .withDcbtn(mineResult == null ? "" : mineResult.DC_award_button)
                .startForResult(5001);
    }

    public void gotoLevelDetail(View v) {
        MobclickAgent.onEvent(activity, "event_target_click_level_detail_from_mine");
        LevelActivity_.createFragmentIntentBuilder(this).start();
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    @Override
    protected void releaseViews() {
        eventBus.unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // Reloads after the privilege page returns OK, since its result can change what
                // this tab shows.
                if (resultCode == Activity.RESULT_OK) requestMineData(false, null);
                break;
            case 5001:
                // "D" is set locally once the task page returns OK, so the next launch passes it
                // on without waiting for a reload. mineResult must not be null here.
                if (resultCode == Activity.RESULT_OK) mineResult.DC_award_button = "D";
                break;
        }
    }

    /**
     * Any of these events marks the data stale and reloads at once. A balance update only rewrites
     * the label, using the event's message object, and leaves mineResult.Balance unchanged.
     */
    public void onEvent(CCXEvent.GeneralEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_MODIFY_USER_INFO_SUCCESS ||
                event == CCXEvent.GeneralEvent.EVENT_RECHARGE_SUCCESS ||
                event == CCXEvent.GeneralEvent.EVENT_REFRESH_MINE ||
                event == CCXEvent.GeneralEvent.EVENT_PAY_SUCCESS ||
                event == CCXEvent.GeneralEvent.EVENT_VALIDATE_USER_SUCCESS ||
                event == CCXEvent.GeneralEvent.EVENT_REFRESH_PROP_MARKET) {
            needRefresh = true;
            requestMineData(false, null);
        } else if (event == CCXEvent.GeneralEvent.EVENT_UPDATE_BALANCE) {
            balanceText.setText("钱包余额：" + event.getMessage().obj.toString() + " 元");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Local notice flags override the server badges each time the tab becomes visible.
            commentPoint.setVisibility(customFunctionManager.hasNotice("plhf") ? View.VISIBLE : View.GONE);
            articleCommentPoint.setVisibility(customFunctionManager.hasNotice("wzhf") ? View.VISIBLE : View.GONE);
            flowerPoint.setVisibility(customFunctionManager.hasNotice("hzxh") ? View.VISIBLE : View.GONE);
            // Reloads when marked stale or when the last request started 600000 ms (10 minutes)
            // ago or more. The wallet balance is fetched every time the tab is shown, whatever the
            // case.
            if (needRefresh || (SystemClock.elapsedRealtime() - lastRefreshTime) >= 600000) {
                requestMineData(false, null);
            }
            walletManager.getWalletBalance(new IDataCallBack<Wallet>() {
                @Override
                public void onSuccess(@Nullable Wallet wallet) {
                    if (wallet != null) {
                        if (mineResult != null) {
                            try {
                                // The wallet balance is a string. If it cannot be parsed,
                                // mineResult keeps its old value but the label still shows the raw
                                // string.
                                mineResult.Balance = Float.valueOf(wallet.Balance);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        balanceText.setText("钱包余额：" + wallet.Balance + " 元");
                    }
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same notice-flag refresh as onHiddenChanged, for when the fragment resumes without a
        // visibility change.
        commentPoint.setVisibility(customFunctionManager.hasNotice("plhf") ? View.VISIBLE : View.GONE);
        articleCommentPoint.setVisibility(customFunctionManager.hasNotice("wzhf") ? View.VISIBLE : View.GONE);
        flowerPoint.setVisibility(customFunctionManager.hasNotice("hzxh") ? View.VISIBLE : View.GONE);
    }

    public void singIn(View v) {
        // Which request to send is decided by the button's current text. That text is only ever
        // set to "签到" or "补签" in updateSignInState, so changing either label string breaks this
        // check.
        if ("签到".equals(btnSignInText.getText().toString())) {
            MobclickAgent.onEvent(activity, "event_target_click_sign");
            requestSign();
        } else {
            int card = mineResult.Resign_card;
            // Zero cards shows a tip instead of calling the server. Resign_card is read without a
            // null check, so mineResult must already be loaded.
            if (card == 0) {
                showTipsToast("您还没有补签卡哦，升级为\u201c尊贵黄金\u201d 每月可以领取一张补签卡");
            } else {
                MobclickAgent.onEvent(activity, "event_target_click_resign");
                progressBar.show();
                requestResign();
            }
        }
    }

    public void clickHealthCollection(View v) {
        MobclickAgent.onEvent(activity, "event_target_click_hel_co_from_mine");
        NewsCollectionActivity_.intent(this).withType(3).withTitle("养生收藏").start();
    }

    public void toUserFlowerRecord(View v) {
        if (mineResult != null) mineResult.Flower_wanglai = "";
        flowerRecordPoint.setVisibility(View.GONE);
        UserFlowerRecordActivity_.intent(this).start();
    }

    public void clickRecommend(View v) {
        RecommendActivity_.newIntentBuilderFor(this).start();
    }

    public void clickRewardRank(View v) {
        MobclickAgent.onEvent(activity, "event_gotten_reward_ranking_from_mine");
        RewardRankingListActivity_.intent(this).start();
    }

    /**
     * Cancels notification id 27, then draws the default background before the first data request.
     */
    void initData() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(27);

        loadBackgroundFromFavicon();
        hideOnNarrowScreen();
        progressBar.show();
        requestMineData(false, null);
    }

    /**
     * Fetches the mine summary and redraws the tab. lastRefreshTime is stamped before the request,
     * so a failed request still resets the 10-minute auto-refresh window in onHiddenChanged.
     * needShowResign is true only after a fresh sign-in, and extraMsg is the sign-in response
     * whose text picks which reward dialog to show.
     */
    void requestMineData(final boolean needShowResign, final Object extraMsg) {
        lastRefreshTime = SystemClock.elapsedRealtime();
        mineManager.requestMine(new IDataCallBack<MineResult>() {
            @Override
            public void onSuccess(final MineResult result) {
                try {
                    progressBar.dismiss();
                    // needRefresh is cleared only on success. If any later step throws, the catch
                    // sets it back to true, so the next time the tab is shown it reloads.
                    needRefresh = false;
                    mineResult = result;
                    levelManager.updateResult(mineResult);
                    customFunctionManager.updateStatus(result);
                    refreshAllViews(needShowResign);

                    // This cast assumes the host is always a TabMainActivity. Any other host
                    // throws ClassCastException here, which the surrounding catch swallows after
                    // the views have already been refreshed.
                    TabMainActivity activity = (TabMainActivity) TabMineFragment.this.activity;

                    // extraMsg may be any object; only its string form matters. A null extraMsg
                    // becomes "" and skips every reward dialog.
                    final String extra = (null == extraMsg ? "" : extraMsg.toString());
                    if (!TextUtils.isEmpty(extra)) {
                        // "|"-separated sign-in reward: first part is the reward kind
                        if (extra.contains("|") && needShowResign) {
                            final String[] msgGroup = extra.split("\\|");
                            // Returning here only skips the dialogs. The views were already
                            // refreshed above.
                            if (msgGroup.length == 0 || TextUtils.isEmpty(msgGroup[0])) return;
                            final String action = msgGroup[0];
                            final int length = msgGroup.length;
                            // Flower needs at least 2 parts, lots ("抽签") at least 4, and any other
                            // kind at least 3. Shorter messages are dropped silently. For example,
                            // "Flower|abc" passes "abc" on to the send-flower dialog.
                            if (action.equals("Flower") && length >= 2) {
                                quitAppActionManager.showSendFlowerDialog(activity, false, "一键送出免费鲜花吧!", msgGroup[1]);

                            } else if (action.equals("抽签") && length >= 4) {
                                SignUtil.showLotsTips(activity, msgGroup);
                            } else if (msgGroup.length < 3) return;
                            else {
                                SignUtil.showCouponDialog(activity, msgGroup);
                            }
                        } else if (extra.contains("生日快乐")) SignUtil.showBirthdayDialog(activity, extra, result);
                        else
                            SignUtil.showShareHomePage(activity, mineResult, extra);
                    } else if (needShowResign && null != mineResult && mineResult.Resign_card == 0)
                        if ((null == extraMsg || TextUtils.isEmpty(extraMsg.toString())) && mineResult.hasNotCompleteTask() && mineResult.Consecutive_days < 10)
                            new CCXDialog(activity, null, R.drawable.icon_text_known_,
                                    "您还有每日奖励没有领取哦！每日都有多种奖励可以领取，包括积分和经验奖励呢。赶快点击\"每日奖励领取\"按钮看看吧！", true).show();

                } catch (Exception e) {
                    // Marks the data stale so the next time the tab is shown it fetches again
                    // instead of waiting 10 minutes.
                    needRefresh = true;
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {
                progressBar.dismiss();
                // On error, falls back to the last cached result. If there is none, mineResult
                // stays null and the views are left as they are. Click handlers that read
                // mineResult without a null check can then fail.
                mineResult = MineResult.getLastResult();
                if (!TextUtils.isEmpty(msg)) showWarnToast(msg);
                if (null != mineResult) refreshAllViews(needShowResign);
            }
        });


    }
}
