/*
 * Shows four message privacy flags and saves changes to the server. Each toggle ImageView keeps
 * its state in its tag as "on" or "off", together with the matching drawable. afterViews loads the
 * current flags from privateMsgManager and also stores the "Only_friends" and "No_read_status"
 * values locally under keys ending in the current user ID. The title bar's right button posts all
 * four flags as "X" or "", and only on success stores the two local values and finishes.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.manager.PrivateMsgManager;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@SuppressLint("InflateParams")
@EActivity(R.layout.activity_privacy_setting)
public class PrivacySettingActivity extends BaseActivity {
    @ViewById
    ImageView notifyToggle;
    @ViewById
    ImageView refuseNotFriendToggle;//false， 接收私信
    @ViewById
    ImageView publicGuardToggle;
    @ViewById
    ImageView noReadToggle;//false，不隐藏已读
    @Bean
    PrivateMsgManager privateMsgManager;

    /**
     * Any non-empty value counts as on: "X" shows on, while "" or null shows off.
     */
    private void setToggle(ImageView imageView, String para) {
        if (TextUtils.isEmpty(para)) {
            imageView.setTag("off");
            imageView.setImageResource(R.drawable.off);
        } else {
            imageView.setTag("on");
            imageView.setImageResource(R.drawable.on);
        }
    }

    private void saveAllowMsgSetting(String para) {
        // Appending the user ID keeps each account's value apart.
        CCXUtil.savePara(this, "SETTING_ALLOW_MSG_ONLY_FRIEND" + UserUtil.getCurrentUserID(), para);
    }

    private void saveReadStatusSetting(String para) {
        CCXUtil.savePara(this, "SETTING_REFUSE_READ_MSG_STATUS" + UserUtil.getCurrentUserID(), para);
    }

    @AfterViews
    void afterViews() {
        initCustomTitleBar("隐私设置", true, R.drawable.v2_btn_save, -1, -1, false);
        progressBar.show();
        privateMsgManager.requestMsgSetting(new IDataCallBack<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> stringStringMap) {
                progressBar.dismiss();
                // A null map leaves all toggles untagged.
                if (stringStringMap != null) {
                    setToggle(notifyToggle, stringStringMap.get("No_low_chat").toString());
                    setToggle(publicGuardToggle, stringStringMap.get("Show_angel").toString());
                    // An absent key is treated as "", so the toggle shows off and "" is stored
                    // locally.
                    setToggle(refuseNotFriendToggle, stringStringMap.containsKey("Only_friends") ? stringStringMap.get("Only_friends").toString() : "");
                    setToggle(noReadToggle, stringStringMap.containsKey("No_read_status") ? stringStringMap.get("No_read_status").toString() : "");
                    // Stores the server value as received, so the local copy matches what the
                    // toggle shows.
                    saveAllowMsgSetting(stringStringMap.containsKey("Only_friends") ? stringStringMap.get("Only_friends").toString() : "");
                    saveReadStatusSetting(stringStringMap.containsKey("No_read_status") ? stringStringMap.get("No_read_status").toString() : "");
                }
            }

            @Override
            public void onError(int i, String s) {
                progressBar.dismiss();
                if (!TextUtils.isEmpty(s))
                    showWarnToastLong(s);
            }
        });
    }


    public void clickDisplayNotify(View view) {
        String status = (String) view.getTag();
        // Reads the clicked view's tag but updates notifyToggle; any tag other than "off",
        // including null, turns it off.
        if (TextUtils.equals(status, "off")) {
            notifyToggle.setTag("on");
            notifyToggle.setImageResource(R.drawable.on);
        } else {
            notifyToggle.setTag("off");
            notifyToggle.setImageResource(R.drawable.off);
        }
    }

    @Override
    public void clickRight(View view) {
        // A tag other than "on", including null, counts as off.
        final boolean notifyStatus = TextUtils.equals((String) notifyToggle.getTag(), "on");
        final boolean refuseFriendChatStatus = TextUtils.equals((String) refuseNotFriendToggle.getTag(), "on");

        final boolean displayGuardPopupStatus = TextUtils.equals((String) publicGuardToggle.getTag(), "on");
        final boolean hideReadStatus = TextUtils.equals(noReadToggle.getTag().toString(), "on");

        progressBar.show();
        // Arguments after the callback follow this order: notify, refuse non-friends, show guard,
        // hide read status.
        privateMsgManager.postMsgSetting(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                progressBar.dismiss();
                showTipsToastLong("设置成功");
                // Local copies change only after the server accepts, so a failed save leaves them
                // and the screen as they were.
                saveAllowMsgSetting(refuseFriendChatStatus ? "X" : "");
                // Same mapping as the other flags: hidden read status is stored as "X".
                saveReadStatusSetting(!hideReadStatus ? "" : "X");
                finish();
            }

            @Override
            public void onError(int i, String s) {
                // A server message is shown when given, otherwise a generic failure text.
                progressBar.dismiss();
                if (!TextUtils.isEmpty(s))
                    showWarnToastLong(s);
                else
                    showWarnToastLong("设置失败");
            }
        }, notifyStatus ? "X" : "", refuseFriendChatStatus ? "X" : "", displayGuardPopupStatus ? "X" : "", hideReadStatus ? "X" : "");
    }

    //是否隐藏消息已读
    public void noRead(View view) {
        // Flips noReadToggle in memory only; nothing is sent until clickRight.
        String status = (String) view.getTag();
        if (TextUtils.equals(status, "off")) {
            noReadToggle.setTag("on");
            noReadToggle.setImageResource(R.drawable.on);
        } else {
            noReadToggle.setTag("off");
            noReadToggle.setImageResource(R.drawable.off);
        }
    }

    //是否拒绝接受非好友私信
    public void refuseNotFriendMsg(View view) {
        // Any tag other than "off" turns the toggle off; the change is kept in memory until saved.
        String status = (String) view.getTag();
        if (TextUtils.equals(status, "off")) {
            refuseNotFriendToggle.setTag("on");
            refuseNotFriendToggle.setImageResource(R.drawable.on);
        } else {
            refuseNotFriendToggle.setTag("off");
            refuseNotFriendToggle.setImageResource(R.drawable.off);
        }
    }

    /**
     * Same flip for publicGuardToggle, sent to the server only from clickRight.
     */
    public void showPublicGuard(View view) {
        String state = (String) view.getTag();
        if (TextUtils.equals(state, "off")) {
            publicGuardToggle.setTag("on");
            publicGuardToggle.setImageResource(R.drawable.on);
        } else {
            publicGuardToggle.setTag("off");
            publicGuardToggle.setImageResource(R.drawable.off);
        }
    }
}
