/*
 * Adds startup wiring to FMSearchActivity: it supplies the FMKeywordManager, binds the input, list
 * and tips views and then calls setupViews, and offers a builder to start the screen. It reads no
 * extras, so there is no setIntent override and the builder has no extra methods. During onCreate
 * its own notifier is installed while init_ registers this activity, then the previous one is
 * restored before the layout is set; each setContentView overload fires that notifier, which calls
 * onViewChanged.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.FMKeywordManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FMSearchActivity_ extends FMSearchActivity implements HasViews, OnViewChangedListener, BeanHolder {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must be set before the layout, since setupViews, reached through setContentView, calls
        // keywordManager.getKeywordList right away.
        keywordManager = FMKeywordManager_.getInstance_(this, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved notifier is restored after super.onCreate so only this activity's registration
        // goes to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_fm_search);
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // searchInput binds to id cm_search_content, not an id matching its name. setupViews runs
        // only after all three fields are assigned, since it uses each of them.
        searchInput = ((EditText) hasViews.internalFindViewById(R.id.cm_search_content));
        resultList = ((ListView) hasViews.internalFindViewById(R.id.listview));
        tips = ((TextView) hasViews.internalFindViewById(R.id.tips));
        setupViews();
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
    public <T extends View> T internalFindViewById(int id) {
        // Looks in the current content view; returns null when the id isn't in the layout.
        return findViewById(id);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * One bean per class; putBean replaces an existing entry and getBean returns null for an
     * absent class.
     */
    private final Map<Class<?> , Object > beans = new HashMap<Class<?> , Object >();

    @Override
    public <T > T getBean(Class<T> clazz) {
        return((T) beans.get(clazz));
    }

    @Override
    public <T > void putBean(Class<T> clazz, T bean) {
        beans.put(clazz, bean);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FMSearchActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

}
