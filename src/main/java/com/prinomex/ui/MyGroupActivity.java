/*
 * Lists the groups the current user has joined and lets the user begin creating a new group.
 * setupViews installs the adapter and calls loadJoinedGroups, whose callback passes the list to
 * showGroups or shows an error toast. Join and create events only set pendingRefresh, and the list
 * is reloaded on the next onRestart. The right title-bar button checks the user's profile and then
 * the create permission before it opens the first creation step.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.GroupItem;
import com.prinomex.bean.JoinedGroup;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.adapter.AdapterForMyGroup;
import com.prinomex.util.CCXDialog;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Description: 我加入的小组
 */
@EActivity(R.layout.activity_my_group)
public class MyGroupActivity extends BaseActivity {

    @ViewById
    TextView emptyView;

    @ViewById
    StickyListHeadersListView listView;

    @Bean
    XXZManager groupManager;

    private AdapterForMyGroup adapter;

    /**
     * Set by onEvent; onRestart checks it to clear the list and reload it.
     */
    private boolean pendingRefresh = false;

    @AfterViews
    void setupViews() {
        MobclickAgent.onEvent(this, "event_g_to_joined_group");
        initCustomTitleBar("我加入的小组", true, R.drawable.action_create_g, -1, -1, false);
        adapter = new AdapterForMyGroup(this);
        listView.setAdapter(adapter);
        progressBar.show();
        loadJoinedGroups();
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    @Override
    public void clickRight(View view) {
        MobclickAgent.onEvent(this, "event_g_create_from_joined_group_ui");
        // An incomplete profile stops here with a dialog, before any permission request or
        // progress dialog.
        if (!UserUtil.theUserInfoIsFilled()) {
            UserUtil.showFillUserInfoDialog(this);
            return;
        }
        showProgressDialog();
        groupManager.checkCreatePermission(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                dismissProgressDialog();
                CreateGStep1Activity_.createIntentBuilder(MyGroupActivity.this).start();
            }

            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                // Error code 264 with a message shows a dialog whose listener opens
                // IRecommendActivity_. Any other code with a message shows a toast, and an empty
                // message shows nothing beyond closing the progress dialog.
                if (!TextUtils.isEmpty(s) && i == 264) {
                    new CCXDialog(MyGroupActivity.this, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IRecommendActivity_.intentBuilder(MyGroupActivity.this).start();
                        }
                    }, R.drawable.icon_text_known_, R.drawable.icon_text_go_recommend, s, false).show();
                } else if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }
        });
    }

    public void onEvent(CCXEvent.GeneralEvent event) {
        // Events only mark the list as stale; the reload waits until this screen restarts.
        if (event == CCXEvent.GeneralEvent.EVENT_JOIN_CHANGED || event == CCXEvent.GeneralEvent.EVENT_CREATE_GROUP_SUCCESS) {
            pendingRefresh = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (pendingRefresh) {
            // Old rows are cleared first, so the list is empty while the reload runs.
            adapter.clear();
            loadJoinedGroups();
        }
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    private void loadJoinedGroups() {
        groupManager.getMyJoinedGroup(new IDataCallBack<JoinedGroup>() {
            @Override
            public void onSuccess(JoinedGroup joinedGroup) {
                progressBar.dismiss();
                // A non-null result with a null or empty Group_list goes to showGroups(null),
                // which shows the empty message. Only a null result shows the system error toast.
                if (joinedGroup != null && (joinedGroup.Group_list != null && !joinedGroup.Group_list.isEmpty())) {
                    showGroups(joinedGroup.Group_list);
                } else if (joinedGroup != null) {
                    showGroups(null);
                } else {
                    showWarnToastLong("系统异常，请稍后再试！");
                }
            }

            @Override
            public void onError(int i, String s) {
                // The progress bar is dismissed on error whether or not a message was given.
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
                progressBar.dismiss();
            }
        });
    }

    private void showGroups(ArrayList<GroupItem> items) {
        // A null list and an empty list are handled alike: the empty message is shown and the
        // adapter is cleared.
        if (items != null && !items.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            adapter.setGroupItems(items);
        } else {
            emptyView.setText("您还没有加入任何小组哦，赶快找找喜欢的小组加入吧！");
            emptyView.setVisibility(View.VISIBLE);
            adapter.clear();
        }
    }
}
