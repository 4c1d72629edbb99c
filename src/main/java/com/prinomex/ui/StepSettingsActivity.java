/*
 * Lets the user choose the step-counting sensitivity from radio buttons whose tags are the stored
 * string values. The saved value is loaded into the group, and saving writes the checked tag back
 * and sets StepsCountManager's static sensitivity.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.manager.StepsCountManager;
import com.prinomex.util.CCXUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 灵敏度设置
 */
@EActivity(R.layout.activity_step_setting)
public class StepSettingsActivity extends BaseActivity {

	@ViewById
	RadioGroup sensitivityGroup;

	private void setupSensitivity() {
		String sensitivity = CCXUtil.getPara("STEP_SENSITIVITY", this);
		if (TextUtils.isEmpty(sensitivity)) {
			// With nothing saved, "10.00" is used, so a button tagged exactly "10.00" must exist.
			sensitivity = "10.00";
		}
		// The match is by string equality with the tag, so "10" would not find a button tagged
		// "10.00".
		RadioButton btn = (RadioButton) sensitivityGroup.findViewWithTag(sensitivity);
		sensitivityGroup.check(btn.getId());
	}

	@AfterViews
	void setupViews() {
		initCustomTitleBar("灵敏度设置", true, R.drawable.v2_btn_save, -1, -1, false);
		setupSensitivity();
	}

	@Override
	public void clickRight(View v) {
		// The checked button's tag is both stored and parsed. For example, "10.00" is saved and
		// becomes 10.0f in the manager before the screen closes.
		String sensitivity = sensitivityGroup.findViewById(sensitivityGroup.getCheckedRadioButtonId()).getTag().toString();
		CCXUtil.savePara(this, "STEP_SENSITIVITY", sensitivity);
		StepsCountManager.stepSensitivity = Float.valueOf(sensitivity);
		finish();
	}
}
