/*
 * Runs the step-counting workout screen: the buttons post start, pause, restart and stop events on
 * the shared event bus, and onEvent, registered in initViews, turns those events and the
 * step-change updates into button states, clock changes and figures. The workout state itself
 * lives in the StepsCountManager_ instance. onPause saves the clock, status and exit time when
 * that status is not 0, and onResume uses them to rebuild the screen. The clock is moved forward
 * by the seconds spent away. A lock toggle disables the controls and the back key until it is
 * toggled off or the workout stops.
 */
package com.prinomex.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.SportInfo;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.FitnessRecordManager_;
import com.prinomex.manager.StepsCountManager_;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.CacheUtil;
import com.prinomex.widget.TimeView;
import com.prinomex.util.ToastMaster;

import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 运动计步
 */
@EActivity(R.layout.activity_sport_step)
public class SportStepActivity extends BaseActivity {

	@ViewById
	TextView steps, // 计步
			speed, // 速度
			distance, // 距离
			calorie, // 卡路里
			frequently, // 频率
			pause, // 暂停
			stop, // 停止
			pauseText; // 暂停标题
	@ViewById
	View start; // 开始
	@ViewById
	TextView lock; // 锁定
	@ViewById
	View btnGroup; // 按钮组
	@ViewById
	TimeView time; // 时间

	/**
	 * Toggled only by setLockStatus, and read back in onRestoreInstanceState under the key
	 * "isLocked". While true, onBackPressed ignores the back key.
	 */
	private boolean isLocked = false; // 锁定

	/**
	 * 格式化时间
	 */
	private String formatTime(long milli) {
		// Each unit is taken from what is left of the larger one and then padded to two digits.
		// For example, 3725000 ms gives hour 1, a rest of 125000 ms giving minute 2, and a rest of
		// 5000 ms giving second 5, so the result is "01:02:05". Hours from 100 up are not cut to
		// two digits.
		String hour = String.valueOf((int) (milli / DateUtils.HOUR_IN_MILLIS));

		long min = milli % DateUtils.HOUR_IN_MILLIS;
		String minute = String.valueOf((int) (min / DateUtils.MINUTE_IN_MILLIS));

		long se = min % DateUtils.MINUTE_IN_MILLIS;
		String second = String.valueOf((int) (se / DateUtils.SECOND_IN_MILLIS));

		if (hour.length() < 2) {
			hour = "0" + hour;
		}
		if (minute.length() < 2) {
			minute = "0" + minute;
		}
		if (second.length() < 2) {
			second = "0" + second;
		}
		return hour + ":" + minute + ":" + second;
	}

	/**
	 * 是否在暂停状态
	 */
	private boolean isPauseText() {
		// The pause state is read from the label text, not from a field. setBtnStatus shows
		// sport_continue exactly when it styles the buttons as paused, so the two stay in step
		// only while every pause change goes through setBtnStatus.
		return getString(R.string.sport_continue).equals(pauseText.getText().toString());
	}

	/**
	 * 设置锁屏状态
	 */
	private void setLockStatus() {
		// Flips the flag and enables pause, start and stop only when unlocked. Calling it twice
		// returns to the starting state, which is why the stop handler calls it only when
		// currently locked.
		isLocked = !isLocked;
		pause.setEnabled(!isLocked);
		start.setEnabled(!isLocked);
		stop.setEnabled(!isLocked);
		lock.setBackgroundResource(isLocked ? R.drawable.lock : R.drawable.unlock);
	}

	/**
	 * 显示运动信息
	 */
	private void showSportInfo(SportInfo info) {
		steps.setText(String.valueOf(info.steps));
		speed.setText(String.valueOf(info.speed));
		calorie.setText(String.valueOf(info.calories));
		distance.setText(String.valueOf(info.distance));
		frequently.setText(String.valueOf(info.frequency));
	}

	/**
	 * 根据状态设置按钮样式
	 */
	private void setBtnStatus(boolean isStart, boolean isPause) {
		// isStart shows the single start button and hides the group. isPause swaps both the pause
		// icon and its label, and the label is what isPauseText later compares against.
		start.setVisibility(isStart ? View.VISIBLE : View.GONE);
		pause.setBackgroundResource(isPause ? R.drawable.pause : R.drawable.timing);
		pauseText.setText(isPause ? R.string.sport_continue : R.string.sport_pause);
		btnGroup.setVisibility(isStart ? View.GONE : View.VISIBLE);
		// The lock icon is redrawn here so it keeps matching isLocked after a restore, because
		// onRestoreInstanceState sets the flag without touching the icon.
		lock.setBackgroundResource(isLocked ? R.drawable.lock : R.drawable.unlock);
	}

	/**
	 * 提交步行记录
	 */
	private void sportSubmit() {
		// Stops here without submitting or toasting about the network when the manager reports the
		// workout has not passed one minute.
		if (!StepsCountManager_.getInstance_(SportStepActivity.this).isOutOfOneMin()) {
			ToastMaster.makeText(this, R.string.tips_cannot_record_one_min, Toast.LENGTH_LONG, 2);
			return;
		}
		// With no network only a notice is shown and the record is still submitted. With a network
		// the progress bar is shown, and onEventMainThread dismisses it on the success or failure
		// event.
		if(!CCXUtil.isNetworkAvailable(this)){
			ToastMaster.makeText(this, "数据已加入到后台自动提交系统", Toast.LENGTH_LONG, 2);
		}
		else {
			progressBar.show();
		}
		SportInfo info = StepsCountManager_.getInstance_(SportStepActivity.this).getSportInfo();
		FitnessRecordManager_.getInstance_(SportStepActivity.this).submit(info.sportToRecord());
	}

	@Override
	protected void onPreDestroy() {
		// Pairs with the register call in initViews, so the activity stops receiving bus events
		// once it is being destroyed.
		eventBus.unregister(SportStepActivity.this);
	}

	@AfterViews
	protected void setupTitleBar() {
		initCustomTitleBar(getString(R.string.sport_title), true, R.drawable.v2_btn_option, -1, -1, false);
	}

	@Override
	protected void initViews() {
		eventBus.register(this);
	}

	@Override
	public void clickRight(View v) {
		StepSettingsActivity_.intent(this).start();
	}

	@Override
	protected boolean canGoBack() {
		// The title-bar back goes through onBackPressed so the lock check applies there too, and
		// false is returned so the caller does nothing further.
		onBackPressed();
		return false;
	}

	@Override
	public void onBackPressed() {
		if (isLocked)
			return;
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		// 当不为空闲状态时
		boolean hasStatus = StepsCountManager_.getInstance_(SportStepActivity.this).getStatus() != 0;
		if (hasStatus) {
			CacheUtil.saveDataToCache(SportStepActivity.this, "StepCalendar", time.getCalendar());
			CCXUtil.savePara(SportStepActivity.this, "StepCalendarStatus", String.valueOf(StepsCountManager_.getInstance_(SportStepActivity.this).getStatus()));
			CCXUtil.savePara(SportStepActivity.this, "StepExitTime", String.valueOf(System.currentTimeMillis()));
			StepsCountManager_.getInstance_(SportStepActivity.this).save();
		} else {
			CacheUtil.saveDataToCache(SportStepActivity.this, "StepCalendar", "");
			CCXUtil.savePara(SportStepActivity.this, "StepCalendarStatus", "");
			CCXUtil.savePara(SportStepActivity.this, "StepExitTime", "");
		}
		time.stop();
		super.onPause();
		// The manager's listener is registered again after super.onPause, so steps keep being
		// counted while the screen is away.
		if (hasStatus) // 当不为空闲状态时,则注册监听步数变化状态
			StepsCountManager_.getInstance_(SportStepActivity.this).registerListenr();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The flag is read before super restores the views, and the button enable states are
		// re-applied afterwards.
		isLocked = savedInstanceState.getBoolean("isLocked");
		super.onRestoreInstanceState(savedInstanceState);
		pause.setEnabled(!isLocked);
		start.setEnabled(!isLocked);
		stop.setEnabled(!isLocked);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isLocked", isLocked);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		logger.e("SportStepActivity onStart");
		int status = StepsCountManager_.getInstance_(this).getStatus();
		// Status 2 means the manager is still running, so the saved clock is moved forward by the
		// whole seconds since StepExitTime and started again. For example, leaving at t and
		// returning at t+45500 ms gives 45 seconds. The figures are shown from the live manager
		// without reloading it from cache.
		if (status == 2) {
			setBtnStatus(false, false);
			Object calendar = CacheUtil.getDataFromCache(SportStepActivity.this, "StepCalendar");
			if (calendar instanceof Calendar) {
				Calendar c = (Calendar) calendar;
				logger.e("calendar is " + c.get(Calendar.MINUTE));
				String exitTimeStr = CCXUtil.getPara("StepExitTime", SportStepActivity.this);
				long exitTime = Long.valueOf(exitTimeStr);
				int pastSec = (int) (System.currentTimeMillis() - exitTime);
				int sec = pastSec / 1000;
				c.add(Calendar.SECOND, sec);
				time.setCalendar(c);
				time.start();
			}
			SportInfo info = StepsCountManager_.getInstance_(this).getSportInfo();
			showSportInfo(info);
		} else {
			String calendarStatus = CCXUtil.getPara("StepCalendarStatus", this);
			logger.e("SportStepActivity lastStatus:" + calendarStatus);
			// An empty saved status means the last pause was idle or nothing was saved, so the
			// screen stays in its initial state.
			if (!TextUtils.isEmpty(calendarStatus)) {
				int lastStatus = Integer.valueOf(calendarStatus);
				Object calendar = CacheUtil.getDataFromCache(SportStepActivity.this, "StepCalendar");
				if (calendar instanceof Calendar) {
					Calendar c = (Calendar) calendar;
					// For any saved status other than 1, the clock is advanced and started, the
					// manager is reloaded from cache and its listener is re-registered. Status 1
					// restores the clock without advancing or starting it and shows the paused
					// buttons.
					if (lastStatus != 1) {
						String exitTimeStr = CCXUtil.getPara("StepExitTime", SportStepActivity.this);
						long exitTime = Long.valueOf(exitTimeStr);
						int pastSec = (int) (System.currentTimeMillis() - exitTime);
						int sec = pastSec / 1000;
						c.add(Calendar.SECOND, sec);
						time.setCalendar(c);
						time.start();

						StepsCountManager_.getInstance_(this).initFromCache();
						SportInfo info = StepsCountManager_.getInstance_(this).getSportInfo();
						showSportInfo(info);
						StepsCountManager_.getInstance_(this).registerListenr();
						setBtnStatus(false, false);
					} else {
						time.setCalendar(c);
						StepsCountManager_.getInstance_(this).initFromCache();
						SportInfo info = StepsCountManager_.getInstance_(this).getSportInfo();
						showSportInfo(info);
						setBtnStatus(false, true);
					}
				}
			}
		}
	}

	public void clickEvent(View view) {
		switch (view.getId()) {
			case R.id.start:
				// 初始化
				setupTitleBar();
				// 发送开始广播
				eventBus.post(CCXEvent.SportEvent.EVENT_STEP_START);
				break;
			case R.id.stop:
				// 提交记录
				sportSubmit();
				// 发送停止广播
				eventBus.post(CCXEvent.SportEvent.EVENT_STEP_STOP);
				break;
			case R.id.pause:
				// A label reading sport_continue means the clock is paused. The click therefore
				// restarts the clock and posts EVENT_STEP_RESTART, otherwise it pauses the clock
				// and posts EVENT_STEP_PAUSE. The buttons are restyled when onEvent receives the
				// event.
				boolean isContinue = isPauseText();
				if (isContinue) {
					time.start();
				} else {
					time.pause();
				}
				// 发送暂停广播
				eventBus.post(isContinue ? CCXEvent.SportEvent.EVENT_STEP_RESTART : CCXEvent.SportEvent.EVENT_STEP_PAUSE);
				break;
			case R.id.lock:
				setLockStatus();
				break;
		}
	}

	public void onEvent(CCXEvent.SportEvent event) {
		Message msg = event.getMessage();
		switch (event) {
			case EVENT_STEP_CHANGE:
				// The message object is cast to SportInfo without a check, so whatever posts
				// EVENT_STEP_CHANGE must put a SportInfo in it.
				SportInfo info = (SportInfo) msg.obj;
				showSportInfo(info);
				break;
			case EVENT_STEP_START:
				time.start();
				setBtnStatus(false, false);
				break;
			case EVENT_STEP_PAUSE:
				setBtnStatus(false, true);
				break;
			case EVENT_STEP_STOP:
				// The shown text is captured before stop so the display stays frozen. When the
				// stop message carries a SportInfo, its own time is formatted instead.
				String timing = time.getText().toString();
				time.stop();
				if (msg != null && msg.obj != null) {
					SportInfo obj = (SportInfo) msg.obj;
					time.setText(formatTime(obj.getTime()));
				} else {
					time.setText(timing);
				}
				setBtnStatus(true, false);
				// A stop always leaves the screen unlocked. The check avoids toggling an unlocked
				// screen into the locked state.
				if (isLocked)
					setLockStatus();
				break;
			case EVENT_STEP_RESTART:
				setBtnStatus(false, false);
				break;
		}
	}

	public void onEventMainThread(CCXEvent.SportEvent event) {
		switch (event) {
			case EVENT_COMPLETE_SPORT_SUBMIT:
				// Both outcomes only dismiss the progress bar that sportSubmit showed when the
				// network was up.
				progressBar.cancel();
				break;
			case EVENT_COMPLETE_SPORT_SUBMIT_FAIL:
				progressBar.cancel();
				break;
		}
	}

}
