/*
 * Lists the current user's withdrawal log entries. initView attaches the adapter, shows the
 * progress bar and requests the log for the current user ID. On success the callback stores the
 * result and either fills the list or shows an empty-state tip; on error it dismisses the progress
 * and shows the server message only when there is one.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.BountyLogs;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.adapter.OwnerBountyLogAdapter;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bounty_log)
public class OwnerBountyLogActivity extends BaseActivity {
    @ViewById
    ListView listView;
    @ViewById
    TextView emptyTipsView;

    @Bean
    XXZManager xxzManager;

    private OwnerBountyLogAdapter bountyLogAdapter;

    /**
     * Last loaded result; it is set only in the success callback, and showBountyLogs depends on it
     * being set.
     */
    BountyLogs bountyLogs;

    private void loadBountyLogs() {
        xxzManager.getBountyLogsV2(new IDataCallBack<BountyLogs>() {
            @Override
            public void onSuccess(BountyLogs bountyLogs) {
                dismissProgressDialog();

                // The callback parameter has the same name as this field, hence the qualified
                // assignment.
                OwnerBountyLogActivity.this.bountyLogs = bountyLogs;
                showBountyLogs();
            }

            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();

                // An empty error message leaves the screen silent except for dismissing the
                // progress.
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }
        }, UserUtil.getCurrentUserID());
    }

    /**
     * The adapter gets the list first, even when it is null or empty. The list is made visible
     * only when entries exist; the empty branch leaves its visibility as it was.
     */
    private void showBountyLogs() {
        bountyLogAdapter.setLogs(bountyLogs.Withdraw_log);

        ArrayList<BountyLogs.WithdrawLog> logs = bountyLogs.Withdraw_log;
        if (logs == null || logs.isEmpty()) {
            emptyTipsView.setVisibility(View.VISIBLE);
            // Uses the server's empty-state text, or a built-in default when that text is null or
            // empty.
            emptyTipsView.setText(TextUtils.isEmpty(bountyLogs.Empty_desc) ? "您还没有过提现操作哦" : bountyLogs.Empty_desc);
            emptyTipsView.setTextColor(getResources().getColor(R.color.v2_color_4));
        } else {
            emptyTipsView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overridden with an empty body, so the title-bar right action does nothing on this screen.
     */
    @Override
    public void clickRight(View view) {

    }

    @AfterViews
    void initView() {
        initCustomTitleBar("消费记录", true, -1, -1, -1, false);

        bountyLogAdapter = new OwnerBountyLogAdapter(this);
        listView.setAdapter(bountyLogAdapter);

        // Dismissed in both the success and error callbacks.
        progressBar.show();
        loadBountyLogs();
    }
}
