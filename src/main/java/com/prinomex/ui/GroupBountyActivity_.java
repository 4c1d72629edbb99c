/*
 * Prepares a GroupBountyActivity before the parent's own code runs, then binds its views once the
 * layout is inflated. onCreate makes this class's notifier the current one, and init_ registers
 * the activity as a listener, fetches the two managers and reads the "news" extra. Only then does
 * it call super.onCreate, after which it restores the previous notifier and sets the layout. Each
 * setContentView overload notifies the listener, so onViewChanged binds the view fields and then
 * calls afterViews. IntentBuilder_ builds the launching intent, with the banner stored under the
 * same "news" key that readIntentExtras reads.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.BannerNews;
import com.prinomex.manager.ShareManager_;
import com.prinomex.manager.XXZManager_;
import com.prinomex.ui.custom.ListViewForScrollView;
import com.prinomex.ui.custom.OnScrollListenerScrollView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupBountyActivity_ extends GroupBountyActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its listener after init_ registers it; every setContentView overload
     * calls notifyViewChanged on it, so view fields are rebound whenever the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, keyed by class; it starts empty and is filled only through
     * putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ the current notifier, so the registerOnViewChangedListener
        // call inside init_ attaches this activity to it and not to whichever notifier was active
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs after init_, so parent code in onCreate already sees xxzManager, shareManager and
        // banner set.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the previous notifier is restored; the override below triggers onViewChanged,
        // so afterViews runs at the end of onCreate with all views bound.
        setContentView(R.layout.activity_group_bounty);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xxzManager = XXZManager_.getInstance_(this, null);
        shareManager = ShareManager_.getInstance_(this, null);
        // Also called from setIntent, so banner follows whichever intent the activity currently
        // holds.
        readIntentExtras();
    }

    @Override
    public void setContentView(View view,ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // If the new intent has no "news" key, banner keeps its earlier value, because the field
        // is only assigned when the key is present.
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("news")) {
                // The stored value must be a BannerNews for this cast to succeed; news() in the
                // builder stores one.
                this.banner = ((BannerNews) extras_.getSerializable("news"));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked, so a view of the wrong type fails at the assignment in
        // onViewChanged, not here.
        return findViewById(id);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast; returns null for a class that was never put.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    /**
     * Binds view fields from the inflated layout, then runs afterViews, which can therefore rely
     * on them being set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        backgroundView = ((ImageView) hasViews.internalFindViewById(R.id.image));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        rankDesc = ((TextView) hasViews.internalFindViewById(R.id.des));
        contentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.container));
        rankList = ((ListViewForScrollView) hasViews.internalFindViewById(R.id.table));
        // Kept as a plain View, so no cast is needed.
        bottomView = hasViews.internalFindViewById(R.id.bottom);
        scrollView = ((OnScrollListenerScrollView) hasViews.internalFindViewById(R.id.scrollview));
        afterViews();
    }

    public static GroupBountyActivity_.IntentBuilder_ intent(Context context) {
        return new GroupBountyActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GroupBountyActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, GroupBountyActivity_.class);
        }

        /**
         * Stores the banner under "news", the key readIntentExtras reads, and returns the builder
         * for chaining.
         */
        public GroupBountyActivity_.IntentBuilder_ news(BannerNews news) {
            return super.extra("news", news);
        }


        /**
         * Tries launchers in a fixed order: support fragment, platform fragment, then the context
         * if it is an Activity. A non-Activity context falls back to plain startActivity, which
         * delivers no result, so requestCode is then unused.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // This path passes no options, so lastOptions is not applied here.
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
