/*
 * Runs AlbumCommentsActivity under AndroidAnnotations. It reads the intent extras, creates the
 * adapter, error handler and REST client, binds the views once the layout is set, and then calls
 * init. Each @Background method of the parent is overridden to run its body on BackgroundExecutor,
 * and each @UiThread method to post its body to the main thread, so the parent's direct calls hop
 * threads here. IntentBuilder_ writes the same extra keys that loadExtras reads back.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.AlbumComment;
import com.prinomex.bean.CommentResult;
import com.prinomex.bean.Response;
import com.prinomex.bean.SubmitAlbumCommentRequest;
import com.prinomex.bean.XYQListData;
import com.prinomex.manager.XYQManager_;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.adapter.ContextAdapter;
import com.prinomex.widget.PullToRefreshView;

import java.util.ArrayList;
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

public final class AlbumCommentsActivity_
    extends AlbumCommentsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{


    /**
     * Collects this activity as the view-change listener during onCreate, so setContentView can
     * notify it after the layout is inflated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Storage for the BeanHolder methods, keyed by class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Order matters. Beans and extras are set up before super.onCreate, and the notifier swap is
     * undone afterwards. setContentView then triggers onViewChanged, which binds the views and
     * calls init.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_news_comments);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter field is filled from ContextAdapter.create with this activity as its
        // context.
        adapter = ContextAdapter.create(this, null);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        XYQManager_.getInstance_(this, null);
        // Extras are read here, so albumId and listData are set before init starts any request.
        loadExtras();
        userService = new UserMethod_(this);
    }

    /**
     * Each setContentView variant notifies the listener, so the views are rebound whenever the
     * content changes.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * A missing key leaves the field unchanged, so without extras albumId stays 0 and listData
     * stays null.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("albumId")) {
                albumId = ((long) extras_.getLong("albumId"));
            }
            if (extras_.containsKey("xyqListData")) {
                listData = ((XYQListData) extras_.getSerializable("xyqListData"));
            }
        }
    }

    /**
     * Looks up each annotated view by its layout id, wires the item click, and only then calls
     * init, so init always sees bound views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        refreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_to_refresh));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        commentInput = ((EditText) hasViews.internalFindViewById(R.id.commentContent));
        inputLayout = ((View) hasViews.internalFindViewById(R.id.inputLayout));
        refreshBackground = ((View) hasViews.internalFindViewById(R.id.refreshBg));
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItem goes through the list's own adapter, so positions include the album
                    // header row. Clicking the header yields a null item, which
                    // listviewItemClicked ignores.
                    listviewItemClicked(((AlbumComment) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        init();
    }

    public static AlbumCommentsActivity_.IntentBuilder_ intent(Context context) {
        return new AlbumCommentsActivity_.IntentBuilder_(context);
    }

    /**
     * The parent's body runs on a background task. A throwable is handed to the default
     * uncaught-exception handler instead of being lost in the executor.
     */
    @Override
    void sendFavour(final AlbumComment comment) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AlbumCommentsActivity_.super.sendFavour(comment);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void onFavourResult(final Response<Object> response, final AlbumComment comment) {
        // Posts the parent's body to the main thread with no delay; the same pattern is used by
        // onCommentSubmitted and showComments.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlbumCommentsActivity_.super.onFavourResult(response, comment);
            }

        }
        , 0);
    }

    @Override
    void onCommentSubmitted(final Response<CommentResult> response, final String data) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlbumCommentsActivity_.super.onCommentSubmitted(response, data);
            }

        }
        , 0);
    }

    @Override
    void shareComment(final long commentId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AlbumCommentsActivity_.super.shareComment(commentId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loadComments() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AlbumCommentsActivity_.super.loadComments();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void showComments(final ArrayList<AlbumComment> comments) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlbumCommentsActivity_.super.showComments(comments);
            }

        }
        , 0);
    }

    @Override
    void postComment(final SubmitAlbumCommentRequest params, final String comment) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AlbumCommentsActivity_.super.postComment(params, comment);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Returns null for a class that was never stored with putBean.
     */
    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public<T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Builds the intent for this subclass. The key strings in albumId and xyqListData must match
     * the ones loadExtras reads.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AlbumCommentsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AlbumCommentsActivity_.class);
        }

        public AlbumCommentsActivity_.IntentBuilder_ albumId(long albumId) {
            return super.extra("albumId", albumId);
        }

        public AlbumCommentsActivity_.IntentBuilder_ xyqListData(XYQListData xyqListData) {
            return super.extra("xyqListData", xyqListData);
        }

        /**
         * The support fragment wins over the platform fragment, which wins over an activity
         * context. A non-activity context is started with a plain startActivity, so no result
         * comes back in that case.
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
