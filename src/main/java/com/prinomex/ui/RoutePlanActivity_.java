package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.ui.adapter.HeaderAdapterFactory;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoutePlanActivity_
    extends RoutePlanActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_route_plan);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        stepAdapter = HeaderAdapterFactory.create(this, null);
        injectExtras_();
        initSearcher();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("latitude")) {
                latitude = extras_.getDouble("latitude");
            }
            if (extras_.containsKey("longitude")) {
                longitude = extras_.getDouble("longitude");
            }
            if (extras_.containsKey("city")) {
                city = extras_.getString("city");
            }
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static RoutePlanActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new RoutePlanActivity_.IntentBuilder_(context);
    }

    @Override
    public<T >T getBean(Class<T> key) {
        return((T) beans_.get(key));
    }

    @Override
    public<T >void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        return((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        stepList = ((ListView) hasViews.internalFindViewById(R.id.steps));
        View.OnClickListener modeListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                RoutePlanActivity_.this.onModeClick(view);
            }

        };
        for (int id : new int[] {R.id.transit, R.id.walking, R.id.driving}) {
            View mode = hasViews.internalFindViewById(id);
            if (mode != null) {
                mode.setOnClickListener(modeListener);
            }
        }
        afterViews();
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
        extends ActivityIntentBuilder<RoutePlanActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RoutePlanActivity_.class);
        }

        public RoutePlanActivity_.IntentBuilder_ latitude(double latitude) {
            return super.extra("latitude", latitude);
        }

        public RoutePlanActivity_.IntentBuilder_ longitude(double longitude) {
            return super.extra("longitude", longitude);
        }

        public RoutePlanActivity_.IntentBuilder_ city(String city) {
            return super.extra("city", city);
        }

        public RoutePlanActivity_.IntentBuilder_ title(String title) {
            return super.extra("title", title);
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
