/*
 * Subclass of InputPropInfoActivity that fills in the base class's fields and runs its view setup.
 * onCreate reads the "prop" and "buyPropRequest" extras and gets the wallet manager, then runs the
 * base onCreate and sets the layout. Setting the layout makes onViewChanged bind four views and
 * call afterViews, so afterViews runs only after the base onCreate has finished. Camera and
 * storage permission calls use one shared flag: the first call goes through
 * InputPropInfoPermissions and the next one goes to the superclass. processImages and loadImages
 * run the base methods on BackgroundExecutor, and IntentBuilder_ builds launch intents carrying
 * the two extras.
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

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.BuyPropRequest;
import com.prinomex.bean.Prop;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.manager.WalletManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InputPropInfoActivity_ extends InputPropInfoActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered while onCreate runs; each setContentView overload fires it
     * so the view fields get bound.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean; getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * True while a request sent through InputPropInfoPermissions is pending; both permission
     * methods read and flip it, and onRequestPermissionsResult clears it.
     */
    private boolean cameraPermissionRequest = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the current one, so the listener registered on the
        // next line goes into it; the previous notifier is kept so it can be put back after the
        // base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras and walletManager are set before super.onCreate, so the base onCreate can already
        // use prop, buyPropRequest and walletManager.
        injectExtras_();
        walletManager = WalletManager_.getInstance_(this, null);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back, so later registrations elsewhere do not land in this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView, which notifies onViewChanged, binds the
        // views and runs afterViews.
        setContentView(R.layout.activity_input_prop_text);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the request code and grant results to InputPropInfoPermissions after the platform
        // handling.
        InputPropInfoPermissions.onRequestPermissionsResult(InputPropInfoActivity_.this, requestCode, grantResults);
        // Clearing the flag here means the next permission call goes through the dispatcher again
        // rather than straight to the superclass.
        cameraPermissionRequest = false;
    }

    // The first call goes through the permission dispatcher; the call made back from it reaches the superclass.
    @Override
    public void startCameraPermission(PermissionRequestCallback cameraPermissionGranted) {
        if (!cameraPermissionRequest) {
            cameraPermissionRequest = true;
            InputPropInfoPermissions.requestCameraPermission(this, cameraPermissionGranted);
        } else {
            cameraPermissionRequest = false;
            super.startCameraPermission(cameraPermissionGranted);
        }
    }

    @Override
    public void startGetSdcardPermission(PermissionRequestCallback storagePermissionGranted) {
        // Uses the same flag as startCameraPermission. A first call (false) sets it to true and
        // asks the dispatcher. A second call (true) resets it and runs the superclass method.
        if (!cameraPermissionRequest) {
            cameraPermissionRequest = true;
            InputPropInfoPermissions.requestStoragePermission(this, storagePermissionGranted);
        } else {
            cameraPermissionRequest = false;
            super.startGetSdcardPermission(storagePermissionGranted);
        }
    }

    /**
     * Does nothing when the intent has no extras, and a missing key leaves its field unchanged;
     * the keys match the ones IntentBuilder_ writes.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("prop")) {
                this.prop = ((Prop) extras_.getSerializable("prop"));
            }
            if (extras_.containsKey("buyPropRequest")) {
                this.buyPropRequest = ((BuyPropRequest) extras_.getParcelable("buyPropRequest"));
            }
        }
    }

    /**
     * Re-reads the extras so prop and buyPropRequest follow the new intent; keys absent from it
     * keep their earlier values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these may be null if the layout lacks the id; afterViews is called only after all
        // four are assigned.
        descInput = ((EditText) hasViews.internalFindViewById(R.id.content));
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.image1));
        removeButton = hasViews.internalFindViewById(R.id.remove);
        imageContainer = hasViews.internalFindViewById(R.id.image1_layout);
        afterViews();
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

    /**
     * Unchecked cast: a wrong view type shows up as a ClassCastException at the caller's
     * assignment, not here.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    public static InputPropInfoActivity_.IntentBuilder_ intent(Context context) {
        return new InputPropInfoActivity_.IntentBuilder_(context);
    }


    public static class IntentBuilder_
        extends ActivityIntentBuilder<InputPropInfoActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InputPropInfoActivity_.class);
        }

        public InputPropInfoActivity_.IntentBuilder_ withBuyPropRequest(BuyPropRequest buyPropRequest) {
            // The key must stay equal to the one injectExtras_ reads, or the field stays unset in
            // the started activity.
            return super.extra("buyPropRequest", buyPropRequest);
        }

        public InputPropInfoActivity_.IntentBuilder_ withProp(Prop prop) {
            return super.extra("prop", prop);
        }

        /**
         * Starts from the support fragment if set, else the platform fragment, else the Activity
         * context. A plain Context falls back to startActivity, which drops the request code, so
         * no result comes back.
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

    /**
     * Runs the base processImages on a BackgroundExecutor thread; any Throwable goes to the
     * default uncaught-exception handler.
     */
    @Override
    void processImages() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    InputPropInfoActivity_.super.processImages();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public void loadImages(final String [] filePaths) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    InputPropInfoActivity_.super.loadImages(filePaths);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

}
