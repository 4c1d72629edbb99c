/*
 * Extends VoiceDetailActivity with the wiring its annotated members rely on. onCreate injects the
 * REST error handler, the XYQManager_ instance, a UserMethod_ client and the intent extras.
 * Inflating activity_voice_detail then fires onViewChanged, which binds the view fields and calls
 * afterViews. loadLyric is moved onto a background thread and showLyric onto the main thread. The
 * nested IntentBuilder_ writes extras under the same keys injectExtras_ reads, which ties a
 * caller's launch arguments to the fields this screen sees.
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.bean.Response;
import com.prinomex.manager.XYQManager_;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.custom.ExpandTextView;
import com.prinomex.ui.custom.ListViewForScrollView;
import com.prinomex.ui.custom.ObservableScrollView;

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

public final class VoiceDetailActivity_
    extends VoiceDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate makes it the current one so the registration in init_ lands
     * here, and each setContentView overload fires it to rebind the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing map for BeanHolder. Nothing in this class fills it, so getBean returns null for any
     * class that was not stored through putBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    /**
     * Runs before super.onCreate, so the injected collaborators and extras are already set when
     * the base onCreate runs. savedInstanceState is not read here.
     */
    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current. onCreate has just swapped in
        // onViewChangedNotifier_, so this listener is attached to this activity's own notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        this.xyqManager = XYQManager_.getInstance_(this, null);
        injectExtras_();
        userRestService = new UserMethod_(this);
    }

    /**
     * Entry point for launching this screen from a Context. For example,
     * intentBuilder(ctx).voiceId(42L).start() sends "voiceId"=42, which injectExtras_ copies into
     * lastTrackId.
     */
    public static VoiceDetailActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new VoiceDetailActivity_.IntentBuilder_(context);
    }

    /**
     * The builder keeps the fragment, so startForResult can deliver the result back to that
     * fragment.
     */
    public static VoiceDetailActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new VoiceDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    void loadLyric(final String userId, final String trackId) {
        // Queues the base loadLyric on a background executor with no delay. A caller on the main
        // thread returns at once, and the load does not block the UI.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    VoiceDetailActivity_.super.loadLyric(userId, trackId);
                } catch (Throwable e) {
                    // A failure in the base method is passed to the default uncaught-exception
                    // handler together with the worker thread, so it surfaces as it would on an
                    // ordinary thread rather than ending inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void showLyric(final Response<Map<String, String>> response) {
        // Posts onto the UI thread so showLyric can touch views even when called from
        // loadLyric's worker thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VoiceDetailActivity_.super.showLyric(response);
            }
        }
        , 0L);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        // Plain HashMap lookup, so an unregistered class yields null. The cast is unchecked, so a
        // bean stored under a mismatched class fails only where the caller uses it.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Serves the lookups in onViewChanged. The cast to the requested view type is unchecked,
        // so a mismatch fails at the assignment site.
        return((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: swap in this notifier, inject, run the base onCreate, restore the
        // previous notifier, then inflate. Restoring before setContentView stops anything created
        // later from registering on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating goes through the setContentView override, which notifies onViewChanged and so
        // binds the view fields and calls afterViews.
        setContentView(R.layout.activity_voice_detail);
    }

    private void injectExtras_() {
        // A null bundle leaves every field as it was. Each key is also copied only when present,
        // so a missing key never resets a field.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("albumCategory")) {
                this.albumCategory = extras_.getLong("albumCategory");
            }
            if (extras_.containsKey("ofId")) {
                this.sourceId = extras_.getLong("ofId");
            }
            if (extras_.containsKey("voiceId")) {
                this.lastTrackId = extras_.getLong("voiceId");
            }
            if (extras_.containsKey("albumId")) {
                extras_.getLong("albumId");
            }
            if (extras_.containsKey("voiceIndex")) {
                extras_.getInt("voiceIndex");
            }
            if (extras_.containsKey("isFromSearch")) {
                // The "isFromSearch" extra, written by IntentBuilder_.fromSearch, is stored in
                // fromAlbumList.
                this.fromAlbumList = extras_.getBoolean("isFromSearch");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field below stays null until a content view is set. findViewById returns null for
        // any id the inflated layout lacks.
        coverImage = ((ImageView) hasViews.internalFindViewById(R.id.bg));
        scrollView = ((ObservableScrollView) hasViews.internalFindViewById(R.id.scroll));
        currentTimeText = ((TextView) hasViews.internalFindViewById(R.id.has_played_time));
        durationText = ((TextView) hasViews.internalFindViewById(R.id.total_time));
        progressBar5 = ((SeekBar) hasViews.internalFindViewById(R.id.sb_detail_play_progress));
        loadingView = hasViews.internalFindViewById(R.id.progress);
        parentView = hasViews.internalFindViewById(R.id.body);
        adContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.ad));
        adCountdownText = ((TextView) hasViews.internalFindViewById(R.id.ad_tips));
        previousButton = ((ImageView) hasViews.internalFindViewById(R.id.btn_pre));
        nextButton = ((ImageView) hasViews.internalFindViewById(R.id.btn_next));
        playButton = ((ImageView) hasViews.internalFindViewById(R.id.btn_play));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.chart_name));
        updateTimeText = ((TextView) hasViews.internalFindViewById(R.id.time));
        likeAlbumsLayout = hasViews.internalFindViewById(R.id.like);
        buyButtonText = ((TextView) hasViews.internalFindViewById(R.id.buy));
        likeAlbumsList = ((ListViewForScrollView) hasViews.internalFindViewById(R.id.listview));
        lyricText = ((ExpandTextView) hasViews.internalFindViewById(R.id.chart_des));
        // afterViews is called only after every view field above is assigned, so it may use any of
        // them.
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the base call, so the view fields are
        // rebound whenever the content is replaced.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the fields follow a replacement intent. Keys missing from the new
        // intent keep the values from the previous one.
        injectExtras_();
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
        extends ActivityIntentBuilder<VoiceDetailActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        /**
         * Set only by the Fragment constructor, and checked first in startForResult.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, VoiceDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), VoiceDetailActivity_.class);
            this.fragment = fragment;
        }

        public VoiceDetailActivity_.IntentBuilder_ albumCategory(long albumCategory) {
            return super.extra("albumCategory", albumCategory);
        }

        public VoiceDetailActivity_.IntentBuilder_ ofId(long ofId) {
            return super.extra("ofId", ofId);
        }

        public VoiceDetailActivity_.IntentBuilder_ voiceId(long voiceId) {
            return super.extra("voiceId", voiceId);
        }

        public VoiceDetailActivity_.IntentBuilder_ albumId(long albumId) {
            return super.extra("albumId", albumId);
        }

        public VoiceDetailActivity_.IntentBuilder_ voiceIndex(int voiceIndex) {
            return super.extra("voiceIndex", voiceIndex);
        }

        public VoiceDetailActivity_.IntentBuilder_ fromSearch(boolean fromSearch) {
            return super.extra("isFromSearch", fromSearch);
        }

        /**
         * Picks the launcher in a fixed order: the support fragment (which drops lastOptions),
         * then the platform fragment, then an Activity context through ActivityCompat. A context
         * that is not an Activity cannot receive a result, so it falls back to a plain
         * startActivity and requestCode is ignored.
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
            // The returned starter wraps the builder's context even when the launch went through a
            // fragment.
            return new PostActivityStarter(context);
        }

    }

}
