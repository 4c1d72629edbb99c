/*
 * Second-stage callback for a contact who is not yet registered: it dismisses the progress bar
 * that ContactLookupCallback left open, then opens the SMS composer to the picked number with the
 * returned Sms_content as the body. On error it only shows a toast when a message text is given.
 */
package com.prinomex.ui;

import android.text.TextUtils;

import com.prinomex.bean.UserInfo;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

class SmsContentCallback implements IDataCallBack<UserInfo> {
    final ContactLookupCallback callback;

    SmsContentCallback(ContactLookupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        callback.activity.progressBar.dismiss();
        callback.activity.sendSmsToContact(callback.phoneNumber, userInfo.Sms_content);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        callback.activity.progressBar.dismiss();

        if (!TextUtils.isEmpty(errorMessage)) {
            callback.activity.showTipsToastLong(errorMessage);
        }
    }
}
