/*
 * Wires the mood publishing screen around its parent. Before the parent's onCreate, onCreate
 * obtains the error handler and media manager instances, creates a UserMethod_ client and reads
 * the group and article ids from extras. It then sets the layout, whose notification binds the
 * text, image and area views and calls initPublishViews. Compressing, adding images, handling a
 * picked video, capturing a frame, loading the hint and uploading run the parent body on
 * BackgroundExecutor. Video preview, image refresh and submit-response handling run the parent
 * body on the UI thread. Camera and storage access pass through PublishMoodPermissions, and a flag
 * tells a first call apart from the re-entry that runs the real method.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.bean.PublishOfResponse;
import com.prinomex.bean.Response;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.manager.MediaManager_;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.darsh.multipleimageselect.models.Image;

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

public final class PublishMoodActivity_ extends PublishMoodActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * True between a first permission call and either its re-entry or the permission result. One
     * flag serves camera and storage alike, so its value picks the branch for whichever of the two
     * is called next.
     */
    private boolean permissionRequesting;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These collaborators are assigned before super.onCreate, so the parent's onCreate can
        // already use them.
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        mediaManager = MediaManager_.getInstance_(this, null);
        loadExtras_(getIntent().getExtras());
        userMethod = new UserMethod_(this);
    }

    private void loadExtras_(Bundle extras) {
        if (extras!= null) {
            if (extras.containsKey("groupId")) {
                this.groupId = extras.getLong("groupId");
            }
            // The extra key "welcomeItemId" fills articleId, and withWelcomeItemId writes that
            // same key.
            if (extras.containsKey("welcomeItemId")) {
                this.articleId = extras.getLong("welcomeItemId");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ and the parent's onCreate and then restored.
        // Binding and initPublishViews therefore run only when setContentView below installs the
        // layout.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_publish_mood);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so replacing the content view binds the views again and calls
        // initPublishViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Extras of the new intent override the ids. Keys absent from it keep their old values.
        loadExtras_(getIntent().getExtras());
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields stay unassigned until setContentView in onCreate triggers this callback.
        // initPublishViews is the first point at which all of them are set.
        contentEdit = ((EditText) hasViews.internalFindViewById(R.id.content));
        tipsText = ((TextView) hasViews.internalFindViewById(R.id.image_tips));
        picView0 = ((ImageView) hasViews.internalFindViewById(R.id.image1));
        picView1 = ((ImageView) hasViews.internalFindViewById(R.id.image2));
        videoAddView = ((ImageView) hasViews.internalFindViewById(R.id.image3));
        captureView = hasViews.internalFindViewById(R.id.imageScreen);
        picView3 = ((ImageView) hasViews.internalFindViewById(R.id.image4));
        picView4 = ((ImageView) hasViews.internalFindViewById(R.id.image5));
        picView5 = ((ImageView) hasViews.internalFindViewById(R.id.image6));
        hintImage = ((ImageView) hasViews.internalFindViewById(R.id.video_course_btn));
        moreTipView = hasViews.internalFindViewById(R.id.row2);
        imageArea = hasViews.internalFindViewById(R.id.imageLayout);
        videoArea = hasViews.internalFindViewById(R.id.video_layout);
        videoPreview = ((ImageView) hasViews.internalFindViewById(R.id.video_image));
        blurBackground = ((ImageView) hasViews.internalFindViewById(R.id.bg));
        initPublishViews();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    public static PublishMoodActivity_.IntentBuilder_ intentFor(Context context) {
        return new PublishMoodActivity_.IntentBuilder_(context);
    }

    public static PublishMoodActivity_.IntentBuilder_ intentForFragment(Fragment fragment) {
        return new PublishMoodActivity_.IntentBuilder_(fragment);
    }

    @Override
    void compressImages() {
        // Returns at once and runs the parent body on a background thread. Nothing on the calling
        // thread waits, so any Throwable is handed to the default uncaught handler instead.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // PublishMoodActivity_.super reaches the parent's body. A plain
                    // compressImages() call here would queue itself again without end.
                    PublishMoodActivity_.super.compressImages();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void handleSelectedVideo(Image image) {
        // The image is captured by the task, so the caller gets control back before the video is
        // handled.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PublishMoodActivity_.super.handleSelectedVideo(image);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void showVideoPreview(Image image) {
        // Runs the parent body on the main thread, so background work such as handleSelectedVideo
        // can call it and still touch views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PublishMoodActivity_.super.showVideoPreview(image);
            }
        }, 0L);
    }

    @Override
    public void addImages(String[] paths) {
        // The task holds the same paths array the caller passed, so later changes to that array
        // can affect what the task reads.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PublishMoodActivity_.super.addImages(paths);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void handleSubmitResponse(Response<PublishOfResponse> response) {
        // The response is handled on the main thread, so background work such as uploadMood can
        // call this with its result.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PublishMoodActivity_.super.handleSubmitResponse(response);
            }
        }, 0L);
    }

    @Override
    void refreshImageViews() {
        // Runs the refresh on the main thread whichever thread calls it, since it works on the
        // bound image views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PublishMoodActivity_.super.refreshImageViews();
            }
        }, 0L);
    }

    @Override
    public void loadMoodHint() {
        // Loading the hint happens off the main thread; the call itself returns nothing about its
        // outcome.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PublishMoodActivity_.super.loadMoodHint();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void captureVideoFrame() {
        // The frame capture runs in the background; errors reach the default uncaught handler
        // rather than the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PublishMoodActivity_.super.captureVideoFrame();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void uploadMood(List<String> paths) {
        // The upload runs in the background, and the caller learns nothing of the result from this
        // call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PublishMoodActivity_.super.uploadMood(paths);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PublishMoodPermissions, which may re-enter the start methods.
        // Clearing the flag afterwards leaves it false even when nothing re-entered, so the next
        // call starts a fresh request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PublishMoodPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        permissionRequesting = false;
    }

    // The first call goes through the permission check, which calls back here to run the real method.
    @Override
    public void startCameraPermission(PermissionRequestCallback callback) {
        // A re-entry resets the flag before running the body, so the following user action starts
        // a new check.
        if (!permissionRequesting) {
            permissionRequesting = true;
            PublishMoodPermissions.requestCameraPermission(this, callback);
        } else {
            permissionRequesting = false;
            super.startCameraPermission(callback);
        }
    }

    @Override
    public void startGetSdcardPermission(PermissionRequestCallback callback) {
        // The storage check uses the same two-step flag as the camera check above.
        if (!permissionRequesting) {
            permissionRequesting = true;
            PublishMoodPermissions.requestStoragePermission(this, callback);
        } else {
            permissionRequesting = false;
            super.startGetSdcardPermission(callback);
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PublishMoodActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        /**
         * Builds intents for this screen. withGroupId and withWelcomeItemId write the keys that
         * loadExtras_ reads.
         */
        public IntentBuilder_(Context context) {
            super(context, PublishMoodActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PublishMoodActivity_.class);
            fragmentSupport_ = fragment;
        }

        public PublishMoodActivity_.IntentBuilder_ withGroupId(long groupId) {
            return super.extra("groupId", groupId);
        }

        public PublishMoodActivity_.IntentBuilder_ withWelcomeItemId(long welcomeItemId) {
            return super.extra("welcomeItemId", welcomeItemId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is preferred so the result returns to it. An Activity context
            // starts for a result, and any other context only starts the activity, dropping
            // requestCode.
            if (fragmentSupport_!= null) {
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
