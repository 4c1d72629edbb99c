/*
 * Collects a question's text and up to six pictures before handing them to the next step of the
 * question flow. Picked or photographed pictures are decoded at the add-icon's size on a
 * background thread into bitmaps, and their paths are kept in a parallel list. refreshImageViews
 * then redraws the six slots on the UI thread. The remaining free times and points are fetched in
 * the background once the views are ready, and next() passes them on with the text and paths after
 * it validates the text. Leaving with input asks for confirmation, and a real destroy releases the
 * bitmaps and empties the photo directory.
 */
package com.prinomex.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.prinomex.bean.AskQuestionData;
import com.prinomex.bean.RemainPoints;
import com.prinomex.bean.Response;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.PhotoPopWindow;
import com.prinomex.util.FileUtil;
import com.prinomex.util.PhotoUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

/**
 * Camera and storage permissions are requested through the permission-dispatcher helpers, and the
 * methods marked NeedsPermission below run only once the matching permission is granted.
 */
@RuntimePermissions
@EActivity(R.layout.activity_ask_question)
public class AskQuestionActivity extends BaseActivity {

    /**
     * REST client for the remaining-points call; its root URL and error handler are set again on
     * each loadRemainPoints run.
     */
    @RestService
    UserMethod userMethod;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    @ViewById
    EditText contentEdit;

    @ViewById
    TextView imageTips;

    /**
     * The six picture slots in display order; refreshImageViews indexes them 0 to 5 against the
     * bitmap list.
     */
    @ViewById
    ImageView imageSlot1, imageSlot2, imageSlot3, imageSlot4, imageSlot5, imageSlot6;

    /**
     * Shown only once three or more pictures are chosen.
     */
    @ViewById
    View secondRow;

    /**
     * Created on first use and then kept, so later openings only update its selection limit.
     */
    private PhotoPopWindow photoPopWindow;
    /**
     * Decoded thumbnails and their source paths, kept index-aligned: every add, remove and clear
     * below touches both lists at the same position.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Slot size in pixels, taken from the add-picture drawable in afterViews; it is used both to
     * lay out the slots and as the decode target.
     */
    private int imageWidth, imageHeight;
    /**
     * Both stay 0 until a successful remaining-points response arrives, and next() passes them on
     * unchanged.
     */
    private int freeTimes, userPoints;

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }

    // show the pop menu for the photo
    private void showPhotoPopWindow() {
        if (photoPopWindow == null) {
            photoPopWindow = new PhotoPopWindow(this, 6 - bitmaps.size(), R.string
                    .inquiry_has_image_tips);
            photoPopWindow.init();
        }
        // The limit is the number of free slots, so with 2 pictures already chosen the window
        // allows 4 more.
        photoPopWindow.setMaxSelectSize(6 - bitmaps.size());

        // The visible frame's bottom is where the keyboard or other window decor begins, so decor
        // height minus that bottom is the space it covers. For example, a 1920-pixel decor with a
        // visible bottom of 1100 lifts the popup 820 pixels, keeping it above the keyboard.
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int keyBoardHeight = getWindow().getDecorView().getHeight();
        photoPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, keyBoardHeight - rect.bottom);
    }

    /**
     * Rejects empty text and text shorter than 10 characters, each with its own toast, and puts
     * focus back on the field; a 5-character question, for example, fails the second check.
     */
    private boolean isContentValid() {
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastMaster.makeText(this, R.string.inquiry_content_not_valid, Toast.LENGTH_LONG, 1);
            contentEdit.requestFocus();
            return false;
        }

        if (!TextUtils.isEmpty(content) && content.length() < 10) {
            ToastMaster.makeText(this, R.string.inquiry_content_length_not_valid, Toast.LENGTH_LONG, 1);
            contentEdit.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Pairs with the registration in initViews, so question-created events stop arriving before
     * the activity is destroyed.
     */
    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        eventBus.unregister(this);
    }

    /**
     * Runs off the UI thread. Each path is decoded down to the slot size and appended together
     * with its path. A picture that runs out of memory while decoding is skipped without a
     * message, and the rest still load. The refresh at the end also dismisses the progress bar
     * that onActivityResult showed.
     */
    @Background
    public void compressImages(String[] photoPaths) {
        for (String photoPath : photoPaths) {
            try {
                Bitmap bitmap = PhotoUtil.compressBySize(photoPath, imageWidth, imageHeight);
                bitmaps.add(bitmap);
                imagePaths.add(photoPath);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
        }
        refreshImageViews();
    }

    /**
     * Applies the result only when it is present, reports Code 0 and carries data; otherwise the
     * previous values (0 at first) are kept.
     */
    @UiThread
    void onRemainPointsLoaded(Response<RemainPoints> data) {
        if (data != null && data.Code == 0 && data.getData() != null) {
            freeTimes = data.getData().free_times;
            userPoints = data.getData().user_points;
        }
    }

    @AfterViews
    void afterViews() {
        // The points request starts first, so it runs in the background while the views are set
        // up.
        loadRemainPoints();
        initCustomTitleBar(getString(R.string.inquiry_question), true, -1, -1, -1, false);

        ((ViewGroup) contentEdit.getParent()).setFocusable(true);

        // The add-picture icon's intrinsic size becomes the size of every slot and the decode
        // target for every picture.
        Drawable d = getResources().getDrawable(R.drawable.image_gridview_add_pic);

        imageHeight = d.getIntrinsicHeight();
        imageWidth = d.getIntrinsicWidth();

        // Draws the starting state: no pictures, with the add icon in the first slot.
        refreshImageViews();
    }

    @UiThread
    void refreshImageViews() {
        // Dismissed on every redraw, which ends the progress shown while compressImages decodes.
        progressBar.dismiss();
        ImageView[] imageViews = new ImageView[6];

        imageViews[0] = imageSlot1;
        imageViews[1] = imageSlot2;
        imageViews[2] = imageSlot3;
        imageViews[3] = imageSlot4;
        imageViews[4] = imageSlot5;
        imageViews[5] = imageSlot6;

        int imageCount = bitmaps.size();
        // Every slot is first reset (no click listener, slot size, center-crop, second child of
        // its container shown), so add-slot styling from an earlier redraw does not linger on a
        // slot that now holds a picture.
        for (int i = 0; i < 6; i++) {
            imageViews[i].setOnClickListener(null);
            imageViews[i].getLayoutParams().height = imageHeight;
            imageViews[i].getLayoutParams().width = imageWidth;
            imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup parent = (ViewGroup) imageViews[i].getParent();
            parent.getChildAt(1).setVisibility(View.VISIBLE);
            // Slots up to and including index imageCount are shown: filled ones get their bitmap
            // and the next one becomes the add slot. With 2 pictures, for example, slots 0 and 1
            // show them, slot 2 is the add slot, and slots 3 to 5 are invisible but still take
            // their space.
            if (i <= imageCount) {
                if (i < imageCount) {
                    imageViews[i].setImageBitmap(bitmaps.get(i));
                }
                parent.setVisibility(View.VISIBLE);
            } else {
                parent.setVisibility(View.INVISIBLE);
            }
        }

        // The second row is shown from 3 pictures on, when slot index 3 is in use for a picture or
        // the add icon; below that it is GONE and takes no space.
        secondRow.setVisibility(imageCount >= 3 ? View.VISIBLE : View.GONE);
        imageTips.setText(imageCount > 0 ? R.string.inquiry_has_image_tips : R.string.inquiry_add_image_tips);

        // With all 6 slots filled this block is skipped, so no slot opens the picker.
        if (imageCount < 6) { // we need to display an image with camera button on it
            ImageView button = imageViews[imageCount <= 0 ? 0 : imageCount];
            button.setImageResource(R.drawable.image_gridview_add_pic);
            ((ViewGroup) button.getParent()).getChildAt(1).setVisibility(View.GONE);  // remove the button
            button.setScaleType(ImageView.ScaleType.FIT_XY);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hide keyboard
                    hideKeyboard();

                    // show the popup menu
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 300 ms after the keyboard was asked to hide, so the popup's
                            // offset is measured after that request.
                            showPhotoPopWindow();
                        }
                    }, 300);
                }
            });
        }
    }

    @Background
    void loadRemainPoints() {
        // The handler and root URL are set right before the call, and the URL is looked up in
        // system settings under "Get_free_amount". The response goes to onRemainPointsLoaded,
        // which applies it on the UI thread.
        userMethod.setRestErrorHandler(restErrorHandler);
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_free_amount"));
        onRemainPointsLoaded(userMethod.getRemainPoints(UserUtil.getCurrentUserID()));
    }

    /**
     * Both never-ask-again handlers defer to the base activity's handling.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    protected void onCameraPermissionDenied() {
        super.onPermissionDeniedCamera();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void onSdcardPermissionDenied() {
        super.onPermissionDeniedSdcard();
    }

    @Override
    protected boolean canGoBack() {
        // Returns true only when the text is empty and the path check passes, which lets the back
        // press proceed. Otherwise it shows a confirmation dialog whose button finishes the
        // activity, and returns false so the current back press is absorbed.
        if (TextUtils.isEmpty(contentEdit.getText().toString()) && imagePaths.size() <= 1) {
            return true;
        } else {
            new CCXDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AskQuestionActivity.this.finish();
                }
            }, R.string.inquiry_leave_tips, false).show();
        }
        return false;
    }

    public void next(View view) {
        // An invalid text stops here after the validation toast. Otherwise the text, the path list
        // and the loaded free times and points go to the clinic-selection step, and this activity
        // stays open.
        if (isContentValid()) {
            AskQuestionData data = new AskQuestionData();
            data.currentRemainFreeNum = freeTimes;
            data.des = contentEdit.getText().toString();
            data.images = imagePaths;
            data.currentRemainPoints = userPoints;
            QSStepSelectClinicActivity_.builderFor(this).withQuestionData(data).start();
        }
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    @Override
    public void startCameraPermission(PermissionRequestCallback permissionRequestCallback) {
        // Reached once the camera permission is granted; it just hands control back to the
        // caller's callback.
        permissionRequestCallback.onGrantPermission();
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    @Override
    public void startGetSdcardPermission(PermissionRequestCallback permissionRequestCallback) {
        // Same pattern for the storage write permission.
        permissionRequestCallback.onGrantPermission();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1002 returns from the camera. The photo's path is read from the popup, and
        // decoding starts only on RESULT_OK with a non-empty path. The return keeps this result
        // from reaching the 2000 branch.
        if (requestCode == 1002 && photoPopWindow != null) {
            String photoPath = photoPopWindow.getPhotoPath();

            if (resultCode == RESULT_OK && !TextUtils.isEmpty(photoPath)) {
                progressBar.show();
                compressImages(new String[]{photoPath});
            }
            return;
        }

        // Request 2000 returns a list of Image objects under "images". The c value of each one is
        // collected in order, and the whole batch is decoded in one background run.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            progressBar.show();
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            String[] photos = new String[images.size()];
            for (int i = 0; i < images.size(); i++) {
                photos[i] = images.get(i).c;
            }
            compressImages(photos);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // super.onBackPressed runs only when canGoBack allows it; any exception is printed and
            // the press is dropped.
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
        // Every bitmap is recycled before the lists are cleared. Any exception here is swallowed,
        // so the directory cleanup and super.onDestroy still run.
        try {
            if (bitmaps != null) {
                for (Bitmap bitmap : bitmaps) {
                    bitmap.recycle();
                }
                bitmaps.clear();
            }

            if (imagePaths != null) {
                imagePaths.clear();
            }

        } catch (Exception e) {
        }

        // The photo directory's children are deleted on a separate thread, so the file work stays
        // off the UI thread and may finish after the activity is gone.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteDirChild(new File(Constants.DirPaths.photoDir));
            }
        }).start();
        super.onDestroy();
    }

    public void onEvent(CCXEvent.GeneralEvent event) {
        // Delivered through eventBus, which initViews registers; the activity closes once a
        // question has been created.
        if (event == CCXEvent.GeneralEvent.EVENT_CREATE_QUESTION_SUCCESS) {
            finish();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // imageWidth and imageHeight are already set here, because the views and afterViews come
        // up during onCreate, which runs before this callback.
        super.onRestoreInstanceState(savedInstanceState);

        // Only the paths were saved; each is decoded again at the slot size, as a pick is, and
        // kept with its path, so their index pairing survives recreation. A path that no longer
        // decodes is dropped.
        for (String path : savedInstanceState.getStringArrayList("bitmapUrl")) {
            Bitmap bitmap = PhotoUtil.compressBySize(path, imageWidth, imageHeight);
            if (bitmap != null) {
                bitmaps.add(bitmap);
                imagePaths.add(path);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The "bitmapUrl" key has to match the one read in onRestoreInstanceState.
        super.onSaveInstanceState(outState);

        // Only the paths go into the saved state: the decoded bitmaps would pass the binder's
        // transaction limit.
        outState.putStringArrayList("bitmapUrl", imagePaths);
    }

    public void remove(View view) {
        // The clicked view's tag holds a slot index as a String. Tag "2", for example, removes the
        // third picture and its path, and later pictures move down one slot on redraw. An index at
        // or past the picture count is ignored.
        int position = Integer.valueOf((String) view.getTag());
        if (position >= bitmaps.size()) {
            return;
        }

        bitmaps.remove(position);
        imagePaths.remove(position);
        refreshImageViews();
    }

    @Override
    protected void initViews() {
        // Event registration happens here and is undone in onPreDestroy.
        super.initViews();
        eventBus.register(this);
    }
}
