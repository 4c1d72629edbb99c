/*
 * Lets the user file a report. After binding views, it decides whether the group option can be
 * chosen and whether the blacklist checkbox is shown. The public valid method requires a chosen
 * category, shows progress, and runs sendReport in the background. That step builds a complaint
 * from the chosen button's tag, the current user and the two ids, posts it, and passes the
 * response to the UI thread. On success the screen finishes with RESULT_OK and ofId.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.NewsComplain;
import com.prinomex.bean.Response;
import com.prinomex.manager.ActivityManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import java.util.Stack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@SuppressLint("InflateParams")
@EActivity(R.layout.activity_report_xyq)
public class XYQReportActivity extends BaseActivity {
    @Bean
    CCXRestErrorHandler errorHandler;

    @RestService
    UserMethod userMethod;

    @Extra
    long groupId;
    @Extra
    long ofId;

    @ViewById
    RadioGroup typeRadioGroup;

    @ViewById
    CheckBox addBlackCheckBox;

    @AfterViews
    protected void initView() {
        initCustomTitleBar(getString(R.string.news_report), true, -1, -1, -1, false);
        // The group option is only offered for a group report opened from the group list
        boolean enabled = groupId > 0;
        // The previous screen is the entry just below the top of the stack; with a null stack or
        // fewer than two entries, only groupId decides.
        Stack<Activity> activityList = ActivityManager.getSXActivityManager().getActivityStack();
        if (activityList != null && activityList.size() >= 2) {
            // Example: groupId 5 opened from XXZListActivity keeps the option enabled; groupId 0,
            // or any other previous screen, disables it.
            Activity lastActivity = activityList.get(activityList.size() - 2);
            enabled = enabled && (lastActivity instanceof XXZListActivity);
        }

        if (!enabled) {
            findViewById(R.id.g_tips).setVisibility(View.VISIBLE);
            RadioButton button = (RadioButton) typeRadioGroup.findViewById(R.id.g);
            button.setEnabled(false);
            button.setTextColor(getResources().getColor(R.color.gray_text));
        }

        addBlackCheckBox.setVisibility(groupId == 8 ? View.GONE : View.VISIBLE);
    }

    @Background
    void sendReport() {
        userMethod.setRestErrorHandler(errorHandler);
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_of_complain"));

        NewsComplain newsComplain = new NewsComplain();
        // valid has already ensured a button is checked, and that button's tag string becomes the
        // complaint type.
        View radioButton = typeRadioGroup.findViewById(typeRadioGroup.getCheckedRadioButtonId());
        newsComplain.Type = (String) radioButton.getTag();
        newsComplain.ID = UserUtil.getCurrentUserID();
        newsComplain.Group_id = groupId;
        newsComplain.Of_id = ofId;
        newsComplain.Add_black = addBlackCheckBox.isChecked() ? "X" : "";
        Response<Object> response = userMethod.postNewsComplain(newsComplain);
        showReportResult(response);
    }

    @UiThread
    void showReportResult(Response<Object> response) {
        progressBar.dismiss();
        // A null response only closes the dialog; a non-zero Code goes to the shared exception
        // handler and the screen stays open.
        if (response != null && response.Code == 0) {
            showTipsToastLong("反馈成功！感谢您的投诉，系统将会自动进行处理");
            Intent intent = new Intent();
            intent.putExtra("ofId", ofId);
            setResult(RESULT_OK, intent);
            finish();
        } else if (response != null) {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    public void valid(View view) {
        int typesId = typeRadioGroup.getCheckedRadioButtonId();
        // RadioGroup reports -1 when no button is checked, so nothing is sent until a category is
        // picked.
        if (typesId == -1) {
            ToastMaster.makeText(this, R.string.news_report_category_tips, Toast.LENGTH_LONG, 1);
        } else {
            progressBar.show();
            sendReport();
        }
    }
}
