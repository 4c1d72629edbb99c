package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.base.DeviceUserBeanBackground;
import com.prinomex.bean.Response;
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

public final class RoleActivity_ extends RoleActivity implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_role);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        this.loginHelper = DeviceUserBeanBackground.create(this, null);
        this.userMethod = new UserMethod_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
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

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.agreeCheckBox = hasViews.internalFindViewById(R.id.agreeCheckBox);
        this.firstRoleButton = hasViews.internalFindViewById(R.id.firstRoleButton);
        this.secondRoleButton = hasViews.internalFindViewById(R.id.secondRoleButton);
        this.thirdRoleButton = hasViews.internalFindViewById(R.id.thirdRoleButton);
        {
            View view = hasViews.internalFindViewById(R.id.openRegisterAgreement);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RoleActivity_.this.openRegisterAgreement();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.selectTargetRole);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RoleActivity_.this.selectTargetRole();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.selectMonitorRole);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RoleActivity_.this.selectMonitorRole();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.showAppIntro);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RoleActivity_.this.showAppIntro();
                    }

                });
            }
        }
        startButtonBlinking();
    }

    @Override
    void onSystemSettingLoaded(final Response<Map<String, String>> result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RoleActivity_.super.onSystemSettingLoaded(result);
            }
        }, 0L);
    }

    @Override
    public void showNetworkError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RoleActivity_.super.showNetworkError();
            }
        }, 0L);
    }

    @Override
    void requestSystemSetting() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RoleActivity_.super.requestSystemSetting();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static RoleActivity_.IntentBuilder_ intent(Context context) {
        return new RoleActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<RoleActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, RoleActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
