/*
 * Extends JoinedGroupActivity and wires it up. In onCreate it sets groupManager and reads the
 * isSelectGroup extra before the superclass runs. Each setContentView call then notifies
 * onViewChanged, which binds groupList and calls onViewsReady. IntentBuilder_ builds the launching
 * intent with the same extra key, and beans_ is a per-activity map behind getBean and putBean.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.manager.XXZManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JoinedGroupActivity_
    extends JoinedGroupActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ and super.onCreate, so the listener registered
        // in init_ lands on this activity's own notifier. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored but still reaches onViewChanged, because the
        // setContentView overrides notify onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_joined_group);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so onViewsReady runs again whenever the content is
        // replaced.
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate, so groupManager exists when onViewsReady starts loading.
        groupManager = XXZManager_.getInstance_(this, null);
        loadExtras();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // The key is checked first, so a missing extra leaves selectGroup at its field default
            // of false.
            if (extras_.containsKey("isSelectGroup")) {
                selectGroup = extras_.getBoolean("isSelectGroup");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extra so selectGroup follows the replacement intent.
        loadExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // groupList must be bound before onViewsReady, since initAdapter sets the adapter on it.
        groupList = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        onViewsReady();
    }

    public static JoinedGroupActivity_.IntentBuilder_ createIntentBuilder(Context mContext) {
        return new JoinedGroupActivity_.IntentBuilder_(mContext);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<JoinedGroupActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context mContext) {
            super(mContext, JoinedGroupActivity_.class);
        }

        public JoinedGroupActivity_.IntentBuilder_ setSelectGroup(boolean selectGroup) {
            // Uses the same "isSelectGroup" key that loadExtras reads.
            return super.extra("isSelectGroup", selectGroup);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is preferred, then a framework fragment, then the context as an
            // Activity. A plain Context can only start the activity, so no result comes back in
            // that branch.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Returns null for a class with no stored bean.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

}
