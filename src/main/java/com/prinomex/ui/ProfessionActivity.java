/*
 * Lets the user edit a title. afterViews prefills the input from the home extra. sure checks the
 * length, shows the progress bar and starts submitProfession, which builds a ProfessionReq and
 * posts it. handleProfessionResult closes the progress bar and, on success, returns the title to
 * the caller. submitProfession is marked @Background and handleProfessionResult @UiThread, so the
 * request runs off the main thread and its result is handled on it.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.MyXYQHome;
import com.prinomex.bean.ProfessionReq;
import com.prinomex.bean.Response;
import com.prinomex.manager.KeywordFilterManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_profession)
public class ProfessionActivity extends BaseActivity {

    @Bean
    CCXRestErrorHandler errorHandler;
    @ViewById
    protected EditText contentInput;

    @RestService
    UserMethod userMethod;

    @Extra
    MyXYQHome home;

    @UiThread
    public void handleProfessionResult(Response<Object> response, ProfessionReq data) {
        // Cancelled for any response, null included, so the progress bar shown in sure is closed
        // on every outcome.
        progressBar.cancel();
        // Code 0 is success: the trimmed title goes back under the profession key with RESULT_OK
        // and the screen closes. A non-null response with another code goes to ExceptionUtil, and
        // a null response only closes the progress bar.
        if (response != null && response.Code == 0) {
            showTipsToastLong("操作成功！");
            Intent intent = new Intent();
            intent.putExtra("profession", data.Title);
            setResult(RESULT_OK, intent);
            finish();
        } else if (response != null) {
            ExceptionUtil.handleExceptionCode(response);
        }
    }


    @AfterViews
    void afterViews() {
        MobclickAgent.onEvent(this, "event_click_to_edit_profession");
        initCustomTitleBar("称号", true, -1, -1, -1, false);
        // Prefills only when the home extra exists and its Title is non-empty.
        if (home != null && !TextUtils.isEmpty(home.Title)) {
            contentInput.setText(home.Title);
        }
    }

    @Background
    public void submitProfession() {
        ProfessionReq data = new ProfessionReq();
        data.ID = UserUtil.getCurrentUserID();
        // Trimmed the same way as in isTitleLengthValid, so the text that was checked is the text
        // that is sent. MGC_match holds KeywordFilterManager's result for that text.
        data.Title = contentInput.getText().toString().trim();
        data.MGC_match = KeywordFilterManager.getFilterText(data.Title);
        // The error handler and root URL are set on userMethod before each post; the URL comes
        // from the Post_my_title setting.
        userMethod.setRestErrorHandler(errorHandler);
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_my_title"));
        handleProfessionResult(userMethod.postProfession(data), data);
    }

    protected boolean isTitleLengthValid() {
        String title = contentInput.getText().toString().trim();
        try {
            // The limit is 32 bytes in GBK, where a Chinese character takes 2 bytes and an ASCII
            // character 1. So 16 Chinese characters give 32 bytes and pass, 17 give 34 and fail,
            // and 30 ASCII letters pass.
            byte[] b = title.getBytes("GBK");
            if (b.length > 32) {
                showWarnToastLong("称号最多16个汉字哦，再精简些吧！");
                return false;
            }
        } catch (UnsupportedEncodingException e) {
            // If GBK encoding is unavailable, no length limit is applied and the title counts as
            // valid.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Click handler: the progress bar is shown only for a title that passes, and
     * handleProfessionResult closes it.
     */
    public void sure(View view) {
        if (isTitleLengthValid()) {
            progressBar.show();
            submitProfession();
        }

    }

}
