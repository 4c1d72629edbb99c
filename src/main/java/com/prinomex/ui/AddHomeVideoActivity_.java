/*
 * Subclass that carries out the annotations of AddHomeVideoActivity. onCreate runs init_, which
 * fetches the XYQManager instance, and then setContentView, whose overrides notify onViewChanged
 * to bind sureView and video and call afterViews. Methods marked @Background are rerouted to
 * BackgroundExecutor and the @UiThread one to UiThreadExecutor, each calling the parent's body.
 * IntentBuilder_ starts the screen from an activity, a fragment or any context.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.XYQManager_;
import com.darsh.multipleimageselect.models.Image;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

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

public final class AddHomeVideoActivity_
    extends AddHomeVideoActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects listeners for view binding; onCreate makes it the current notifier so that the
     * registration in init_ lands here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class; getBean returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    public static AddHomeVideoActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new AddHomeVideoActivity_.IntentBuilder_(context);
    }

    @Override
    public<T > T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Registers this object for view changes and injects xyqManager. Both must happen before
     * setContentView, so that onViewChanged can bind views and afterViews finds the manager.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xyqManager = XYQManager_.getInstance_(this, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in around init_ and super.onCreate and restored
        // afterwards, so only registrations made in that window are tied to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so view binding and afterViews happen at the
        // end of onCreate.
        setContentView(R.layout.activity_add_video_tag);
    }

    /**
     * Each setContentView overload notifies the listeners, so views are bound whichever overload
     * is used.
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
     * Looks up the ids sure and video in the new content before calling afterViews, which needs
     * both.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        sureView = hasViews.internalFindViewById(R.id.sure);
        video = ((StandardGSYVideoPlayer) hasViews.internalFindViewById(R.id.video));
        afterViews();
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Runs the parent's compressAndUpload in a background task; any Throwable is passed to the
     * default uncaught-exception handler instead of being swallowed.
     */
    @Override
    public void compressAndUpload() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L , "") {


            @Override
            public void execute() {
                try {
                    AddHomeVideoActivity_.super.compressAndUpload();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Posts the parent's checkSizeAndUpload to the UI thread with no delay, so it can touch views
     * even when called from the background task.
     */
    @Override
    protected void checkSizeAndUpload(final Image image) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddHomeVideoActivity_.super.checkSizeAndUpload(image);
            }

        }
        , 0L);
    }

    /**
     * Runs the parent's prepareUploadInfo in a background task with the same Throwable forwarding
     * as compressAndUpload.
     */
    @Override
    void prepareUploadInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L , "") {


            @Override
            public void execute() {
                try {
                    AddHomeVideoActivity_.super.prepareUploadInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddHomeVideoActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddHomeVideoActivity_.class);
        }

        /**
         * Chooses who launches: a support fragment first, then a framework fragment with the last
         * options, then an activity context. Any other context uses a plain startActivity, which
         * delivers no result.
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
