/*
 * Screen for recommending the app to friends. After the views are bound, it shows a progress bar,
 * finds the referee and my-recommend fragments, and loads recommendation data in the background,
 * then hands the data to both fragments on the UI thread. A contact result under request code 9 or
 * 100 is kept in phoneIntent together with pendingRequestCode. Code 9 leads to recommendByPhone,
 * which either offers to follow an existing user or opens the SMS composer. Code 100 only fills
 * the referee fragment's phone field. phoneIntent is saved with the instance state and rechecked
 * in onRestart.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.RechargeResponse;
import com.prinomex.bean.Recommendation;
import com.prinomex.bean.RecommendedList;
import com.prinomex.bean.Response;
import com.prinomex.bean.SMSRecommendRequest;
import com.prinomex.bean.UserInfo;
import com.prinomex.manager.ContactManager;
import com.prinomex.manager.FunctionGuideManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.XYQManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.fragment.MyRecommendFragment;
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

@EActivity(R.layout.activity_recommend)
public class RecommendActivity extends BaseActivity {
	@RestService
	UserMethod userMethod;
	@Bean
	CCXRestErrorHandler restErrorHandler;
	@Bean
	ContactManager contactManager;
	@Bean
	XYQManager xyqManager;
	private RefereeFragment refereeFragment;
	private MyRecommendFragment myRecommendFragment;
	/**
	 * Request code of the last accepted contact result (9 or 100), which decides what
	 * handleContactResult does with the number. It starts at 0, and at 0 handleContactResult does
	 * nothing beyond the empty-number check.
	 */
	private int pendingRequestCode;
	/**
	 * Contact result still waiting to be handled; it is set to null once the number is used.
	 */
	private Intent phoneIntent;

	/**
	 * 显示获取联系人权限设置的弹框
	 */
	private void showContactPermissionDialog() {
		// Only the wording of the message and of the follow-up toast depends on this check; both
		// branches open the same settings screen.
		final boolean isMiui = MIUIUtils.isMIUI();
		String msg = "寸草心需要读取您的手机联系人完成该操作，是否前往系统设置允许寸草心读取您的联系人";
		if (!isMiui) {
			msg = "寸草心需要读取您的手机通讯录完成该操作，是否前往系统设置允许寸草心读取您的联系人？";
		}
		new CCXDialog(RecommendActivity.this, new OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemSettingUtil.settingPermissionActivity(RecommendActivity.this, 9);
				if (isMiui) {
					showTipsToastLong("点击'读取联系人'后选择'允许'");
				} else {
					showTipsToastLong("点击'权限'进入下一页,在下一页点击'通讯录'即可");
				}
			}
		}, R.drawable.icon_text_go_ahead, msg, false).show();
	}

	/**
	 * 处理获取联系人数据信息
	 */
	private void handleContactResult() {
		// An empty number is treated as missing contacts access, so the user is sent towards
		// system settings instead.
		String phone = CCXUtil.getPhoneNumber(this, phoneIntent);
		if (TextUtils.isEmpty(phone)) {
			// phoneIntent stays set on this path, so the next onRestart tries the same contact
			// again once the user comes back.
			showContactPermissionDialog();
		} else {
			// phoneIntent is cleared only for codes 9 and 100; with any other code it stays
			// pending.
			if (pendingRequestCode == 9) {
				recommendByPhone(phone);
				phoneIntent = null;
			} else if (pendingRequestCode == 100) {
				refereeFragment.setPhoneText(phone);
				phoneIntent = null;
			}
		}
	}

	/**
	 * 是否获取到联系人数据
	 *
	 * @return true 是
	 */
	private boolean hasContactData() {
		// True only while a result is pending and its URI still returns at least one row; the
		// cursor is closed on both paths.
		if (phoneIntent == null) {
			return false;
		}
		Cursor cursor = getContentResolver().query(phoneIntent.getData(), null, null, null, null);
		if (cursor != null && cursor.getCount() != 0) {
			cursor.close();
			return true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return false;
	}

	private void findFragments() {
		refereeFragment = (RefereeFragment) getSupportFragmentManager().findFragmentById(R.id.referee);
		myRecommendFragment = (MyRecommendFragment) getSupportFragmentManager().findFragmentById(R.id.myRecommend);
	}

	/**
	 * 发送短信
	 *
	 * @param number  手机号
	 * @param content 短信内容
	 */
	private void sendSms(String number, String content) {
		try {
			// The event is recorded before the composer opens, so attempts are counted even when
			// startActivity fails.
			MobclickAgent.onEvent(this, "event_target_send_msg_from_recommend");
			// Example: number 12345 gives the URI smsto:12345, which addresses the composer to
			// that number, with sms_body as the prefilled text.
			Uri uri = Uri.parse("smsto:" + number);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra("sms_body", content);
			intent.putExtra("exit_on_sent", true);
			startActivity(intent);
		} catch (Exception e) {
			ToastMaster.makeText(this, R.string.tips_cannot_send_msg, Toast.LENGTH_LONG, 1);
		}
	}

	@Background
	public void loadRecommendation() {
		// Runs off the UI thread and sends the current user ID and device ID; the result goes to
		// showRecommendation, which switches back to the UI thread.
		userMethod.setRestErrorHandler(restErrorHandler);
		userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_recommendation"));
		showRecommendation(userMethod.getRecommendation(UserUtil.getCurrentUserID(), CCXUtil.getDeviceId(RecommendActivity.this)));
	}

	@UiThread
	void showRecommendation(Response<Recommendation> response) {
		// The progress bar is hidden on every outcome. A null response does only that. A response
		// with a non-zero Code or no data goes to the shared handler. On success, both fragments
		// get the same object.
		progressBar.dismiss();
		if (response != null && response.Code == 0 && response.getData() != null) {
			Recommendation recommendation = response.getData();
			refereeFragment.onDataChanged(recommendation);
			myRecommendFragment.onDataChanged(recommendation);
		} else if (response != null) {
			ExceptionUtil.handleExceptionCode(response);
		}
	}

	@AfterViews
	protected void initRecommendViews() {
		// findFragments must run before loadRecommendation, because showRecommendation calls into
		// both fragment fields.
		progressBar.show();
		initCustomTitleBar(getString(R.string.setting_recommend_friend), true, R.drawable.action_recommend_des, -1, -1, false);
		findFragments();
		loadRecommendation();
	}

	/**
	 * 根据手机号码异步请求用户相关信息
	 *
	 * @param phone 手机号码
	 */
	public void recommendByPhone(final String phone) {
		// The progress bar is hidden in both callbacks. A registered user gets a dialog that opens
		// that user's home screen. Otherwise contact submission is switched on and the composer
		// opens with the text from the server. Errors without a message show nothing more.
		progressBar.show();
		contactManager.getUserInfoByPhone(new IDataCallBack<UserInfo>() {
			@Override
			public void onSuccess(final UserInfo info) {
				progressBar.dismiss();
				if (info.hasRegister()) {
					new CCXDialog(RecommendActivity.this, new OnClickListener() {
						@Override
						public void onClick(View v) {
							XYQHomeActivity_.intent(RecommendActivity.this).userName(info.Name).userId(info.ID).start();
						}
					}, R.drawable.icon_text_go_ahead, "您选择的手机联系人已经是寸草心用户了，是否前往关注？", false).show();
				} else {
					contactManager.toggleSubmitContact(true);
					sendSms(phone, info.Sms_content);
				}
			}

			@Override
			public void onError(int i, String s) {
				progressBar.dismiss();
				if (!TextUtils.isEmpty(s)) {
					showTipsToastLong(s);
				}
			}
		}, new SMSRecommendRequest(phone));
	}

	@Override
	public void clickRight(View v) {
		FunctionGuideManager_.getInstance_(this).toFunctionNews(this, "Recomm");
	}

	public void getRecommBounty(final View v) {
		// The clicked view must carry a RecommendedList as its tag; its ID is what the bounty
		// request sends.
		final RecommendedList recommendation = (RecommendedList) v.getTag();
		showProgressDialog();
		xyqManager.postRecommBounty(new IDataCallBack<RechargeResponse>() {
			@Override
			public void onSuccess(RechargeResponse recommBounty) {
				dismissProgressDialog();
				// The dialog is optional, but on every success the fragment is told that the
				// bounty was collected, even when the response is null.
				if (recommBounty != null && !TextUtils.isEmpty(recommBounty.Des)) {
					new CCXDialog(RecommendActivity.this, null, R.drawable.icon_text_known, recommBounty.Des, true).show();
				}
				myRecommendFragment.onBountyGet(recommendation);
			}

			@Override
			public void onError(int i, String s) {
				dismissProgressDialog();
				if (!TextUtils.isEmpty(s)) {
					showWarnToastLong(s);
				}
			}
		}, recommendation.ID);
	}

	/**
	 * 进入通讯录
	 */
	public void gotoContact(View v) {
		try {
			// The picked number comes back to onActivityResult under code 100.
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			intent.setType("vnd.android.cursor.dir/phone_v2");
			startActivityForResult(intent, 100);
		} catch (Exception e) {
			// When no picker can be started, the exception ends in a warning toast.
			showWarnToastLong("手机不支持此操作");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// For code 9, handleContactResult runs once here and the method returns, so a
			// phoneIntent still set is not handled again below.
			if (requestCode == 9 && resultCode == RESULT_OK) {
				pendingRequestCode = requestCode;
				phoneIntent = data;
				handleContactResult();
				return;
			} else if (requestCode == 100 && resultCode == RESULT_OK) {
				// Code 100 only stores the result, and handling falls through to the check below.
				pendingRequestCode = requestCode;
				phoneIntent = data;
			}
			// Also reached for other or cancelled results while an earlier contact is still
			// pending, which is then handled now.
			if (phoneIntent != null) {
				handleContactResult();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to the screen retries a pending contact. For code 9 a thank-you toast shows
		// first and the SMS step starts 3000 ms later; other codes are handled at once.
		if (hasContactData()) {
			if (pendingRequestCode == 9) {
				showTipsToastLong("谢谢您对寸草心的信任，寸草心立即为您跳转到短信分享界面");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						handleContactResult();
					}
				}, 3000);
			} else {
				handleContactResult();
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Only phoneIntent is carried over; in a new instance pendingRequestCode starts again at
		// 0.
		phoneIntent = savedInstanceState.getParcelable("phoneIntent");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("phoneIntent", phoneIntent);
	}
}
