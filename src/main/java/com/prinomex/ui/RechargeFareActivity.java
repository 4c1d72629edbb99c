/*
 * Phone-credit recharge screen that checks amounts against balances returned by the server. After
 * views bind, setupViews shows zero balances, installs a price grid and starts loadFareLog in the
 * background; onFareLogLoaded then stores fareRes, fills the grid and refreshes the balance text
 * on the UI thread. A tap on a price runs checkBalance and, if it passes, opens a confirmation
 * dialog whose OK calls postRecharge, with the reply handled in onRechargeResult. fareRes is the
 * state shared between the load path and the tap path.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.FareRes;
import com.prinomex.bean.RechargeReq;
import com.prinomex.bean.RechargeResponse;
import com.prinomex.bean.Response;
import com.prinomex.dao.User;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.secure.SecureUtils;
import com.prinomex.ui.adapter.FareAdapter;
import com.prinomex.util.CCXDialog;
import com.prinomex.util.Calculator;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_recharge_fare)
public class RechargeFareActivity extends BaseActivity {

    @ViewById
    TextView emptyView;
    @ViewById
    TextView tipsView;
    @ViewById
    GridView gridView;
    /**
     * Null until a response with Code 0 arrives; while it is null, checkBalance refuses every tap.
     */
    private FareRes fareRes;

    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;

    @AfterViews
    void setupViews() {
        initCustomTitleBar("话费充值", true, -1, -1, -1, false);

        // Runs before any data has loaded, so all three balances show as 0.
        refreshBalanceText();

        gridView.setAdapter(new FareAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on FareAdapter items being amount strings.
                String amount = (String) parent.getAdapter().getItem(position);
                if(!checkBalance(amount)){
                    return;
                }
                showRechargeConfirm(amount);

            }
        });

        // onFareLogLoaded always dismisses this, whether the response was good, bad or null.
        progressBar.show();
        loadFareLog();
    }

    @UiThread
    void onFareLogLoaded(Response<FareRes> response) {
        progressBar.dismiss();
        // A null response only dismisses progress; a non-zero Code is passed to ExceptionUtil, and
        // the grid and tips keep their previous state.
        if (response != null && response.Code == 0) {
            fareRes = response.getData();
            String emptyDesc = fareRes.Empty_desc;
            ((FareAdapter) gridView.getAdapter()).setPrices(fareRes.Recharge_price);

            // The server's Empty_desc text is shown only when it is non-empty; otherwise the tips
            // line is removed from the layout.
            if (!TextUtils.isEmpty(emptyDesc)) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText(emptyDesc);
            } else {
                tipsView.setVisibility(View.GONE);
            }

            refreshBalanceText();
        } else if (response != null) {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    @Background
    void loadFareLog() {
        userMethod.setRestErrorHandler(restErrorHandler);
        // userMethod is shared with postRecharge, which points it at another endpoint, so each
        // request sets its own root URL first.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_phone_recharge_log"));
        onFareLogLoaded(userMethod.getFareLog(UserUtil.getCurrentUserID()));
    }

    private void refreshBalanceText() {
        // Each value falls back to "0" while fareRes is null.
        StringBuilder balanceText = new StringBuilder("钱包净余额：￥").append(fareRes == null ? "0" : fareRes.Bounty_balance);
        balanceText.append("\n推荐奖励金总额：￥").append(fareRes == null ? "0" : fareRes.Recomm_bounty);
        balanceText.append("\n已充值话费消耗金额：￥").append(fareRes == null ? "0" : fareRes.Recharge_amount);
        emptyView.setText(balanceText.toString());
    }

    /**
     * Builds two textual expressions, passes each to Calculator.conversion and parses the result
     * with Double.valueOf. For Bounty_balance "50" and amount "20" the first is "50-20"; for
     * Recomm_bounty "30" and Recharge_amount "20" the second is "30-20-20". Either result below
     * zero shows its warning toast and refuses the tap.
     */
    private boolean checkBalance(final String amount) {

        if(fareRes == null){
            showWarnToastLong("数据错误，请稍后再试！");
            return false;
        }

        String bountyBalance = fareRes.Bounty_balance;
        String recommBalance = fareRes.Recomm_bounty;
        String rechargeAmount = fareRes.Recharge_amount;

        // Double.valueOf throws NumberFormatException if conversion returns text that is not a
        // number.
        double walletBalance = Double.valueOf(Calculator.conversion(bountyBalance + "-" + amount));
        if (walletBalance < 0) {
            showWarnToastLong("您的钱包净余额不足，再推荐些好友加入晨光家园吧！");
            return false;
        }

        double rewardBalance = Double.valueOf(Calculator.conversion(recommBalance + "-" + rechargeAmount + "-" + amount));
        // A negative result means the referral bounty left after earlier recharges cannot cover
        // this amount.
        if (walletBalance >= 0 && rewardBalance < 0) {
            showWarnToastLong("您的推荐奖励金已兑完，再推荐些好友加入晨光家园吧！");
            return false;
        }

        return true;
    }

    private void showRechargeConfirm(final String amount) {
        // The current user's phone number goes into the text, so the user confirms which line is
        // credited.
        User user = UserUtil.getCurrentUser();
        StringBuilder message = new StringBuilder("感谢加入晨光家园！我们将为您的手机");
        message.append(user.getPhone_no()).append("充值话费￥").append(amount).append("元。");
        new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Progress stays up until onRechargeResult dismisses it on the UI thread.
                showProgressDialog();
                postRecharge(amount);
            }
        }, message.toString(), false).show();
    }

    @Background
    public void postRecharge(String amount) {
        userMethod.setRestErrorHandler(restErrorHandler);

        RechargeReq param = new RechargeReq();
        param.ID = UserUtil.getCurrentUserID();
        param.Type = "W";
        param.Amount = SecureUtils.encrypt(amount);

        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_recomm_recharge"));
        Response<RechargeResponse> result = userMethod.postRecRecharge(param);
        onRechargeResult(result);
    }

    @UiThread
    public void onRechargeResult(Response<RechargeResponse> response) {
        dismissProgressDialog();
        // Codes above 200 other than 999 show the server's Des text in a dialog; other non-zero
        // codes go to ExceptionUtil; a null response ends after dismissing progress. For example,
        // Code 301 shows Des, while Code 999 or Code 5 goes to ExceptionUtil.
        if (response == null || response.Code != 0) {
            if (response != null) {
                int code = response.Code;
                if (code > 200 && code != 999) {
                    new CCXDialog(this, null, R.drawable.icon_text_known, response.Des, true).show();
                    return;
                }
            }

            if (response != null) {
                ExceptionUtil.handleExceptionCode(response);
            }
            return;
        }

        // On success the dialog shows the server's Des text, and confirming it opens the bounty
        // log screen.
        new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OwnerBountyLogActivity_.createIntentBuilder(RechargeFareActivity.this).start();
            }
        }, response.Data.Des, false).show();

    }
}
