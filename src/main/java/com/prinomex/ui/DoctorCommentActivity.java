/*
 * Rates a doctor: three satisfaction views act as one-choice buttons next to a comment box. If
 * problemDetails already has an assess, the form is filled from it and locked. sure checks for
 * text, shows progress and calls postComment, which builds a DoctorAssess from the views and sends
 * it in the background. handleCommentResult then runs on the UI thread and, on Code 0, posts
 * EVENT_COMMENT_DOCTOR_SUCCESS carrying the assess and closes.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.DoctorAssess;
import com.prinomex.bean.ProblemDetails;
import com.prinomex.bean.Response;
import com.prinomex.event.CCXEvent;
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

@EActivity(R.layout.activity_comment_for_doctor)
@SuppressLint("InflateParams")
public class DoctorCommentActivity extends BaseActivity {

    @ViewById
    TextView satisfactionGood;
    @ViewById
    TextView satisfactionNormal;
    @ViewById
    TextView satisfactionBad;
    @ViewById
    EditText assessInput;
    @ViewById
    ImageButton tipsButton;
    @ViewById
    TextView tipsLabel;
    @Extra
    String orderId;
    @Extra
    ProblemDetails problemDetails;
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler errorHandler;

    /**
     * The chosen satisfaction view; its tag is parsed as the star value, so each satisfaction view
     * must carry an integer string tag.
     */
    private TextView selectedView;

    @UiThread
    void handleCommentResult(Response<Object> response, DoctorAssess assess) {
        progressBar.dismiss();
        // A null response only dismisses the dialog; a non-zero Code goes to ExceptionUtil; in
        // both cases the screen stays open.
        if (response != null && response.Code == 0) {
            ToastMaster.makeText(DoctorCommentActivity.this, "评价成功！", Toast.LENGTH_LONG, 2);
            CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_COMMENT_DOCTOR_SUCCESS;
            Message msg = Message.obtain();
            // The message carries the submitted assess, so subscribers receive the rating that was
            // sent.
            msg.obj = assess;
            event.setMessage(msg);
            eventBus.post(event);
            finish();
        } else if (response != null) {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    @AfterViews
    void afterViews() {
        initCustomTitleBar(getString(R.string.inquiry_doctor_score), true, -1, -1, -1,
                false);
        // The good option is the default before any tap, and modifySatisfaction resets the old
        // choice.
        selectedView = satisfactionGood;
        if (null != problemDetails && !TextUtils.isEmpty(problemDetails.assess)) {
            tipsButton.setVisibility(View.GONE);
            // Stars of 2 or less map to bad, exactly 3 to normal, and anything higher to good, so
            // star 4 selects good.
            if (problemDetails.star <= 2) {
                modifySatisfaction(satisfactionBad);
            } else if (problemDetails.star == 3) {
                modifySatisfaction(satisfactionNormal);
            } else {
                modifySatisfaction(satisfactionGood);
            }
            // Locks the choice so an existing assessment cannot be edited.
            satisfactionGood.setClickable(false);
            satisfactionNormal.setClickable(false);
            satisfactionBad.setClickable(false);
            assessInput.setText(problemDetails.assess);
            assessInput.setEnabled(false);
            tipsLabel.setVisibility(View.GONE);
        }
    }

    @Background
    void postComment() {
        // The error handler and the root URL are set before every post; the URL is looked up under
        // the key "Post_doctor_assess".
        userMethod.setRestErrorHandler(errorHandler);
        userMethod.setRootUrl(SystemSettingManager
                .getUrlByKey("Post_doctor_assess"));
        DoctorAssess assess = new DoctorAssess();
        assess.setContent(assessInput.getText().toString().trim());
        // Integer.valueOf throws NumberFormatException if the selected view's tag is not numeric.
        assess.star = Integer.valueOf(selectedView.getTag().toString());
        assess.ID = UserUtil.getCurrentUserID();
        assess.order_id = orderId;
        handleCommentResult(userMethod.postDoctorAssess(assess), assess);
    }

    public void modifySatisfaction(View view) {
        // The previous choice returns to plain color before the new one is highlighted; callers
        // must pass a TextView because of the cast.
        selectedView.setBackgroundColor(getResources().getColor(R.color.v2_color_9));
        view.setBackgroundResource(R.drawable.v2_news_title_choosen);
        selectedView = (TextView) view;
    }

    public void sure(View view) {
        // Trimming makes whitespace-only input count as empty, so nothing is sent.
        if (TextUtils.isEmpty(assessInput.getText().toString().trim())) {
            ToastMaster.makeText(DoctorCommentActivity.this,
                    R.string.inquiry_tips_write_comment, Toast.LENGTH_LONG, 1);
        } else {
            progressBar.show();
            postComment();
        }
    }
}
