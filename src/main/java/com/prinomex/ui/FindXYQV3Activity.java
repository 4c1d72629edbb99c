/*
 * Searches for users and makes a chosen one a manager of the group given by the groupId extra.
 * onSearchClick validates the input and calls contactManager.findXY with this activity as
 * callback; onSuccess and onError refresh the adapter and the empty-result tip. addManager sends a
 * CreateGroupManagerReq through xxzManager.setGroupManager and, on success, posts
 * EVENT_ADD_GROUP_MANAGER_SUCCESS carrying the UserInfo, then finishes. gotoContact and
 * onActivityResult fill the input from a picked contact, falling back to a settings dialog when no
 * number comes back.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.CreateGroupManagerReq;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.UserInfoResult;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ContactManager;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.adapter.XYQFansAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.MIUIUtils;
import com.prinomex.util.SystemSettingUtil;
import com.prinomex.util.ToastMaster;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_find_xy_3)
public class FindXYQV3Activity extends BaseActivity implements IDataCallBack<UserInfoResult> {
    /**
     * Created in setupList; the callbacks and updateEmptyTips expect it to be set.
     */
    XYQFansAdapter adapter;
    @ViewById
    EditText phoneInput;
    @ViewById
    TextView hintView;
    @ViewById
    RecyclerView resultList;
    @ViewById
    SHSwipeRefreshLayout refreshLayout;
    @ViewById
    TextView emptyTips;
    @Bean
    ContactManager contactManager;
    @Bean
    XXZManager xxzManager;
    /**
     * Target group for every manager request sent from this screen.
     */
    @Extra
    long groupId;

    @Override
    public void onSuccess(UserInfoResult userInfoResult) {
        // Dismisses the progressBar shown in searchUsers.
        progressBar.dismiss();
        refreshLayout.m();
        refreshLayout.setLoadmoreEnable(false);
        adapter.clearItems();
        // Replaces earlier results with the items getUiList builds from this response.
        adapter.addItems(userInfoResult.getUiList(this));
        updateEmptyTips();
    }

    /**
     * Zero items shows the not-found tip; any item marks the result RESULT_OK for the caller and
     * hides the tip, even before a manager is added.
     */
    private void updateEmptyTips() {
        if (adapter.getItemCount() == 0) {
            emptyTips.setVisibility(View.VISIBLE);
            emptyTips.setText("很抱歉，没找到匹配的用户。");
        } else {
            setResult(Activity.RESULT_OK);
            emptyTips.setVisibility(View.GONE);
        }
    }

    private void setupList() {
        refreshLayout.setRefreshEnable(false);
        adapter = new XYQFansAdapter(this);
        resultList.setAdapter(adapter);
        ((SimpleItemAnimator) resultList.getItemAnimator()).setSupportsChangeAnimations(false);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setHasFixedSize(true);
        refreshLayout.setLoadmoreEnable(false);
    }

    private void searchUsers() {
        progressBar.show();
        // The trimmed input goes as the first argument; the other three are empty strings.
        contactManager.findXY(this, phoneInput.getText().toString().trim(), "", "", "");
    }

    @Override
    public void onError(int i, String s) {
        progressBar.dismiss();
        refreshLayout.m();
        if (!TextUtils.isEmpty(s)) {
            showTipsToastLong(s);
        }
        // Items from the previous search stay on error, so the tip follows whatever the adapter
        // still holds.
        updateEmptyTips();
    }

    @Click
    public void onSearchClick() {
        // The event is logged before validation, so blank presses count too.
        MobclickAgent.onEvent(this, "event_g_set_manage_click_search");
        if (checkInput()) {
            searchUsers();
        }
    }

    private boolean checkInput() {
        if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
            showWarnToastLong("再输入一个字就可以搜索哦");
            return false;
        }
        return true;
    }

    @AfterViews
    protected void initViews36() {
        initCustomTitleBar("设置管理员", true, -1, -1, -1, false);
        setupList();
    }

    public void clickUserInfo(View view) {

    }

    public void addManager(View view) {
        MobclickAgent.onEvent(this, "event_g_add_manager");
        progressBar.show();
        // The tapped view's tag must be that row's UserInfo; its ID goes into the request.
        UserInfo user = (UserInfo) view.getTag();

        CreateGroupManagerReq req = new CreateGroupManagerReq(groupId, user.ID, "X");
        xxzManager.setGroupManager(new IDataCallBack<Object>() {
            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }

            @Override
            public void onSuccess(Object o) {
                dismissProgressDialog();
                showTipsToastLong("添加管理员成功！");
                // Message.obtain takes a pooled Message to carry the added user to subscribers.
                final Message message = Message.obtain();
                message.obj = user;
                // The event is a shared static instance, so setMessage replaces any message it
                // carried before this post.
                CCXEvent event = CCXEvent.GeneralEvent.EVENT_ADD_GROUP_MANAGER_SUCCESS;
                event.setMessage(message);
                eventBus.post(event);
                // Finishes only on success; on error the screen stays open for another try.
                finish();
            }
        }, req);
    }

    public void gotoContact(View view) {
        try {
            Intent contactPickerIntent = new Intent(
                    Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            // Restricts the picker to phone entries so the result identifies a number; request
            // code 9 is matched in onActivityResult.
            contactPickerIntent.setType("vnd.android.cursor.dir/phone_v2");
            startActivityForResult(contactPickerIntent,
                    9);
        } catch (Exception e) {
            // Reached when no activity can handle the pick intent; a toast reports that contacts
            // are unsupported.
            ToastMaster.makeText(this, R.string.tips_no_support_contact, Toast.LENGTH_LONG, 1);
        }
    }

    /**
     * Holds the picker result between onActivityResult and fillPhoneFromContact; it is cleared
     * once a number is filled and kept when none is found.
     */
    private Intent resultData;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnData) {
        super.onActivityResult(requestCode, resultCode, returnData);
        // Other request codes and cancelled picks are ignored; a RuntimeException while reading
        // the contact is only printed.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            try {
                resultData = returnData;
                fillPhoneFromContact();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void fillPhoneFromContact() {
        String phone = CCXUtil.getPhoneNumber(this, resultData);
        // An empty number leads to the settings dialog instead of filling the input.
        if (TextUtils.isEmpty(phone)) {
            showPermissionDialog();
        } else {
            phoneInput.setText(phone);
            resultData = null;
        }
    }

    private void showPermissionDialog() {
        // MIUI devices get a different prompt and a different follow-up hint.
        boolean isMIUI = MIUIUtils.isMIUI();
        String text = isMIUI ? "晨光需要读取您的手机联系人完成该操作，是否前往系统设置允许晨光读取您的联系人" :
                "晨光需要读取您的手机通讯录完成该操作，是否前往系统设置允许晨光读取您的联系人？";
        new CCXDialog(this, v -> {
            // Calls settingPermissionActivity with request code 1000, then shows a hint toast
            // chosen by isMIUI.
            SystemSettingUtil.settingPermissionActivity(FindXYQV3Activity.this, 1000);
            if (isMIUI) {
                showTipsToastLong("点击'读取联系人'后选择'允许'");
            } else {
                showTipsToastLong("点击'权限'进入下一页,在下一页点击'通讯录'即可");
            }
        }, R.drawable.icon_text_go_ahead, text, false).show();
    }
}
