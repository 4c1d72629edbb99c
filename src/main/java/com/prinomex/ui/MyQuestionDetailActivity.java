/*
 * Shows one question order as a chat-style conversation with its doctor and sends follow-up text
 * and images for it. loadQuestionDetail fetches the order on a background thread and
 * onProblemDetailsLoaded rebuilds the list, doctor header, title button and bottom tips from it. A
 * text follow-up is added to the list first with status 1, posted by askMoreQuestion, and then set
 * to 0 or 2 from the response. Picked images go from compressPickedImages to prepareImageElements,
 * compressAndUploadImages and UploadTaskManager, and each uploaded URL is sent as a follow-up.
 * Every request first sets the root URL on the one shared userMethod, so each setRootUrl must come
 * right before its call.
 */
package com.prinomex.ui;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.DoctorAssess;
import com.prinomex.bean.ElementLeftAudio;
import com.prinomex.bean.ElementRightImage;
import com.prinomex.bean.ElementRightText;
import com.prinomex.bean.ImageInfo;
import com.prinomex.bean.ProblemAgainRequest;
import com.prinomex.bean.ProblemDetails;
import com.prinomex.bean.QuestionElement;
import com.prinomex.bean.Response;
import com.prinomex.ccxinterface.ImageUploadStateListener;
import com.prinomex.ccxinterface.MsgResend;
import com.prinomex.ccxinterface.OnSizeChangedCallback;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.ccxinterface.TranslateAudioCallback;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ActivityManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.UploadTaskManager;
import com.prinomex.manager.WrapContentLinearLayoutManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.secure.SecureUtils;
import com.prinomex.ui.adapter.QuestionDetailAdapter;
import com.prinomex.ui.custom.PhotoPopWindow;
import com.prinomex.ui.custom.ResizeRelativeLayout;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.FileUtil;
import com.prinomex.util.PhotoUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

@EActivity(R.layout.activity_my_question_detail)
@RuntimePermissions
public class MyQuestionDetailActivity extends BaseActivity implements MsgResend, TranslateAudioCallback,
		OnSizeChangedCallback {

	/**
	 * Order shown on this screen; it is also parsed with Integer.valueOf as the notification id
	 * and event code, so it must hold a number in int range.
	 */
	@Extra
	String orderId;

	@ViewById
	FrameLayout tipsLayout;
	@Extra
	boolean isPreview;

	private long userId;
	private String doctorId;
	/**
	 * Last loaded order, or null until the first load succeeds; onEvent, the title button and the
	 * tips all read it.
	 */
	private ProblemDetails problemDetails;
	private PhotoPopWindow photoPopWindow;
	/**
	 * Shared by every UploadTaskManager made in uploadImages, so the results of all batches reach
	 * the same element lookup by uuid.
	 */
	private ImageUploadStateListener uploadStateListener;

	private QuestionDetailAdapter questionAdapter;
	private LinearLayoutManager layoutManager;

	@RestService
	UserMethod userMethod;

	@Bean
	CCXRestErrorHandler restErrorHandler;

	@ViewById
	EditText inputEdit;

	@ViewById
	View doctorInfoLayout;

	@ViewById
	ImageView doctorImage;

	@ViewById
	TextView doctorNameText, hospitalText, clinicText, doctorTitleText;

	@ViewById
	RecyclerView recyclerView;

	@ViewById
	View assessLayout, noDoctorLayout, bottomLayout;

	@ViewById
	ResizeRelativeLayout resizeLayout;

	/**
	 * Thumbnails and their source paths for the current pick, kept in step by index: entry i of
	 * one list belongs to entry i of the other.
	 */
	private ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
	private ArrayList<String> bitmapUrls = new ArrayList<String>();

	/**
	 * Stays true until the delayed first media refresh has run.
	 */
	private boolean firstScroll = true;
	/**
	 * Set by onNewIntent so the status event is posted once for the newly opened order even when
	 * its status is not "s".
	 */
	private boolean needRefreshStatus = false;
	/**
	 * Remembers that the keyboard was open, so closing it restores the tips and scrolls only once
	 * per close.
	 */
	private boolean keyboardShown = false;

	/**
	 * The notification for this order was posted with the numeric order id, so it is cancelled
	 * both when the screen opens and when details arrive.
	 */
	private void cancelNotification() {
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(Integer.valueOf(orderId));
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
	}

	@Override
	protected void onPreDestroy() {
		eventBus.unregister(this);
	}

	@Override
	protected void initViews() {
		eventBus.register(this);
	}

	@Background
	public void compressAndUploadImages(ArrayList<ImageInfo> imagesInfo, List<ElementRightImage> uncompressedElements) {
		// Both lists are indexed together; a failed compression removes the entry from both, so i
		// is stepped back and they stay paired. Status 2 marks the element as failed and it is
		// left out of the upload.
		for (int i = 0; i < imagesInfo.size(); i++) {
			ImageInfo imageInfo = imagesInfo.get(i);
			String originPath = imageInfo.path;
			// The name comes from the original path's hashCode, so picking the same file twice
			// writes to the same compressed file.
			String compressedPath = Constants.DirPaths.imageDir + originPath.hashCode();
			ElementRightImage imageElement = uncompressedElements.get(i);
			if (PhotoUtil.compressImage(originPath, compressedPath)) {
				imageElement.path = compressedPath;
				imageElement.firstPath = originPath;
				imageInfo.path = compressedPath;
			} else {
				// A failed compression is marked with status 2 at once, so the element shows as
				// failed without waiting for an upload.
				imageElement.setStatus(2, orderId);
				imagesInfo.remove(i);
				uncompressedElements.remove(i);
				i--;
			}
		}
		// Runs on the UI thread even though it is called from this background method; only images
		// that compressed are in the list.
		uploadImages(imagesInfo);
	}

	/**
	 * Renames the uploaded local copy to imageDir plus the hashCode of its server URL; if the file
	 * is already gone, nothing happens.
	 */
	private void moveImageFile(String oldPath, String newUrl) {
		File file = new File(oldPath);
		if (file.isFile() && file.exists()) {
			File newFile = new File(Constants.DirPaths.imageDir + newUrl.hashCode());
			file.renameTo(newFile);
		}
	}

	/**
	 * Called after compressPickedImages, so it closes the progress dialog shown in
	 * onActivityResult even when no image could be decoded.
	 */
	@UiThread
	void prepareImageElements() {
		progressBar.dismiss();
		if (bitmapUrls == null || bitmapUrls.isEmpty()) {
			return;
		}
		int size = bitmapUrls.size();
		ArrayList<ImageInfo> imagesInfo = new ArrayList<>(size);
		List<ElementRightImage> uncompressedElements = new ArrayList<>(size);

		for (int i = 0; i < size; i++) {
			String path = bitmapUrls.get(i);
			ImageInfo imageInfo = new ImageInfo(path);
			ElementRightImage imageElement = new ElementRightImage();
			imageElement.bitmap = bitmapList.get(i);
			// Elements are shown with status 1 before compression starts, so the user sees the
			// images while they are still being processed.
			imageElement.setStatus(1, orderId);
			// Sharing the uuid lets the upload callbacks find this element again through
			// findRightMediaByUuid.
			imageElement.uuid = imageInfo.uuid;
			imageElement.path = path;
			imagesInfo.add(imageInfo);
			uncompressedElements.add(imageElement);
		}
		questionAdapter.addElements(uncompressedElements);
		scrollToBottom();
		compressAndUploadImages(imagesInfo, uncompressedElements);
	}

	@UiThread
	void refreshAdapter() {
		questionAdapter.notifyDataSetChanged();
	}

	/**
	 * Runs once the views are injected: it sets up the user, the keyboard watcher, the list and
	 * the upload callbacks, then starts the first load.
	 */
	@AfterViews
	protected void initViews65() {

		cancelNotification();

		userId = UserUtil.getCurrentUserID();
		userMethod.setRestErrorHandler(restErrorHandler);
		initCustomTitleBar(getString(R.string.inquiry_question_detail), true, -1, -1, -1, false);

		((ViewGroup) inputEdit.getParent()).setFocusable(true);
		resizeLayout.setSizeChangedCallback(this);
		resizeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int windowH = resizeLayout.getRootView().getHeight();
				// The keyboard height is estimated as the gap between the root view and this
				// layout; for example, with a root of 2400 px, a layout of 1600 px and a density
				// of 3, 800 is above 600, so the tips are hidden.
				int keyHeight = windowH - resizeLayout.getHeight();
				if (keyHeight > (int) (200 * CCXUtil.getDensity(MyQuestionDetailActivity.this))) {
					keyboardShown = true;
					tipsLayout.setVisibility(View.GONE);
				} else if (keyboardShown) {
					tipsLayout.setVisibility(View.VISIBLE);
					scrollToBottom();
					keyboardShown = false;
				}
			}
		});

		questionAdapter = new QuestionDetailAdapter(this, this);
		recyclerView.setAdapter(questionAdapter);
		layoutManager = new WrapContentLinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				MyQuestionDetailActivity.this.recyclerView.removeCallbacks(null);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					// Media refresh only covers the visible rows and runs only when scrolling
					// stops, so playback work is not repeated on every scroll frame.
					questionAdapter.refreshMediaRange(layoutManager.findFirstVisibleItemPosition(),
							layoutManager.findLastVisibleItemPosition(), recyclerView);
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// firstScroll is cleared only inside the delayed task, so several scroll callbacks
				// in the first 400 ms can each queue a refresh.
				if (firstScroll && questionAdapter.getItemCount() > 0) {
					recyclerView.postDelayed(new Runnable() {
						@Override
						public void run() {
							questionAdapter.refreshMediaRange(layoutManager.findFirstVisibleItemPosition(),
									layoutManager.findLastVisibleItemPosition(), recyclerView);
							firstScroll = false;
						}
					}, 400);
				}
			}
		});

		uploadStateListener = new ImageUploadStateListener() {
			@Override
			public void onFail(String uuid) {
				updateImageElementStatus(uuid, false, "");
			}

			@Override
			public void onProgress(String uuid, int progress) {

			}

			@Override
			public void onSucceed(String uuid, String url, String path) {
				// An upload that reports success with an empty URL is handled like a failure, so
				// the element shows as failed instead of being sent without an image.
				if (TextUtils.isEmpty(url)) {
					updateImageElementStatus(uuid, false, "");
				} else {
					ElementRightImage ear = (ElementRightImage) questionAdapter.findRightMediaByUuid(uuid);
					ear.imageUrl = url;
					// The image reaches the conversation only after its upload, as a follow-up
					// holding the server URL.
					askMoreQuestion(ear);
					moveImageFile(path, url);
				}
			}

			@Override
			public void onAllSucceed(List<String> imgUrls) {
			}
		};

		// In preview mode the rating area is hidden from the start; updateTipsVisibility decides
		// the rest once details arrive.
		if (isPreview) {
			assessLayout.setVisibility(View.GONE);
		}
		progressBar.show();
		loadQuestionDetail();
	}

	/**
	 * Only called after checkContentValid, so the trimmed text is never empty here; the field is
	 * cleared later in onAskMoreResult.
	 */
	void sendTextQuestion() {
		String question = inputEdit.getText().toString().trim();
		ElementRightText ert = new ElementRightText();
		ert.text = question;
		ert.setStatus(1, orderId);
		questionAdapter.addElement(ert);
		scrollToBottom();
		askMoreQuestion(ert);
	}

	@Background
	void askMoreQuestion(QuestionElement questionElement) {
		String text = "";
		boolean isText = false;
		// One request carries exactly one element, either its text or its uploaded image URL; any
		// other element type is posted with neither.
		ProblemAgainRequest request = new ProblemAgainRequest();
		request.ID = userId;
		request.order_id = orderId;
		if (questionElement instanceof ElementRightText) {
			isText = true;
			ElementRightText ert = (ElementRightText) questionElement;
			request.addText(ert.text);
			text = ert.text;
		} else if (questionElement instanceof ElementRightImage) {
			ElementRightImage eri = (ElementRightImage) questionElement;
			request.addImage(eri.imageUrl);
		}
		userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_ask_more"));
		Response response = userMethod.postDoctorMoreQuestion(request);
		// A null response, for example after a network error, also marks the element with status
		// 2.
		if (response != null && response.Code == 0) {
			questionElement.setStatus(0, orderId);
		} else {
			questionElement.setStatus(2, orderId);
		}
		onAskMoreResult(isText, text, response);
	}

	@UiThread
	void onAskMoreResult(boolean isText, String content, Response<Object> response) {
		questionAdapter.notifyDataSetChanged();
		// The field is cleared only if it still holds the sent text: if the user typed "b" while
		// "a" was being sent, "b" is kept.
		if (isText && inputEdit.getText().toString().trim().equals(content)) {
			inputEdit.getText().clear();
		}
		if (response != null && response.Code != 0) {
			ExceptionUtil.handleExceptionCode(response);
		}
	}

	@UiThread
	void onProblemDetailsLoaded(Response<ProblemDetails> response) {
		// The load finishes on a background thread and may arrive after the activity is gone, so
		// views are not touched in that case.
		if (isActivityIsDestroyed()) {
			return;
		}
		cancelNotification();
		progressBar.dismiss();
		if (response != null && response.Code == 0 && response.getData() != null) {
			// The list is cleared when a load brings data, so a reload replaces the whole
			// conversation rather than adding to it; a failed load leaves it as it was.
			questionAdapter.getItems().clear();
			questionAdapter.notifyDataSetChanged();
			problemDetails = response.getData();
			doctorId = problemDetails.doctor_id;
			String status = problemDetails.status;
			updateTitleBarButton();
			updateDoctorInfo();
			updateTipsVisibility(status, problemDetails.refund);

			// Rows are added only after the header and tips are set, and the list scrolls to the
			// latest message unless in preview.
			questionAdapter.addElements(problemDetails.convertQuestionElements());
			if (!isPreview) {
				scrollToBottom();
			}
		} else if (response != null && response.Code != 0) {
			ExceptionUtil.handleExceptionCode(response);
		}
	}

	public boolean isCurrentOrder(String orderId) {
		return this.orderId.equals(orderId);
	}

	private void scrollToBottom() {
		// Without items, position count-1 would be -1, so no scroll is attempted.
		if (questionAdapter.getItemCount() == 0) {
			return;
		}
		// Posting waits until pending adapter changes are laid out, so the newly added last row
		// exists when the scroll starts.
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				try {
					recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null,
							questionAdapter.getItemCount() - 1);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@UiThread
	void postRefreshStatusEvent() {
		// The event is sent only for status "s" or right after onNewIntent; the flag is reset so a
		// switched order triggers it once.
		if (problemDetails != null && ("s".equals(problemDetails.status) || needRefreshStatus)) {
			needRefreshStatus = false;
			CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_REFRESH_MY_PROBLEMS_STATUS;
			Message message = Message.obtain();
			message.what = Integer.valueOf(orderId);
			event.setMessage(message);
			eventBus.post(event);
		}
	}

	public void onEvent(CCXEvent.GeneralEvent event) {
		if (event == CCXEvent.GeneralEvent.EVENT_NEW_DOCTOR_REPLIES) {
			// The event carries the order id as an int in what, so it is turned back into a String
			// to compare with orderId.
			if (isCurrentOrder(String.valueOf(event.getMessage().what))) {
				loadQuestionDetail();
			}
		} else if (event == CCXEvent.GeneralEvent.EVENT_COMMENT_DOCTOR_SUCCESS) {
			DoctorAssess doctorAssess = (DoctorAssess) event.getMessage().obj;
			// A rating is applied locally with no reload: the first content map's "text" becomes
			// the assessment and the status becomes "c". This needs problemDetails to be loaded
			// already.
			problemDetails.assess = doctorAssess.content.get(0).get("text");
			problemDetails.star = doctorAssess.star;
			problemDetails.need_assess = "";
			problemDetails.status = "c";
			updateTitleBarButton();
			updateTipsVisibility("c", "");
		}
	}

	public void addImage(View view) {
		hideKeyboard();
		// The popup is shown 300 ms later so the keyboard has closed and the visible frame used
		// for its position no longer includes the keyboard.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				showPhotoPopWindow();
			}
		}, 300);
	}

	private void showPhotoPopWindow() {
		// Created once and then reused; onActivityResult reads the camera file path from this same
		// instance.
		if (photoPopWindow == null) {
			photoPopWindow = new PhotoPopWindow(this, 6, R.string.inquiry_has_image_tips);
			photoPopWindow.init();
		}
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int top = rect.bottom;
		int height = getWindow().getDecorView().getHeight();
		// The y offset lifts the popup above the part of the window outside the visible frame; for
		// example, a decor height of 2400 with a visible bottom of 2280 gives an offset of 120.
		photoPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, height - top);
	}

	@UiThread
	public void uploadImages(ArrayList<ImageInfo> imagesInfo) {
		// A new manager is made for each batch, and its results come back through the shared
		// uploadStateListener.
		UploadTaskManager manager = new UploadTaskManager(uploadStateListener).setImagesInfo(imagesInfo);
		manager.uploadImage();
	}

	@UiThread
	void updateImageElementStatus(String uuid, boolean successful, String url) {
		questionAdapter.updateImageStatus(uuid, successful, url, orderId);
	}

	@Background
	public void compressPickedImages(String[] paths) {
		// Both lists are cleared at the start of each pick, so only the images of this pick are
		// sent. An image that runs out of memory while being decoded is skipped, so both lists
		// leave it out together and stay aligned.
		bitmapList.clear();
		bitmapUrls.clear();
		for (String path : paths) {
			try {
				// Each thumbnail is scaled with the limits 320 and 480 before being kept in memory
				// for display.
				Bitmap bitmap = PhotoUtil.compressBySize(path, 320, 480);
				bitmapList.add(bitmap);
				bitmapUrls.add(path);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		prepareImageElements();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1002 is the camera result, whose file path is held by the popup; 2000 is the multi-image
		// picker, which returns its images under "images".
		// The popup is null after a re-creation; that photo is then dropped.
		if (requestCode == 1002) {
			if (resultCode == RESULT_OK && photoPopWindow != null) {
				progressBar.show();
				compressPickedImages(new String[] { photoPopWindow.getPhotoPath() });
			}
		} else if (requestCode == 2000) {
			if (resultCode == RESULT_OK && data != null) {
				// Each picked image's path is read from its c field into a plain array for
				// compression.
				ArrayList<Image> images = data.getParcelableArrayListExtra("images");
				String[] paths = new String[images.size()];
				for (int i = 0; i < images.size(); i++) {
					paths[i] = images.get(i).c;
				}
				progressBar.show();
				compressPickedImages(paths);
			}
		}
	}

	/**
	 * The PermissionsDispatcher annotations mark these for the library, which runs them once the
	 * permission is granted; each one just passes the grant on to the callback.
	 */
	@Override
	@NeedsPermission(Manifest.permission.CAMERA)
	public void startCameraPermission(PermissionRequestCallback callback) {
		callback.onGrantPermission();
	}

	@Override
	@NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	public void startGetSdcardPermission(PermissionRequestCallback callback) {
		callback.onGrantPermission();
	}

	/**
	 * Only called after the user chose never to be asked again; the base class handles the denial.
	 */
	@OnNeverAskAgain(Manifest.permission.CAMERA)
	protected void onCameraPermissionDenied() {
		super.onPermissionDeniedCamera();
	}

	@OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	protected void onSdcardPermissionDenied() {
		super.onPermissionDeniedSdcard();
	}

	public void clickImage(View view) {
		// The image URL is read from the clicked view's tag under R.id.tag_first, so the adapter
		// must set that tag.
		String url = (String) view.getTag(R.id.tag_first);
		ImagePlayerActivity_.intentBuilder(view.getContext()).setImageUrl(url).start();
	}

	public void toDoctorDetail(View view) {
		DoctorDetailActivity_.intentBuilder(this).setDoctorId(doctorId).start();
	}

	/**
	 * If an assessment exists the result icon is shown; if not, the comment icon appears only
	 * outside preview when need_assess is "X"; otherwise the button stays as it was.
	 */
	private void updateTitleBarButton() {
		String star = problemDetails.need_assess;
		if (!TextUtils.isEmpty(problemDetails.assess)) {
			setTitleBarImageBtnRes(R.id.btn1, R.drawable.action_comment_result);
		} else {
			if (!isPreview && "X".equals(star)) {
				setTitleBarImageBtnRes(R.id.btn1, R.drawable.icon_text_comment);
			}
		}
	}

	private void updateDoctorInfo() {
		findViewById(R.id.top_bar).setVisibility(View.VISIBLE);
		// An order with no doctor name shows the placeholder layout instead of an empty doctor
		// header.
		if (TextUtils.isEmpty(problemDetails.doctor_name)) {
			noDoctorLayout.setVisibility(View.VISIBLE);
			doctorInfoLayout.setVisibility(View.GONE);
		} else {
			noDoctorLayout.setVisibility(View.GONE);
			doctorInfoLayout.setVisibility(View.VISIBLE);
			doctorNameText.setText(problemDetails.doctor_name);
			hospitalText.setText(problemDetails.hospital);
			clinicText.setText(problemDetails.clinic_name);
			doctorTitleText.setText(problemDetails.doctor_title);
			Glide.with(this)
					.load(problemDetails.doctor_image)
					.into(doctorImage);
		}
	}

	/**
	 * Branch order matters. Example: not in preview, status "c", empty assess and refund "1" reach
	 * the third branch, which shows the tips and then the refund text.
	 */
	private void updateTipsVisibility(String status, String refund) {
		boolean showTips = false;
		bottomLayout.setVisibility(View.VISIBLE);
		View tipsLayout = findViewById(R.id.tipsLayout);
		// Preview of an order with status "s", "v" or "a" hides the whole bottom bar, so neither
		// the tips nor the rating area show.
		if (isPreview && ("s".equals(status) || "v".equals(status) || "a".equals(status))) {
			bottomLayout.setVisibility(View.GONE);
		} else if (!TextUtils.isEmpty(problemDetails.assess)) {
			assessLayout.setVisibility(View.GONE);
			tipsLayout.setVisibility(View.VISIBLE);
			showTips = true;
		} else if (isPreview || "c".equals(status) || "p".equals(status) || "d".equals(status)) {
			assessLayout.setVisibility(View.GONE);
			tipsLayout.setVisibility(View.VISIBLE);
			showTips = true;
		} else {
			assessLayout.setVisibility(View.VISIBLE);
			tipsLayout.setVisibility(View.GONE);
		}

		if (showTips && !TextUtils.isEmpty(refund) && !isPreview) {
			((TextView) findViewById(R.id.tips)).setText(R.string.inquiry_has_end_and_point_has_given_back);
		}
	}

	@Override
	public void clickRight(View view) {
		// The loaded details are passed on only when a rating exists, so the next screen can show
		// it; otherwise only the order id is passed.
		if (problemDetails != null && !TextUtils.isEmpty(problemDetails.assess)) {
			DoctorCommentActivity_.intentBuilder(this).setOrderId(orderId).setProblemDetails(problemDetails).start();
		} else {
			DoctorCommentActivity_.intentBuilder(this).setOrderId(orderId).start();
		}
	}

	public void submitQuestion(View view) {
		if (checkContentValid()) {
			sendTextQuestion();
		}
	}

	private boolean checkContentValid() {
		if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
			ToastMaster.makeText(this, R.string.inquiry_content_not_valid, Toast.LENGTH_LONG, 1);
			inputEdit.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	public void requestTranslateAudio(ElementLeftAudio elementLeftAudio) {
		// The root URL is set here on the calling thread, before translateAudio starts on the
		// background thread.
		userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_asr"));
		translateAudio(elementLeftAudio);
	}

	@Background
	void translateAudio(ElementLeftAudio elementLeftAudio) {
		Map<String, String> map = new HashMap<>();
		// The audio URL is stored encrypted and is decrypted with SecureUtils before being sent.
		map.put("URL", SecureUtils.decrypt(elementLeftAudio.audioUrl));
		Response result = userMethod.postAsr(map);
		if (result != null && result.Code == 0) {
			elementLeftAudio.translateText = (String) ((Map) result.getData()).get("result");
		} else if (result != null) {
			ExceptionUtil.handleExceptionCode(result);
		}
		// Status 0 is set whether the call worked or not, and the list is then refreshed on the UI
		// thread.
		elementLeftAudio.setStatus(0, orderId);
		refreshAdapter();
	}

	@Override
	public void resend(QuestionElement element) {
		// The element is added to the list again with status 1 and then sent by the same path as a
		// first send.
		element.setStatus(1, orderId);
		if (element instanceof ElementRightImage) {
			ElementRightImage eri = (ElementRightImage) element;
			questionAdapter.addElement(element);
			scrollToBottom();
			ArrayList<ImageInfo> imageInfos = new ArrayList<>();
			// The stored path and the existing uuid are reused, so the upload callbacks find this
			// element again.
			imageInfos.add(new ImageInfo(eri.path, eri.uuid));
			ArrayList<ElementRightImage> elementRightImages = new ArrayList<>();
			elementRightImages.add(eri);
			compressAndUploadImages(imageInfos, elementRightImages);
		} else if (element instanceof ElementRightText) {
			questionAdapter.addElement(element);
			scrollToBottom();
			askMoreQuestion(element);
		}
	}

	@Override
	protected boolean canGoBack() {
		// Back from the title bar goes through onBackPressed, and false leaves the rest to that
		// method.
		onBackPressed();
		return false;
	}

	@Override
	public void onBackPressed() {
		// When the manager counts this as the only open activity, a main screen is started first
		// so going back does not leave the app with no screen.
		if (ActivityManager.getSXActivityManager().getCount() == 1) {
			if (UserUtil.isNewTabUser()) {
				TabMainActivity_.getIntentBuilder(this).start();
			} else {
				TargetMainActivity_.createIntentBuilder(this).start();
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// The thumbnails are recycled before the list is cleared, and media playback is stopped
		// before the activity goes away.
		for (Bitmap bitmap : bitmapList) {
			bitmap.recycle();
		}
		bitmapList.clear();
		questionAdapter.stopPlayback();
		// Files in photoDir are deleted on a separate thread so the disk work does not hold up the
		// main thread while closing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				FileUtil.deleteDirChild(new File(Constants.DirPaths.photoDir));
			}
		}).start();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent must carry an "orderId" extra; a null value would fail on the equals call
		// below.
		String id = intent.getStringExtra("orderId");
		// A new intent for the same order does nothing; a different order switches this screen
		// into non-preview mode, drops the other order's conversation and reloads it.
		if (!id.equals(orderId)) {
			needRefreshStatus = true;
			orderId = id;
			isPreview = false;
			questionAdapter.getItems().clear();
			questionAdapter.notifyDataSetChanged();
			progressBar.show();
			loadQuestionDetail();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Only the paths are kept: the thumbnails could pass the size limit of the saved state, and
		// nothing reads either list before the next pick clears both.
		bitmapUrls = savedInstanceState.getStringArrayList("bitmapUrl");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the paths are saved under "bitmapUrl"; onRestoreInstanceState reads them back under
		// the same key.
		outState.putStringArrayList("bitmapUrl", bitmapUrls);
	}

	@Override
	public void onSizeChanged() {
		scrollToBottom();
	}

	@Background
	public void loadQuestionDetail() {
		userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_problem_detail"));
		// The result is handed to the UI thread; the view report and the status check that follow
		// are queued after it in this order, so problemDetails is already updated when
		// postRefreshStatusEvent reads it.
		onProblemDetailsLoaded(userMethod.getProblemDetails(userId, orderId));
		// Preview mode does not report the view and never posts the status event.
		if (!isPreview) {
			userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_doctor_view"));
			Map<String, Long> viewRequest = new HashMap<>();
			viewRequest.put("ID", userId);
			viewRequest.put("order_id", Long.valueOf(orderId));
			userMethod.postDoctorView(viewRequest);
			postRefreshStatusEvent();
		}
	}
}
