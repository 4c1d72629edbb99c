/*
 * Runs the first-launch guide: it records that the guide was entered, builds a ViewPager whose
 * last page holds the start, login and phone-entry buttons, and then either forwards to
 * AppIntroActivity_ or starts device registration. A Handler drives paging with message 3, which
 * advances one page, and message 4, which leaves the guide. updatePageIndicator schedules these
 * messages, and skip and onDestroy cancel them. Registration runs in registerInBackground and its
 * response is handled on the UI thread in onRegisterResponse. On success it stores a new User and
 * opens the main screen. The fields userType, channel, viewPager and pageHandler are assigned
 * during onViewsReady and are read by everything after it.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.base.DeviceUserBean;
import com.prinomex.bean.Response;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.AppManager_;
import com.prinomex.manager.ClientLogManager_;
import com.prinomex.manager.FunctionGuideManager_;
import com.prinomex.manager.ListAdManager;
import com.prinomex.manager.ReLoginManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.UserLogManager_;
import com.prinomex.push.PushDispatcher;
import com.prinomex.ui.adapter.ViewPageAdeapter;
import com.prinomex.ui.custom.InputPhoneNoDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The userType extra must be non-null, because equals is called on it in several branches.
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility", "NewApi" })
@EActivity(R.layout.activity_guide)
public class GuideActivity extends BaseActivity implements View.OnClickListener {

	@Bean DeviceUserBean registerManager;

	// These are read from the launch intent's extras; needPhone only matters for whether a
	// successful registration asks for phone validation.
	@Extra String registerName, needPhone, userType;
	private ViewPageAdeapter guideAdapter;
	private ArrayList<View> guidePages;



	private ViewPager viewPager;
	private InputPhoneNoDialog phoneDialog;
	private ImageView firstIndicator, secondIndicator, thirdIndicator;
	private Handler pageHandler;
	private View radioGroup;
	private String channel;
	// Monitor held only around onKeyDown.
	private final byte[] lock = new byte[0];
	@ViewById View guideLayout;
	@ViewById View skipView;

	// These stay false when the launch intent does not carry the matching extras.
	@Extra boolean isNewDevice = false, showNewGuide = false;

	// Auto-paging delays in milliseconds; initGuidePages overwrites them to 4000 and 3500 when
	// showNewGuide is set, or 3000 and 2500 otherwise.
	private int firstPageDelay = 3000;
	private int secondPageDelay  = 2500;

	// Each call inflates a fresh page, so the returned view can be handed to the adapter exactly
	// once.
	private LinearLayout createGuidePage(int imageRes) {
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_guide, null);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		image.setImageResource(imageRes);
		return view;
	}

	// 显示页面选择按钮组
	private void showGuideGroup() {
		// Only the tt flow reveals the button group, and it does so with the login button hidden.
		if (isTtFlow()) {
			this.radioGroup.setVisibility(View.VISIBLE);
			radioGroup.findViewById(R.id.to_login).setVisibility(View.GONE);
		}
	}

	// 引导页滚动监听器
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Re-syncs the indicator dots and restarts the page timers for the newly selected page.
		 */
		public void onPageSelected(int position) {
			updatePageIndicator(position);
		}

		public void onPageScrolled(int position, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {
		}

	}

	// 始终跳过滑动引导页
	private boolean shouldSkipGuide() {
		return true;
	}

	// 设置引导页面
	private void setupViewPager() {
		viewPager.setAdapter(guideAdapter);

		// A touch down cancels pending messages 3 and 4 so auto-paging does not fight the finger.
		// Release or cancel reschedules them through updatePageIndicator. Returning false leaves
		// the touch for the ViewPager to handle.
		if (!shouldSkipGuide()) {
			viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
			viewPager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (pageHandler == null)
						return false;

					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN: {
							pageHandler.removeMessages(3);
							pageHandler.removeMessages(4);
							break;
						}
						case MotionEvent.ACTION_CANCEL:
						case MotionEvent.ACTION_UP: {
							updatePageIndicator(viewPager.getCurrentItem());
							break;
						}
					}

					return false;
				}
			});
		}

	}

	private boolean isTtFlow() {
		// Example: userType "T", channel "tt01" and isNewDevice true gives true. channel is read
		// only when isLikeTtEnabled is false, and it must already be assigned by initGuidePages by
		// then.
		return isLikeTtEnabled() || (userType.equals("T") && channel.startsWith("tt") && isNewDevice);
	}

	private boolean isLikeTtEnabled() {
		// Needs both a non-empty "Like_tt" system setting and a new device.
		String likeTt = SystemSettingManager.getUrlByKey("Like_tt");
		return !TextUtils.isEmpty(likeTt) && isNewDevice;
	}


	// 初始化引导页面
	private void initGuidePages() {
		// The last page is always added to the pager, so the adapter never has fewer than one
		// page.
		View guide4View = LayoutInflater.from(this).inflate(R.layout.guide_view04, null);
		radioGroup = guide4View.findViewById(R.id.radioGroup);
		ImageView guide4Image = (ImageView) guide4View.findViewById(R.id.image);
		ImageButton startBtn = (ImageButton) guide4View.findViewById(R.id.start);
		ImageButton toLoginButton = (ImageButton) guide4View.findViewById(R.id.to_login);
		final ImageButton showInputDialog = (ImageButton) guide4View.findViewById(R.id.showInputDialog);
		startBtn.setOnClickListener(this);
		toLoginButton.setOnClickListener(this);

		startBtn.setAlpha(0.8f);
		toLoginButton.setAlpha(0.8f);
		showInputDialog.setAlpha(0.8f);

		// Lower-cased, so the "old" comparison and the "tt" prefix test ignore case.
		channel = CCXUtil.getChannel(this).toLowerCase();
		radioGroup.setVisibility(View.GONE);

		// The phone-entry button appears for users whose type is not "F", on the "old" channel,
		// who have no OLD_USER_HAS_LOGINED flag. The tt flow hides it again below.
		if ((!userType.equals("F") && channel.equals("old") && TextUtils.isEmpty(CCXUtil.getPara(
					"OLD_USER_HAS_LOGINED", this)))) {
			showInputDialog.setVisibility(View.VISIBLE);
			showInputDialog.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showPhoneDialog();
				}
			});
		}

		if(isTtFlow()) {
			showInputDialog.setVisibility(View.GONE);
		}

		firstPageDelay = showNewGuide ? 4000 : 3000;
		secondPageDelay = showNewGuide ? 3500 : 2500;
		int imgRes = showNewGuide ? R.drawable.t_g_2 : R.drawable.splash_target_two;
		LinearLayout guide1 = createGuidePage(R.drawable.guide_only_one);
		LinearLayout guide2 = createGuidePage(imgRes);

		guide4Image.setImageResource(R.drawable.guide_only_one);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		guidePages = new ArrayList<View>();
		// 引导页面加入ViewPager
		if (!shouldSkipGuide()) {
			guidePages.add(guide1);
			guidePages.add(guide2);
		} else {
			guideLayout.setVisibility(View.INVISIBLE);
			skipView.setVisibility(View.INVISIBLE);
		}
		guidePages.add(guide4View);

		guideAdapter = new ViewPageAdeapter(guidePages);
		firstIndicator = (ImageView) findViewById(R.id.page0);
		secondIndicator = (ImageView) findViewById(R.id.page1);

		thirdIndicator = (ImageView) findViewById(R.id.page2);

		// Runs after the adapter and indicators exist. It may finish the activity, and
		// setupViewPager still runs afterwards in onViewsReady.
		proceedFromGuide();
	}

	// 如果有网络：开始流程一，自动注册，或者显示手机验证框
	// 如果没有网络：提示无网络
	private void startGuideFlow() {
		// Without a network, the user only gets a toast, plus the button group in the tt flow, so
		// they can retry with the start button.
		if (!CCXUtil.isNetworkAvailable(this)) {
			ToastMaster.makeText(this, R.string.tips_no_network, Toast.LENGTH_LONG, 1);
			if(isTtFlow()) {
				showGuideGroup();
			}
			return;
		}

		// An "old"-channel user of type "T" who has not logged in must enter a phone number first;
		// everyone else registers directly.
		if (CCXUtil.getChannel(this).toLowerCase().equals("old") && TextUtils.isEmpty("") &&
			userType.equals("T") && TextUtils.isEmpty(CCXUtil.getPara("OLD_USER_HAS_LOGINED", this))) {
			showPhoneDialog();
		} else {
			showRegisterProgress();
		}
	}

	// 非tt流程或已有注册名时进入介绍页，否则开始注册流程
	private void proceedFromGuide() {
		// A known register name, or any non-tt flow, goes to the intro page with that name, which
		// is null when no extra was given, and closes this screen.
		if (!isTtFlow() || !TextUtils.isEmpty(registerName)) {
			AppIntroActivity_.intentBuilder(this).name(registerName).start();
			finish();
		} else {
			startGuideFlow();
		}
	}

	// 显示注册加载框
	private void showRegisterProgress() {
		// The dialog cannot be dismissed by an outside touch, so it stays until onRegisterResponse
		// or onNetworkUnavailable cancels it.
		progressBar.show();
		progressBar.setCanceledOnTouchOutside(false);
		progressBar.setText(R.string.tips_register);
		registerInBackground();
	}

	// 滑动引导页时候,更新页面提示指针
	private void updatePageIndicator(int pageIndex) {
		// Pending messages are cleared first, so only one timer is ever queued. On the last page,
		// message 4 leaves the guide: for example, with showNewGuide false in the tt flow,
		// proceedFromGuide runs after 2500 ms. Pages 0 and 1 queue message 3 after firstPageDelay.
		// Case 0 falls into default, which only breaks.
		pageHandler.removeMessages(3);
		pageHandler.removeMessages(4);
		switch (pageIndex) {
			case 2:
				if (userType.equals("T")) {
					if(CCXUtil.getChannel(this).toLowerCase().equals("old") &&
						TextUtils.isEmpty(CCXUtil.getPara("OLD_USER_HAS_LOGINED", this))) {
						showPhoneDialog();
					}
				}

				thirdIndicator.setImageDrawable(getResources()
					.getDrawable(R.drawable.page_indicator_focused));
				secondIndicator.setImageDrawable(getResources().getDrawable(
					R.drawable.page_indicator_unfocused));

				pageHandler.sendEmptyMessageDelayed(4, isTtFlow()?
					secondPageDelay: firstPageDelay);
				break;
			case 1:
				secondIndicator.setImageDrawable(getResources().getDrawable(
					R.drawable.page_indicator_focused));
				firstIndicator.setImageDrawable(getResources().getDrawable(
					R.drawable.page_indicator_unfocused));
				thirdIndicator.setImageDrawable(getResources().getDrawable(
					R.drawable.page_indicator_unfocused));
				pageHandler.sendEmptyMessageDelayed(3, firstPageDelay);
				break;
			case 0:
				firstIndicator.setImageDrawable(getResources().getDrawable(
					R.drawable.page_indicator_focused));
				secondIndicator.setImageDrawable(getResources().getDrawable(
					R.drawable.page_indicator_unfocused));
				pageHandler.sendEmptyMessageDelayed(3, firstPageDelay);
			default:
				break;
		}

	}

	// 显示手机号弹出框(流程四)
	private void showPhoneDialog() {
		// Prevents stacking dialogs; otherwise a new dialog replaces the reference that
		// registerInBackground reads the phone number from.
		if (phoneDialog!= null && phoneDialog.isShowing()) {
			return;
		}

		// The activity is passed as the click listener, so the dialog's yes and cancel buttons
		// arrive in onClick.
		phoneDialog = new InputPhoneNoDialog(this, this, this);
		phoneDialog.setCanceledOnTouchOutside(false);
		phoneDialog.setSupportBackKey(false);
		phoneDialog.show();
	}

	// 处理消息更新引导页
	@SuppressLint("HandlerLeak")
	@AfterViews
	void onViewsReady() {
		CCXUtil.savePara(this, "HAS_COME_IN_GUIDE", "yes");
		if (!TextUtils.isEmpty(registerName)) {
			CCXUtil.savePara(this, "HAS_REGISTER_NAME", registerName);
		}

		// Created before the pages are built so any indicator update finds a handler. Messages
		// arriving after destruction are ignored. Message 3 stops at the last page: with 3 pages
		// and current page 2, currentPage becomes 3, equals pageCount, and nothing moves.
		pageHandler = new Handler() {
			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg) {
				if (isActivityIsDestroyed()) {
					return;
				}
				int pageCount = guideAdapter.getCount();
				int currentPage = viewPager.getCurrentItem();
				switch (msg.what) {
					case 3: {
						currentPage++;
						if (currentPage == pageCount) {
							break;
						}

						viewPager.setCurrentItem(currentPage);
						break;
					}
					case 4: {
						proceedFromGuide();
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
		// Must run before setupViewPager, because it assigns viewPager and guideAdapter.
		initGuidePages();
		setupViewPager();
	}

	//流程一 后台注册
	@Background
	protected void registerInBackground() {
		// Network is checked again because it may have dropped since startGuideFlow. The phone
		// number comes from the dialog when one was shown, otherwise it is empty.
		if (CCXUtil.isNetworkAvailable(this)) {
			registerManager.registerDeviceUser(userType, phoneDialog == null? "" : phoneDialog.getPhoneText());
		} else {
			onNetworkUnavailable();
		}
	}

	//流程二,处理服务器返回的注册结果
	@UiThread
	public void onRegisterResponse(Response<Map<String, Object>> response, String phoneNo) {
		// The progress dialog is cancelled for every outcome; a null response shows the button
		// group and a generic error toast.
		progressBar.cancel();
		if(response == null) {//失败
			showGuideGroup();
			ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
			return;
		}

		// Codes 0 and 3 take the same success path; only code 0 can lead to phone validation.
		switch (response.Code) {
			case 0: // 注册成功
			case 3:
				Map<String, Object> data = response.getData();
				// The new user's display name is a fixed prefix followed by the id, and the icon
				// is a random index from 0 to 11 stored as text.
				long newUserId = PushDispatcher.toLong(data.get("ID"));
				User newUser = new User();
				newUser.setID(newUserId);
				newUser.setName("\u5fc3\u53cb" + newUserId);
				newUser.setIcon(new Random().nextInt(12) + "");
				newUser.setPhone_no(phoneNo);
				newUser.setType(this.userType);

				// insertOrReplace overwrites any existing row with the same ID, so registering the
				// same device again does not duplicate it.
				app.getDaoSession().getUserDao().insertOrReplace(newUser);

				// old渠道的用户注册成功后,重新获取系统设置
				if (CCXUtil.getChannel(this).toLowerCase().equals("old")) {
					ReLoginManager_.getInstance_(this).requestSystemSetting();
				}

				AppManager_.getInstance_(this).toggleSubmitApps();
				new ListAdManager(this, "initApp").togglePostInitAds();

				eventBus.post(CCXEvent.GeneralEvent.EVENT_ON_DEVICE_REGEISTER_SUCCESS);

				boolean hasSim = CCXUtil.hasSim(this);
				boolean hasOpen4G = CCXUtil.hasOpen4G(this);
				String networkType = CCXUtil.getNetworkType(this);
				// Reported as "networkType:<type>;hasOpen4g:<bool>;hasSim:<bool>".
				StringBuffer log = new StringBuffer("networkType:" + networkType + ";hasOpen4g:"
					+ hasOpen4G + ";hasSim:" + hasSim);

				ClientLogManager_.getInstance_(this).addLogToServer(log, this, "T", true);
				// The ternary applies to the whole OR. The result is true only when Code is 0,
				// phoneNo is empty and needPhone is non-empty; for example, Code 3 always gives
				// false.
				boolean needValidPhone = response.Code != 0 || !TextUtils.isEmpty(phoneNo) 
					|| TextUtils.isEmpty(needPhone) ? false : true;

				enterMainScreen(needValidPhone);
				CCXUtil.savePara(this, "OLD_USER_HAS_LOGINED", "");
				break;
			case 230:
				// Code 230 on the "old" channel returns early; on other channels it falls through
				// to the default handling, which does the same two steps.
				if (CCXUtil.getChannel(this).toLowerCase().equals("old")) {
					showGuideGroup();
					ExceptionUtil.handleExceptionCode(response);
					return;
				}
			default:
				showGuideGroup();
				ExceptionUtil.handleExceptionCode(response);
		}

	}

	@UiThread
	public void onNetworkUnavailable() {
		progressBar.cancel();
		showGuideGroup();
		ToastMaster.makeText(this, R.string.network_no, Toast.LENGTH_LONG, 1);
	}

	// 流程三(进入首页)
	@UiThread
	protected void enterMainScreen(boolean needValidPhone) {
		// New-tab users go to TabMainActivity_. Otherwise type "F" opens MainActivity_ and any
		// other type opens TargetMainActivity_. The guide finishes in every case.
		FunctionGuideManager_.getInstance_(this).sync();
		Intent intent ;
		if(UserUtil.isNewTabUser()) {
			TabMainActivity_.getIntentBuilder(GuideActivity.this)
				.setNeedValidPhone(needValidPhone).start();
		} else {
			intent = new Intent();
			intent.setClass(this, userType.equals("F") ? MainActivity_.class :
				TargetMainActivity_.class);
			intent.putExtra("needValidPhone", needValidPhone);
			startActivity(intent);
		}

		finish();
	}

	@Override
	public void onClick(View v) {
		// Handles both the guide's own buttons and the phone dialog's yes and cancel buttons.
		switch (v.getId()) {
			case R.id.start: {
				startGuideFlow();
				break;
			}
			case R.id.yes: {
				// Only a valid number starts another registration, which then sends the dialog's
				// phone text.
				boolean valid = phoneDialog.validatePhoneNumber();

				// 手机号有效时重新注册
				if (valid) {
					showRegisterProgress();
				}
				break;
			}
			case R.id.cancel: {
				phoneDialog.cancel();
				break;
			}
			case R.id.to_login: {
				// The login button opens the intro page without a register name.
				AppIntroActivity_.intentBuilder(this).start();
				finish();
				break;
			}
		}
	}

	public void skip(View view) {
		// Drops queued page timers and sends message 4 at once, so proceedFromGuide runs next;
		// pageHandler must exist, which holds between onViewsReady and onDestroy.
		pageHandler.removeCallbacks(null);
		pageHandler.removeMessages(3);
		pageHandler.removeMessages(4);
		pageHandler.sendEmptyMessage(4);

	}

	@Override
	protected void onDestroy() {
		pageHandler.removeMessages(3);
		pageHandler.removeMessages(4);
		// Cleared after removing its messages; the handler also checks isActivityIsDestroyed for
		// anything already dispatched.
		pageHandler = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	protected boolean onBackKeyPressed() {
		return true;
	}

	// 屏蔽菜单键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		synchronized (lock) {
			// The menu key is consumed by returning true; all other keys go to the parent.
			return keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!shouldSkipGuide()) {
			// Posted so the indicator is resynced after the pager has attached and laid out.
			viewPager.post(new Runnable() {
				@Override
				public void run() {
					if (isActivityIsDestroyed()) {
						return;
					}
					updatePageIndicator(viewPager.getCurrentItem());
				}
			});
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Uses the application instance, so the log submission is not tied to this activity.
		UserLogManager_ logManager = UserLogManager_.getInstance_(CCXApplication.getInstance());
		logManager.toggleSubmit(true);
	}
}
