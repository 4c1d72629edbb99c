/*
 * Generated subclass of TargetMapActivity that injects both adapters and binds views and listeners
 * once the layout is set. It also wraps grid clicks in a location-permission request. onCreate
 * installs its own notifier while init_ registers, then setContentView fires onViewChanged. That
 * assigns the fields, attaches the search-button and text listeners, and calls afterViews. The
 * intercepted flag lets one click pass twice through handleItemClick: first to ask
 * TargetMapPermissions, then to run the base handler.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.ui.adapter.MapFunctionAdapterBean;
import com.prinomex.ui.adapter.SuggestionAdapterFactory;
import com.prinomex.ui.custom.FGView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class TargetMapActivity_
    extends TargetMapActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * True between handing a click to TargetMapPermissions and that click reaching the base
     * handler, or a permission result arriving.
     */
    private boolean intercepted;

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both adapters exist before super.onCreate and afterViews, which use them.
        functionAdapter = MapFunctionAdapterBean.create(this, null);
        suggestionAdapter = SuggestionAdapterFactory.create(this, null);
    }

    public static TargetMapActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new TargetMapActivity_.IntentBuilder_(context);
    }

    @Override
    protected void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
        // First pass: set the flag and let TargetMapPermissions request the permission. Second
        // pass: clear the flag and run the real handler, so a click never loops back into the
        // request.
        if (!intercepted) {
            intercepted = true;
            TargetMapPermissions.requestLocationForItemClick(this, parent, view, position, id);
        } else {
            intercepted = false;
            super.handleItemClick(parent, view, position, id);
        }
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same order as TargetMainActivity_: own notifier during injection, restore it, then
        // inflate so onViewChanged fires.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_target_map);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flag is cleared after the helper handles the result, so the next click starts a new
        // permission round whether this one was granted or not.
        TargetMapPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        intercepted = false;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The search box is looked up here as an AutoCompleteTextView and again below as a
        // TextView for the text watcher.
        searchInput = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.cm_search_content));
        functionGrid = ((GridView) hasViews.internalFindViewById(R.id.functionGridView));
        FGView fgView = ((FGView) hasViews.internalFindViewById(R.id.map_fg));
        searchButton = ((Button) hasViews.internalFindViewById(R.id.searchButton));
        // A layout without the button leaves searchButton null and no click listener is set.
        if (searchButton!= null) {
            searchButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TargetMapActivity_.this.onSearchClick();
                }
            });
        }
        {
            TextView textView = ((TextView) hasViews.internalFindViewById(R.id.cm_search_content));
            if (textView!= null) {
                textView.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Only onTextChanged forwards, so suggestions are requested on every edit;
                        // the other two callbacks do nothing.
                        TargetMapActivity_.this.onSearchTextChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            }
        }
        // Runs last, after every field above is assigned, since afterViews uses searchInput,
        // functionGrid and both adapters.
        afterViews();
    }

    @Override
    public <T>void putBean(Class<T> beanClass, T bean) {
        // Replaces any earlier bean for the same class.
        beans_.put(beanClass, bean);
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
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TargetMapActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TargetMapActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the support fragment, then the framework fragment, then an Activity. A plain
            // context uses startActivity, so no result is delivered.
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
