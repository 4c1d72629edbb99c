/*
 * Screen for the second step of asking a question: it shows the user's remaining free questions
 * and points, lets them pick a paid doctor, and submits the question together with any attached
 * images. On start, afterViews seeds the counters from the questionData extra, fills age and
 * gender from the current user, prepares the uploader and loads fresh counters from the server in
 * the background. Submitting follows preSubmit, then startSubmit. With images, they are compressed
 * in the background, uploaded, and each upload callback is posted as a numbered message to
 * uploadHandler, which finally calls postQuestion. The server reply lands in onQuestionPosted on
 * the UI thread.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AskQuestionData;
import com.prinomex.bean.DoctorDetail;
import com.prinomex.bean.ImageInfo;
import com.prinomex.bean.ProblemRequest;
import com.prinomex.bean.ProblemResult;
import com.prinomex.bean.RemainPoints;
import com.prinomex.bean.Response;
import com.prinomex.ccxinterface.ImageUploadStateListener;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.UploadTaskManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.PhotoUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import java.io.File;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_ask_next)
@SuppressLint("InflateParams")
public class AskNextStepActivity extends BaseActivity implements
		ImageUploadStateListener {

	@Extra
	public AskQuestionData questionData;
	@ViewById
	EditText ageInput;
	@ViewById
	RadioGroup genderGroup;
	@ViewById
	RadioGroup secretGroup;
	@ViewById
	TextView freeTimesTip;
	@ViewById
	TextView pointsTip;
	@ViewById
	TextView friendTip;
	@ViewById
	View findDoctorView;
	@ViewById
	View doctorInfoView;
	@ViewById
	ImageView doctorAvatar;
	@ViewById
	TextView doctorName;
	@ViewById
	TextView doctorPointsText;
	@ViewById
	TextView outerTipsView;
	@ViewById
	ImageButton submitButton;
	@RestService
	UserMethod userMethod;
	@Bean
	CCXRestErrorHandler restErrorHandler;

	/**
	 * Free questions left; seeded from the extra, then replaced by the server value in
	 * showRemainPoints.
	 */
	private int freeTimes;
	/**
	 * Points left; passed to the clinic picker so it can show what the user can afford.
	 */
	private int remainPoints;
	private UploadTaskManager uploadManager;
	private Handler uploadHandler;
	/**
	 * Doctor chosen in the clinic picker; null means the question goes down the free path, so it
	 * gates the button look, checkInput and the request type.
	 */
	private DoctorDetail selectedDoctor;

	/**
	 * Prefills age and gender only when the current user has a non-empty password; otherwise the
	 * inputs keep their layout defaults.
	 */
	private void fillUserInfo() {
		User currentUser = UserUtil.getCurrentUser();
		TextView selectDoctorTextView = (TextView) findDoctorView
				.findViewById(R.id.text1);
		selectDoctorTextView.setText(R.string.inquiry_find_doctor);
		if (currentUser != null
				&& !TextUtils.isEmpty(currentUser.getPassword())) {
			// An age of 0 is shown as an empty field, not as "0".
			ageInput.setText(String.valueOf(currentUser.getAge() == 0 ? ""
					: currentUser.getAge()));
			// Any gender value other than "1" selects the woman button.
			genderGroup.check("1".equals(currentUser.getGender()) ? R.id.male
					: R.id.woman);
		}
	}

	/**
	 * Only sets the button's look; checkInput is what blocks a submit. No free questions and no
	 * doctor gives the disabled background. Free questions left (say 2) with no doctor gives the
	 * free icon. A chosen doctor gives the fee icon whatever freeTimes is.
	 */
	private void updateSubmitButton() {
		if (freeTimes <= 0 && selectedDoctor == null) {
			submitButton.setImageResource(R.drawable.icon_text_fee_ask);
			submitButton.setBackgroundResource(R.drawable.btn_bg_not_enable);
		} else if (freeTimes > 0 && selectedDoctor == null) {
			submitButton.setImageResource(R.drawable.icon_text_free_ask);
			submitButton.setBackgroundResource(R.drawable.v2_btn_red_selector);
		} else if (selectedDoctor != null) {
			submitButton.setImageResource(R.drawable.icon_text_fee_ask);
			submitButton.setBackgroundResource(R.drawable.v2_btn_red_selector);
		}
	}

	/**
	 * Must run before any upload. It registers this activity as the upload listener and builds the
	 * handler that turns listener callbacks into UI steps on the main thread.
	 */
	private void initUploader() {
		uploadManager = new UploadTaskManager(this);
		uploadManager.setImagesInfo(ImageInfo
				.getImagesInfoByPath(questionData.images));
		uploadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Drops every queued message once the activity is gone, so no view is touched
				// after destroy.
				if (isActivityIsDestroyed()) {
					removeCallbacksAndMessages(null);
					return;
				}
				// Message codes: 4 is sent after compression and starts the upload, 1 carries the
				// percent in arg1, 0 carries the uploaded image list, and any other code is
				// treated as a failure.
				if (msg.what == 3) {
					progressBar.setText("上传资料中...");
				} else if (msg.what == 1) {
					progressBar.setText("上传图片中(" + msg.arg1 + "%)...");
				} else if (msg.what == 0) {
					// Input is checked again here because the user may have edited the form while
					// the images were uploading.
					if (checkInput()) {
						progressBar.setText("上传资料中...");
						postQuestion((List<String>) msg.obj);
					} else {
						progressBar.dismiss();
					}
				} else if (msg.what == 4) {
					progressBar.setText("初始化环境...");
					uploadManager.uploadImage();
				} else {
					progressBar.dismiss();
					ToastMaster.makeText(AskNextStepActivity.this, "图片上传失败！",
							Toast.LENGTH_LONG, 2);
				}

			}
		};
	}

	/**
	 * Entry point for the actual submit; the progress dialog it shows is dismissed by whichever
	 * step ends the chain.
	 */
	private void startSubmit() {
		progressBar.show();
		if (questionData.images != null && questionData.images.size() > 0) {
			progressBar.setText("图片处理中...");
			compressImages();
		} else {
			progressBar.setText("提交中...");
			postQuestion(null);
		}
	}

	/**
	 * Runs in order: age present, age at most 120, network up, then either a free question left or
	 * a doctor chosen. The first failure shows a toast and returns false. For example, age "130"
	 * fails the second check and focuses the age field.
	 */
	private boolean checkInput() {
		String age = ageInput.getText().toString();
		if (TextUtils.isEmpty(age)) {
			ToastMaster.makeText(AskNextStepActivity.this,
					R.string.inquiry_age_not_valid, Toast.LENGTH_LONG, 1);
			ageInput.requestFocus();
			return false;
		} else if (!TextUtils.isEmpty(age) && Integer.valueOf(age) > 120) {
			ToastMaster.makeText(AskNextStepActivity.this,
					R.string.register_tips_age_not_valid, Toast.LENGTH_LONG, 1);
			ageInput.requestFocus();
			return false;
		}
		if (!CCXUtil.isNetworkAvailable(AskNextStepActivity.this)) {
			ToastMaster.makeText(AskNextStepActivity.this, R.string.network_no,
					Toast.LENGTH_LONG, 1);
			return false;
		}
		if (freeTimes <= 0 && selectedDoctor == null) {
			ToastMaster.makeText(AskNextStepActivity.this,
					R.string.inquiry_no_free_times, Toast.LENGTH_LONG, 1);
			return false;
		}

		return true;
	}

	/**
	 * Runs off the UI thread and edits questionData.images in place, so the later upload and post
	 * use the replaced paths.
	 */
	@Background
	void compressImages() {
		for (int i = 0; i < questionData.images.size(); i++) {
			String path = questionData.images.get(i);
			// The target name is built from the source path's hash, so the same source always maps
			// to the same file in imageDir.
			String storageName = Constants.DirPaths.imageDir + path.hashCode();
			// GIFs are kept as they are; if compression of any other file fails, its original path
			// stays in the list.
			if (path.toLowerCase().endsWith(".gif")) {
				questionData.images.set(i, path);
			} else if (PhotoUtil.compressImage(path, storageName)) {
				questionData.images.set(i, storageName);
			}
		}
		// Rebuilds the uploader's image list from the new paths; message 4 then starts the upload
		// from the handler.
		uploadManager.setImagesInfo(ImageInfo
				.getImagesInfoByPath(questionData.images));
		uploadHandler.sendEmptyMessage(4);
	}

	@AfterViews
	void afterViews() {
		initCustomTitleBar(getString(R.string.inquiry_question), true, -1,-1,-1, false);
		freeTimes = questionData.currentRemainFreeNum;
		remainPoints = questionData.currentRemainPoints;
		fillUserInfo();
		initUploader();
		// This dialog stays up until onRemainPointsLoaded dismisses it.
		progressBar.show();
		updateSubmitButton();
		loadRemainPoints();
	}

	@Background
	void loadRemainPoints() {
		userMethod.setRestErrorHandler(restErrorHandler);
		userMethod.setRootUrl(SystemSettingManager
				.getUrlByKey("Get_free_amount"));
		Response<RemainPoints> responseData = userMethod
				.getRemainPoints(UserUtil.getCurrentUserID());
		onRemainPointsLoaded(responseData);
	}

	/**
	 * With Code 0 and data present, the counters are updated. Any other non-null reply goes to the
	 * shared error handler. A null reply only dismisses the dialog.
	 */
	@UiThread
	void onRemainPointsLoaded(Response<RemainPoints> responseData) {
		progressBar.dismiss();
		if (responseData != null && responseData.Code == 0
				&& responseData.getData() != null) {
			showRemainPoints(responseData.getData().free_times,
					responseData.getData().user_points);
		} else if (responseData != null) {
			ExceptionUtil.handleExceptionCode(responseData);
		}
	}

	/**
	 * Each template is used unchanged when its count is 0 or less. Otherwise every "0" in it is
	 * replaced by the count, so a free count of 3 turns the placeholder into "3".
	 */
	void showRemainPoints(int freeNum, int pointNum) {
		String tip1Text;
		freeTimes = freeNum;
		remainPoints = pointNum;
		tip1Text = getString(R.string.inquiry_score_tips);
		if (freeNum > 0) {
			tip1Text = tip1Text.replace("0", String.valueOf(freeNum));
		}
		freeTimesTip.setText(tip1Text);

		String tip2Text;
		tip2Text = getString(R.string.inquiry_score_tips1);
		if (pointNum > 0) {
			tip2Text = tip2Text.replace("0", String.valueOf(pointNum));
		}
		pointsTip.setText(tip2Text);

		// A link movement method is needed or the clickable span below never receives taps.
		friendTip.setMovementMethod(LinkMovementMethod.getInstance());
		tip2Text = getString(R.string.inquiry_score_tips2);
		SpannableString spStr = new SpannableString(tip2Text);
		int start = tip2Text.indexOf("好友推荐");
		// The keyword is four characters, so start + 4 covers exactly it for both the color span
		// and the click span.
		int end = start + 4;
		spStr.setSpan(new ForegroundColorSpan(Color.parseColor("#16bded")),
				start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spStr.setSpan(new RecommendClickSpan(), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		friendTip.setText(spStr);

		updateSubmitButton();
	}

	/**
	 * Tapping the highlighted keyword opens the recommend screen only when the user's profile is
	 * filled. Otherwise it shows a dialog whose button opens the profile screen.
	 */
	private class RecommendClickSpan extends ClickableSpan {

		@Override
		public void onClick(View widget) {
			if (!UserUtil.theUserInfoIsFilled()) {
				new CCXDialog(AskNextStepActivity.this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyInfoActivity_.intent(AskNextStepActivity.this)
								.start();
					}
				}, R.drawable.icon_text_fill, SystemSettingManager
						.getUrlByKey("Recomm_remind"), false)
						.show();
			} else {
				IRecommendActivity_.intentBuilder(AskNextStepActivity.this).start();
			}
		}

	}

	/**
	 * Reads the form views from the background thread and builds the request. A chosen doctor adds
	 * type "P" and that doctor's id. The secret choice maps to "X" or "". Gender maps to "1" for
	 * male and "0" otherwise.
	 */
	@Background
	public void postQuestion(List<String> imagesInfo) {
		ProblemRequest problemRequest = new ProblemRequest();
		problemRequest.age = Integer.valueOf(ageInput.getText().toString());
		if (selectedDoctor != null) {
			problemRequest.type = "P";
			problemRequest.doctor_ids = selectedDoctor.doctor_id;
		}
		problemRequest.addText(questionData.des);
		problemRequest.ID = UserUtil.getCurrentUserID();
		if (imagesInfo != null) {
			problemRequest.addImages(imagesInfo);
		}
		problemRequest.clinic_no = String.valueOf(questionData.selectClinic);
		problemRequest.secret = secretGroup.getCheckedRadioButtonId() == R.id.secret ? "X"
				: "";
		problemRequest.gender = genderGroup.getCheckedRadioButtonId() == R.id.male ? "1"
				: "0";
		userMethod.setRootUrl(SystemSettingManager
				.getUrlByKey("Post_doctor_question"));
		Response<ProblemResult> response = userMethod
				.postDoctorQuestion(problemRequest);
		onQuestionPosted(response, problemRequest);
	}

	/**
	 * On Code 0, a paid question opens the user's question list, while a free one opens the doctor
	 * recommendation screen with the server result and the request sent. Either way the success
	 * event is posted and this screen closes.
	 */
	@UiThread
	public void onQuestionPosted(Response<ProblemResult> responseData,
			ProblemRequest problemRequest) {
		progressBar.dismiss();
		if (responseData != null && responseData.Code == 0) {
			if (selectedDoctor != null) {
				MyQuestionActivity_.intent(this).start();
			} else {
				RecommendDoctorActivity_.intentFromContext(this)
						.withResult(responseData.getData())
						.withRequest(problemRequest).start();
			}
			eventBus.post(CCXEvent.GeneralEvent.EVENT_CREATE_QUESTION_SUCCESS);
			finish();
		} else if (responseData != null) {
			ExceptionUtil.handleExceptionCode(responseData);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1000 matches openSelectClinic; the picker returns the doctor as a
		// serializable "doctorData" extra.
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			findDoctorView.setVisibility(View.GONE);
			selectedDoctor = (DoctorDetail) data
					.getSerializableExtra("doctorData");
			doctorInfoView.setVisibility(View.VISIBLE);
			Glide.with(this).load(selectedDoctor.image).into(doctorAvatar);
			doctorName.setText(selectedDoctor.name);
			doctorPointsText.setText(selectedDoctor.points + "积分");
			// The cost tip replaces each "0" with the doctor's points and "name" with the doctor's
			// name.
			outerTipsView.setText(getString(R.string.inquiry_eating_points)
					.replace("0", selectedDoctor.points + "").replace("name", selectedDoctor.name));
			updateSubmitButton();
		}
	}

	@Click
	void openSelectClinic() {
		startActivityForResult(
				new Intent(this, SelectClinicActivity_.class).putExtra(
						"currentPoint", remainPoints), 1000);
	}

	/**
	 * Upload callbacks are forwarded as messages so the UI work runs on the handler's thread. Code
	 * 0 carries the list of uploaded image info.
	 */
	@Override
	public void onAllSucceed(List<String> imagesInfo) {
		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = imagesInfo;
		uploadHandler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		// Clears the uploader before the activity is torn down.
		uploadManager.clear();
		super.onDestroy();
	}

	@Override
	public void onFail(String url) {
		// Code 2 reaches the handler's failure branch: it dismisses the dialog and shows an error
		// toast.
		uploadHandler.sendEmptyMessage(2);
	}

	@Override
	public void onProgress(String url, int percent) {
		Message msg = Message.obtain();
		msg.what = 1;
		msg.arg1 = percent;
		uploadHandler.sendMessage(msg);
	}

	@Override
	public void onSucceed(String url, String fileName, String path) {
		// Renames the uploaded local file to imageDir plus the hash of the file name, but only
		// when it exists as a regular file.
		File check = new File(path);
		if (check.isFile() && check.exists()) {
			check.renameTo(new File(Constants.DirPaths.imageDir
					+ fileName.hashCode()));
		}
	}

	/**
	 * Validates first. With a doctor chosen, the submit waits for the user to confirm the points
	 * cost in a dialog.
	 */
	public void preSubmit(View v) {
		if (checkInput()) {
			if (selectedDoctor != null) {
				String confirmTip = getString(R.string.inquiry_tips_cost_points)
						.replace("0", selectedDoctor.points);
				new CCXDialog(this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startSubmit();
					}
				}, confirmTip, false).show();
			} else {
				startSubmit();
			}
		}
	}

	/**
	 * Returns to the free path: it shows the find-doctor row again, clears the doctor and updates
	 * the button.
	 */
	public void unSelectDoctor(View view) {
		findDoctorView.setVisibility(View.VISIBLE);
		doctorInfoView.setVisibility(View.GONE);
		selectedDoctor = null;
		updateSubmitButton();
	}
}
