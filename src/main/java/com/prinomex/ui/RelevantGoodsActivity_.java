/*
 * Wires RelevantGoodsActivity to AndroidAnnotations at runtime. During onCreate it registers for
 * view changes on its own notifier, creates the error handler and REST client, and reads the goods
 * list from the intent. It then sets the goods layout, which binds goodsRecyclerView and calls
 * afterViews. The nested intent builder carries the list under the "goodsListBean" key, which
 * restloadGoodsList reads back as a Serializable ArrayList.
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
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.OrderDetailGoodsListBean;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RelevantGoodsActivity_
    extends RelevantGoodsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; onViewChanged runs through it whenever a content view is
     * set.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity store for getBean and putBean, keyed by class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to this notifier while it is current; the previous one is
        // restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Runs before super.onCreate, so errorHandler, userService and goodsList exist before any
        // view binding.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, so afterViews and setupList run here, after super.onCreate.
        setContentView(R.layout.activity_relavant_goods);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created in init_ because afterViews passes it to userService.setRestErrorHandler as soon
        // as the views are bound.
        errorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        restloadGoodsList();
        userService = new UserMethod_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast of whatever putBean stored under that class, or null.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the goods list from a replacement intent; without the key the previous list
        // stays.
        restloadGoodsList();
    }

    private void restloadGoodsList() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null && extras.containsKey("goodsListBean")) {
            // Unchecked cast: the caller must have stored an ArrayList of OrderDetailGoodsListBean
            // under this key, as setGoodsListBean does.
            goodsList = ((ArrayList<OrderDetailGoodsListBean> ) extras.getSerializable("goodsListBean"));
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the layout's listview id to goodsRecyclerView; if that id is missing, the field is
        // null when afterViews reaches setupList.
        goodsRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.listview));
        afterViews();
    }

    /**
     * Start point for callers: set the goods list on the returned builder, then launch it.
     */
    public static RelevantGoodsActivity_ .IntentBuilder_ intentBuilder(Context context) {
        return new RelevantGoodsActivity_ .IntentBuilder_(context);
    }

    /**
     * Builds the intent targeting this class and chooses how to launch it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RelevantGoodsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragment1_;

        public IntentBuilder_(Context context) {
            super(context, RelevantGoodsActivity_.class);
        }

        /**
         * Launch order is androidx fragment, then platform fragment, then the context. The
         * androidx path drops lastOptions, and a non-Activity context falls back to startActivity,
         * so requestCode is unused there.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment1_!= null) {
                fragment1_.startActivityForResult(intent, requestCode);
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

        public RelevantGoodsActivity_.IntentBuilder_ setGoodsListBean(ArrayList<OrderDetailGoodsListBean> goodsList) {
            // The list travels under "goodsListBean", not under the field name, and it must match
            // the key in restloadGoodsList.
            return super.extra("goodsListBean", goodsList);
        }

    }

}
