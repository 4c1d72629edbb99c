/*
 * Shows the user's group chat role, lists the functions that role allows as tappable rows, and
 * offers a bottom button to apply for or resign the admin role. setupViews calls loadAdmin. On
 * success, loadAdmin stores the role and the topic permission in fields, rebuilds the rows with
 * showFunctions and sets up the bottom bar with updateAdminButton. clickItem later passes those
 * stored fields to the screens it opens. The submit button's tag carries the request mode: an
 * empty tag asks for confirmation before resigning, and "X" applies at once. postAdminApply sends
 * that tag and reloads the admin data on success, so the rows and button reflect the new state.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.GroupChatAdmin;
import com.prinomex.bean.GroupChatBan;
import com.prinomex.manager.PrivateMsgManager;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_group_chat_manage)
public class GroupChatManagerActivity extends BaseActivity{

    @Bean
    PrivateMsgManager privateMsgManager;


    @ViewById
    LinearLayout functionContainer;
    @ViewById
    TextView submitButton;
    @ViewById
    TextView topDesc;

    @ViewById
    View bottomBar;

    private String groupChatRole;

    private boolean hasTopicPermission;

    /**
     * The bottom bar appears only when Apply_admin is non-empty, and the tag set here is the exact
     * string submit later posts. For example, a non-admin with Apply_admin set gets the apply
     * label and tag "X", while an admin gets tag "" and must confirm first.
     */
    private void updateAdminButton(GroupChatAdmin login) {
        boolean hasApply = !TextUtils.isEmpty(login.Apply_admin);
        if(login.isAdmin() && hasApply){
            bottomBar.setVisibility(View.VISIBLE);
            submitButton.setText("申请卸任管理员");
            submitButton.setTag("");
        }else if(!login.isAdmin() && hasApply){
            bottomBar.setVisibility(View.VISIBLE);
            submitButton.setText("申请成为管理员");
            submitButton.setTag("X");
        }else{
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only from the confirmation dialog and forwards the empty resign tag unchanged.
     */
    private void onSubmitConfirmed(String groupChatApply, View view) {
        postAdminApply(groupChatApply);
    }

    /**
     * The success toast text depends on whether the tag is empty. On error, a message is shown
     * only when the server supplied non-empty text.
     */
    private void postAdminApply(String groupChatApply) {
        showProgressDialog();
        privateMsgManager.postGroupChatAdmin(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                dismissProgressDialog();
                showTipsToastLong(!TextUtils.isEmpty(groupChatApply) ? "管理员申请成功" : "卸任管理员申请成功");
                loadAdmin();
            }

            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                if(!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }
        }, groupChatApply);
    }

    /**
     * groupChatRole and hasTopicPermission are filled only here. Rows exist only after this
     * callback succeeds, so clickItem never runs with them unset. On error, the existing rows and
     * button stay as they were.
     */
    private void loadAdmin() {
        showProgressDialog();
        privateMsgManager.getGroupChatAdmin(new IDataCallBack<GroupChatAdmin>() {
            @Override
            public void onSuccess(GroupChatAdmin groupChatAdmin) {
                groupChatRole = groupChatAdmin.Group_chat_role;
                hasTopicPermission = groupChatAdmin.hasSetTopicPermission();
                showFunctions(groupChatAdmin);
                updateAdminButton(groupChatAdmin);
                dismissProgressDialog();
            }

            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Each comma-separated code is looked up in functions, and its index picks the label in names,
     * so the two arrays must stay in the same order. For example, "B,LSHT" yields rows "封禁用户" (id
     * 0) and "历史话题" (id 3). Unknown codes are skipped. An empty string splits into a single "",
     * which matches nothing, so no rows appear.
     */
    private void showFunctions(GroupChatAdmin admin) {
        topDesc.setText(String.format("您当前身份为: %s\n拥有如下权限：",
                GroupChatBan.getTypeName(admin.Group_chat_role)));
        String[] tags = admin.getFunctions().split(",");

        // Cleared first so that each reload after an apply or resign does not duplicate the rows.
        functionContainer.removeAllViews();

        String names[] = {"封禁用户","查看封禁历史","设置聊天群话题", "历史话题"};
        List<String> functions = new ArrayList<>(Arrays.asList("B", "BD", "LTQHT", "LSHT"));

        if(tags.length > 0) {
            for (String tag : tags) {
                int index = functions.indexOf(tag);
                if (index >= 0) {
                    View v = LayoutInflater.from(this).inflate(R.layout.item_setting, functionContainer, false);
                    TextView txt = v.findViewById(R.id.text1);
                    txt.setText(names[index]);
                    v.setId(index);
                    // The tag, not the id, is what clickItem dispatches on.
                    v.setTag(tag);

                    functionContainer.addView(v);
                    ((LinearLayout.LayoutParams) v.getLayoutParams()).topMargin = CCXUtil.dip2px(this, 10);

                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickItem(v);
                        }
                    });
                }
            }
        }
    }

    @AfterViews
    void setupViews(){
        initCustomTitleBar("聊天信息",true,-1,-1,-1,false);
        loadAdmin();
    }

    /**
     * The ban and ban-history screens receive the stored role. The two topic codes open the same
     * list screen, in current mode or history mode. A tag that matches no branch does nothing.
     */
    public void clickItem(View v) {
        String tag = v.getTag().toString();
        if(tag.equals("BD")){
            GroupChatBannedActivity_.createIntentBuilder(this)
                    .type(groupChatRole)
                    .start();
        } else if(tag.equals("B")){
            GroupChatBanActivity_.intent(this)
                    .type(groupChatRole)
                    .start();
        } else if(tag.equals("LTQHT")) {
            GroupChatTopListActivity_.intentBuilder(this)
                    .hasSetTopPermission(hasTopicPermission)
                    .isHistoryList(false)
                    .start();
        }else if(tag.equals("LSHT")){
            GroupChatTopListActivity_.intentBuilder(this)
                    .hasSetTopPermission(hasTopicPermission)
                    .isHistoryList(true)
                    .start();
        }
    }

    @Click
    void submit(View v){
        // The tag was set by updateAdminButton, so the button is only visible, and clickable,
        // after a successful load.
        String tag = v.getTag().toString();
        // An empty tag means resigning as admin, which needs confirmation
        if(tag.equals("")){
            new CCXDialog(this, v1 -> onSubmitConfirmed(tag, v1), "确认卸任管理员权限？",false).show();
        }else{
            // Any non-empty tag, in practice "X", posts the apply request without confirmation.
            postAdminApply(tag);
        }
    }
}
