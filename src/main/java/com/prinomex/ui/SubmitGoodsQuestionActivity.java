/*
 * Screen for asking a question about one goods item. sure checks that the input is not empty,
 * shows the progress bar and calls submitQuestion, which builds the request off the main thread
 * and sends it to the URL stored under "Post_ps_order". onQuestionSubmitted then closes the screen
 * with RESULT_OK on Code 0 or passes the response to the shared error handling.
 */
package com.prinomex.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.GoodsQuestionRequest;
import com.prinomex.bean.Response;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;

import java.net.URLEncoder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_suggestion)
public class SubmitGoodsQuestionActivity extends BaseActivity {
  
  @ViewById
  protected EditText questionInput;
  
  @RestService
  UserMethod userMethod;
  
  @Extra
  long goodsId;
  
  @Bean
  CCXRestErrorHandler restErrorHandler;
  
  @UiThread
  public void onQuestionSubmitted(Response<Object> response){
    progressBar.cancel();
    if(response != null && response.Code == 0){
      setResult(RESULT_OK);
      finish();
    }else {
      ExceptionUtil.handleExceptionCode(response);
    }
  }
  
  @AfterViews
  void afterViews(){
    initCustomTitleBar("\u5546\u54c1\u54a8\u8be2", true, -1, -1, -1, false);
    ViewGroup viewGroup = (ViewGroup) questionInput.getParent();
    viewGroup.setFocusable(true);

  }
  
  @Background
  public void submitQuestion(){
    GoodsQuestionRequest questionRequest = new GoodsQuestionRequest();
    questionRequest.ID = UserUtil.getCurrentUserID();
    questionRequest.Goods_id = goodsId;
    // The single-argument URLEncoder.encode uses the platform default charset and turns spaces
    // into '+'.
    questionRequest.Question = URLEncoder.encode(questionInput.getText().toString());
    // The error handler and root URL are set on the client before each call, ahead of the request.
    userMethod.setRestErrorHandler(restErrorHandler);
    userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_ps_order"));
    Response<Object> response = userMethod.submitGoodsQuestion(questionRequest);
    onQuestionSubmitted(response);
  }
  
  /**
   * sure goes on only when this check passes.
   */
  protected boolean validateInput(){
    return CCXUtil.validateEditTextIsEmpty(questionInput, R.string.mall_ask_goods_question_empty, 
        UserUtil.isTarget());
  }
  
  /**
   * Takes a View so it fits the click-handler signature; submitQuestion is not started when
   * validation fails.
   */
  public void sure(View v){
    if(validateInput()){
      progressBar.show();
      submitQuestion();
    }
  }
}
