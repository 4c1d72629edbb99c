/*
 * Extends NewsCommentsRepliesActivity with the same lifecycle wiring. onCreate installs a private
 * notifier, and init_ injects the replies adapter, error handler, read-status manager and XYQ
 * manager and reads the extras. setContentView then triggers onViewChanged, which binds four
 * views, sets the item click listener and calls init. Favour, delete, share and submit run their
 * superclass logic on BackgroundExecutor, while the favour and submit results are posted back to
 * the main thread. IntentBuilder_ writes the extras that readIntentExtras reads, using the same
 * key strings.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.CommentResult;
import com.prinomex.bean.NewsComments;
import com.prinomex.bean.Response;
import com.prinomex.bean.SubmitNewsCommentRequest;
import com.prinomex.bean.XYQListData;
import com.prinomex.manager.ArticleReadStatusManager_;
import com.prinomex.manager.XYQManager_;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.adapter.ReplyListAdapter;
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

public final class NewsCommentsRepliesActivity_
    extends NewsCommentsRepliesActivity
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * Holds the listeners registered during init_, because onCreate installs it before init_ runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store for getBean and putBean; one bean per class, and a later put overwrites the
     * earlier one.
     */
    private final Map<Class<?> , Object> beansMap_ = new HashMap<Class<?> , Object>();

    /**
     * Runs with onViewChangedNotifier_ installed so this activity registers with it; every
     * collaborator is set before super.onCreate so the superclass can use it there.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        repliesAdapter = ReplyListAdapter.getInstance_(this, null);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        readStatusManager = ArticleReadStatusManager_.getInstance_(this, null);
        xyqManager = XYQManager_.getInstance_(this, null);
        readIntentExtras();
        userMethod = new UserMethod_(this);
    }

    /**
     * Copies only the keys that are present, so missing extras keep the field's current value; it
     * runs at creation and again from setIntent. "isLucky" goes to checkLucky, "comments" to
     * comment and "readTimes" to readTime.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // With no extras at all, every field keeps its default.
        if (extras!= null) {
            if (extras.containsKey("newsId")) {
                this.newsId = extras.getLong("newsId");
            }
            if (extras.containsKey("isLucky")) {
                this.checkLucky = extras.getBoolean("isLucky");
            }
            if (extras.containsKey("xyqListData")) {
                this.listData = ((XYQListData) extras.getSerializable("xyqListData"));
            }
            if (extras.containsKey("comments")) {
                this.comment = ((NewsComments) extras.getSerializable("comments"));
            }
            if (extras.containsKey("isDisplayKeyboard")) {
                extras.getBoolean("isDisplayKeyboard");
            }
            if (extras.containsKey("readTimes")) {
                this.readTime = extras.getLong("readTimes");
            }
        }
    }

    /**
     * The only launch entry point here; it takes a Context and returns a builder for chaining
     * with* setters.
     */
    public static NewsCommentsRepliesActivity_.IntentBuilder_ intentBuilderFor(Context context) {
        return new NewsCommentsRepliesActivity_.IntentBuilder_(context);
    }

    /**
     * Runs the superclass favour call off the main thread and sends any Throwable to the default
     * uncaught-exception handler so it is not lost in the executor.
     */
    @Override
    void favourCommentInBackground(final NewsComments comments) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    NewsCommentsRepliesActivity_ .super.favourCommentInBackground(comments);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Takes no arguments, so the background task works purely from fields already held by the
     * superclass.
     */
    @Override
    void deleteComment() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    NewsCommentsRepliesActivity_ .super.deleteComment();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Posted to the main thread so the superclass can react to the favour response from any
     * calling thread.
     */
    @Override
    void onFavourResult(final Response<Object> response, final NewsComments comment) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                NewsCommentsRepliesActivity_ .super.onFavourResult(response, comment);
            }
        }, 0L);
    }

    /**
     * Main-thread counterpart of submitCommentInBackground; the response, text and image argument
     * pass through unchanged.
     */
    @Override
    void onSubmitResult(final Response<CommentResult> response, final String comment, final String comImage) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                NewsCommentsRepliesActivity_ .super.onSubmitResult(response, comment, comImage);
            }
        }, 0L);
    }

    /**
     * replyId is captured as a final parameter, so the queued task uses this call's value.
     */
    @Override
    void shareCommentInBackground(final long replyId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    NewsCommentsRepliesActivity_ .super.shareCommentInBackground(replyId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Sends the reply off the main thread, with the same uncaught-exception forwarding as the
     * other background wrappers.
     */
    @Override
    void submitCommentInBackground(final SubmitNewsCommentRequest submitNewsComment, final String comment, final String comImage) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    NewsCommentsRepliesActivity_ .super.submitCommentInBackground(submitNewsComment, comment, comImage);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Returns null for a class that was never put; the unchecked cast relies on putBean storing a
     * T under Class<T>.
     */
    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beansMap_ .get(beanClass));
    }

    /**
     * Unchecked lookup used by onViewChanged; a wrong view type fails at the caller's cast.
     */
    @Override
    @SuppressWarnings("unchecked")
    public<T extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Swap the notifier, inject and read extras, let the superclass create, restore the prior
     * notifier, then inflate; views are bound only when that setContentView fires onViewChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_news_comment_replies);
    }

    /**
     * Called after each setContentView. A lookup yields null when the layout lacks that id, hence
     * the guard on the list. init runs last so the bound fields are available to it.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.refreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_to_refresh));
        this.listView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        this.inputEdit = ((EditText) hasViews.internalFindViewById(R.id.commentContent));
        this.submitButton = hasViews.internalFindViewById(R.id.btn_layout);
        if (this.listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                // Assumes the adapter returns NewsComments items; the tapped item is cast and
                // passed to onReplyItemClick.
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onReplyItemClick(((NewsComments) parent.getAdapter().getItem(position)));
                }
            });
        }
        this.init();
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beansMap_ .put(beanClass, bean);
    }

    /**
     * Notifies after inflating, so onViewChanged rebinds the fields to the new hierarchy; the two
     * overloads below do the same.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Rereads extras from the replacement intent; keys it lacks leave the earlier values in place.
     */
    @Override
    public void setIntent(Intent newIntent) {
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
     * Builds the launch intent; each with* setter stores one extra under the key that
     * readIntentExtras expects.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewsCommentsRepliesActivity_.IntentBuilder_>
    {

        private Fragment appFragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, NewsCommentsRepliesActivity_.class);
        }

        /**
         * Stored as an extra that readIntentExtras reads back with getSerializable and casts to
         * NewsComments.
         */
        public NewsCommentsRepliesActivity_.IntentBuilder_ withComments(NewsComments comments) {
            return ((NewsCommentsRepliesActivity_.IntentBuilder_) super.extra("comments", comments));
        }

        public NewsCommentsRepliesActivity_.IntentBuilder_ withIsDisplayKeyboard(boolean isDisplayKeyboard) {
            return ((NewsCommentsRepliesActivity_.IntentBuilder_) super.extra("isDisplayKeyboard", isDisplayKeyboard));
        }

        public NewsCommentsRepliesActivity_.IntentBuilder_ withIsLucky(boolean isLucky) {
            return ((NewsCommentsRepliesActivity_.IntentBuilder_) super.extra("isLucky", isLucky));
        }

        public NewsCommentsRepliesActivity_.IntentBuilder_ withNewsId(long newsId) {
            return ((NewsCommentsRepliesActivity_.IntentBuilder_) super.extra("newsId", newsId));
        }

        public NewsCommentsRepliesActivity_.IntentBuilder_ withReadTimes(long readTimes) {
            return ((NewsCommentsRepliesActivity_.IntentBuilder_) super.extra("readTimes", readTimes));
        }

        public NewsCommentsRepliesActivity_.IntentBuilder_ withXyqListData(XYQListData xyqListData) {
            return ((NewsCommentsRepliesActivity_.IntentBuilder_) super.extra("xyqListData", xyqListData));
        }

        /**
         * Tries the support fragment, then the framework fragment, then an Activity context
         * through ActivityCompat. A non-Activity context cannot return a result, so it uses
         * startActivity and requestCode is ignored.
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
            // Lets the caller chain further calls on the same context after the launch.
            return new PostActivityStarter(context);
        }

    }

}
