/*
 * Shows the group chat members who are online, in a list with sticky headers. setupViews creates
 * the adapter, attaches it and loads the members. On success the returned list is handed to the
 * adapter. clickUserInfo opens a member's home screen using the UserInfo stored on the clicked
 * view under tag_second.
 */
package com.prinomex.ui;

import android.view.View;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.UserInfoResult;
import com.prinomex.manager.PrivateMsgManager;
import com.prinomex.ui.adapter.AdapterForGroupChatMembers;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@EActivity(R.layout.activity_xxz_members)
public class GroupChatMembersActivity extends BaseActivity{

    @Bean
    PrivateMsgManager privateMsgManager;

    @ViewById
    protected StickyListHeadersListView memberList;

    private AdapterForGroupChatMembers memberAdapter;

    /**
     * A null result leaves the adapter's current users in place. The progress dialog is dismissed
     * on both success and error.
     */
    private void loadMembers() {
        showProgressDialog();
        privateMsgManager.requestGroupChatMembers(new IDataCallBack<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult userInfoResult) {
                if(userInfoResult != null){
                    memberAdapter.setUsers(userInfoResult.List);
                }

                dismissProgressDialog();
            }

            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
            }
        });
    }

    @AfterViews
    void setupViews(){
        initCustomTitleBar("当前在线",true,-1,-1,-1,false);

        // The adapter must exist before loadMembers, because the success callback writes into it.
        memberAdapter = new AdapterForGroupChatMembers(this);
        memberList.setAdapter(memberAdapter);

        loadMembers();
    }

    /**
     * The clicked view must carry a UserInfo under tag_second; its ID and Name become the home
     * screen's extras.
     */
    public void clickUserInfo(View v) {
        UserInfo userInfo = (UserInfo)v.getTag(R.id.tag_second);
        XYQHomeActivity_.intent(this)
                .userId(userInfo.ID)
                .userName(userInfo.Name)
                .start();
    }

}
