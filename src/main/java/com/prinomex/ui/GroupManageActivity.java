/*
 * Manages a group's administrators: lists them, removes one, or in transfer mode offers the group
 * to the chosen person. setupViews sets the title bar, builds the list without refresh or
 * load-more, and fills it from groupDetail.Admin through UserInfoResult.getManageList. Tapping a
 * row (addManager) asks for confirmation and then calls changeManager. In transfer mode that sends
 * a TransferReq and shows a dialog that closes the screen; otherwise it sends a
 * CreateGroupManagerReq, posts a cancel event, and removes the row. The event bus is registered in
 * initViews and unregistered in onPreDestroy; onEvent appends admins added on other screens.
 */
package com.prinomex.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.CreateGroupManagerReq;
import com.prinomex.bean.GroupDetail;
import com.prinomex.bean.TransferReq;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.UserInfoResult;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.XXZManager;
import com.prinomex.secure.SecureUtils;
import com.prinomex.ui.adapter.XYQFansAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.UserUtil;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 小组管理员列表页面；转让模式下也通过此页面选择需要接收转让的人。
 */
@EActivity(R.layout.activity_article_fans)
public class GroupManageActivity extends BaseActivity {

    @Bean
    XXZManager manager;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    SHSwipeRefreshLayout refreshLayout;

    /**
     * Created in setupList, so it is null until setupViews has run.
     */
    XYQFansAdapter adapter;

    /**
     * loadAdmins, changeManager and clickRight all dereference this, so the screen needs the
     * "groupDetail" extra.
     */
    @Extra
    GroupDetail groupDetail;
    /**
     * false when the "isTransfer" extra is absent.
     */
    @Extra
    boolean transferMode;

    private void setupList() {
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setLoadmoreEnable(false);
        adapter = new XYQFansAdapter(this);

        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //列表内容变化不会改变RecyclerView自身的大小
        recyclerView.setHasFixedSize(true);
    }

    private void reloadManagers() {
        // Refills only when the last row has been removed, rebuilding the list from getManageList
        // with no admin list.
        if (adapter.getItemCount() == 0) {
            adapter.clearItems();
            adapter.addItems(UserInfoResult.getManageList(this, null));
        }
    }

    private void loadAdmins() {
        adapter.clearItems();
        // Each call clears the adapter first, so admins are never listed twice.
        ArrayList<UserInfo> admins = groupDetail.Admin;
        adapter.addItems(UserInfoResult.getManageList(this, admins));
    }

    @Override
    protected void onPreDestroy() {
        // Pairs with the registration in initViews, so this screen stops receiving events once it
        // is being destroyed.
        eventBus.unregister(this);
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    @AfterViews
    void setupViews() {
        initCustomTitleBar("管理员列表", true, R.drawable.action_set_admin, -1, -1, false);
        setupList();
        loadAdmins();
    }

    public boolean isTransfer() {
        return transferMode;
    }

    /**
     * 转让模式：将小组转让给该用户；
     * 否则：解除该用户的管理员权限。
     */
    public void changeManager(final UserInfo newManager) {
        progressBar.show();
        if (transferMode) {
            TransferReq req = new TransferReq();
            req.Action = SecureUtils.encrypt("I");
            req.Group_id = groupDetail.Group_id;
            // The request names the current user as the sender and the selected user as New_owner.
            req.ID = UserUtil.getCurrentUserID();
            req.New_owner = newManager.ID;
            manager.transferGroup(new IDataCallBack<Object>() {
                @Override
                public void onSuccess(Object o) {
                    dismissProgressDialog();
                    // The button finishes the screen, and with back key and outside touch both
                    // disabled it is the only way to close the dialog.
                    CCXDialog dialog = new CCXDialog(GroupManageActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, R.drawable.icon_text_known, "发起转让小组成功，等待对方进入小组管理页面，接受您的转让后，他将会成为新管理员。", true);
                    dialog.setSupportBackKey(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }

                @Override
                public void onError(int i, String s) {
                    dismissProgressDialog();
                    // Example: error code 7 with a message shows a dialog, code 999 with a message
                    // shows a toast, and any code with an empty message shows nothing.
                    if (i != 999 && !TextUtils.isEmpty(s)) {
                        CCXDialog dialog = new CCXDialog(GroupManageActivity.this, null, R.drawable.icon_text_known, s, true);
                        dialog.show();
                    } else if (!TextUtils.isEmpty(s)) {
                        showWarnToastLong(s);
                    }
                }
            }, req);
        } else {
            MobclickAgent.onEvent(this, "event_g_cancel_manager");
            // The third argument is an empty string.
            final CreateGroupManagerReq req = new CreateGroupManagerReq(groupDetail.Group_id, newManager.ID, "");
            manager.setGroupManager(new IDataCallBack<Object>() {
                @Override
                public void onSuccess(Object result) {
                    dismissProgressDialog();
                    showTipsToastLong("解雇管理员成功！");

                    Message msgParam = Message.obtain();
                    msgParam.obj = newManager;

                    CCXEvent event = CCXEvent.GeneralEvent.EVENT_CANCEL_GROUP_MANAGER_SUCCESS;
                    // The event is a static constant, so this message is stored on the same object
                    // that every later post of it uses.
                    event.setMessage(msgParam);
                    eventBus.post(event);

                    // Removing before reloadManagers lets the removal of the last admin trigger
                    // the refill.
                    adapter.removeItem(newManager);

                    reloadManagers();
                }

                @Override
                public void onError(int errCode, String reason) {
                    dismissProgressDialog();
                    if (!TextUtils.isEmpty(reason)) {
                        showWarnToastLong(reason);
                    }
                    // On failure the list is only rebuilt if it has become empty.
                    reloadManagers();
                }
            }, req);
        }
    }

    public void addManager(View v) {
        // The tapped view's tag must hold a UserInfo, or the cast throws.
        final UserInfo modelObj = (UserInfo) v.getTag();
        CCXDialog dialog = new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeManager(modelObj);
            }
        }, transferMode ? "确定将您的小组转让给" + modelObj.Name + "心友？" : "确认取消该用户的管理员权限？取消后，他将无法进入管理页面。", false);
        dialog.show();
    }

    @Override
    public void clickRight(View v) {
        MobclickAgent.onEvent(this, "event_g_to_set_manager");
        // Passes only the group ID to the next screen.
        FindXYQV3Activity_.intentBuilder(this).groupId(groupDetail.Group_id).start();
    }

    public void clickUserInfo(View v) {
        UserInfo modelObj = (UserInfo) v.getTag();
        XYQHomeActivity_.intent(this).userId(modelObj.ID).userName(modelObj.Name).start();
    }

    public void onEvent(CCXEvent event) {
        // Compares by identity with the constant and appends whatever object the message carries.
        if (event == CCXEvent.GeneralEvent.EVENT_ADD_GROUP_MANAGER_SUCCESS) {
            adapter.appendItem(event.getMessage().obj);
        }
    }
}
