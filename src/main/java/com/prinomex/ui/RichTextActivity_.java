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
import com.prinomex.manager.XYQManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RichTextActivity_
    extends RichTextActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beanMap_ = new HashMap<>();

    public RichTextActivity_() {
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xyqManager = XYQManager_.getInstance_(this, null);
        loadIntentExtras_();
    }

    /**
     * contentType keeps its default 0 when the extra is absent, which selects the popularity
     * description.
     */
    private void loadIntentExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("contentType")) {
                contentType = extras_.getInt("contentType");
            }
        }
    }

    public static RichTextActivity_ .IntentBuilder_ intentBuilder(Context context) {
        return new RichTextActivity_ .IntentBuilder_(context);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        return ((T) beanMap_.get(clazz));
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier around init_ and super.onCreate routes view notifications from
        // that phase to this activity; the old notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // This call triggers onViewChanged, which binds the views and then calls loadContent, so
        // loading starts only once views exist.
        setContentView(R.layout.activity_rich_text);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        image = ((ImageView) hasViews.internalFindViewById(R.id.image));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        container = ((LinearLayout) hasViews.internalFindViewById(R.id.container));
        loadContent();
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beanMap_.put(clazz, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A new intent re-reads contentType, but the content already loaded is not refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadIntentExtras_();
    }

    @Override
    public void setContentView(View view,ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RichTextActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragmentV4_;

        public IntentBuilder_(Context context) {
            super(context, RichTextActivity_.class);
        }

        /**
         * Precedence is support fragment, platform fragment, then Activity context; with a
         * non-Activity context the activity starts without a result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragmentV4_!= null) {
                supportFragmentV4_.startActivityForResult(intent, requestCode);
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

        /**
         * The key must match the one read in loadIntentExtras_.
         */
        public RichTextActivity_ .IntentBuilder_ contentType(int contentType) {
            return super.extra("contentType", contentType);
        }

    }

}
