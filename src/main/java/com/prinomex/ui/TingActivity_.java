/*
 * Extends TingActivity for AndroidAnnotations. It fills the error handler, the managers and the
 * REST client before the base onCreate, binds the layout's views once a content view is set, and
 * moves two data fetches onto a background executor. onCreate makes this instance's notifier
 * current only while init_ and the base onCreate run, so the listener registration in init_ lands
 * on this activity. setContentView then fires that notifier, which calls onViewChanged; it assigns
 * the view fields and ends with setupPage. IntentBuilder_ starts the activity from a Context.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.FMCacheManager_;
import com.prinomex.manager.FMDataManager_;
import com.prinomex.manager.LastAlbumListenManager_;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.widget.OtherGridView;
import com.prinomex.ui.custom.OnScrollListenerScrollView;
import com.prinomex.util.PayAlbumUtil_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TingActivity_ extends TingActivity
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * Per-instance notifier: init_ registers this activity on it, and every setContentView
     * overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Class-keyed store behind BeanHolder. A second putBean for the same class replaces the first,
     * and getBean for a class never stored returns null.
     */
    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Runs while onCreate has made onViewChangedNotifier_ current, so the registration attaches to
     * this instance. The fields are filled before the base onCreate, so TingActivity code running
     * there or later can use them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        fmCacheManager = FMCacheManager_.getInstance_(this);
        PayAlbumUtil_.getInstance_(this, null);
        fmDataManager = FMDataManager_.getInstance_(this, null);
        lastAlbumListenManager = LastAlbumListenManager_.getInstance_(this);
        userMethod = new UserMethod_(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, and it is put back once the
        // base onCreate returns. This limits the swap to the setup window.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged through the override below, so views are
        // bound and setupPage runs at the end of onCreate.
        setContentView(R.layout.activity_ting);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires after the base call, so the new hierarchy already exists when
        // onViewChanged looks views up.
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

    /**
     * Entry point for launching this activity, e.g. intentBuilder(context).start().
     */
    public static TingActivity_ .IntentBuilder_ intentBuilder(Context context) {
        return new TingActivity_ .IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from activity_ting leaves its field null. A view of a different class
        // throws ClassCastException at its cast.
        floatingView = hasViews.internalFindViewById(R.id.play_layout);
        coverImage = ((ImageView) hasViews.internalFindViewById(R.id.img_notifyIcon));
        playButton = ((ImageView) hasViews.internalFindViewById(R.id.img_notifyPlayOrPause));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.txt_notifyMusicName));
        TextView _view_demandTitle = ((TextView) hasViews.internalFindViewById(R.id.demandTitle));
        TextView _view_goToHot = ((TextView) hasViews.internalFindViewById(R.id.goToHot));
        fmTitleView = ((TextView) hasViews.internalFindViewById(R.id.liveTitle));
        TextView _view_payTitle = ((TextView) hasViews.internalFindViewById(R.id.payTitle));
        paidContainer = hasViews.internalFindViewById(R.id.payLayout);
        subtitleView = ((TextView) hasViews.internalFindViewById(R.id.txt_notifyNickName));
        paidTagView = hasViews.internalFindViewById(R.id.tag);
        scrollView = ((OnScrollListenerScrollView) hasViews.internalFindViewById(R.id.scroll));
        radioGrid = ((OtherGridView) hasViews.internalFindViewById(R.id.categoryGridView));
        categoryGrid = ((OtherGridView) hasViews.internalFindViewById(R.id.albumGridView));
        paidGrid = ((OtherGridView) hasViews.internalFindViewById(R.id.payGridView));
        // Called only after every field above is assigned, so setupPage can rely on them.
        setupPage();
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets callers assign the result to any View subtype; a mismatch
        // surfaces at the caller's assignment.
        return ((T)(this).findViewById(id));
    }

    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    /**
     * Any call to fetchLocalRadioCity on this instance, including one from TingActivity's own
     * code, reaches this override by virtual dispatch. The caller returns at once, and the base
     * body runs on a BackgroundExecutor thread with zero delay.
     */
    @Override
    void fetchLocalRadioCity() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TingActivity_.super.fetchLocalRadioCity();
                } catch (final Throwable e) {
                    // A failure in the base body goes to the default uncaught-exception handler
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same background dispatch as fetchLocalRadioCity, here for the base fetchHotAlbums.
     */
    @Override
    void fetchHotAlbums() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TingActivity_.super.fetchHotAlbums();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TingActivity_ .IntentBuilder_>
    {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment appFragment;

        public IntentBuilder_(Context context) {
            super(context, TingActivity_.class);
        }

        /**
         * Picks the launcher in priority order: a support fragment, then a platform fragment, then
         * the context if it is an Activity. Otherwise the intent is started plainly, and
         * requestCode has no effect because no result can come back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (appFragment!= null) {
                    appFragment.startActivityForResult(intent, requestCode, lastOptions);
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
