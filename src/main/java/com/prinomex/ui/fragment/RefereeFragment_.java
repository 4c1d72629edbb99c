/*
 * Subclass of RefereeFragment built on the AndroidAnnotations API. It creates the error handler
 * and REST client, inflates the referee layout, binds views by ID, attaches click handlers and
 * moves the annotated methods onto the right threads. onCreate installs this fragment's own view
 * notifier so init_ can register with it; onViewCreated then fires that notifier, which calls
 * onViewChanged to bind views, set listeners and finally run afterViews. Background methods are
 * submitted to BackgroundExecutor and UI methods are posted through UiThreadExecutor, so the base
 * class's calls from worker threads into onRecommendResult or onRechargeResult run on the main
 * thread.
 */
package com.prinomex.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.RechargeResponse;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RefereeFragment_
    extends RefereeFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;
    /**
     * Beans registered with this fragment, keyed by class; getBean returns null for a class that
     * was never put.
     */
    private final Map<Class<?> , Object> beanMap = new HashMap<Class<?> , Object> ();

    @Override
    public<T >T getBean(Class<T> beanClass) {
        return (T) beanMap.get(beanClass);
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T  bean) {
        beanMap.put(beanClass, bean);
    }

    /**
     * Resolves IDs against the inflated root and returns null before onCreateView or after
     * onDestroyView.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((rootView == null)?((T) null):((T) rootView.findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap scopes registration: init_ registers this fragment with whichever
        // notifier is current, so its own is installed first and the previous one is restored
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so errorHandler and userMethod exist before any base
        // setup.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        errorHandler = CCXRestErrorHandler_.getInstance_(getActivity(), this);
        userMethod = new UserMethod_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the base class's view if it makes one; otherwise inflates fragment_referee without
        // attaching it to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_referee, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dropping the view references after super lets RefereeFragment.onDataChanged see a null
        // phone and ignore data that arrives while no view exists.
        super.onDestroyView();
        rootView = null;
        phone = null;
        form = null;
        rechargeInfo = null;
        add = null;
        result = null;
        reward1 = null;
        reward2 = null;
        get2Recharge = null;
        get1Recharge = null;
        userface = null;
        usname = null;
        resultPhone = null;
        outerTips = null;
        search = null;
        innerGrayLayout = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the ID names a view of the field's type; an ID missing from the layout
        // leaves its field null.
        phone = (EditText) hasViews.internalFindViewById(R.id.phone);
        form = hasViews.internalFindViewById(R.id.form);
        rechargeInfo = hasViews.internalFindViewById(R.id.recharge_info);
        add = (ImageButton) hasViews.internalFindViewById(R.id.add);
        result = hasViews.internalFindViewById(R.id.result);
        reward1 = (TextView) hasViews.internalFindViewById(R.id.reward1);
        reward2 = (TextView) hasViews.internalFindViewById(R.id.reward2);
        get2Recharge = (TextView) hasViews.internalFindViewById(R.id.get_2_recharge);
        get1Recharge = (TextView) hasViews.internalFindViewById(R.id.get_1_recharge);
        userface = (ImageView) hasViews.internalFindViewById(R.id.userface);
        usname = (TextView) hasViews.internalFindViewById(R.id.usname);
        resultPhone = (TextView) hasViews.internalFindViewById(R.id.result_phone);
        outerTips = (TextView) hasViews.internalFindViewById(R.id.outer_tips);
        search = (ImageButton) hasViews.internalFindViewById(R.id.search);
        innerGrayLayout = hasViews.internalFindViewById(R.id.inner_gray_layout);
        {
            // Each listener is attached only if its view exists, and it just calls the matching
            // click method, which may start background work.
            View view = hasViews.internalFindViewById(R.id.search);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RefereeFragment_.this.search();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.add);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RefereeFragment_.this.add();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.get_2_recharge);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RefereeFragment_.this.get2Recharge();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.get_1_recharge);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RefereeFragment_.this.get1Recharge();
                    }

                }
                );
            }
        }
        // afterViews runs last, once every field is bound, because hideResults touches form,
        // result, add and innerGrayLayout.
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the notifier only after the view exists, so internalFindViewById can resolve IDs
        // from rootView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Runs the base work as a BackgroundExecutor task with an empty ID, no delay and an empty
     * serial. Any Throwable is handed to the default uncaught-exception handler instead of staying
     * inside the executor.
     */
    @Override
    public void bindRecommendation() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RefereeFragment_.super.bindRecommendation();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same dispatch as bindRecommendation; type is final so the task can capture it.
     */
    @Override
    public void postRecharge(final String type) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RefereeFragment_.super.postRecharge(type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same dispatch; the base searchUser then calls onRecommendResult, which this class reposts to
     * the main thread.
     */
    @Override
    public void searchUser() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RefereeFragment_.super.searchUser();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Posts the base handler to the main thread with no delay, because it touches views and is
     * called from background tasks.
     */
    @Override
    public <T >void onRecommendResult(final Response<T> response, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RefereeFragment_.super.onRecommendResult(response, type);
            }

        }
        , 0L);
    }

    /**
     * Same main-thread posting for claim results, with response and type captured as finals.
     */
    @Override
    public void onRechargeResult(final Response<RechargeResponse> response, final String type) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RefereeFragment_.super.onRechargeResult(response, type);
            }

        }
        , 0L);
    }

}
