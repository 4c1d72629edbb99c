/*
 * Shows the user's wallet totals and seven per-category lines, and routes taps to recharge, point
 * exchange, withdrawal and history screens. The page first renders an empty Wallet, then
 * loadWallet fetches the real one, re-renders it and posts a balance update on the event bus. The
 * activity registers on the bus in initViews and unregisters in onPreDestroy; while registered,
 * payment, recharge and withdraw-submit events trigger a reload. Title-bar buttons go to
 * clickRight and category rows go to onClick.
 */
package com.prinomex.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Wallet;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.XYQManager;
import com.prinomex.util.CCXDialog;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_wallet)
public class WalletActivity extends BaseActivity implements View.OnClickListener {

    @Bean
    XYQManager xyqManager;

    @ViewById(R.id.area1_top_des)
    protected TextView totalIncomeView;

    @ViewById(R.id.area2_top_des)
    protected TextView outcomeView;

    /**
     * Never null after setup: it starts as a blank Wallet and is replaced by each successful load.
     */
    private Wallet wallet;

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        // Pairs with the register call in initViews so a destroyed page stops receiving bus
        // events.
        eventBus.unregister(this);
    }

    @AfterViews
    void setupWalletPage() {
        MobclickAgent.onEvent(this, "event_come_in_wallet_page_count");
        initCustomTitleBar("钱包", true, R.drawable.icon_action_withdraw, R.drawable.action_excharge_points, R.drawable.icon_action_text_recharge, false);
        // Renders a blank wallet right away so the views are never shown without content while the
        // request is pending.
        wallet = new Wallet();
        showWalletDetails();
        loadWallet();
    }

    private void loadWallet() {
        showProgressDialog();
        xyqManager.getWallet(new IDataCallBack<Wallet>() {
            @Override
            public void onSuccess(Wallet r) {
                // Replaces the shared wallet before rendering, so clickRight checks later use the
                // fetched values.
                wallet = r;
                dismissProgressDialog();
                showWalletDetails();

                Message message = Message.obtain();
                message.obj = wallet.Balance;

                // The balance is carried in message.obj on this shared event constant, which is
                // posted for other listeners to pick up.
                CCXEvent ccxEvent = CCXEvent.GeneralEvent.EVENT_UPDATE_BALANCE;
                ccxEvent.setMessage(message);

                eventBus.post(ccxEvent);
            }
            @Override
            public void onError(int i, String s) {
                // The progress dialog closes on both outcomes; a toast appears only when the error
                // carries a message.
                dismissProgressDialog();
                if (!TextUtils.isEmpty(s))
                    showWarnToastLong(s);
            }
        });
    }

    private void showWalletDetails() {
        totalIncomeView.setText("总收入和充值金额：" + wallet.Total_income + "元\n"
             + "净余额：" + wallet.Balance + "元(其中心币" + wallet.Xin_balance + "元)");

        outcomeView.setText("赞赏和消费等支出：" + wallet.Total_outcome + "元");

        // ids, titles and values are parallel arrays of seven entries; index i of each describes
        // the same row, so they must be edited together.
        int[] ids = new int[] {R.id.function0, R.id.function1, R.id.function2, R.id.function3, R.id.function4, R.id.function5,R.id.function6};
        String[] titles = new String[] {"心币充值额：", "推荐奖励金：", "收到的赞赏：", "小组奖励金：", "其他奖励金：", "赞赏总支出：","消费和提现："};
        String[] values = new String[] {wallet.Xin_total, wallet.Recomm_bounty, wallet.Of_bounty, wallet.Group_bounty, wallet.Other_bounty, wallet.Bounty_reward, wallet.Bounty_withdraw};

        for (int i = 0; i < ids.length; i++) {
            int id = ids[i];
            View functionView = findViewById(id);
            TextView textView1 = functionView.findViewById(R.id.text1);
            textView1.setText(titles[i] + values[i] + " 元");

            // The red dot only ever becomes visible here; onClick hides it again when the row is
            // tapped.
            if ((id == R.id.function1 && wallet.New_recomm_bounty > 0) || R.id.function2 == id && wallet.New_of_bounty > 0) {
                functionView.findViewById(R.id.point).setVisibility(View.VISIBLE);
            }

            // Only the function4 row shows the extra description line, and only when Other_desc is
            // non-empty.
            if (id == R.id.function4) {
                TextView textView2 = (TextView)functionView.findViewById(R.id.text2);
                String otherDes = wallet.Other_desc;
                if (!TextUtils.isEmpty(otherDes)) {
                    textView2.setVisibility(View.VISIBLE);
                    textView2.setText(otherDes);
                }
            }
            // Every row sends its clicks to onClick, which decides what to do from the row id.
            functionView.setOnClickListener(this);
        }
    }

    @Override
    public void clickRight(View v) {
        int id = v.getId();
        // Any id other than btn3 and btn2 falls through to the withdraw branch.
        if (id == R.id.btn3) {
            MobclickAgent.onEvent(this, "event_to_recharge_from_wallet");
            RechargeAmountActivity_.intentBuilder(this).start();
        } else if (id == R.id.btn2) {
            try {
                // A zero balance shows a dialog instead of opening the exchange screen; an
                // unparsable or null Balance throws and shows the error toast.
                if (Float.valueOf(wallet.Balance) == 0f) {
                    CCXDialog dialog = new CCXDialog(this, null, R.drawable.icon_text_known_, "您净余额为0，无法兑换积分，您可充值后再兑换！", true);
                    dialog.show();
                } else {
                    ExchangePointsActivity_.intent(this).balance(wallet.Balance).start();
                }
            } catch (Exception e) {
                showTipsToastLong("网络异常，请稍后再试！");
            }
        } else {
            try {
                // Withdrawal needs at least 100: "99.5" shows the dialog, while "100" opens
                // WithdrawActivity with the log and balance. A bad number falls to the catch
                // block.
                if (Float.valueOf(wallet.Withdraw_balance) < 100) {
                    CCXDialog dialog = new CCXDialog(this, null, R.drawable.icon_text_known_, "可提现额(￥" + wallet.Withdraw_balance + ")不到100元，无法提现，请再接再厉哦！", true);
                    dialog.show();
                } else {
                    MobclickAgent.onEvent(this, "event_g_withdraw_request_ui");
                    WithdrawActivity_.intentBuilder(this).withWithdrawLog(wallet.Withdraw_info).withBalance(wallet.Balance).start();
                }
            } catch (Exception e) {
                showTipsToastLong("网络异常，请稍后再试！");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.function1) {
            // Hides the row's red dot before navigating; function1 returns early because it opens
            // a different screen from the history rows.
            View point = v.findViewById(R.id.point);
            point.setVisibility(View.GONE);
            MobclickAgent.onEvent(this, "event_to_recommend_from_wallet");
            IRecommendActivity_.intentBuilder(this).start();
            return;
        }

        if (id == R.id.function2) {
            MobclickAgent.onEvent(this, "event_to_gotten_reward_from_wallet");
            // Types 1, 2, 3, 4 and 5 are opened from rows function2, function3, function4,
            // function5 and function0; function6 opens a separate log screen.
            v.findViewById(R.id.point).setVisibility(View.GONE);
            WalletChildPageActivity_.newIntentBuilder(this).pageType(WalletChildPageActivity.TYPE_INCOME).start();
        } else if (id == R.id.function3) {
            MobclickAgent.onEvent(this, "event_to_group_reward_from_wallet");
            WalletChildPageActivity_.newIntentBuilder(this).pageType(WalletChildPageActivity.TYPE_GROUP_REWARD).start();
        } else if (id == R.id.function4) {
            MobclickAgent.onEvent(this, "event_to_other_reward_from_wallet");
            WalletChildPageActivity_.newIntentBuilder(this).pageType(WalletChildPageActivity.TYPE_OTHER_REWARD).start();
        } else if (id == R.id.function5) {
            MobclickAgent.onEvent(this, "event_to_total_outcome_from_wallet");
            WalletChildPageActivity_.newIntentBuilder(this).pageType(WalletChildPageActivity.TYPE_EXPENSE).start();
        } else if (id == R.id.function6) {
            MobclickAgent.onEvent(this, "event_to_his_withdraw_from_wallet");
            OwnerBountyLogActivity_.createIntentBuilder(this).start();
        } else if (id == R.id.function0) {
            WalletChildPageActivity_.newIntentBuilder(this).pageType(WalletChildPageActivity.TYPE_RECHARGE).start();
            MobclickAgent.onEvent(this, "event_to_xin_history_from_wallet");
        }
    }

    /**
     * Event bus callback: each of the three events refetches the wallet, which re-renders it and
     * posts a new balance event.
     */
    public void onEvent(CCXEvent.GeneralEvent generalEvent) {
        if(generalEvent == CCXEvent.GeneralEvent.EVENT_GROUP_WITHDRAW_SUBMIT
                || generalEvent == CCXEvent.GeneralEvent.EVENT_PAY_SUCCESS
                || generalEvent == CCXEvent.GeneralEvent.EVENT_RECHARGE_SUCCESS) {
            loadWallet();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registration happens here rather than in setupWalletPage, matching the unregister in
        // onPreDestroy.
        eventBus.register(this);
    }
}
