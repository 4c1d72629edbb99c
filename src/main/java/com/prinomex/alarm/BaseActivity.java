/*
 * Base for alarm screens that holds targetId, which subclasses fill from their intent. It opens
 * the preferences screen for that target or starts the background service.
 */
package com.prinomex.alarm;

import android.content.Intent;

import com.prinomex.alarm.preferences.AlarmPreferencesActivity_;
import com.prinomex.service.CCXService_;

public abstract class BaseActivity extends com.prinomex.base.BaseActivity{
	protected long targetId;

	protected void startCcxService(){
		startService(new Intent(this, CCXService_.class));
	}

	protected void openPreferences(){
		AlarmPreferencesActivity_.intent(this).extra("targetId", targetId).start();		
	}
}
