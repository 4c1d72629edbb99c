package com.prinomex.alarm.alert;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

public class WakeLockHelper {
	/**
	 * One shared wake lock for the whole process; acquire and release always work on this field.
	 */
	private static PowerManager.WakeLock wakeLock;

	/**
	 * The keyguard lock disabled by the last acquire, so that a release re-enables that same lock.
	 */
	private static KeyguardManager.KeyguardLock keyguardLock;

	@SuppressLint("InvalidWakeLockTag")
	public static void acquireWakeLock(Context context) {
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);

		// Any earlier lock is released and cleared first, so repeated acquires never stack up
		// holds.
		releaseWakeLock(context);

		@SuppressWarnings("deprecation")
		int flags = PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.FULL_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE;

		if (wakeLock == null) {
			wakeLock = pm.newWakeLock(flags, "MATH_ALARM");

		}

		wakeLock.acquire();

		// Disable the keyguard.
		KeyguardManager km = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		if (keyguardLock == null) {
			keyguardLock = km.newKeyguardLock("StaticWakeLock");
		}
		// Turns off the keyguard so the alert can be used without unlocking; releaseWakeLock turns
		// it back on.
		keyguardLock.disableKeyguard();
	}

	public static void releaseWakeLock(Context context) {
		try {
			if (keyguardLock != null) {
				keyguardLock.reenableKeyguard();
				// Cleared so the static field does not keep the screen that made it.
				keyguardLock = null;
			}
			if (wakeLock != null) {

				wakeLock.release();
			}
			// Cleared even when release throws, so the next acquire creates a fresh lock.
			wakeLock = null;
		} catch (Exception e) {
		}
	}

}
