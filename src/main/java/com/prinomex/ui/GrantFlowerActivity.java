/*
 * Screen for sending flowers or a greeting card to a target user, either as a normal gift
 * (optionally tied to an article) or as a reply in thanks mode when a thanks id is passed.
 * onCreate picks the layout and, outside thanks mode, restores the last-sent-card record from
 * stored preferences and may preselect a card through xyqManager. Confirming calls sendGift, which
 * validates the comment and posts a flower or card request; the response arrives in onSuccess,
 * whose dialogs either resend with recharge points, start a recharge, or call sendAndFinish.
 * Recharge-success events from the event bus resend the gift, and sendAndFinish reports the
 * outcome, updates the last-sent record and closes the screen.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.FlowerHistoryData;
import com.prinomex.bean.Gift;
import com.prinomex.bean.GiftMarket;
import com.prinomex.bean.GrantCardRequest;
import com.prinomex.bean.GrantFlowerRequest;
import com.prinomex.bean.GrantFlowerResponse;
import com.prinomex.bean.LastGiftInfo;
import com.prinomex.bean.RechargePara;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.FlowerManager;
import com.prinomex.manager.WalletManager;
import com.prinomex.manager.XYQManager;
import com.prinomex.util.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.Calculator;
import com.prinomex.util.RewardVideoUtil;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.io.Serializable;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class GrantFlowerActivity extends BaseActivity implements IDataCallBack<GrantFlowerResponse> {

    @ViewById
    TextView tagView;
    @Extra
    long targetUserId;
    @Extra
    long articleId;
    @Extra
    long thanksId;
    @Extra
    int giftId;//如果是指定的卡片ID
    @Extra
    String icon;
    @Extra
    String favicon;
    @ViewById
    CheckBox amountCheck;
    @ViewById
    EditText commentInput;
    @ViewById
    View giftPanel;
    @ViewById
    View selectPanel;
    @ViewById
    ImageView coverImage;
    @ViewById
    TextView nameText;
    @ViewById
    TextView infoText;
    @ViewById
    ImageView pickIcon;
    @Bean
    FlowerManager flowerManager;
    @Bean
    XYQManager xyqManager;
    @Bean
    RewardVideoUtil rewardVideoUtil;
    @Bean
    WalletManager walletManager;
    /**
     * Null means a plain flower is being sent; non-null means a card, and it switches sendGift to
     * postCard.
     */
    private Gift selectedGift;
    /**
     * Set once in onCreate from thanksId > 0 and used throughout to choose layout, request fields
     * and whether the last-sent record is touched.
     */
    private boolean thanksMode;
    /**
     * Loaded only outside thanks mode; sendAndFinish dereferences it in non-thanks paths, so both
     * onCreate branches load it.
     */
    private LastGiftInfo lastGiftInfo;
    /**
     * Kept after sendGift so sendAndFinish can return the exact card request that was sent.
     */
    private GrantCardRequest cardRequest;

    @Override
    protected void initViews() {
        // Registration is needed for onEventMainThread to receive recharge results; it is undone
        // in onPreDestroy.
        eventBus.register(this);
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    @Override
    public void onSuccess(final GrantFlowerResponse grantFlowerResponse) {
        // Dismisses the progress shown by sendGift before any branching, including the early
        // return.
        progressBar.dismiss();
        // A missing response or empty Des shows nothing and leaves the screen open.
        if (grantFlowerResponse == null || TextUtils.isEmpty(grantFlowerResponse.Des))
            return;

        final int points = grantFlowerResponse.Points;
        final String result = grantFlowerResponse.Result;
        // Result "F" with positive points offers to resend with exactly the points the server
        // returned.
        if (points > 0 && "F".equals(result)) {
            new CCXDialog(this, null, v -> sendGift(points),
                    R.drawable.icon_text_cancel, R.drawable.icon_text_auto_recharge, grantFlowerResponse.Des, false).show();
        } else if ("1".equals(result) || "2".equals(result)) {
            new CCXDialog(this, null, v -> walletManager.register().startRecharge(this,
                    WalletManager.getRechargeParaFlower(result, getPriceByType(result), targetUserId)),
                    R.drawable.icon_text_known, R.drawable.icon_text_go_to_rechage_v2, grantFlowerResponse.Des, false).show();
        } else if ("3".equals(result) || "4".equals(result)) {
            new CCXDialog(this, null, v -> sendGift(getPointsByType(result)),
                    R.drawable.icon_text_known, R.drawable.icon_text_auto_recharge, grantFlowerResponse.Des, false).show();
        } else if ("5".equals(result)) {
            // Result "5" starts a card recharge using the server's Recharge value.
            new CCXDialog(this, null, v -> walletManager.register().startRecharge(this,
                    WalletManager.getRechargeParaCard(grantFlowerResponse.Recharge, targetUserId)),
                    R.drawable.icon_text_known, R.drawable.icon_text_go_to_rechage_v2, grantFlowerResponse.Des, false).show();
        } else if ("T".equals(result) && "X".equals(grantFlowerResponse.Recharge_more)) {
            // Success with a recharge prompt: both buttons call sendAndFinish, the second also
            // opens the recharge screen first; outside touches and back are disabled so the user
            // must pick one.
            new com.prinomex.ui.custom.CCXDialog(this, v -> sendAndFinish(), v -> {
                MobclickAgent.onEvent(this, "event_to_recharge_from_flower_detail");
                RechargeAmountActivity_.intentBuilder(this).start();
                sendAndFinish();
            }, R.drawable.icon_text_known, R.drawable.icon_text_go_to_rechage_v2, grantFlowerResponse.Des, false)
                    .setCanceledOnTouchOutside_(false).setSupportBackKey(false).show();
        } else {
            // Any other result shows a single-button dialog, and only Result "T" finishes the
            // screen when it is tapped.
            new CCXDialog(this, v -> {
                if ("T".equals(result))
                    sendAndFinish();
            }, R.drawable.icon_text_known_, grantFlowerResponse.Des, true).show();
        }
    }

    /**
     * Maps result codes to a recharge price string; "2"/"4" and "1"/"3" share values, anything
     * else yields "0".
     */
    private String getPriceByType(String result) {
        if ("2".equals(result) || "4".equals(result))
            return "0.02";
        else if ("1".equals(result) || "3".equals(result))
            return "0.01";
        else
            return "0";
    }

    /**
     * Paired with getPriceByType: "2"/"4" give 40, "1"/"3" give 20, other codes give 0 points.
     */
    private int getPointsByType(String result) {
        if ("2".equals(result) || "4".equals(result))
            return 40;
        else if ("1".equals(result) || "3".equals(result))
            return 20;
        else
            return 0;
    }

    private void sendAndFinish() {
        // With an article, the outcome is broadcast with arg1 = 1 for a card and 0 for a flower;
        // without one, it is returned as the activity result and broadcast.
        if (articleId != 0) {
            Message message = Message.obtain();
            message.obj = articleId;
            message.arg1 = selectedGift != null ? 1 : 0;
            CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_ADD_ARTICLE_FLOWER;
            event.setMessage(message);
            eventBus.post(event);
        } else {
            Intent intent = new Intent();
            // A flower request is rebuilt with zero points, so the returned data reflects the
            // current comment, not the points actually sent.
            Serializable serializable = selectedGift == null ? buildFlowerRequest(0) : cardRequest;
            intent.putExtra("data", serializable);
            setResult(RESULT_OK, intent);
            CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_SENT_F_OR_C_SUCCESS;
            Message message = Message.obtain();
            message.obj = serializable;
            event.setMessage(message);
            eventBus.post(event);
        }
        // Same sender, receiver and card as last time increments the streak count; onCreate
        // preselects the card once the count reaches 3.
        if (!thanksMode && selectedGift != null && lastGiftInfo.isSameFromAndTo(targetUserId) && lastGiftInfo.isSameGift(selectedGift.Gift_id)) {
            lastGiftInfo.count++;
            lastGiftInfo.input = commentInput.getText().toString();
            CCXUtil.savePara(this, "LAST_SEND_FLOWER_CONTENT", lastGiftInfo.getLastGiftInfoS());
        } else if (!thanksMode && selectedGift != null) {
            lastGiftInfo.count = 1;
            lastGiftInfo.input = commentInput.getText().toString();
            lastGiftInfo.cardId = selectedGift.Gift_id;
            lastGiftInfo.toId = targetUserId;
            lastGiftInfo.fromId = UserUtil.getCurrentUserID();
            CCXUtil.savePara(this, "LAST_SEND_FLOWER_CONTENT", lastGiftInfo.getLastGiftInfoS());
        } else if (!thanksMode) {
            // Sending a plain flower clears the stored record; thanks mode leaves it untouched.
            CCXUtil.savePara(this, "LAST_SEND_FLOWER_CONTENT", "");
        }
        eventBus.post(CCXEvent.GeneralEvent.EVENT_REFRESH_MINE);
        finish();
    }

    /**
     * Only fills an empty or whitespace-only comment, so text the user already typed is never
     * overwritten.
     */
    public void fillComment(String input) {
        if (TextUtils.isEmpty(commentInput.getText().toString().trim()))
            commentInput.setText(input);
    }

    private void loadLastGiftInfo() {
        lastGiftInfo = new LastGiftInfo();
        String lastInfo = CCXUtil.getPara("LAST_SEND_FLOWER_CONTENT", this);
        if (!TextUtils.isEmpty(lastInfo)) {
            // The record holds five fields in order: sender id, receiver id, card id, comment,
            // count. A comment containing the separator yields a different field count and the
            // stored record is wiped.
            String[] split = lastInfo.split(";;;__");
            if (split.length != 5)
                CCXUtil.savePara(this, "LAST_SEND_FLOWER_CONTENT", "");
            else {
                long fromId = Long.valueOf(split[0]);
                long toId = Long.valueOf(split[1]);
                int cardId = Integer.valueOf(split[2]);
                String input = split[3];
                int count = Integer.valueOf(split[4]);
                lastGiftInfo.cardId = cardId;
                lastGiftInfo.count = count;
                lastGiftInfo.fromId = fromId;
                lastGiftInfo.toId = toId;
                lastGiftInfo.input = input;
            }
        }
    }

    public void cardMarket(View view) {
        MobclickAgent.onEvent(this, "event_target_click_to_card_market");
        // Request code 1000 is matched in onActivityResult to receive the picked card.
        CardMarketActivity_.intent(this).targetUserId(targetUserId).startForResult(1000);
    }

    @Override
    public void clickRight(View v) {
        super.clickRight(v);
        // btn2 carries the preview icon only while a card is selected; other right-button taps
        // open the flower description screen.
        if (v.getId() == R.id.btn2) {
            MobclickAgent.onEvent(this, "event_target_click_preview_card_from_action");
            preview(null);
        } else
            FlowerDesActivity_.intentBuilder(this).start();
    }

    /**
     * Reverts to plain-flower mode: clears the selection, restores the picker and amount checkbox,
     * and removes the preview button by passing -1.
     */
    public void close(View view) {//关闭选择的礼品
        giftPanel.setVisibility(View.GONE);
        selectedGift = null;
        pickIcon.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.GONE);
        selectPanel.setVisibility(View.VISIBLE);
        setTitleBarImageBtnRes(R.id.btn2, -1);
        if (tagView.getTag(R.id.tag_six) != null)
            tagView.setVisibility(View.VISIBLE);
        amountCheck.setVisibility(View.VISIBLE);
        if (!thanksMode) {
            tagView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean canGoBack() {
        // Sends this back action through onBackPressed so the discard confirmation applies here
        // too.
        onBackPressed();
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // Replaces any preselected card and enables the preview button.
            selectedGift = (Gift) data.getSerializableExtra("data");
            showGiftSelected();
            setTitleBarImageBtnRes(R.id.btn2, R.drawable.icon_action_preview);
        }
    }

    public void preview(View view) {
        // Preview needs a non-blank comment because the card shows it as its greeting.
        if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
            showWarnToastLong("请先为您的贺卡填上祝福话吧！");
            return;
        }
        MobclickAgent.onEvent(this, "event_target_click_preview_card");
        FlowerHistoryData data = new FlowerHistoryData();
        data.Name = UserUtil.getCurrentUser().getName();
        data.Comment = commentInput.getText().toString().trim();
        data.Province = CCXUtil.getPara("CURRENT_CITY", this);
        data.Timestamp = CCXUtil.getFormatDate("yyyy-MM-dd HH:mm:ss");
        data.Favicon = favicon;
        data.Icon = icon;
        // Gift id 0 stands for no card when previewing a plain flower.
        data.Gift_id = selectedGift == null ? 0 : selectedGift.Gift_id;
        data.isMeSend = true;
        CardDetailActivity_.intent(this).flowerHistory(data).gift(selectedGift).start();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        String comment = commentInput.getText().toString().trim();
        // Only a trimmed comment longer than five characters asks for confirmation; e.g. five
        // characters leave at once.
        if (!TextUtils.isEmpty(comment) && comment.length() > 5)
            new CCXDialog(this, v -> finish(), "确定放弃本次编辑离开？", false).show();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any positive thanksId switches the whole screen to thanks mode; zero or negative keeps
        // gift mode.
        thanksMode = thanksId > 0;
        initCustomTitleBar(thanksMode ? "答谢" : "赠花/贺卡", true, thanksMode ? -1 : R.drawable.flower_des, -1, -1, false);
        setContentView(thanksMode ? R.layout.activity_thanks_flower : R.layout.activity_grant_flower);
        if (tagView != null) {
            tagView.getPaint().setAntiAlias(true);//抗锯齿
            tagView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        // Without a preset card, the last-sent record decides whether a card is preselected.
        if (!thanksMode && this.giftId == 0) {
            loadLastGiftInfo();
            int count = lastGiftInfo.count;
            boolean sameUser = lastGiftInfo.isSameFromAndTo(targetUserId);
            // The explanatory dialog appears only when the count is exactly 3, so it shows once
            // per streak; counts above 3 preselect silently.
            if (sameUser && count == 3)
                new CCXDialog(this, null, R.drawable.icon_text_known, "已为您默认选中为该心友赠送的常用贺卡，您可以点击贺卡右上角的叉叉按钮取消默认选中", true).show();
            if (sameUser && count >= 3) {
                // Marks the tag view when a preselect was attempted from history; the card is
                // selected only if getGiftList returns a non-empty list.
                tagView.setTag(R.id.tag_five, "X");
                commentInput.setText(lastGiftInfo.input);
                xyqManager.getGiftList(new IDataCallBack<GiftMarket>() {
                    @Override
                    public void onSuccess(@Nullable GiftMarket giftList) {
                        if (giftList != null && giftList.Gift_list != null && !giftList.Gift_list.isEmpty()) {
                            selectedGift = giftList.Gift_list.get(0);
                            tagView.setVisibility(View.GONE);
                            showGiftSelected();
                            setTitleBarImageBtnRes(R.id.btn2, R.drawable.icon_action_preview);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                }, lastGiftInfo.cardId, targetUserId);
            }
        } else if (!thanksMode) {
            loadLastGiftInfo();
            xyqManager.getGiftList(new IDataCallBack<GiftMarket>() {
                @Override
                public void onSuccess(@Nullable GiftMarket giftList) {
                    if (giftList != null && giftList.Gift_list != null && !giftList.Gift_list.isEmpty()) {
                        selectedGift = giftList.Gift_list.get(0);
                        tagView.setVisibility(View.GONE);
                        showGiftSelected();
                        setTitleBarImageBtnRes(R.id.btn2, R.drawable.icon_action_preview);
                    }
                }

                @Override
                public void onError(int code, String message) {

                }
            }, giftId, targetUserId);
        }
        // Runs for every mode, after the layout and any preselect request have been set up.
        rewardVideoUtil.initPara(tagView, articleId, thanksId);
    }

    public void onEventMainThread(CCXEvent.GeneralEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_RECHARGE_TO_FLOWER_SUCCESS) {
            RechargePara obj = (RechargePara) event.getMessage().obj;
            // Recharge events for other target users are ignored, so only this screen's recipient
            // triggers a resend.
            if (obj.targetUserID == targetUserId)
                sendGift(getPointsByType(obj.flowerResult));
        } else if (event == CCXEvent.GeneralEvent.EVENT_RECHARGE_TO_CARD_SUCCESS) {
            RechargePara obj = (RechargePara) event.getMessage().obj;
            if (obj.targetUserID == targetUserId) {
                try {
                    // Card points are computed from the recharge price times 2000; if the result
                    // cannot be parsed as an int, the gift is not resent and the user is asked to
                    // tap confirm again.
                    sendGift(Integer.valueOf(Calculator.conversion(obj.needRechargePrice + "*2000")));
                } catch (Exception e) {
                    e.printStackTrace();
                    showWarnToastLong("充值成功，再次点击确定即可送出！");
                }
            }
        }
    }

    private GrantFlowerRequest buildFlowerRequest(int points) {
        GrantFlowerRequest grantFlowerRequest = new GrantFlowerRequest();
        grantFlowerRequest.ID_t = targetUserId;
        grantFlowerRequest.ID_f = UserUtil.getCurrentUserID();
        grantFlowerRequest.Comment = commentInput.getText().toString().trim();
        grantFlowerRequest.Of_id = articleId;
        grantFlowerRequest.Recharge_points = points;
        // In thanks mode the amount follows the checkbox (1 or 0); otherwise it is always 1.
        if (thanksMode) {
            grantFlowerRequest.Thanks = thanksId;
            grantFlowerRequest.Amount = amountCheck.isChecked() ? 1 : 0;
        } else
            grantFlowerRequest.Amount = 1;
        if (articleId > 0)
            grantFlowerRequest.Of_id = articleId;
        return grantFlowerRequest;
    }

    private void sendGift(int points) {
        // A failed check shows a toast and sends nothing, so the progress bar is not shown.
        if (checkComment()) {
            // Dismissed in onSuccess or onError when the request completes.
            progressBar.show();
            if (selectedGift == null)
                flowerManager.postFansUser(this, buildFlowerRequest(points));
            else {
                // A fresh request is built per send and stored in the field for sendAndFinish.
                cardRequest = new GrantCardRequest();
                cardRequest.ID_t = targetUserId;
                cardRequest.ID_f = UserUtil.getCurrentUserID();
                cardRequest.Comment = commentInput.getText().toString().trim();
                cardRequest.Of_id = articleId;
                cardRequest.Recharge_points = points;
                if (thanksMode)
                    cardRequest.Thanks = thanksId;
                if (articleId > 0)
                    cardRequest.Of_id = articleId;
                cardRequest.Gift_id = selectedGift.Gift_id;
                flowerManager.postCard(this, cardRequest);
            }
        }
    }

    public void sure(View view) {
        // Manual confirmation sends with no recharge points; nonzero points come only from dialogs
        // and recharge events.
        sendGift(0);
    }

    @Override
    public void onError(int code, String message) {
        // Also ends the progress for failed sends; an empty message shows no toast.
        progressBar.dismiss();
        if (!TextUtils.isEmpty(message))
            showWarnToastLong(message);
    }

    private void showGiftSelected() {//选中了一个赠品，显示详情
        pickIcon.setVisibility(View.GONE);
        amountCheck.setVisibility(View.GONE);
        nameText.setVisibility(View.VISIBLE);
        selectPanel.setVisibility(View.GONE);
        giftPanel.setVisibility(View.VISIBLE);
        tagView.setVisibility(View.GONE);
        // Requires selectedGift to be non-null; both callers set it first.
        Glide.with(this).load(selectedGift.Cover_page).into(coverImage);
        infoText.setText(selectedGift.Name);
        commentInput.setHint("请为您的贺卡填上祝福话语吧！(必填)");
    }

    private boolean checkComment() {
        boolean isNULL = TextUtils.isEmpty(commentInput.getText().toString().toLowerCase());
        // A comment is required when a card is selected or in thanks mode; a plain flower outside
        // thanks mode may be sent with an empty comment.
        if (!(selectedGift == null && !thanksMode) && isNULL) {
            showTipsToastLong("祝福语不能没有哦");
            return false;
        }
        return true;
    }
}
