/*
 * Subclass of AFDetailActivity that sets it up and moves its annotated calls onto the right
 * threads. On creation it injects the error handler, adapter, REST client and afId extra;
 * setContentView then finds the views and calls initViews1. Overrides of the @Background methods
 * run the parent body on BackgroundExecutor, and overrides of the @UiThread methods post it
 * through UiThreadExecutor with no delay. The permission entry points switch on pendingPermission
 * between a request through AFDetailActivityPermissions and a call to the parent. IntentBuilder_
 * builds a launch intent that carries afID.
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
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.AFDetailResult;
import com.prinomex.bean.ImageInfo;
import com.prinomex.bean.Response;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.adapter.AfDetailCommentAdapterFactory;
import com.prinomex.ui.custom.ResizeRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AFDetailActivity_
    extends AFDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Every setContentView overload notifies this notifier, and that is what calls onViewChanged.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans = new HashMap<>();
    /**
     * Set when a permission request goes out; it is cleared by the result callback or by the next
     * call to a permission entry point.
     */
    private boolean pendingPermission;

    /**
     * The notifier is swapped so the listener registered in injectState lands in this activity's
     * notifier, and the fields are injected before super.onCreate runs. Calling setContentView
     * afterwards triggers onViewChanged and then initViews1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_af_question_detail);
    }

    private void injectState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.errorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        this.adapter = AfDetailCommentAdapterFactory.create(this, null);
        readExtras();
        this.userMethod = new UserMethod_(this);
    }

    /**
     * afId is overwritten only when "afID" is present; otherwise it keeps its earlier value, or 0
     * on first creation.
     */
    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("afID")) {
                this.afId = extras_.getLong("afID");
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Reads the extras again so afId follows a replaced intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * Passes the grant results to the permission helper and then clears the pending flag.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AFDetailActivityPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        pendingPermission = false;
    }

    /**
     * Maps layout ids to fields, for example R.id.content to contentEdit and R.id.resize to
     * resizeLayout. It then calls initViews1, so the screen setup runs each time a content view is
     * set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        contentEdit = ((EditText) hasViews.internalFindViewById(R.id.content));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        inputLayout = hasViews.internalFindViewById(R.id.inputLayout);
        bottomLayout = hasViews.internalFindViewById(R.id.bottom);
        resizeLayout = ((ResizeRelativeLayout) hasViews.internalFindViewById(R.id.resize));
        ImageButton submitButton = (ImageButton) hasViews.internalFindViewById(R.id.submit);
        initViews1();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * The first call sets the flag and sends a request through the helper. A call made while the
     * flag is set clears it and goes to the parent, which grants the permission directly.
     */
    @Override
    public void startCameraPermission(PermissionRequestCallback requestCallback) {
        if (!pendingPermission) {
            pendingPermission = true;
            AFDetailActivityPermissions.requestCameraPermission(this, requestCallback);
        } else {
            pendingPermission = false;
            super.startCameraPermission(requestCallback);
        }
    }

    @Override
    public void startGetSdcardPermission(PermissionRequestCallback requestCallback) {
        if (!pendingPermission) {
            pendingPermission = true;
            AFDetailActivityPermissions.requestSdcardPermission(this, requestCallback);
        } else {
            pendingPermission = false;
            super.startGetSdcardPermission(requestCallback);
        }
    }

    /**
     * Runs the parent on the UI thread without delay, so the background loadDetail can call it
     * directly.
     */
    @Override
    void onDetailLoaded(final Response<AFDetailResult> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AFDetailActivity_
                    .super
                    .onDetailLoaded(result);
            }

        }, 0);
    }

    /**
     * Runs the parent on a background thread and passes any Throwable to the default
     * uncaught-exception handler. The compression chain that the parent starts therefore also runs
     * off the UI thread.
     */
    @Override
    public void loadBitmaps(final String[] selectedImages) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AFDetailActivity_.super.loadBitmaps(selectedImages);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void onCommentPosted(final boolean isImage, final String content, final Response<Object> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AFDetailActivity_
                    .super
                    .onCommentPosted(isImage, content, result);
            }

        }, 0);
    }

    @Override
    void onUploadFail(final String localPath, final boolean isSucceed, final String serverPath) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AFDetailActivity_
                    .super
                    .onUploadFail(localPath, isSucceed, serverPath);
            }

        }, 0);
    }

    @Override
    public void loadDetail() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AFDetailActivity_.super.loadDetail();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void postComment(final String content, final boolean isImage) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AFDetailActivity_.super.postComment(content, isImage);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The compression chain reaches this method on a background thread, and this moves the start
     * of the upload back to the UI thread.
     */
    @Override
    public void uploadImages(final ArrayList<ImageInfo> imageInfos) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AFDetailActivity_
                    .super
                    .uploadImages(imageInfos);
            }

        }, 0);
    }

    public static AFDetailActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new AFDetailActivity_.IntentBuilder_(context);
    }

    /**
     * Beans are stored by class, and getBean returns null for any class that was never stored.
     */
    @Override
    public<T >void putBean(Class<T> clazz, T t) {
        beans.put(clazz, t);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans.get(clazz));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AFDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AFDetailActivity_.class);
        }

        /**
         * Stores the id under "afID", the same key that readExtras and onNewIntent read.
         */
        public AFDetailActivity_.IntentBuilder_ afId(long afId) {
            return super.extra("afID", afId);
        }

        /**
         * A support fragment is used first, then a framework fragment, then an Activity context.
         * Any other context falls back to startActivity, which passes no request code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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

    }

}
