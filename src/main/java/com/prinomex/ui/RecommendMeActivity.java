/*
 * Screen for entering a referrer. It loads the current recommendation in the background and passes
 * it to RefereeFragment, and it lets the user pick a phone contact to fill in or invite. Picking a
 * contact uses request code 100, and returning from system permission settings uses 9.
 * onActivityResult records that code and the returned intent in requestCode and phoneIntent.
 * handlePickedContact, called from onActivityResult and from onRestart, turns that intent into a
 * number and either fills the fragment (100) or invites the number (9), clearing phoneIntent once
 * used. inviteByPhone asks ContactManager whether the number is registered: a registered user gets
 * a dialog that opens their home page, anyone else gets an SMS invite.
 */
package com.prinomex.ui;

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
import com.prinomex.bean.Recommendation;
import com.prinomex.bean.Response;
import com.prinomex.bean.SMSRecommendRequest;
import com.prinomex.bean.UserInfo;
import com.prinomex.ccxinterface.HandlerInterface;
import com.prinomex.manager.AppManager;
import com.prinomex.manager.AppManager_;
import com.prinomex.manager.ContactManager;
import com.prinomex.manager.FunctionGuideManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.fragment.RefereeFragment;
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

@EActivity(R.layout.activity_recommend_me)
public class RecommendMeActivity extends BaseActivity {


    /**
     * The fragment is looked up by R.id.referee in initViews81, and both the recommendation
     * display and the contact-pick path write into it.
     */
    private RefereeFragment refereeFragment;

    /**
     * phoneIntent holds the last returned pick until a number is handled. requestCode records
     * whether it came from request 9 or 100 and chooses the branch in handlePickedContact.
     */
    private Intent phoneIntent;
    private int requestCode;

    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;

    @Bean
    ContactManager contactManager;


    @AfterViews
    protected void initViews81() {
        // The progress bar shown here is dismissed in showRecommendation, which runs for both a
        // successful and a failed load.
        progressBar.show();
        initCustomTitleBar(
                "填写推荐人", true,
                -1, -1, -1, false);

        // The fragment is looked up before the load starts so showRecommendation has a target for
        // the data.
        findRefereeFragment();
        loadRecommendation();
    }


    //找到推荐人填写页面
    private void findRefereeFragment() {
        refereeFragment = ((RefereeFragment) getSupportFragmentManager().findFragmentById(R.id.referee));
    }

    @Background
    public void loadRecommendation() {

        AppManager appManager = AppManager_.getInstance_(RecommendMeActivity.this);
        // The error handler and root URL are set on the shared userMethod before each request. The
        // URL comes from the "Get_recommendation" setting key.
        userMethod.setRestErrorHandler(restErrorHandler);
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_recommendation"));
        // When hasSubmit is false, initAppName is run first and the request is made from its
        // callback. Otherwise the request runs directly on this background thread.
        if (!appManager.hasSubmit()) {
            AppManager_.getInstance_(this).initAppName(new HandlerInterface() {
                @Override
                public void obtainMsg(Message msg) {
                    Response<Recommendation> resp = userMethod.getRecommendation(UserUtil.getCurrentUserID(), CCXUtil.getDeviceId(RecommendMeActivity.this));
                    // showRecommendation is marked @UiThread, so it can be called from this worker
                    // thread or from the callback.
                    showRecommendation(resp);
                }
            });
        } else {
            Response<Recommendation> resp = userMethod.getRecommendation(UserUtil.getCurrentUserID(), CCXUtil.getDeviceId(this));
            showRecommendation(resp);
        }
    }

    @UiThread
    void showRecommendation(Response<Recommendation> resp) {
        progressBar.dismiss();
        // Data reaches the fragment only when Code is 0 and the data is non-null. Any other
        // non-null response, including Code 0 with null data, goes to ExceptionUtil. A null
        // response only dismisses the progress bar.
        if (null != resp && resp.Code == 0 && resp.getData() != null) {
            Recommendation recommendation = resp.getData();
            refereeFragment.onDataChanged(recommendation);
        } else if (null != resp) {
            ExceptionUtil.handleExceptionCode(resp);
        }
    }


    /**
     * Shows progress and asks ContactManager about the number wrapped in an SMSRecommendRequest.
     * Both callbacks dismiss the progress bar.
     */
    public void inviteByPhone(final String phone) {
        progressBar.show();
        contactManager.getUserInfoByPhone(new IDataCallBack<UserInfo>() {
                                              @Override
                                              public void onSuccess(final UserInfo info) {
                                                  progressBar.dismiss();
                                                  // For a registered number the dialog's click opens
                                                  // XYQHomeActivity_ with the user's name and ID. For
                                                  // any other number, contact submission is switched
                                                  // on and an SMS is composed with the server-supplied
                                                  // Sms_content.
                                                  if (info.hasRegister()) {
                                                      CCXDialog ccxDialog = new CCXDialog(RecommendMeActivity.this,
                                                              new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View v) {
                                                                      XYQHomeActivity_
                                                                              .intent(RecommendMeActivity.this)
                                                                              .userName(info.Name)
                                                                              .userId(info.ID)
                                                                              .start();
                                                                  }
                                                              },
                                                              R.drawable.icon_text_go_ahead,
                                                              "您选择的手机联系人已经是寸草心用户了，是否前往关注？",
                                                              false);
                                                      ccxDialog.show();
                                                  } else {
                                                      contactManager.toggleSubmitContact(true);
                                                      sendSmsInvite(phone, info.Sms_content);
                                                  }
                                              }

                                              @Override
                                              public void onError(int i, String s) {
                                                  progressBar.dismiss();
                                                  // Only a non-empty error message is shown; the error
                                                  // code is not used.
                                                  if (!TextUtils.isEmpty(s)) {
                                                      showTipsToastLong(s);
                                                  }
                                              }
                                          },
                new SMSRecommendRequest(phone));
    }



    @Override
    public void clickRight(View v) {
        // Only the btn1 button is handled; clicks from any other view are ignored.
        if (v.getId() == R.id.btn1) {

            FunctionGuideManager_.getInstance_(this).toFunctionNews(RecommendMeActivity.this, "Recomm");

        }
    }



    /**
     * 调用手机通讯录，选取联系人
     */
    public void gotoContact(View target) {
        try {
            // The picker is narrowed to the phone content type so it returns a phone row. Request
            // code 100 matches the branch in onActivityResult. If the device cannot start the
            // picker, the exception becomes a warning toast.
            Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            contactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(contactIntent, 100);
        } catch (Exception e) {
            showWarnToastLong("手机不支持此操作");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // 9：从系统权限设置返回；100：从通讯录选取联系人返回
            if (requestCode == 9 && resultCode == RESULT_OK) {
                // The field is assigned through this. because the parameter of the same name
                // shadows it.
                this.requestCode = requestCode;
                phoneIntent = data;
                handlePickedContact();
            } else if (requestCode == 100 && resultCode == RESULT_OK) {
                this.requestCode = requestCode;
                phoneIntent = data;
            }
            // This check also runs when the result was cancelled or carried another code, so an
            // intent kept from an earlier pick is retried. On request 9, when the first call
            // cleared phoneIntent, this second call is skipped. When no number was found, it runs
            // again.
            if (phoneIntent!=null ){
                handlePickedContact();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // On each restart a pending pick is retried only while its URI still returns at least one
        // row. For request 9 a toast is shown and handling is delayed by 3000 ms; other codes are
        // handled at once.
        if (hasPickedContact()) {
            if (this.requestCode==9){
                showTipsToastLong("谢谢您对寸草心的信任，寸草心立即为您跳转到短信分享界面");
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        handlePickedContact();
                    }
                }, 3000);
            }else {
                handlePickedContact();
            }
        }


    }


    private void handlePickedContact() {
        // An empty number always leads to the permission dialog, whatever requestCode holds.
        // phoneIntent is cleared only after a number is used, so a failed read stays pending for a
        // later retry.
        String phoneNumber = CCXUtil.getPhoneNumber(RecommendMeActivity.this,
                phoneIntent);
        if (TextUtils.isEmpty(phoneNumber)) {
            showContactPermissionDialog();
        } else if (requestCode == 9) {
            inviteByPhone(phoneNumber);
            phoneIntent=null;
        } else if (requestCode == 100) {
            refereeFragment.setPhoneText(phoneNumber);
            phoneIntent=null;
        }

    }

    private void showContactPermissionDialog() {

        // Only the dialog text and the follow-up toast depend on whether the system is MIUI; the
        // action is the same.
        boolean isMiui=MIUIUtils.isMIUI();
        String message;
                if (isMiui){
                    message="寸草心需要读取您的手机联系人完成该操作，是否前往系统设置允许寸草心读取您的联系人";
                }else {
                    message="寸草心需要读取您的手机通讯录完成该操作，是否前往系统设置允许寸草心读取您的联系人？";
                }

        CCXDialog ccxDialog = new CCXDialog(RecommendMeActivity.this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 9 must match the branch in onActivityResult that treats the
                        // return from settings as a pick to handle.
                        SystemSettingUtil.settingPermissionActivity(RecommendMeActivity.this, 9);

                        if (isMiui){
                            showTipsToastLong("点击'读取联系人'后选择'允许'");
                        }else {
                            showTipsToastLong("点击'权限'进入下一页,在下一页点击'通讯录'即可");
                        }

                    }
                },
                R.drawable.icon_text_go_ahead,
                message
                ,
                false);
        ccxDialog.show();
    }


    /**
     * 判断用户是否选择了一个人
     *
     * @return true：成功 false：失败
     */
    private boolean hasPickedContact() {
        // Returns true only when a query on the picked URI yields at least one row. The cursor is
        // closed on every path where one was opened.
        if (phoneIntent == null) {
            return false;
        }
        Uri uri = phoneIntent.getData();
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
        cursor.close();
        return true;
    }


    private void sendSmsInvite(String phone, String msg) {
        try{
            // The analytics event is recorded before the SMS intent is started, so it is counted
            // even if the start then fails.
            MobclickAgent.onEvent(this, "event_target_send_msg_from_recommend");
            Uri smsToUri = Uri.parse("smsto:" + phone);
            // ACTION_SENDTO with an smsto: URI sends the intent to an SMS app addressed to the
            // number, and sms_body prefills the text. If no app can take it, the catch shows a tip
            // toast.
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", msg);
            intent.putExtra("exit_on_sent", true);
            startActivity(intent);
        }catch(Exception ex){
            ToastMaster.makeText(this, R.string.tips_cannot_send_msg, Toast.LENGTH_LONG, 1);
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Intent is Parcelable, so a pending pick survives recreation of the activity and is read
        // back in onRestoreInstanceState.
        outState.putParcelable("phoneIntent", phoneIntent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getParcelable returns null when the key is absent, which leaves no pick pending.
        phoneIntent = savedInstanceState.getParcelable("phoneIntent");

    }

}
