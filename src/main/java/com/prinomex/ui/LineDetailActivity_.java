/*
 * Subclass that fills LineDetailActivity's annotated fields from the intent extras and the layout.
 * onCreate reads the extras while its own notifier is installed, lets the superclass create, then
 * sets the activity_routeplan layout. Each setContentView call fires onViewChanged, which looks up
 * the title, zoom-control and map views and then runs initViews54. IntentBuilder_ builds the
 * intent that opens this screen with the keyword and nodeIndex extras.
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

import com.baidu.mapapi.map.MapView;
import com.prinomex.R;
import com.prinomex.ui.custom.NewJustifyTextView;
import com.prinomex.widget.ZoomControlsView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LineDetailActivity_
    extends LineDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{


    /**
     * Notifies this activity, registered in init_, whenever a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class. getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> classMap_ = new HashMap<Class<?> , Object> ();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T > T getBean(Class<T> clazz) {
        return ((T) classMap_ .get(clazz));
    }

    @Override
    public<T > void putBean(Class<T> clazz, T bean) {
        classMap_ .put(clazz, bean);
    }

    /**
     * The notifier is swapped in only around init_ and super.onCreate, so the listener registered
     * in init_ attaches to this activity's notifier, and the previous one is restored afterwards.
     * The layout is set after super.onCreate, so initViews54 runs after the superclass's creation
     * code.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_routeplan);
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

    public static LineDetailActivity_ .IntentBuilder_ intentBuilder(Context context) {
        return new LineDetailActivity_ .IntentBuilder_(context);
    }

    /**
     * Binds the three views by id before initViews54 uses them. This runs again on every
     * setContentView.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        stopTitleView = ((NewJustifyTextView) hasViews.internalFindViewById(R.id.stops));
        zoomControls = ((ZoomControlsView) hasViews.internalFindViewById(R.id.zoomControlView));
        mapView = ((MapView) hasViews.internalFindViewById(R.id.mMapView));
        initViews54();
    }

    /**
     * A replaced intent reads its extras into the fields again.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        readExtras();
    }

    /**
     * Only keys that are present overwrite the fields. Without a nodeIndex extra the field keeps
     * -1, and without a keyword it stays null.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_ .containsKey("keyword")) {
                keyword = extras_.getString("keyword");
            }
            if (extras_ .containsKey("nodeIndex")) {
                nodeIndex = extras_.getInt("nodeIndex");
            }
        }
    }

    /**
     * The caller's target type decides the cast.
     */
    @Override
    public<T extends View > T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * The extras written here use the same keys that readExtras reads.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<LineDetailActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LineDetailActivity_ .class);
        }

        public LineDetailActivity_ .IntentBuilder_ keyword(String keyword) {
            return super.extra("keyword", keyword);
        }

        public LineDetailActivity_ .IntentBuilder_ nodeIndex(int nodeIndex) {
            return super.extra("nodeIndex", nodeIndex);
        }

        /**
         * Starts through the support fragment if one is set, else through the framework fragment,
         * else through the context as an Activity. Any other context starts the activity plainly
         * with no request code, so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_ .startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_ .startActivityForResult(intent, requestCode, lastOptions);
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
