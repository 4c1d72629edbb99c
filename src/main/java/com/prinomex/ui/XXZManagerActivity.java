package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.GroupDetail;
import com.prinomex.manager.XXZManager;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Admin hub of a group: lists the group-admin screens and opens each with the extras it needs.
 * Info editing and admin management take the group detail, so it is loaded first.
 */
@EActivity(R.layout.activity_xxz_manager)
public class XXZManagerActivity extends BaseActivity {
    @Extra
    long groupId;

    @Bean
    XXZManager xxzManager;

    GroupDetail groupDetail;

    @AfterViews
    void afterViews() {
        initCustomTitleBar("小组管理", true, -1, -1, -1, false);
        progressBar.show();
        xxzManager.getGroupDetail(new IDataCallBack<GroupDetail>() {
            @Override
            public void onSuccess(GroupDetail detail) {
                dismissProgressDialog();
                groupDetail = detail;
            }

            @Override
            public void onError(int code, String message) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(message)) {
                    showWarnToastLong(message);
                }
            }
        }, groupId);
    }

    @Click({R.id.modifyInfo, R.id.manageAdmins, R.id.transferGroup, R.id.banList, R.id.allMembers, R.id.lifeRecord, R.id.bountyLog, R.id.topList, R.id.deleteManage})
    void openEntry(View view) {
        int id = view.getId();
        if (id == R.id.banList) {
            XXZBanActivity_.intentBuilder(this).withGroupId(groupId).start();
        } else if (id == R.id.allMembers) {
            GroupAllMembersActivity_.intentBuilder(this).groupId(groupId).start();
        } else if (id == R.id.lifeRecord) {
            GroupLifeRecordActivity_.intent(this).groupId(groupId).start();
        } else if (id == R.id.topList || id == R.id.deleteManage) {
            XXZListActivity_.intentBuilder(this).groupId(groupId).manageType(id == R.id.topList ? 1 : 2)
                    .title(((TextView) view).getText().toString()).start();
        } else if (groupDetail == null) {
            showWarnToastLong("数据错误，请稍后再试！");
        } else if (id == R.id.modifyInfo) {
            ModifyGroupInfoActivity_.intentBuilder(this).groupDetail(groupDetail).start();
        } else if (id == R.id.bountyLog) {
            ManagerBountyLogActivity_.createIntentBuilder(this).groupId(groupId)
                    .isOwner(groupDetail.Owner_id == UserUtil.getCurrentUserID()).start();
        } else {
            GroupManageActivity_.intent(this).groupDetail(groupDetail).isTransfer(id == R.id.transferGroup).start();
        }
    }
}
