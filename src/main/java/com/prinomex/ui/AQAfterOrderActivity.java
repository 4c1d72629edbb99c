/*
 * Collects an after-sale question about one order: a text description of at least ten characters
 * and up to six photos, taken with the camera or picked with the multiple image selector. It then
 * hands the text, the photo paths and the order id to AFOrderNextStepActivity_. Photos arrive in
 * onActivityResult and compressImages decodes them to the slot size off the UI thread. They are
 * kept in two lists paired by index, bitmaps and bitmapUrls, and refreshImageGrid redraws the six
 * slots from those lists. The screen closes itself when the event bus reports that the order
 * question was created.
 */
package com.prinomex.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.event.CCXEvent;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.PhotoPopWindow;
import com.prinomex.util.FileUtil;
import com.prinomex.util.PhotoUtil;
import com.prinomex.util.ToastMaster;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

/**
 *  售后问题信息提交
 */
@EActivity(R.layout.activity_ask_question)
@RuntimePermissions
public class AQAfterOrderActivity extends BaseActivity {

    @ViewById
    EditText contentInput;

    @ViewById
    TextView imageTipsText;

    /**
     * Six photo slots; the parent of each slot also holds a close button as its second child,
     * which refreshImageGrid shows or hides.
     */
    @ViewById
    ImageView imageSlot1, imageSlot2, imageSlot3, imageSlot4, imageSlot5, imageSlot6;

    @ViewById
    View imageRow2;

    /**
     * Filled from the launching intent's "orderId" extra and passed on unchanged in next.
     */
    @Extra
    long orderId;

    /**
     * Pixel size of one slot, read from the add-picture drawable in initViews5; photos are decoded
     * to this size and every slot is laid out at it.
     */
    private int imageHeight, imageWidth;

    /**
     * Paired with bitmapUrls by index: every add or remove touches both lists at the same
     * position, so slot i shows the photo whose path is bitmapUrls.get(i).
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

    private ArrayList<String> bitmapUrls = new ArrayList<String>();

    /**
     * Created on the first show and reused afterwards.
     */
    private PhotoPopWindow photoPopWindow;

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
    }

    private void showPhotoPopWindow() {
        if (photoPopWindow == null) {
            // The limit passed at creation is the number of free slots, for example 6 - 2 = 4 when
            // two photos are already held.
            photoPopWindow = new PhotoPopWindow(this, 6 - bitmaps.size(), R.string.mall_after_sale_q);
            photoPopWindow.init();
        }
        // Remaining slots are counted again on every show, after additions or removals.
        photoPopWindow.setMaxSelectSize(6 - bitmaps.size());
        // With a decor view 1920 pixels high and a visible frame ending at 1800, the popup is
        // shown 120 pixels above the bottom edge.
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        // 底部偏移, 即可见区域下方被遮挡的高度
        int popupHeight = getWindow().getDecorView().getHeight() - r.bottom;

        // 显示窗口
        photoPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, popupHeight);
    }

    /**
     * An empty description fails, and so does one shorter than ten characters; each failure shows
     * a toast and puts focus back on the input. A nine-character text fails, a ten-character one
     * passes.
     */
    private boolean validateInput() {
        String content = contentInput.getText().toString();

        if (TextUtils.isEmpty(content)) {
            ToastMaster.makeText(this, "请先输入要问的问题描述哦", Toast.LENGTH_LONG, 1);
            contentInput.requestFocus();
            return false;
        }

        if (!TextUtils.isEmpty(content) && content.length() < 10) {
            ToastMaster.makeText(this, "问题描述还需要更详细些哦", Toast.LENGTH_LONG, 1);
            contentInput.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        // Paired with the register call in initViews, so onEvent only receives events while the
        // screen exists.
        eventBus.unregister(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        eventBus.register(this);
    }

    /**
     * Each path is decoded to the slot size and appended to both lists. A path that runs out of
     * memory is skipped without its path being stored, which keeps the lists paired. The closing
     * refresh also dismisses the progress bar shown in onActivityResult.
     */
    @Background
    public void compressImages(String[] imagePaths) {

        for (String imagePath : imagePaths) {
            try {
                Bitmap bitmap = PhotoUtil.compressBySize(imagePath, imageWidth, imageHeight);
                bitmaps.add(bitmap);
                bitmapUrls.add(imagePath);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        refreshImageGrid();
    }

    /**
     * Runs once the views are bound; the slot size must be read here before the first grid refresh
     * and before any photo is decoded.
     */
    @AfterViews
    protected void initViews5() {
        initCustomTitleBar("联系客服", true, -1, -1, -1, false);

        contentInput.setHint("在此输入您要问的问题描述，为了客服更好的为您服务，也可附上相关照片哦");

        ((ViewGroup) contentInput.getParent()).setFocusable(true);

        Drawable myGrid = getResources().getDrawable(R.drawable.image_gridview_add_pic);
        imageHeight = myGrid.getIntrinsicHeight();
        imageWidth = myGrid.getIntrinsicWidth();

        refreshImageGrid();
    }

    /**
     * With n photos held, slots 0 to n-1 show the photos, slot n shows the add picture, and later
     * slots are invisible. For n = 2, slots 0 and 1 hold photos, slot 2 is the add button and
     * slots 3 to 5 are hidden. The progress bar is dismissed first, whichever call led here.
     */
    @UiThread
    void refreshImageGrid() {
        progressBar.dismiss();
        ImageView[] imageGrids = {imageSlot1, imageSlot2, imageSlot3, imageSlot4, imageSlot5, imageSlot6};
        int length = bitmaps.size();
        for (int i = 0; i < 6; i++) {
            // Listeners are cleared on every slot so that only the current add slot reacts to
            // taps.
            imageGrids[i].setOnClickListener(null);

            imageGrids[i].getLayoutParams().height = imageHeight;
            imageGrids[i].getLayoutParams().width = imageWidth;
            imageGrids[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup gridLayout = (ViewGroup) imageGrids[i].getParent();
            // The close button is first shown on every slot; the add slot hides its own further
            // down.
            gridLayout.getChildAt(1).setVisibility(View.VISIBLE);
            if (i <= length) {
                if (i < length) {
                    imageGrids[i].setImageBitmap(bitmaps.get(i));
                }

                gridLayout.setVisibility(View.VISIBLE);
            } else {
                gridLayout.setVisibility(View.INVISIBLE);
            }
        }

        // The second row appears once three photos are held.
        imageRow2.setVisibility(length >= 3 ? View.VISIBLE : View.GONE);

        imageTipsText.setText(R.string.inquiry_add_image_tips);

        int showAddImageSlot = length;
        // At six photos no add slot is shown, so no more can be picked.
        if (showAddImageSlot < 6) {
            if (showAddImageSlot == 0) {
                showAddImageSlot = 0;
            }
            ImageView addImage = imageGrids[showAddImageSlot];
            addImage.setImageResource(R.drawable.image_gridview_add_pic);
            ViewGroup gridLayout = (ViewGroup) addImage.getParent();
            View closeButton = gridLayout.getChildAt(1);
            closeButton.setVisibility(View.GONE);
            addImage.setScaleType(ImageView.ScaleType.FIT_XY);
            addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();
                    // The popup is shown after a delay so that the visible frame measured in
                    // showPhotoPopWindow is read once the keyboard has been hidden.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showPhotoPopWindow();
                        }
                    }, 300);
                }
            });
        }
    }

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
    protected void onStoragePermissionDenied() {
        super.onPermissionDeniedSdcard();
    }

    /**
     * When text has been entered, or more than one photo path is held, a confirmation dialog is
     * shown whose button finishes the screen. Returning false then stops onBackPressed from
     * leaving at once.
     */
    @Override
    protected boolean canGoBack() {
        boolean result = true;
        String content = contentInput.getText().toString();
        if (!TextUtils.isEmpty(content) || bitmapUrls.size() > 1) {
            new CCXDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, R.string.inquiry_leave_tips, false).show();
            result = false;
        }

        return result;
    }

    /**
     * The view's tag must be a String holding the slot index. A tag of "2" removes the third photo
     * and its path, and the refresh moves the later photos down one slot.
     */
    public void remove(View view) {
        int index = Integer.valueOf((String) view.getTag());
        bitmaps.remove(index);
        bitmapUrls.remove(index);
        refreshImageGrid();
    }

    /**
     * On failed validation the screen stays, and the toast from validateInput explains why.
     */
    public void next(View view) {

        if (!validateInput()) {
            return;
        }

        AFOrderNextStepActivity_.intentBuilder(this).putContent(contentInput.getText().toString())
                .putImagePaths(bitmapUrls).putOrderId(orderId).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1002 is the camera result; the path comes from the popup that started the capture,
        // which is null after a re-creation; that photo is then dropped.
        if (requestCode == 1002) {
            String photoPath = photoPopWindow != null ? photoPopWindow.getPhotoPath() : null;
            if (resultCode == RESULT_OK) {
                if (!TextUtils.isEmpty(photoPath)) {
                    progressBar.show();
                    compressImages(new String[] {photoPath});
                }
            }

        } else if (requestCode == 2000) {
            if (resultCode == RESULT_OK && data != null) {
                progressBar.show();
                ArrayList<Parcelable> parcelables = data.getParcelableArrayListExtra("images");
                String[] imagePaths = new String[parcelables.size()];
                for (int i = 0; i < parcelables.size(); i++) {
                    Image image = (Image) parcelables.get(i);
                    imagePaths[i] = image.c;
                }
                compressImages(imagePaths);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Any exception from canGoBack or the default back handling is printed and swallowed, and
        // the screen stays open.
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
        // A re-creation (the phone turned, say) hands the paths, with the camera's photos they
        // name, on to the new instance through the saved state; only a real destroy releases
        // them.
        if (isChangingConfigurations()) {
            super.onDestroy();
            return;
        }

        // Bitmaps are recycled only on a real destroy, after which the lists are emptied so no
        // recycled bitmap stays reachable through them.
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null)
                    bitmap.recycle();
            }
            bitmaps.clear();
        }

        if (bitmapUrls != null) {
            bitmapUrls.clear();
        }

        // The photo directory is emptied on a separate thread so the destroy does not wait on file
        // deletion.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteDirChild(new File(Constants.DirPaths.photoDir));
            }
        }).start();

        super.onDestroy();
    }

    /**
     * Any other general event is ignored.
     */
    public void onEvent(CCXEvent.GeneralEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_CREATE_ORDER_QUESTION_SUCCESS) {
            finish();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Only the paths were saved; each is decoded again at the slot size, as a pick is, and
        // kept with its path, so bitmaps and paths come back paired by index. A path that no
        // longer decodes is dropped.
        for (String url : savedInstanceState.getStringArrayList("bitmapUrl")) {
            Bitmap bitmap = PhotoUtil.compressBySize(url, imageWidth, imageHeight);
            if (bitmap != null) {
                bitmaps.add(bitmap);
                bitmapUrls.add(url);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the paths go into the saved state: the decoded bitmaps would pass the binder's
        // transaction limit.
        outState.putStringArrayList("bitmapUrl", bitmapUrls);

    }
}
