/*
 * Prepares the order-confirmation screen for AndroidAnnotations. Before the superclass runs,
 * onCreate injects the error handler, the wallet and goods-paid managers, reads the launch extras
 * and creates the REST client. It then sets the layout, which binds the address, goods, gift,
 * points, coupon, freight and bottom views and calls initOrderPage. loadPrepareOrder is moved onto
 * BackgroundExecutor and onPrepareResult onto the main thread. IntentBuilder_ writes the id,
 * count, needInputCard and goodsList extras, which readIntentExtras reads back under the same
 * keys.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.Response;
import com.prinomex.bean.SelectGoods;
import com.prinomex.bean.ShopOrderPrepareResult;
import com.prinomex.manager.GoodsPaidManager_;
import com.prinomex.manager.WalletManager_;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.widget.DynamicCalculationTextView;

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

public final class OrderConfirmActivity_
    extends OrderConfirmActivity
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * Collects the listener registered in injectBeans and fires it on each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, holding one instance per class key.
     */
    private final Map<Class<?> , Object> beanMap_ = new HashMap<Class<?> , Object>();

    /**
     * This screen offers only a Context entry point.
     */
    public static OrderConfirmActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new OrderConfirmActivity_.IntentBuilder_(context);
    }

    /**
     * Extras are read here, before super.onCreate, so oneGoodsId, amount, needIdCard and
     * selectGoods are set before initOrderPage runs.
     */
    private void injectBeans(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        walletManager = WalletManager_.getInstance_(this, null);
        goodsPaidManager = GoodsPaidManager_.getInstance_(this, null);
        readIntentExtras();
        userMethod = new UserMethod_(this);
    }

    /**
     * The response is captured as final so the posted Runnable can pass it to the superclass body
     * later.
     */
    @Override
    void onPrepareResult(final Response<ShopOrderPrepareResult> response) {
        // onPrepareResult always runs on the main thread, so loadPrepareOrder's background work may
        // call it directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderConfirmActivity_.super.onPrepareResult(response);
            }

        }

        , 0);
    }

    @Override
    void loadPrepareOrder() {
        // loadPrepareOrder runs on the background executor. Throwables go to the default uncaught
        // handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OrderConfirmActivity_.super.loadPrepareOrder();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }

        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only while injection and super.onCreate run; the previous one
        // is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, which builds the page from the fields set
        // above.
        setContentView(R.layout.activity_order_confim);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so replacing the content rebinds every field and
        // runs initOrderPage again.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is looked up by id without null checks; a view missing from the layout
        // leaves its field null.
        addressLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.addressLayout));
        // Kept as a plain View, so any view type in the layout fits.
        noAddressView = hasViews.internalFindViewById(R.id.addAddressLayout);
        nameText = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        phoneText = ((TextView) hasViews.internalFindViewById(R.id.tv_phone));
        addressText = ((TextView) hasViews.internalFindViewById(R.id.tv_address));
        cardIdText = ((TextView) hasViews.internalFindViewById(R.id.cardID));
        manyGoodsLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.manyGoodsLayout));
        goods1 = ((ImageView) hasViews.internalFindViewById(R.id.goods1));
        goods1Num = ((TextView) hasViews.internalFindViewById(R.id.goods1_num));
        goods2 = ((ImageView) hasViews.internalFindViewById(R.id.goods2));
        goods2Num = ((TextView) hasViews.internalFindViewById(R.id.goods2_num));
        totalNum = ((TextView) hasViews.internalFindViewById(R.id.total_num));
        oneGoodsLayout = ((View) hasViews.internalFindViewById(R.id.oneGoodsLayout));
        giftLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.giftLayout));
        giftCouponLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.giftCouponLayout));
        TextView creditText = ((TextView) hasViews.internalFindViewById(R.id.credit));
        pointsSwitch = ((ImageView) hasViews.internalFindViewById(R.id.creditSwitch));
        couponAmount = ((TextView) hasViews.internalFindViewById(R.id.couponAmount));
        totalGoods = ((TextView) hasViews.internalFindViewById(R.id.totalGoods));
        couponsText = ((TextView) hasViews.internalFindViewById(R.id.coupons));
        freight = ((TextView) hasViews.internalFindViewById(R.id.freight));
        freightLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.freightLayout));
        pointsText = ((TextView) hasViews.internalFindViewById(R.id.creditDetection));
        bottomLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.bottom));
        // Cast to the custom widget, so the layout's tip entry must be that type.
        tipText = ((DynamicCalculationTextView) hasViews.internalFindViewById(R.id.tip));
        Button saleButton = ((Button) hasViews.internalFindViewById(R.id.sale));
        // Runs only after every field above is assigned.
        initOrderPage();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged resolve ids through this activity's own view tree.
        return findViewById(id);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast; a class that was never stored returns null.
        return ((T) beanMap_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beanMap_.put(beanClass, bean);
    }

    /**
     * Re-reads the extras when the intent is replaced. Keys missing from the new intent keep their
     * earlier values.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        readIntentExtras();
    }

    /**
     * Each extra is optional and guarded by containsKey, so an absent key leaves its field
     * unchanged. For example, an intent built with id(7).count(2) sets oneGoodsId to 7 and amount
     * to 2 and leaves needIdCard and selectGoods as they were.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("id")) {
                oneGoodsId = extras_.getLong("id");
            }
            if (extras_.containsKey("count")) {
                amount = extras_.getInt("count");
            }
            if (extras_.containsKey("needInputCard")) {
                needIdCard = extras_.getBoolean("needInputCard");
            }
            if (extras_.containsKey("goodsList")) {
                // A value that is not an ArrayList fails here with ClassCastException; the element
                // types are not checked.
                selectGoods = ((ArrayList<SelectGoods> ) extras_.getSerializable("goodsList"));
            }
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OrderConfirmActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, OrderConfirmActivity_.class);
        }

        /**
         * These key strings must match readIntentExtras exactly; a mismatch drops the value
         * without an error.
         */
        public OrderConfirmActivity_.IntentBuilder_ id(long id) {
            return super.extra("id", id);
        }

        public OrderConfirmActivity_.IntentBuilder_ count(int count) {
            return super.extra("count", count);
        }

        public OrderConfirmActivity_.IntentBuilder_ needInputCard(boolean needInputCard) {
            return super.extra("needInputCard", needInputCard);
        }

        /**
         * The list travels as a Serializable extra, so each SelectGoods item must itself be
         * serializable.
         */
        public OrderConfirmActivity_.IntentBuilder_ goodsList(ArrayList<SelectGoods> goodsList) {
            return super.extra("goodsList", goodsList);
        }

        /**
         * Tries the support fragment, then the platform fragment, then the context. With a
         * non-Activity context the request code is ignored and the screen is started plainly.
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
