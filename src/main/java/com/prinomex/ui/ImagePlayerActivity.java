package com.prinomex.ui;

import android.Manifest;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.ui.custom.ProgressTXWebView;
import com.prinomex.util.SaveImageToAlbumUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

/**
 * Full-screen image viewer: imageUrl opens zoomable in the web view, and a long press offers to
 * save the image to the album once storage permission is granted.
 */
@RuntimePermissions
@EActivity(R.layout.activity_image_player)
public class ImagePlayerActivity extends BaseActivity {
    @Extra
    String imageUrl;

    @ViewById
    ProgressTXWebView browser;

    /**
     * Also BaseActivity's hook, which its onCreate calls before any view exists.
     */
    @AfterViews
    @Override
    protected void initViews() {
        if (browser == null) {
            return;
        }
        initCustomTitleBar("图片详情", true, -1, -1, -1, false);
        browser.getSettings().setUseWideViewPort(true);
        browser.getSettings().setLoadWithOverviewMode(true);
        browser.getSettings().setBuiltInZoomControls(true);
        browser.loadUrl(imageUrl);
        browser.setOnLongClickListener(v -> {
            startGetSdcardPermission(() -> SaveImageToAlbumUtil.showDialog(this, browser, imageUrl));
            return true;
        });
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @Override
    public void startGetSdcardPermission(PermissionRequestCallback callback) {
        callback.onGrantPermission();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onSdcardPermissionDenied() {
        onPermissionDeniedSdcard();
    }
}
