/*
 * Runtime wiring for SubmitGoodsCommentActivity: onCreate swaps in this instance's view notifier,
 * runs init_ to build the error handler and REST client and read the orderId and goodsId extras,
 * then calls the superclass onCreate and sets the layout. Every setContentView fires
 * onViewChanged, which binds the views, hooks the next button to startSubmit and finally calls
 * afterViews. The other overrides move the superclass bodies onto a background executor or the
 * main thread. The two permission methods share one flag, so a call first requests the permission
 * and a later call runs the real superclass body.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.RemainPoints;
import com.prinomex.bean.Response;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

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

public final class SubmitGoodsCommentActivity_
    extends SubmitGoodsCommentActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    // Alternates between the permission-checked call and the real call to the superclass
    private boolean permissionRequesting;
    /**
     * Listener registry for this instance; init_ registers into it only because onCreate has made
     * it the current notifier beforehand.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store keyed by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Runs before super.onCreate, so restErrorHandler, the extras and userService are already set
     * when the superclass onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        readIntentExtras();
        userService = new UserMethod_(this);
    }

    /**
     * A missing extras bundle or a missing key leaves the field at its previous value (0 on first
     * creation), since each key is copied only when present.
     */
    private void readIntentExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey("orderId")) {
            orderId = ((long) extras_.getLong("orderId"));
        }
        if (extras_.containsKey("goodsId")) {
            goodsId = ((long) extras_.getLong("goodsId"));
        }
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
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
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap routes registerOnViewChangedListener in init_ to onViewChangedNotifier_; the
        // previous notifier is restored afterwards so other components are not registered here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers onViewChanged, so views are bound and afterViews runs only
        // after init_ and the superclass onCreate have finished.
        setContentView(R.layout.activity_submit_goods_comment);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permissions helper is handed the grant results and the callback flow continues
        // there; the flag is then cleared so the next permission call starts again with a request.
        SubmitGoodsCommentPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        permissionRequesting = false;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Notifies after the superclass has installed the view, so internalFindViewById sees the
        // new hierarchy; the other two overloads follow the same order.
        onViewChangedNotifier_.notifyViewChanged(this);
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
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so orderId and goodsId follow the new intent; keys absent from it
        // keep their old values.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks that id; only the next button is checked
        // before use.
        goodSatisfactionView = ((TextView) hasViews.internalFindViewById(R.id.good_text));
        TextView notTooBadText = ((TextView) hasViews.internalFindViewById(R.id.not_too_bad_text));
        TextView badText = ((TextView) hasViews.internalFindViewById(R.id.bad_text));
        commentEdit = ((EditText) hasViews.internalFindViewById(R.id.content));
        tipsText = ((TextView) hasViews.internalFindViewById(R.id.image_tips));
        imageSlot1 = ((ImageView) hasViews.internalFindViewById(R.id.image1));
        imageSlot2 = ((ImageView) hasViews.internalFindViewById(R.id.image2));
        imageSlot3 = ((ImageView) hasViews.internalFindViewById(R.id.image3));
        imageSlot4 = ((ImageView) hasViews.internalFindViewById(R.id.image4));
        imageSlot5 = ((ImageView) hasViews.internalFindViewById(R.id.image5));
        imageSlot6 = ((ImageView) hasViews.internalFindViewById(R.id.image6));
        imageHintView = hasViews.internalFindViewById(R.id.row2);
        ImageButton nextButton = ((ImageButton) hasViews.internalFindViewById(R.id.next));
        if (nextButton != null) {
            nextButton.setOnClickListener(v -> SubmitGoodsCommentActivity_.this.startSubmit());
        }
        // Called last, so afterViews can rely on every field above being assigned.
        this.afterViews();
    }

    @Override
    void showRemainPoints(final Response<RemainPoints> response) {
        // Posts the superclass body to the main thread with no delay, so background callers can
        // hand over the response without touching views themselves.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SubmitGoodsCommentActivity_.super.showRemainPoints(response);
            }

        }
        , 0);
    }

    @Override
    public void addImages(final String[] imagePaths) {
        // Runs the superclass body on a background thread and returns at once; any Throwable goes
        // to the default uncaught exception handler instead of back to the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SubmitGoodsCommentActivity_.super.addImages(imagePaths);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void compressImages() {
        // Same background pattern: the call returns immediately and failures reach the default
        // uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SubmitGoodsCommentActivity_.super.compressImages();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void postComment(final List<String> imagePaths) {
        // Upload and posting run in the background; the result comes back through onSubmitResult,
        // which moves to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SubmitGoodsCommentActivity_.super.postComment(imagePaths);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onSubmitResult(final Response<Object> response) {
        // Main-thread hop for the submit result, so the superclass can update the UI safely from
        // any caller thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SubmitGoodsCommentActivity_.super.onSubmitResult(response);
            }

        }
        , 0);
    }

    @Override
    void refreshImageViews() {
        // Image views are refreshed on the main thread, which lets the background image methods
        // request a refresh.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SubmitGoodsCommentActivity_.super.refreshImageViews();
            }

        }
        , 0);
    }

    @Override
    void fetchRemainPoints() {
        // Fetches points in the background; showRemainPoints then moves the result to the main
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SubmitGoodsCommentActivity_.super.fetchRemainPoints();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Example: with the flag false, the first call sets it to true and asks the helper to request
     * the camera permission; the next call sees true, clears it and runs the superclass body.
     */
    @Override
    public void startCameraPermission(PermissionRequestCallback permissionRequestCallback) {
        if (!permissionRequesting) {
            permissionRequesting = true;
            SubmitGoodsCommentPermissions.requestCameraPermission(this,permissionRequestCallback);
        } else {
            permissionRequesting = false;
            super.startCameraPermission(permissionRequestCallback);
        }
    }

    @Override
    public void startGetSdcardPermission(PermissionRequestCallback permissionRequestCallback) {
        // Shares the flag with startCameraPermission, so it alternates with camera calls as well
        // as with its own.
        if (!permissionRequesting) {
            permissionRequesting = true;
            SubmitGoodsCommentPermissions.requestStoragePermission(this,permissionRequestCallback);
        } else {
            permissionRequesting = false;
            super.startGetSdcardPermission(permissionRequestCallback);
        }
    }

    /**
     * Builds the launch intent; the extra keys match those read back by readIntentExtras.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SubmitGoodsCommentActivity_.class);
        }

        public IntentBuilder_ goodsId(long goodsId) {
            return super.extra("goodsId", goodsId);
        }

        public IntentBuilder_ orderId(long orderId) {
            return super.extra("orderId", orderId);
        }

        /**
         * Picks the starter in order: support fragment (without lastOptions), platform fragment,
         * then an Activity context; any other context uses plain startActivity, so no result comes
         * back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            androidx.fragment.app.Fragment supportFragment = fragmentSupport_;
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                Fragment fragment = fragment_;
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    Context context = this.context;
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(this.context);
        }

    }

}
