/*
 * Collects a withdrawal applicant's name, ID card number and phone, and submits them together with
 * a WeChat authorization code. The form can be pre-filled from an earlier withdrawal log passed in
 * as an extra. afterViews shows the available balance and fills the form. bindWechat starts the
 * WeChat auth request, and the reply arrives later through the event bus in onEvent, which stores
 * it in wechatCode. submit validates the fields, asks for confirmation, encrypts the sensitive
 * values and posts them through xxzManager; on success it shows the tax breakdown, then posts a
 * completion event and finishes.
 */
package com.prinomex.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.BountyLogs;
import com.prinomex.bean.GroupWithdraw;
import com.prinomex.bean.GroupWithdrawResponse;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.XXZManager;
import com.prinomex.secure.SecureUtils;
import com.prinomex.util.CCXDialog;
import com.prinomex.util.UserUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_group_withdraw)
public class WithdrawActivity extends BaseActivity{

	@ViewById(R.id.tips)
	TextView tipsText;
	@ViewById(R.id.name)
	EditText nameInput;
	@ViewById(R.id.id_card)
	EditText idCardInput;
	@ViewById(R.id.phone)
	EditText phoneInput;
	@ViewById(R.id.bind)
	TextView bindWechatView;
	@Bean
	XXZManager xxzManager;

	/**
	 * Display text for the available amount; it is shown as given in the tips line and is never
	 * parsed.
	 */
	@Extra
	String balance;
	/**
	 * Earlier withdrawal record; when non-null it pre-fills the form and decides whether a fresh
	 * WeChat binding is needed.
	 */
	@Extra
	BountyLogs.WithdrawLog withdrawLog;
    /**
     * Set only by onEvent from the auth reply; stays null until then, and submit requires it
     * unless the log already targets the WeChat wallet.
     */
    private String wechatCode;

    /**
     * True only when a log was passed in and its Bank field equals the fixed wallet label; a null
     * log, an empty bank or any other value gives false.
     */
    private boolean isWechatWallet() {
        if(withdrawLog == null){
            return false;
        }
        boolean isWechat = false;
        String bank = withdrawLog.Bank;
        try {
            if(!TextUtils.isEmpty(bank) && bank.equals("微信零钱")){
                isWechat = true;
            }
        }catch (Exception e){
        }
        return isWechat;
    }

    /**
     * ID card and phone are stored encrypted in the log and are decrypted for display, while the
     * name is shown as stored. && binds before ||, so the name and ID fields are locked either
     * when the log has both an ID card and a name, or when it targets the wallet on its own.
     */
    private void fillForm(){
		if(withdrawLog != null){
			nameInput.setText(withdrawLog.User_name);
			idCardInput.setText(SecureUtils.decrypt(withdrawLog.ID_card));
			phoneInput.setText(SecureUtils.decrypt(withdrawLog.Phone_no));
			if(!TextUtils.isEmpty(withdrawLog.ID_card) && !TextUtils.isEmpty(withdrawLog.User_name) || isWechatWallet()){
				nameInput.setEnabled(false);
				idCardInput.setEnabled(false);
			}
            // A wallet log counts as already bound, so the bind button looks the same as after a
            // fresh authorization.
            if (isWechatWallet()) {
                bindWechatView.setText("√微信已绑定");
                bindWechatView.setBackgroundColor(Color.TRANSPARENT);
                bindWechatView.setEnabled(false);
                bindWechatView.setTextColor(getResources().getColor(R.color.pie_color_1));
            }
		}
	}

	@AfterViews
	void afterViews() {
		initCustomTitleBar("申请提现", true, -1, -1, -1, false);

		tipsText.setText("本次可提现金额：￥" + balance);
		fillForm();
	}
    /**
     * The app id is read from system settings on each call, and the state is the current time in
     * milliseconds. The code is not returned here; it comes back as an
     * EVENT_GET_WE_CHAT_LOGIN_CODE event handled by onEvent.
     */
    private void startWechatAuth(){
        IWXAPI mWeiXinApi;
        String appId = SystemSettingManager.getUrlByKey("WXPay_APPID");
        mWeiXinApi = WXAPIFactory.createWXAPI(this, appId, true);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        mWeiXinApi.sendReq(req);
    }
    /**
     * Takes a View so it can act as a click handler; it only starts the authorization.
     */
    public void bindWechat(View view){
        startWechatAuth();
    }

    @Override
    protected void initViews() {
        // Paired with the unregister in onPreDestroy so onEvent receives auth results only while
        // this activity lives.
        eventBus.register(this);
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    /**
     * The auth response travels in the event message's obj field and is cast to SendAuth.Resp. An
     * empty or null code leaves the button untouched, but it still overwrites wechatCode.
     */
    public void onEvent(CCXEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_GET_WE_CHAT_LOGIN_CODE) {
            SendAuth.Resp loginResp = (SendAuth.Resp) event.getMessage().obj;
            wechatCode = loginResp.code;
            if(!TextUtils.isEmpty(wechatCode)){
                // runOnUiThread keeps the view changes on the main thread, whichever thread
                // delivers the event.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bindWechatView.setText("√微信已绑定");
                        bindWechatView.setBackgroundColor(Color.TRANSPARENT);
                        bindWechatView.setEnabled(false);
                        bindWechatView.setTextColor(getResources().getColor(R.color.pie_color_2));
                    }
                });
            }
        }
    }
    /**
     * Checks run in order and stop at the first failure: name, ID card, phone present, phone at
     * least 11 characters, then WeChat binding. For example, a 10-character phone is rejected
     * before the binding is checked.
     */
    public void submit(View v) {
		final String name = nameInput.getText().toString().trim();
		final String idCard = idCardInput.getText().toString().trim();
		final String phone = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showWarnToastLong("请输入您的姓名");
			return;
		}

		if (TextUtils.isEmpty(idCard)) {
			showWarnToastLong("请输入身份证号");
			return;
		}

		if (TextUtils.isEmpty(phone)) {
			showWarnToastLong("请输入手机号");
			return;
		}
        if (phone.length() < 11) {
            showToastLong("请输入正确的手机号!", 1);
            return;
        }
        // A code is required only when the earlier log does not already point at the WeChat
        // wallet.
        if (!isWechatWallet() && TextUtils.isEmpty(wechatCode)) {
            showWarnToastLong("请绑定要提现到的微信");
            return;
        }
        // Nothing is sent until the user confirms in this dialog, which echoes the name and the
        // unencrypted ID card.
        CCXDialog ccxDialog = new CCXDialog(this,  new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Phone, ID card and code are encrypted before sending, while the name goes as
				// entered. Code stays unset when no fresh authorization happened.
				GroupWithdraw groupWithdraw = new GroupWithdraw();
				groupWithdraw.ID = UserUtil.getCurrentUserID();
                groupWithdraw.Phone_no = SecureUtils.encrypt(phone);
                groupWithdraw.User_name = name;
                groupWithdraw.ID_card = SecureUtils.encrypt(idCard);
                if(!TextUtils.isEmpty(wechatCode)){
                    groupWithdraw.Code = SecureUtils.encrypt(wechatCode);
                }
				showProgressDialog();
				configureProgressDialog();
				// Both callbacks dismiss the progress dialog. On error a toast appears only if the
				// message is non-empty, and the form stays open for another try.
				xxzManager.postWithdraw(new IDataCallBack<GroupWithdrawResponse>() {

						@Override
						public void onSuccess(final GroupWithdrawResponse data) {
							MobclickAgent.onEvent(WithdrawActivity.this,
									"event_g_withdraw_success");
							dismissProgressDialog();
							// Amount, Tax and Net come from the server response and are shown as
							// given, not computed here.
							CCXDialog successDialog = new CCXDialog(
									WithdrawActivity.this, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// The submit event is posted before finish so
											// listeners can react; the activity closes only after
											// the user dismisses this dialog.
											eventBus.post(CCXEvent.GeneralEvent.EVENT_GROUP_WITHDRAW_SUBMIT);
											finish();
										}
									},R.drawable.icon_text_known_, "提现申请成功！\n本次申请提现金额为"+data.Amount+"元\n根据国家法律规定，按照劳务费用所得税税率，您应缴个人所得税为"+data.Tax+"元，将由示例企业代扣缴税\n\n您的净收入为："+ data.Net +"元",true);
									successDialog.show();
								}

							@Override
							public void onError(int code, String message) {
								dismissProgressDialog();
								if (!TextUtils.isEmpty(message)) {
									showWarnToastLong(message);
								}
							}
						}, groupWithdraw);
				}
		}, "请确认您输入的信息和您微信实名认证的用户信息完全一致:\n姓名:" + name + "\n身份证:" + idCard,true);
		ccxDialog.show();
	}

}
