/*
 * Lets the user pick a red-packet amount button and type an opening line, then sends it to the
 * user given by receiverId. When the amount minus discount is still positive, sure starts a wallet
 * recharge and the send happens later in onEvent, which receives the built request back through
 * the event bus. Otherwise the request is sent at once. amountModelView holds the chosen button,
 * whose tag is the amount string used both for the discount and for the encrypted request amount.
 */
package com.prinomex.ui;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.RechargePara;
import com.prinomex.bean.WelcomeRedReq;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.WalletManager;
import com.prinomex.secure.SecureUtils;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.Calculator;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_send_red_p)
public class SendRedPacketMsgActivity extends BaseActivity {
    @Bean
    WalletManager walletManager;
    @ViewById
    protected EditText contentEdit;
    @Extra
    public long receiverId;
    @Extra
    public String tip;

    /**
     * Deducted from the chosen amount in getRealAmount; kept as a string so it can be joined into
     * the expression.
     */
    @Extra
    public String discount = "0";//抵扣金额

    /**
     * Null until an amount button is clicked; checkAmountValue refuses to continue while it is
     * null.
     */
    private TextView amountModelView = null;

    private float getRealAmount(String input) {
        // Builds the expression "amount-discount"; an amount of "10" with a discount of "3" gives
        // "10-3", which evaluates to 7.
        String result = Calculator.conversion(input + "-" + discount);
        if (Calculator.resultIsValidate(result)) {
            float data = Float.valueOf(result);
            if (data > 0) {
                return data;
            } else {
                return 0;
            }
        } else {
            // If the result is not valid, the undiscounted input is parsed instead, so the input
            // itself must be numeric here.
            return Float.valueOf(input);
        }
    }

    private WelcomeRedReq getRequest() {
        WelcomeRedReq para = new WelcomeRedReq();
        // The encrypted amount is the full tag value, not the discounted one.
        para.Amount = SecureUtils.encrypt(amountModelView.getTag().toString());
        para.Content = contentEdit.getText().toString().trim();
        para.ID_f = UserUtil.getCurrentUserID();
        para.ID_t = receiverId;
        return para;
    }

    private void sendSucceed(WelcomeRedReq para) {
        if (null == para) {
            // The direct path passes null, so the request is built from the current views; the
            // recharge path brings back the request built before the recharge.
            para = getRequest();
        }
        progressBar.setText("消息发送中...");
        walletManager.postWelcomeRed(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(@Nullable Object object) {
                dismissProgressDialog();
                CCXDialog dialog = new CCXDialog(SendRedPacketMsgActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, R.drawable.icon_text_known
                        , "红包发送成功！对方接受红包的时候，也会在私信中答谢您哦，到时候就可以开启私聊啦！\n\n"
                        + "您可以在“钱包”功能中的消费支出里，查看您的红包支出记录。对方72小时未接收红包，将会自动返回您的红包余额。", true
                );
                // The dialog cannot be dismissed by back or an outside tap, so only its button
                // finishes the activity.
                dialog.setSupportBackKey(false).setCanceledOnTouchOutside_(false).show();
            }

            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                // Errors that arrive with an empty message close the progress dialog without any
                // toast.
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }
        }, para);
    }

    private void showTipDialog() {
        // A persisted counter limits the tip to two showings: 0 becomes 1, 1 becomes 2, and after
        // that it stops. With an empty tip the counter is not touched.
        String tipCount = CCXUtil.getPara("COUNT_SHOW_RED_DIALOG_TIPS", this);
        if (TextUtils.isEmpty(tipCount)) {
            tipCount = "0";
        }
        if (!TextUtils.isEmpty(tip) && Integer.valueOf(tipCount) < 2) {
            CCXDialog mTipDailog = new CCXDialog(this, null, R.drawable.icon_text_known
                    , tip, true);
            mTipDailog.show();
            CCXUtil.savePara(this, "COUNT_SHOW_RED_DIALOG_TIPS", String.valueOf(Integer.valueOf(tipCount) + 1));
        }
    }

    private boolean checkAmountValue() {
        int textLength = contentEdit.getText().toString().trim().length();
        // The amount is checked before the message, so with both missing only the amount warning
        // is shown.
        if (null == amountModelView) {
            showWarnToastLong("请选择红包金额哦");
            return false;
        } else if (textLength == 0) {
            showWarnToastLong("请输入一句开场白哦");
            return false;
        }
        return true;
    }

    @Override
    protected void onPreDestroy() {
        // Paired with the registration in initViews; onEvent receives events only between the two.
        eventBus.unregister(this);
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    @AfterViews
    void init() {
        initCustomTitleBar("红包开聊", true, -1, -1, -1, false);
        // Paired with walletManager.onDestroy in onDestroy.
        walletManager.register();
        showTipDialog();
    }

    public void clickAmount(View view) {
        TextView clickView = (TextView) view;
        // Resets the previously chosen button's style so that only one amount appears selected.
        if (null != amountModelView) {
            amountModelView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            amountModelView.setBackgroundResource(R.drawable.shape_prop_detail_retangle);
        }
        amountModelView = clickView;
        amountModelView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        amountModelView.setBackgroundResource(R.drawable.v2_news_title_choosen);
    }

    @Override
    protected void onDestroy() {
        walletManager.onDestroy();
        super.onDestroy();
    }

    //当充值完成后回调
    public void onEvent(CCXEvent event) {
        // Only the red-packet recharge success event triggers a send, and its message object must
        // hold a RechargePara.
        if (event == CCXEvent.GeneralEvent.EVENT_RECHARGE_TO_RED_SUCCESS) {
            sendSucceed(((RechargePara) event.getMessage().obj).para);
        }
    }

    public void sure(View view) {

        if (checkAmountValue()) {
            // A discount that covers the whole amount gives 0, for example tag "10" with discount
            // "10", so the packet is sent without a recharge.
            float rechargeAmount = getRealAmount(amountModelView.getTag().toString());
            if (rechargeAmount > 0) {
                walletManager.startRecharge(this, WalletManager.
                        getRechargeParaRed(String.valueOf(rechargeAmount), getRequest()));
            } else {
                sendSucceed(null);
            }
        }

    }
}
