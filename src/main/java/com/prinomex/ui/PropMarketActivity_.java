/*
 * Launches and prepares the prop market screen. The nested builder packs an owner id, an offer id,
 * a source tag and a prop list into Intent extras, and loadExtras_ reads them back into the
 * parent's fields under the same keys. onCreate loads the extras before the parent's onCreate runs
 * and then sets the layout. Each setContentView variant fires the notifier, whose callback
 * onViewChanged binds the RecyclerView and refresh layout and then calls afterViews. A map keyed
 * by class backs the bean lookup.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.Prop;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PropMarketActivity_ extends PropMarketActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate makes it the current one so that the static register call in
     * init_ attaches this activity to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras_(getIntent().getExtras());
    }

    /**
     * A null Bundle or a missing key leaves the field as it was. So if a relaunch through
     * setIntent carries no "props", the previous list stays in place.
     */
    private void loadExtras_(Bundle extras) {
        if (extras!= null) {
            if (extras.containsKey("ID_t")) {
                this.ownerId = extras.getLong("ID_t");
            }
            if (extras.containsKey("Of_id")) {
                this.offerId = extras.getLong("Of_id");
            }
            if (extras.containsKey("fromClassName")) {
                this.sourceTag = extras.getString("fromClassName");
            }
            if (extras.containsKey("props")) {
                // The list comes back through getSerializable, so the cast to ArrayList<Prop> is
                // unchecked.
                ArrayList<Prop> props = ((ArrayList<Prop> ) extras.getSerializable("props"));
                this.props = props;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ registers the listener and restored after the
        // parent's onCreate. As a result, afterViews fires only once the layout below is set, and
        // the extras are already loaded by then.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_hot_comments);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so replacing the content view binds the views again and runs
        // afterViews again.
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
        // Reads the extras of the new intent. Keys absent from it keep their old field values.
        loadExtras_(getIntent().getExtras());
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields receive whatever the lookup returns for these ids. afterViews runs only after
        // both are assigned.
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        refreshLayout = (SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh);
        afterViews();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast. A class that was never put returns null.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    public static PropMarketActivity_.IntentBuilder_ intentFor(Context context) {
        return new PropMarketActivity_.IntentBuilder_(context);
    }

    public static PropMarketActivity_.IntentBuilder_ intentForFragment(Fragment fragment) {
        return new PropMarketActivity_.IntentBuilder_(fragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PropMarketActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PropMarketActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PropMarketActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Each with* method writes the exact key that loadExtras_ reads. If a key is renamed on
         * only one side, the field is silently left unset.
         */
        public PropMarketActivity_.IntentBuilder_ withId(long ID_t) {
            return super.extra("ID_t", ID_t);
        }

        public PropMarketActivity_.IntentBuilder_ withOfId(long Of_id) {
            return super.extra("Of_id", Of_id);
        }

        public PropMarketActivity_.IntentBuilder_ withFromClassName(String fromClassName) {
            return super.extra("fromClassName", fromClassName);
        }

        public PropMarketActivity_.IntentBuilder_ withProps(ArrayList<Prop> props) {
            return super.extra("props", props);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is tried first so that the result is delivered back to that
            // fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // An Activity context can receive the result. Any other context can only start
                    // the activity, so requestCode is dropped there.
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
