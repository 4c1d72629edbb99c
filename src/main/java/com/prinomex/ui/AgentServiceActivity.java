package com.prinomex.ui;

import android.os.Bundle;

import com.prinomex.Constants;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.ChatTarget;
import com.prinomex.bean.UserInfo;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Contact-us entry of the payment screens: opens the private chat with the customer-service
 * account that the ChatTarget extra names, then closes.
 */
@EActivity
public class AgentServiceActivity extends BaseActivity {
    @Extra(Constants.BUNDLE_KEY_CHAT_TARGET_PARA)
    ChatTarget chatTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfo agent = new UserInfo();
        agent.ID = chatTarget.ID;
        agent.Name = chatTarget.Name;
        agent.Favicon = chatTarget.Photo;
        PrivateMsgActivity_.intent(this).targetUserInfo(agent).start();
        finish();
    }
}
