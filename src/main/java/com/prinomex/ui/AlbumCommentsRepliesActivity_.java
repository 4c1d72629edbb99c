/*
 * Subclass of AlbumCommentsRepliesActivity that wires its fields, views and threading through the
 * AndroidAnnotations runtime. onCreate makes this activity's own view notifier current while init_
 * creates the reply adapter, error handler and rest client and reads the intent extras. Setting
 * the layout then fires onViewChanged, which binds the pull-to-refresh view, list and input box
 * and calls initViews12. requestFavour, shareToFriendCircle and postComment run the parent's logic
 * on a background executor, while onFavourResult and onReplySubmitted post the parent's handling
 * to the UI thread. IntentBuilder_ writes the same extra keys that readIntentExtras reads back.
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
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.AlbumComment;
import com.prinomex.bean.CommentResult;
import com.prinomex.bean.Response;
import com.prinomex.bean.SubmitAlbumCommentRequest;
import com.prinomex.bean.XYQListData;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.adapter.BoundCommentReplyAdapter;
import com.prinomex.widget.PullToRefreshView;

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

public final class AlbumCommentsRepliesActivity_
    extends AlbumCommentsRepliesActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_ and notifies them each time a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store behind getBean and putBean; it holds one bean per class, so a second put
     * for the same class replaces the first.
     */
    private final Map<Class<?> , Object> beanMap_ = new HashMap< >();

    /**
     * Runs before super.onCreate, so the adapter, error handler, extras and rest client already
     * exist when the parent's onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just made this
        // activity's own onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        replyAdapter = BoundCommentReplyAdapter.create(this, null);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        readIntentExtras();
        restClient = new UserMethod_(this);
    }

    /**
     * Only keys present in the extras overwrite fields, so a missing key leaves the earlier value
     * in place; note that the albumCover key fills albumImage.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("albumId")) {
                this.albumId = extras_.getLong("albumId");
            }
            if (extras_.containsKey("albumTitle")) {
                this.albumTitle = extras_.getString("albumTitle");
            }
            if (extras_.containsKey("albumCover")) {
                this.albumImage = extras_.getString("albumCover");
            }
            if (extras_.containsKey("comments")) {
                this.albumComment = ((AlbumComment) extras_.getSerializable("comments"));
            }
            if (extras_.containsKey("xyqListData")) {
                this.listData = ((XYQListData) extras_.getSerializable("xyqListData"));
            }
        }
    }

    /**
     * The Intent Builder.
     *
     */
    public static AlbumCommentsRepliesActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new AlbumCommentsRepliesActivity_.IntentBuilder_(context);
    }

    @Override
    void requestFavour(final AlbumComment comment) {
        // The parent's request runs off the UI thread; any throwable is handed to the default
        // uncaught-exception handler of the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    AlbumCommentsRepliesActivity_.super.requestFavour(comment);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void onFavourResult(final Response<Object> response, final AlbumComment comment) {
        // Posts the parent's handling to the UI thread with no delay, so it may touch views
        // whichever thread called it.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AlbumCommentsRepliesActivity_.super.onFavourResult(response, comment);
            }

        }, 0L);
    }

    @Override
    void onReplySubmitted(final Response<CommentResult> response, final String content, final String dateStr) {
        // Same pattern as onFavourResult: the submitted reply's result is applied on the UI
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AlbumCommentsRepliesActivity_.super.onReplySubmitted(response, content, dateStr);
            }

        }, 0L);
    }

    @Override
    void shareToFriendCircle(final long commentId) {
        // Runs the parent's share request in the background, with the same throwable handling as
        // requestFavour.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    AlbumCommentsRepliesActivity_.super.shareToFriendCircle(commentId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void postComment(final SubmitAlbumCommentRequest albumRequest, final String content, final String dateStr) {
        // The comment submission runs in the background; content and dateStr are passed through
        // unchanged to the parent.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    AlbumCommentsRepliesActivity_.super.postComment(albumRequest, content, dateStr);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null when no bean was put for the class.
        return((T)beanMap_.get(beanClass));
    }

    @Override
    public<T extends View >T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current while init_ and super.onCreate run, then restores
        // the previous one so later registrations go elsewhere.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Runs after the notifier is restored, but setContentView notifies onViewChangedNotifier_
        // directly, so the views are still bound and initViews12 runs.
        setContentView(R.layout.activity_news_comment_replies);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every setContentView overload notifies, so these lookups and initViews12 run again on
        // each call.
        refreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_to_refresh));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        inputEdit = ((EditText) hasViews.internalFindViewById(R.id.commentContent));
        initViews12();
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beanMap_.put(beanClass, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so a new intent updates the album fields; keys missing from the new
        // intent keep their old values.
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
     * A Intent Builder for the {@link AlbumCommentsRepliesActivity} activity.
     *
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AlbumCommentsRepliesActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AlbumCommentsRepliesActivity_.class);
        }

        /**
         * Stored under albumCover, which readIntentExtras copies into albumImage rather than into
         * a field of the same name.
         */
        public AlbumCommentsRepliesActivity_.IntentBuilder_ albumCover(String albumCover) {
            return super.extra("albumCover", albumCover);
        }

        public AlbumCommentsRepliesActivity_.IntentBuilder_ albumId(long albumId) {
            return super.extra("albumId", albumId);
        }

        public AlbumCommentsRepliesActivity_.IntentBuilder_ albumTitle(String albumTitle) {
            return super.extra("albumTitle", albumTitle);
        }

        public AlbumCommentsRepliesActivity_.IntentBuilder_ comments(AlbumComment comments) {
            return super.extra("comments", comments);
        }

        public AlbumCommentsRepliesActivity_.IntentBuilder_ xyqListData(XYQListData xyqListData) {
            return super.extra("xyqListData", xyqListData);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then the context; an
            // Activity context starts for a result, and any other context falls back to a plain
            // start that returns no result.
            if (fragmentSupport_!= (null)) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_ .startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned whichever branch started the activity, so callers can chain post-start
            // calls on the same context.
            return new PostActivityStarter(context);
        }

    }

}
