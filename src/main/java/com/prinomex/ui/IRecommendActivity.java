/*
 * Shows the current user's recommendation list and lets the user invite a phone contact by SMS or
 * claim a recommendation bounty. setupViews binds the fragment with id myRecommend and calls
 * loadRecommendations, which does the request on a background thread and hands the response to
 * onRecommendationLoaded on the UI thread. A picked contact arrives in onActivityResult and is
 * held in pendingRequestCode and pendingContactIntent, which handlePickedContact, onRestart and
 * the saved instance state all read. Under request code 9 the number goes to inviteByPhone, which
 * offers to follow an already registered user or else opens the SMS app with text from the server.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.RechargeResponse;
import com.prinomex.bean.Recommendation;
import com.prinomex.bean.RecommendedList;
import com.prinomex.bean.Response;
import com.prinomex.bean.SMSRecommendRequest;
import com.prinomex.bean.UserInfo;
import com.prinomex.ccxinterface.HandlerInterface;
import com.prinomex.manager.AppManager_;
import com.prinomex.manager.ContactManager;
import com.prinomex.manager.FunctionGuideManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.XYQManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.fragment.IRecommendFragment;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.MIUIUtils;
import com.prinomex.util.SystemSettingUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;
import android.widget.Toast;

@EActivity(R.layout.activity_i_recommend)
public class IRecommendActivity extends BaseActivity {

    /**
     * REST client; loadRecommendations sets its error handler and root URL before each request.
     */
    @RestService
    UserMethod userMethod;

    @Bean
    CCXRestErrorHandler restErrorHandler;
    @Bean
    ContactManager contactManager;
    @Bean
    XYQManager xyqManager;

    /**
     * Stays null until bindRecommendFragment runs in setupViews; onRecommendationLoaded and
     * getRecommBounty both dereference it.
     */
    private IRecommendFragment recommendFragment;

    /**
     * Shown when no phone number could be read from the picked contact. The tip text and the
     * follow-up toast depend on the MIUI check. Confirming opens the system permission settings
     * with request code 9, and onActivityResult receives the result under that code.
     */
    private void showContactPermissionDialog() {
        final boolean isMiui = MIUIUtils.isMIUI();
        String tip;
        if (isMiui) {
            tip = "寸草心需要读取您的手机联系人完成该操作，是否前往系统设置允许寸草心读取您的联系人";
        } else {
            tip = "寸草心需要读取您的手机通讯录完成该操作，是否前往系统设置允许寸草心读取您的联系人？";
        }
        new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转设置
                SystemSettingUtil.settingPermissionActivity(IRecommendActivity.this, 9);
                if (isMiui) {
                    showTipsToastLong("点击'读取联系人'后选择'允许'");
                } else {
                    showTipsToastLong("点击'权限'进入下一页,在下一页点击'通讯录'即可");
                }
            }
        }, R.drawable.icon_text_go_ahead, tip, false).show();
    }

    /**
     * Request code of the last accepted contact result, 9 or 100; handlePickedContact and
     * onRestart use it to decide whether an invite is sent.
     */
    private int pendingRequestCode;
    /**
     * Result Intent whose data URI points at the picked contact; while it is non-null a pick is
     * still waiting. It is saved and restored under the key "phoneIntent".
     */
    private Intent pendingContactIntent;

    /**
     * If no number can be read, the permission dialog is shown and the intent stays pending, so
     * onRestart can try again after the user returns from settings. With a number, code 9 invites
     * it and code 100 only clears the pending intent.
     */
    private void handlePickedContact() {
        String phone = CCXUtil.getPhoneNumber(this, pendingContactIntent);
        if (TextUtils.isEmpty(phone)) {
            showContactPermissionDialog();
        } else {
            if (pendingRequestCode == 9) {
                inviteByPhone(phone);
                pendingContactIntent = null;
            } else if (pendingRequestCode == 100) {

                pendingContactIntent = null;
            }
        }
    }

    /**
     * Returns true only when an intent is pending and querying its data URI gives a cursor with at
     * least one row; the cursor is closed on both paths. onRestart uses this to decide whether the
     * contact can be read yet.
     */
    private boolean hasPickedContactData() {
        if (null == pendingContactIntent) {
            return false;
        }
        Uri contactData = pendingContactIntent.getData();
        Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            if (null != cursor) {
                cursor.close();
            }
            return false;
        }
        cursor.close();

        return true;
    }

    private void bindRecommendFragment() {
        recommendFragment = (IRecommendFragment) getSupportFragmentManager().findFragmentById(R.id.myRecommend);
    }

    /**
     * Builds an "smsto:" URI for the number, with the prefilled body and exit_on_sent as extras.
     * If starting the activity throws, for example because no SMS app is installed, the user sees
     * a toast instead.
     */
    private void sendInviteSms(String phoneNumber, String prefilled) {
        try {
            MobclickAgent.onEvent(this, "event_target_send_msg_from_recommend");
            Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", prefilled);
            intent.putExtra("exit_on_sent", true);
            startActivity(intent);
        } catch (Exception e) {
            ToastMaster.makeText(this, R.string.tips_cannot_send_msg, Toast.LENGTH_LONG, 1);
        }
    }

    /**
     * IRecommendActivity_ runs this on a background executor. If AppManager has not submitted yet,
     * the request waits until the initAppName callback fires; otherwise it runs at once. Either
     * way the response goes to onRecommendationLoaded.
     */
    @Background
    public void loadRecommendations() {
        userMethod.setRestErrorHandler(restErrorHandler);
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_recommendation"));
        if (!AppManager_.getInstance_(this).hasSubmit()) {
            AppManager_.getInstance_(this).initAppName(new HandlerInterface() {
                @Override
                public void obtainMsg(Message msg) {
                    onRecommendationLoaded(userMethod.getRecommendation(UserUtil.getCurrentUserID(), CCXUtil.getDeviceId(IRecommendActivity.this)));
                }
            });
        } else {
            onRecommendationLoaded(userMethod.getRecommendation(UserUtil.getCurrentUserID(), CCXUtil.getDeviceId(this)));
        }
    }

    @UiThread
    void onRecommendationLoaded(Response<Recommendation> response) {
        progressBar.dismiss();
        if (null != response && response.Code == 0 && response.getData() != null) {
            Recommendation recommendation = response.getData();
            recommendFragment.onDataChanged(recommendation);
        } else if (null != response) {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    @AfterViews
    protected void setupViews() {
        progressBar.show();
        initCustomTitleBar("我推荐的人", true, -1, -1, -1, false);
        bindRecommendFragment();
        loadRecommendations();
    }

    /**
     * Asks ContactManager who owns the number. A registered user gets a dialog that opens
     * XYQHomeActivity for that user. Otherwise the contact-submit toggle is turned on and the SMS
     * app opens with the server's Sms_content. On error the message is toasted if it is non-empty.
     */
    public void inviteByPhone(final String phoneNumber) {
        progressBar.show();

        contactManager.getUserInfoByPhone(new IDataCallBack<UserInfo>() {
            @Override
            public void onSuccess(final UserInfo info) {
                progressBar.dismiss();

                if (info.hasRegister()) {
                    new CCXDialog(IRecommendActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            XYQHomeActivity_.intent(IRecommendActivity.this).userName(info.Name).userId(info.ID).start();
                        }
                    }, R.drawable.icon_text_go_ahead, "您选择的手机联系人已经是寸草心用户了，是否前往关注？", false).show();
                } else {
                    contactManager.toggleSubmitContact(true);
                    sendInviteSms(phoneNumber, info.Sms_content);
                }
            }

            @Override
            public void onError(int i, String s) {
                progressBar.dismiss();
                if (!TextUtils.isEmpty(s)) {
                    showTipsToastLong(s);
                }
            }
        }, new SMSRecommendRequest(phoneNumber));
    }

    @Override
    public void clickRight(View view) {
        if (view.getId() == R.id.btn1) {
            FunctionGuideManager_.getInstance_(this).toFunctionNews(this, "Recomm");
        } else {
            MobclickAgent.onEvent(this, "event_click_phone_fee");
            RechargeFareActivity_.intentBuilder(this).start();
        }
    }

    /**
     * The RecommendedList comes from the clicked view's tag, and its ID is posted. On success the
     * fragment marks the entry as collected first, and then a dialog shows Des if it is present.
     */
    public void getRecommBounty(View view) {
        final RecommendedList recommended = (RecommendedList) view.getTag();
        showProgressDialog();
        xyqManager.postRecommBounty(new IDataCallBack<RechargeResponse>() {
            @Override
            public void onSuccess(RechargeResponse rechargeResponse) {
                dismissProgressDialog();
                recommendFragment.markBountyGet(recommended);

                if (null != rechargeResponse) {
                    if (!TextUtils.isEmpty(rechargeResponse.Des)) {
                        new CCXDialog(IRecommendActivity.this, null, R.drawable.icon_text_known, rechargeResponse.Des, true).show();
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }
        }, recommended.ID);
    }

    /**
     * Opens the phone-number contact picker under request code 100; if no app can handle it, a
     * toast is shown instead.
     */
    public void gotoContact(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            showWarnToastLong("手机不支持此操作");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
                pendingRequestCode = requestCode;
                pendingContactIntent = data;
                handlePickedContact();

            } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                pendingRequestCode = requestCode;
                pendingContactIntent = data;
            }

            if (null != pendingContactIntent) {
                handlePickedContact();
            }

        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (hasPickedContactData()) {
            if (pendingRequestCode == 9) {
                showTipsToastLong("谢谢您对寸草心的信任，寸草心立即为您跳转到短信分享界面");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handlePickedContact();
                    }
                }, 3000);
            } else {
                handlePickedContact();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pendingContactIntent = savedInstanceState.getParcelable("phoneIntent");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("phoneIntent", pendingContactIntent);
    }
}
