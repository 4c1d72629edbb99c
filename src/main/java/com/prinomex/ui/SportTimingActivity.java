/*
 * Runs a workout timer for one sport type taken from the sportType extra. "A" selects the
 * square-dance title and foreground, and any other value selects park exercise. The running state
 * lives in SportTimingManager, keyed by type. One click handler starts timing when idle; otherwise
 * it stops timing and closes the screen. onResume resumes the clock whenever the manager reports
 * this type as timing, and an EVENT_STOP_TIMING event for the same type resets the labels.
 */
package com.prinomex.ui;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.SportTimingManager;
import com.prinomex.util.CCXUtil;
import com.prinomex.widget.TimeView;
import com.prinomex.util.ToastMaster;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 运动计时
 */
@EActivity(R.layout.activity_sport_timing)
public class SportTimingActivity extends BaseActivity {

	@ViewById
	TextView titleView, // 标题
			actionStatusView; // 状态标题
	@ViewById
	TimeView timeView; // 计时
	@ViewById
	ImageView actionIcon, foregroundView; // 状态
	@Extra
	String sportType;

	/**
	 * 设置状态
	 */
	private void startTimingView() {
		// The literal "type" inside the format string is replaced with the sport title. The clock
		// is seeded from getTimingFromLastLeave so it continues from earlier elapsed time before
		// the manager is told to start.
		String title = sportType.equals("A") ? getString(R.string.sport_timing_square_dance_title) : getString(R.string.sport_timing_park_exercise_title);
		titleView.setText(getString(R.string.sport_timing).replace("type", title));
		actionStatusView.setText(R.string.sport_stop);
		actionIcon.setImageResource(R.drawable.timing);
		timeView.setCalendar(SportTimingManager.getTimingFromLastLeave(sportType));
		timeView.start();
		SportTimingManager.startTiming(sportType);
	}

	/**
	 * 设置状态
	 */
	private void stopTimingView() {
		// The shown text is captured before stop and written back, so the final time stays on
		// screen.
		String timing = timeView.getText().toString();
		timeView.stop();
		timeView.setText(timing);
		String title = sportType.equals("A") ? getString(R.string.sport_timing_square_dance_title) : getString(R.string.sport_timing_park_exercise_title);
		titleView.setText(getString(R.string.sport_no_start).replace("type", title));
		actionIcon.setImageResource(R.drawable.pause);
		actionStatusView.setText(R.string.sport_start);
	}

	@Override
	protected void onPreDestroy() {
		eventBus.unregister(this);
	}

	@AfterViews
	void setupTitleAndHint() {
		String title = sportType.equals("A") ? getString(R.string.sport_timing_square_dance_title) : getString(R.string.sport_timing_park_exercise_title);
		initCustomTitleBar(title, true, -1, -1, -1, false);
		foregroundView.setImageResource(sportType.equals("A") ? R.drawable.dance_forground : R.drawable.park_froground);
		titleView.setText(getString(R.string.sport_no_start).replace("type", title));
	}

	@Override
	protected void initViews() {
		eventBus.register(this);
	}

	public void clickEvent(View view) {
		if (!SportTimingManager.isTiming(sportType)) {
			startTimingView();
			return;
		}
		// These branches only choose a notice: under a minute, or recorded while offline. Stopping
		// and finishing happen in every case.
		if(!SportTimingManager.isNeedRecord(sportType)){
			ToastMaster.makeText(this, R.string.tips_cannot_record_one_min, Toast.LENGTH_LONG, 2);
		}else{
			if(!CCXUtil.isNetworkAvailable(this)){
				ToastMaster.makeText(this,"数据已加入到后台自动提交系统",Toast.LENGTH_LONG,2);
			}
		}
		timeView.stop();
		SportTimingManager.stop(sportType);
		finish();
	}

	public void onEvent(CCXEvent.GeneralEvent event) {
		switch (event){
			case EVENT_STOP_TIMING:
				Message msg = event.getMessage();
				String type = (String) msg.obj;
				// Only a stop for this screen's sport type resets the view. Stops for the other
				// type are ignored.
				if(sportType.equals(type)){
					stopTimingView();
				}
				break;
		}
	}

	@Override
	protected void onPause() {
		// The clock stops ticking while hidden. onResume reseeds it from the manager, so no time
		// is lost.
		timeView.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		boolean isTiming = SportTimingManager.isTiming(sportType);
		if(isTiming){
			startTimingView();
		}
		super.onResume();
	}
}
