/*
 * Lets the user pick one video, preview it and upload it as the video on their home page.
 * afterViews opens the picker, and sure starts compressAndUpload on a background thread; that
 * method may scale a large file before checkSizeAndUpload, on the UI thread, either rejects files
 * over 100 MiB or calls prepareUploadInfo. prepareUploadInfo gives the upload info to
 * UploadTaskManager, and from then on uploadHandler drives the flow: the listener callbacks below
 * post numbered messages that update the progress dialog. Message code 0 leads to postVideoInfo,
 * which registers the uploaded result through XYQManager.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.ImageInfo;
import com.prinomex.bean.VideoTag;
import com.prinomex.ccxinterface.ImageUploadStateListener;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.UploadTaskManager;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.FileUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.VideoUtil;
import com.prinomex.util.ToastMaster;
import com.darsh.multipleimageselect.activities.VideoSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.iceteck.silicompressorr.videocompression.a;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_video_tag)
public class AddHomeVideoActivity extends BaseActivity implements ImageUploadStateListener{
    @Bean
    XYQManager xyqManager;
    @ViewById
    View sureView;
    @ViewById
    StandardGSYVideoPlayer video;
    /**
     * Created in initUploadHandler with this activity as its ImageUploadStateListener, so its
     * callbacks arrive at onProgress, onAllSucceed and onFail.
     */
    private UploadTaskManager uploadTaskManager;
    /**
     * Moves upload callbacks onto the thread that created it (the main thread, via afterViews) as
     * numbered messages: 0 means all files are uploaded, 1 is progress with the percent in arg1, 4
     * starts uploading, and 2 or any unknown code means failure.
     */
    private Handler uploadHandler;

    private Image selectedImage;
    /**
     * Counts how often the picker was opened. onActivityResult finishes the screen on a cancelled
     * pick only while this is 1, that is before reset has reopened the picker.
     */
    private int selectCount = 0;

    @SuppressLint("HandlerLeak")
    private void initUploadHandler() {
        uploadTaskManager = new UploadTaskManager(this);
        uploadHandler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Once the activity is destroyed, every pending message is dropped, so no later
                // callback touches the dialog or starts a post.
                if(isActivityIsDestroyed()){
                    removeCallbacksAndMessages(null);
                    return;
                }
                // Code 0 comes from onAllSucceed with the list of uploaded results in obj.
                if (msg.what == 0) {
                    progressBar.setText("上传资料中...");
                    postVideoInfo((List<String>) msg.obj);
                } else if (msg.what == 4) {
                    progressBar.setText("初始化环境...");
                    uploadTaskManager.uploadImage();
                } else if (msg.what == 3) {
                    progressBar.setText("上传资料中...");
                } else if (msg.what == 1) {
                    progressBar.setText("上传视频中 " + msg.arg1 + "% ...");
                } else if(msg.what == 5){

                    progressBar.dismiss();

                    new CCXDialog(AddHomeVideoActivity.this, null, R.drawable.icon_text_known_,
                            "系统检测到您上传的视频可能包含二维码广告，为了维护心友圈环境，请去掉二维码图片后再重新上传",
                            true).show();
                }else {
                    progressBar.dismiss();
                    uploadTaskManager.clear();
                    uploadHandler.removeCallbacksAndMessages(null);
                    ToastMaster.makeText(AddHomeVideoActivity.this, "视频上传失败",
                            Toast.LENGTH_LONG, 2);
                }
            }
        };
    }
    /**
     * Opens the picker limited to one item; the choice comes back to onActivityResult under
     * request code 1008.
     */
    private void selectVideo(){
        Intent intent = new Intent(this, VideoSelectActivity.class);
        intent.putExtra("limit",1);
        startActivityForResult(intent, 1008);
        selectCount ++;
    }
    /**
     * Files under 31457280 bytes (30 MiB) go straight to the size check. Larger files are first
     * scaled so that their shorter side becomes 520, unless that side is already 520 or less.
     * Example: a 1280x720 clip gives rate 520/720 ≈ 0.722, so w = 924 and h is about 520, and
     * w*h*5 is passed as the last argument.
     */
    @Background
    public void compressAndUpload(){
        try {
            VideoUtil.fillSizeInfo(selectedImage);
            File file = new File(selectedImage.c);
            // m is filled from the picked file before any scaling replaces c.
            selectedImage.m = FileUtil.getFileMD5(file);
            if(file.length() < 31457280){
                checkSizeAndUpload(selectedImage);
            }else{
                int width =  selectedImage.j;
                int height =  selectedImage.k;

                int minSize = Math.min(width, height);
                if(minSize <= 520){
                    checkSizeAndUpload(selectedImage);
                    return;
                }
                float rate = 520f/minSize;
                int w = (int) (width * rate);
                int h = (int) (height * rate);

                // This method runs on a background thread, so the progress dialog is touched only
                // through sureView.post, which runs the block on the main thread.
                sureView.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setText("视频处理中,大概一到两分钟左右...");
                        progressBar.setCanceledOnTouchOutside(false);
                        configureProgressDialog();
                    }
                });
                // This call holds the background thread until it returns. Its result replaces c,
                // so the size check and the later upload both work on that result.
                selectedImage.c = a.a(selectedImage.c, VideoUtil.getTargetPath(), w, h, w * h * 5);

                checkSizeAndUpload(selectedImage);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
            checkSizeAndUpload(selectedImage);
        }
    }
    /**
     * Runs on the main thread through the subclass. It returns early when the activity is gone, or
     * when onBackKeyPressed has set h, so backing out during scaling cancels the upload. Files
     * over 104857600 bytes (100 MiB) get a dialog and no upload; all others continue in
     * prepareUploadInfo.
     */
    @UiThread
    protected void checkSizeAndUpload(Image image){
        if (isActivityIsDestroyed() || image.h) {
            return;
        }

        setupProgressDialogListener();

        String file = image.c;
        if (new File(file).length() > 100 * 1024 * 1024) {
            progressBar.dismiss();

            new CCXDialog(this, null, "您的视频太大啦，建议您先把视频通过微信发给一个好友，然后在微信内打开播放的时候长按保存到手机，再重新上传被微信压缩过的新保存的视频哦！", false).show();
        } else {
            prepareUploadInfo();
        }
    }
    /**
     * The handler must exist before any upload callback can arrive, and the picker opens right
     * away, so the screen starts with a selection.
     */
    @AfterViews
    void afterViews() {
        initCustomTitleBar("个人主页视频设置", true, -1, -1, -1, false);
        initUploadHandler();
        selectVideo();
    }
    /**
     * Previews the selected video as soon as the picker returns.
     */
    public void playVideo(String url){
        video.setUp(url, true, "");

        video.startPlayLogic();
    }
    /**
     * Runs in the background, then sends code 4 so the handler starts the upload on the main
     * thread.
     */
    @Background
    void prepareUploadInfo() {
        uploadTaskManager.setImagesInfo(ImageInfo.getVideoInfoByPVideo(selectedImage));
        uploadHandler.sendEmptyMessage(4);
    }
    /**
     * Called from the handler on the main thread with the upload results. Only the first string is
     * sent as the video, and MD5 and SHA-1 are read from the file named by l, not by c. On success
     * the screen closes and EVENT_REFRESH_XYQ_HOME is posted carrying the current user ID; on
     * error, only a non-empty message is shown.
     */
    public void postVideoInfo(List<String> videos) {

        VideoTag videoTag = new VideoTag();
        videoTag.ID = UserUtil.getCurrentUserID();

        File file = new File(selectedImage.l);

        videoTag.MD5 = FileUtil.getFileMD5(file);
        videoTag.SHA1 = FileUtil.getFileSha1(file);

        videoTag.Video = videos.get(0);

        xyqManager.postUserVideo(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(@Nullable Object object) {
                dismissProgressDialog();
                showTipsToastLong("视频上传成功");
                finish();
                Message message = Message.obtain();
                message.obj = UserUtil.getCurrentUserID();
                CCXEvent.GeneralEvent.EVENT_REFRESH_XYQ_HOME.setMessage(message);
                eventBus.post(CCXEvent.GeneralEvent.EVENT_REFRESH_XYQ_HOME);
            }

            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }
        },videoTag);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result counts only for request 1008 with RESULT_OK and data. A missing or empty list
        // keeps the previous selection.
        if(requestCode == 1008 && resultCode == RESULT_OK && data != null){

            ArrayList<Image> image = data.getParcelableArrayListExtra("images");

            if (image == null || image.isEmpty()) {
                return;
            }
            selectedImage = image.get(0);
            playVideo(selectedImage.c);
        }else if(selectCount == 1){
            // 一直没有选择的时候 点击返回 直接退出页面
            finish();
        }
    }

    /**
     * Called once every file is uploaded; hands the list to the main thread as code 0.
     */
    @Override
    public void onAllSucceed(List<String> strings) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = strings;
        uploadHandler.sendMessage(msg);
    }

    @Override
    public void onSucceed(String s, String s1, String s2) {

    }

    @Override
    protected void onDestroy() {
        uploadTaskManager.clear();
        if (video.isInPlayingState()) {
            video.release();
        }
        super.onDestroy();
    }

    /**
     * Any failure is sent as code 2, which the handler's last branch treats as failure.
     */
    @Override
    public void onFail(String s) {
        uploadHandler.sendEmptyMessage(2);
    }

    @Override
    public void onProgress(String s, int i) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = i;
        uploadHandler.sendMessage(msg);
    }

    /**
     * Clears the selection and stops playback, then reopens the picker. Because selectCount is now
     * past 1, cancelling this second pick keeps the screen open.
     */
    public void reset(View v){
        selectedImage = null;
        if (video.isInPlayingState()) {
            video.release();
        }
        selectVideo();
    }
    /**
     * A selection is required before compressing and uploading.
     */
    public void sure(View v){
        if(selectedImage == null){
            showWarnToastLong("请选择一个视频");
            return;
        }
        compressAndUpload();
    }
    @Override
    protected boolean onBackKeyPressed() {
        // While i is set on the selection, the back key is consumed and nothing else happens.
        if(selectedImage != null && selectedImage.i){
            return true;
        }
        // Otherwise h is set so that a pending checkSizeAndUpload returns early, and then the base
        // handling runs.
        if(selectedImage != null){
            selectedImage.h = true;
        }
        return super.onBackKeyPressed();
    }
}
