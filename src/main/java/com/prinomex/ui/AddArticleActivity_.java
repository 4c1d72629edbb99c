/*
 * Subclass of AddArticleActivity that injects its managers and REST client, reads the article,
 * anonymity and group extras, binds the editor views and routes work between threads.
 * processSelectedVideo, processSelectedImages and publishArticle run the parent bodies on a
 * background executor, while onVideoReady and onPublishResult run theirs on the UI thread, so a
 * background step can report its result to the views. Camera and storage access pass through a
 * two-pass gate: the first call asks AddArticleActivityPermissions to request the permission, a
 * call made while the flag is set runs the parent body, and onRequestPermissionsResult clears the
 * flag. Two static factories build intents from a context or a support fragment.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.bean.AddArticleRequest;
import com.prinomex.bean.PublishOfResponse;
import com.prinomex.bean.Response;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.dao.Article;
import com.prinomex.manager.ArticleBgConfigManager_;
import com.prinomex.manager.FMManager_;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.MediaManager_;
import com.prinomex.manager.XYQManager_;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.custom.OnScrollListenerHScrollView;
import com.prinomex.widget.FloatingView;
import com.darsh.multipleimageselect.models.Image;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddArticleActivity_ extends AddArticleActivity implements BeanHolder, HasViews, OnViewChangedListener {

    // Set while a permission request is in flight, so the second call goes to the real implementation
    private boolean permissionRequested = false;
    /**
     * Gets the registration made in init_ and is notified on every setContentView, which leads to
     * onViewChanged and then onViewsReady.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store behind getBean and putBean; a class never put returns null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * The managers and error handler are set first, then the extras are read, then the REST client
     * is created; all of this happens before super.onCreate so the parent's onCreate finds them
     * assigned.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        levelManager = LevelManager_.getInstance_(this);
        xyqManager = XYQManager_.getInstance_(this, null);
        fmManager = FMManager_.getInstance_(this, null);
        articleBgConfigManager = ArticleBgConfigManager_.getInstance_(this);
        mediaManager = MediaManager_.getInstance_(this, null);
        readIntentExtras();
        userMethod = new UserMethod_(this);
    }

    /**
     * Each field is written only when its key is present, so absent keys keep the previous value;
     * the article comes back through Java serialization and is cast to Article.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("currentArticle")) {
                article = ((Article) extras_.getSerializable("currentArticle"));
            }
            if (extras_.containsKey("isAnonymous")) {
                isAnonymous = extras_.getBoolean("isAnonymous");
            }
            if (extras_.containsKey("groupId")) {
                groupId = extras_.getLong("groupId");
            }
        }
    }

    /**
     * Builds an intent from any context; results then go to that context if it is an activity.
     */
    public static IntentBuilder_ intentFromContext(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Records the support fragment, so startForResult delivers the result to that fragment rather
     * than to its activity.
     */
    public static IntentBuilder_ intentFromFragment(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void processSelectedVideo(final Image image) {
        // Video processing runs off the main thread; any Throwable goes to the default uncaught
        // handler instead of being lost in the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    AddArticleActivity_.super.processSelectedVideo(image);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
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
    protected void onVideoReady(final Image image, final String path) {
        // Posted to the UI thread with no delay, so the background video step can hand over the
        // image and path for view updates.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddArticleActivity_.super.onVideoReady(image, path);
            }


        }
        , 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swapped-in notifier catches the registration in init_; the previous one is restored
        // once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged, which binds the editor views and calls
        // onViewsReady.
        setContentView(com.prinomex.R.layout.activity_add_article);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper dispatches the result while permissionRequested is still true, so a start
        // call it makes back into this class takes the else branch and runs the parent body; the
        // flag is cleared only afterwards, so the next fresh call requests again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AddArticleActivityPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        permissionRequested = false;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null; every lookup finishes before onViewsReady runs.
        boldIcon = ((ImageView) hasViews.internalFindViewById(com.prinomex.R.id.bold));
        boldLabel = ((TextView) hasViews.internalFindViewById(com.prinomex.R.id.boldText));
        backgroundView = ((View) hasViews.internalFindViewById(com.prinomex.R.id.root));
        imageIcon = ((ImageView) hasViews.internalFindViewById(com.prinomex.R.id.addImage));
        imageLabel = ((TextView) hasViews.internalFindViewById(com.prinomex.R.id.addImageText));
        phaseIcon = ((ImageView) hasViews.internalFindViewById(com.prinomex.R.id.phase));
        phaseLabel = ((TextView) hasViews.internalFindViewById(com.prinomex.R.id.phaseText));
        bgPanelMask = ((View) hasViews.internalFindViewById(com.prinomex.R.id.slideTips));
        htmlBgIcon = ((ImageView) hasViews.internalFindViewById(com.prinomex.R.id.btnBg));
        htmlBgLabel = ((TextView) hasViews.internalFindViewById(com.prinomex.R.id.bgText));
        bgScrollView = ((OnScrollListenerHScrollView) hasViews.internalFindViewById(com.prinomex.R.id.article_bg));
        bgContainer = ((LinearLayout) hasViews.internalFindViewById(com.prinomex.R.id.container));
        mediaIndicator = ((FloatingView) hasViews.internalFindViewById(com.prinomex.R.id.link));
        headerView = ((View) hasViews.internalFindViewById(com.prinomex.R.id.edit_layout));
        onViewsReady();
    }

    @Override
    public void processSelectedImages(final String[] paths) {
        // The selected paths are processed on the background executor; the call returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    AddArticleActivity_.super.processSelectedImages(paths);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    void publishArticle(final List<String> attachments) {
        // Publishing runs off the main thread, and its outcome reaches the screen through
        // onPublishResult on the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    AddArticleActivity_.super.publishArticle(attachments);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void onPublishResult(final Response<PublishOfResponse> result, final AddArticleRequest requestBody) {
        // Both the response and the request body that produced it are handed to the parent on the
        // UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddArticleActivity_.super.onPublishResult(result, requestBody);
            }


        }
        , 0);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Re-reads the extras so a new intent can replace the article, anonymity or group; keys it
     * lacks keep their old values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void startCameraPermission(final PermissionRequestCallback permissionRequestCallback) {
        // Trace: with the flag false, the call sets it and issues the request; a call made while
        // it is true clears it and runs the parent body. The flag is shared with
        // startGetSdcardPermission, so whichever of the two is called while it is set takes the
        // direct path.
        if (!permissionRequested) {
            permissionRequested = true;
            AddArticleActivityPermissions.requestCameraPermission(this, permissionRequestCallback);
        } else {
            permissionRequested = false;
            super.startCameraPermission(permissionRequestCallback);
        }
    }

    @Override
    public void startGetSdcardPermission(final PermissionRequestCallback permissionRequestCallback) {
        // Same two-pass gate as the camera path, using the same flag.
        if (!permissionRequested) {
            permissionRequested = true;
            AddArticleActivityPermissions.requestSdcardPermission(this, permissionRequestCallback);
        } else {
            permissionRequested = false;
            super.startGetSdcardPermission(permissionRequestCallback);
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

    /**
     * The platform fragment field is never assigned; only the fragment constructor sets
     * fragmentSupport_.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddArticleActivity_.class);
        }

        /**
         * The fragment's host activity is used as the context for the intent.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddArticleActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The keys here must match readIntentExtras exactly: "currentArticle", "groupId" and
         * "isAnonymous" (the builder method for the last one is named anonymous).
         */
        public IntentBuilder_ article(Article article) {
            return super.extra("currentArticle", article);
        }

        public IntentBuilder_ groupId(long groupId) {
            return super.extra("groupId", groupId);
        }

        public IntentBuilder_ anonymous(boolean anonymous) {
            return super.extra("isAnonymous", anonymous);
        }

        /**
         * When the builder came from intentFromFragment, the result returns to that fragment;
         * otherwise an activity context gets it, and a plain Context starts the screen without a
         * result.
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
