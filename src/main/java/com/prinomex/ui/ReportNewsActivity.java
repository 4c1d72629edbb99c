/*
 * Lets the user report a news item. valid checks the chosen category and the typed text, shows the
 * progress bar and starts submitReport. submitReport builds a NewsComplain from the checked
 * button's tag, the trimmed text, the current user id and newsId, posts it off the UI thread, and
 * passes the response to handleReportResponse on the UI thread. A response Code of 0 shows a
 * success toast and closes the screen; any other code is handed to ExceptionUtil.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.NewsComplain;
import com.prinomex.bean.Response;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@SuppressLint("InflateParams")
@EActivity(R.layout.activity_report_news)
public class ReportNewsActivity extends BaseActivity {
    @RestService
    UserMethod userService;
    @Bean
    CCXRestErrorHandler errorHandler;

    /**
     * Read from the intent extras; 0 if the caller did not supply it.
     */
    @Extra
    long newsId;

    @ViewById
    RadioGroup categoryGroup;

    @ViewById
    EditText contentEdit;

    @AfterViews
    void afterViews(){
        initCustomTitleBar(getString(R.string.news_report), true, -1, -1, -1, false);

    }

    @Background
    void submitReport(){
        userService.setRestErrorHandler(errorHandler);
        // The root URL is looked up by key on every submission rather than fixed once.
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Post_news_complain"));
        NewsComplain complain = new NewsComplain();
        int radioId = categoryGroup.getCheckedRadioButtonId();
        // valid makes sure a button is checked before this runs, since an id of -1 would find no
        // view.
        View selectButton = categoryGroup.findViewById(radioId);
        // Each radio button in the group must carry a String tag, because the tag becomes the
        // complaint type.
        complain.Type = (String) selectButton.getTag();
        complain.Comment = contentEdit.getText().toString().trim();
        complain.ID = UserUtil.getCurrentUserID();
        complain.News_id = newsId;
        Response<Object> response = userService.postNewsComplain(complain);
        handleReportResponse(response);
    }

    @UiThread
    void handleReportResponse(Response<Object> response) {
        // The progress bar shown by valid is dismissed whatever the outcome; a null response
        // leaves the screen open with no message.
        progressBar.dismiss();
        if (null != response && response.Code == 0) {
            ToastMaster.makeText(this, R.string.news_report_success, Toast.LENGTH_LONG, 2);
            finish();
        } else if (null != response) {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    /**
     * Rules: no category and no text shows a tip and stops. Text but no category selects R.id.o
     * and goes on. Category o or p with empty text asks for detail and stops. Any other category
     * submits even with empty text.
     */
    public void valid(View view) {
        int radioId = categoryGroup.getCheckedRadioButtonId();
        String content = contentEdit.getText().toString().trim();
        boolean isEmpty = TextUtils.isEmpty(content);
        if (radioId == -1 && isEmpty) {
            ToastMaster.makeText(this, R.string.news_report_category_tips,
                    Toast.LENGTH_LONG, 1);
            return;
        } else if (radioId == -1) {
            // Checking R.id.o here means submitReport reads that button's tag as the type.
            categoryGroup.check(R.id.o);
        } else if (radioId == R.id.o || radioId == R.id.p) {
            if (isEmpty) {
                ToastMaster.makeText(this, R.string.news_edit_detail_tips,
                        Toast.LENGTH_LONG, 1);
                return;
            }
        }
        //提交举报函数
        progressBar.show();
        submitReport();
    }
}
