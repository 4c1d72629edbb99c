/*
 * Lets an activity switch its resources and layout inflation to a Context injected with
 * setContext, so a layout ID from another apk resolves against that apk's resources.
 */
package com.prinomex.framework;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentActivity;

public class BaseFrameworkActivity extends FragmentActivity {
    private Context mContext;

	@Override
	public Resources getResources() {
		return mContext != null ? mContext.getResources() : super.getResources();
	}

	@Override
	public void setContentView(int layoutResID) {
		if (mContext != null)
			super.setContentView(LayoutInflater.from(mContext).inflate(layoutResID, null));
		else
			super.setContentView(layoutResID);
	}

	public void setContext(Context context) {
		this.mContext = context;
	}
}
