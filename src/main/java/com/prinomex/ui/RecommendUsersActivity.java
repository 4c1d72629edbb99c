/*
 * Shows recommended users in a RecyclerView and lets the user swap the batch. A users extra is
 * bound at once; otherwise a progress dialog is shown and XYQManager.getRecommendUsers is called
 * with this activity as the callback. Each result goes through bindUsers, which replaces the
 * adapter items and appends the shown users' IDs to friendIds, the string sent with every later
 * request. Until clickRight has saved the HAS_CLICK_CHANGE_RECOM_USERS parameter, going back shows
 * a dialog that suggests a refresh instead of leaving.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.RecommendUsers;
import com.prinomex.bean.UserInfo;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.adapter.XYQFansAdapter;
import com.prinomex.util.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 推荐用户Activity
 */
@EActivity(R.layout.activity_of_search_result)
public class RecommendUsersActivity extends BaseActivity implements IDataCallBack<RecommendUsers> {
    @ViewById
    RecyclerView recyclerView;
    @Bean
    XYQManager xyqManager;

    XYQFansAdapter adapter;

    @Extra
    RecommendUsers users;

    /**
     * Comma-joined user IDs, for example users 7 and 9 give "7,9"; passed unchanged to
     * getRecommendUsers.
     */
    String friendIds = "";

    private boolean hasChangedUsers = false;    //是否在返回提示框中选择了刷新

    /**
     * Sends the title-bar back action through onBackPressed so the refresh prompt can appear
     * there, and returns false.
     */
    @Override
    protected boolean canGoBack() {
        onBackPressed();
        return false;
    }

    @Override
    public void onBackPressed() {
        // An empty saved value means clickRight has never run; then the first dialog button
        // finishes the activity and the second calls refreshLayout.i() and records the choice in
        // hasChangedUsers.
        if (TextUtils.isEmpty(CCXUtil.getPara("HAS_CLICK_CHANGE_RECOM_USERS", this))) {
            new CCXDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshLayout.i();
                    hasChangedUsers = true;
                }
            }, R.drawable.icon_text_no, R.drawable.icon_text_agree, "没有感兴趣的人吗？您可以点击屏幕右上角“换一批”" +
                    "按钮，刷新更多有趣心友哦！点击“好的”试试刷新一次吧！", false).show();
        } else {
            super.onBackPressed();
        }
    }

    @ViewById
    SHSwipeRefreshLayout refreshLayout;

    /**
     * 构造FriendIds
     */
    private void buildFriendIds() {
        // Null or empty lists add nothing; otherwise a comma is added only when friendIds already
        // holds text, so ID 5 then ID 8 yields "5,8".
        if (users != null && users.New_friends != null && !users.New_friends.isEmpty()) {
            for (UserInfo user : users.New_friends) {
                if (TextUtils.isEmpty(friendIds)) {
                    friendIds += user.ID;
                } else {
                    friendIds += "," + user.ID;
                }
            }
        }
    }

    @Override
    public void clickRight(View view) {
        //刷新推荐用户列表
        refreshLayout.i();
        // Saving a non-empty value stops onBackPressed from showing the prompt again.
        CCXUtil.savePara(this, "HAS_CLICK_CHANGE_RECOM_USERS", "x");
        // The event name ends in true or false, depending on whether the prompt's refresh button
        // was chosen before this click.
        MobclickAgent.onEvent(this, "event_click_change_users_has_tips_" + hasChangedUsers);
    }

    private void setupViews() {
        adapter = new XYQFansAdapter(this);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // Load-more is off; of the listener methods only onRefresh does work, requesting a new
        // batch.
        refreshLayout.setLoadmoreEnable(false);
        refreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.j() {
            @Override
            public void onRefresh() {
                requestRecommendUsers();
            }

            @Override
            public void a(float v, int i) {

            }

            @Override
            public void b(float v, int i) {

            }

            @Override
            public void onLoading() {

            }
        });
    }

    private void requestRecommendUsers() {
        // The result comes back through this activity's onSuccess or onError.
        xyqManager.getRecommendUsers(this, friendIds);
    }

    private void bindUsers(RecommendUsers users) {
        this.users = users;
        // Items are cleared before adding, so each result replaces the list; a null result leaves
        // it empty.
        adapter.clearItems();

        if (users != null) {
            adapter.addItems(users.getUiList(this));
        }
        buildFriendIds();
    }

    @AfterViews
    void initAfterViews() {
        initCustomTitleBar("可能感兴趣的心友", true, R.drawable.action_change_users, -1, -1, false);
        setupViews();

        // A users extra skips the first network request and the progress dialog.
        if (users != null) {
            buildFriendIds();
            bindUsers(users);
        } else {
            showProgressDialog();
            requestRecommendUsers();
        }
    }

    @Override
    public void onSuccess(RecommendUsers users) {
        // Both callbacks dismiss the progress dialog and call refreshLayout.n(), however the
        // request ends.
        progressBar.dismiss();
        refreshLayout.n();
        bindUsers(users);
    }

    @Override
    public void onError(int errCode, String errMsg) {
        progressBar.dismiss();
        refreshLayout.n();
        // An empty error message shows no toast.
        if (!TextUtils.isEmpty(errMsg)) {
            showTipsToastLong(errMsg);
        }
    }

    /**
     * 点击用户事件event
     */
    public void clickUserInfo(View view) {
        // The row view's tag must hold a UserInfo; its ID and Name are passed to XYQHomeActivity_.
        UserInfo user = (UserInfo) view.getTag();
        XYQHomeActivity_.intent(this).userId(user.ID).userName(user.Name).start();
    }
}
