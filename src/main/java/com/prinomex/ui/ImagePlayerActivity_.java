/*
 * Shows an image page by extending ImagePlayerActivity with AndroidAnnotations wiring. onCreate
 * installs this instance's notifier, registers itself and copies the "imageUrl" extra into
 * imageUrl, then runs the parent onCreate. It sets the layout last, so the view-changed callback
 * binds browser and calls initViews once the parent is set up. IntentBuilder_ packs the extras
 * that readIntentExtras later reads back. The storage permission call makes two passes through
 * startGetSdcardPermission, with sdcardPermissionPending deciding which pass runs.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.ui.custom.ProgressTXWebView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImagePlayerActivity_ extends ImagePlayerActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier. onCreate makes it the current one, so the registration in
     * initViewChangeListener lands here, and each setContentView override fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Beans keyed by class: putBean with a class already present replaces the old bean, and
     * getBean returns null for a class never put. The cast is unchecked, so a wrong type only
     * fails where the caller uses the result.
     */
    private final Map<Class<?>, Object> BeanHolder_beans_ = new HashMap<Class<?> , Object>();
    /**
     * False means the next startGetSdcardPermission call asks for the permission; true means it
     * runs the parent method.
     */
    private boolean sdcardPermissionPending;

    @Override
    public 
     <T>
     T getBean(Class<T> beanClass) {
        return ((T) BeanHolder_beans_.get(beanClass));
    }

    @Override
    public 
     <T >
     void putBean(Class<T> beanClass, T bean) {
        BeanHolder_beans_.put(beanClass, bean);
    }

    @Override
    public 
     <T extends View>
     T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Must run while onViewChangedNotifier_ is the current notifier, or this listener would be
     * registered on some other notifier and onViewChanged would never fire.
     */
    private void initViewChangeListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    /**
     * Keys that are absent leave the fields unchanged. setIntent also calls this, so a new intent
     * that carries "imageUrl" overwrites the earlier value.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("titleName")) {
                extras_.getString("titleName");
            }
            if (extras_.containsKey("imageUrl")) {
                imageUrl = extras_.getString("imageUrl");
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ImagePlayerActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(android.content.Context context) {
            super(context,ImagePlayerActivity_.class);
        }

        public ImagePlayerActivity_.IntentBuilder_ setImageUrl(String imageUrl) {
            return super.extra("imageUrl", imageUrl);
        }

        public ImagePlayerActivity_.IntentBuilder_ setTitleName(String titleName) {
            return super.extra("titleName", titleName);
        }

        /**
         * Launches from the first one available: support fragment, then platform fragment, then an
         * Activity context. Any other context starts the activity without a request code, so no
         * result comes back.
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

    public static ImagePlayerActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new ImagePlayerActivity_.IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after the parent onCreate, so only this activity's
        // setup talks to its own notifier. The layout is set afterwards, so views are bound only
        // once the parent's onCreate has finished.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initViewChangeListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_image_player);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Calls onViewChanged on registered listeners. Every call to any setContentView overload
        // therefore looks up browser again and reruns initViews.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast fails if R.id.browser in the layout is not a ProgressTXWebView, and browser is
        // null if the id is missing.
        browser = ((ProgressTXWebView) hasViews.internalFindViewById(R.id.browser));
        initViews();
    }

    @Override
    public void startGetSdcardPermission(final PermissionRequestCallback callback) {
        // First call goes through the permission check; the call back from it runs the real method
        if (!sdcardPermissionPending) {
            sdcardPermissionPending = true;
            ImagePlayerActivityPermissions.requestSdcardPermission(this, callback);
        } else {
            sdcardPermissionPending = false;
            super.startGetSdcardPermission(callback);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ImagePlayerActivityPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        // Clears the flag after any permission result, so the next request starts again from the
        // permission check.
        sdcardPermissionPending = false;
    }

}
