/*
 * Lets the user pick a phone contact, look up its number, and then either follow an existing user
 * or invite the contact by SMS. gotoContact opens the picker with request code 9, onActivityResult
 * keeps the returned intent in contactIntent, and onContactPicked reads the number from it. If the
 * number is empty, a dialog points to system permission settings and contactIntent is kept, so
 * onRestart can check the contact again and retry after 3000 ms. Lookup replies pass through
 * ContactLookupCallback and SmsContentCallback and end in sendSmsToContact.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.manager.ContactManager;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.MIUIUtils;
import com.prinomex.util.SystemSettingUtil;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_more_fans_des)
public class MoreFansDesActivity extends BaseActivity {

    @ViewById
    Button nextButton;

    @Bean
    ContactManager contactManager;

    @AfterViews
    void setupTitle() {
        initCustomTitleBar("获取更多粉丝", true,-1,-1,-1,false);
    }

    public void findUserByPhone(String phone) {
        progressBar.show();
        contactManager.findXY(new ContactLookupCallback(this, phone), phone);
    }

    /**
     * Request code 9 ties the pick to the check in onActivityResult; if no app can handle the pick
     * intent, the exception is caught and a toast is shown instead.
     */
    public void gotoContact(View v) {
        MobclickAgent.onEvent(this, "event_target_click_go_to_contact_from_more_fans");

        try {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, 9);
        } catch (Exception e) {
            ToastMaster.makeText(this, R.string.tips_no_support_contact, Toast.LENGTH_LONG, 1);
        }
    }

    /**
     * Holds the picked contact's result intent between the pick and the lookup, so onRestart can
     * retry; it is cleared once a number was found.
     */
    private Intent contactIntent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9 && resultCode == RESULT_OK) {
            try {
                contactIntent = data;
                onContactPicked();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void showContactPermissionDialog() {
        final boolean miuiFlag = MIUIUtils.isMIUI();
        String content = miuiFlag ? "寸草心需要读取您的手机联系人完成该操作，是否前往系统设置允许寸草心读取您的联系人" : "寸草心需要读取您的手机通讯录完成该操作，是否前往系统设置允许寸草心读取您的联系人？";
        new CCXDialog(MoreFansDesActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemSettingUtil.settingPermissionActivity(MoreFansDesActivity.this, 1000);
                if (miuiFlag) {
                    showTipsToastLong("点击'读取联系人'后选择'允许'");
                } else {
                    showTipsToastLong("点击'权限'进入下一页,在下一页点击'通讯录'即可");
                }
            }
        }, R.drawable.icon_text_go_ahead, content, false).show();
    }

    /**
     * An empty number is treated as missing read permission: the settings dialog is shown and
     * contactIntent stays set for the retry in onRestart.
     */
    private void onContactPicked() {
        String number = CCXUtil.getPhoneNumber(this, contactIntent);
        if (TextUtils.isEmpty(number)) {
            showContactPermissionDialog();
        } else {
            findUserByPhone(number);
            contactIntent = null;
        }
    }

    /**
     * Returns true only if contactIntent exists and a query on its data URI returns at least one
     * row; every cursor that is opened is closed on both paths.
     */
    private boolean hasContactData() {
        if (contactIntent == null) {
            return false;
        }

        Cursor cursor = getContentResolver().query(contactIntent.getData(), null, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }

        cursor.close();
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // After a successful lookup contactIntent is null, so coming back from the SMS app does
        // not start the flow again.
        if (hasContactData()) {
            showTipsToastLong("谢谢您对寸草心的信任，寸草心立即为您跳转到短信分享界面");
            // Retries onContactPicked 3000 ms later on the main thread through nextButton's
            // message queue.
            nextButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onContactPicked();
                }
            }, 3000);
        }
    }

    /**
     * Opens a compose screen addressed by an smsto: URI with desc as the sms_body text; if no
     * activity can take the intent, the exception is caught and a toast is shown.
     */
    final void sendSmsToContact(String phone, String desc) {
        try {
            MobclickAgent.onEvent(this, "event_target_send_msg_from_more_fans");

            Uri smsUri = Uri.parse("smsto:" + phone);
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
            smsIntent.putExtra("sms_body", desc);
            smsIntent.putExtra("exit_on_sent", true);
            startActivity(smsIntent);
        } catch (Exception e) {
            ToastMaster.makeText(this, R.string.tips_cannot_send_msg, Toast.LENGTH_LONG, 1);
        }
    }
}
