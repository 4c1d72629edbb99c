/*
 * Subclass of AboutActivity that supplies its version-manager bean, binds its views and click
 * handlers, and builds intents that start it. onCreate installs a private notifier, runs init_
 * before super.onCreate, restores the previous notifier and inflates the about layout. Every
 * setContentView overload then notifies onViewChanged, which looks up the version label and the
 * three rows. It attaches listeners that call validateVersion, openProtocol and openShare to each
 * row that exists, and calls afterViews last, so afterViews sees every field already assigned.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.VersionManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutActivity_ extends AboutActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Receives the registration made in init_ and is notified after every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store behind getBean and putBean; an unknown class yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The version manager is obtained from its factory before the parent's onCreate, so it is
        // ready by the time any click can reach validateVersion.
        versionManager = VersionManager_.getInstance_(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the global notifier means the registration in init_ lands on this instance's
        // notifier; the old one is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged and so afterViews; any later setContentView call
        // would bind the views again and rerun afterViews.
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        TextView titleView = ((TextView) hasViews.internalFindViewById(R.id.title));
        versionText = ((TextView) hasViews.internalFindViewById(R.id.version));
        shareItem = ((View) hasViews.internalFindViewById(R.id.share));
        versionItem = ((View) hasViews.internalFindViewById(R.id.version_validate));
        protocolItem = ((View) hasViews.internalFindViewById(R.id.protocol));
        // Each listener is attached only when its row is found in the layout.
        if (versionItem!= null) {
            versionItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AboutActivity_.this.validateVersion();
                }

            }

            );
        }
        if (protocolItem!= null) {
            protocolItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AboutActivity_.this.openProtocol();
                }

            }

            );
        }
        if (shareItem!= null) {
            shareItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AboutActivity_.this.openShare();
                }

            }

            );
        }
        // Called only after all fields and listeners are assigned, since afterViews writes into
        // versionText and the three rows.
        afterViews();
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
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

    /**
     * Adds no extras; neither fragment field is assigned here, so startForResult always uses the
     * context.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AboutActivity_.class);
        }

        /**
         * A support fragment is tried first, then a platform fragment, then an activity; a plain
         * Context cannot return a result, so it uses startActivity and ignores requestCode.
         */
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
