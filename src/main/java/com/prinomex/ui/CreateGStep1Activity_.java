/*
 * Subclass of CreateGStep1Activity that wires what the annotations ask for: the XXZManager bean,
 * the category extra, the view fields and the runtime permission requests. Its onCreate installs
 * its own view notifier, so the setContentView call inside the base onCreate triggers
 * onViewChanged. That fills the view fields before the base code uses them. Permission methods
 * alternate on the permissionPending flag, sending a first call to CreateGStep1ActivityPermissions
 * and the next one to the base method. IntentBuilder_ builds the intent that opens this screen,
 * with an optional category.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.manager.XXZManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class CreateGStep1Activity_ extends CreateGStep1Activity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; it is installed only for the duration of onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * True from the moment a permission request is sent until its result arrives or a permission
     * method is called again.
     */
    private boolean permissionPending;

    public static IntentBuilder_ createIntentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier first makes the listener registered in init_ attach to it; the
        // previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so that manager and category are set before any base
        // code reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        manager = XXZManager_.getInstance_(this, null);
        loadExtras();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission helper handles the result first; the flag is cleared afterwards, whatever
        // the outcome.
        CreateGStep1ActivityPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        permissionPending = false;
    }

    /**
     * Each setContentView overload reports the new content so that onViewChanged can look up the
     * views.
     */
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

    /**
     * A new intent reloads the category extra; if the key is absent, the old value stays.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Assigns the parent's view fields from the current content; findViewById gives null for ids
     * that are not in the layout.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        RelativeLayout faceLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.faceLayout));
        faceView = ((ImageView) hasViews.internalFindViewById(R.id.groupFace));
        faceLine = hasViews.internalFindViewById(R.id.faceLine);
        TextView nameLabel = ((TextView) hasViews.internalFindViewById(R.id.nameLabel));
        LinearLayout nameLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.nameLayout));
        nameInput = ((EditText) hasViews.internalFindViewById(R.id.name));
        TextView nameTips = ((TextView) hasViews.internalFindViewById(R.id.nameTips));
        nameLine = hasViews.internalFindViewById(R.id.nameLine);
        TextView groupDis = ((TextView) hasViews.internalFindViewById(R.id.groupDis));
        groupDesLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.groupDesLayout));
        descriptionInput = ((EditText) hasViews.internalFindViewById(R.id.description));
        ImageButton nextButton = ((ImageButton) hasViews.internalFindViewById(R.id.next));
    }

    /**
     * Beans are kept per activity in beanMap_, keyed by class; asking for a class that was never
     * put returns null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        return ((T) beanMap_.get(clazz));
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beanMap_.put(clazz, bean);
    }

    /**
     * The first call sets the flag and sends the request through the helper. A call made while the
     * flag is set clears it and runs the base method, which reports the grant through the
     * callback, so two calls in a row go request, then grant.
     */
    @Override
    public void startCameraPermission(PermissionRequestCallback callback) {
        if (!permissionPending) {
            permissionPending = true;
            CreateGStep1ActivityPermissions.requestCameraPermission(this, callback);
        } else {
            permissionPending = false;
            CreateGStep1Activity_.super.startCameraPermission(callback);
        }
    }

    /**
     * Same alternation as startCameraPermission and the same flag, so a pending camera request
     * changes how this call is handled.
     */
    @Override
    public void startGetSdcardPermission(PermissionRequestCallback callback) {
        if (!permissionPending) {
            permissionPending = true;
            CreateGStep1ActivityPermissions.requestSdcardPermission(this, callback);
        } else {
            permissionPending = false;
            CreateGStep1Activity_.super.startGetSdcardPermission(callback);
        }
    }

    /**
     * Reads category from the current intent; when the extras or the key are missing the field is
     * left as it is, which on first load is 0.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("category")) {
                category = extras_.getInt("category");
            }
        }
    }

    private final Map<Class<?>, Object> beanMap_ = new HashMap<Class<?> ,Object>();

    /**
     * Fluent builder for the intent that starts CreateGStep1Activity_; category(int) adds the
     * "category" extra that loadExtras reads.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, CreateGStep1Activity_.class);
        }

        public CreateGStep1Activity_.IntentBuilder_ category(int category) {
            return super.extra("category", category);
        }

        /**
         * Starts with a result through the support fragment if one is set, otherwise the platform
         * fragment, otherwise the context when it is an Activity; any other context starts the
         * screen without a result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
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
