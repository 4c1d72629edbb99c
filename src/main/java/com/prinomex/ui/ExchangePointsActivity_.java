/*
 * Subclass that wires up ExchangePointsActivity and builds intents to launch it. Before the
 * parent's onCreate runs, it registers for view changes, gets the XYQManager instance and reads
 * the "balance" extra. Inflating the layout then binds the four views, attaches submitExchange to
 * the confirm button and calls setupViews, which needs both the views and the balance.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.XYQManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExchangePointsActivity_
    extends ExchangePointsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed object store for the BeanHolder contract. Nothing is put in it here.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public static ExchangePointsActivity_.IntentBuilder_ intent(Context context) {
        return new ExchangePointsActivity_.IntentBuilder_(context);
    }

    public <T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so init_'s registration lands on it, and restores the
        // previous one after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged and so the view setup.
        setContentView(R.layout.activity_exchange_score);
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

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Binds the views by id before setupViews runs, because setupViews writes to balanceTip and
     * attaches the filter and watcher to amountInput.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        balanceTip = ((TextView) hasViews.internalFindViewById(R.id.empty));
        amountInput = ((EditText) hasViews.internalFindViewById(R.id.content));
        scoreView = ((TextView) hasViews.internalFindViewById(R.id.score));
        confirmButton = ((ImageButton) hasViews.internalFindViewById(R.id.sure));
        // The click handler is attached only if the layout has the confirm button.
        if (confirmButton!= null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExchangePointsActivity_.this.submitExchange();
                }

            }
            );
        }
        // Runs after the views are bound, so setupViews sees non-null views and the balance read
        // in init_.
        setupViews();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The manager is ready before onCreate finishes, so submitExchange can use it.
        xyqManager = XYQManager_.getInstance_(this, null);
        readBalanceExtra(getIntent());
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent reloads balance, but setupViews is not run again, so the tip text
        // keeps the old value.
        super.setIntent(newIntent);
        readBalanceExtra(getIntent());
    }

    /**
     * Leaves balance unchanged when the intent has no extras or no "balance" key.
     */
    private void readBalanceExtra(Intent intent) {
        Bundle extras_ = intent.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("balance")) {
                balance = extras_.getString("balance");
            }
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ExchangePointsActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;
        private androidx.fragment.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ExchangePointsActivity_.class);
        }

        /**
         * Stores the balance string under the key that readBalanceExtra reads.
         */
        public IntentBuilder_ balance(String balance) {
            return super.extra("balance", balance);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts through the androidx fragment, the platform fragment or an Activity context,
            // in that order. Otherwise it falls back to startActivity with no result.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragmentSupport_!= null) {
                    fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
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
