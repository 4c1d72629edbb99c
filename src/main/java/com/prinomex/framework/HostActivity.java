/*
 * A real activity registered with the system stands in for a plugin activity. onCreate asks
 * HostHelper to load the plugin class named in its intent, and each later callback runs the
 * framework's own work first and then forwards to that plugin instance. When loading fails, it
 * shows an error layout and behaves as a plain activity. It also logs how long each plugin screen
 * stayed visible.
 */
package com.prinomex.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.prinomex.R;
import com.prinomex.manager.UserLogManager;
import com.prinomex.util.CCXUtil;

/**
 代理Activity（主要用于管理Activity的生命周期）
 */
public class HostActivity extends BaseFrameworkActivity {
	private IActivityAdapter iActivity;
    private String startTime;

	/**
	 * Returning the plugin's class loader lets classes from the plugin apk resolve through this
	 * activity once the plugin is loaded.
	 */
	@Override
	public ClassLoader getClassLoader() {
		return iActivity != null ? iActivity.getClass().getClassLoader() : super.getClassLoader();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (iActivity != null) {
			iActivity.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (iActivity != null) {
			iActivity.onAttachedToWindow();
		}
	}

	@Override
	public void onBackPressed() {
		if (iActivity != null) {
			iActivity.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (iActivity != null) {
			iActivity.onConfigurationChanged(newConfig);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the package name and path are present, HostHelper also sets the plugin's UiContext
		// on this activity, so resources and layouts resolve against the apk.
		iActivity = HostHelper.getIActivityByIntent(this, getIntent());
		if (iActivity == null) {
			setContentView(R.layout.plugin_error);
		} else {
			iActivity.onCreate(savedInstanceState);
		}
	}

	@Override
	protected void onDestroy() {
		if (iActivity != null) {
			iActivity.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (iActivity != null) {
			// Back is routed through onBackPressed so the plugin can react; the default plugin
			// handler finishes this host.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				onBackPressed();
				return true;
			} else {
				return iActivity.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (iActivity != null) {
			iActivity.onNewIntent(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (iActivity != null) {
			iActivity.onPause();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (iActivity != null) {
			iActivity.onRestart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Start of the visit, paired with the end time taken in onStop.
        startTime = CCXUtil.getFormatDate("yyyy-MM-dd HH:mm:ss");
		if (iActivity != null) {
			iActivity.onResume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
        String cls = getIntent().getStringExtra(FrameworkConstants.EXTR_TARGET_ACTIVITY);
        if (!TextUtils.isEmpty(cls)) {
            String endTime = CCXUtil.getFormatDate("yyyy-MM-dd HH:mm:ss");
            // Keeps the simple class name, e.g. "com.a.MainActivity" becomes "MainActivity"; with
            // no dot, lastIndexOf gives -1 and the whole name is kept.
            cls = cls.substring(cls.lastIndexOf(".") + 1);
            UserLogManager.addLog(cls, startTime, endTime);
        }
		if (iActivity != null) {
			iActivity.onStop();
		}
	}

}
