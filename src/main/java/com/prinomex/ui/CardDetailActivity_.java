package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.lib.widget.verticalmarqueetextview.VerticalMarqueeTextView;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.FlowerHistoryData;
import com.prinomex.bean.Gift;
import com.prinomex.manager.XYQManager_;
import com.prinomex.ui.custom.MusicButton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardDetailActivity_
    extends CardDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_card_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xyqManager = XYQManager_.getInstance_(this, null);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("gift")) {
                gift = ((Gift) extras_.getSerializable("gift"));
            }
            if (extras_.containsKey("historyMode")) {
                historyMode = extras_.getBoolean("historyMode");
            }
            if (extras_.containsKey("flowerHistory")) {
                flowerHistory = ((FlowerHistoryData) extras_.getSerializable("flowerHistory"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static CardDetailActivity_.IntentBuilder_ intent(Context context) {
        return new CardDetailActivity_.IntentBuilder_(context);
    }

    @Override
    public<T >T getBean(Class<T> key) {
        return((T) beans_.get(key));
    }

    @Override
    public<T >void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        return((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backgroundImage = ((ImageView) hasViews.internalFindViewById(R.id.bg));
        userIconImage = ((ImageView) hasViews.internalFindViewById(R.id.user_icon));
        musicButton = ((MusicButton) hasViews.internalFindViewById(R.id.s));
        marqueeText = ((VerticalMarqueeTextView) hasViews.internalFindViewById(R.id.text));
        onViewsReady();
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

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CardDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CardDetailActivity_.class);
        }

        public CardDetailActivity_.IntentBuilder_ gift(Gift gift) {
            return super.extra("gift", gift);
        }

        public CardDetailActivity_.IntentBuilder_ historyMode(boolean historyMode) {
            return super.extra("historyMode", historyMode);
        }

        public CardDetailActivity_.IntentBuilder_ flowerHistory(FlowerHistoryData flowerHistory) {
            return super.extra("flowerHistory", flowerHistory);
        }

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
