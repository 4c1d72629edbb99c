/*
 * Settings screen built from a list whose rows come from SystemSettingAdapter. onItemClick matches
 * each row's string resource ID to open a settings activity, show the protection reminder, or
 * start account unregistration. setupViews runs once the ListView is bound; it installs the
 * adapter and click listener, and adds an exit footer only for users whose info is filled in. Both
 * unregistration and exit end in ExitAppManager.exitApp. Unregistration gets there only after the
 * server call through mineManager succeeds and the stored last-user value is cleared.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.manager.ExitAppManager;
import com.prinomex.manager.MineManager;
import com.prinomex.ui.adapter.SystemSettingAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.UnregisterConfirmDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.SelfProtect;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 设置界面
 */
@EActivity(R.layout.activity_target_games_list)
public class SystemSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewById
    ListView settingsList;

    @Bean
    MineManager mineManager;
    private SystemSettingAdapter adapter;

    /**
     * Shows the progress bar for the server call, and both callbacks dismiss it. An error with an
     * empty message closes the bar without any toast.
     */
    private void unregisterAccount(View v) {
        progressBar.show();

        mineManager.unregister(new IDataCallBack<Object>() {
            @Override
            public void onError(int i, String s) {
                progressBar.dismiss();
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }

            @Override
            public void onSuccess(Object o) {
                progressBar.dismiss();

                // 提示后退出APP
                showTipsToastLong("您已成功注销该账户");

                // Clears the stored last user before exiting, and passes true as the last exitApp
                // argument where the plain exit dialog passes false.
                CCXUtil.savePara(SystemSettingActivity.this, "LAST_USER",  "");
                ExitAppManager.exitApp(false, SystemSettingActivity.this, true);
            }
        });

    }

    private void showExitDialog() {

        // Exits only from the listener handed to the dialog; closing the dialog any other way
        // leaves the screen open.
        new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitAppManager.exitApp(false, SystemSettingActivity.this, false);
            }
        }, R.string.tips_exit_app, false).show();
    }

    @AfterViews
    void setupViews() {

        initCustomTitleBar(getString(R.string.more_system_setting), true, -1, -1, -1, false);

        adapter = new SystemSettingAdapter(this);

        // The exit footer appears only when the user's info is filled in. It is added before
        // setAdapter, which older platform versions require.
        if (UserUtil.theUserInfoIsFilled()) {
            View exitV = getLayoutInflater().inflate(R.layout.item_exit, settingsList, false);
            settingsList.addFooterView(exitV);
        }

        settingsList.setAdapter(adapter);
        settingsList.setOnItemClickListener(this);

        // 查看是否需要防护提醒
        SelfProtect.getDefault().init(SystemSettingActivity.this);
    }

    /**
     * 处理退出
     */
    public void exit(View v) {
        // The view argument is unused, so any caller gets the same confirmation dialog.
        showExitDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter yields string resource IDs, so each branch below compares against R.string
        // constants rather than list positions.
        int index = ( adapter.getItem(position));
        if (index == R.string.news_setting) {
            //新闻/广播 设置
            NewsSettingActivity_.intent(this).start();

        } else if (index == R.string.setting_xyq) {
            // 告知亲友 设置
            XYQSettingActivity_.intent(this).start();

        } else if (index == R.string.setting_home) {
            // 打开地址设置界面
            if (UserUtil.isTarget()) {
                // Target users open address setting and all others open home and time setting;
                // both receive the current user's ID.
                AddressSetActivity_.intentBuilder(SystemSettingActivity.this).setTargetId(UserUtil.getCurrentUserID()).start();
            } else {
                HomeAndTimeSettingActivity_.createIntentBuilder(SystemSettingActivity.this).setTargetId(UserUtil.getCurrentUserID()).start();
            }

        } else if (index == R.string.setting_fm_time) {
            // 打开定时播放界面
            FMSettingActivity_.intentBuilder(this).start();

        } else if (index == R.string.setting_app_tips_notice) {
            // 打开提示提醒界面
            AppNoticeSettingActivity_.intentBuilder(this).start();

        } else if (index == R.string.setting_privacy) {
            // 打开隐私设置界面
            PrivacySettingActivity_.intent(this).start();

        } else if (index == R.string.setting_add_white_name_list) {
            // 点击防杀设置
            MobclickAgent.onEvent(this, "event_click_protect_from_sys_setting");
            // The reminder opens only when SelfProtect reports that protection applies to this
            // device; otherwise a toast says no setting is needed.
            if(SelfProtect.getDefault().hasProtect(this)) {
                // 打开防杀提示
                SelfProtect.getDefault().remindProtect(this);
            }else {
                showTipsToastLong("您的手机不需要做此项设置！");
            }

        } else if (index == R.string.more_unregister) {

            // Users without filled-in info are stopped here with a toast, before any confirmation
            // dialog appears.
            if (!UserUtil.theUserInfoIsFilled()) {
                showTipsToastLong("您尚未实名注册，无需注销用户！");
                return;
            }
            // 注销
            new UnregisterConfirmDialog(this, v->{
               // The lambda forwards the clicked view, which unregisterAccount does not use.
               unregisterAccount(v);
            }).show();


        }
    }
}
