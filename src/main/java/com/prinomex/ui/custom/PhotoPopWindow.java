/*
 * Popup offering an album pick, a camera capture and, when hosted by PrivateMsgActivity, video
 * recording. A constructor stores the host activity, the selection limit and the tips. init must
 * then be called to inflate the view and wire the buttons. It must come before showing,
 * setOnClickListener, setSendVideoBtn or setTipsContent, which all read getContentView. Album and
 * camera first ask the activity for storage or camera permission, then launch with request codes
 * 2000 and 1002, which the host's onActivityResult must handle. Showing dims the activity window
 * to 0.7 alpha; dismissing restores it to 1.
 */
package com.prinomex.ui.custom;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.ui.PrivateMsgActivity;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;

import java.io.File;
import java.io.IOException;

public class PhotoPopWindow extends PopupWindow {
    /**
     * Used only when tipsResId is 0 or -1; see init.
     */
    private String tipsText;

    private BaseActivity activity;

    /**
     * Passed to the album picker as the "limit" extra.
     */
    private int maxSelectSize;

    /**
     * Absolute path of the last camera output file, set by createPhotoUri and read back through
     * getPhotoPath after the camera returns.
     */
    private String photoPath;

    private int tipsResId;

    private View.OnClickListener clickListener;

    public PhotoPopWindow(BaseActivity activity, int maxSelectSize,
                          int tipsResId) {
        this.activity = activity;
        this.maxSelectSize = maxSelectSize;
        this.tipsResId = tipsResId;
    }

    public PhotoPopWindow(BaseActivity activity, int maxSelectSize, String text) {
        this.activity = activity;
        this.maxSelectSize = maxSelectSize;
        this.tipsText = text;
    }

    /**
     * 重置背景透明值
     */
    private void resetBackgroundAlpha() {
        setBackgroundAlpha(1f);
    }

    /**
     * Cancel is not handled here, because setOnClickListener gives it its own dismiss listener.
     * Video forwards to the activity only for PrivateMsgActivity, but dismisses in every case.
     */
    private void handleClick(View view) {
        final int id = view.getId();
        if (id == R.id.album) {
            startAlbumSelect(AlbumSelectActivity.class, maxSelectSize, 2000);
        } else if (id == R.id.camera) {
            openCamera();
        } else if (id == R.id.video) {
            if (activity instanceof PrivateMsgActivity) {
                ((PrivateMsgActivity) activity).requestVideoRecord();
            }
            dismiss();
        }
    }

    /**
     * Creates an empty .jpg under Constants.DirPaths.photoDir and records its path. A failed
     * createNewFile is only printed, and the file Uri is still returned.
     */
    private Uri createPhotoUri(String name) {
        String fileName = name + ".jpg";
        String path = Constants.DirPaths.photoDir;
        File dir = new File(path);

        File file = new File(dir, fileName);
        photoPath = file.getAbsolutePath();
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Uri imageUri = Uri.fromFile(file);

        return imageUri;
    }

    private Uri photoUri;

    private void openCamera() {
        if (activity != null) {
            activity.startCameraPermission(new PermissionRequestCallback() {
                @Override
                public void onGrantPermission() {
                    String path = "tempCamera";
                    // The millisecond suffix gives each capture its own file, named tempCamera
                    // followed by the millis value and .jpg.
                    path += System.currentTimeMillis();
                    Uri uri = createPhotoUri(path);
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(activity, "com.prinomex.fileprovider", new File(uri.getPath()));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    activity.startActivityForResult(intent, 1002);
                    dismiss();
                }
            });
        }
    }

    /**
     * cls is the picker activity, launched after storage permission with maxSize as "limit". The
     * popup dismisses only once permission is granted.
     */
    private void startAlbumSelect(final Class cls, final int maxSize, final int requestCode) {
        if (activity == null || !(activity instanceof BaseActivity)) {
            return;
        }
        activity.startGetSdcardPermission(new PermissionRequestCallback() {
            @Override
            public void onGrantPermission() {
                Intent intent = new Intent(activity, cls);
                intent.putExtra("limit", maxSize);
                activity.startActivityForResult(intent, requestCode);
                dismiss();
            }
        });
    }

    /**
     * Returns the camera file path, else photoUri's path, else an empty string; it never returns
     * null.
     */
    public String getPhotoPath() {
        if (!TextUtils.isEmpty(photoPath)) {
            return photoPath;
        } else if (photoUri != null) {
            return photoUri.getPath();
        }
        return "";
    }

    /**
     * Reads the DATA column of the first row from the content resolver. Returns an empty string
     * when the resolver, cursor, row or column is missing.
     */
    public String getRealPathFromURI(Uri contentUri) {
        if (activity.getContentResolver() != null) {
            Cursor cursor = activity.getContentResolver().query(
                    contentUri, null, null, null, null);
            if (cursor != null) {
                boolean hasRow = cursor.moveToFirst();
                int dataColumnIndex = cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String path = (hasRow && dataColumnIndex != -1) ? cursor.getString(dataColumnIndex) : "";
                cursor.close();
                return path;
            }
        }
        return "";
    }

    public void init() {

        View view = LayoutInflater.from(activity).inflate(R.layout.window_photo, null, false);
        ImageButton btnVideo = (ImageButton) view.findViewById(R.id.video);
        if (activity instanceof PrivateMsgActivity) {
            btnVideo.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.d_title)).setText("发送照片/视频聊天");
        }
        TextView tipsView = (TextView) view.findViewById(R.id.image_tips);
        // A resource id of 0 or -1 counts as none, so the text tips are used instead; with
        // neither, the tips view is hidden.
        if (tipsResId != 0 && tipsResId != -1) {
            tipsView.setText(tipsResId);
        } else if (!TextUtils.isEmpty(tipsText)) {
            tipsView.setText(tipsText);
        } else {
            tipsView.setVisibility(View.GONE);
        }

        setContentView(view);

        // 设置宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.share_window);
        // PopupWindow needs a background drawable to dismiss on outside touch; this one is fully
        // transparent.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                resetBackgroundAlpha();
            }
        });

        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v);
            }
        };
        // Routes album, camera and video taps to handleClick; callers can later replace this with
        // their own listener.
        this.setOnClickListener(clickListener);
    }

    /**
     * 设置背景透明值
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // 1f clears FLAG_DIM_BEHIND and restores full opacity; any other value sets the window
        // alpha and adds the dim flag. Exceptions are printed and ignored.
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            if (bgAlpha == 1f)
                activity.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            else
                activity.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMaxSelectSize(int count) {
        this.maxSelectSize = count;
    }

    /**
     * Needs init to have set the content view. A replacing listener bypasses handleClick for
     * album, camera and video, while cancel keeps its own dismiss.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        View view = getContentView();
        View btnAlbum = view.findViewById(R.id.album);

        btnAlbum.setOnClickListener(listener);
        View btnCamera = view.findViewById(R.id.camera);
        btnCamera.setOnClickListener(listener);
        View btnVideo = view.findViewById(R.id.video);
        btnVideo.setOnClickListener(listener);
        View btnCancel = view.findViewById(R.id.cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setSendVideoBtn() {
        ImageButton btnVideo = (ImageButton) getContentView().findViewById(R.id.video);
        btnVideo.setImageResource(R.drawable.icon_text_can_send_video);
    }

    public void setTipsContent(String content) {
        TextView tipsView = (TextView) getContentView().findViewById(R.id.image_tips);
        tipsView.setText(content);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims after showing; the dismiss listener set in init resets the alpha to 1.
        setBackgroundAlpha(0.7f);
    }


}
