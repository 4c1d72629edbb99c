/*
 * Wires the annotated activity at runtime. onCreate injects xxzManager and the groupDetail extra
 * before the base onCreate; setContentView then binds the views and calls afterViews. The class
 * also moves uploadIcon onto a background executor and uploadImageTask onto the UI thread. It
 * routes the two permission entry points through ModifyGroupInfoPermissions using a pending flag,
 * and provides an intent builder that writes the groupDetail extra.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.GroupDetail;
import com.prinomex.bean.ImageInfo;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.manager.XXZManager_;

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

public final class ModifyGroupInfoActivity_
        extends ModifyGroupInfoActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{
    /**
     * Collects the listeners registered while it is the current notifier, then notifies them after
     * each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store for BeanHolder, keyed by class; a later put for the same class replaces the
     * earlier value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * Shared by both the storage and camera permission methods. It is set when a request is handed
     * off, and cleared on the next call or when the system returns results.
     */
    private boolean permissionPending;

    public static ModifyGroupInfoActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new ModifyGroupInfoActivity_.IntentBuilder_(context);
    }

    /**
     * xxzManager and groupDetail are set here, before super.onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xxzManager = XXZManager_.getInstance_(this, null);
        injectExtras_();
    }

    /**
     * A missing bundle or key leaves groupDetail unchanged, which on first creation means null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("groupDetail")) {
                this.groupDetail = ((GroupDetail) extras_.getSerializable("groupDetail"));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current during init_ so that listener registration lands
        // in it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers onViewChanged and so afterViews. This must follow init_,
        // because afterViews reads groupDetail.
        setContentView(R.layout.activity_modify_g_info);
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
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras into groupDetail, but afterViews does not rerun, so the fields and
        // groupRequest keep their current values.
        super.setIntent(newIntent);
        injectExtras_();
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

    /**
     * Binds every view field before calling afterViews, so afterViews and the methods it calls can
     * use the views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        groupFaceView = ((ImageView) hasViews.internalFindViewById(R.id.groupFace));
        nameEdit = ((EditText) hasViews.internalFindViewById(R.id.name));
        descriptionEdit = ((EditText) hasViews.internalFindViewById(R.id.description));
        notToXyqView = ((ImageView) hasViews.internalFindViewById(R.id.notToXYQ));
        positionText = ((TextView) hasViews.internalFindViewById(R.id.position));
        addressText = ((TextView) hasViews.internalFindViewById(R.id.address));
        TextView person = (TextView) hasViews.internalFindViewById(R.id.person);
        afterViews();
    }

    @Override
    public void uploadIcon() {
        // Any throwable from the base upload goes to the default uncaught exception handler rather
        // than being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ModifyGroupInfoActivity_.super.uploadIcon();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void startGetSdcardPermission(PermissionRequestCallback callback) {
        // The first call with no request pending sets the flag and hands off to
        // ModifyGroupInfoPermissions. A call while the flag is set clears it and runs the base
        // method, which grants the callback.
        if (!permissionPending) {
            permissionPending = true;
            ModifyGroupInfoPermissions.requestStoragePermission(this, callback);
        } else {
            permissionPending = false;
            super.startGetSdcardPermission(callback);
        }
    }

    @Override
    public void uploadImageTask(final ImageInfo imageInfo) {
        // Lets the background uploadIcon hand its ImageInfo back to the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ModifyGroupInfoActivity_.super.uploadImageTask(imageInfo);
            }
        }, 0L);
    }

    @Override
    public void startCameraPermission(PermissionRequestCallback callback) {
        // Uses the same flag as the storage request, so a camera call made while a storage request
        // is pending takes the direct branch.
        if (!permissionPending) {
            permissionPending = true;
            ModifyGroupInfoPermissions.requestCameraPermission(this, callback);
        } else {
            permissionPending = false;
            super.startCameraPermission(callback);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base handler and ModifyGroupInfoPermissions see the result first; the flag is then
        // cleared so the next request starts afresh.
        ModifyGroupInfoPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        permissionPending = false;
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ModifyGroupInfoActivity_.IntentBuilder_>
    {
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ModifyGroupInfoActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        /**
         * Uses the same "groupDetail" key that injectExtras_ reads.
         */
        public ModifyGroupInfoActivity_.IntentBuilder_ groupDetail(GroupDetail groupDetail) {
            return super.extra("groupDetail", groupDetail);
        }

    }

}
