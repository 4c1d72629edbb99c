/*
 * Extends NewsCommentsActivity with the wiring the AndroidAnnotations runtime expects. onCreate
 * installs a private OnViewChangedNotifier, and init_ fills the injected collaborators and reads
 * the intent extras. Each setContentView then fires onViewChanged, which binds the layout's views
 * and hands control to initViews67. Superclass methods for favouring, QR checking, loading,
 * sharing and posting run again on BackgroundExecutor, while result and display methods are posted
 * to the main thread through UiThreadExecutor, so callers may invoke either kind from any thread.
 * Camera and storage permission requests share one pending flag, and IntentBuilder_ writes the
 * same extra keys that readIntentExtras reads.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.bean.CommentResult;
import com.prinomex.bean.ImageInfo;
import com.prinomex.bean.NewsComments;
import com.prinomex.bean.Response;
import com.prinomex.bean.SubmitNewsCommentRequest;
import com.prinomex.bean.XYQListData;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.manager.ArticleReadStatusManager_;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.adapter.CommentListAdapter;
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

public final class NewsCommentsActivity_
    extends NewsCommentsActivity
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * Shared by both permission entry points: it is true while a request started here waits for
     * its result, so the next start call goes straight to the superclass;
     * onRequestPermissionsResult clears it.
     */
    private boolean cameraPermissionPending;
    /**
     * Collects the listeners registered in init_; this activity lands here because onCreate
     * installs this notifier before init_ runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, keyed by class, so each class holds at most one bean
     * and a later put replaces the earlier one.
     */
    private final Map<Class<?> , Object> beansMap_ = new HashMap<Class<?> , Object>();

    /**
     * Must run while onViewChangedNotifier_ is the installed notifier, so that
     * registerOnViewChangedListener attaches this activity to it and not to the previous one;
     * collaborators are assigned before super.onCreate so the superclass can already use them
     * there.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        commentAdapter = CommentListAdapter.getInstance(this, null);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        readStatusManager = ArticleReadStatusManager_.getInstance_(this, null);
        readIntentExtras();
        userMethod = new UserMethod_(this);
    }

    /**
     * Copies each known extra into its superclass field only when the key is present, so missing
     * keys leave the current value untouched; it runs at creation and again from setIntent. Keys
     * do not always match field names: "fromHotCommentId" goes to articleId, "firstCommentId" to
     * lastCommentId, "needOpenKeyboard" to fromNewsList, "isFromArticleReply" to hasPresetComment
     * and "Position" to sortType.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // An intent without extras yields null here, and then every field keeps its default.
        if (extras!= null) {
            if (extras.containsKey("newsId")) {
                this.newsId = extras.getLong("newsId");
            }
            if (extras.containsKey("fromHotCommentId")) {
                this.articleId = extras.getLong("fromHotCommentId");
            }
            if (extras.containsKey("firstCommentId")) {
                this.lastCommentId = extras.getLong("firstCommentId");
            }
            if (extras.containsKey("readTimes")) {
                this.readSeconds = extras.getLong("readTimes");
            }
            if (extras.containsKey("needOpenKeyboard")) {
                this.fromNewsList = extras.getBoolean("needOpenKeyboard");
            }
            if (extras.containsKey("isFromArticleReply")) {
                this.hasPresetComment = extras.getBoolean("isFromArticleReply");
            }
            if (extras.containsKey("autoComment")) {
                this.presetComment = extras.getString("autoComment");
            }
            if (extras.containsKey("xyqListData")) {
                // Throws ClassCastException if the extra holds a different Serializable type; an
                // absent value never reaches the cast because of the key check.
                this.articleData = ((XYQListData) extras.getSerializable("xyqListData"));
            }
            if (extras.containsKey("Position")) {
                this.sortType = extras.getString("Position");
            }
        }
    }

    /**
     * Entry point for callers: chain the with* setters on the returned builder, then start the
     * activity.
     */
    public static NewsCommentsActivity_.IntentBuilder_ intentBuilderFor(Context context) {
        return new NewsCommentsActivity_.IntentBuilder_(context);
    }

    /**
     * Keeps the support fragment so startForResult delivers the result to that fragment rather
     * than to its host activity.
     */
    public static NewsCommentsActivity_.IntentBuilder_ intentBuilderFor(Fragment supportFragment) {
        return new NewsCommentsActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Runs the superclass favour logic off the main thread; any Throwable is passed to the default
     * uncaught-exception handler so it surfaces instead of vanishing inside the executor.
     */
    @Override
    void addFavour(final NewsComments comments) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    NewsCommentsActivity_ .super.addFavour(comments);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same background pattern as addFavour, applied to the superclass QR check of the selected
     * image.
     */
    @Override
    public void checkImageQrCode() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    NewsCommentsActivity_ .super.checkImageQrCode();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Posted to the main thread so the superclass handler runs there even when the caller is a
     * background task.
     */
    @Override
    void handleFavourResult(final Response<Object> response, final NewsComments comment) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                NewsCommentsActivity_ .super.handleFavourResult(response, comment);
            }
        }, 0L);
    }

    /**
     * Main-thread counterpart of the background postCommentRequest; the response, text and image
     * argument pass straight through.
     */
    @Override
    void onSubmitResult(final Response<CommentResult> response, final String comment, final String comImage) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                NewsCommentsActivity_ .super.onSubmitResult(response, comment, comImage);
            }
        }, 0L);
    }

    /**
     * fromBottom is captured as a final parameter, so the queued task uses the value from this
     * call even if another load starts meanwhile.
     */
    @Override
    void loadComments(final boolean fromBottom) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    NewsCommentsActivity_ .super.loadComments(fromBottom);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Posted so the superclass receives the list on the main thread, whatever thread produced it.
     */
    @Override
    public void showComments(final ArrayList<NewsComments> comments) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                NewsCommentsActivity_ .super.showComments(comments);
            }
        }, 0L);
    }

    /**
     * Background pattern as in addFavour; commentId is captured for the queued task.
     */
    @Override
    void shareComment(final long commentId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    NewsCommentsActivity_ .super.shareComment(commentId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Returns null for a class never given to putBean; the cast is unchecked and relies on putBean
     * having stored a T under Class<T>.
     */
    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beansMap_ .get(beanClass));
    }

    /**
     * Sends the comment request off the main thread; its outcome is expected back through
     * onSubmitResult, which returns to the main thread.
     */
    @Override
    void postCommentRequest(final SubmitNewsCommentRequest submitNewsComment, final String comment, final String comImage) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    NewsCommentsActivity_ .super.postCommentRequest(submitNewsComment, comment, comImage);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Lookup used by onViewChanged; because the cast here is unchecked, a mismatched view type
     * fails at the caller's assignment, not inside this method.
     */
    @Override
    @SuppressWarnings("unchecked")
    public<T extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Order matters: swap in this activity's notifier, register and inject in init_, let the
     * superclass create, restore the notifier that was active before, and only then inflate. The
     * final setContentView is what triggers onViewChanged and binds the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_news_comments_v2);
    }

    /**
     * After the superclass and NewsCommentsPermissions have handled the result, the shared flag is
     * cleared so the next start*Permission call asks again instead of skipping to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NewsCommentsPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        this.cameraPermissionPending = false;
    }

    /**
     * Invoked by onViewChangedNotifier_ after each setContentView. A lookup returns null when the
     * layout lacks that id, which is why the list listener is guarded. initViews67 runs last so it
     * sees every bound field.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.refreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_to_refresh));
        this.commentListView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        this.emptyTipView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        this.sendButton = hasViews.internalFindViewById(R.id.btn_layout);
        this.inputEdit = ((EditText) hasViews.internalFindViewById(R.id.commentContent));
        this.replyBar = hasViews.internalFindViewById(R.id.inputLayout);
        this.imagePreviewContainer = hasViews.internalFindViewById(R.id.selectImageLayout);
        this.addImageButton = hasViews.internalFindViewById(R.id.addImage);
        this.imagePreview = ((ImageView) hasViews.internalFindViewById(R.id.selectImage));
        this.imageRemoveContainer = hasViews.internalFindViewById(R.id.delete);
        this.refreshLogo = hasViews.internalFindViewById(R.id.refreshBg);
        if (this.commentListView!= null) {
            // Requires the list adapter to return NewsComments items; the item at the tapped
            // position is cast and handed to onCommentItemClick.
            commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onCommentItemClick(((NewsComments) parent.getAdapter().getItem(position)));
                }
            });
        }
        this.initViews67();
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beansMap_ .put(beanClass, bean);
    }

    /**
     * Posted to the main thread so the superclass upload step starts there regardless of the
     * calling thread.
     */
    @Override
    public void uploadImage2(final ImageInfo imageInfo) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                NewsCommentsActivity_.super.uploadImage2(imageInfo);
            }
        }, 0L);
    }

    /**
     * Each setContentView overload notifies after inflating, so onViewChanged rebinds the fields
     * to the new view hierarchy.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Keeps the fields in step with a replaced intent; keys absent from the new intent leave the
     * old values in place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * Toggle on the shared flag. Trace: flag false, so it becomes true and the request goes to
     * NewsCommentsPermissions; a second call before any result finds true, resets it to false and
     * runs the superclass method directly.
     */
    @Override
    public void startCameraPermission(PermissionRequestCallback mCallback) {
        if (this.cameraPermissionPending) {
            this.cameraPermissionPending = false;
            super.startCameraPermission(mCallback);
        } else {
            this.cameraPermissionPending = true;
            NewsCommentsPermissions.requestCameraPermission(this, mCallback);
        }
    }

    /**
     * Uses the same flag as startCameraPermission, so a pending camera request sends this call
     * down the superclass path, and the reverse also holds.
     */
    @Override
    public void startGetSdcardPermission(PermissionRequestCallback mCallback) {
        if (this.cameraPermissionPending) {
            this.cameraPermissionPending = false;
            super.startGetSdcardPermission(mCallback);
        } else {
            this.cameraPermissionPending = true;
            NewsCommentsPermissions.requestStoragePermission(this, mCallback);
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
     * Builds the launch intent for NewsCommentsActivity_; each with* setter writes one extra under
     * the key that readIntentExtras looks up.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewsCommentsActivity_.IntentBuilder_>
    {

        private Fragment supportFragment;
        private android.app.Fragment appFragment;

        public IntentBuilder_(Context context) {
            super(context, NewsCommentsActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context, so the fragment must be attached when
         * the builder is created.
         */
        public IntentBuilder_(Fragment mFragment) {
            super(mFragment.getActivity(), NewsCommentsActivity_.class);
            supportFragment = mFragment;
        }

        public NewsCommentsActivity_.IntentBuilder_ withPosition(String position) {
            return ((NewsCommentsActivity_.IntentBuilder_) super.extra("Position", position));
        }

        public NewsCommentsActivity_.IntentBuilder_ withAutoComment(String autoComment) {
            return ((NewsCommentsActivity_.IntentBuilder_) super.extra("autoComment", autoComment));
        }

        /**
         * The long overload of extra is used, matching getLong in readIntentExtras; an int
         * argument widens to long, so the value can still be read back.
         */
        public NewsCommentsActivity_.IntentBuilder_ withFirstCommentId(long firstCommentId) {
            return ((NewsCommentsActivity_.IntentBuilder_) super.extra("firstCommentId", firstCommentId));
        }

        public NewsCommentsActivity_.IntentBuilder_ withFromHotCommentId(long fromHotCommentId) {
            return ((NewsCommentsActivity_.IntentBuilder_) super.extra("fromHotCommentId", fromHotCommentId));
        }

        public NewsCommentsActivity_.IntentBuilder_ withIsFromArticleReply(boolean isFromArticleReply) {
            return ((NewsCommentsActivity_.IntentBuilder_) super.extra("isFromArticleReply", isFromArticleReply));
        }

        public NewsCommentsActivity_.IntentBuilder_ withNeedOpenKeyboard(boolean needOpenKeyboard) {
            return ((NewsCommentsActivity_.IntentBuilder_) super.extra("needOpenKeyboard", needOpenKeyboard));
        }

        public NewsCommentsActivity_.IntentBuilder_ withNewsId(long newsId) {
            return ((NewsCommentsActivity_.IntentBuilder_) super.extra("newsId", newsId));
        }

        public NewsCommentsActivity_.IntentBuilder_ withReadTimes(long readTimes) {
            return ((NewsCommentsActivity_.IntentBuilder_) super.extra("readTimes", readTimes));
        }

        public NewsCommentsActivity_.IntentBuilder_ withXyqListData(XYQListData xyqListData) {
            return ((NewsCommentsActivity_.IntentBuilder_) super.extra("xyqListData", xyqListData));
        }

        /**
         * Picks a launcher in this order: support fragment, framework fragment, then an Activity
         * context through ActivityCompat. A plain Context cannot receive results, so it falls back
         * to startActivity and requestCode is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                // This path passes no options, so lastOptions has no effect when launching from a
                // support fragment.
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
            // Returned so the caller can chain follow-up calls that use the same context.
            return new PostActivityStarter(context);
        }

    }

}
