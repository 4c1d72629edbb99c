package com.prinomex.ui;

import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Notice;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows one system notice (FM notices such as the auto-pause timer) opened from its notification:
 * title, time and text of the "notice" extra.
 */
@EActivity(R.layout.activity_sysnotice_info)
public class SystemMsgInfo extends BaseActivity {
    @Extra
    Notice notice;

    @ViewById(R.id.msg_title)
    TextView titleView;

    @ViewById(R.id.time)
    TextView timeView;

    @ViewById(R.id.msg_content)
    TextView contentView;

    @AfterViews
    void showNotice() {
        initCustomTitleBar(getString(R.string.target_function_notice), true, -1, -1, -1, false);
        if (notice != null) {
            titleView.setText(notice.Title);
            timeView.setText(notice.Timestamp);
            contentView.setText(notice.Description);
        }
    }
}
