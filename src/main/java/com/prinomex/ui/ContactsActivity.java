/*
 * Shows the user's device contacts after the server has matched them, and lets the user open a
 * profile or invite a contact by text message. onViewsReady() sets the title, builds the list
 * adapter, and then starts loadContacts(). That method reads the contacts, sends them to the
 * server, and merges both results into the adapter. Click handlers read the data objects stored in
 * the clicked view's tag. An invitation first fetches the message text from the server and then
 * opens the SMS composer.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Fan;
import com.prinomex.bean.SMSRecommendRequest;
import com.prinomex.bean.UserContactsRequest;
import com.prinomex.bean.UserContactsResponse;
import com.prinomex.bean.UserInfo;
import com.prinomex.manager.ContactManager;
import com.prinomex.ui.adapter.XYQContactsAdapter;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_contact)
public class ContactsActivity extends BaseActivity {
    @Bean
    ContactManager contactManager;
    @ViewById
    RecyclerView recyclerView;

    /**
     * Created in setupRecyclerView() before loadContacts() runs, so the success callback always
     * has an adapter to fill.
     */
    XYQContactsAdapter adapter;

    private void setupRecyclerView() {
        adapter = new XYQContactsAdapter(this);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setBackgroundResource(R.drawable.v2_bg);
        // Padding of 8 density units converted to pixels; for example, a density of 2.0 gives 16
        // px on each side.
        int p = (int) (8 * CCXUtil.getDensity(this));
        recyclerView.setPadding(p, p, p, p);
    }

    /**
     * A two-stage load: read the device contacts, then have the server filter them. The progress
     * bar is dismissed when the second stage finishes or when either stage fails.
     */
    private void loadContacts() {
        progressBar.show();
        contactManager.readContacts(new IDataCallBack<ArrayList<UserContactsRequest.ContactsBean>>() {
            @Override
            public void onSuccess(final ArrayList<UserContactsRequest.ContactsBean> contacts) {
                UserContactsRequest request = new UserContactsRequest();
                // The request carries the raw contact list and the current user id, with Find set
                // to "X".
                request.Find = "X";
                request.Contacts = contacts;
                request.ID = UserUtil.getCurrentUserID();
                contactManager.submitContact(new IDataCallBack<UserContactsResponse>() {
                    @Override
                    public void onSuccess(UserContactsResponse filteredContacts) {
                        progressBar.dismiss();
                        // getUiData() merges the locally read contacts, kept from the first stage,
                        // with the server's filtered response before the adapter receives them.
                        adapter.addContacts(contactManager.getUiData(contacts, filteredContacts));
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        progressBar.dismiss();
                        // On failure the progress bar is always dismissed; a toast appears only
                        // when the server gave a non-empty message.
                        if (!TextUtils.isEmpty(errMsg)) {
                            showWarnToastLong(errMsg);
                        }
                    }
                }, request);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                progressBar.dismiss();
                if (!TextUtils.isEmpty(errMsg)) {
                    showWarnToastLong(errMsg);
                }
            }

        }, this);
    }

    @AfterViews
    void onViewsReady() {
        initCustomTitleBar("通讯录好友", true, -1, -1, -1, false);
        setupRecyclerView();
        loadContacts();
    }

    public void clickItem(View view) {
        MobclickAgent.onEvent(this, "event_target_click_user_info_from_contacts");
        // The clicked view's tag must hold a UserInfo; its ID and Name are passed to the profile
        // screen.
        UserInfo userinfo = (UserInfo) (view.getTag());
        XYQHomeActivity_.intent(this).userId(userinfo.ID).userName(userinfo.Name).start();
    }

    public void clickUserInfo(View view) {
        // Views whose tag is not a Fan are ignored, so no cast fails.
        if (view.getTag() instanceof Fan) {
            Fan user = (Fan) view.getTag();
            XYQHomeActivity_.intent(this).userId(user.ID).userName(user.Name).start();
        }
    }

    private void sendSms(String phone, String msg) {
        try {
            MobclickAgent.onEvent(this, "event_target_send_msg_from_contact");
            // The smsto URI addresses the phone number; "sms_body" fills in the message and
            // "exit_on_sent" is also set on the intent.
            Uri smsToUri = Uri.parse("smsto:" + phone);
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", msg);
            intent.putExtra("exit_on_sent", true);
            startActivity(intent);
        } catch (Exception e) {
            ToastMaster.makeText(this, R.string.tips_cannot_send_msg, Toast.LENGTH_LONG, 1);
        }
    }

    public void inviteByPhone(final String phone) {
        progressBar.show();
        // Asks the server for the invitation text for this number before composing, so the SMS
        // body is the returned Sms_content.
        contactManager.getUserInfoByPhone(new IDataCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo info) {
                progressBar.dismiss();
                sendSms(phone, info.Sms_content);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                progressBar.dismiss();
                if (!TextUtils.isEmpty(errMsg)) {
                    showTipsToastLong(errMsg);
                }
            }

        }, new SMSRecommendRequest(phone));
    }

    public void invite(View view) {
        MobclickAgent.onEvent(this, "event_target_click_invite_from_contacts");
        // The tag must be a UserContactsRequest.ContactsBean; only its Phone is used.
        UserContactsRequest.ContactsBean bean = (UserContactsRequest.ContactsBean) view.getTag();
        inviteByPhone(bean.Phone);
    }
}
