/*
 * Shows the reward description page: once the views are bound it records an analytics event and
 * sets the title bar with the page title.
 */
package com.prinomex.ui;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_reward_des)
public class RewardDesActivity extends BaseActivity {
    @AfterViews
    void  initPage(){
        MobclickAgent.onEvent(this, "event_to_reward_des_ui");
        initCustomTitleBar("赞赏说明",true,-1,-1,-1,false);

    }
}
