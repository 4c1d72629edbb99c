/*
 * Entry screen for appearing on the welcome wall. Publishing a mood requires a filled-in profile,
 * so an incomplete profile leads to the fill-info dialog instead of the publish screen.
 */
package com.prinomex.ui;

import android.view.View;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_become_new_user)
public class BecomeNewUserActivity extends BaseActivity {

    @AfterViews
    void showTitle() {
        initCustomTitleBar("我也要上迎新墙", true, -1, -1, -1, false);
    }
    /**
     * Logs a different analytics event on each branch: the fill-profile event when the profile is
     * incomplete, the publish event otherwise.
     */
    public void publishMood(View view) {
        if (!UserUtil.theUserInfoIsFilled()) {
            MobclickAgent.onEvent(this, "event_fill_user_from_wyysyxq");
            UserUtil.showFillUserInfoDialog(this);
        } else {
            MobclickAgent.onEvent(this, "event_publish_mood_from_wyysyxq");
            PublishMoodActivity_.intentFor(this).start();
        }
    }
    /**
     * Sends the same analytics event as the incomplete-profile branch of publishMood, then opens
     * the profile screen directly.
     */
    public void toFillUser(View view) {
        MobclickAgent.onEvent(this, "event_fill_user_from_wyysyxq");
        MyInfoActivity_.intent(this).start();
    }
}
