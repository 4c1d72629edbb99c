/*
 * Edits an existing group's icon, name, description, location and a toggle flag, and either saves
 * the changes or dissolves the group. The group arrives as groupDetail, and afterViews copies it
 * into groupRequest. Every later edit writes into groupRequest, which is finally sent through
 * xxzManager.createGroup. Saving first validates the fields; if the icon is a local path, it is
 * uploaded in the background and the group is submitted only after the upload callback swaps in
 * the returned URL. Icon picking chains camera or gallery results into a crop screen whose result
 * path becomes iconUrl, and the location screen returns its Location through onActivityResult.
 */
package com.prinomex.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AddressLocation;
import com.prinomex.bean.CreateGroupRequest;
import com.prinomex.bean.GroupDetail;
import com.prinomex.bean.ImageInfo;
import com.prinomex.ccxinterface.ImageUploadStateListener;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.UploadTaskManager;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.InputPWDialog;
import com.prinomex.ui.custom.PhotoPopWindow;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.darsh.multipleimageselect.models.Image;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.MaskTransformation;

import net.bither.util.NativeUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

/**
 * Implements ImageUploadStateListener for the icon upload; only onFail and onSucceed act, and the
 * other callbacks are empty.
 */
@EActivity(R.layout.activity_modify_g_info)
@RuntimePermissions
public class ModifyGroupInfoActivity extends BaseActivity implements ImageUploadStateListener {

    @ViewById(R.id.groupFace)
    protected ImageView groupFaceView;
    @ViewById(R.id.name)
    protected EditText nameEdit;
    @ViewById(R.id.description)
    protected EditText descriptionEdit;
    @Bean
    XXZManager xxzManager;
    @ViewById(R.id.notToXYQ)
    ImageView notToXyqView;
    @ViewById(R.id.position)
    TextView positionText;
    @ViewById(R.id.address)
    TextView addressText;
    /**
     * Required extra: afterViews, the save path and deleteGroup all dereference it without a null
     * check.
     */
    @Extra
    GroupDetail groupDetail;
    /**
     * Holds the server URL from groupDetail until a crop result replaces it with a local file
     * path; clickRight uses the "http" prefix to tell the two apart.
     */
    String iconUrl;
    private PhotoPopWindow photoPopWindow;
    /**
     * Built once in initRequest. Name and description are written at save time, while the toggle,
     * icon and location are written as the user changes them; canGoBack compares its Name and Desc
     * against the fields to detect unsaved text.
     */
    private CreateGroupRequest groupRequest;

    /**
     * Camera and gallery results both funnel here; the crop screen answers on request code 1003,
     * which onActivityResult handles.
     */
    private void openImageCrop(String path) {
        Intent intent = new Intent(this, ImageCropActivity_.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, 1003);
    }

    /**
     * Commit_member and Category are fixed at 0, and Location is passed through
     * AddressLocation.toLocationC; the other fields are copied straight from groupDetail.
     */
    private void initRequest() {
        groupRequest = new CreateGroupRequest();
        groupRequest.isModify = true;
        this.groupRequest.Icon = groupDetail.Group_icon;
        this.groupRequest.Commit_member = 0;
        this.groupRequest.Location = AddressLocation.toLocationC(groupDetail.Location);
        this.groupRequest.Name = groupDetail.Group_name;
        this.groupRequest.Category = 0;
        this.groupRequest.Desc = groupDetail.Desc;
        this.groupRequest.Not_in_of = groupDetail.Not_in_of;
    }

    /**
     * Called from cancelGroup after the InputPWDialog confirm. On success it restarts the main
     * screen with CLEAR_TOP and NO_HISTORY, opens the group index on top, and finishes this
     * activity.
     */
    private void deleteGroup() {
        showProgressDialog();
        xxzManager.postGroupDelete(new IDataCallBack<Object>() {
            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                // Error 268 gets the same Life-over-110 dialog as the local check in cancelGroup;
                // other errors show the server message, and an empty message shows nothing.
                if (i == 268) {
                    new CCXDialog(ModifyGroupInfoActivity.this, null, R.drawable.icon_text_known, "生命超过110的小组，无法解散哦！这么火热的小组，解散就太可惜啦！", true).show();
                } else if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }

            @Override
            public void onSuccess(Object o) {
                dismissProgressDialog();
                showTipsToastLong("小组解散成功");
                // UserUtil.isNewTabUser decides which main screen to return to.
                if (UserUtil.isNewTabUser()) {
                    TabMainActivity_.getIntentBuilder(ModifyGroupInfoActivity.this).flags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                } else {
                    TargetMainActivity_.createIntentBuilder(ModifyGroupInfoActivity.this).flags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                }
                GroupIndexActivity_.intent(ModifyGroupInfoActivity.this).start();
                finish();
            }
        }, this.groupDetail.Group_id);
    }

    /**
     * iconUrl must be set before bindGroupInfo, which loads the icon from it; initRequest must run
     * before bindGroupInfo, which reads the toggle from groupRequest.
     */
    @AfterViews
    void afterViews() {
        initCustomTitleBar("小组信息修改", true, R.drawable.v2_btn_save, -1, -1, false);
        iconUrl = groupDetail.Group_icon;
        initRequest();
        bindGroupInfo();
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    protected void onCameraPermissionDenied() {
        super.onPermissionDeniedCamera();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void onSdcardPermissionDenied() {
        super.onPermissionDeniedSdcard();
    }

    /**
     * Skips the upload when the activity is already destroyed, so a background uploadIcon that
     * finishes after the screen closes starts nothing.
     */
    @UiThread
    public void uploadImageTask(ImageInfo imageInfo) {
        if (isActivityIsDestroyed()) {
            return;
        }
        new UploadTaskManager(this).setImageInfo(imageInfo).uploadImage();
    }

    /**
     * Life is checked locally first, so a group with Life 111 or more never reaches the password
     * dialog, while Life exactly 110 passes.
     */
    public void cancelGroup(View view) {
        MobclickAgent.onEvent(this, "event_cancel_group");
        if (groupDetail != null && groupDetail.Life > 110) {
            new CCXDialog(ModifyGroupInfoActivity.this, null, R.drawable.icon_text_known, "生命超过110的小组，无法解散哦！这么火热的小组，解散就太可惜啦！", true).show();
            return;
        }
        if (groupDetail != null) {
            new InputPWDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteGroup();
                }
            }, null).show();
        }
    }

    /**
     * validateInput shows its own warning and returns false on the first rule that fails. The
     * request carries the current user's ID and groupDetail's Group_id.
     */
    @Override
    public void clickRight(View view) {
        if (validateInput()) {
            groupRequest.Desc = descriptionEdit.getText().toString().trim();
            groupRequest.Icon = iconUrl;
            groupRequest.Name = nameEdit.getText().toString().trim();
            groupRequest.ID = UserUtil.getCurrentUserID();
            groupRequest.Group_id = groupDetail.Group_id;
            configureProgressDialog();
            // A local icon has to be uploaded before the group data is sent
            if (!groupRequest.Icon.startsWith("http")) {
                progressBar.setText("上传头像中..");
                uploadIcon();
            } else {
                submitGroup();
            }
        }
    }

    /**
     * Returns false and shows a confirm dialog when the trimmed name or description differs from
     * groupRequest; confirming finishes the activity. Because clickRight writes the edits into
     * groupRequest, after a save attempt the fields match and back leaves without asking.
     */
    @Override
    protected boolean canGoBack() {
        if (groupRequest != null) {
            if (!groupRequest.Name.equals(nameEdit.getText().toString().trim())
                    || !groupRequest.Desc.equals(descriptionEdit.getText().toString().trim())) {
                new CCXDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, "确定放弃本次小组的创建？", false).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Dispatches on request code: 1002 and 2000 feed a picked image into the crop screen, 1003
     * takes the cropped file path, and 1004 takes the location chosen on the address screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the camera result; the photo path comes from the popup window, which only exists
        // after showCustomDialog has run (not after a re-creation, when the photo is dropped).
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK && photoPopWindow != null) {
                openImageCrop(photoPopWindow.getPhotoPath());
            }
        } else if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<Image> images = data.getParcelableArrayListExtra("images");
                // Only the first selected image is cropped; any others are ignored.
                if (images.size() > 0) {
                    openImageCrop(images.get(0).c);
                }
            }
        } else if (requestCode == 1003) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String path = data.getStringExtra("path");
                // Both iconUrl and groupRequest.Icon now hold a local path, so the next save goes
                // through uploadIcon. The preview loads the file without the Favicon_suffix2
                // suffix that bindGroupInfo appends to the remote URL.
                groupRequest.Icon = iconUrl = path;
                Glide.with(this).
                        load(iconUrl).apply(RequestOptions.
                        bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop()
                                , new MaskTransformation(R.drawable.logo_wechat))))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(groupFaceView);
            }
        } else if (requestCode == 1004) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Only Location is copied back from the returned request; the name, description
                // and icon edits stay as they are.
                CreateGroupRequest groupRequest = (CreateGroupRequest) data.getSerializableExtra("data");
                this.groupRequest.Location = groupRequest.Location;
                refreshLocation();
            }
        }
    }

    @Override
    public void onFail(String s) {
        // groupRequest.Icon keeps the local path, so pressing save again retries the upload.
        progressBar.dismiss();
        showToastLong("上传小组头像失败，请稍后再试", 1);
    }

    @Override
    public void onSucceed(String s, String url, String resKey) {
        // Switches to the UI thread because submitGroup updates progressBar; the uploaded url
        // replaces the local path before the group is sent.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                groupRequest.Icon = url;
                submitGroup();
            }
        });
    }

    @Override
    public void onAllSucceed(List<String> list) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onProgress(String s, int progress) {

    }

    /**
     * The clicked view's tag holds the current state, and a tap flips it: an "off" tag turns the
     * toggle on and anything else turns it off. The tag must therefore be set beforehand, which
     * bindGroupInfo does.
     */
    public void setNotToXYQ(View view) {
        boolean canToXYQ = "off".equals(view.getTag().toString());
        updateNotToXyq(canToXYQ);
    }

    /**
     * On stores "X" in Not_in_of and off stores an empty string; bindGroupInfo treats any
     * non-empty value as on.
     */
    private void updateNotToXyq(boolean canToXYQ) {
        if (canToXYQ) {
            groupRequest.Not_in_of = "X";
            notToXyqView.setTag("on");
            notToXyqView.setImageResource(R.drawable.on);
        } else {
            notToXyqView.setTag("off");
            groupRequest.Not_in_of = "";
            notToXyqView.setImageResource(R.drawable.off);
        }
    }

    /**
     * On success it posts EVENT_CREATE_GROUP_SUCCESS on eventBus and finishes. On error only the
     * dialog closes, so the screen stays open for another try.
     */
    private void submitGroup() {
        progressBar.setText("上传小组资料中...");
        xxzManager.createGroup(new IDataCallBack<Object>() {
            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }

            @Override
            public void onSuccess(Object o) {
                dismissProgressDialog();
                eventBus.post(CCXEvent.GeneralEvent.EVENT_CREATE_GROUP_SUCCESS);
                showTipsToastLong("小组修改成功！");
                MobclickAgent.onEvent(ModifyGroupInfoActivity.this, "event_g_create_m_success");
                finish();
            }
        }, groupRequest);
    }

    /**
     * locationIsSet chooses between showing the full address line and showing the unset label with
     * the address row hidden.
     */
    private void refreshLocation() {
        if (groupRequest.locationIsSet()) {
            positionText.setText("");
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(groupRequest.getWholeAddress());
        } else {
            positionText.setText("未设置");
            addressText.setVisibility(View.GONE);
        }
    }

    /**
     * Name and description come from groupDetail, while the toggle comes from groupRequest, which
     * initRequest copied from the same detail.
     */
    private void bindGroupInfo() {
        notToXyqView.setTag(TextUtils.isEmpty(groupRequest.Not_in_of) ? "off" : "on");
        updateNotToXyq(!TextUtils.isEmpty(groupRequest.Not_in_of));
        nameEdit.setText(groupDetail.Group_name);
        // The remote icon URL gets "?" plus the Favicon_suffix2 setting appended. It is cropped
        // and masked with the same transformation used for cropped local files.
        Glide.with(this).
                load(iconUrl + "?" + SystemSettingManager.getUrlByKey
                        ("Favicon_suffix2")).apply(RequestOptions.
                bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop()
                        , new MaskTransformation(R.drawable.logo_wechat))))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(groupFaceView);
        descriptionEdit.setText(groupDetail.Desc);
        refreshLocation();
    }

    /**
     * Rules are checked in order and only the first failure is shown: icon set, name non-empty,
     * name length 8 to 36 inclusive, no forbidden ending, description non-empty, and description
     * length at least 40. Lengths come from CCXUtil.getByteLength, and the messages equate 2 units
     * with one Chinese character.
     */
    private boolean validateInput() {
        String groupName = nameEdit.getText().toString().trim();
        String description = descriptionEdit.getText().toString().trim();
        int nameLen = CCXUtil.getByteLength(groupName);
        if (TextUtils.isEmpty(iconUrl)) {
            showWarnToastLong("请先为小组设置一个头像哦");
        } else if (TextUtils.isEmpty(groupName)) {
            showWarnToastLong("请先为小组设置一个名字哦");
        } else if (nameLen < 8) {
            showWarnToastLong("小组名字的长度需要满足至少4个中文或者8个字母的长度哦");
        } else if (nameLen > 36) {
            showWarnToastLong("小组名字的长度最多只支持18个中文或者36个字母的长度哦");
        } else if (groupName.endsWith("小组") || groupName.endsWith("圈") || groupName.endsWith("群")) {
            showWarnToastLong("小组名字不能包含 '小组' '圈' '群' 等文字结尾哦");
        } else if (TextUtils.isEmpty(description)) {
            showWarnToastLong("为了让心友更了解您的小组，在小组简介里介绍下您的小组吧");
        } else if (CCXUtil.getByteLength(description) < 40) {
            showWarnToastLong("小组简介的长度需要满足至少20个中文或者40个字母的长度哦");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Runs off the UI thread. The target file is imageDir plus the icon path's hashCode, so the
     * same source path always maps to the same file name.
     */
    @Background
    public void uploadIcon() {
        ImageInfo imageInfo = new ImageInfo(groupRequest.Icon);
        String path = Constants.DirPaths.imageDir
                + String.valueOf(groupRequest.Icon.hashCode());
        // Upload the compressed copy when compression succeeds, the original otherwise
        if (NativeUtil.d(groupRequest.Icon, path, 200)) {
            imageInfo.path = path;
        }
        // uploadImageTask returns to the UI thread before starting UploadTaskManager.
        uploadImageTask(imageInfo);
    }

    /**
     * The popup is created once and then reused, which also keeps its photo path available for the
     * 1002 camera result. heightDifference is the part of the window below the visible frame: for
     * a decor height of 1920 and a visible bottom of 1200, the popup is offset 720 upward, above
     * whatever covers that area.
     */
    public void showCustomDialog(View view) {
        if (photoPopWindow == null) {
            photoPopWindow = new PhotoPopWindow(this, 1, -1);
            photoPopWindow.init();
        }
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int heightDifference = getWindow().getDecorView().getHeight() - outRect.bottom;
        photoPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, heightDifference);
    }

    /**
     * The permission annotation makes this the granted path for storage; the body only tells the
     * callback it may proceed.
     */
    @Override
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void startGetSdcardPermission(PermissionRequestCallback callback) {
        callback.onGrantPermission();
    }

    @Override
    @NeedsPermission(Manifest.permission.CAMERA)
    public void startCameraPermission(PermissionRequestCallback callback) {
        callback.onGrantPermission();
    }

    /**
     * Hands groupRequest to the address screen, whose result comes back on code 1004.
     */
    public void toPosition(View view) {
        AddressSetV2Activity_.newIntentBuilder(this).requestExtra(groupRequest).startForResult(1004);
    }
}
