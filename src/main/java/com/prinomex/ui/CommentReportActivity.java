/*
 * Lets the user report a comment. The launcher supplies the comment object, its source, an
 * anonymity flag and an id. valid() checks that a category is chosen, shows the progress bar and
 * calls submitReport(), which builds a CommentComplain off the UI thread and posts it.
 * handleReportResult() then runs on the UI thread and dismisses the progress bar. On a zero
 * response code it posts a report-success event carrying the complaint and closes the screen.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AlbumComment;
import com.prinomex.bean.CommentComplain;
import com.prinomex.bean.NewsComments;
import com.prinomex.bean.Response;
import com.prinomex.bean.XYQSubComments;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import java.io.Serializable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@SuppressLint({"InflateParams" })
@EActivity(R.layout.activity_report_comment)
public class CommentReportActivity extends BaseActivity {
    // Only NewsComments, AlbumComment and XYQSubComments yield an id; any other value, including
    // null, makes getCommentId() return 0.
    @Extra
    Serializable comment;
    @Extra
    public String commentFrom;
    @Extra
    public boolean anonymous;
    @Extra
    public long ofId;
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;
    @ViewById
    RadioGroup categoryGroup;
    @ViewById
    CheckBox blockCheckBox;

    @AfterViews
    protected void setupViews(){
        initCustomTitleBar(getString(R.string.news_report), true, -1, -1, -1, false);
        // When the comment is anonymous the box is hidden, so the user cannot tick it and
        // Add_black is sent empty.
        blockCheckBox.setVisibility(anonymous ? View.GONE : View.VISIBLE);
    }

    // Chooses the id by runtime type; an XYQSubComments instance reports its Parent_id, not a
    // comment id of its own.
    private long getCommentId() {
        if (comment instanceof NewsComments) {
            return ((NewsComments) comment).Comment_id;
        } else if (comment instanceof AlbumComment) {
            return ((AlbumComment) comment).Comment_id;
        } else if (comment instanceof XYQSubComments) {
            return ((XYQSubComments) comment).Parent_id;
        } else {
            return 0;
        }
    }

    @UiThread
    void handleReportResult(Response<Object> response, CommentComplain complain){
        progressBar.dismiss();
        // A null response closes nothing and shows nothing beyond the dismissed progress bar; a
        // non-zero code is handed to ExceptionUtil.
        if (response != null && response.Code == 0) {
            showTipsToastLong("反馈成功！感谢您的投诉，系统将会自动进行处理");
            CCXEvent event = CCXEvent.GeneralEvent.EVENT_COMMENT_REPORT_SUCCESS;
            Message mess = Message.obtain();
            // Subscribers of the success event get the submitted complaint through the message's
            // obj field.
            mess.obj = complain;
            event.setMessage(mess);
            eventBus.post(event);
            finish();
        } else if (response!= null) {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    @Background
    void submitReport() {
        // The error handler and root URL are set again before every request; the URL comes from
        // the settings entry keyed "Post_comment_complain".
        userMethod.setRestErrorHandler(restErrorHandler);
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_comment_complain"));
        CommentComplain complain = new CommentComplain();
        // Relies on valid() having confirmed that a button is checked; the category sent is that
        // button's tag, which must be a String.
        View rb = categoryGroup.findViewById(categoryGroup.getCheckedRadioButtonId());
        complain.Type = (String) rb.getTag();
        complain.ID = UserUtil.getCurrentUserID();
        complain.Obj_type = commentFrom;
        // Sends "X" when the box is ticked and an empty string otherwise.
        complain.Add_black = blockCheckBox.isChecked() ? "X" : "";
        complain.Comment_id = getCommentId();
        complain.Of_id = ofId;
        Response<Object> response = userMethod.postCommentComplain(complain);
        // Called from the background thread; the @UiThread annotation moves the result handling
        // back onto the main thread.
        handleReportResult(response, complain);
    }

    public void valid(View view) {
        // getCheckedRadioButtonId() returns -1 when no button is selected, so nothing is sent and
        // the progress bar is never shown.
        if (categoryGroup.getCheckedRadioButtonId() == -1) {
            ToastMaster.makeText(this, R.string.news_report_category_tips, Toast.LENGTH_LONG, 1);
            return;
        }
        progressBar.show();
        submitReport();
    }
}
