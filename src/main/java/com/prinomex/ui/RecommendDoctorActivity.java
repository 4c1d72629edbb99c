/*
 * Screen for choosing recommended doctors for a question. It lists the doctors in problemResult
 * with the first one preselected, lets the user toggle selections, and keeps the submit button's
 * text and enabled state in step with the selection's total points against the user's points.
 * Submitting copies the selected doctor IDs into problemRequest and posts it in the background. On
 * success it opens the question list and closes this screen. On start it also shows a dialog whose
 * listener closes this screen and opens the question list.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Doctor;
import com.prinomex.bean.ProblemRequest;
import com.prinomex.bean.ProblemResult;
import com.prinomex.bean.Response;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.DoctorListAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.ExceptionUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 推荐医生界面
 */
@SuppressLint("InflateParams")
@EActivity(R.layout.activity_recommend_doctor)
public class RecommendDoctorActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewById
	ListView listView;
	@RestService
	UserMethod userMethod;
	@Bean
	CCXRestErrorHandler restErrorHandler;
	@Extra
	ProblemResult problemResult;
	@Extra
	ProblemRequest problemRequest;
	@ViewById
	Button submitButton;

	/**
	 * Created in setupAdapter, which runs from setupViews; the click handlers read it after that.
	 */
	private DoctorListAdapter adapter;

	/**
	 * 设置推荐医生列表，默认选中第一位
	 */
	private void setupAdapter() {
		adapter = new DoctorListAdapter(this, true);
		adapter.appendDoctors(problemResult.recommended_doctors);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		ArrayList<Doctor> doctors = problemResult.recommended_doctors;
		// With no doctors nothing is selected, and the button keeps its layout state until the
		// first row click.
		if (doctors != null && doctors.size() > 0) {
			adapter.selectPosition(0);
			updateSubmitButton();
		}
	}

	@Click
	void submitQuestion() {
		// The progress bar is hidden in onQuestionPosted whatever the response is.
		progressBar.show();
		problemRequest.doctor_ids = adapter.getSelectedDoctorIds();
		problemRequest.type = "P";
		// The root URL is set just before the background post, so the request goes to the
		// doctor-question endpoint.
		userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_doctor_question"));
		postQuestion();
	}

	@UiThread
	public void onQuestionPosted(Response<ProblemResult> response) {
		progressBar.dismiss();
		// A null response leaves the user on this screen with only the progress bar hidden; a
		// non-zero Code goes to the shared handler.
		if (response != null && response.Code == 0) {
			MyQuestionActivity_.intent(this).start();
			this.finish();
		} else if (response != null) {
			ExceptionUtil.handleExceptionCode(response);
		}
	}

	@AfterViews
	protected void setupViews() {
		// The error handler is attached once here, before any submit can happen.
		userMethod.setRestErrorHandler(restErrorHandler);
		initCustomTitleBar(getString(R.string.inquiry_doctor_recommend), true, -1, -1, -1, false);
		CCXDialog dialog = new CCXDialog(this, null, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				MyQuestionActivity_.intent(RecommendDoctorActivity.this).start();
			}
		}, R.drawable.icon_text_fee, R.drawable.icon_text_cancel, R.string.inquiry_doctor_recommend_tips, false);
		dialog.show();
		// The list is filled while the dialog is showing.
		setupAdapter();
	}

	@Background
	void postQuestion() {
		onQuestionPosted(userMethod.postDoctorQuestion(problemRequest));
	}

	public void updateSubmitButton() {
		// Example: a selection costing 30 points with user_points 20 disables the button and shows
		// the not-enough-points text; 20 against 20 enables it and shows the total of 20.
		if (adapter.hasSelection()) {
			submitButton.setEnabled(true);
			if (adapter.getSelectedPoints() > problemResult.user_points) {
				submitButton.setText("积分不足以支付所选医生了");
				submitButton.setBackgroundResource(R.drawable.btn_bg_not_enable);
				submitButton.setEnabled(false);
			} else {
				submitButton.setEnabled(true);
				submitButton.setText("共需" + adapter.getSelectedPoints() + "积分");
				submitButton.setBackgroundResource(R.drawable.v2_btn_red_selector);
			}
		} else {
			// With no selection, submitting is disabled and the default label returns.
			submitButton.setText("积分问诊");
			submitButton.setEnabled(false);
			submitButton.setBackgroundResource(R.drawable.btn_bg_not_enable);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A click toggles the row; how many rows can be selected at once is up to the adapter.
		if (adapter.isSelected(position)) {
			adapter.deselect(position);
		} else {
			adapter.selectPosition(position);
		}
		// Re-evaluated after every toggle, so the total and the enabled state follow the
		// selection.
		updateSubmitButton();
	}
}
