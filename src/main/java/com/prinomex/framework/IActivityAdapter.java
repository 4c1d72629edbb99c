/*
 * Base class for plugin activities that works in two modes. With no host set, it is an ordinary
 * FragmentActivity; once HostHelper sets a HostActivity, it delegates views, content, finishing
 * and starts to that host. In hosted mode every lifecycle hook skips the framework superclass,
 * since HostActivity has already run the real lifecycle and this instance was created with
 * newInstance rather than by the system.
 */
package com.prinomex.framework;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

// 每个Activity的基类，主要是将生命周期交给代理Activity管理
public class IActivityAdapter extends BaseActivityAdapter {
	/**
	 * Null means standalone mode; setHostActivity sets it before onCreate.
	 */
	private BaseFrameworkActivity mActivity;

	@Override
	public View findViewById(int id) {
		if (mActivity == null) {
			return super.findViewById(id);
		} else {
			return mActivity.findViewById(id);
		}
	}

	@Override
	public void finish() {
		if (mActivity == null)
			super.finish();
		else
			mActivity.finish();
	}

	protected Activity getHostActivity() {
		return mActivity == null ? this : mActivity;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mActivity == null) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onAttachedToWindow() {
		if (mActivity == null) {
			super.onAttachedToWindow();
        }
	}

	/**
	 * When hosted, back finishes the host activity, which is how HostActivity's back key ends a
	 * plugin screen.
	 */
	public void onBackPressed() {
		if (mActivity == null) {
            super.onBackPressed();
		} else {
			mActivity.finish();
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (mActivity == null) {
			super.onConfigurationChanged(newConfig);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		if (mActivity == null) {
            super.onCreate(savedInstanceState);
		}
	}

	public void onDestroy() {
		if (mActivity == null)
			super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In hosted mode the base reports the key as not handled; HostActivity returns this value
		// directly.
		return mActivity == null ? super.onKeyDown(keyCode, event) : false;
	}

	public void onNewIntent(Intent intent) {
		if (mActivity == null)
			super.onNewIntent(intent);
	}

	public void onPause() {
		if (mActivity == null)
			super.onPause();
	}

	public void onRestart() {
		if (mActivity == null)
			super.onRestart();
	}

	public void onResume() {
		if (mActivity == null)
			super.onResume();
	}

	public void onSaveInstanceState(Bundle outState) {
		if (mActivity == null)
			super.onSaveInstanceState(outState);
	}

	public void onStop() {
		if (mActivity == null)
			super.onStop();
	}

	public void setContentView(int layoutResID) {
		if (mActivity == null) {
            super.setContentView(layoutResID);
		} else {
			mActivity.setContentView(layoutResID);
		}
	}

	public void setContentView(View view) {
		if (mActivity == null)
			super.setContentView(view);
		else
			mActivity.setContentView(view);
	}

	// 设置代理Activity对象
	public void setHostActivity(BaseFrameworkActivity mActivity) {
		this.mActivity = mActivity;
	}

	@Override
	public void startActivity(Intent intent) {
		if (mActivity == null) {
			super.startActivity(intent);
		} else {
			// BaseActivityAdapter repackages hosted starts into a HostActivity intent, so the new
			// screen is loaded from the same apk.
			super.startActivity(intent, mActivity);
		}
	}

	@Override
	public ComponentName startService(Intent intent) {
		if (mActivity == null) {
			return super.startService(intent);
        } else {
            super.startService(intent, mActivity);
			// The result of starting HostService is not passed on, so hosted callers always get
			// null.
			return null;
        }
	}

}
