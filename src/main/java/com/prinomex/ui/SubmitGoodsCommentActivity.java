/*
 * Activity where a user rates an ordered product, writes a comment and attaches up to six photos,
 * then submits the evaluation to the server. Photos from the camera or gallery are scaled into
 * bitmaps for six preview slots, while their file paths are kept in a parallel list. On submit,
 * the paths are compressed on a background thread and uploaded through UploadTaskManager, whose
 * callbacks post to a Handler on the UI thread, and the returned URLs are posted with the comment.
 * With no photos, the comment is posted directly. The satisfaction choice is tracked as the
 * currently highlighted TextView, whose tag holds the score.
 */
package com.prinomex.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.ImageInfo;
import com.prinomex.bean.RemainPoints;
import com.prinomex.bean.Response;
import com.prinomex.bean.SubmitGoodsCommentRequest;
import com.prinomex.ccxinterface.ImageUploadStateListener;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.UploadTaskManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.PhotoPopWindow;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.FileUtil;
import com.prinomex.util.PhotoUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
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

@EActivity(R.layout.activity_submit_goods_comment)
@RuntimePermissions
public class SubmitGoodsCommentActivity extends BaseActivity implements ImageUploadStateListener {
    /**
     * Order and product ids sent with the comment; they are read from the launching intent.
     */
    @Extra
    long orderId;
    @Extra
    long goodsId;

    @RestService
    UserMethod userService;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    @ViewById
    TextView goodSatisfactionView;
    @ViewById
    EditText commentEdit;
    @ViewById
    TextView tipsText;

    @ViewById
    ImageView imageSlot1;
    @ViewById
    ImageView imageSlot2;
    @ViewById
    ImageView imageSlot3;
    @ViewById
    ImageView imageSlot4;
    @ViewById
    ImageView imageSlot5;
    @ViewById
    ImageView imageSlot6;
    @ViewById
    View imageHintView;

    /**
     * Created in initHandler from afterViews; upload callbacks from background threads reach the
     * UI only through this handler's message codes.
     */
    private Handler handler;
    private UploadTaskManager uploadManager;

    /**
     * Highlighted satisfaction view; it starts as goodSatisfactionView, and its string tag is
     * parsed as the score on submit.
     */
    private TextView selectedSatisfaction;
    private PhotoPopWindow photoPopWindow;
    /**
     * Slot size in pixels, taken from the add-picture drawable's intrinsic size and used both to
     * scale bitmaps and to size the slots.
     */
    private int imageWidth, imageHeight;
    /**
     * Parallel lists: index i of bitmaps is the preview for index i of imagePaths; both are added
     * and removed together so the indexes stay aligned.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private ArrayList<String> imagePaths = new ArrayList<>();

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0); //隐藏键盘
    }

    private void initHandler() {
        // The manager is given the original paths here; compressImages replaces them with the
        // compressed paths before uploading.
        uploadManager = new UploadTaskManager(this);
        uploadManager.setImagesInfo(ImageInfo.getImagesInfoByPath(imagePaths));
        //处理一些ui线程的操作
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages can arrive after the activity is gone, so pending ones are dropped
                // instead of touching dismissed views.
                if (isActivityIsDestroyed()) {
                    removeCallbacksAndMessages(null);
                    return;
                }

                // Codes: 1 carries the upload percent in arg1, 0 carries the URL list, 4 means
                // compression finished and 3 sets a status text; any other code, such as the 2
                // sent by onFail, is treated as failure.
                if (msg.what == 3) {
                    //上传资料中
                    progressBar.setText("上传资料中...");
                } else if (msg.what == 1) {
                    //显示进度
                    progressBar.setText("上传图片中(" + msg.arg1 + "%)...");
                } else if (msg.what == 0) {
                    //上传图片成功
                    progressBar.setText("上传资料中...");
                    postComment((List<String>) msg.obj);
                } else if (msg.what == 4) {
                    //图片压缩完成，开始上传
                    progressBar.setText("初始化环境...");
                    uploadManager.uploadImage();
                } else {
                    //上传失败
                    progressBar.dismiss();
                    ToastMaster.makeText(SubmitGoodsCommentActivity.this, "图片上传失败！", Toast.LENGTH_LONG, 2);
                }
            }
        };
    }

    //点击显示照片弹出框
    private void showPhotoPopup() {
        //弹出框
        if (photoPopWindow == null) {
            // The max selection is the number of free slots; for example, 2 photos already added
            // leaves 4.
            photoPopWindow = new PhotoPopWindow(SubmitGoodsCommentActivity.this, 6 - bitmaps.size(), R.string.image_tips);
            photoPopWindow.init();
        }
        // Remaining slots are counted again on every show, after additions or removals.
        photoPopWindow.setMaxSelectSize(6 - bitmaps.size());

        //获取可见区域
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int height = getWindow().getDecorView().getHeight();

        // The offset is the height hidden below the visible frame; with a 1920-pixel decor view
        // whose visible frame ends at 1800, the popup sits 120 pixels above the bottom edge.
        photoPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, height - frame.bottom);
    }

    void startSubmit() {
        progressBar.show();
        // With photos the flow is: compress, message 4, upload, progress messages 1, message 0
        // with the URLs, then postComment; without photos the comment is posted with a null
        // picture list.
        if (imagePaths != null && imagePaths.size() > 0) {
            progressBar.setText("图片处理中...");
            // 压缩图片后上传
            compressImages();
        } else {
            progressBar.setText("提交中...");
            postComment(null);
        }
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        // Pairs with the register call in initViews, so the event bus keeps no reference to a
        // finished activity.
        eventBus.unregister(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.eventBus.register(this);
    }

    @Background
    void compressImages() {
        //逐个压缩图片
        for (int i = 0; i < imagePaths.size(); i++) {
            String pathPic = imagePaths.get(i);
            // Compressed copies are named by the path's hash code inside the image directory, so
            // the same source path always maps to the same temporary file.
            String tmpPath = Constants.DirPaths.imageDir + pathPic.hashCode();
            //GIF图不压缩
            if ((pathPic.toLowerCase()).endsWith(".gif")) {
                // When compression fails, the slot keeps the original path, so that image is
                // uploaded uncompressed.
                imagePaths.set(i, pathPic);
            } else if (PhotoUtil.compressImage(pathPic, tmpPath)) {
                imagePaths.set(i, tmpPath);
            }

        }
        //更新uploadManager中图片列表
        uploadManager.setImagesInfo(ImageInfo.getImagesInfoByPath(imagePaths));
        // Uploading starts from the handler on the UI thread once every path has been processed.
        handler.sendEmptyMessage(4);
    }

    //添加新图片
    @Background
    public void addImages(String[] selectedImages) {
        for (String imagePath : selectedImages) {
            try {
                // Bitmaps are scaled to slot size; when decoding runs out of memory the image is
                // skipped and neither list gets an entry.
                Bitmap bitMap = PhotoUtil.compressBySize(imagePath, imageWidth, imageHeight);
                bitmaps.add(bitMap);
                imagePaths.add(imagePath);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        //刷新图片UI控件
        refreshImageViews();
    }

    @Override
    public void onAllSucceed(List<String> resultUrls) {
        //这里的子线程不能进行ui操作 所以调用handle
        Message m = Message.obtain();
        m.what = 0;
        m.obj = resultUrls;
        handler.sendMessage(m);
    }

    @Override
    public void onBackPressed() {
        try {
            // canGoBack shows a discard dialog and returns false when there is unsaved input, so
            // the back press is consumed.
            if (canGoBack()) {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @UiThread
    public void onSubmitResult(Response<Object> ret) {
        progressBar.dismiss();
        // Code 0 means success: the result is set to RESULT_OK and the screen closes. Other codes
        // go to ExceptionUtil, and a null response only dismisses the progress dialog.
        if (ret != null && ret.Code == 0) {
            this.showToastLong("商品评价成功", 2);

            setResult(RESULT_OK);
            finish();
        } else if (ret != null) {
            ExceptionUtil.handleExceptionCode(ret);
        }
    }

    @UiThread
    void showRemainPoints(Response<RemainPoints> ret) {
        if (ret != null && ret.Code == 0) {
            if (ret.getData() != null) {
                int freeTimes = ret.getData().free_times;
                int points = ret.getData().user_points;
            }

        }
    }

    @AfterViews
    void afterViews() {
        fetchRemainPoints();
        selectedSatisfaction = goodSatisfactionView;
        this.initCustomTitleBar("商品评价", true, -1, -1, -1, false);

        //使EditText失去焦点
        ((ViewGroup)commentEdit.getParent()).setFocusable(true);

        Drawable drawable = getResources().getDrawable(R.drawable.image_gridview_add_pic);
        imageHeight = drawable.getIntrinsicHeight();
        imageWidth = drawable.getIntrinsicWidth();
        //初始化图片控件
        refreshImageViews();

        initHandler();
    }

    @UiThread
    void refreshImageViews() {
        // This also dismisses the progress dialog shown by onActivityResult once addImages
        // finishes.
        progressBar.dismiss();
        //初始化图片显示控件
        ArrayList<ImageView> gridViews = new ArrayList<>();
        gridViews.add(0, imageSlot1);
        gridViews.add(1, imageSlot2);
        gridViews.add(2, imageSlot3);
        gridViews.add(3, imageSlot4);
        gridViews.add(4, imageSlot5);
        gridViews.add(5, imageSlot6);
        int selectedSize = bitmaps.size();
        // Slots up to and including the selected count are made visible. With 2 bitmaps, slots 0
        // and 1 show them, slot 2 becomes the add button and slots 3 to 5 are hidden. Listeners
        // are cleared first so only the add slot stays clickable.
        for (int i = 0; i < 6; i++) {
            gridViews.get(i).setOnClickListener(null);
            gridViews.get(i).getLayoutParams().height = imageHeight;
            gridViews.get(i).getLayoutParams().width = imageWidth;
            gridViews.get(i).setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup gridViewsParent = (ViewGroup) gridViews.get(i).getParent();
            gridViewsParent.getChildAt(1).setVisibility(View.VISIBLE);
            if (i <= selectedSize) {
                if (i < selectedSize) {
                    gridViews.get(i).setImageBitmap(bitmaps.get(i));
                }
                gridViewsParent.setVisibility(View.VISIBLE);
            } else {
                gridViewsParent.setVisibility(View.INVISIBLE);
            }
        }
        // The hint appears once three or more photos are attached.
        imageHintView.setVisibility(selectedSize >= 3 ? View.VISIBLE : View.GONE);
        tipsText.setText(R.string.inquiry_add_image_tips);
        // With all six slots filled, no add button is shown.
        if (selectedSize < 6) {
            ImageView contactImg;
            if (selectedSize == 0) {
                contactImg = gridViews.get(0);
            } else {
                contactImg = gridViews.get(selectedSize);
            }

            // The add slot uses the placeholder drawable, hides the second child of its parent and
            // stretches to fit.
            contactImg.setImageResource(R.drawable.image_gridview_add_pic);
            ((ViewGroup) contactImg.getParent()).getChildAt(1).setVisibility(View.GONE);
            contactImg.setScaleType(ImageView.ScaleType.FIT_XY);
            contactImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    // Delayed so the keyboard can close before showPhotoPopup measures the visible
                    // window frame.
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

    @Background
    void fetchRemainPoints() {
        userService.setRestErrorHandler(restErrorHandler);
        // The same service object is reused, so its root URL is set before each request;
        // postComment sets its own.
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_free_amount"));
        Response<RemainPoints> pointsInfo = userService.getRemainPoints(UserUtil.getCurrentUserID());
        showRemainPoints(pointsInfo);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    protected void onCameraNeverAskAgain() {
        super.onPermissionDeniedCamera();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void onSdcardNeverAskAgain() {
        super.onPermissionDeniedSdcard();
    }

    @Background
    public void postComment(List<String> imagePathUrls) {
        SubmitGoodsCommentRequest commentRequest = new SubmitGoodsCommentRequest();

        commentRequest.Comment = URLEncoder.encode(commentEdit.getText().toString());
        commentRequest.ID = UserUtil.getCurrentUserID();

        commentRequest.Goods_id = goodsId;
        commentRequest.Order_id = orderId;
        // Each satisfaction view must carry a numeric string tag, which is parsed here as the
        // score.
        commentRequest.Score = Integer.valueOf((String) selectedSatisfaction.getTag());

        commentRequest.Pics = imagePathUrls;

        userService.setRootUrl(SystemSettingManager.getUrlByKey("Post_evaluation"));
        Response<Object> ret = userService.postGoodsComment(commentRequest);
        onSubmitResult(ret);
    }

    @Override
    protected boolean canGoBack() {
        if (TextUtils.isEmpty(commentEdit.getText().toString()) && imagePaths.size() <= 1) {
            return true;
        } else {
            //提示框
            CCXDialog dialog = new CCXDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, "确定放弃本次评价？", false);
            dialog.show();
            return false;
        }
    }

    public void modifySatisfaction(View v) {
        // The previous choice is reset to the plain color before the tapped view is highlighted
        // and becomes the new selection; views passed here must be TextViews.
        selectedSatisfaction.setBackgroundColor(getResources().getColor(R.color.v2_color_9));
        v.setBackgroundResource(R.drawable.v2_news_title_choosen);
        selectedSatisfaction = (TextView) v;

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            // Request 1002 is the camera; the photo path is held by the popup that launched the
            // capture.
            String pathPhoto = photoPopWindow != null ? photoPopWindow.getPhotoPath() : null;
            if (resultCode == RESULT_OK && !TextUtils.isEmpty(pathPhoto)) {
                progressBar.show();
                addImages(new String[]{pathPhoto});
            }
        } else if (requestCode == 2000 && resultCode == RESULT_OK) {
            if (data != null) {
                progressBar.show();
                // Request 2000 returns the picked images as a parcelable list under the images
                // key, which is converted to a path array for addImages.
                ArrayList<Image> imageList = data.getParcelableArrayListExtra("images");
                String[] imagePaths = new String[imageList.size()];
                for (int i = 0; i < imageList.size(); i++) {
                    imagePaths[i] = imageList.get(i).c;
                }
                addImages(imagePaths);
            }
        }
    }

    @Override
    public void onProgress(String ossImagePath, int progress) {
        Message m = Message.obtain();
        m.what = 1;
        m.arg1 = progress;
        handler.sendMessage(m);
    }

    @Override
    public void onFail(String hint) {
        // Code 2 falls to the handler's last branch, which dismisses the progress dialog and shows
        // the failure toast.
        handler.sendEmptyMessage(2);
    }

    public void onEvent(CCXEvent.GeneralEvent event){
        // 提交问题成功后关闭页面
        if(event == CCXEvent.GeneralEvent.EVENT_CREATE_QUESTION_SUCCESS){
            finish();
        }
    }

    @Override
    public void onSucceed(String ossImagePath, String compressImagePath, String currImagePath) {
        //重命名成功的图片路径
        File file = new File(currImagePath);
        // The uploaded temporary file is renamed to the hash-based name built from
        // compressImagePath, the same naming that compressImages uses.
        if (file.isFile() && file.exists()) {
            file.renameTo(new File(Constants.DirPaths.imageDir + compressImagePath.hashCode()));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Both lists come back from the bundle written in onSaveInstanceState; the upload manager
        // is not updated here because compressImages resets it before any upload.
        bitmaps = savedInstanceState.getParcelableArrayList("bitmapList");
        imagePaths = savedInstanceState.getStringArrayList("bitmapUrl");
        refreshImageViews();
    }

    @Override
    protected void onDestroy() {
        // Bitmaps are recycled and both lists cleared; temporary camera photos are deleted on a
        // separate thread, which keeps the file work off the UI thread.
        uploadManager.clear();
        if(bitmaps != null){
            for (Bitmap b : bitmaps) {
                b.recycle();
            }
            bitmaps.clear();
        }

        if(imagePaths != null){
            imagePaths.clear();
        }
        //删除拍照文件夹的一些临时照片
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteDirChild(new File(Constants.DirPaths.photoDir));
            }
        }).start();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Bitmaps are stored as parcelables alongside the paths so the previews survive
        // recreation.
        outState.putParcelableArrayList("bitmapList", bitmaps);
        outState.putStringArrayList("bitmapUrl", imagePaths);
    }

    @Override
    @NeedsPermission(Manifest.permission.CAMERA)
    public void startCameraPermission(PermissionRequestCallback callback){
        // Runs once the camera permission is held; the body only reports the grant to the
        // callback.
        callback.onGrantPermission();
    }

    @Override
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void startGetSdcardPermission(PermissionRequestCallback callback) {
        callback.onGrantPermission();
    }

    public void remove(View v) {
        // Each remove control's tag is its slot index as a string; removing from both lists at
        // that index keeps them aligned.
        int currentIndex = Integer.valueOf((String) v.getTag());
        bitmaps.remove(currentIndex);
        imagePaths.remove(currentIndex);
        //刷新图片UI控件
        refreshImageViews();
    }

    public void submitComment(View v) {
        // Called from the layout's submit control; starts the compress, upload and post sequence.
        startSubmit();
    }
}
