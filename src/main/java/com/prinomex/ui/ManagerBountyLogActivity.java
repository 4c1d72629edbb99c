/*
 * Shows a group's reward log. Once views are bound it builds the adapter, shows a progress dialog
 * and asks bountyManager for the log of groupId for the current user. The reply fills a summary
 * text, worded by isOwner, and the list. The same load runs again whenever the withdraw-submit
 * event arrives on the event bus, which this activity joins in initViews and leaves in
 * onPreDestroy.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.BountyLogs;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.adapter.ManagerBountyLogAdapter;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

// 小组奖励金记录页面

@EActivity(R.layout.activity_bounty_log)
public class ManagerBountyLogActivity extends BaseActivity {

    @Bean
    XXZManager bountyManager;

    @Extra
    long groupId;

    @Extra
    boolean isOwner;

    @ViewById
    ListView listView;

    @ViewById
    TextView tipsView;

    private BountyLogs bountyLogs;

    private ManagerBountyLogAdapter adapter;

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    @AfterViews
    void afterViews(){

        initCustomTitleBar("奖励金", true, -1, -1, -1, false);

        this.adapter = new ManagerBountyLogAdapter(this);

        listView.setAdapter(adapter);

        showProgressDialog();

        loadBountyLogs();
    }

    public void onEvent(CCXEvent cCXEvent) {

        // Compares against the event constant by identity and ignores any other event; reloads do
        // not show the progress dialog.
        if (cCXEvent == CCXEvent.GeneralEvent.EVENT_GROUP_WITHDRAW_SUBMIT)
            loadBountyLogs();
    }

    private void loadBountyLogs() {

        bountyManager.getBountyLogs(new IDataCallBack<BountyLogs>() {
            @Override
            public void onSuccess(BountyLogs bountyLogs) {

                dismissProgressDialog();

                ManagerBountyLogActivity.this.bountyLogs = bountyLogs;

                // The tips text is shown for every successful reply, even one with no log entries.
                tipsView.setVisibility(View.VISIBLE);

                if (isOwner)
                    tipsView.setText("总获得奖励金：￥" + bountyLogs.Total_bounty + "\n奖励金提现请至“我的”功能内的“钱包”页面，小组奖励金也可以赞赏给组员的原创美文哦！");
                else
                    tipsView.setText("总获得奖励金：￥" + bountyLogs.Total_bounty + "\n只有组长可以提现奖励金。");

                // A null or empty log hides the list instead of showing it empty.
                listView.setVisibility((bountyLogs.Bounty_log == null || bountyLogs.Bounty_log.isEmpty()) ? View.GONE : View.VISIBLE);

                adapter.setBountyLogs(bountyLogs.Bounty_log);
            }

            @Override
            public void onError(int i, String str) {

                dismissProgressDialog();

                // The dialog is dismissed either way, but the error text is shown only when it is
                // non-empty and the activity is not paused.
                if (!TextUtils.isEmpty(str) && !isActivityIsPause())
                    showWarnToastLong(str);
            }

        }, groupId, UserUtil.getCurrentUserID());
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    /**
     * Empty override, so nothing happens on this callback here.
     */
    @Override
    public void clickRight(View view) {

    }
}
