/*
 * Extends MyQuestionDetailActivity with the runtime wiring it needs. onCreate installs a private
 * view-change notifier around the parent's onCreate, injects the REST error handler and
 * UserMethod_, and reads the orderId and isFromSquare extras. Inflating the layout then makes
 * onViewChanged bind every view field and call initViews65. Overridden parent methods are split by
 * thread: compression, loading, audio translation and follow-up questions run on
 * BackgroundExecutor, while callbacks that touch views are queued on the main thread through
 * UiThreadExecutor. Camera and storage permission requests share one pending flag that decides
 * whether a call asks for permission or goes straight to the parent.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.bean.ElementLeftAudio;
import com.prinomex.bean.ElementRightImage;
import com.prinomex.bean.ImageInfo;
import com.prinomex.bean.ProblemDetails;
import com.prinomex.bean.QuestionElement;
import com.prinomex.bean.Response;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.custom.ResizeRelativeLayout;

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

public final class MyQuestionDetailActivity_
    extends MyQuestionDetailActivity
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * Collects the listener registered in init_; each setContentView overload fires it, so
     * onViewChanged runs only once a layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean/putBean for this activity alone; a class that was never put yields null.
     */
    private final Map<Class<?> , Object> beanMap_ = new HashMap<Class<?> , Object>();
    /**
     * Shared by the camera and storage requests. It is true from the first request until either
     * the permission result arrives or a second start call consumes it.
     */
    private boolean permissionPending = false;

    /**
     * Entry point for launching this screen, e.g. intent(ctx).setOrderId("42").start() delivers
     * orderId "42" to readIntentExtras.
     */
    public static MyQuestionDetailActivity_.IntentBuilder_ intent(Context context) {
        return new MyQuestionDetailActivity_.IntentBuilder_(context);
    }

    /**
     * Registering first matters: onCreate has already swapped in onViewChangedNotifier_, so this
     * activity is registered on its own notifier rather than on whichever notifier was current
     * before.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        readIntentExtras();
        userMethod = new UserMethod_(this);
    }

    /**
     * A missing key leaves its field unchanged, and a null extras bundle skips both. For example,
     * an Intent carrying only orderId keeps isPreview at its default false.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("orderId")) {
                orderId = extras_.getString("orderId");
            }
            if (extras_.containsKey("isFromSquare")) {
                // The key "isFromSquare" is stored into isPreview; IntentBuilder_.setFromSquare
                // writes this same key.
                isPreview = extras_.getBoolean("isFromSquare");
            }
        }
    }

    @Override
    public void compressAndUploadImages(final ArrayList<ImageInfo> imageInfos, final List<ElementRightImage> compressedImages) {
        // The parent work runs on a background worker with zero delay, so the caller returns at
        // once and the result must come back through the main-thread methods below.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MyQuestionDetailActivity_.super.compressAndUploadImages(imageInfos, compressedImages);
                } catch (Throwable exception) {
                    // The throwable would otherwise end silently with the worker task, so it is
                    // handed to the process-wide default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast. The stored object is assumed to match the class used as its key.
        return((T) beanMap_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beanMap_.put(beanClass, bean);
    }

    @Override
    void prepareImageElements() {
        // Queues the parent call on the main thread, because it works on views and may be reached
        // from a background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyQuestionDetailActivity_.super.prepareImageElements();
            }
        }
        , 0);
    }

    @Override
    void onProblemDetailsLoaded(final Response<ProblemDetails> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyQuestionDetailActivity_.super.onProblemDetailsLoaded(result);
            }
        }
        , 0);
    }

    @Override
    public void compressPickedImages(final String[] imagePaths) {
        // Image compression is file work, so the parent runs off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MyQuestionDetailActivity_.super.compressPickedImages(imagePaths);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    void onAskMoreResult(final boolean isSuccess, final String remarks, final Response<Object> response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyQuestionDetailActivity_.super.onAskMoreResult(isSuccess, remarks, response);
            }
        }
        , 0);
    }

    @Override
    void refreshAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyQuestionDetailActivity_.super.refreshAdapter();
            }
        }
        , 0);
    }

    @Override
    void postRefreshStatusEvent() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyQuestionDetailActivity_.super.postRefreshStatusEvent();
            }
        }
        , 0);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return(T) findViewById(id);
    }

    @Override
    void updateImageElementStatus(final String elementId, final boolean isUploaded, final String errorMessage) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyQuestionDetailActivity_.super.updateImageElementStatus(elementId, isUploaded, errorMessage);
            }
        }
        , 0);
    }

    @Override
    public void loadQuestionDetail() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MyQuestionDetailActivity_.super.loadQuestionDetail();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(com.prinomex.R.layout.activity_my_question_detail);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MyQuestionDetailPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        // The flag is cleared only after dispatch. While that dispatch runs the flag is still
        // true, so a start…Permission call made from it goes to the parent method rather than
        // requesting again.
        permissionPending = false;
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
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    void translateAudio(final ElementLeftAudio audio) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MyQuestionDetailActivity_.super.translateAudio(audio);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        inputEdit = (EditText) hasViews.internalFindViewById(com.prinomex.R.id.content);
        doctorInfoLayout = hasViews.internalFindViewById(com.prinomex.R.id.doctor_info);
        doctorImage = (ImageView) hasViews.internalFindViewById(com.prinomex.R.id.doctor_face);
        doctorNameText = (TextView) hasViews.internalFindViewById(com.prinomex.R.id.name);
        hospitalText = (TextView) hasViews.internalFindViewById(com.prinomex.R.id.hospital);
        clinicText = (TextView) hasViews.internalFindViewById(com.prinomex.R.id.clinic);
        doctorTitleText = (TextView) hasViews.internalFindViewById(com.prinomex.R.id.title);
        recyclerView = (RecyclerView) hasViews.internalFindViewById(com.prinomex.R.id.listview);
        assessLayout = hasViews.internalFindViewById(com.prinomex.R.id.inputLayout);
        noDoctorLayout = hasViews.internalFindViewById(com.prinomex.R.id.wait);
        bottomLayout = hasViews.internalFindViewById(com.prinomex.R.id.bottom);
        resizeLayout = (ResizeRelativeLayout) hasViews.internalFindViewById(com.prinomex.R.id.resize);
        View submitView = hasViews.internalFindViewById(com.prinomex.R.id.submit);
        final ImageButton submitBtn = (ImageButton) submitView;
        tipsLayout = (FrameLayout) hasViews.internalFindViewById(com.prinomex.R.id.top_bar);
        initViews65();
    }

    @Override
    public void startCameraPermission(PermissionRequestCallback callback) {
        if (permissionPending) {
            permissionPending = false;
            super.startCameraPermission(callback);
        } else {
            permissionPending = true;
            MyQuestionDetailPermissions.requestCameraPermission(this, callback);
        }
    }

    @Override
    void askMoreQuestion(final QuestionElement question) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MyQuestionDetailActivity_.super.askMoreQuestion(question);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    public void startGetSdcardPermission(PermissionRequestCallback callback) {
        if (permissionPending) {
            permissionPending = false;
            super.startGetSdcardPermission(callback);
        } else {
            permissionPending = true;
            MyQuestionDetailPermissions.requestStoragePermission(this, callback);
        }
    }

    @Override
    public void uploadImages(final ArrayList<ImageInfo> compressedImages) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyQuestionDetailActivity_.super.uploadImages(compressedImages);
            }
        }
        , 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyQuestionDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyQuestionDetailActivity_.class);
        }

        /**
         * Targets are tried in order: support fragment, then platform fragment, then an Activity
         * context. A plain Context starts the activity without a request code, so no result is
         * delivered.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public MyQuestionDetailActivity_.IntentBuilder_ setFromSquare(boolean fromSquare) {
            // Writes the key that readIntentExtras stores into isPreview.
            return super.extra("isFromSquare", fromSquare);
        }

        public MyQuestionDetailActivity_.IntentBuilder_ setOrderId(String orderId) {
            return super.extra("orderId", orderId);
        }

    }

}
