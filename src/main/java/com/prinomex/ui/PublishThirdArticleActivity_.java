/*
 * Wraps PublishThirdArticleActivity so that the long extra "groupId" is copied into sourceId, the
 * layout is inflated after the parent's onCreate, and the link input and action button are bound
 * before initViews76 runs. onCreate makes this class's OnViewChangedNotifier the current one while
 * init_ registers the activity on it. Each setContentView overload then fires the notifier, which
 * calls onViewChanged to look up the views by id. The nested IntentBuilder_ writes the same
 * "groupId" key into the Intent and picks how to launch it.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PublishThirdArticleActivity_
  extends PublishThirdArticleActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. init_ can attach this activity to it only because onCreate has made
     * it current, and every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean. Keys are bean classes, so a second putBean for the same class
     * replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Must run while onViewChangedNotifier_ is current, so that the static register call attaches
     * this activity to it. The saved state is not read here.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadGroupId();
    }

    /**
     * Copies the extra into sourceId only when the Intent has extras and they hold the key;
     * otherwise sourceId keeps whatever value it had. Called from init_ and again from setIntent.
     */
    private void loadGroupId() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("groupId")) {
                this.sourceId = extras_.getLong("groupId");
            }
        }
    }

    public static PublishThirdArticleActivity_.IntentBuilder_ builderForContext(Context context) {
        return new PublishThirdArticleActivity_.IntentBuilder_(context);
    }

    public static PublishThirdArticleActivity_.IntentBuilder_ builderForFragment(Fragment supportFragment) {
        return new PublishThirdArticleActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T object) {
        beans_.put(beanClass, object);
    }

    /**
     * Used by onViewChanged. It returns null when no view has the id, and the cast is unchecked,
     * so a view of another type only fails at the caller's cast.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        View view = null;
        view = this.findViewById(id);
        return ((T) view);
    }

    /**
     * Order matters here. The notifier swap wraps init_ and super.onCreate, and the previous
     * notifier is restored before setContentView, so views are bound through onViewChanged only
     * after the parent's onCreate has finished.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_publish_third_article);
    }

    /**
     * Each overload notifies after inflating, so calling any of them again re-binds the fields and
     * runs initViews76 once more.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Binds the commentContent and paste views to linkInput and actionButton, then runs the
     * parent's initViews76, which can rely on both fields being set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        linkInput = ((EditText) hasViews.internalFindViewById(R.id.commentContent));
        actionButton = ((Button) hasViews.internalFindViewById(R.id.paste));
        initViews76();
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
     * Re-reads groupId so that sourceId follows the new Intent. A new Intent without the key
     * leaves the previous value in place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadGroupId();
    }

    /**
     * Builds an Intent aimed at this class; withGroupId writes the same key that loadGroupId
     * reads.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<PublishThirdArticleActivity_.IntentBuilder_> {

        private Fragment supportFragment;
        private android.app.Fragment frameworkFragment;

        public IntentBuilder_(Context context) {
            super(context, PublishThirdArticleActivity_.class);
        }

        /**
         * getActivity() supplies the context, and the fragment is kept so that startForResult can
         * route the result back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PublishThirdArticleActivity_.class);
            supportFragment = fragment;
        }

        public PublishThirdArticleActivity_.IntentBuilder_ withGroupId(long groupId) {
            return ((PublishThirdArticleActivity_.IntentBuilder_) super.extra("groupId", groupId));
        }

        /**
         * Tries the support fragment, then the framework fragment, then an Activity context. A
         * plain Context cannot receive results, so it falls back to startActivity and the request
         * code is dropped. For example, a builder made from an application Context starts the
         * screen with no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (frameworkFragment!= null) {
                    frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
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
