/*
 * Subclass that wires ShopCartActivity at run time. onCreate installs this activity's view-changed
 * notifier, creates the REST client and error handler, and then setContentView triggers
 * onViewChanged, which binds every view field by id and calls afterViews. It also sends
 * handleCartResponse to the UI thread and syncCart to a background executor, and offers an intent
 * builder that starts the screen from an activity, a fragment or a plain context.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShopCartGoodsResponse;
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

public final class ShopCartActivity_
    extends ShopCartActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ and super.onCreate so that the listener
        // registered in init_ lands on this activity's notifier; the previous one is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so the REST client and error handler already exist when
        // afterViews runs from the view-changed callback.
        setContentView(R.layout.activity_shop_cart);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Each setContentView variant notifies, so the view fields are rebound and afterViews runs
        // again whenever the content changes.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        userMethod = new UserMethod_(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Several ids differ from the field names, e.g. checkAllIcon comes from all_checked_icon
        // and emptyView from empty.
        checkAllIcon = ((ImageView) hasViews.internalFindViewById(R.id.all_checked_icon));
        couponAmount = ((TextView) hasViews.internalFindViewById(R.id.couponAmount));
        totalAmount = ((TextView) hasViews.internalFindViewById(R.id.totalAmount));
        actualAmount = ((TextView) hasViews.internalFindViewById(R.id.actualAmount));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        numView = ((TextView) hasViews.internalFindViewById(R.id.num));
        listView = ((RecyclerView) hasViews.internalFindViewById(R.id.listview));
        bottomView = hasViews.internalFindViewById(R.id.bottom);
        topTipsLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.top_tips));
        // Called only after every field is bound, because afterViews touches the list, the tips
        // and the bars.
        afterViews();
    }

    @Override
    void handleCartResponse(final Response<ShopCartGoodsResponse> response) {
        // Runs the real handler on the UI thread with no delay, since syncCart calls it from a
        // background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ShopCartActivity_.super.handleCartResponse(response);
            }
        }, 0);
    }

    @Override
    void syncCart(final boolean intiRequest) {
        // The real sync and its blocking network call run on a background executor task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ShopCartActivity_.super.syncCart(intiRequest);
                } catch (Throwable e) {
                    // Any exception is handed to the default uncaught handler so it is not
                    // swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static ShopCartActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new ShopCartActivity_.IntentBuilder_(context);
    }

    @Override
    public<T extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Beans stored by class through putBean; getBean returns null for a class never stored.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShopCartActivity_.IntentBuilder_>

    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShopCartActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is preferred, then a framework fragment, so the result returns to
            // that fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_ .startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_ .startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot receive a result, so the screen
                        // is started plainly without the request code.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
