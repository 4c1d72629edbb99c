/*
 * Lists the groups the user has joined, either as a plain list or, when launched with the
 * isSelectGroup extra, as a picker of groups to share into. onViewsReady sets the title and
 * adapter, then loadJoinedGroups asks groupManager for the groups, and its callback hands the list
 * to showGroups, which fills the adapter or adds an empty-state row. Events from eventBus only set
 * needsRefresh; the reload waits for onRestart, which clears the adapter and fetches again.
 * eventBus is registered in initViews and unregistered in onPreDestroy.
 */
package com.prinomex.ui;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.EmptyBean;
import com.prinomex.bean.GroupItem;
import com.prinomex.bean.JoinedGroup;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.adapter.GroupAdapter;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_joined_group)
public class JoinedGroupActivity extends BaseActivity {

    private GroupAdapter adapter;
    /**
     * Defaults to false and stays false when the launching intent has no isSelectGroup extra.
     */
    @Extra("isSelectGroup")
    boolean selectGroup = false;
    @ViewById(R.id.recyclerView)
    RecyclerView groupList;

    /**
     * Set by onEvent and read in onRestart.
     */
    private boolean needsRefresh = false;

    private void loadJoinedGroups() {
        groupManager.getMyJoinedGroup(new IDataCallBack<JoinedGroup>() {
            @Override
            public void onSuccess(JoinedGroup joinedGroup) {
                progressBar.dismiss();
                // The filter runs before the emptiness check, so a list that
                // filterNoAnonymousGroup empties gets the select-mode empty text.
                if (selectGroup && joinedGroup != null) {
                    joinedGroup.filterNoAnonymousGroup();
                }
                // A null result shows a toast and leaves the list blank. A non-null result whose
                // list is null or empty goes to showGroups(null) for the empty-state row.
                if (joinedGroup == null || joinedGroup.Group_list == null || joinedGroup.Group_list.isEmpty()) {
                    if (joinedGroup != null) {
                        showGroups(null);
                    } else {
                        showWarnToastLong("系统异常，请稍后再试！");
                    }
                    return;
                }
                showGroups(joinedGroup.Group_list);
                // Added after the items, so it appears only when at least one group is shown.
                if (selectGroup) {
                    adapter.addHeader(new EmptyBean("请确保分享内容与小组话题相关，否则可能会由于被投诉而受到惩罚哦！"));
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!TextUtils.isEmpty(message)) {
                    showWarnToastLong(message);
                }
                progressBar.dismiss();
            }
        });
    }

    private void showGroups(ArrayList<GroupItem> gList) {
        if(gList != null && !gList.isEmpty()){
            // Replaces the adapter contents and returns, so the empty-state row is never added
            // beside real groups.
            adapter.setItems(groupManager.getGroupInfoData(gList,  false, false));
            return;
        }

        String emDesc;
        if(selectGroup){
            emDesc = "您还没有加入一个可以分享的兴趣小组哦！";
        }else{
            emDesc = "您还没有加入一个兴趣小组，赶快去加入吧！";
        }
        // Appends rather than replaces, which is why onRestart clears the adapter before
        // reloading.
        adapter.addItem(new EmptyBean(emDesc));
    }

    private void initAdapter() {
        adapter = new GroupAdapter(this);
        groupList.setAdapter(adapter);
        disableItemAnimations(groupList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        groupList.setLayoutManager(layoutManager);
        // Lets the list skip a full relayout when its items change, since the RecyclerView's size
        // does not depend on its contents.
        groupList.setHasFixedSize(true);
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

   public void disableItemAnimations(RecyclerView recyclerView) {
       recyclerView.getItemAnimator().setAddDuration(0);
       recyclerView.getItemAnimator().setChangeDuration(0);
       recyclerView.getItemAnimator().setMoveDuration(0);
        // The cast holds for the default DefaultItemAnimator, which extends SimpleItemAnimator.
        // Turning off change animations stops rows from cross-fading when setItems rebinds them.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
    }

    @AfterViews
    void onViewsReady() {
        if(isSelectGroup()){
            MobclickAgent.onEvent(this, "event_target_come_in_joined_group_from_share");
        }else{
            MobclickAgent.onEvent(this, "event_target_come_in_joined_group_from_mine");
        }
        initCustomTitleBar(selectGroup?"要分享到的小组":"我加入的小组",true,-1,-1,-1,false);
        // Must run before loadJoinedGroups, since its callbacks write into adapter.
        initAdapter();
        progressBar.show();
        this.loadJoinedGroups();
    }

    public boolean isSelectGroup() {
        return selectGroup;
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    /**
     * Both event kinds only mark the list stale; nothing reloads until the activity restarts.
     */
    public void onEvent(CCXEvent.GeneralEvent info) {
        if (info == CCXEvent.GeneralEvent.EVENT_JOIN_CHANGED) {
            info.getMessage();
            needsRefresh = true;
        } else if (info == CCXEvent.GeneralEvent.EVENT_CREATE_GROUP_SUCCESS) {
            needsRefresh = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (needsRefresh) {
            adapter.clearItems();
            loadJoinedGroups();
        }
    }

    @Bean
    XXZManager groupManager;
}
