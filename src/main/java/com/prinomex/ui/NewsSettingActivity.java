/*
 * Shows and edits news settings (push of hot news, image-free reading and text size) and sends
 * them to the server. On start it shows a progress bar and asks NewsSettingManager for the saved
 * settings, and onSettingsResult then fills in the views. The two switches are ImageViews whose
 * "on"/"off" tag holds their state. Some changes go through a confirmation dialog first: turning
 * image-free mode on, turning push off, or picking big text. The save button in the title bar
 * packs the current state into a NewsSettingRequest.
 */
package com.prinomex.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.NewsSettingRequest;
import com.prinomex.bean.Response;
import com.prinomex.manager.NewsSettingManager;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_news_settings)
public class NewsSettingActivity extends BaseActivity {
	@ViewById
	ImageView pushHotNewsSwitch, onlyLoadImageSwitch;
	@ViewById
	RadioGroup biggerTextGroup;
	@Bean
	NewsSettingManager settingManager;

	/**
	 * Set to the opposite of the manager's image-loading flag each time settings are fetched.
	 */
	private boolean noImageMode;
	/**
	 * The text-size button that was checked before the current change, so that the big-text dialog
	 * can restore it.
	 */
	private int lastCheckedId;
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			// Choosing "big" from another button leaves lastCheckedId unchanged, so the dialog can
			// revert to it. Any other choice, or a repeated report of big, is simply recorded.
			if (checkedId == R.id.big && lastCheckedId != checkedId) {
				showBigWordTips();
			} else {
				lastCheckedId = checkedId;
			}
		}
	};

	/**
	 * 获取设置字号的值
	 */
	private String getTextSizeValue()
	{
		// Maps the checked button to the server value: big gives "X", middle gives "". Small, or
		// no button checked (-1), gives "S".
		int checkedId = biggerTextGroup.getCheckedRadioButtonId();
		if (checkedId == R.id.big) {
			return "X";
		}
		if (checkedId == R.id.middle) {
			return "";
		}
		return "S";
	}

	/**
	 * 判断开关是否开启
	 */
	private boolean isSwitchOn(ImageView switchView)
	{
		// String.valueOf turns a null tag into "null", so a switch with no tag counts as off.
		return "on".equals(String.valueOf(switchView.getTag()));
	}

	/**
	 * 设置开关状态
	 */
	private void setSwitchState(ImageView switchView, boolean isOn, boolean ignoreTips)
	{
		int viewId = switchView.getId();

		// With tips enabled, turning image-free mode on or push off only opens a dialog, and that
		// dialog's listener later sets the drawable and tag. Every other case is applied at once.
		if (isOn) { // 在打开的时候引入确认提示
			if (viewId == R.id.onlyLoadImageSwitch && !ignoreTips) {
				showNoImageTips();
			} else if (viewId == R.id.bigger_text && !ignoreTips) {
				showBigWordTips();
			} else {
				switchView.setImageResource(R.drawable.on);
				switchView.setTag("on");
			}
		} else {
			if (viewId == R.id.pushHotNewsSwitch && !ignoreTips) {
				showRecommendTips();
			} else {
				switchView.setImageResource(R.drawable.off);
				switchView.setTag("off");
			}
		}
	}

	/**
	 * 加大文字的提示
	 */
	private void showBigWordTips()
	{
		String tips = getString(R.string.setting_big_word_tips);
		CCXDialog ccxDialog = new CCXDialog(this, null, new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Puts back the previous selection. This fires onCheckedChanged with a non-big id,
				// which records it again.
				RadioButton radioButton = (RadioButton) biggerTextGroup.findViewById(lastCheckedId);
				radioButton.setChecked(true);
			}
		}, tips, false);
		// Touching outside or pressing back cannot close the dialog, so the user has to choose one
		// of its actions.
		ccxDialog.setCanceledOnTouchOutside(false);
		ccxDialog.setSupportBackKey(false);
		ccxDialog.show();
	}

	/**
	 * 关闭新闻推送的确认提示
	 */
	private void showRecommendTips()
	{
		String tips = getString(R.string.setting_recommend_tips);
		CCXDialog ccxDialog = new CCXDialog(this, new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				pushHotNewsSwitch.setImageResource(R.drawable.off);
				pushHotNewsSwitch.setTag("off");
			}
		}, tips, false);
		ccxDialog.show();
	}

	/**
	 * 无图模式开启提示
	 */
	private void showNoImageTips()
	{
		String tips = getString(R.string.setting_no_image_tips);
		CCXDialog ccxDialog = new CCXDialog(this, new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				onlyLoadImageSwitch.setImageResource(R.drawable.on);
				onlyLoadImageSwitch.setTag("on");
			}
		}, tips, false);
		ccxDialog.show();
	}

	@UiThread
	public void onSettingsResult(boolean success, Response<?> result, boolean isGet)
	{
		// Each result, whether success or failure and load or save, closes the progress bar opened
		// in initViews69 or clickRight.
		progressBar.dismiss();
		if (success) {
			if (!isGet) {
				ToastMaster.makeText(this, getString(R.string.tips_save_success), Toast.LENGTH_LONG, 2);
			} else {
				noImageMode = !settingManager.isNeedLoadImage(this, 0);
				boolean currNoImageStatus = noImageMode;
				// ignoreTips is true, so loaded values are shown without confirmation dialogs.
				setSwitchState(onlyLoadImageSwitch, currNoImageStatus, true);
				// 加载字号设置
				int mode = settingManager.getTextSizeType();
				// The listener is removed while the button is checked by code, so loading a large
				// size does not open the big-text dialog.
				biggerTextGroup.setOnCheckedChangeListener(null);
				// Only textSizeLarge and textSizeDefault have their own buttons; any other mode
				// shows as small.
				biggerTextGroup.check(mode == NewsSettingManager.textSizeLarge ? R.id.big : (mode == NewsSettingManager.textSizeDefault ? R.id.middle : R.id.small));
				biggerTextGroup.setOnCheckedChangeListener(checkedChangeListener);

				lastCheckedId = biggerTextGroup.getCheckedRadioButtonId();
			}

			// The push switch is refreshed from the manager after both a load and a save.
			boolean isPushHotNews = settingManager.isAllowNotification();
			setSwitchState(pushHotNewsSwitch, isPushHotNews, true);
		} else {
			// 出现异常处理异常
			if (result != null) {
				ExceptionUtil.handleExceptionCode(result);
			}
		}
	}

	@AfterViews
	void initViews69()
	{
		// 初始化标题栏
		initCustomTitleBar(getString(R.string.news_setting), true, R.drawable.v2_btn_save, -1,
			-1, false);
		// 设置字号监听
		biggerTextGroup.setOnCheckedChangeListener(checkedChangeListener);
		// Records the starting selection before the fetched settings replace it.
		lastCheckedId = biggerTextGroup.getCheckedRadioButtonId();
		// 获取数据
		progressBar.show();
		// The progress bar stays up until onSettingsResult closes it.
		settingManager.requestSettings(this, 0);
	}

	@Override
	public void clickRight(View v)
	{
		progressBar.show();
		NewsSettingRequest request = new NewsSettingRequest();
		request.ID = UserUtil.getCurrentUserID();
		// Flags are sent as "X" for on and "" for off, the same form Big_word uses for big text.
		request.No_pic = isSwitchOn(onlyLoadImageSwitch) ? "X" : "";
		request.Notification = !isSwitchOn(pushHotNewsSwitch) ? "" : "X";
		request.Big_word = getTextSizeValue();
		settingManager.saveNewsSettingsToServer(this, request, 0);
	}

	/**
	 * 开关控制
	 */
	public void clickSlipButton(View v)
	{
		// A tag other than "on", null included, means the click turns the switch on. ignoreTips is
		// false, so user clicks go through the confirmation dialogs.
		boolean isOn = !"on".equals((String) v.getTag());
		setSwitchState((ImageView) v, isOn, false);
	}

	/**
	 * 跳转我的频道页面
	 */
	public void toMyChannel(View view)
	{
		// Both entries open ChannelActivity; type 0 opens the user's channels and type 1 the
		// WeChat channels.
		ChannelActivity_.intent(this).withType(0).start();
	}

	/**
	 * 跳转微信频道
	 */
	public void toWechatChannel(View v)
	{
		ChannelActivity_.intent(this).withType(1).start();
	}

}
