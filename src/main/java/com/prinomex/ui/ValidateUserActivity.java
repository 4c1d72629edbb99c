/*
 * Runs an identity check: the user enters a real name and ID card number and takes a front-camera
 * selfie, and submit then sends the photo through compression, a QR-code check, upload, a face
 * check and finally the identity request. Work moves between threads through the Handler built in
 * initHandler. Background processImage posts message 4 to start the upload, and the
 * UploadTaskManager callbacks post 1 (progress), 0 (all uploaded) or 2 (failure). Message 0 starts
 * validatePhoto, whose success leads to validateUser. The chosen photo's path lives only in
 * photoView's tag, set by showPhoto and read by checkInputs and processImage, so a photo must be
 * taken before submit can pass.
 */
package com.prinomex.ui;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.DesBean;
import com.prinomex.bean.ImageInfo;
import com.prinomex.bean.PhotoValidateResult;
import com.prinomex.bean.QRCodeResult;
import com.prinomex.bean.UserValidateRequest;
import com.prinomex.ccxinterface.ImageUploadStateListener;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.UploadTaskManager;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.FileUtil;
import com.prinomex.util.PhotoUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ValidateIDCard;
import com.qw.soul.permission.bean.b;
import com.qw.soul.permission.c;
import com.qw.soul.permission.callbcak.a;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_validate_user)
public class ValidateUserActivity extends BaseActivity implements ImageUploadStateListener {
    @ViewById(R.id.register_phone)
    protected TextView phoneView;
    @ViewById(R.id.btnCamera)
    protected TextView cameraButton;
    @ViewById(R.id.name)
    protected EditText nameEdit;
    @ViewById(R.id.card)
    protected EditText cardEdit;
    @ViewById(R.id.photo_tips)
    protected TextView photoTipsView;
    @ViewById(R.id.select_photo)
    protected ImageView photoView;

    /**
     * 充值点数
     */
    @Extra
    public int rechargePoints;

    /**
     * Supplies both network calls, postPhotoToValid and postUserToValid; the subclass assigns the
     * instance before the views are bound.
     */
    @Bean
    XYQManager xyqManager;

    /**
     * Absolute path of the file the camera app writes to; it is kept in a field because
     * onActivityResult only gets the request code back and must pass this path on to processPhoto.
     */
    private String photoPath;
    private Uri photoUri;
    /**
     * Created in initHandler on the main thread, so every message it receives, including those
     * sent from upload callbacks or from processImage, is handled on the main thread.
     */
    private Handler handler;
    /**
     * Holds the image list set by processImage and reports back through this activity's
     * ImageUploadStateListener methods.
     */
    private UploadTaskManager uploadManager;


    @AfterViews
    void initViews101() {
        initCustomTitleBar("身份认证", true, -1, -1, -1, false);

        phoneView.setText(UserUtil.getCurrentUser().getPhone_no());
        initHandler();
        // Consumes Enter key events on the ID-card field so pressing Enter triggers nothing
        // further; other actions and a null event fall through to the default handling.
        cardEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    private void initHandler() {
        uploadManager = new UploadTaskManager(this);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages that arrive after the activity is destroyed clear the queue and are
                // dropped, so no dialog or progress text is shown on a dead window.
                if (isActivityIsDestroyed()) {
                    this.removeCallbacksAndMessages(null);
                    return;
                }
                // Codes: 1 is progress with arg1 as the percent (42 shows "上传图片中 42% ..."), 0
                // means all uploads are done with the URL list in obj, 4 starts the upload and 5
                // means a QR code was found. Any other code, such as the 2 from onFail, falls to
                // the failure branch.
                if (msg.what == 1) {
                    progressBar.setText("上传图片中 " + msg.arg1 + "% ...");
                } else if (msg.what == 0) {
                    progressBar.setText("图片校验中...");
                    List<String> imgUrls = (List<String>) msg.obj;
                    // Only the first URL is checked because processImage queues a single image.
                    validatePhoto(imgUrls.get(0));
                } else if (msg.what == 4) {
                    progressBar.setText("初始化环境...");
                    uploadManager.uploadImage();
                } else if (msg.what == 5) {
                    progressBar.dismiss();
                    new CCXDialog(ValidateUserActivity.this, null, R.drawable.icon_text_known_, "系统检测到您上传的图片可能包含二维码广告，请选择其他图片后再重新上传", true).show();
                } else {
                    progressBar.dismiss();
                    // On failure the upload manager and any pending messages are cleared, so a
                    // later submit starts from scratch.
                    uploadManager.clear();
                    handler.removeCallbacksAndMessages(null);
                    showWarnToastLong("图片上传失败！");
                }
            }
        };

    }

    @Override
    public void onProgress(String filePath, int percent) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = percent;
        handler.sendMessage(msg);
    }

    /**
     * Per-file success is ignored; only onAllSucceed moves the flow on.
     */
    @Override
    public void onSucceed(String filePath, String url, String fileName) {
    }

    @Override
    public void onAllSucceed(List<String> imageUrls) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = imageUrls;
        handler.sendMessage(msg);
    }

    @Override
    public void onFail(String filePath) {
        // Code 2 has no branch of its own and lands in the handler's failure branch.
        handler.sendEmptyMessage(2);
    }


    /**
     * Input checks run on the main thread, and only when they pass does the background
     * processImage start.
     */
    public void submit(View view) {
        if (checkInputs()) {
            progressBar.setText("图片处理中...");
            processImage();
        }
    }

    /**
     * The callback starts the camera from onAllPermissionOk and leaves onPermissionDenied empty,
     * so a refusal leaves the screen unchanged.
     */
    public void toCamera(View view) {
        c.k().e(b.b(Manifest.permission.CAMERA), new a() {
            @Override
            public void onAllPermissionOk(com.qw.soul.permission.bean.a[] allPermissions) {
                startCameraIntent();
            }

            @Override
            public void onPermissionDenied(com.qw.soul.permission.bean.a[] refusedPermissions) {

            }
        });
    }

    /**
     * Creates an empty .jpg in photoDir, making the directory if needed, and returns a file URI;
     * an IOException is only printed and the URI is returned anyway.
     */
    private Uri createPhotoUri(String photoName) {
        String name = photoName + ".jpg";
        String path = Constants.DirPaths.photoDir;
        File f = new File(path);
        File image = new File(f, name);
        image.getParentFile().mkdirs();
        try {
            image.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(image);
    }

    private void startCameraIntent() {
        // The millisecond timestamp gives each capture a new file name, so a retake does not
        // overwrite an earlier file.
        String name = "tempCamera" + System.currentTimeMillis();
        photoUri = createPhotoUri(name);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 前摄像头
        intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
        intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
        intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        intent.putExtra("camerasensortype", 2);
        intent.putExtra("autofocus", true);
        // 指定存放文件的目录
        photoPath = Constants.DirPaths.photoDir + name + ".jpg";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, "com.prinomex.fileprovider", new File(photoPath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // 输出到存放文件的目录
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 1002 is what onActivityResult matches.
        startActivityForResult(intent, 1002);
    }

    @Background()
    void processPhoto(String photo) {
        try {
            // Orientation is fixed off the main thread before display; an OutOfMemoryError skips
            // showPhoto, so the new photo is never shown or tagged.
            PhotoUtil.validAndModifyOrientation(photo);
            showPhoto(photo);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @UiThread
    void showPhoto(String photo) {
        Glide.with(this).load(photo).into(photoView);
        // This tag is the only record of the chosen photo; checkInputs and processImage both read
        // it.
        photoView.setTag(R.id.tag_first, photo);
        photoView.setVisibility(View.VISIBLE);
        photoTipsView.setVisibility(View.GONE);
        cameraButton.setText("重拍");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves any earlier photo and tag in place.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            processPhoto(photoPath);
        }
    }

    /**
     * 校验照片
     */
    private void validatePhoto(String photo) {
        // The request carries only the uploaded image URL, in Photo.
        PhotoValidateResult photoValidateResult = new PhotoValidateResult();
        photoValidateResult.Photo = photo;
        xyqManager.postPhotoToValid(new IDataCallBack<PhotoValidateResult>() {
            @Override
            public void onSuccess(@Nullable PhotoValidateResult photoValidateResult) {
                // A Gender of -1 means the server rejected the face photo, and the dialog offers a
                // retake. A null result is reported as a data error.
                if (photoValidateResult == null) {
                    dismissProgressDialog();
                    showWarnToastLong("数据错误，请稍后再试");
                    return;
                }
                if (photoValidateResult.Gender == -1) { // 照片不合格
                    dismissProgressDialog();
                    new CCXDialog(ValidateUserActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toCamera(null);
                        }
                    }, R.drawable.icon_text_to_re_take_photo, "请确保自拍照片中包含您当前的正脸并明亮清晰，谢谢", false).show();
                } else {
                    // The URL is copied onto the server's result so buildValidateRequest can read
                    // it from result.Photo.
                    photoValidateResult.Photo = photo;
                    validateUser(photoValidateResult);
                }
            }

            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                // An error with an empty message only closes the progress dialog.
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }
        }, photoValidateResult);

    }

    /**
     * Checks run in the order name, ID card, photo; the first failure shows its toast and returns
     * false. Text is trimmed first, so whitespace alone counts as empty, and a one-character name
     * is rejected.
     */
    private boolean checkInputs() {
        String name = nameEdit.getText().toString().trim();
        String card = cardEdit.getText().toString().trim();
        Object imgObj = photoView.getTag(R.id.tag_first);

        if (TextUtils.isEmpty(name)) {
            showWarnToastLong("您的真实姓名还没填上哦！");
            return false;
        } else if (name.length() == 1) {
            showWarnToastLong("您的真实姓名不够真实哦！");
            return false;
        }

        if (TextUtils.isEmpty(card)) {
            showWarnToastLong("请输入您的身份证号码");
            return false;
        } else {
            if (!ValidateIDCard.validateCard(card)) {
                showWarnToastLong("您输入的身份证号码有误");
                return false;
            }
        }

        if (imgObj == null) {
            showWarnToastLong("您还没有拍摄正脸照片哦");
            return false;
        }
        return true;
    }

    /**
     * Name and card are read from the fields again when the face check returns, so whatever the
     * fields hold at that moment is what gets sent.
     */
    private UserValidateRequest buildValidateRequest(PhotoValidateResult result) {
        UserValidateRequest body = new UserValidateRequest();
        body.ID = UserUtil.getCurrentUserID();
        body.IDCard = cardEdit.getText().toString().trim();
        body.Name = nameEdit.getText().toString().trim();
        body.Photo = result.Photo;
        body.Recharge_points = rechargePoints;
        // 规则，从身份证获取到的性别，与拍照获取到的性别相异时， need_manual = X
        String gender = getGenderByScore(result.Gender);
        String cardGender = ValidateIDCard.getGenderByIdCard(body.IDCard);
        // Example: a score of 20 gives F, and if the card also yields F then Need_manual is empty.
        // A score of 50 gives N, which marks X unless getGenderByIdCard also returns N.
        if (gender.equals(cardGender)) {
            body.Need_manual = "";
        } else {
            body.Need_manual = "X";
        }
        return body;
    }

    /**
     * 获取认证接口返回的性别
     */
    private String getGenderByScore(int score) {
        // 30 gives F, 69 gives N and 70 gives M. A Gender of -1 never arrives here because
        // validatePhoto takes the retake branch for it first.
        if (score <= 30) {
            return "F";
        } else if (score >= 70) {
            return "M";
        }
        return "N";
    }

    private void validateUser(PhotoValidateResult photoValidateResult) {
        progressBar.setText("图片校验完成，开始身份认证...");
        xyqManager.postUserToValid(new IDataCallBack<DesBean>() {
            @Override
            public void onSuccess(@Nullable DesBean desBean) {
                dismissProgressDialog();
                // A null bean or empty Des shows a data error. Otherwise Des is shown in a dialog
                // that ignores outside touches and the back key, and its button finishes the
                // activity.
                if (desBean == null || TextUtils.isEmpty(desBean.Des)) {
                    showWarnToastLong("数据错误，请稍后再试");
                } else {
                    new CCXDialog(ValidateUserActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, R.drawable.icon_text_known, desBean.Des, true).setCanceledOnTouchOutside_(false).setSupportBackKey(false).show();
                }

                // The success event is posted on every onSuccess, including the data-error branch.
                eventBus.post(CCXEvent.GeneralEvent.EVENT_VALIDATE_USER_SUCCESS);
            }

            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }
        }, buildValidateRequest(photoValidateResult));
    }

    @Background()
    void processImage() {
        // The tag is non-null here because submit calls this only after checkInputs has confirmed
        // it.
        Object imgObj = photoView.getTag(R.id.tag_first);
        String photo = imgObj.toString();
        List<String> list = new ArrayList<>();
        list.add(photo);
        ArrayList<ImageInfo> infos = ImageInfo.getImagesInfoByPath(list);
        // The output name is the path's hashCode, so the same source path always maps to the same
        // file in imageDir and a resubmit overwrites it.
        String compressOutputFile = Constants.DirPaths.imageDir + photo.hashCode();
        QRCodeResult qrCodeResult = new QRCodeResult();
        // The MD5 is taken from the original file, not from the copy written below.
        String md5 = FileUtil.getFileMD5(new File(photo));
        // getImagesInfoByPath gets one path, and the code relies on it returning an entry at index
        // 0.
        ImageInfo info = infos.get(0);
        info.path = photo;
        info.md5 = md5;
        // In both outcomes info.path ends up at compressOutputFile; when the call returns false,
        // the original is copied there unchanged.
        if (NativeUtil.e(photo, compressOutputFile, 500, qrCodeResult)) {
            info.path = compressOutputFile;
        } else {
            FileUtil.copyFile(photo, compressOutputFile);
            info.path = compressOutputFile;
        }
        // Message 5 stops the flow and shows the QR-code advert dialog, so nothing is uploaded.
        if (qrCodeResult.isQQ()) { //含有二维码
            handler.sendEmptyMessage(5);
            return;
        }

        // Without this check, the image list would still be handed to the upload manager after the
        // screen is gone.
        if (isActivityIsDestroyed()) {
            return;
        }
        uploadManager.setImagesInfo(infos);
        // The upload itself is started from the main thread, through message 4.
        handler.sendEmptyMessage(4);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(null);
        super.onDestroy();

    }
}
