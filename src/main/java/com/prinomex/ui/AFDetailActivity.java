/*
 * Shows one after-sale question thread, chosen by afId, and lets the user add text or image
 * comments to it. Once the views are ready it clears the question's notification, attaches the
 * header view and adapter, and loads the detail on a background thread. onDetailLoaded then fills
 * the header, the tip area and the title bar. A picked image goes through loadBitmaps,
 * compressSelectedImages, compressImages and uploadImages, and each successful upload is posted as
 * an image comment through postComment, whose result reaches onCommentPosted. detailResult stays
 * null until a load succeeds, and bitmapUrls carries the current pick from decoding to compression
 * and across saved state.
 */
package com.prinomex.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AFCommentRequest;
import com.prinomex.bean.AFDetailResult;
import com.prinomex.bean.ImageInfo;
import com.prinomex.bean.Response;
import com.prinomex.ccxinterface.ImageUploadStateListener;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.UploadTaskManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.AfDetailCommentAdapter;
import com.prinomex.ui.custom.PhotoPopWindow;
import com.prinomex.ui.custom.ResizeRelativeLayout;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.FileUtil;
import com.prinomex.util.PhotoUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;
import com.darsh.multipleimageselect.models.Image;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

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

@EActivity(R.layout.activity_af_question_detail)
@RuntimePermissions
public class AFDetailActivity extends BaseActivity {
    /**
     * The trimmed text in this field is the body of the next text comment; onCommentPosted
     * compares it again before clearing it.
     */
    @ViewById
    EditText contentEdit;

    @ViewById
    ListView listView;

    @ViewById
    View inputLayout, bottomLayout;

    /**
     * The height of this layout is compared with the root view's height to tell whether the soft
     * keyboard is open.
     */
    @ViewById
    ResizeRelativeLayout resizeLayout;

    /**
     * Detail loads and comment posts use different setting keys, so each request sets the root URL
     * right before it calls this client.
     */
    @RestService
    UserMethod userMethod;

    @Bean
    CCXRestErrorHandler errorHandler;

    /**
     * Inflated once in initListView; bindDetailViews and onCommentPosted look up their views
     * inside it, so it must exist before any load or post completes.
     */
    private View headView;
    /**
     * Created on first use in showPhotoPopWindow; while it is null, photoPath stands in as the
     * source of the captured photo path.
     */
    private PhotoPopWindow photoPopWindow;
    private ImageUploadStateListener uploadListener;
    /**
     * Assigned only from restored state, so a photo result can still be found after the activity
     * is recreated and the popup is gone.
     */
    private String photoPath;

    /**
     * Sent as the ID of every comment this screen posts.
     */
    private long currentUserId;

    /**
     * Read from the "afID" extra and replaced in onNewIntent; it also serves, cast to int, as the
     * notification id to cancel.
     */
    @Extra
    long afId;

    /**
     * Stays null until a detail load succeeds; onCommentPosted checks for this before it appends
     * content.
     */
    private AFDetailResult detailResult;

    /**
     * Decoded previews collect here across picks and are recycled only in onDestroy.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Local paths from the latest pick that decoded without running out of memory; saved and
     * restored with the instance state.
     */
    private ArrayList<String> bitmapUrls = new ArrayList<>();

    private boolean keyboardShown = false;

    @Bean
    AfDetailCommentAdapter adapter;

    /**
     * The long id is narrowed to int, so only a notification posted under the same (int) afId
     * value is removed.
     */
    private void cancelNotification() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.cancel((int) afId);
    }

    private void hideKeyboard() {
        InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }

    /**
     * An upload counts as successful only when a server path comes back, and that path is then
     * posted as an image comment. onProgress and onAllSucceed do nothing, so the progress bar is
     * dismissed later by onCommentPosted or onUploadFail.
     */
    private void initUploadListener() {
        uploadListener = new ImageUploadStateListener() {
            @Override
            public void onFail(String description) {
                onUploadFail(description, false, "");
            }

            @Override
            public void onAllSucceed(List<String> imageUrls) {
                // do nothing
            }

            @Override
            public void onSucceed(String localPath, String serverPath, String newLocalPath) {
                // An empty server path is handled the same as a failed upload.
                if (TextUtils.isEmpty(serverPath)) {
                    onUploadFail(localPath, false, "");
                } else {
                    // The post happens before the rename; the compressed file is moved to a name
                    // based on the server path's hash.
                    postComment(serverPath, true);
                    renameImageFile(newLocalPath, serverPath);
                }
            }

            @Override
            public void onProgress(String localPath, int percent) {
                // do nothing
            }
        };
    }

    /**
     * The header is added before setAdapter, which keeps this working on platform levels where
     * ListView rejects headers added after the adapter.
     */
    @SuppressLint("InflateParams")
    private void initListView() {
        headView = LayoutInflater.from(this).inflate(R.layout.item_af_detail_head, null);
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
    }

    private void initLayoutListener() {
        ((ViewGroup) contentEdit.getParent()).setFocusable(true);
        // This listener fires on every layout pass of the tree, so the keyboard state is checked
        // again after each resize.
        resizeLayout.getViewTreeObserver().addOnGlobalLayoutListener(this::checkKeyboardState);
    }

    /**
     * Treats the keyboard as shown when the root view is taller than the layout by more than 200
     * dp. For example, at density 3 the limit is 600 px; with a root of 2400 and a layout of 1600
     * the difference is 800, so keyboardShown becomes true.
     */
    private void checkKeyboardState() {
        int oldHeight = resizeLayout.getHeight();
        int newHeight = resizeLayout.getRootView().getHeight();
        int heightDiff = newHeight - oldHeight;
        int limit = (int) (200 * CCXUtil.getDensity(this));
        if (heightDiff > limit) {
            keyboardShown = true;
        } else if (keyboardShown) {
            keyboardShown = false;
        }
    }

    /**
     * The keyboard is hidden first, and the 300 ms delay gives it time to close before
     * showPhotoPopWindow measures the visible frame.
     */
    public void addImage(View v) {
        hideKeyboard();
        v.postDelayed(this::showPhotoPopWindow, 300);
    }

    /**
     * In this class the permission is simply treated as granted; the subclass decides whether a
     * request is made first.
     */
    @Override
    @NeedsPermission(Manifest.permission.CAMERA)
    public void startCameraPermission(PermissionRequestCallback callback) {
        callback.onGrantPermission();
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    protected void onCameraPermissionDenied() {
        super.onPermissionDeniedCamera();
    }

    @Override
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void startGetSdcardPermission(PermissionRequestCallback callback) {
        callback.onGrantPermission();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void onSdcardPermissionDenied() {
        super.onPermissionDeniedSdcard();
    }

    /**
     * Uses the same imageDir plus hashCode naming that compressImages uses, but keyed on the
     * server path rather than the local path.
     */
    private void renameImageFile(String newImagePath, String serverPath) {
        File f = new File(newImagePath);
        if (f.isFile() && f.exists()) {
            f.renameTo(new File(Constants.DirPaths.imageDir + serverPath.hashCode()));
        }
    }

    /**
     * Density is cast to int before multiplying, so a density of 2.75 gives 2 * 80 = 160 px, and
     * the padding is 160 / 16 = 10 px.
     */
    private ImageView createImageView(String imageUrl) {
        ImageView child = new ImageView(this);
        int size = (int) CCXUtil.getDensity(this) * 80;
        int p = size / 16;
        child.setPadding(p, p, p, p);
        child.setBackgroundResource(R.drawable.bg_album_cover);
        child.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        Glide.with(this)
                .load(imageUrl)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.prinomex))
                .into(child);

        return child;
    }

    /**
     * The gap between the decor view's height and the bottom of the visible frame is the area the
     * keyboard covers. For example, 2400 minus 1500 lifts the popup 900 px above the bottom edge.
     */
    private void showPhotoPopWindow() {
        if (photoPopWindow == null) {
            photoPopWindow = new PhotoPopWindow(this, 1, R.string.mall_after_sale_q);
            photoPopWindow.init();
        }
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        int screenHeight = getWindow().getDecorView().getHeight();
        int bottom = r.bottom;
        int keyboardHeight = screenHeight - bottom;

        photoPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, keyboardHeight);
    }

    /**
     * A status of "C" hides the input and shows the tips. Any other status, including null, shows
     * the input instead.
     */
    private void updateTipsVisibility() {
        String status = detailResult.Status;
        View tipsView = findViewById(R.id.tipsLayout);
        if ("C".equals(status)) {
            inputLayout.setVisibility(View.GONE);
            tipsView.setVisibility(View.VISIBLE);
        } else {
            inputLayout.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.GONE);
        }
    }

    /**
     * The comment text is URL-decoded, and the first 16 characters of the timestamp are shown, so
     * Timestamp must have at least 16 characters. The image row is emptied before it is refilled,
     * so a second load does not add the pictures twice.
     */
    private void bindDetailViews() {
        HorizontalScrollView manyImagesLayout = headView.findViewById(R.id.manyImagesLayout);
        LinearLayout container = headView.findViewById(R.id.container);
        TextView commentTxt = headView.findViewById(R.id.comment);
        TextView statusTxt = headView.findViewById(R.id.status);
        TextView timeTxt = headView.findViewById(R.id.time);
        commentTxt.setText(URLDecoder.decode(detailResult.Comment));
        timeTxt.setText(detailResult.Timestamp.substring(0, 16));
        statusTxt.setText(detailResult.Status_desc);

        List<String> pics = detailResult.Pics;
        if (pics == null || pics.isEmpty()) {
            manyImagesLayout.setVisibility(View.GONE);
        } else {
            manyImagesLayout.setVisibility(View.VISIBLE);
            container.removeAllViews();
            for (String item : pics) {
                ImageView child = createImageView(item);
                container.addView(child);
            }
        }
    }

    /**
     * Logs which case applies and either shows the related-goods icon on btn1 or clears it with
     * -1.
     */
    private void updateTitleBarGoods() {
        if (detailResult.hasGoods()) {
            MobclickAgent.onEvent(this, "event_shop_has_r_g_from_m_af_l");
            setTitleBarImageBtnRes(R.id.btn1, R.drawable.icon_relative_goods);
        } else {
            MobclickAgent.onEvent(this, "event_shop_no_r_g_from_m_af_l");
            setTitleBarImageBtnRes(R.id.btn1, -1);
        }
    }

    /**
     * Opens the related goods screen with the loaded goods list, so it relies on detailResult
     * having been loaded.
     */
    @Override
    public void clickRight(View v) {
        MobclickAgent.onEvent(this, "event_shop_click_to_r_g_from_m_af_l");
        RelevantGoodsActivity_.intentBuilder(this).setGoodsListBean(AFDetailResult.convert(detailResult.Goods_list)).start();
    }

    /**
     * Compares against the current afId, which onNewIntent may have replaced.
     */
    public boolean isCurrentAF(long afID) {
        return this.afId == afID;
    }

    /**
     * The error handler is set before loadDetail, and initListView runs before it as well, because
     * onDetailLoaded writes into headView.
     */
    @AfterViews
    protected void initViews1() {
        cancelNotification();
        currentUserId = UserUtil.getCurrentUserID();
        userMethod.setRestErrorHandler(errorHandler);

        initCustomTitleBar(getString(R.string.inquiry_question_detail), true, -1, -1, -1, false);

        initListView();
        initUploadListener();
        initLayoutListener();
        progressBar.show();
        loadDetail();
    }

    /**
     * Runs off the UI thread. The root URL comes from the "Get_af_detail" setting right before the
     * request.
     */
    @Background
    public void loadDetail() {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_af_detail"));

        Response<AFDetailResult> result = userMethod.getAFProblemDetails(afId);
        onDetailLoaded(result);
    }

    /**
     * Returns at once if the activity is destroyed, so no view is touched. A load succeeds only
     * with Code 0 and non-null data, and init runs before the content is turned into HTML. A null
     * result just dismisses the progress bar without any message.
     */
    @UiThread
    void onDetailLoaded(Response<AFDetailResult> result) {
        if (isActivityIsDestroyed()) {
            return;
        }
        progressBar.dismiss();
        if (result != null && result.Code == 0 && result.getData() != null) {
            this.detailResult = result.getData();
            detailResult.init();
            adapter.setDetails(detailResult.convertContentToHtml());
            bindDetailViews();
            updateTipsVisibility();
            updateTitleBarGoods();
        } else {
            if (result != null && result.Code != 0)
                ExceptionUtil.handleExceptionCode(result);
        }
    }

    /**
     * Each path is decoded to a preview sized for 320x480. A path that throws OutOfMemoryError is
     * left out of both lists and is never uploaded.
     */
    @Background
    public void loadBitmaps(String[] selectedImages) {
        bitmapUrls.clear();
        for (String s : selectedImages) {
            try {
                Bitmap bitmap = PhotoUtil.compressBySize(s, 320, 480);
                bitmaps.add(bitmap);
                bitmapUrls.add(s);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        // bitmapUrls is cleared at the start of each pick, so only the paths of this pick are sent.
        compressSelectedImages();
    }

    /**
     * Runs on the same background thread as loadBitmaps. With no usable paths it only dismisses
     * the progress dialog; otherwise it wraps each path in an ImageInfo.
     */
    void compressSelectedImages() {
        if (bitmapUrls == null || bitmapUrls.isEmpty()) {
            dismissProgressDialog();
        } else {
            final int len = bitmapUrls.size();
            ArrayList<ImageInfo> images = new ArrayList<>(len);
            for (int i = 0; i < len; ++i) {
                String localPath = bitmapUrls.get(i);
                ImageInfo info = new ImageInfo(localPath);
                images.add(info);
            }
            compressImages(images);
        }
    }

    /**
     * Non-GIF files that compressImage reports as compressed are written to imageDir plus the hash
     * of the old path, and info.path is switched to that file. GIFs and failed compressions keep
     * their original path.
     */
    public void compressImages(ArrayList<ImageInfo> imageInfos) {
        for (int i = imageInfos.size() - 1; i >= 0; --i) {
            ImageInfo info = imageInfos.get(i);
            String oldImagePath = info.path;
            String newImagePath = Constants.DirPaths.imageDir + oldImagePath.hashCode();
            if (!oldImagePath.toLowerCase().endsWith(".gif") && PhotoUtil.compressImage(oldImagePath, newImagePath))
                info.path = newImagePath;
        }
        uploadImages(imageInfos);
    }

    /**
     * Each batch gets a new UploadTaskManager, and all of them report to the one shared
     * uploadListener.
     */
    @UiThread
    public void uploadImages(ArrayList<ImageInfo> imageInfos) {
        UploadTaskManager manager = new UploadTaskManager(uploadListener);
        manager.setImagesInfo(imageInfos).uploadImage();
    }

    /**
     * Empty or whitespace-only input shows a toast and puts focus back on the field, so nothing is
     * sent.
     */
    private boolean validateContent() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastMaster.makeText(this, R.string.mall_after_sale_q_content_not_valid, Toast.LENGTH_LONG, 1);
            contentEdit.requestFocus();
            return false;
        }
        return true;
    }

    public void submitQuestion(View v) {
        if (validateContent()) {
            submitComment();
        }
    }

    /**
     * Shows the progress bar before the background post; onCommentPosted dismisses it.
     */
    void submitComment() {
        String content = contentEdit.getText().toString().trim();
        progressBar.show();
        postComment(content, false);
    }

    /**
     * Type is "I" when content is a server image path and "T" for typed text. The content is
     * URL-encoded before it is sent.
     */
    @Background
    void postComment(String content, boolean isImage) {
        AFCommentRequest param = new AFCommentRequest();
        param.ID = currentUserId;
        param.Type = isImage ? "I" : "T";
        param.Content = URLEncoder.encode(content);
        param.Af_id = afId;
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_af_comment"));

        Response<Object> result = userMethod.postAFComment(param);
        onCommentPosted(isImage, content, result);
    }

    /**
     * The input is cleared only if it still matches what was sent, so text typed while the request
     * was running is kept. The transcript mode scrolls the list to the newly added entry. The
     * status label is set to a fixed literal after every successful post.
     */
    @UiThread
    void onCommentPosted(boolean isImage, String content, Response<Object> result) {
        progressBar.dismiss();
        if (result != null && result.Code == 0) {
            if (!isImage && contentEdit.getText().toString().trim().equals(content)) {
                contentEdit.getText().clear();
            }

            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            if (detailResult != null) {
                detailResult.addContent(content, isImage);
                adapter.setDetails(detailResult.convertContentToHtml());
            }
            TextView statusTxt = headView.findViewById(R.id.status);
            String _status = "处理中";
            statusTxt.setText(_status);
        } else {
            if (result != null) {
                ExceptionUtil.handleExceptionCode(result);
            }
        }
    }

    /**
     * Request 1002 reads one path, from the popup if it exists or else from photoPath. Request
     * 2000 reads the "images" list and takes the c field of each entry as a path. Both branches go
     * on to loadBitmaps.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                progressBar.show();
                loadBitmaps(new String[]{photoPopWindow != null ? photoPopWindow.getPhotoPath() : photoPath});
            }
        } else if (requestCode == 2000) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ArrayList<Image> images = data.getParcelableArrayListExtra("images");
                    String[] paths = new String[images.size()];
                    for (int i = 0; i < images.size(); i++) {
                        paths[i] = images.get(i).c;
                    }
                    progressBar.show();
                    loadBitmaps(paths);
                }
            }
        }
    }

    /**
     * Recycles every retained preview. The children of photoDir are deleted on a separate thread
     * so the disk work does not block the UI thread.
     */
    @Override
    protected void onDestroy() {
        for (Bitmap bitmap : bitmaps) {
            bitmap.recycle();
        }
        bitmaps.clear();
        new Thread(() -> FileUtil.deleteDirChild(new File(Constants.DirPaths.photoDir))).start();

        super.onDestroy();
    }

    /**
     * The arguments are ignored; any failed upload dismisses the progress bar and shows a fixed
     * toast.
     */
    @UiThread
    void onUploadFail(String localPath, boolean isSucceed, String serverPath) {
        progressBar.dismiss();
        showToastLong("上传图片失败", 1);
    }

    /**
     * -1 marks a missing "afID" extra. A real id replaces afId and reloads the detail without
     * showing the progress bar.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        long afID = intent.getLongExtra("afID", -1);
        if (afID != -1) {
            afId = afID;
            loadDetail();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the paths go through the Bundle, and any list missing from the Bundle comes back
        // as null.
        bitmapUrls = savedInstanceState.getStringArrayList("bitmapUrl");
        photoPath = savedInstanceState.getString("photoPath");
    }

    /**
     * The photo path is taken from the popup when it exists, so a photo result can still be
     * matched after the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putStringArrayList("bitmapUrl", bitmapUrls);
        savedInstanceState.putString("photoPath", photoPopWindow != null ? photoPopWindow.getPhotoPath() : photoPath);
    }
}
