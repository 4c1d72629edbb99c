/*
 * Lets the user complain about another user, identified by the complainUserId extra, by choosing a
 * reason. valid() rejects an empty choice, then submitComplain() sends the reason tag and user id
 * through the client log manager and shows a success toast at once, without waiting for any reply.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.manager.ClientLogManager;
import com.prinomex.util.ToastMaster;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@SuppressLint({"InflateParams" })
@EActivity(R.layout.activity_report_complain)
public class ComplainReportActivity
    extends BaseActivity {
    @Extra
    long complainUserId;
    @Bean
    ClientLogManager clientLogManager;
    @ViewById
    RadioGroup reasonGroup;

    @AfterViews
    protected void initViews22() {
        initCustomTitleBar("投诉", true, -1, -1, -1, false);
    }

    void submitComplain() {
        // Relies on valid() having checked that a reason is selected; the reason code is that
        // button's String tag.
        View rb = reasonGroup.findViewById(reasonGroup.getCheckedRadioButtonId());
        String type = (String) rb.getTag();
        // The logged text is the tag, an underscore and the user id; for example, tag "T1" with id
        // 42 gives "T1_42".
        StringBuffer sb = new StringBuffer(type + "_" + complainUserId);
        clientLogManager.addLogToServer(sb, this, "C", true);
        showTipsToastLong("反馈成功！感谢您的投诉，系统将会自动进行处理");
    }

    public void valid(View view) {
        // -1 means that no reason button is selected.
        if (reasonGroup.getCheckedRadioButtonId() == -1) {
            ToastMaster.makeText(this, R.string.news_report_category_tips, Toast.LENGTH_LONG, 1);
            return;
        }
        submitComplain();
    }
}
