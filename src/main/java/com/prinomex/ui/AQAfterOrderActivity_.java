/*
 * Wires up the annotations of AQAfterOrderActivity. It reads the orderId extra and binds the
 * views, then runs initViews5 once the layout is set. compressImages is moved onto a background
 * executor and refreshImageGrid onto the UI thread. The two permission entry points go through
 * AQAfterOrderActivityPermissions, guarded by one flag. IntentBuilder_ builds intents that start
 * this class.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.ccxinterface.PermissionRequestCallback;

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

public final class AQAfterOrderActivity_
    extends AQAfterOrderActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as a listener, registered during onCreate and notified by every
     * setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    // 为 true 时表示本次调用来自权限检查之后的回调
    private boolean permissionRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that the registration made in injectFromBundle lands in
        // this activity's notifier, and the previous one is put back after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, which finds the views and then runs
        // initViews5.
        setContentView(R.layout.activity_ask_question);
    }

    private void injectFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    /**
     * orderId is overwritten only when the extras contain the key; otherwise it keeps its current
     * value, 0 on a fresh instance.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();

        if (extras_ != null) {
            if (extras_.containsKey("orderId")) {
                orderId = extras_.getLong("orderId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by its layout id; if the layout lacks an id, the field is null
        // and the first use in initViews5 or refreshImageGrid throws.
        contentInput = hasViews.internalFindViewById(R.id.content);
        imageTipsText = hasViews.internalFindViewById(R.id.image_tips);
        imageSlot1 = hasViews.internalFindViewById(R.id.image1);
        imageSlot2 = hasViews.internalFindViewById(R.id.image2);
        imageSlot3 = hasViews.internalFindViewById(R.id.image3);
        imageSlot4 = hasViews.internalFindViewById(R.id.image4);
        imageSlot5 = hasViews.internalFindViewById(R.id.image5);
        imageSlot6 = hasViews.internalFindViewById(R.id.image6);
        imageRow2 = hasViews.internalFindViewById(R.id.row2);
        ImageButton next = hasViews.internalFindViewById(R.id.next);
        initViews5();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AQAfterOrderActivity_.IntentBuilder_ intent(Context context) {
        return new AQAfterOrderActivity_.IntentBuilder_(context);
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
    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission helper sees the result first; the flag is reset afterwards so the next
        // request starts from the first pass again.
        AQAfterOrderActivityPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        permissionRequested = false;
    }

    @Override
    public void startCameraPermission(PermissionRequestCallback callback) {
        if (!permissionRequested) {
            permissionRequested = true;
            AQAfterOrderActivityPermissions.requestCameraPermission(this, callback);
        } else {
            permissionRequested = false;
            super.startCameraPermission(callback);
        }
    }

    @Override
    public void startGetSdcardPermission(PermissionRequestCallback callback) {
        if (!permissionRequested) {
            permissionRequested = true;
            AQAfterOrderActivityPermissions.requestSdcardPermission(this, callback);
        } else {
            permissionRequested = false;
            super.startGetSdcardPermission(callback);
        }
    }

    @Override
    public void compressImages(final String[] imagePaths) {
        // Any Throwable from the base method is handed to the default uncaught-exception handler
        // instead of staying inside the executor task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AQAfterOrderActivity_.super.compressImages(imagePaths);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void refreshImageGrid() {
        // The base refresh is posted to the UI thread with no delay, which lets compressImages
        // call it from its background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AQAfterOrderActivity_.super.refreshImageGrid();
            }

        }, 0);
    }

    /**
     * Builds an intent aimed at this class; orderId puts the extra under the same key that
     * readExtras looks for.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AQAfterOrderActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AQAfterOrderActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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

        public AQAfterOrderActivity_.IntentBuilder_ orderId(long orderId) {
            return super.extra("orderId", orderId);
        }

    }

}
