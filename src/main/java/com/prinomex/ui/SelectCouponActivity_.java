/*
 * A subclass of SelectCouponActivity that fills in the parent's injected fields and view
 * references and moves two of its methods onto other threads. onCreate makes its own
 * OnViewChangedNotifier current while init_ runs, then restores the previous one. init_ builds
 * errorHandler and userMethod and reads extras into filterParams and selectedCoupons. A later
 * setContentView then calls onViewChanged, which binds the views and calls setupViews. loadCoupons
 * runs on a background executor, showCoupons runs on the UI thread, and IntentBuilder_ assembles
 * the extras and starts the activity.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.Coupon;
import com.prinomex.bean.CouponResult;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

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

public final class SelectCouponActivity_
    extends SelectCouponActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Every setContentView overload notifies this, so the view fields are rebound after any layout
     * change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean with one bean per class. A later put for the same class replaces
     * the earlier bean, and an unknown class returns null.
     */
    private final Map<Class<?> , Object> beanMap = new HashMap<Class<?> , Object>();

    /**
     * Runs before super.onCreate, so errorHandler, userMethod and the extras are already set when
     * the parent's onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        errorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        injectExtras_();
        userMethod = new UserMethod_(this);
    }

    /**
     * Only keys that are present are copied. A missing key, or no extras at all, leaves the field
     * as it was. The casts expect the HashMap and ArrayList that the IntentBuilder_ methods put.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("hasSaleGoodsCategory")) {
                filterParams = ((HashMap<String, String> ) extras_.getSerializable("hasSaleGoodsCategory"));
            }
            if (extras_.containsKey("selected")) {
                selectedCoupons = ((ArrayList<Coupon> ) extras_.getSerializable("selected"));
            }
        }
    }

    public static SelectCouponActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new SelectCouponActivity_.IntentBuilder_(context);
    }

    @Override
    void showCoupons(final Response<CouponResult> r) {
        // Posts the parent's showCoupons to the main thread with no delay, so the background load
        // can call it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SelectCouponActivity_.super.showCoupons(r);
            }

        }
        , 0);
    }

    @Override
    void loadCoupons() {
        // Runs the parent's loadCoupons off the main thread. Any throwable goes to the default
        // uncaught-exception handler instead of being dropped inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SelectCouponActivity_.super.loadCoupons();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public<T >T getBean(Class<T> clazz) {
        return(T) beanMap.get(clazz);
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_, so the listener registration lands on this
        // activity's notifier. It is swapped back after super.onCreate, and setContentView comes
        // last so setupViews runs only once the fields are ready.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_select_coupons);
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beanMap.put(clazz, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A new intent overwrites filterParams and selectedCoupons for each key it carries.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id that is absent from the layout leaves its field null before setupViews runs.
        headerView = ((TextView) hasViews.internalFindViewById(R.id.tips));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        sureButton = ((ImageButton) hasViews.internalFindViewById(R.id.sure));
        setupViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectCouponActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, SelectCouponActivity_.class);
        }

        /**
         * Uses the key "hasSaleGoodsCategory", which injectExtras_ reads into filterParams.
         */
        public SelectCouponActivity_.IntentBuilder_ withSaleGoodsCategory(HashMap<String, String> saleGoodsCategory) {
            return super.extra("hasSaleGoodsCategory", saleGoodsCategory);
        }

        public SelectCouponActivity_.IntentBuilder_ withSelectedCoupons(ArrayList<Coupon> selectedCoupons) {
            return super.extra("selected", selectedCoupons);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the support fragment if one is set, else from the framework fragment,
            // else from the context. A non-Activity context gets a plain startActivity, so
            // requestCode is then not used.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if ((context) instanceof Activity) {
                        Activity activity = ((Activity)(context));
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
