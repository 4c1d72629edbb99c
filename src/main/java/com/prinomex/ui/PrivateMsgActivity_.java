/*
 * Extends PrivateMsgActivity to fill in its managers, read the chat target from intent extras,
 * bind views, and move chosen media work onto the UI thread or a background executor. onCreate
 * registers with its own notifier, fills msgManager, mediaManager and xyqManager, loads the
 * extras, runs the parent onCreate, then inflates activity_private_msg_detail, which calls back
 * onViewChanged to bind fields and run initViews73. onVideoReady, uploadImages, setMsgStatusFail,
 * onImagesPrepared and showImageMessage are posted to the UI thread, while uploadImageFiles,
 * compressImages and compressVideo run in the background. The storage and camera permission calls
 * and the permission result share the permissionPending flag.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.bean.CheckChatResult;
import com.prinomex.bean.ElementRightImage;
import com.prinomex.bean.ImageInfo;
import com.prinomex.bean.UserInfo;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.manager.MediaManager_;
import com.prinomex.manager.PrivateMsgManager_;
import com.prinomex.manager.XYQManager_;
import com.prinomex.ui.custom.ResizeRelativeLayout;
import com.darsh.multipleimageselect.models.Image;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrivateMsgActivity_
        extends PrivateMsgActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set when a storage or camera request is handed to PrivateMsgPermissions. It is cleared by
     * the next permission call or by onRequestPermissionsResult.
     */
    private boolean permissionPending;

    @Override
    public void onRequestPermissionsResult(int squeeze, String[] per, int[] grantResults) {
        // The parent handles the result first; then the request code and grant results go to
        // PrivateMsgPermissions.
        super.onRequestPermissionsResult(squeeze, per, grantResults);
        PrivateMsgPermissions.onRequestPermissionsResult(this, squeeze, grantResults);
        // Cleared after any result, so the next storage or camera call goes through
        // PrivateMsgPermissions again.
        permissionPending = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the managers, userInfo and chatResult are in place
        // for the parent's creation code.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged through the overridden setContentView.
        setContentView(com.prinomex.R.layout.activity_private_msg_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        msgManager = PrivateMsgManager_.getInstance_(this, null);
        mediaManager = MediaManager_.getInstance_(this, null);
        xyqManager = XYQManager_.getInstance_(this, null);
        // Extras are read once here at creation and again whenever setIntent replaces the intent.
        loadIntentExtras();
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        superHack$_Bean_.put(clazz, bean);
    }

    /**
     * Beans keyed by class; a repeated putBean for one class overwrites the entry, and getBean
     * returns null for a class never put.
     */
    private final Map<Class<?>, Object> superHack$_Bean_ = new HashMap<Class<?>, Object>();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) superHack$_Bean_.get(clazz));
    }

    @Override
    public void startGetSdcardPermission(PermissionRequestCallback callback) {
        // Alternates on the shared flag. A first call (flag false) sets the flag and goes through
        // PrivateMsgPermissions. A second call before any result (flag true) clears it and runs
        // the parent's startGetSdcardPermission directly. For example, two calls in a row give
        // PrivateMsgPermissions and then super; with a permission result between them, both go to
        // PrivateMsgPermissions.
        if (!permissionPending) {
            permissionPending = true;
            PrivateMsgPermissions.requestStoragePermission(this, callback);
        } else {
            permissionPending = false;
            super.startGetSdcardPermission(callback);
        }
    }

    @Override
    public void startCameraPermission(PermissionRequestCallback callback) {
        // Uses the same flag as startGetSdcardPermission, so while a storage request is pending,
        // the next camera call goes straight to the parent.
        if (!permissionPending) {
            permissionPending = true;
            PrivateMsgPermissions.requestCameraPermission(this, callback);
        } else {
            permissionPending = false;
            super.startCameraPermission(callback);
        }
    }

    @Override
    protected void onVideoReady(final Image photo, final ArrayList<ImageInfo> imageInfos) {
        {
            // Hands the parent's onVideoReady to the UI thread with zero delay, so it can be
            // called from any thread.
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {

                    PrivateMsgActivity_.super.onVideoReady(photo, imageInfos);
                }


            }, 0L);
        }
    }

    @Override
    public void uploadImages(final ArrayList<ImageInfo> imageInfos) {
        {
            // The parent's uploadImages likewise runs on the main thread, whichever thread calls
            // this.
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {

                    PrivateMsgActivity_.super.uploadImages(imageInfos);
                }


            }, 0L);
        }
    }

    @Override
    void setMsgStatusFail(final String imagePath, final boolean isPeopleMsg, final String serial) {
        {
            // The arguments are final so the runnable can capture them; the parent receives them
            // unchanged on the UI thread.
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {

                    PrivateMsgActivity_.super.setMsgStatusFail(imagePath, isPeopleMsg, serial);
                }


            }, 0L);
        }
    }

    @Override
    void onImagesPrepared(final ArrayList<Bitmap> bitmaps, final ArrayList<String> imageUrl) {
        {
            // Bitmaps and URLs prepared elsewhere reach the parent's onImagesPrepared on the UI
            // thread.
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {

                    PrivateMsgActivity_.super.onImagesPrepared(bitmaps, imageUrl);
                }


            }, 0L);
        }
    }

    @Override
    void showImageMessage(final String imgPath, final String imgLocalCache) {
        {
            // The image path and local cache path are passed through to the parent's
            // showImageMessage, run on the UI thread.
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {

                    PrivateMsgActivity_.super.showImageMessage(imgPath, imgLocalCache);
                }


            }, 0L);
        }
    }

    /**
     * Entry points for a launch intent, from a Context or from a support fragment whose activity
     * becomes the context.
     */
    public static PrivateMsgActivity_.IntentBuilder_ intent(Context context) {
        return new PrivateMsgActivity_.IntentBuilder_(context);
    }

    public static PrivateMsgActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PrivateMsgActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void uploadImageFiles(final ArrayList<ImageInfo> imageFilesInfos, final List<ElementRightImage> localImagesUrl) {
        {
            // Runs the parent's uploadImageFiles on a background executor thread, and this call
            // returns at once. Any Throwable, errors included, is passed to the default uncaught
            // exception handler.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


                public void execute() {
                    try {

                        PrivateMsgActivity_.super.uploadImageFiles(imageFilesInfos, localImagesUrl);
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }


            });
        }
    }

    @Override
    public void compressImages(final String[] imgFiles) {
        {
            // Compression of the given files runs off the main thread, with the same exception
            // handling as uploadImageFiles.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


                public void execute() {
                    try {

                        PrivateMsgActivity_.super.compressImages(imgFiles);
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }


            });
        }
    }

    @Override
    public void compressVideo(final Image photo) {
        {
            // Video compression for the chosen Image also runs in the background and reports
            // failures the same way.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


                public void execute() {
                    try {

                        PrivateMsgActivity_.super.compressVideo(photo);
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }


            });
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field comes from the layout set last; an id missing there leaves its field null.
        headerView = ((View) hasViews.internalFindViewById(com.prinomex.R.id.bottom));
        TextView title = ((TextView) hasViews.internalFindViewById(com.prinomex.R.id.name));
        inputEdit = ((EditText) hasViews.internalFindViewById(com.prinomex.R.id.content));
        bottomBar = ((View) hasViews.internalFindViewById(com.prinomex.R.id.inputLayout));
        swipeRefreshLayout = ((SHSwipeRefreshLayout) hasViews.internalFindViewById(com.prinomex.R.id.refresh));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(com.prinomex.R.id.listview));
        rootLayout = ((ResizeRelativeLayout) hasViews.internalFindViewById(com.prinomex.R.id.resize));
        Button btnSend = ((Button) hasViews.internalFindViewById(com.prinomex.R.id.submit));
        // initViews73 runs after every field above is assigned.
        initViews73();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras after the intent is replaced keeps userInfo and chatResult in step
        // with the new intent.
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    private void loadIntentExtras() {
        // Only keys that are present overwrite a field. For example, a new intent that has
        // targetUserInfo but no checkChatResult updates userInfo and keeps the earlier chatResult.
        Bundle data = getIntent().getExtras();
        if (data!= null) {
            if (data.containsKey("targetUserInfo")) {
                userInfo = ((UserInfo) data.getSerializable("targetUserInfo"));
            }
            if (data.containsKey("checkChatResult")) {
                chatResult = ((CheckChatResult) data.getSerializable("checkChatResult"));
            }
        }
    }

    /**
     * Builder of intents targeting PrivateMsgActivity_, with typed setters for the two extras this
     * activity reads.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<PrivateMsgActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, PrivateMsgActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PrivateMsgActivity_.class);
            supportFragment_ = fragment;
        }

        /**
         * The keys match those read in loadIntentExtras: checkChatResult here and targetUserInfo
         * below.
         */
        public PrivateMsgActivity_.IntentBuilder_ checkChatResult(CheckChatResult checkChatResult) {
            return super.extra("checkChatResult", checkChatResult);
        }

        public PrivateMsgActivity_.IntentBuilder_ targetUserInfo(UserInfo targetUserInfo) {
            return super.extra("targetUserInfo", targetUserInfo);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is: support fragment, then platform fragment, then an Activity context
            // with the request code, and otherwise a plain startActivity.
            Fragment supportFragment = supportFragment_;
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                android.app.Fragment fragment = fragment_;
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                };
            };
            return new PostActivityStarter(context);
        }

    }

}
