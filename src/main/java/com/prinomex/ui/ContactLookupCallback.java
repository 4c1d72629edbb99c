/*
 * Handles the reply to a phone-number lookup started by MoreFansDesActivity.findUserByPhone. A
 * registered user gets a dialog whose OpenUserHomeListener opens that user's home page. Otherwise
 * a second request through the activity's contact manager fetches SMS text, handled by
 * SmsContentCallback, which reads this object's activity and phoneNumber.
 */
package com.prinomex.ui;

import android.text.TextUtils;

import com.prinomex.R;
import com.prinomex.bean.SMSRecommendRequest;
import com.prinomex.bean.UserInfo;
import com.prinomex.ui.custom.CCXDialog;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

class ContactLookupCallback implements IDataCallBack<UserInfo> {
    final MoreFansDesActivity activity;
    final String phoneNumber;

    ContactLookupCallback(MoreFansDesActivity activity, String phone) {
        this.activity = activity;
        phoneNumber = phone;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        if (userInfo.hasRegister()) {
            activity.progressBar.dismiss();
            String content = "您选择的手机联系人已经是寸草心用户了，是否前往关注？";
            new CCXDialog(activity, new OpenUserHomeListener(this, userInfo), R.drawable.icon_text_go_ahead, content, false).show();
        } else {
            activity.contactManager.toggleSubmitContact(true);
            activity.contactManager.getUserInfoByPhone(new SmsContentCallback(this), new SMSRecommendRequest(phoneNumber));
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        activity.progressBar.dismiss();

        if (!TextUtils.isEmpty(errorMessage)) {
            activity.showTipsToastLong(errorMessage);
        }
    }
}
