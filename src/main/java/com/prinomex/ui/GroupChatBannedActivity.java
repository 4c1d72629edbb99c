/*
 * Lists the group chat members who are banned and lets the user lift a ban early. afterViews sets
 * up the RecyclerView with XYQFansAdapter and loads the list through xxzManager. clickBan and
 * clickUserInfo expect the clicked view's tag to hold a GroupChatBanned. Unbanning sends a type
 * "R" request, updates the row locally and posts EVENT_GROUP_CHAT_USER_LOCK_STATUS_CHANGED. The
 * activity listens on eventBus from initViews until onPreDestroy, and any such event makes
 * onResume reload the list.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.GroupChatBanUser;
import com.prinomex.bean.GroupChatBanned;
import com.prinomex.bean.GroupChatBannedResult;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.adapter.XYQFansAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.UserUtil;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 群聊封禁用户列表，点击解锁可提前解封
 */
@EActivity(R.layout.activity_article_fans)
public class GroupChatBannedActivity extends BaseActivity {
    @Bean
    XXZManager xxzManager;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    SHSwipeRefreshLayout refreshLayout;
    XYQFansAdapter fansAdapter;
    /**
     * Set by onEvent and checked in onResume. Nothing in this class clears it, so once set, every
     * later resume reloads the list.
     */
    private boolean needsRefresh;

    private void initRecycler() {
        // Pull-to-refresh and load-more are turned off; the list reloads only through
        // loadBannedMembers.
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setLoadmoreEnable(false);
        fansAdapter = new XYQFansAdapter(this);
        recyclerView.setAdapter(fansAdapter);
        // 关闭条目变化动画
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
    }

    /**
     * 加载封禁用户列表
     */
    private void loadBannedMembers() {
        progressBar.show();
        xxzManager.getGroupChatBannedMember(new IDataCallBack<GroupChatBannedResult>() {

            @Override
            public void onSuccess(GroupChatBannedResult object) {
                dismissProgressDialog();
                // object.List is converted through getBannedMemberList before the rows are
                // replaced.
                showBannedMembers(object.List);
            }

            @Override
            public void onError(int code, String message) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(message)) {
                    showWarnToastLong(message);
                }
            }
        });
    }

    /**
     * 解除群聊封禁
     */
    private void unbanMember(final GroupChatBanned target) {
        progressBar.show();
        GroupChatBanUser unban = new GroupChatBanUser();
        unban.ID = UserUtil.getCurrentUserID();
        unban.Ban = target.ID;
        // An early unban reuses the ban request: type "R", with the target's ID in Ban.
        unban.Type = "R";
        xxzManager.setGroupChatBanUser(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(Object object) {
                dismissProgressDialog();
                showTipsToastLong("操作成功！");
                // The row is updated in place instead of reloaded; refreshItem redraws just that
                // item.
                target.Banned_till = "2000-01-01";//更新列表
                fansAdapter.refreshItem(target);
                CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_GROUP_CHAT_USER_LOCK_STATUS_CHANGED;
                // This activity's own onEvent also receives the event, so the full list reloads on
                // the next onResume.
                eventBus.post(event);
            }

            @Override
            public void onError(int code, String message) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(message)) {
                    showWarnToastLong(message);
                }
            }
        }, unban);
    }

    private void showBannedMembers(ArrayList<GroupChatBanned> items) {
        // Clearing first means each load replaces the rows rather than appending to them.
        fansAdapter.clearItems();
        fansAdapter.addItems(GroupChatBannedResult.getBannedMemberList(this, items));
    }

    @Override
    protected void onPreDestroy() {
        // Pairs with the register call in initViews.
        eventBus.unregister(this);
    }

    @AfterViews
    void afterViews() {
        initCustomTitleBar("已封禁心友", true, -1, -1, -1, false);
        initRecycler();
        loadBannedMembers();
    }

    /**
     * 解锁
     */
    public void clickBan(View v) {
        final GroupChatBanned banned = (GroupChatBanned) v.getTag();
        // A view without a GroupChatBanned tag is ignored.
        if (banned == null) {
            return;
        }
        new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbanMember(banned);
            }
        }, "是否确定提前解封" + banned.Name + "心友?如果不提前解封，在达到封禁时间后，系统会自动解封心友", false).show();
    }

    /**
     * 查看封禁心友信息
     */
    public void clickUserInfo(View v) {
        GroupChatBanned groupChatBanned = (GroupChatBanned) v.getTag();
        // Opens the member's home page using the ID and Name from the tag.
        XYQHomeActivity_.intent(this).userId(groupChatBanned.ID).userName(groupChatBanned.Name).start();
    }

    public void onEvent(CCXEvent event) {
        // Only the lock-status event marks the list for reload; other events are ignored.
        if (event == CCXEvent.GeneralEvent.EVENT_GROUP_CHAT_USER_LOCK_STATUS_CHANGED) {
            //需要刷新封禁用户列表
            needsRefresh = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在执行某些操作之后提前返回页面自动刷新
        if (needsRefresh) {
            loadBannedMembers();
        }
    }

    @Override
    protected void initViews() {
        // Registration here lets onEvent receive events posted by this screen and by
        // GroupChatBanUserActivity.
        eventBus.register(this);
    }
}
