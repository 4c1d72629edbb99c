/*
 * Shows ban rules as HTML text, choosing the group-chat variant when fromGroupChat is true.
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

@EActivity(R.layout.activity_ban_user_des)
public class BanUserDesActivity extends BaseActivity {
    @ViewById
    TextView tipsView;
    @Extra
    boolean fromGroupChat;


    @AfterViews
    void setupViews() {
        initCustomTitleBar("封禁须知", true, -1, -1, -1, false);
        // fromGroupChat defaults to false when no extra is given, so callers that omit it get
        // tips_ban_user_tips.
        tipsView.setText(Html.fromHtml(getString(fromGroupChat ? R.string.tips_group_chat_ban_user_tips : R.string.tips_ban_user_tips)));
    }


}
