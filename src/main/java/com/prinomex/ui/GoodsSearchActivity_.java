/*
 * Wires dependencies and views into GoodsSearchActivity and gives it an intent builder. During
 * onCreate a private notifier is installed so that init_ can register this activity as its
 * view-change listener and fill keywordManager before the parent onCreate runs; the previous
 * notifier is then put back. Each setContentView variant fires the notifier, which calls
 * onViewChanged to bind the view fields, attach the search text watcher and finally call
 * setupViews. Beans are kept in a per-activity map keyed by class.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.GoodsKeywordManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoodsSearchActivity_
    extends GoodsSearchActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean/putBean; one instance per class, with a later put replacing an earlier one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so keywordManager is already set when the parent's onCreate
        // executes.
        keywordManager = GoodsKeywordManager_.getInstance_(this, null);
    }

    public static GoodsSearchActivity_.IntentBuilder_ intent(Context context) {
        return new GoodsSearchActivity_.IntentBuilder_(context);
    }

    @Override
    public <T> T getBean(final Class<T> classType) {
        // Unchecked cast; returns null when no bean was stored for the class.
        return((T) beans_.get(classType));
    }

    @Override
    public <T>
    void putBean(final Class<T> classType, T bean) {
        beans_.put(classType, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return(findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap only covers init_ and super.onCreate, so registration lands on this activity's
        // notifier and not on an outer one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called last, so the layout is inflated only after registration and onViewChanged can
        // find the views.
        setContentView(R.layout.activity_goods_search);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content-view change re-runs onViewChanged so the view fields point at the current
        // hierarchy.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchInput = hasViews.internalFindViewById(R.id.cm_search_content);
        keywordList = hasViews.internalFindViewById(R.id.listview);
        recommendLabel = hasViews.internalFindViewById(R.id.tips);
        clearButton = hasViews.internalFindViewById(R.id.search_tips);
        {
            // The search field is looked up again as a TextView; if the layout lacks it, no
            // watcher is attached and onSearchTextChanged never fires.
            TextView view = hasViews.internalFindViewById(R.id.cm_search_content);
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Fires on every edit, including deletions, regardless of the changed
                        // range.
                        onSearchTextChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                });
            }
        }
        // Runs after all view fields and the watcher are in place.
        setupViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GoodsSearchActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, GoodsSearchActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

}
