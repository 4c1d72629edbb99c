/*
 * Static help screen that inflates its layout and sets a custom title bar with a back button once
 * its views are bound.
 */
package com.prinomex.ui;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_charge_aq)
public class RechargeDesActivity extends BaseActivity {

    @AfterViews
    void initTitle() {
        initCustomTitleBar("常见问题", true, -1, -1, -1, false);
    }

}
