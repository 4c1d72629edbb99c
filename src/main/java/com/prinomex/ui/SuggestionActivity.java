/*
 * Feedback screen: the user types a suggestion and sends it. sure validates non-empty input, shows
 * the progress bar and calls submitSuggestion, which builds a Suggest with user id, text and a
 * formatted timestamp and posts it to the URL stored under "Post_opinion". onSuggestionSubmitted
 * cancels the progress bar and shows a success toast and closes on Code 0, shows an unknown-error
 * toast on a null response, and otherwise passes the response to the shared error handling. copy
 * puts a string resource on the clipboard.
 */
package com.prinomex.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.ClipboardManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Response;
import com.prinomex.bean.Suggest;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_suggestion)
public class SuggestionActivity extends BaseActivity {
  
  @ViewById
  protected EditText suggestionInput;
  
  @ViewById
  ImageButton submitButton;
  
  @RestService
  UserMethod userMethod;
  
  @Bean
  CCXRestErrorHandler restErrorHandler;
  
  @UiThread
  public void onSuggestionSubmitted(Response<Object> response, Suggest pushSuggest){
    progressBar.cancel();
    if(response != null && response.Code == 0){
      ToastMaster.makeText(this, R.string.tips_suggestion_success, Toast.LENGTH_LONG, 2);
      finish();
    }else if(response == null){
      ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
    }else {
      ExceptionUtil.handleExceptionCode(response);
    }
  }
  
  @AfterViews
  void afterViews(){
    initCustomTitleBar(getString(R.string.more_submit_suggest), true, -1, -1, -1, false);
    ViewGroup viewGroup = (ViewGroup) suggestionInput.getParent();
    viewGroup.setFocusable(true);
    suggestionInput.setHint("请输入意见反馈的内容，如有必要，我们会通过系统通知给您答复");
    // Example: on a device with density 3.0, the button height becomes (int)(3.0 × 45) = 135 px;
    // text size 17 is in sp, as the one-argument setTextSize uses.
    if(!UserUtil.isTarget()){
      Drawable drawable = CCXUtil.scaleImageResource(this, R.drawable.v2_btn_submit_text, 2.0F);
      submitButton.setImageDrawable(drawable);
      ViewGroup.LayoutParams layoutParams = submitButton.getLayoutParams();
      layoutParams.height = (int)(CCXUtil.getDensity(this) * 45.0F);
      suggestionInput.setTextSize(17.0F);
    }
  }
  
  @Background
  public void submitSuggestion(){
    Suggest suggestion = new Suggest();
    suggestion.ID = UserUtil.getCurrentUserID();
    suggestion.Detail = suggestionInput.getText().toString();
    // Timestamp is the local time formatted as "yyyy-MM-dd HH:mm:ss" at submit time.
    suggestion.Timestamp = CCXUtil.getFormatDate("yyyy-MM-dd HH:mm:ss");
    // The handler and root URL are set on the client right before the request.
    userMethod.setRestErrorHandler(restErrorHandler);
    userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_opinion"));
    Response<Object> response = userMethod.pop(suggestion);
    onSuggestionSubmitted(response, suggestion);
  }
  
  protected boolean validateInput(){
    return CCXUtil.validateEditTextIsEmpty(suggestionInput, R.string.suggestion_not_empty, 
        UserUtil.isTarget());
  }
  
  public void copy(View v){
    // Uses the older android.text.ClipboardManager, which holds plain text only.
    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    clipboardManager.setText(getString(R.string.weixin_gongzh));
    ToastMaster.makeText(this, R.string.tips_weixin_copy_success, Toast.LENGTH_LONG, 2);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The home button finishes the screen, and the superclass handler still runs and supplies the
    // return value.
    if(item.getItemId() == android.R.id.home){
      finish();
    }
    return super.onOptionsItemSelected(item);
  }
  
  public void sure(View v){
    // Nothing is sent and the progress bar is not shown when validation fails.
    if(validateInput()){
      progressBar.show();
      submitSuggestion();
    }
  }
}
