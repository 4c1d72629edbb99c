/*
 * Runs the first step of creating a group: the user picks an icon through a camera or gallery
 * photo that is then cropped, and types a name and a description. The inputs are checked locally
 * and then by manager.checkGroupName before step 2 opens. The draft lives in the static request.
 * It is created on the first press of next that passes validation, read by CreateGStep2Activity
 * through getRequest(), saved and restored with instance state, and cleared in onDestroy. Icon
 * selection runs from showCustomDialog through onActivityResult to openImageCrop, and comes back
 * under request code 1003, which sets iconPath. A create-success event on the event bus closes the
 * screen.
 */
package com.prinomex.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.CreateGroupRequest;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.PhotoPopWindow;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.darsh.multipleimageselect.models.Image;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.MaskTransformation;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

@SuppressLint("InflateParams")
@EActivity
@RuntimePermissions
public class CreateGStep1Activity extends BaseActivity {

    @ViewById(R.id.groupFace)
    protected ImageView faceView;

    @ViewById(R.id.faceLine)
    protected View faceLine;

    @ViewById(R.id.name)
    protected EditText nameInput;

    @ViewById(R.id.nameLine)
    protected View nameLine;

    @ViewById(R.id.groupDesLayout)
    protected LinearLayout groupDesLayout;

    @ViewById(R.id.description)
    protected EditText descriptionInput;

    @Bean
    XXZManager manager;

    /**
     * Category id from the launching intent; it is copied only into a newly created draft, so it
     * has no effect once a draft exists.
     */
    @Extra
    int category;

    /**
     * Draft shared across the creation steps; being static lets CreateGStep2Activity reach it
     * without an intent extra. It stays null until next first passes validation.
     */
    private static CreateGroupRequest request;

    public static CreateGroupRequest getRequest() {
        return request;
    }

    private PhotoPopWindow photoPopWindow;
    /**
     * Local path of the cropped icon; while it is empty, validateInput fails on its first check.
     */
    private String iconPath;

    /**
     * Every chosen photo, whether from the camera or the gallery, goes through cropping; the
     * answer returns under request code 1003 with the cropped file in the "path" extra.
     */
    private void openImageCrop(String photoPath) {
        Intent intent = new Intent(this, ImageCropActivity_.class);
        intent.putExtra("path", photoPath);
        startActivityForResult(intent, 1003);
    }

    /**
     * Checks run in a fixed order and only the first failure is shown: icon, name present, name
     * length, name suffix, description present, description length. Lengths come from
     * CCXUtil.getByteLength on the trimmed text, and the name needs 8 to 36 inclusive, so 7 fails
     * and 36 passes. The description needs at least 40, and the method returns true only when
     * every check passes.
     */
    private boolean validateInput() {
        String groupName = nameInput.getText().toString().trim();
        String groupDescription = descriptionInput.getText().toString().trim();
        int len = CCXUtil.getByteLength(groupName);

        if (TextUtils.isEmpty(iconPath)) {
            showWarnToastLong("请先为小组设置一个头像哦");
        } else if (TextUtils.isEmpty(groupName)) {
            showWarnToastLong("请先为小组设置一个名字哦");
        } else if (len < 8) {
            showWarnToastLong("小组名字的长度需要满足至少4个中文或者8个字母的长度哦");
        } else if (len > 36) {
            showWarnToastLong("小组名字的长度最多只支持18个中文或者36个字母的长度哦");
        } else if (groupName.endsWith("小组") || groupName.endsWith("圈") || groupName.endsWith("群")) {
            showWarnToastLong("小组名字不能包含 '小组' '圈' '群' 等文字结尾哦");
        } else if (TextUtils.isEmpty(groupDescription)) {
            showWarnToastLong("为了让心友更了解您的小组，在小组简介里介绍下您的小组吧");
        } else {
            // len is reused for the description, which is measured only after every name check has
            // passed.
            len = CCXUtil.getByteLength(groupDescription);
            if (len < 40) {
                showWarnToastLong("小组简介的长度需要满足至少20个中文或者40个字母的长度哦");
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for confirmation before leaving once the draft holds a name or description. These are
     * filled only after a successful name check, so on a first visit with no draft the screen
     * closes without asking. Returns false while the dialog is open; the listener passed to it
     * finishes the activity.
     */
    @Override
    protected boolean canGoBack() {
        if (request != null && (!TextUtils.isEmpty(request.Name) || !TextUtils.isEmpty(request.Desc))) {
            CCXDialog dialog = new CCXDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, "确定放弃本次小组的创建？", false);
            dialog.show();
            return false;
        }

        return true;
    }

    /**
     * Validates, makes sure a draft exists, then calls manager.checkGroupName. Only its success
     * copies the inputs into the draft and opens step 2; an error shows its message when it has
     * one.
     */
    public void next(View view) {
        boolean canPass = validateInput();
        if (!canPass)
            return;
        // The name is read once, before the asynchronous check, so the value checked is the value
        // stored.
        final String groupName = nameInput.getText().toString().trim();

        // An existing draft keeps its category, so coming back to this step does not undo a
        // category chosen in step 2.
        if (request == null) {
            request = new CreateGroupRequest();
            request.Category = category;
        }
        // The progress dialog is dismissed on both callback paths.
        showProgressDialog();
        manager.checkGroupName(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                dismissProgressDialog();
                // Description and icon are read when the check answers, not when next was pressed.
                request.Desc = descriptionInput.getText().toString().trim();
                request.Icon = iconPath;
                request.Name = groupName;
                request.ID = UserUtil.getCurrentUserID();
                CreateGStep2Activity_.createIntentBuilder(CreateGStep1Activity.this).start();
            }

            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(s))
                    showWarnToastLong(s);
            }
        }, groupName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the camera result; the photo path is taken from the popup window that started
        // the capture, which is null after a re-creation; that photo is then dropped.
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK && photoPopWindow != null) {
                // 照相
                openImageCrop(photoPopWindow.getPhotoPath());
            }

        } else if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            // 选择相册
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            // Only the first selected image is used; its c field is the path handed to cropping.
            if (images.size() > 0) {
                openImageCrop(images.get(0).c);
            }
        } else if (requestCode == 1003 && resultCode == RESULT_OK && data != null) {
            // Apart from restoring saved state, a successful crop is the only place iconPath is
            // set.
            iconPath = data.getStringExtra("path");
            // Shows the crop center-cropped, masked to the shape of the logo_wechat drawable, and
            // faded in.
            Glide.with(this)
                    .load(iconPath)
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(
                            new CenterCrop(), new MaskTransformation(R.drawable.logo_wechat)
                    )))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(faceView);

        }
    }

    /**
     * Both never-ask-again handlers pass the denial on to the BaseActivity handler for the
     * matching permission.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    protected void onCameraNeverAskAgain() {
        super.onPermissionDeniedCamera();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void onSdcardNeverAskAgain() {
        super.onPermissionDeniedSdcard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "event_g_create_g_step_1");
        setContentView(R.layout.activity_create_g_step_1);
        initCustomTitleBar("创建新小组", true, -1, -1, -1, false);
        // This runs after setContentView because that call fills the view fields; at a screen
        // width of 720 or less the description area is fixed at 120dp.
        if (CCXUtil.getScreenWidth(this) <= 720) {
            ((RelativeLayout.LayoutParams) groupDesLayout.getLayoutParams()).height = CCXUtil.dip2px(this, 120);
        }

        // The creation notice is shown on every onCreate, including one after re-creation.
        CCXDialog dialog = new CCXDialog(this, null, R.drawable.icon_text_known, "成功创建小组将消耗您4000积分哦！\n\n" +
                "请注意：您的小组应该有独特的主题，并和您的爱好相契合，以此来和心友圈之间做出区别，切勿任何内容都可以发表。\n" +
                "比如您喜欢钓鱼，就创建“钓鱼人”组，您爱看电影也可创建“电影大片”组，或您是一名教师，可以创建“退休教师”组。这样也更方便您邀请身边的朋友们加入您的小组哦！", true);

        dialog.show();
        dialog.setTitle("创建须知");
    }

    @Override
    protected void onDestroy() {
        // Clearing the static draft means the next time this screen opens it starts without one.
        request = null;
        super.onDestroy();
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    /**
     * Registering here pairs with unregistering in onPreDestroy; onEvent finishes this step when
     * EVENT_CREATE_GROUP_SUCCESS is posted.
     */
    @Override
    protected void initViews() {
        super.initViews();
        eventBus.register(this);
    }

    public void onEvent(CCXEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_CREATE_GROUP_SUCCESS)
            finish();
    }

    /**
     * Back goes through canGoBack, so a filled draft brings up the confirmation dialog instead of
     * closing.
     */
    @Override
    public void onBackPressed() {
        if (canGoBack())
            super.onBackPressed();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring overwrites whatever draft the static field still holds and brings back the
        // icon path from it.
        if (savedInstanceState != null && savedInstanceState.containsKey("request")) {
            request = (CreateGroupRequest) savedInstanceState.getSerializable("request");
            // the request is saved even while still null
            if (request != null)
                iconPath = request.Icon;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("request", request);
    }

    /**
     * The popup is created once and reused, and it keeps the camera photo path that
     * onActivityResult reads for request code 1002.
     */
    public void showCustomDialog(View view) {
        if (photoPopWindow == null) {
            photoPopWindow = new PhotoPopWindow(this, 1, -1);
            photoPopWindow.init();
        }
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The offset is the decor view height minus the visible frame's bottom; for example 1920
        // minus 1800 gives 120, which raises the BOTTOM-anchored popup above the strip of window
        // that is not visible.
        int statusBarHeight = getWindow().getDecorView().getHeight();
        photoPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, statusBarHeight - rect.bottom);
    }

    /**
     * Marked as needing the camera permission; the body only reports the grant to the callback,
     * while CreateGStep1Activity_ overrides it to request the permission first.
     */
    @Override
    @NeedsPermission(Manifest.permission.CAMERA)
    public void startCameraPermission(PermissionRequestCallback callback) {
        callback.onGrantPermission();
    }

    /**
     * Same pattern as startCameraPermission, for the storage permission.
     */
    @Override
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void startGetSdcardPermission(PermissionRequestCallback callback) {
        callback.onGrantPermission();
    }
}
