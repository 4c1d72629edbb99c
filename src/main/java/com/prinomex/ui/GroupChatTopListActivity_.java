/*
 * Subclass that wires GroupChatTopListActivity at runtime: onCreate fills the bean fields and
 * reads the intent extras before the base onCreate, then sets the layout. Each setContentView
 * overload notifies viewChangedNotifier_, which calls onViewChanged to look up the four views and
 * then run afterViews, so loading starts only once the views exist. IntentBuilder_ writes the
 * extras that readExtras later reads back under the same keys.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.manager.GroupChatManager_;
import com.prinomex.manager.ShareManager_;
import com.prinomex.ui.adapter.XyqArticleAdapterFactory;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupChatTopListActivity_
    extends GroupChatTopListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored by class through putBean; getBean returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<>();

    @Override
    public <T> T getBean(Class<T> type) {
        return ((T) beans_.get(type));
    }

    @Override
    public <T> void putBean(Class<T> type, T bean) {
        beans_.put(type, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier while init_ and the base onCreate run, so listeners
        // registered then attach here, and restores the previous one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // init_ comes before super.onCreate so the beans and extras are in place before the base
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the override below still notifies
        // viewChangedNotifier_, which triggers onViewChanged and afterViews.
        setContentView(R.layout.activity_group_chat_top_list);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier swapped in by onCreate, that is viewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        chatManager = GroupChatManager_.getInstance_(this, null);
        shareManager = ShareManager_.getInstance_(this, null);
        suggestionAdapter = XyqArticleAdapterFactory.create(this, null);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the base call, so the views are in the hierarchy when
        // onViewChanged looks them up.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleInput = (AutoCompleteTextView) hasViews.internalFindViewById(R.id.title);
        formView = hasViews.internalFindViewById(R.id.form);
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        refreshLayout = (SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh);
        // afterViews runs every time a content view is set, not only once.
        afterViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras when a new intent replaces the old one; only keys present in it
        // overwrite the fields.
        readExtras();
    }

    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        // Missing keys leave the fields at their defaults or previous values, e.g. no
        // isHistoryList extra keeps false on first creation.
        if (extras_!= null) {
            if (extras_.containsKey("type")) {
                extras_.getString("type");
            }
            if (extras_.containsKey("isHistoryList")) {
                isHistoryList = extras_.getBoolean("isHistoryList");
            }
            if (extras_.containsKey("hasSetTopPermission")) {
                hasSetTopPermission = extras_.getBoolean("hasSetTopPermission");
            }
        }
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Builds the launch intent; the boolean setters use the same keys readExtras looks for.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GroupChatTopListActivity_.class);
        }

        @Override
        public IntentBuilder_ type(String type) {
            return super.extra("type", type);
        }

        public IntentBuilder_ isHistoryList(boolean isHistoryList) {
            return super.extra("isHistoryList", isHistoryList);
        }

        public IntentBuilder_ hasSetTopPermission(boolean hasSetTopPermission) {
            return super.extra("hasSetTopPermission", hasSetTopPermission);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the support fragment if set, then the platform fragment, then the
            // context as an Activity; a non-Activity context uses startActivity, which drops
            // requestCode.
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's view type; a wrong type fails with ClassCastException at
        // the assignment.
        return ((T) findViewById(id));
    }

}
