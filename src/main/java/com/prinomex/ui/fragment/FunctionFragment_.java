/*
 * A concrete FunctionFragment subclass that supplies its dependencies, binds its views and runs
 * three methods on the right threads. onCreate installs a private view-change notifier while
 * injecting the REST client, the error handler and the timeout handler. onViewCreated fires that
 * notifier, so onViewChanged finds each view by ID and attaches click listeners. sendTrackRequest
 * runs on a background executor, handleTrackResponse runs on the main thread, and retryUrgentTrack
 * runs on the main thread 5 seconds later. onDestroyView drops every view reference.
 */
package com.prinomex.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.prinomex.R;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.service.UrgentTimeoutHandlerSingleton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FunctionFragment_ extends FunctionFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Kept so internalFindViewById can search it; null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean registry for getBean and putBean, keyed by class; a class that was never put gives
     * null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    private void injectDependencies(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just swapped for this
        // fragment's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(getActivity(), this);
        // The same getInstance call that the close event uses to cancel the timeout.
        trackService = UrgentTimeoutHandlerSingleton.getInstance(getActivity());
        userMethod = new UserMethod_(getActivity());
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so this fragment's registration
        // lands only on its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout when the parent returns no view; attachToRoot is
        // false because the fragment manager attaches the returned view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_target_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared so no handler touches views of a destroyed hierarchy; onViewChanged finds them
        // again for a new view.
        settingButton = null;
        callButton = null;
        userInfoButton = null;
        careButton = null;
        urgentService = null;
        functionLayout = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        settingButton = hasViews.internalFindViewById(R.id.setting);
        callButton = hasViews.internalFindViewById(R.id.call);
        userInfoButton = hasViews.internalFindViewById(R.id.userInfo);
        careButton = hasViews.internalFindViewById(R.id.care);
        urgentService = ((ImageButton) hasViews.internalFindViewById(R.id.urgent));
        functionLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.functionLayout));
        // Listeners are attached only to views that were found. The mapping is: care opens the
        // alarm screen, urgent toggles tracking, setting opens monitor notes, userInfo opens the
        // profile, and call opens the dialer.
        if (careButton!= null) {
            careButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FunctionFragment_.this.openAlarm();
                }

            }
            );
        }
        if (urgentService!= null) {
            urgentService.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FunctionFragment_.this.toggleUrgentTrack();
                }

            }
            );
        }
        if (settingButton!= null) {
            settingButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FunctionFragment_.this.openMonitorNote();
                }

            }
            );
        }
        if (userInfoButton!= null) {
            userInfoButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FunctionFragment_.this.openTargetProfile();
                }

            }
            );
        }
        if (callButton!= null) {
            callButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FunctionFragment_.this.call();
                }

            }
            );
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the view exists, so onViewChanged can find the buttons in contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null when there is no content view, which leaves every bound field null and
        // skips all listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    void retryUrgentTrack(final Object urgentObj) {
        // Posts the parent's version to the main thread after 5000 ms, the same delay its UiThread
        // annotation gives.
        UiThreadExecutor.runTask("", new Runnable() {@Override
        public void run() {
            FunctionFragment_.super.retryUrgentTrack(urgentObj);
        }
        }
        , 5 * 1000);
    }

    @Override
    void handleTrackResponse(final Response<Map<String, Integer>> response, final boolean isRequest) {
        // Called from the background request, so the parent's version is handed to the main thread
        // with no delay before it touches views.
        UiThreadExecutor.runTask("", new Runnable() {@Override
        public void run() {
            FunctionFragment_.super.handleTrackResponse(response, isRequest);
        }
        }
        , 0);
    }

    @Override
    void sendTrackRequest(final boolean isRequest) {
        // Moves the network request off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FunctionFragment_.super.sendTrackRequest(isRequest);
                } catch (Throwable e) {
                    // Any Throwable goes to the default uncaught-exception handler instead of
                    // being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
