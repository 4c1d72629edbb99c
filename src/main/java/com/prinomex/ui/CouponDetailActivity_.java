/*
 * Subclass that does the injection requested by CouponDetailActivity's annotations. It fills the
 * two manager fields, reads the couponId and isFromGoodsDetail extras, binds the four views and
 * then runs loadCouponDetail. onCreate makes this instance's view-change notifier current while
 * init_ registers the activity with it, and the following setContentView fires onViewChanged.
 * IntentBuilder_ writes its extras under the same keys that readExtras_ reads.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.GoodsPaidManager_;
import com.prinomex.manager.WalletManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CouponDetailActivity_
    extends CouponDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys must match between IntentBuilder_ and readExtras_; changing only one leaves the
     * field at its default.
     */
    public final static String COUPON_ID_EXTRA = "couponId";
    public final static String IS_FROM_GOODS_DETAIL_EXTRA = "isFromGoodsDetail";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keyed by class, so a later putBean for the same class replaces the earlier value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static CouponDetailActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new CouponDetailActivity_.IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs while this instance's notifier is current, so its listener registration lands
        // there. The previous notifier is restored after super.onCreate, and the setContentView
        // that follows fires onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_coupon_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Managers and extras are set before super.onCreate and before any view is bound.
        goodsPaidManager = GoodsPaidManager_.getInstance_(this, null);
        walletManager = WalletManager_.getInstance_(this, null);
        readExtras_();
    }

    private void readExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing key leaves the field untouched, so on first read couponId stays null and
        // isFromGoodsDetail false unless they were supplied.
        if (extras_!= null) {
            if (extras_.containsKey(COUPON_ID_EXTRA)) {
                couponId = extras_.getString(COUPON_ID_EXTRA);
            }
            if (extras_.containsKey(IS_FROM_GOODS_DETAIL_EXTRA)) {
                isFromGoodsDetail = extras_.getBoolean(IS_FROM_GOODS_DETAIL_EXTRA);
            }
        }
    }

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
        // A new intent updates the fields, but the coupon detail is not requested again here.
        super.setIntent(newIntent);
        readExtras_();
    }

    @Override
    public<T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public<T> T getBean(Class<T> key) {
        // Unchecked cast; a class that was never put returns null.
        return ((T) beans_.get(key));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views are bound before loadCouponDetail, whose callbacks later fill them in.
        scrollView = hasViews.internalFindViewById(R.id.scroll);
        couponImage = hasViews.internalFindViewById(R.id.coupon);
        descText = hasViews.internalFindViewById(R.id.text);
        clickArea = hasViews.internalFindViewById(R.id.click_area);
        // onViewChanged runs after each setContentView call, so every call starts another detail
        // request.
        loadCouponDetail();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CouponDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CouponDetailActivity_.class);
        }

        public CouponDetailActivity_.IntentBuilder_ couponId(String couponId) {
            return super.extra(COUPON_ID_EXTRA, couponId);
        }

        public CouponDetailActivity_.IntentBuilder_ isFromGoodsDetail(boolean isFromGoodsDetail) {
            return super.extra(IS_FROM_GOODS_DETAIL_EXTRA, isFromGoodsDetail);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start targets are tried in order: support fragment, framework fragment, then an
            // Activity context. Any other context starts the activity without a result, so
            // requestCode has no effect there.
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
