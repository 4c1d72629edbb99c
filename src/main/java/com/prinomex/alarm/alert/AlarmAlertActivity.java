/*
 * Shows a full-screen alert for the next alarm over the lock screen, playing its tone and
 * vibrating until the user slides the slider. onCreate loads the alarm from AlarmManager, marks it
 * as rung in the database, raises ring volume, fills the views, registers a call-state listener
 * and then calls startAlarm. stopAlarm is the shared end path, reached from the slider's onDone,
 * the 90-second timeout handler and onDestroy. It restores the saved volume, cancels vibration and
 * releases the player. The ringing flag is set in onResume and cleared in stopAlarm; it blocks
 * Back and tells onDone whether sound must be stopped.
 */
package com.prinomex.alarm.alert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.alarm.Alarm;
import com.prinomex.alarm.BaseActivity;
import com.prinomex.dao.Monitor;
import com.prinomex.manager.AlarmManager;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.MyLogger;
import com.prinomex.widget.SlideView;

import java.lang.reflect.Field;

/**
 * Manages alarms when they trigger an alarm at the specified time.
 */
@SuppressLint("SimpleDateFormat")
public class AlarmAlertActivity extends BaseActivity implements
		SlideView.SlideListener {

	/**
	 * Null when AlarmManager has no next alarm; the activity then finishes at once, and onPause,
	 * onResume and onDestroy skip their alarm work.
	 */
	private Alarm alarm;
	private Handler timeoutHandler;
	private Vibrator vibrator;
	private MediaPlayer mediaPlayer;
	private PhoneStateListener phoneStateListener;
	/**
	 * Ring-stream volume read before onCreate raises it, and written back by stopAlarm.
	 */
	private int originalVolume;
	private boolean destroyed;
	/**
	 * True from onResume until stopAlarm runs or the tone fails to start.
	 */
	private boolean ringing;
	@Override
	public void onBackPressed() {
		// Back does nothing while the alarm rings, so the slider is the only way to dismiss it.
		if (!ringing) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Window window = getWindow();
		// Lets the alert appear over the lock screen and switches the display on.
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		alarm = AlarmManager.getNext();
		if (alarm == null) {
			finish();
			return;
		}
		// Auto-stops the alarm when its delayed message arrives; errors are only
		// logged so the timeout cannot crash the screen.
		timeoutHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (destroyed)
					return;
				try {
					stopAlarm();
				} catch (Exception e) {
					MyLogger.getLogger(getClass().getName()).e(
							e.getMessage());
				}
			}
		};
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		// Two thirds of the maximum with integer math, for example max 7 gives 7 * 2 / 3 = 4; flag
		// 0 shows no volume panel.
		audioManager.setStreamVolume(AudioManager.STREAM_RING, maxVolume * 2 / 3, 0);

		setContentView(R.layout.alarm_alert);
		// After 90000 ms the handler calls stopAlarm, which silences the alarm but does not finish
		// the screen; stopAlarm also removes message 0, so an earlier dismissal cancels this
		// timeout.
		timeoutHandler.sendEmptyMessageDelayed(0, 90000);
	
		// Storing the rung mark and time keeps AlarmAlertBroadcastReceiver from opening this
		// screen again for the same alarm.
		alarm.setAlarm(true);
		alarm.setLastAlarmTime(System.currentTimeMillis());
		CCXApplication.getInstance().getDaoSession().getAlarmTableDao().update(
				AlarmManager.AlarmToAlarmTable(alarm));

		SlideView slideView = (SlideView) findViewById(R.id.slider);
		int width = getResources().getDisplayMetrics().widthPixels;
		// The slider is 25 dp narrower than the screen and a sixth of the screen width plus 10 px
		// high; for example 1080 px at density 3 gives 1005 by 190.
		int x = width / 6;
		ViewGroup.LayoutParams params = slideView.getLayoutParams();
		int space = (int) (getResources().getDisplayMetrics().density * 25);
		params.width = width - space;
		params.height = 10 + x;
		slideView.setSlideListener(this);
		setTitle(alarm.getAlarmName());

		// 谁的闹钟
		TextView whoseTipView = (TextView) findViewById(R.id.whoseTip);
		// The alarm's ID_f is the Monitor key; when a monitor is found, its name leads the tip
		// text.
		long userId = alarm.getID_f();
		Monitor monitor = CCXApplication.getInstance().getDaoSession()
				.getMonitorDao().load(userId);
		if (monitor != null) {
			whoseTipView.setText(monitor.getName() + "提醒您");
		}
		((TextView) findViewById(R.id.alertTitle)).setText(alarm.getAlarmName());
		((TextView) findViewById(R.id.timeDisplay)).setText(alarm
				.getAlarmTimeString());
		TextView weather = (TextView) findViewById(R.id.weather);
		String weatherData = CCXUtil.getPara("WEATHER_T", AlarmAlertActivity.this);
		// The stored value must hold a ';' and no "null"; its second field is shown before the
		// first, so "a;b" displays "ba".
		if (!TextUtils.isEmpty(weatherData)
				&& !weatherData.contains("null") && weatherData.contains(";")) {
			String[] strings = weatherData.split(";");
			weather.setText(strings[1] + strings[0]);
		}
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int incomingState, String incomingNumber) {
				// Pauses the tone on an incoming call and resumes it when the line is idle; other
				// states leave the player as it is.
				switch (incomingState) {
					case TelephonyManager.CALL_STATE_IDLE: {//无电话状态
						try {
							if (mediaPlayer!= null) {
								mediaPlayer.start();
							}
						} catch (IllegalStateException e) {
							MyLogger.getLogger(this.getClass().getName()).e(e.getMessage());
						}
						break;
					}
					case TelephonyManager.CALL_STATE_RINGING:{//响铃状态
						try {
							if (mediaPlayer!= null) {
								mediaPlayer.pause();
							}
						} catch (IllegalStateException e) {
							MyLogger.getLogger(this.getClass().getName()).e(e.getMessage());
						}
						break;
					}
				}
				super.onCallStateChanged(incomingState, incomingNumber);
			}
		};
		// Unregistered with LISTEN_NONE in onDestroy.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		startAlarm();
	}

	@Override
	protected void onDestroy() {
		destroyed = true;//防止timeoutHandler线程中的用户再次操作
		if (phoneStateListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(
					phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		// stopAlarm also restores the ring volume, so it runs here whenever onCreate found an
		// alarm.
		if (alarm != null) {
			stopAlarm();
		}
		super.onDestroy();
	}

	@Override
	public void onDone() {
		// When the tone failed or was already stopped, the screen just closes.
		if (!ringing) {
			finish();
			return;
		}
		stopAlarm();
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (alarm != null) {
			// The wake lock is held only while the screen is in the foreground.
			WakeLockHelper.releaseWakeLock(AlarmAlertActivity.this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (alarm != null) {
			WakeLockHelper.acquireWakeLock(AlarmAlertActivity.this);
			ringing = true;
		}
	}

	/**
	 * Finds a raw resource ID by matching field names of R.raw against the tone name; an empty
	 * name or no match gives -1.
	 */
	private int findRawResourceId(String str) {
		if (TextUtils.isEmpty(str)) {
			return -1;
		}
		Field[] fields = R.raw.class.getFields();
		for (Field field : fields) {
			try {
				if (field.getName().equals(str)) {
					// R.raw fields are static, so the object passed to getInt is not used.
					return field.getInt(field);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	private void startAlarm() {
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		int resId = findRawResourceId(alarm.getAlarmToneName());
		// Without a matching tone resource, only vibration runs.
		if (resId != -1) {
			mediaPlayer = MediaPlayer.create(this, resId);
			try {
				mediaPlayer.start();
				mediaPlayer.setLooping(true);
			} catch (Exception e) {
				mediaPlayer.release();

				// Clearing ringing lets Back and the slider close the screen without stopping.
				ringing = false;
			}
		}
		// Waits 1000 ms, vibrates 200, pauses 200 and vibrates 200; repeat index 0 loops the
		// pattern until cancel.
		long[] pattern = { 1000, 200, 200, 200 };
		vibrator.vibrate(pattern, 0);
	}

	private void stopAlarm() {
		// Cleared first, and the timeout message is removed so it cannot fire after a manual stop.
		ringing = false;
		if (timeoutHandler != null) {
			timeoutHandler.removeMessages(0);
		}
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_RING, originalVolume, 0);

		try {
			if (vibrator != null) {
				vibrator.cancel();
			}
			// The player is stopped and released, also when a call paused it, so the tone does
			// not start again once the call ends.
			if (mediaPlayer != null) {
				mediaPlayer.setLooping(false);
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	

}
