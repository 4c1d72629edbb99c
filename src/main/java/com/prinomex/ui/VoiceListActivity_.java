/*
 * Extends VoiceListActivity with the wiring its annotated members rely on. onCreate injects the
 * REST error handler, XYQManager_, FMDataManager_, a UserMethod_ client and the intent extras.
 * Inflating activity_voice_list then fires onViewChanged, which binds the view fields and calls
 * initViews102. sendFavourRequest and loadRadioCheck run on a background thread, while
 * onFavourResult and onRadioCheckLoaded are queued on the main thread, so each request has a
 * worker half and a UI half. IntentBuilder_ writes extras under the keys injectExtras_ reads,
 * which makes the builder methods and the target fields one contract even where their names
 * differ.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.bean.RadioCheck;
import com.prinomex.bean.Response;
import com.prinomex.bean.XYQListData;
import com.prinomex.manager.BannerAdManager_;
import com.prinomex.manager.FMDataManager_;
import com.prinomex.manager.XYQManager_;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.custom.DirectionListView;
import com.prinomex.widget.PullToRefreshView;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VoiceListActivity_
    extends VoiceListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate makes it current so the registration in init_ attaches here,
     * and every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing map for BeanHolder. It is filled only through putBean, so getBean returns null for
     * any other class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    /**
     * Runs before super.onCreate, so the managers, the user client and the extras are in place
     * when the base onCreate executes. savedInstanceState is unused.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        this.xyqManager = XYQManager_.getInstance_(this, null);
        BannerAdManager_.getInstance_(this, null);
        this.fmDataManager = FMDataManager_.getInstance_(this, null);
        injectExtras_();
        userService = new UserMethod_(this);
    }

    /**
     * Entry point for launching the list. For example,
     * intentBuilder(ctx).id(7L).needAutoPlayLastTrack(true).start() sends "id"=7 and the flag,
     * which injectExtras_ copies into albumId and autoPlay.
     */
    public static VoiceListActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new VoiceListActivity_.IntentBuilder_(context);
    }

    /**
     * Keeps the fragment so startForResult can route the result back to it.
     */
    public static VoiceListActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new VoiceListActivity_.IntentBuilder_(fragment);
    }

    @Override
    void sendFavourRequest(final String trackId) {
        // Runs the base sendFavourRequest on a worker with no delay, so the request never blocks
        // the main thread. trackId is final so the task can capture it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    VoiceListActivity_.super.sendFavourRequest(trackId);
                } catch (Throwable e) {
                    // Failures go to the default uncaught-exception handler with the worker thread
                    // instead of staying inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        // HashMap lookup with an unchecked cast; an absent class gives null.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged. The unchecked cast means a wrong view type fails at the
        // assignment.
        return((T) findViewById(id));
    }

    @Override
    void loadRadioCheck() {
        // Same pattern as sendFavourRequest: the base loadRadioCheck runs off the main thread, and
        // any throwable reaches the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    VoiceListActivity_.super.loadRadioCheck();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap the notifier, inject, run the base onCreate, then restore the previous notifier
        // before inflating. This confines registrations made during creation to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation goes through the setContentView override, which notifies onViewChanged and
        // binds the fields below.
        setContentView(R.layout.activity_voice_list);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is null until content is set, and stays null if the layout lacks that id.
        floatingContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.topBannerContainer));
        trackListView = ((DirectionListView) hasViews.internalFindViewById(R.id.listview));
        commentCountText = ((TextView) hasViews.internalFindViewById(R.id.commentNum));
        bottomBar = hasViews.internalFindViewById(R.id.bottom);
        randomPlayBar = hasViews.internalFindViewById(R.id.play_mode);
        randomCheckIcon = ((ImageView) hasViews.internalFindViewById(R.id.check));
        randomPlayText = ((TextView) hasViews.internalFindViewById(R.id.mode_desc));
        sortAscText = ((TextView) hasViews.internalFindViewById(R.id.asc));
        sortLayout = hasViews.internalFindViewById(R.id.sortLayout);
        sortDescText = ((TextView) hasViews.internalFindViewById(R.id.desc));
        refreshLogo = hasViews.internalFindViewById(R.id.refreshBg);
        refreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_to_refresh));
        // initViews102 runs only after every view field is assigned.
        initViews102();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the base call so the views are rebound on every content change. The two
        // other overloads do the same.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-injects so the fields follow a replacement intent. Absent keys keep their earlier
        // values.
        injectExtras_();
    }

    @Override
    void onRadioCheckLoaded(final Response<RadioCheck> checkResponse) {
        // Queues the base onRadioCheckLoaded on the main thread with zero delay, so it may touch
        // views even when called from a worker. The caller returns before it runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VoiceListActivity_.super.onRadioCheckLoaded(checkResponse);
            }
        }
        , 0L);
    }

    @Override
    void onFavourResult(final Response<Object> favourResponse, final String trackId) {
        // Same main-thread hop for onFavourResult. trackId travels with the response so the
        // handler knows which track the result is for.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VoiceListActivity_.super.onFavourResult(favourResponse, trackId);
            }
        }
        , 0L);
    }

    private void injectExtras_() {
        // A null bundle changes nothing, and each field is set only if its key is present. Several
        // keys land in fields with other names: "isFromRecommend" goes to finishPrevious,
        // "isFromNotification" to checkNeverListen, "albumCategory" to listType and "ofId" to
        // xyqItemId.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("id")) {
                this.albumId = extras_.getLong("id");
            }
            if (extras_.containsKey("needAutoPlayLastTrack")) {
                this.autoPlay = extras_.getBoolean("needAutoPlayLastTrack");
            }
            if (extras_.containsKey("isFromRecommend")) {
                this.finishPrevious = extras_.getBoolean("isFromRecommend");
            }
            if (extras_.containsKey("isFromNotification")) {
                this.checkNeverListen = extras_.getBoolean("isFromNotification");
            }
            if (extras_.containsKey("albumCategory")) {
                this.listType = extras_.getLong("albumCategory");
            }
            if (extras_.containsKey("xyqListData")) {
                // The value under "xyqListData" is cast to XYQListData. A value of another type
                // would throw ClassCastException here, during onCreate.
                this.xyqData = ((XYQListData) extras_.getSerializable("xyqListData"));
            }
            if (extras_.containsKey("ofId")) {
                this.xyqItemId = extras_.getLong("ofId");
            }
            if (extras_.containsKey("album")) {
                // The Parcelable under "album" is cast to Album, with the same cast rule as above.
                this.album = ((Album) extras_.getParcelable("album"));
            }
            if (extras_.containsKey("keyword")) {
                // A key that is present but holds null still assigns null to searchKeyword.
                this.searchKeyword = extras_.getString("keyword");
            }
        }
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
        extends ActivityIntentBuilder<VoiceListActivity_.IntentBuilder_>
    {

        /**
         * Never assigned in this class, so the platform-fragment branch of startForResult is
         * reached only if a subclass or the library sets it.
         */
        private android.app.Fragment fragment_;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, VoiceListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), VoiceListActivity_.class);
            this.fragment = fragment;
        }

        /**
         * Sent as "id", which injectExtras_ stores in albumId.
         */
        public VoiceListActivity_.IntentBuilder_ id(long id) {
            return super.extra("id", id);
        }

        public VoiceListActivity_.IntentBuilder_ needAutoPlayLastTrack(boolean needAutoPlayLastTrack) {
            return super.extra("needAutoPlayLastTrack", needAutoPlayLastTrack);
        }

        public VoiceListActivity_.IntentBuilder_ fromRecommend(boolean fromRecommend) {
            return super.extra("isFromRecommend", fromRecommend);
        }

        public VoiceListActivity_.IntentBuilder_ fromNotification(boolean fromNotification) {
            return super.extra("isFromNotification", fromNotification);
        }

        public VoiceListActivity_.IntentBuilder_ albumCategory(long albumCategory) {
            return super.extra("albumCategory", albumCategory);
        }

        public VoiceListActivity_.IntentBuilder_ xyqListData(XYQListData xyqListData) {
            // Stored so that injectExtras_ can read it back with getSerializable.
            return super.extra("xyqListData", xyqListData);
        }

        public VoiceListActivity_.IntentBuilder_ ofId(long ofId) {
            return super.extra("ofId", ofId);
        }

        public VoiceListActivity_.IntentBuilder_ album(Album album) {
            // Stored so that injectExtras_ reads it back with getParcelable and casts it to Album.
            return super.extra("album", album);
        }

        public VoiceListActivity_.IntentBuilder_ keyword(String keyword) {
            return super.extra("keyword", keyword);
        }

        /**
         * Launch order: the support fragment (without lastOptions), then the platform fragment,
         * then an Activity context through ActivityCompat. Otherwise it uses a plain
         * startActivity, where requestCode has no effect.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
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
            // Wraps the builder's context whichever launcher was used.
            return new PostActivityStarter(context);
        }

    }

}
