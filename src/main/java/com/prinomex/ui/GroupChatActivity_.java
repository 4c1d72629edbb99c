/*
 * Prepares a GroupChatActivity by fetching its two managers before the parent's onCreate and
 * binding its views after the layout is set, then calling afterViews. Several parent methods are
 * wrapped to run on fixed threads. updateSendStatus, uploadImages, onImagesSelected and
 * loadImageAndSend are posted to the UI thread, while processImagesAndUpload and compressImages
 * run on BackgroundExecutor. The camera and storage entry points first go through
 * GroupChatActivityPermissions, using one shared flag to tell a first call from the repeat call.
 * No intent extras are read, so the builder only sets the target class.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.ElementRightImage;
import com.prinomex.bean.ImageInfo;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.manager.MediaManager_;
import com.prinomex.manager.PrivateMsgManager_;
import com.prinomex.ui.custom.ResizeRelativeLayout;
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

public final class GroupChatActivity_ extends GroupChatActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * True from the moment a permission check starts until either the repeat call of the same
     * entry point or onRequestPermissionsResult clears it.
     */
    private boolean permissionCheckInProgress_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier first makes registerOnViewChangedListener in init_ attach to
        // onViewChangedNotifier_; the old one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the override below, so views are bound and afterViews
        // runs at the end of onCreate.
        setContentView(R.layout.activity_private_msg_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        privateMsgManager = PrivateMsgManager_.getInstance_(this, null);
        mediaManager = MediaManager_.getInstance_(this, null);
    }

    @Override
    public void setContentView(View view,ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        addPhotoButton = ((ImageView) hasViews.internalFindViewById(R.id.add_image));
        inputEditText = ((EditText) hasViews.internalFindViewById(R.id.content));
        swipeRefreshLayout = ((SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.listview));
        topItemLayout = hasViews.internalFindViewById(R.id.topView);
        resizeLayout = ((ResizeRelativeLayout) hasViews.internalFindViewById(R.id.resize));
        afterViews();
    }

    @Override
    void updateSendStatus(final String text, final boolean state, final String extra) {
        // Hands the parent body to the UI thread with no delay, so callers on any thread,
        // including the background tasks below, can use it; the work happens on the UI thread, not
        // on the caller's thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Using GroupChatActivity_.super reaches the parent body; calling updateSendStatus
                // on this instance would post the task again without end.
                GroupChatActivity_.super.updateSendStatus(text, state, extra);
            }
        }, 0L);
    }

    @Override
    public void uploadImages(final ArrayList<ImageInfo> images) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GroupChatActivity_.super.uploadImages(images);
            }
        }, 0L);
    }

    @Override
    public void processImagesAndUpload(final ArrayList<ImageInfo> images, final List<ElementRightImage> elements) {
        // Runs the parent body on BackgroundExecutor's threads, so the image work stays off the UI
        // thread; the call returns before that work is done.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    GroupChatActivity_.super.processImagesAndUpload(images, elements);
                } catch (Throwable e) {
                    // Hands any failure to the default uncaught-exception handler, so it is
                    // reported the way an uncaught crash would be rather than staying inside the
                    // executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void onImagesSelected(final ArrayList<Bitmap> bitmaps, final ArrayList<String> paths) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GroupChatActivity_.super.onImagesSelected(bitmaps, paths);
            }
        }, 0L);
    }

    /**
     * Same background pattern as processImagesAndUpload; errors also reach the default handler.
     */
    @Override
    public void compressImages(final String[] paths) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    GroupChatActivity_.super.compressImages(paths);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadImageAndSend(final String first, final String second) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GroupChatActivity_.super.loadImageAndSend(first, second);
            }
        }, 0L);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Calls the parent first, then lets GroupChatActivityPermissions act on the request code
        // and grant results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GroupChatActivityPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        // Clearing the flag here means the next start call begins a fresh permission check.
        permissionCheckInProgress_ = false;
    }

    // The first call goes through the permission check; the repeated call runs the real implementation.
    @Override
    public void startCameraPermission(PermissionRequestCallback callback) {
        if (!permissionCheckInProgress_) {
            permissionCheckInProgress_ = true;
            // The flag is shared with startGetSdcardPermission. While either check is pending, the
            // next call to either method goes straight to the parent body.
            GroupChatActivityPermissions.requestCameraPermission(this, callback);
        } else {
            permissionCheckInProgress_ = false;
            // Resets the flag before running the parent body, so the call after this one is
            // checked again.
            super.startCameraPermission(callback);
        }
    }

    @Override
    public void startGetSdcardPermission(PermissionRequestCallback callback) {
        if (!permissionCheckInProgress_) {
            permissionCheckInProgress_ = true;
            GroupChatActivityPermissions.requestSdcardPermission(this, callback);
        } else {
            permissionCheckInProgress_ = false;
            super.startGetSdcardPermission(callback);
        }
    }

    /**
     * Offers no extra setters, matching init_, which reads no extras.
     */
    public static GroupChatActivity_.IntentBuilder_ intent(Context context) {
        return new GroupChatActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GroupChatActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, GroupChatActivity_.class);
        }


        /**
         * Uses the same launcher order as the other builders. Only the support-fragment path omits
         * lastOptions, and a non-Activity context starts the activity with no result.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
