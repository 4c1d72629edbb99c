/*
 * Collects a text, and optionally one image, to finish buying a prop, then sends the purchase.
 * afterViews shows the image area only when the prop asks for one, and restores a draft saved per
 * item in onPause. A picked image comes back through onActivityResult into loadImages, which runs
 * in the background and fills bitmaps and imagePaths side by side. Submitting goes either straight
 * to sendWithImages, or through processImages and UploadTaskManager. The upload callbacks post
 * numbered messages to handler, and message 0 leads to sendWithImages and then buyProp through
 * WalletManager.
 */
package com.prinomex.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.BuyPropRequest;
import com.prinomex.bean.GrantFlowerResponse;
import com.prinomex.bean.ImageInfo;
import com.prinomex.bean.Prop;
import com.prinomex.bean.QRCodeResult;
import com.prinomex.ccxinterface.ImageUploadStateListener;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.UploadTaskManager;
import com.prinomex.manager.WalletManager;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.PhotoPopWindow;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.FileUtil;
import com.prinomex.util.PhotoUtil;
import com.prinomex.util.QRCodeDecoder;
import com.prinomex.util.ToastMaster;
import com.darsh.multipleimageselect.models.Image;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

/**
 * 输入版本购买道具描述
 */
@EActivity(R.layout.activity_input_prop_text)
@RuntimePermissions
public class InputPropInfoActivity extends BaseActivity implements ImageUploadStateListener {
    @Extra
    public BuyPropRequest buyPropRequest;
    @Extra
    public Prop prop;
    @ViewById
    EditText descInput;
    @ViewById
    ImageView imageView;
    @ViewById
    View removeButton;
    @ViewById
    View imageContainer;
    @Bean
    WalletManager walletManager;
    private PhotoPopWindow photoPopWindow;
    private String restoredPhotoPath;
    /**
     * Thumbnails paired by index with imagePaths. processImages reads bitmaps.get(i) for GIF
     * entries, so both lists must grow and shrink together.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Local file paths. processImages replaces them in place with processed copies before upload,
     * and onRestoreInstanceState may set the list to null.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Message codes: 0 all uploaded, 1 progress, 3 uploading data, 4 ready to upload, 5 QR content
     * found. Any other code, such as the 2 sent by onFail, is a failure.
     */
    private Handler handler;
    private UploadTaskManager uploadManager;

    @AfterViews
    void afterViews() {
        initCustomTitleBar("输入完成购买", true, R.drawable.action_text_finish, -1, -1, false);

        // Any non-empty Need_image shows the image area; its content is never read.
        if (TextUtils.isEmpty(prop.Need_image)) {
            imageContainer.setVisibility(View.GONE);
        } else {
            imageContainer.setVisibility(View.VISIBLE);
        }

        descInput.setHint(prop.Input_desc);
        // The draft key is the item id followed by a suffix; for example, item id 12 gives
        // "12PROP_INPUT". saveDescription writes under the same key.
        String s = CCXUtil.getPara(prop.Item_id + "PROP_INPUT", this);
        if (!TextUtils.isEmpty(s))
            descInput.setText(s);

        initUploader();
    }

    private void initUploader() {
        uploadManager = new UploadTaskManager(this);
        // The list set here is replaced in processImages, right before message 4 starts the
        // upload, so only processed paths are uploaded.
        uploadManager.setImagesInfo(ImageInfo.getImagesInfoByPath(imagePaths));
        handler = new android.os.Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages that arrive after destroy are dropped and the queue is emptied, because
                // the progress dialog and dialogs need a live window.
                if (isActivityIsDestroyed()) {
                    removeCallbacksAndMessages(null);
                    return;
                }

                if (msg.what == 3) {
                    progressBar.setText("上传资料中...");
                } else if (msg.what == 1) {
                    // 上传进度
                    progressBar.setText("上传图片中 " + msg.arg1 + "% ...");
                } else if (msg.what == 0) {
                    // 全部图片上传成功
                    progressBar.setText("上传资料中...");
                    // msg.obj is the key list passed to onAllSucceed; the cast is unchecked.
                    sendWithImages((List<String>) msg.obj);
                } else if (msg.what == 4) {
                    // 图片处理完成，开始上传
                    progressBar.setText("初始化环境...");
                    // The upload starts only here, after processImages has stored the processed
                    // paths in uploadManager.
                    uploadManager.uploadImage();
                } else if (msg.what == 5) {
                    // 图片含二维码
                    progressBar.dismiss();
                    new CCXDialog(InputPropInfoActivity.this, null, R.drawable.icon_text_known_, "系统检测到您上传的图片可能包含二维码广告，为了维护心友圈环境，请去掉二维码图片后再重新上传", true).show();
                } else {
                    // Handles code 2 from onFail and any unknown code. It clears the manager and
                    // every pending message, so later progress messages are thrown away.
                    progressBar.dismiss();
                    uploadManager.clear();
                    handler.removeCallbacksAndMessages(null);
                    ToastMaster.makeText(InputPropInfoActivity.this, "图片上传失败！", Toast.LENGTH_LONG, 2);
                }
            }
        };
    }

    private void buyProp() {
        progressBar.setText("购买中...");
        walletManager.postBuyPropRequest(new IDataCallBack<GrantFlowerResponse>() {
            @Override
            public void onSuccess(@Nullable GrantFlowerResponse grantFlowerResponse) {
                dismissProgressDialog();
                eventBus.post(CCXEvent.GeneralEvent.EVENT_REFRESH_PROP_MARKET);
                eventBus.post(CCXEvent.GeneralEvent.EVENT_CLOSE_PROP_DETAIL);
                // A non-empty Result is shown in a dialog that neither an outside touch nor the
                // back key can close; its button finishes the activity. Otherwise a toast is shown
                // and the activity finishes. Both paths first post the refresh and close events.
                if (grantFlowerResponse != null && !TextUtils.isEmpty(grantFlowerResponse.Result)) {
                    CCXDialog dialog = new CCXDialog(InputPropInfoActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InputPropInfoActivity.this.finish();
                        }
                    }, null, R.drawable.icon_text_known, grantFlowerResponse.Result, true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setSupportBackKey(false);
                    dialog.show();
                } else {
                    showTipsToastLong("购买成功！");
                    finish();
                }
            }

            @Override
            public void onError(int i, String s) {
                // On error the activity stays open with the typed text, so the user can retry. An
                // empty message shows no toast.
                dismissProgressDialog();
                if (!TextUtils.isEmpty(s))
                    showWarnToastLong(s);
            }
        }, buyPropRequest);
    }

    private void hideKeyboard() {
        InputMethodManager input = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        input.hideSoftInputFromWindow(descInput.getWindowToken(), 0);
    }

    public void sendWithImages(List<String> imageUrls) {
        // Content is overwritten on every submit. Image is set only from a non-empty list, and
        // only the first URL is taken, so a call with null keeps whatever Image already held.
        buyPropRequest.Content = descInput.getText().toString();
        if (imageUrls != null && !imageUrls.isEmpty())
            buyPropRequest.Image = imageUrls.get(0);

        buyProp();
    }

    /**
     * position must be a valid index, or set throws.
     */
    public void replaceImagePath(int position, String newPath) {
        if (imagePaths == null || imagePaths.isEmpty())
            return;
        imagePaths.set(position, newPath);
    }

    public void addImage(View view) {
        hideKeyboard();
        // Waits 300 ms so the keyboard is gone before showPhotoPopWindow measures the visible
        // frame. Otherwise the popup offset would include the keyboard height.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showPhotoPopWindow();
            }
        }, 300);
    }

    @Override
    public void clickRight(View v) {
        sure(v);
    }

    @Override
    protected boolean canGoBack() {
        // Any text, even only spaces, asks for confirmation first. Returning false stops the
        // caller from going back, and the dialog's confirm button finishes instead.
        if (!TextUtils.isEmpty(descInput.getText().toString())) {
            CCXDialog dialog = new CCXDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, "确定放弃本次输入？", false);
            dialog.show();
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For result 1002 the photo path comes from the popup. If the activity was re-created and
        // the popup is null, the path saved in onSaveInstanceState is used.
        if (requestCode == 1002) {
            String imagePath = photoPopWindow != null ? photoPopWindow.getPhotoPath() : restoredPhotoPath;
            if (resultCode == RESULT_OK && !TextUtils.isEmpty(imagePath)) {
                progressBar.show();
                loadImages(new String[]{imagePath});
            }

        } else if (requestCode == 2000) {
            // The multi-select result carries an "images" list; each entry's path field is copied
            // into an array for loadImages.
            if (resultCode == RESULT_OK && data != null) {
                progressBar.show();

                ArrayList<Image> images = data.getParcelableArrayListExtra("images");

                String[] paths = new String[images.size()];
                for (int index = 0; index < images.size(); index++)
                    paths[index] = images.get(index).c;

                loadImages(paths);
            }
        }
    }

    @Override
    public void onAllSucceed(List<String> objectKeyList) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = objectKeyList;
        handler.sendMessage(msg);
    }

    @Override
    public void onBackPressed() {
        try {
            // Exceptions are logged and swallowed, so a failure here just leaves the screen as it
            // is.
            if (canGoBack())
                super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, configuration changes included, so uploads never outlive the
        // instance.
        uploadManager.clear();
        // A re-creation (the phone turned, say) hands imagePaths on to the new instance through
        // the saved state; only a real destroy releases the lists.
        if (isChangingConfigurations()) {
            super.onDestroy();
            return;
        }

        if (bitmaps != null) {
            // Frees each thumbnail's pixels right away, since a destroy that is not a re-creation
            // means no view shows them any more.
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null)
                    bitmap.recycle();
            }

            bitmaps.clear();
        }

        if (imagePaths != null)
            imagePaths.clear();

        super.onDestroy();
    }

    @Override
    public void onFail(String objectKey) {
        // A single failed object sends code 2, which takes handler's failure branch and drops the
        // whole upload.
        handler.sendEmptyMessage(2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The draft is saved trimmed on every pause. An empty input saves an empty string, which
        // afterViews treats as having no draft.
        saveDescription();
    }

    @Background
    void processImages() {
        // Runs off the UI thread. The target is imageDir plus the path's hash code, so the same
        // source path always maps to the same file. A GIF keeps its path, and its QR check decodes
        // its thumbnail. For other files, NativeUtil.e writes to destPath, and if it returns false
        // the file is copied there as it is.
        for (int i = 0; i < imagePaths.size(); i++) {
            String path = imagePaths.get(i);
            String destPath = Constants.DirPaths.imageDir + path.hashCode();
            QRCodeResult qrCodeResult = new QRCodeResult();

            if (path.toLowerCase().endsWith(".gif")) {
                qrCodeResult.result = new QRCodeDecoder.Builder().build().decode(bitmaps.get(i));
                replaceImagePath(i, path);
            } else {
                if (NativeUtil.e(path, destPath, 500, qrCodeResult)) {
                    replaceImagePath(i, destPath);
                } else {
                    FileUtil.copyFile(path, destPath);
                    replaceImagePath(i, destPath);
                }
            }

            // The first image whose result isQQ() ends the loop with code 5. No upload starts, and
            // paths already replaced stay replaced.
            if (qrCodeResult.isQQ()) {
                handler.sendEmptyMessage(5);
                return;
            }
        }

        // If the activity was destroyed during processing, the upload is skipped.
        if (isActivityIsDestroyed())
            return;

        uploadManager.setImagesInfo(ImageInfo.getImagesInfoByPath(imagePaths));
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onProgress(String objectKey, int progress) {
        // arg1 carries the percentage; for example, 40 is shown as "上传图片中 40% ...".
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = progress;
        handler.sendMessage(msg);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    protected void onCameraNeverAskAgain() {
        // Both never-ask-again handlers pass on to the base class's denial handling for that
        // permission.
        super.onPermissionDeniedCamera();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void onSdcardNeverAskAgain() {
        super.onPermissionDeniedSdcard();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The path list is replaced, not merged; if the bundle had no entries it becomes null, which
        // is why other methods check for null. Each thumbnail is decoded again from its path at
        // 100 dp square and shown, as loadImages does, so the lists stay paired.
        imagePaths = savedInstanceState.getStringArrayList("bitmapUrl");
        int width = CCXUtil.dip2px(this, 100);
        if (imagePaths != null)
            for (String path : imagePaths)
                bitmaps.add(NativeUtil.b(path, width, width));
        if (!bitmaps.isEmpty()) {
            imageView.setImageBitmap(bitmaps.get(0));
            removeButton.setVisibility(View.VISIBLE);
        }
        // onActivityResult falls back to this path for the 1002 result when photoPopWindow is
        // null.
        restoredPhotoPath = savedInstanceState.getString("photoPath");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the paths go into the saved state so the selection survives re-creation; the
        // thumbnails' pixels could exceed the binder transaction limit.
        outState.putStringArrayList("bitmapUrl", imagePaths);
        // The camera path is saved only if the popup was ever created.
        if (photoPopWindow != null)
            outState.putString("photoPath", photoPopWindow.getPhotoPath());
    }

    public void remove(View view) {
        // Shows the add-picture placeholder again and empties both lists, so the next submit sends
        // text only.
        imageView.setImageResource(R.drawable.image_gridview_add_pic);
        removeButton.setVisibility(View.GONE);
        if (imagePaths != null)
            imagePaths.clear();
        if (bitmaps != null)
            bitmaps.clear();
    }

    @Override
    @NeedsPermission(Manifest.permission.CAMERA)
    public void startCameraPermission(PermissionRequestCallback callback) {
        // PermissionsDispatcher calls this only once CAMERA is granted; the callback continues
        // whatever the caller wanted to do.
        callback.onGrantPermission();
    }

    @Override
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void startGetSdcardPermission(PermissionRequestCallback callback) {
        callback.onGrantPermission();
    }

    public void sure(View view) {
        // The text is trimmed here, so input of only spaces is refused, while canGoBack counts it
        // as text.
        if (TextUtils.isEmpty(descInput.getText().toString().trim())) {
            showToastLong("请输入一段简短的自我介绍吧", 1);
            return;
        }

        submitProp();
    }

    private void showPhotoPopWindow() {
        if (photoPopWindow == null) {
            photoPopWindow = new PhotoPopWindow(this, 1, "");
            photoPopWindow.init();
        }

        // Allows one selection per opening, matching the single image that sendWithImages sends.
        photoPopWindow.setMaxSelectSize(1);
        photoPopWindow.setTipsContent("最多可选1张照片哦");
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int height = getWindow().getDecorView().getHeight();
        // The bottom offset is the decor height minus the visible bottom. For example, height 1920
        // and visible bottom 1800 lift the popup 120 px above what covers the screen.
        photoPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, height - frame.bottom);
    }

    private void saveDescription() {
        CCXUtil.savePara(this, prop.Item_id + "PROP_INPUT", descInput.getText().toString().trim());
    }

    private void submitProp() {
        MobclickAgent.onEvent(this, "event_start_public_mood");
        progressBar.show();

        // Null or empty paths skip image processing and send the text alone.
        if (imagePaths != null && imagePaths.size() > 0) {
            progressBar.setText("图片处理中...");
            processImages();
        } else {
            progressBar.setText("提交中...");
            sendWithImages(null);
        }
    }

    @Background
    public void loadImages(String[] paths) {
        // Paths are tried in order. The first one that loads without OutOfMemoryError is added and
        // the loop stops; a path that runs out of memory moves on to the next, so each call adds
        // at most one image.
        for (String path : paths) {
            try {
                PhotoUtil.validAndModifyOrientation(path);
                int width = CCXUtil.dip2px(this, 100);
                final Bitmap thumbnail = NativeUtil.b(path, width, width);
                bitmaps.add(thumbnail);
                // Adding to both lists in the same step keeps their indexes paired.
                imagePaths.add(path);

                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissProgressDialog();
                        imageView.setImageBitmap(thumbnail);
                        removeButton.setVisibility(View.VISIBLE);
                    }
                });

                break;//只支持一张图
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Per-object success needs no action here; completion is handled in onAllSucceed.
     */
    @Override
    public void onSucceed(String objectKey, String url, String path) {
    }

}
