/*
 * Shows a titled text screen whose title and text resource come from extras, defaulting to the
 * flower rules string; the text is parsed as HTML only when isHtmlText is set.
 */
package com.prinomex.ui;

import android.text.Html;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 说明文字展示界面，默认显示鲜花规则
 *
 */
@EActivity(R.layout.activity_grant_flower_des)
public class FlowerDesActivity extends BaseActivity {

    @ViewById
    public TextView contentView;

    @AfterViews
    void showContent() {
        initCustomTitleBar(title, true, -1, -1, -1, false);
        // When isHtmlText is false, the resource id is passed straight to setText(int) without
        // HTML parsing.
        if (isHtmlText)
            contentView.setText(Html.fromHtml(getString(desId)));
        else
            contentView.setText(desId);
    }

    @Extra
    String title = "鲜花规则";
    @Extra
    int desId = R.string.tips_flower_des;
    @Extra
    boolean isHtmlText;

}
