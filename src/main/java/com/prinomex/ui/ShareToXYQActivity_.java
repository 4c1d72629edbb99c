/*
 * Prepares the share screen. Before the parent onCreate runs, it fills the managers, the REST
 * error handler, the user-method object and the share inputs from Intent extras. Setting the
 * layout afterwards binds ten views and calls setupViews. The URL-detail fetch, the four comment
 * posts and the image capture run on a background executor, and the URL-detail result is handed
 * back to the main thread. Extras are read again whenever setIntent is called, and IntentBuilder_
 * writes extras under the same keys that readIntentExtras reads.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.Response;
import com.prinomex.bean.UrlDetailResult;
import com.prinomex.bean.XYQListData;
import com.prinomex.manager.ShareArticleManager_;
import com.prinomex.manager.XYQManager_;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;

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

public final class ShareToXYQActivity_
    extends ShareToXYQActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; onCreate makes it the current one so the registration in
     * init_ lands here, and each setContentView fires it to rebind the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored by putBean and looked up by their exact class in getBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Must run while onViewChangedNotifier_ is the current notifier, because
     * registerOnViewChangedListener adds this activity to whichever notifier is current; the
     * fields set here are ready before the parent onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        xyqManager = XYQManager_.getInstance_(this, null);
        shareArticleManager = ShareArticleManager_.getInstance_(this, null);
        // Extras are read before the parent onCreate so groupId, newsId and the other inputs are
        // ready for it and for setupViews.
        readIntentExtras();
        userMethod = new UserMethod_(this);
    }

    /**
     * Copies only the keys that are present, so a field keeps its old value when setIntent passes
     * an intent without that key, and nothing changes when there are no extras; defaultContent
     * fills presetComment and thirdUrl fills sourceUrl.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("groupId")) {
                groupId = extras_.getLong("groupId");
            }
            if (extras_.containsKey("article")) {
                xyqListData = ((XYQListData) extras_.getSerializable("article"));
            }
            if (extras_.containsKey("newsId")) {
                newsId = extras_.getLong("newsId");
            }
            if (extras_.containsKey("album")) {
                album = extras_.getParcelable("album");
            }
            if (extras_.containsKey("defaultContent")) {
                presetComment = extras_.getString("defaultContent");
            }
            if (extras_.containsKey("track")) {
                track = extras_.getParcelable("track");
            }
            if (extras_.containsKey("thirdUrl")) {
                sourceUrl = extras_.getString("thirdUrl");
            }
        }
    }

    /**
     * Entry point for starting this screen: for example intent(ctx).newsId(42).start() stores 42
     * under newsId, which readIntentExtras then copies into the newsId field.
     */
    public static ShareToXYQActivity_ .IntentBuilder_ intent(Context context) {
        return new ShareToXYQActivity_ .IntentBuilder_(context);
    }

    /**
     * Runs the parent fetchUrlDetail on a background thread with zero delay; the caller returns at
     * once, so the result has to come back through onUrlDetailLoaded.
     */
    @Override
    void fetchUrlDetail() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ShareToXYQActivity_.super.fetchUrlDetail();
                } catch (Throwable e) {
                    // A Throwable from the parent body is passed, with the worker thread, to the
                    // default uncaught-exception handler instead of ending silently inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Posts the parent handler to the main thread so it can touch views even when called from the
     * background fetch; the parameter is final so the Runnable can capture it.
     */
    @Override
    void onUrlDetailLoaded(final Response<UrlDetailResult> response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ShareToXYQActivity_.super.onUrlDetailLoaded(response);
            }

        }, 0);
    }

    /**
     * Same background pattern as fetchUrlDetail: the comment is captured, and the parent method
     * runs off the main thread with failures sent to the default uncaught-exception handler.
     */
    @Override
    void postAlbumComment(final String comment) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ShareToXYQActivity_.super.postAlbumComment(comment);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void postNewsComment(final String comment) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ShareToXYQActivity_.super.postNewsComment(comment);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Both comment and resUrl are captured as final values so the background task sees them after
     * this call returns.
     */
    @Override
    void postThirdUrlComment(final String comment, final String resUrl) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ShareToXYQActivity_.super.postThirdUrlComment(comment, resUrl);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void postVoiceComment(final String comment) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ShareToXYQActivity_.super.postVoiceComment(comment);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The parent capture runs on a background thread with zero delay, so this call returns before
     * the capture finishes.
     */
    @Override
    void captureShareImage() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ShareToXYQActivity_.super.captureShareImage();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Returns null when no bean was put for exactly this class; the unchecked cast relies on
     * putBean having stored a T.
     */
    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    /**
     * Used by the binding in onViewChanged; returns null when the current layout has no view with
     * that id.
     */
    @Override
    public<T extends View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so init_ registers on it; the previous notifier is
        // restored after super.onCreate so later registrations go back to it.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout after the parent onCreate fires notifyViewChanged, which calls
        // onViewChanged and then setupViews, so setupViews sees the injected beans and extras.
        setContentView(R.layout.actvity_share_to_xyq);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Layout ids differ from the field names: R.id.comment fills commentInput and R.id.play
        // fills detailHolder, and a view missing from the layout leaves its field null.
        commentInput = ((EditText) hasViews.internalFindViewById(R.id.comment));
        detailHolder = hasViews.internalFindViewById(R.id.play);
        coverImage = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        captureView = hasViews.internalFindViewById(R.id.imageScreen);
        titleText = ((TextView) hasViews.internalFindViewById(R.id.text));
        normalCover = hasViews.internalFindViewById(R.id.share_content);
        douyinCover = hasViews.internalFindViewById(R.id.video_layout);
        coverContainer = hasViews.internalFindViewById(R.id.content_layout);
        thumbImage = ((ImageView) hasViews.internalFindViewById(R.id.video_image));
        blurBackground = ((ImageView) hasViews.internalFindViewById(R.id.bg));
        // Runs after every setContentView, so replacing the content view calls setupViews again
        // with the new views.
        setupViews();
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The new intent is stored first so that getIntent inside readIntentExtras returns it.
        super.setIntent(newIntent);
        readIntentExtras();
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
     * Builds the Intent for this screen, putting each extra under the key that readIntentExtras
     * reads.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShareToXYQActivity_.class);
        }

        public IntentBuilder_ album(Album album) {
            return super.extra("album", album);
        }

        public IntentBuilder_ article(XYQListData article) {
            return super.extra("article", article);
        }

        public IntentBuilder_ groupId(long groupId) {
            return super.extra("groupId", groupId);
        }

        public IntentBuilder_ newsId(long newsId) {
            return super.extra("newsId", newsId);
        }

        public IntentBuilder_ thirdUrl(String thirdUrl) {
            return super.extra("thirdUrl", thirdUrl);
        }

        public IntentBuilder_ track(Track track) {
            return super.extra("track", track);
        }

        /**
         * Picks the starter in this order: support fragment, framework fragment, then the context.
         * The support-fragment path does not pass lastOptions, and a non-Activity context starts
         * the screen without the request code, so no result comes back.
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
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so callers can chain post-start actions on the same context.
            return new PostActivityStarter(context);
        }

    }

}
