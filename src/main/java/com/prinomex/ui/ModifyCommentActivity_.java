/*
 * Wires ModifyCommentActivity's injected members, intent extras, views and threading. onCreate
 * installs this instance's notifier and runs init_, which registers the listener, gets the error
 * handler, copies extras into fields and creates the REST client. It then calls the parent
 * onCreate, restores the previous notifier and sets the layout. Setting the layout fires
 * onViewChanged, which binds the views and then calls afterViews, so afterViews sees the extras
 * and views already in place. submitComment is moved onto a background executor and
 * handleModifyResult back onto the UI thread.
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
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.ModifyComment;
import com.prinomex.bean.Response;
import com.prinomex.bean.XYQListData;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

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

public final class ModifyCommentActivity_
        extends ModifyCommentActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{


    /**
     * setContentView notifies this instance directly, so the layout set after the notifier is
     * restored still reaches onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration in init_ targets the current notifier, so this one must be
        // installed first.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);

        // Sets the layout after the parent onCreate, and this is the call that triggers view
        // binding and afterViews.
        setContentView(R.layout.activity_modify_comment);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        // Extras are copied before the parent onCreate, so fields such as level and listData are
        // set before any view code reads them.
        injectExtras_();
        // Creates the client that submitComment configures with the error handler and a per-call
        // root URL.
        userMethod = new UserMethod_(this);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // An intent without extras leaves every field at its default: null, false or 0. A level of
        // 0 matches neither level rule in normalizeNewlines.
        if (extras_!= null) {
            // The keys differ from some field names: commentUrl fills imageUrl and text fills
            // commentText. They must match the keys written by IntentBuilder_.
            if (extras_.containsKey("commentUrl")) {
                imageUrl = extras_.getString("commentUrl");
            }
            if (extras_.containsKey("text")) {
                commentText = extras_.getString("text");
            }
            if (extras_.containsKey("xyqListData")) {
                // Unchecked cast; the stored value must be an XYQListData.
                listData = ((XYQListData) extras_.getSerializable("xyqListData"));
            }
            if (extras_.containsKey("isAlbum")) {
                isAlbum = extras_.getBoolean("isAlbum");
            }
            if (extras_.containsKey("questionId")) {
                questionId = extras_.getLong("questionId");
            }
            if (extras_.containsKey("level")) {
                level = extras_.getInt("level");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only a missing id leaves a field null. The submit button is looked up but not stored.
        contentEdit = ((EditText) hasViews.internalFindViewById(R.id.content));
        ImageButton submitBtn = (ImageButton) hasViews.internalFindViewById(R.id.submit);
        imageLayout = hasViews.internalFindViewById(R.id.selectImageLayout);
        selectedImage = ((ImageView) hasViews.internalFindViewById(R.id.selectImage));
        // Calling afterViews here keeps it after view binding, because it needs contentEdit and
        // imageLayout to be non-null.
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras from the new intent. Keys missing from it keep their previous values,
        // and the views already on screen are not refreshed.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ModifyCommentActivity_.IntentBuilder_ intent(Context context) {
        return new ModifyCommentActivity_.IntentBuilder_(context);
    }

    @Override
    public void handleModifyResult(final Response<Object> response, final ModifyComment modifyComment) {
        // The parent method touches the progress dialog, toasts and finish, so it is posted to the
        // main thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ModifyCommentActivity_.super.handleModifyResult(response, modifyComment);
            }

        }, 0L);

    }

    @Override
    public void submitComment() {
        // The parent method makes a blocking network call, so it runs on a background executor and
        // returns to the caller at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ModifyCommentActivity_.super.submitComment();
                } catch (Throwable e) {
                    // Any throwable from the submit is passed to the default uncaught-exception
                    // handler rather than being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ModifyCommentActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ModifyCommentActivity_.class);
        }

        /**
         * Each with-method writes the extra key that injectExtras_ reads back.
         */
        public ModifyCommentActivity_.IntentBuilder_ withCommentUrl(String commentUrl) {
            return super.extra("commentUrl", commentUrl);
        }

        public ModifyCommentActivity_.IntentBuilder_ withIsAlbum(boolean isAlbum) {
            return super.extra("isAlbum", isAlbum);
        }

        public ModifyCommentActivity_.IntentBuilder_ withLevel(int level) {
            return super.extra("level", level);
        }

        public ModifyCommentActivity_.IntentBuilder_ withQuestionId(long questionId) {
            return super.extra("questionId", questionId);
        }

        public ModifyCommentActivity_.IntentBuilder_ withText(String text) {
            return super.extra("text", text);
        }

        public ModifyCommentActivity_.IntentBuilder_ withXyqListData(XYQListData xyqListData) {
            return super.extra("xyqListData", xyqListData);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch precedence is support fragment first, then platform fragment, then the
            // context, so the result goes to the first one set.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot return a result, so this falls back to a
                        // plain start and requestCode is ignored.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
