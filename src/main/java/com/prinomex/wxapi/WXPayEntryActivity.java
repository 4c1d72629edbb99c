package com.prinomex.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.prinomex.base.BaseActivity;
import com.prinomex.manager.SystemSettingManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay result entry: WeChat opens it with its pay response. The result goes out as the
 * broadcast com.prinomex.action.WE_CHAT_PAY_STATUS_RETURN ("errorCode", "type") that WalletManager
 * and OrderPaymentActivity listen for, and the screen closes.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, SystemSettingManager.getUrlByKey("WXPay_APPID"));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent result = new Intent("com.prinomex.action.WE_CHAT_PAY_STATUS_RETURN");
        result.setPackage(getPackageName());
        result.putExtra("errorCode", resp.errCode);
        result.putExtra("type", resp.getType());
        sendBroadcast(result);
        finish();
    }
}
