/*
 * Final screen after a group is created: it fills the tips text from a string resource, lets
 * showTips reveal the tips and the read button, and closes only through hasRead.
 */
package com.prinomex.ui;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_create_g_success)
public class CreateGSuccessActivity extends BaseActivity {

    @ViewById
    TextView tipsText;


    /**
     * The empty body ignores the back key.
     */
    @Override
    public void onBackPressed() {

    }

    @AfterViews
    void setupTips() {
        initCustomTitleBar("创建成功", false, -1, -1, -1, false);
        // Html.fromHtml renders markup from the string resource into styled text.
        tipsText.setText(Html.fromHtml(getString(R.string.tips_create_g_success)));
    }

    public void showTips(View view) {
        findViewById(R.id.showTips).setVisibility(View.GONE);
        findViewById(R.id.tips).setVisibility(View.VISIBLE);
        findViewById(R.id.read).setVisibility(View.VISIBLE);
    }

    public void hasRead(View view) {
        finish();
    }
}
