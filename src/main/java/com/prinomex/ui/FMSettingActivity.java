/*
 * Lets the current user edit three radio preferences and pick an end time, keeping each preference
 * in storage under a key made of a fixed name plus the current user id. afterViews reads the
 * stored values into three switch images. Each image's tag ("on" or "off") holds the live state,
 * and the click handlers change only that tag and the image. clickRight is the only place that
 * reads the tags back, checks them, writes the values and posts events. The stored values are not
 * all read the same way: an empty pause time means off, an empty notify value means on, and a
 * non-empty pay-album value means on.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.LevelManager_;
import com.prinomex.util.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.MIUIUtils;
import com.prinomex.util.OSUtil;
import com.prinomex.util.SelfProtect;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_radio_time_setting)
@SuppressLint("InflateParams")
public class FMSettingActivity extends BaseActivity {
	@ViewById
	View timeLayout;
	@ViewById
	ImageView autoSwitch;
	@ViewById(R.id.notSeePayAlbum)
	ImageView notSeePayAlbumSwitch;
	@ViewById
	ImageView displayNotifySwitch;
	@ViewById
	TextView endTime;
	/**
	 * Returns false both on systems other than MIUI and when the version check throws, so either
	 * case falls through to the SelfProtect path in toBackgroundSetting.
	 */
	private boolean isMiuiVersionAtLeast6() {
		try {
			if (OSUtil.isMIUI()) {
				return MIUIUtils.isMIUINumLater(6);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	private void showTimePicker(final TextView timeView) {
		// The text is expected as "HH:mm"; when it is empty the dialog opens at the current hour
		// and minute, otherwise "07:05" splits into "07" and "05", which Integer.valueOf turns
		// into 7 and 5.
		String time = timeView.getText().toString();
		String hour = "" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		String minute = "" + Calendar.getInstance().get(Calendar.MINUTE);
		if (!TextUtils.isEmpty(time)) {
			hour = time.split(":")[0];
			minute = time.split(":")[1];
		}
		// The final true argument opens the picker in 24-hour mode, matching the 0 to 23 hour that
		// onTimeSet formats.
		TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
				String hour = hourOfDay + "";
				String minute = minuteOfHour + "";
				// Zero-padding keeps the "HH:mm" shape that showTimePicker splits on next time;
				// for example, 7 and 5 become "07:05".
				if (hourOfDay < 10) {
					hour = "0" + hourOfDay;
				}
				if (minuteOfHour < 10) {
					minute = "0" + minuteOfHour;
				}
				timeView.setText(hour+":"+minute);
			}
		}, Integer.valueOf(hour), Integer.valueOf(minute), true);
		timePickerDialog.setTitle("电台设置");
		timePickerDialog.show();
	}
	@Click(R.id.endTime)
	void onEndTimeClick() {
		showTimePicker(endTime);
	}
	@AfterViews
	void afterViews() {
		initCustomTitleBar("电台设置",true,R.drawable.v2_btn_save,-1,-1,false);
		String fmTime = CCXUtil.getPara("FM_AUTO_PAUSE_TIME" + UserUtil.getCurrentUserID(), this);
		String displayNotifySetting = CCXUtil.getPara("FM_DISPLAY_NOTIFY" + UserUtil.getCurrentUserID(), this);
		String payAlbumDisplaySetting = CCXUtil.getPara("FM_NOT_DISPLAY_PAY_ALBUM" + UserUtil.getCurrentUserID(),
				this);
		// An empty stored time means auto-pause is off, so the time row stays hidden.
		if (TextUtils.isEmpty(fmTime)) {
			autoSwitch.setTag("off");
			autoSwitch.setImageResource(R.drawable.off);
			timeLayout.setVisibility(View.GONE);
		} else {
			autoSwitch.setTag("on");
			autoSwitch.setImageResource(R.drawable.on);
			timeLayout.setVisibility(View.VISIBLE);
			endTime.setText(fmTime);
		}
		// This setting is stored inverted: an empty value means on, and clickRight writes "" for
		// on and "no" for off.
		if (TextUtils.isEmpty(displayNotifySetting)) {
			displayNotifySwitch.setTag("on");
			displayNotifySwitch.setImageResource(R.drawable.on);
		} else {
			displayNotifySwitch.setTag("off");
			displayNotifySwitch.setImageResource(R.drawable.off);
		}
		if (!TextUtils.isEmpty(payAlbumDisplaySetting)) {
			notSeePayAlbumSwitch.setTag("on");
			notSeePayAlbumSwitch.setImageResource(R.drawable.on);
		} else {
			notSeePayAlbumSwitch.setTag("off");
			notSeePayAlbumSwitch.setImageResource(R.drawable.off);
		}
	}
	/**
	 * Reads the clicked view's tag but updates displayNotifySwitch, so the click must come from
	 * that switch; nothing is persisted until clickRight.
	 */
	public void clickDisplayNotify(View view) {
		if (TextUtils.equals((String) view.getTag(), "off")) {
			displayNotifySwitch.setTag("on");
			displayNotifySwitch.setImageResource(R.drawable.on);
		} else {
			displayNotifySwitch.setTag("off");
			displayNotifySwitch.setImageResource(R.drawable.off);
		}
	}
	public void clickPayAlbum(View view) {
		if (TextUtils.equals((String) view.getTag(), "off")) {
			boolean canSetted = true;
			// Turning the option on requires at least 5500 experience; otherwise a dialog shows
			// and the tag stays "off". Turning it off is never blocked.
			if (LevelManager_.getInstance_(this).getCurrentExp() < 5500) {
				canSetted = false;
			}
			if (!canSetted) {
				CCXDialog dialog =
						new CCXDialog(this, null, R.drawable.icon_text_known,
								"只有黄金等级以上用户可自主隐藏精品付费电台栏目哦！", true);
				dialog.show();
				return;
			}
			notSeePayAlbumSwitch.setTag("on");
			notSeePayAlbumSwitch.setImageResource(R.drawable.on);
		} else {
			notSeePayAlbumSwitch.setTag("off");
			notSeePayAlbumSwitch.setImageResource(R.drawable.off);
		}
	}
	@Override
	public void clickRight(View v) {
		// With auto-pause on and no end time chosen, the method shows a toast and returns before
		// anything is saved.
		boolean canSave = true;
		String time = endTime.getText().toString();
				if (TextUtils.equals((String) autoSwitch.getTag(), "on")) {
					if (TextUtils.isEmpty(time)) {
						canSave = false;
					}
				}
		if (!canSave) {
			showToastLong("请设置一个结束时间哦", 1);
			return;
		}
		if (TextUtils.equals((String) autoSwitch.getTag(), "on")) {
			// Turning auto-pause off stores an empty time, which afterViews reads back as off.
			CCXUtil.savePara(this, "FM_AUTO_PAUSE_TIME" + UserUtil.getCurrentUserID(), time);
		} else {
			CCXUtil.savePara(this, "FM_AUTO_PAUSE_TIME" + UserUtil.getCurrentUserID(), "");
		}
		if (TextUtils.equals((String) displayNotifySwitch.getTag(), "on")) {
			CCXUtil.savePara(this, "FM_DISPLAY_NOTIFY" + UserUtil.getCurrentUserID(), "");
			// Each save posts one of two events for the notify setting, so listeners learn the
			// current choice even when it did not change.
			eventBus.post(CCXEvent.GeneralEvent.EVENT_ALLOW_OPEN_FM_RADIO);
		} else {
			CCXUtil.savePara(this, "FM_DISPLAY_NOTIFY" + UserUtil.getCurrentUserID(), "no");
			eventBus.post(CCXEvent.GeneralEvent.EVENT_NOT_ALLOW_OPEN_FM_RADIO);
		}
		if (TextUtils.equals((String) notSeePayAlbumSwitch.getTag(), "on")) {
			CCXUtil.savePara(this, "FM_NOT_DISPLAY_PAY_ALBUM" + UserUtil.getCurrentUserID(), "on");
		} else {
			CCXUtil.savePara(this, "FM_NOT_DISPLAY_PAY_ALBUM" + UserUtil.getCurrentUserID(), "");
		}
		// Posted on every save, whether or not the pay-album choice changed.
		eventBus.post(CCXEvent.GeneralEvent.EVENT_PAY_ALBUM_DISPLAY_SETTING_CHANGE);
		showToastLong("设置成功", 2);
		finish();
	}
	/**
	 * Hiding the time row does not clear endTime; clickRight ignores the text while the switch is
	 * off.
	 */
	public void clickSlipButton(View view) {
		if (TextUtils.equals((String) view.getTag(), "off")) {
			autoSwitch.setTag("on");
			autoSwitch.setImageResource(R.drawable.on);
			timeLayout.setVisibility(View.VISIBLE);
		} else {
			autoSwitch.setTag("off");
			autoSwitch.setImageResource(R.drawable.off);
			timeLayout.setVisibility(View.GONE);
		}
	}
	public void toBackgroundSetting(View view) {
		MobclickAgent.onEvent(this, "event_click_protect_from_fm_collection");
		// MIUI 6 or later opens that system's own setting through MIUIUtils; other devices get a
		// SelfProtect reminder, or a toast when hasProtect is false.
		if (isMiuiVersionAtLeast6()) {
			MIUIUtils.openGodMode(this);
		} else {
			SelfProtect selfProtect = SelfProtect.getDefault();
			if (selfProtect.hasProtect(this)) {
				selfProtect.remindProtect(this);
			} else {
				showTipsToastLong("您的手机不需要做此项设置！");
			}
		}
	}
}
