/*
 * Handles the play/pause broadcast from the radio player notification. On that action it may
 * collapse the status bar, then pauses if audio is playing. Otherwise it decides whether to play
 * by checking download state, network and Wi-Fi, possibly after a confirmation dialog. When the
 * playlist is empty it opens a screen chosen from the stored last-play times instead of playing.
 */
package com.prinomex.system;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.manager.FMManager;
import com.prinomex.ui.FMDetailActivity_;
import com.prinomex.ui.TingActivity_;
import com.prinomex.ui.VoiceDetailActivity_;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.MIUIUtils;
import com.prinomex.util.ToastMaster;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;

import java.lang.reflect.Method;
import android.widget.Toast;

/**
 * 电台播放器通知栏播放暂停控制
 */
public class PlayerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		handleControlAction(context, intent, XmPlayerManager.getInstance(context));
	}

	private void handleControlAction(Context context, Intent intent, XmPlayerManager playerManager) {
		if (null == playerManager)
			return;

		// 仅处理播放/暂停控制广播
		if (!"com.prinomex.android.ACTION_CONTROL_START_PAUSE".equals(intent.getAction()))
			return;
		// The collapse runs before the toggle, so its isPlaying check sees the state before this
		// tap.
		collapseStatusBar(context, playerManager);
		if (playerManager.isPlaying()) {
			playerManager.pause();
		} else {
			playWithNetworkCheck(context, playerManager);
		}
	}

	private boolean hasNoPlayHistory(Context context) {
		String radioTimeStr = CCXUtil.getPara("FM_LAST_RADIO_TIME", context, true);
		String trackTimeStr = CCXUtil.getPara("FM_LAST_TRACK_TIME", context, true);
		// True only when both stored times are empty, meaning neither a radio schedule nor a track
		// was ever played.
		return TextUtils.isEmpty(radioTimeStr) && TextUtils.isEmpty(trackTimeStr);
	}

	private String getResumeType(Context context) {
		String radioTime = CCXUtil.getPara("FM_LAST_RADIO_TIME", context, true);
		// An empty value counts as 0; for example, radio "1000" and track "" give 0 > 1000 false,
		// so "schedule" is returned, and equal times also yield "schedule".
		long radioTimeLong = Long.valueOf(radioTime.equals("") ? "0" : radioTime);

		String trackTime = CCXUtil.getPara("FM_LAST_TRACK_TIME", context, true);
		long trackTimeLong = Long.valueOf(trackTime.equals("") ? "0" : trackTime);

		if (trackTimeLong > radioTimeLong) {
			return "track";
		} else {
			return "schedule";
		}
	}

	private void startPlayback(Context context, XmPlayerManager playerManager) {

		// With an empty playlist nothing can be played, so a screen is opened instead; NEW_TASK is
		// required because the context may not be an activity.
		if (playerManager.getPlayListSize() == 0) {
			if (hasNoPlayHistory(context)) {
				// 全新用户，无播放记录
				TingActivity_.intentBuilder(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
				return;
			}

			if (getResumeType(context).equals("schedule")) {
				FMDetailActivity_.createIntentBuilder(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
			} else {
				VoiceDetailActivity_.intentBuilder(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
			}
		} else {
			playerManager.play();
		}

	}

	
	/**
	 * 检查wifi/移动网络 并提示是否继续播放
	 */
	private void playWithNetworkCheck(final Context context, final XmPlayerManager playerManager) {
		Dialog dialog;
		final Context dialogContext;
		BaseActivity currentActivity = CCXApplication.getInstance().getCurrentContext();
		boolean flag = false;
		// flag marks that no live activity exists, so the dialog would need a system-alert window
		// instead of an activity window.
		if (currentActivity == null || currentActivity.isActivityIsDestroyed()) {
			flag = true;
			dialogContext = context;
		} else {
			dialogContext = currentActivity;
		}

		// A fully downloaded current track plays without any network check.
		if (playerManager.getCurrSound() != null && XmDownloadManager.getInstance().getSingleTrackDownloadStatus(playerManager.getCurrSound().getDataId()) == DownloadState.FINISHED) {// 此音频已下载到本地
			startPlayback(dialogContext, playerManager);
		} else if (!CCXUtil.isNetworkAvailable(dialogContext)) {
			ToastMaster.makeText(dialogContext, R.string.fm_no_wifi_or_killed, Toast.LENGTH_LONG, 1);
		} else if (CCXUtil.isWifi(dialogContext)) {
			startPlayback(dialogContext, playerManager);
		} else if (playerManager.getPlayList() != null && playerManager.getPlayList().size() != 0 && !FMManager.allowPlayWithoutWifi) {
			dialog = new CCXDialog(dialogContext, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FMManager.allowPlayWithoutWifi = true;
					startPlayback(dialogContext, playerManager);
				}
			}, R.string.tips_no_wifi_tips, false);
			// Without an activity the dialog is typed as a system alert; on MIUI or Meizu devices
			// playback starts at once and the dialog is never shown.
			if (flag && dialog.getWindow() != null) {
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				if (MIUIUtils.isMIUI() || CCXUtil.isMeiZu()) {
					startPlayback(dialogContext, playerManager);
					return;
				}
			}
			dialog.show();
		} else {
			// Reached on mobile data when the playlist is empty or consent was already given.
			startPlayback(dialogContext, playerManager);
		}

	}

	/*
	 * 收起状态栏
	 */
	public void collapseStatusBar(Context context, XmPlayerManager playerManager) {
		// Skipped on Wi-Fi, or when a network exists and audio is playing (the tap will pause), so
		// the panel closes only when a toast or dialog may follow.
		if(CCXUtil.isWifi(context) || (CCXUtil.isNetworkAvailable(context) &&  playerManager.isPlaying())) return;
		
		
		Object statusBarService = context.getSystemService("statusbar");
		if (null == statusBarService) return;
		
		try {
			Class<?> clazz = Class.forName("android.app.StatusBarManager");
			Method collapse;

			// StatusBarManager exposes "collapse" up to API 16 and "collapsePanels" after it; any
			// reflection failure is printed and ignored.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
				collapse = clazz.getMethod("collapse");
			else
				collapse = clazz.getMethod("collapsePanels");

			collapse.setAccessible(true);
			collapse.invoke(statusBarService);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
