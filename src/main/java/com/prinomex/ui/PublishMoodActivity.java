/*
 * Runs the screen for composing and publishing a text post with up to six photos or a single
 * video. Picked photos are decoded into thumbnails kept in bitmaps, with their source paths in
 * imagePaths at the same index. On submit, background work compresses the images and checks them
 * for QR codes, or snapshots the video preview area. That work then hands an ImageInfo list to
 * UploadTaskManager, whose callbacks post numbered messages to MoodHandler. dispatchUiMessage
 * reacts to each message on the main thread, and uploadMood finally posts the text plus the
 * uploaded URLs. The server reply in handleSubmitResponse decides whether the screen closes
 * directly or first shows a reward dialog.
 */
package com.prinomex.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.ImageInfo;
import com.prinomex.bean.PublishOfResponse;
import com.prinomex.bean.QRCodeResult;
import com.prinomex.bean.Response;
import com.prinomex.bean.SubmitMoodRequest;
import com.prinomex.ccxinterface.ImageUploadStateListener;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.KeywordFilterManager;
import com.prinomex.manager.MediaManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.UploadTaskManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.PhotoPopWindow;
import com.prinomex.util.BlurTransformation;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.FileUtil;
import com.prinomex.util.PhotoUtil;
import com.prinomex.util.QRCodeDecoder;
import com.prinomex.util.UserUtil;
import com.prinomex.util.VideoUtil;
import com.prinomex.util.ToastMaster;
import com.darsh.multipleimageselect.activities.VideoSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.iceteck.silicompressorr.videocompression.a;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.SoftReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.bither.util.NativeUtil;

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

@EActivity(R.layout.activity_publish_mood)
@RuntimePermissions
public class PublishMoodActivity extends BaseActivity implements ImageUploadStateListener {

    /**
     * Thumbnails in grid order. addImages and remove change this list and imagePaths together, so
     * index i in both always refers to the same photo; compressImages relies on that pairing when
     * it reads bitmaps.get(i) for a gif.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private ArrayList<String> imagePaths = new ArrayList<>();

    private UploadTaskManager uploadTaskManager;

    private PhotoPopWindow photoPopWindow;

    /**
     * Intrinsic size of the add-picture drawable, read in initPublishViews; each grid slot is
     * sized to it and addImages decodes thumbnails at this size.
     */
    private int addIconWidth, addIconHeight;

    /**
     * Created in initUploadTask on the main thread, so it processes messages on the main looper
     * even when background methods or upload callbacks send them.
     */
    private MoodHandler moodHandler;

    @Extra
    long groupId;
    @Extra
    long articleId;
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;
    @ViewById
    EditText contentEdit;
    @ViewById
    TextView tipsText;
    @ViewById
    ImageView picView0;
    @ViewById
    ImageView picView1;
    @ViewById
    ImageView videoAddView;
    @ViewById
    View captureView;
    @ViewById
    ImageView picView3;
    @ViewById
    ImageView picView4;
    @ViewById
    ImageView picView5;
    @ViewById
    View moreTipView;
    @ViewById
    ImageView hintImage;

    @ViewById
    View imageArea;
    @ViewById
    View videoArea;
    @ViewById
    ImageView videoPreview;
    @ViewById
    ImageView blurBackground;

    @Bean
    MediaManager mediaManager;

    private Image selectedImage;

    /**
     * Set once the first link warning is shown, so later edits that still contain a link do not
     * reopen the dialog.
     */
    private boolean linkWarned = false;

    @AfterViews
    protected void initPublishViews() {
        initCustomTitleBar("发布动态", true, R.drawable.icon_action_release, -1, -1, false);
        // Runs on a background thread; the hint text is applied later and the screen works without
        // it.
        loadMoodHint();
        ((ViewGroup) contentEdit.getParent()).setFocusable(true);
        contentEdit.addTextChangedListener(new TextWatcher() {
            // Length before the current edit, captured in beforeTextChanged so afterTextChanged
            // can roll the text back to it.
            int previousTxtCount;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousTxtCount = contentEdit.getText().toString().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an exact length of 801 is handled. Pasting into an empty box that yields
                // 801 characters clears the box entirely, since there is no earlier text to
                // restore.
                if (s.length() == 801 && previousTxtCount == 0) { //直接粘贴了超过800个字的文本
                    contentEdit.setText("");
                    showWarnToastLong("当前内容已经超过了最长字数限制，建议您使用原创长文发表。");
                } else if (s.length() == 801) {
                    showWarnToastLong("当前内容已经超过了最长字数限制，建议您使用原创长文发表。");
                    // Restores the text to its length before the edit, e.g. typing one character
                    // at 800 gives 801 and is cut back to the first 800; the cursor is then moved
                    // to the end.
                    contentEdit.setText(s.toString().substring(0, previousTxtCount));
                    contentEdit.setSelection(contentEdit.length());
                }

                if (!linkWarned && (s.toString().toLowerCase().contains("http")
                        || s.toString().contains("www."))) {
                    linkWarned = true;
                    new CCXDialog(PublishMoodActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming the dialog leaves this screen for the web-share screen
                            // and discards the current draft.
                            PublishThirdArticleActivity_.builderForContext(PublishMoodActivity.this).start();
                            finish();
                        }
                    }, "系统检测到您可能想分享网页到心友圈，在动态中无法分享网页哦，点确定可直接跳转到分享网页至心友圈功能。", false).show();
                }
            }
        });

        Drawable dest = getResources().getDrawable(R.drawable.image_gridview_add_pic);
        addIconHeight = dest.getIntrinsicHeight();
        addIconWidth = dest.getIntrinsicWidth();
        refreshImageViews();
        // Must follow refreshImageViews because that call dismisses progressBar and sets up the
        // empty grid; the handler created here is required before any upload message can be sent.
        initUploadTask();
    }

    private void initUploadTask() {
        uploadTaskManager = new UploadTaskManager(this);
        // imagePaths is still empty here, so the manager starts with an empty image list;
        // compressImages or captureVideoFrame replace it before an upload.
        uploadTaskManager.setImagesInfo(ImageInfo.getImagesInfoByPath(imagePaths));
        moodHandler = new MoodHandler(this);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @Override
    public void startGetSdcardPermission(PermissionRequestCallback permissionRequestCallback) {
        permissionRequestCallback.onGrantPermission();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }

    /**
     * Message codes come from this class: 4 after compression or frame capture starts the upload,
     * 1 carries the percentage in arg1, 0 carries the uploaded URL list, 5 reports a QR code, and
     * 2 (the fallthrough branch) reports a failed file.
     */
    private void dispatchUiMessage(Message msg) {
        // Upload callbacks may arrive after the screen is gone; pending messages are dropped so no
        // dialog or progress update touches a destroyed window.
        if (isActivityIsDestroyed()) {
            moodHandler.removeCallbacksAndMessages(null);
            return;
        }
        if (msg.what == 3) {
            progressBar.setText("上传资料中...");
        } else if (msg.what == 1) {
            progressBar.setText((isVideoSelected()?"上传视频中":"上传图片中") + " " + msg.arg1 + "% ...");
        } else if (msg.what == 0) {
            progressBar.setText("上传资料中...");
            // msg.obj is the list passed to onAllSucceed, which becomes the Pics of the request.
            uploadMood((List<String>) msg.obj);
        } else if (msg.what == 4) {
            progressBar.setText("初始化环境...");
            uploadTaskManager.uploadImage();
        } else if (msg.what == 5) {
            progressBar.dismiss();
            // Reached from compressImages when an image fails the QR check; the upload was never
            // started, so only the progress dialog needs closing.
            new CCXDialog(this, null, R.drawable.icon_text_known_
                    , "系统检测到您上传的图片可能包含二维码广告，为了维护心友圈环境，请去掉二维码图片后再重新上传", true).show();
        } else {
            progressBar.dismiss();
            // Any other code is treated as failure: the upload tasks are cleared and queued
            // progress messages dropped so a late message 0 or 1 cannot act on the cancelled
            // upload.
            uploadTaskManager.clear();
            moodHandler.removeCallbacksAndMessages(null);
            ToastMaster.makeText(this, isVideoSelected() ? "视频上传失败" : "图片上传失败！", Toast.LENGTH_LONG, 2);
        }
    }

    private boolean isVideoSelected() {
        // True while a video is chosen and its h flag is false; onBackKeyPressed sets that flag,
        // which makes this return false again.
        return selectedImage != null && !selectedImage.h;
    }

    @UiThread
    void refreshImageViews() {
        progressBar.dismiss();
        findViewById(R.id.bottomRadio).setVisibility(View.GONE);
        imageArea.setVisibility(View.VISIBLE);
        tipsText.setVisibility(View.VISIBLE);
        hintImage.setVisibility(View.VISIBLE);
        videoArea.setVisibility(View.GONE);
        // Slot 2 is the video-add view, so it serves as the third photo slot once photos exist and
        // as the video button only when the grid is empty.
        ImageView[] imageViews = new ImageView[]{picView0, picView1, videoAddView, picView3, picView4, picView5};
        int bitmapSize = bitmaps.size();
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setOnClickListener(null);
            // Every slot is reset to the add-icon size and has its click listener removed before
            // the current state is applied, so stale listeners from an earlier layout cannot fire.
            imageViews[i].getLayoutParams().height = addIconHeight;
            imageViews[i].getLayoutParams().width = addIconWidth;
            imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup layout = (ViewGroup) imageViews[i].getParent();
            layout.getChildAt(1).setVisibility(View.VISIBLE);
            // Slots 0 to bitmapSize are shown: filled slots plus one trailing add slot, e.g. two
            // photos show slots 0, 1 and 2; later slots stay invisible so the grid keeps its
            // layout.
            if (i <= bitmapSize) {
                if (i < bitmapSize) {
                    imageViews[i].setImageBitmap(bitmaps.get(i));
                }
                layout.setVisibility(View.VISIBLE);
            } else {
                // 隐藏暂时不用的imageView
                layout.setVisibility(View.INVISIBLE);
            }
        }
        // The extra tip appears once three or more photos are present.
        moreTipView.setVisibility(bitmapSize >= 3 ? View.VISIBLE : View.GONE);

        // With no photos, slot 0 offers photo picking and slot 2 offers video picking, and the
        // second child of each slot's parent is hidden on those two add buttons.
        if (bitmapSize == 0) {
            ImageView imageView = imageViews[0];
            imageView.setImageResource(R.drawable.image_gridview_add_pic);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    // The 300 ms delay gives the keyboard time to close before the popup measures
                    // the visible window.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showPhotoPopup();
                        }
                    }, 300);
                }
            });
            ViewGroup parentView = (ViewGroup) imageView.getParent();
            parentView.getChildAt(1).setVisibility(View.GONE);

            imageView = imageViews[2];
            imageView.setImageResource(R.drawable.image_gridview_add_video);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(PublishMoodActivity.this, VideoSelectActivity.class);
                            intent.putExtra("limit", 1);
                            // The result comes back in onActivityResult with request code 1008.
                            startActivityForResult(intent, 1008);
                        }
                    }, 300);
                }
            });
            parentView = (ViewGroup) imageView.getParent();
            parentView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            parentView.getChildAt(1).setVisibility(View.GONE);
        } else if (bitmapSize < 6) {
            ImageView imageView = imageViews[bitmapSize];
            imageView.setImageResource(R.drawable.image_gridview_add_pic);
            ViewGroup layout = (ViewGroup) imageView.getParent();
            layout.getChildAt(1).setVisibility(View.GONE);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showPhotoPopup();
                        }
                    }, 300);
                }
            });
        }
    }

    private void showPhotoPopup() {
        // Remaining capacity, e.g. two photos leave 4 selectable; the popup is created once and
        // then only updated.
        int maxSelectCount = 6 - bitmaps.size();
        if (photoPopWindow == null) {
            photoPopWindow = new PhotoPopWindow(this, maxSelectCount, "");
            photoPopWindow.init();
        }

        photoPopWindow.setMaxSelectSize(maxSelectCount);
        String tipsContent = getString(R.string.image_tips);
        if (maxSelectCount < 6) {
            // Any literal "N" in the string resource is replaced by the remaining count.
            tipsContent = getString(R.string.image_tips_remain).replace("N", maxSelectCount + "");
        }
        photoPopWindow.setTipsContent(tipsContent);

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The offset is the decor height minus the bottom of the visible frame, e.g. 2000 - 1900 =
        // 100 px, which lifts the popup above whatever covers the bottom of the window.
        int contentViewTop = getWindow().getDecorView().getHeight();
        photoPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0,
                contentViewTop - frame.bottom);
    }

    private void submitMood() {
        MobclickAgent.onEvent(PublishMoodActivity.this, "event_start_public_mood");
        progressBar.show();
        // Photos take priority; a video is used only when no photo paths exist and its h flag is
        // false, and text-only posts go straight to uploadMood with null pictures.
        if (imagePaths != null && imagePaths.size() > 0) {
            progressBar.setText("图片处理中...");
            compressImages();
        } else if (selectedImage != null && !selectedImage.h) {
            progressBar.setText("上传视频中...");
            progressBar.setCanceledOnTouchOutside(false);
            // Setting i makes onBackKeyPressed return true, so the back key is consumed while the
            // video is being prepared and uploaded.
            selectedImage.i = true;
            captureVideoFrame();
        } else {
            progressBar.setText("提交中...");
            uploadMood(null);
        }
    }

    @Background
    void compressImages() {
        ArrayList<ImageInfo> imagesInfo = ImageInfo.getImagesInfoByPath(imagePaths);
        String tempFileName;
        int size = imagesInfo.size();
        for (int i = 0; i < size; i++) {
            String src = imagePaths.get(i);
            // The temp name is derived from the source path's hash, so the same source always maps
            // to the same file in imageDir.
            tempFileName = Constants.DirPaths.imageDir + src.hashCode();
            QRCodeResult qrCodeResult = new QRCodeResult();
            String md5 = FileUtil.getFileMD5(new File(src));
            ImageInfo imageInfo = imagesInfo.get(i);
            imageInfo.path = src;
            imageInfo.md5 = md5;
            // An MD5 already known to mediaManager supplies a URL, and such images skip
            // compression and QR checking.
            imageInfo.url = mediaManager.getUrlByMd5(md5);
            if (!TextUtils.isEmpty(imageInfo.url))
                continue;

            if (src.toLowerCase().endsWith(".gif")) {// gif不压缩，只检测二维码
                // A gif is uploaded from its source path, and the QR check runs on its grid
                // thumbnail, found through the index pairing of bitmaps and imagePaths.
                qrCodeResult.result = new QRCodeDecoder.Builder().build().decode(bitmaps.get(i));
                imageInfo.path = src;
            } else if (NativeUtil.e(src, tempFileName, 500, qrCodeResult)) {
                imageInfo.path = tempFileName;
            } else {
                FileUtil.copyFile(src, tempFileName);
                imageInfo.path = tempFileName;
            }
            // One flagged image stops processing and the whole upload before anything is sent.
            if (qrCodeResult.isQQ()) {
                moodHandler.sendEmptyMessage(5);
                return;
            }
        }

        // Skips starting the upload if the screen was closed during compression.
        if (isActivityIsDestroyed()) {
            return;
        }

        uploadTaskManager.setImagesInfo(imagesInfo);
        moodHandler.sendEmptyMessage(4);
    }

    @Background
    public void loadMoodHint() {
        try {
            // The endpoint is read from system settings for each call; userMethod is shared with
            // uploadMood, which sets its own root URL.
            userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_state_tips"));
            final Response hintResponse = userMethod.getMoodHintText(UserUtil.getCurrentUserID());
            if (hintResponse != null) {
                Object data = hintResponse.Data;
                // Data is assumed to be a Map; any exception, including a failed cast or network
                // error, is only logged and the default hint stays.
                if (data != null && ((Map) data).containsKey("Desc")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The hint is applied on the main thread because this method runs in
                            // the background.
                            contentEdit.setHint(((Map) hintResponse.Data).get("Desc").toString());
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Background
    void captureVideoFrame() {
        try {
            // The drawing cache is copied with createBitmap before it is disabled, because
            // disabling it releases the cached bitmap.
            captureView.setDrawingCacheEnabled(true);
            selectedImage.g = captureView.getDrawingCache();
            selectedImage.g = Bitmap.createBitmap(selectedImage.g);
            captureView.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any capture failure is only logged; the video upload continues with whatever g holds.
        uploadTaskManager.setImagesInfo(ImageInfo.getImagesInfoByPVideo(selectedImage));
        moodHandler.sendEmptyMessage(4);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    protected void onCameraNeverAskAgain() {
        super.onPermissionDeniedCamera();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void onSdcardNeverAskAgain() {
        super.onPermissionDeniedSdcard();
    }

    @Override
    public void clickRight(View view) {
        super.clickRight(view);
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            showToastLong("还是先说些什么再提交吧！", 1);
            return;
        }
        submitMood();
    }

    @Override
    public void onProgress(String fileName, int percent) {
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = percent;
        moodHandler.sendMessage(message);
    }

    @Override
    public void onSucceed(String uploadId, String path, String url) {
    }

    @Override
    public void onFail(String path) {
        // Any single failed file aborts the publish through the failure branch of
        // dispatchUiMessage.
        moodHandler.sendEmptyMessage(2);
    }

    @Override
    public void onAllSucceed(List<String> uploadedFiles) {
        // Hands the uploaded URLs to the main thread as message 0, which then calls uploadMood.
        Message message = Message.obtain();
        message.what = 0;
        message.obj = uploadedFiles;
        moodHandler.sendMessage(message);
    }

    @Background
    public void uploadMood(List<String> imageUrls) {
        SubmitMoodRequest subMoodRequest = new SubmitMoodRequest();
        subMoodRequest.Comment = contentEdit.getText().toString();
        subMoodRequest.ID = UserUtil.getCurrentUserID();
        subMoodRequest.Pics = imageUrls;
        subMoodRequest.Group_id = groupId;
        // The comment text is also run through KeywordFilterManager and the result sent with the
        // request.
        subMoodRequest.MGC_match = KeywordFilterManager.getFilterText(subMoodRequest.Comment);
        if (isVideoSelected()) {
            RadioGroup group = findViewById(R.id.radioGroup);
            subMoodRequest.Video_detail = new SubmitMoodRequest.VideoDetailRequest();
            subMoodRequest.Video_detail.Height = selectedImage.k;
            subMoodRequest.Video_detail.Width = selectedImage.j;
            subMoodRequest.Video_detail.Length = selectedImage.e;
            // The Original value is the tag of the checked radio button; showVideoPreview checks
            // R.id.no by default.
            subMoodRequest.Video_detail.Original = findViewById(group.getCheckedRadioButtonId()).getTag().toString();
            // Hashes are taken from the l path, which handleSelectedVideo sets to the file as
            // picked, before any compression replaced c.
            File video = new File(selectedImage.l);
            subMoodRequest.Video_detail.MD5 = FileUtil.getFileMD5(video);
            subMoodRequest.Video_detail.SHA1 = FileUtil.getFileSha1(video);
        }

        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_of_state"));
        // The error handler is set before the post so failed HTTP calls go through
        // restErrorHandler.
        userMethod.setRestErrorHandler(restErrorHandler);
        Response<PublishOfResponse> response = userMethod.postMoods(subMoodRequest);
        handleSubmitResponse(response);
    }

    @UiThread
    public void handleSubmitResponse(Response<PublishOfResponse> response) {
        progressBar.dismiss();
        if (response != null && response.Code == 0) {
            showToastLong("动态发布成功", 2);
            CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_ADD_ARTICLE_SUCCESS;
            // The article id is attached to the shared event only when one was passed in as an
            // extra.
            if (articleId > 0) {
                Message message = Message.obtain();
                message.obj = this.articleId;
                event.setMessage(message);
            }
            eventBus.post(event);
            MobclickAgent.onEvent(PublishMoodActivity.this, "event_public_mood_success");
            PublishOfResponse publishOfResponse = response.Data;
            if (publishOfResponse != null && !TextUtils.isEmpty(publishOfResponse.Lucky_remind)) {
                // A non-empty Lucky_remind keeps the screen open in a dialog that cannot be
                // dismissed by touching outside or pressing back; either button finishes this
                // screen.
                new CCXDialog(this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(PublishMoodActivity.this, "event_to_prop_market_from_p_mood");
                                PropMarketActivity_.intentFor(PublishMoodActivity.this)
                                        .withFromClassName(PublishMoodActivity.this.getClass().getSimpleName()).start();
                                finish();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        },
                        R.drawable.icon_text_go_ahead,
                        R.drawable.icon_text_no,
                        publishOfResponse.Lucky_remind, false).setCanceledOnTouchOutside_(false)
                        .setSupportBackKey(false).show();
            } else {
                finish();
            }
        } else if (response != null) {
            // Non-zero codes are passed to ExceptionUtil with this screen's code 266.
            ExceptionUtil.handleExceptionCode(this, response, 266);
        }
    }

    @Override
    protected boolean canGoBack() {
        // Leaves without confirmation when the text is empty and at most one photo path is held,
        // e.g. one photo and no text closes at once.
        if (TextUtils.isEmpty(contentEdit.getText().toString()) && imagePaths.size() <= 1) {
            return true;
        }
        new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "确定放弃本次动态发布？", false).show();
        // Returning false keeps the screen open; the dialog's confirm button finishes it instead.
        return false;
    }

    @Override
    public void onBackPressed() {
        try {
            if (canGoBack()) {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending uploads before the thumbnails they might reference are recycled.
        uploadTaskManager.clear();
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            bitmaps.clear();
        }
        if (imagePaths != null) {
            imagePaths.clear();
        }
        // Clearing the temp directory can touch many files, so it runs on its own thread to keep
        // onDestroy quick.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteDirChild(new File(Constants.DirPaths.tempDir));
            }
        }).start();
        super.onDestroy();
    }

    @Background
    public void addImages(String[] imagePaths) {
        for (String imagePath : imagePaths) {
            Bitmap bitmap;
            try {
                PhotoUtil.validAndModifyOrientation(imagePath);
                // The path is added only after decoding succeeds, so a photo that hits
                // OutOfMemoryError is skipped in both lists and their indexes stay aligned.
                bitmap = NativeUtil.b(imagePath, addIconWidth,
                        addIconHeight);
                bitmaps.add(bitmap);
                this.imagePaths.add(imagePath);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        refreshImageViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            // Request code 1002 takes the photo path from the popup window, which is null after a
            // re-creation; that photo is then dropped.
            String takePhoto = photoPopWindow != null ? photoPopWindow.getPhotoPath() : null;
            if (resultCode == RESULT_OK) {
                if (!TextUtils.isEmpty(takePhoto)) {
                    progressBar.show();
                    addImages(new String[]{takePhoto});
                }
            }
        } else if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            progressBar.show();
            // Each picked Image contributes its c path, in the order the picker returned them.
            ArrayList<Image> pickedImages = data.getParcelableArrayListExtra("images");
            int imageCount = pickedImages.size();
            String[] paths = new String[imageCount];
            int index = 0;
            for (Image image : pickedImages) {
                paths[index] = image.c;
                index++;
            }
            addImages(paths);
        } else if (requestCode == 1008 && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> selectedVideos = data.getParcelableArrayListExtra("images");
            if (selectedVideos != null && !selectedVideos.isEmpty()) {
                // Only the first returned video is used.
                this.handleSelectedVideo(selectedVideos.get(0));
            }
        }
    }

    @Background
    public void handleSelectedVideo(Image image) {
        try {
            this.selectedImage = image;
            String dest = image.c;
            // l keeps the path as picked; c may later point at the compressed copy.
            image.l = dest;
            VideoUtil.fillSizeInfo(image);
            File videoFile = new File(dest);
            image.m = FileUtil.getFileMD5(videoFile);
            // Files under 31457280 bytes (30 MiB) are used as they are.
            if (videoFile.length() < 31457280L) {
                showVideoPreview(image);
            } else {
                //压缩
                int width = image.j;
                int height = image.k;
                int min = Math.min(width, height);
                // Videos whose shorter side is at most 520 are not compressed, whatever their file
                // size.
                if (min <= 520) {// 宽或高不超过520时不压缩
                    showVideoPreview(image);
                } else {
                    // Scales so the shorter side becomes 520, e.g. 1280x720 gives a ratio of about
                    // 0.722 and a target of about 924x520.
                    float ratio = 520.0F / min;
                    int desWidth = (int) (width * ratio);
                    int desHeight = (int) (height * ratio);
                    // Progress text is changed through a post to the main thread because this
                    // method runs in the background.
                    contentEdit.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setText("视频处理中,大概一到两分钟左右...");
                            progressBar.setCanceledOnTouchOutside(false);
                            configureProgressDialog();
                        }
                    });
                    // The last argument is five per target pixel, e.g. about 924 * 520 * 5 =
                    // 2,402,400 for a 1280x720 source.
                    int destSize = desWidth * desHeight * 5;
                    dest = a.a(dest, VideoUtil.getTargetPath(), desWidth, desHeight, destSize);
                    image.c = dest;
                    showVideoPreview(image);
                }
            }
        } catch (URISyntaxException e) {
            // On this exception the video is still shown using whatever c holds.
            e.printStackTrace();
            showVideoPreview(image);
        }
    }

    @UiThread
    protected void showVideoPreview(Image image) {
        if (isActivityIsDestroyed()) {
            return;
        }
        // An h flag set by the back key means the user left while the video was being prepared, so
        // the preview is not shown.
        if (image.h) {
            return;
        }

        setupProgressDialogListener();
        progressBar.dismiss();

        String videoPath = image.c;
        // Files over 100 << 20 bytes (100 MiB) get only an advice dialog and the screen stays in
        // photo mode.
        if (new File(videoPath).length() > (100 << 20)) {
            new CCXDialog(this, null, "您的视频太大啦，建议您先把视频通过微信发给一个好友，然后在微信内打开播放的时候长按保存到手机，再重新上传被微信压缩过的新保存的视频哦！", false).show();
        } else {
            // Files whose path lacks "PrinoMex" have their size read here.
            if (!image.c.contains("PrinoMex")) {//不是本应用压缩出来的视频还需要获取尺寸
                VideoUtil.fillSizeInfo(image);
            }

            int width = image.j;
            int height = image.k;

            imageArea.setVisibility(View.GONE);
            tipsText.setVisibility(View.GONE);
            hintImage.setVisibility(View.GONE);
            // The measured size is stored on selectedImage because uploadMood reads j and k from
            // it.
            selectedImage.j = width;
            selectedImage.k = height;
            videoArea.setVisibility(View.VISIBLE);
            findViewById(R.id.bottomRadio).setVisibility(View.VISIBLE);
            RadioGroup group = findViewById(R.id.radioGroup);
            group.check(R.id.no);

            final int size200Dp = CCXUtil.dip2px(videoPreview.getContext(), 200f); //最大边的尺寸
            int widthMax = CCXUtil.getScreenWidth(videoPreview.getContext()) - CCXUtil.dip2px(videoPreview.getContext(), 20f);//屏幕宽度减去边距
            RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) videoPreview.getLayoutParams());

            // Landscape videos fill the width, and the height is scaled from widthMax, e.g.
            // 1920x1080 with widthMax 1060 gives 1080 * 1920 / 1060 = 1956, never below half of
            // 200dp.
            if (width > height) {//宽>高
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                int minHeight = size200Dp / 2;
                if (width > widthMax) {
                    lp.height = (int) (height * width * 1.0f / widthMax);
                } else {
                    lp.height = (int) (height * widthMax * 1.0f / width);
                }
                lp.height = Math.max(minHeight, lp.height);
            } else {//高>=宽
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                int minWidth = widthMax * 2 / 5;
                if (height > size200Dp) {
                    lp.width = (int) (width * size200Dp * 1.0f / height);
                } else {
                    lp.width = (int) (width * height * 1.0f / size200Dp);
                }
                lp.width = Math.max(minWidth, lp.width);
            }

            videoPreview.requestLayout();
            // The blurred backdrop is drawn only when g holds a bitmap, and it is not written to
            // the disk cache.
            if (image.g != null) {
                Glide.with(this)
                        .load(image.g)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(this, 30)).diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(blurBackground);
            }
            Glide.with(this).load(videoPath).into(videoPreview);
        }
    }

    @Override
    protected boolean onBackKeyPressed() {
        // Once submitMood has set i on the video, the back key is consumed and the upload cannot
        // be left this way.
        if (selectedImage != null && selectedImage.i) {
            return true;
        }
        if (selectedImage != null) {
            // Marks the video so a showVideoPreview still pending will return early and
            // isVideoSelected becomes false.
            selectedImage.h = true;
        }
        return super.onBackKeyPressed();
    }

    public void remove(View v) {
        // The view's tag must be a numeric string giving the slot index; indexes with no photo are
        // ignored and the grid is just redrawn.
        int index = Integer.valueOf((String) v.getTag());
        if (bitmaps.size() >= index + 1) {
            bitmaps.remove(index);
            imagePaths.remove(index);
        }

        refreshImageViews();
    }

    public void removeVideo(View v) {
        // Only redraws the photo grid, which hides the video area; selectedImage stays as it is.
        refreshImageViews();
    }

    public void toVideo(View v) {
        // On Wi-Fi the guide opens at once; otherwise a confirmation dialog is shown first, and
        // its button opens the same guide URL.
        if(CCXUtil.isWifi(this)){
            FullScreenActivity_.intent(this).url(SystemSettingManager.getUrlByKey("Video_guide")).start();
        }else{
            new com.prinomex.util.CCXDialog(this,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FullScreenActivity_.intent(PublishMoodActivity.this).url(SystemSettingManager.getUrlByKey("Video_guide")).start();
                }
            } , getResources().getString(R.string.tips_watch_video_no_wifi),false).show();
        }
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    @Override
    public void startCameraPermission(PermissionRequestCallback permissionRequestCallback) {
        permissionRequestCallback.onGrantPermission();
    }

    /**
     * Marshals upload and background results to the main thread and forwards them to
     * dispatchUiMessage, holding the activity only through a SoftReference.
     */
    static class MoodHandler extends Handler {

        SoftReference<PublishMoodActivity> activityRef;

        MoodHandler(PublishMoodActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity has been collected are ignored.
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().dispatchUiMessage(msg);
            }
        }
    }
}
