/*
 * Prepares an album-list screen by filling its dependencies, intent extras and views around the
 * base class's own startup, and offers a fluent builder for launching it. In onCreate, this
 * activity's notifier is made current, init_ injects helpers and extras, the base onCreate runs,
 * and the previous notifier is restored before the layout is set. Each setContentView call then
 * fires the notifier, so onViewChanged binds the three views and calls initAfterViews.
 * loadHostAlbums is moved off the calling thread, and IntentBuilder_ writes the same extra keys
 * that injectExtras_ reads.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.manager.FMDataManager_;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.custom.CurtainView;
import com.prinomex.util.PayAlbumUtil_;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlbumListActivity_ extends AlbumListActivity implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listener registered in init_ while it is the current notifier; the
     * setContentView overrides fire it.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store; getBean returns null for any class that was never passed to putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, so onCreate must swap in
        // viewChangedNotifier_ before calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        PayAlbumUtil_.getInstance_(this, null);
        fmDataManager = FMDataManager_.getInstance_(this, null);
        // Extras are read before super.onCreate, so the base onCreate already sees the launch
        // parameters.
        injectExtras_();
        userMethod = new UserMethod_( this);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Each key is checked on its own, so a missing key leaves its field unchanged; an intent
        // carrying only "id"=5 sets categoryId to 5 and nothing else.
        if (extras_!= null) {
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
            if (extras_.containsKey("id")) {
                categoryId = extras_.getLong("id");
            }
            if (extras_.containsKey("keyword")) {
                searchKeyword = extras_.getString("keyword");
            }
            if (extras_.containsKey("announcerId")) {
                announcerId = extras_.getLong("announcerId");
            }
            if (extras_.containsKey("isPayCategory")) {
                isPaidCategory = extras_.getBoolean("isPayCategory");
            }
            if (extras_.containsKey("isHasSale")) {
                // The key name differs from the field: "isHasSale" fills isBoughtAlbums, and
                // "isSaleRank" below fills isPayRank.
                isBoughtAlbums = extras_.getBoolean("isHasSale");
            }
            if (extras_.containsKey("isSaleRank")) {
                isPayRank = extras_.getBoolean("isSaleRank");
            }
            if (extras_.containsKey("isAnnouncerAlbum")) {
                isAnnouncer = extras_.getBoolean("isAnnouncerAlbum");
            }
            if (extras_.containsKey("needSearchPay")) {
                isPaidSearch = extras_.getBoolean("needSearchPay");
            }
            if (extras_.containsKey("ids")) {
                albumIds = extras_.getString("ids");
            }
        }
    }

    public static AlbumListActivity_.IntentBuilder_ intent(Context context) {
        return new AlbumListActivity_.IntentBuilder_(context);
    }

    public static AlbumListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AlbumListActivity_.IntentBuilder_(fragment);
    }

    /**
     * Returns at once; the base implementation runs as a BackgroundExecutor task with zero delay,
     * so it must not touch views directly.
     */
    @Override
    void loadHostAlbums(final Map<String, String> param) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    AlbumListActivity_.super.loadHostAlbums(param);
                } catch (Throwable e) {
                    // Any throwable from the base call goes to the process's default
                    // uncaught-exception handler, reported against the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast: a bean stored under one class but of another type fails only where the
        // caller uses the result.
        return((T) beans_.get(clazz));
    }

    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be restored after super.onCreate, which scopes
        // listener registration to this activity's startup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, and its override triggers onViewChanged through
        // viewChangedNotifier_.
        setContentView(R.layout.activity_fm_list);
    }

    public void onViewChanged(HasViews hasViews) {
        // findViewById yields null when the layout lacks an id, so initAfterViews would see a null
        // view.
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        refreshLayout = (SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh);
        curtainView = (CurtainView) hasViews.internalFindViewById(R.id.curtainView);
        initAfterViews();
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notification follows super.setContentView so the views exist when onViewChanged looks
        // them up.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are read again so the fields follow the new intent; keys absent from it keep
        // their earlier values.
        injectExtras_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<AlbumListActivity_.IntentBuilder_> {

        private Fragment supportFragment;
        private android.app.Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, AlbumListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), AlbumListActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context;
         * a plain Context only starts the activity, so no result comes back for requestCode.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // This branch ignores requestCode, so the launched screen cannot return a
                        // result to the caller.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the key that injectExtras_ reads, and returns the
         * builder so calls can be chained.
         */
        public AlbumListActivity_.IntentBuilder_ announcerId(long announcerId) {
            return super.extra("announcerId", announcerId);
        }

        public AlbumListActivity_.IntentBuilder_ id(long id) {
            return super.extra("id", id);
        }

        public AlbumListActivity_.IntentBuilder_ ids(String ids) {
            return super.extra("ids", ids);
        }

        public AlbumListActivity_.IntentBuilder_ isAnnouncerAlbum(boolean isAnnouncerAlbum) {
            return super.extra("isAnnouncerAlbum", isAnnouncerAlbum);
        }

        public AlbumListActivity_.IntentBuilder_ isHasSale(boolean isHasSale) {
            // Written as "isHasSale" but read into isBoughtAlbums on the receiving side.
            return super.extra("isHasSale", isHasSale);
        }

        public AlbumListActivity_.IntentBuilder_ isPayCategory(boolean isPayCategory) {
            return super.extra("isPayCategory", isPayCategory);
        }

        public AlbumListActivity_.IntentBuilder_ isSaleRank(boolean isSaleRank) {
            return super.extra("isSaleRank", isSaleRank);
        }

        public AlbumListActivity_.IntentBuilder_ keyword(String keyword) {
            return super.extra("keyword", keyword);
        }

        public AlbumListActivity_.IntentBuilder_ needSearchPay(boolean needSearchPay) {
            return super.extra("needSearchPay", needSearchPay);
        }

        public AlbumListActivity_.IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

    }

}
