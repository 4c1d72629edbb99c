package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.bean.PublicBounty;
import com.prinomex.bean.XYQListData;
import com.prinomex.manager.WalletManager_;
import com.prinomex.manager.XYQManager_;
import com.prinomex.widget.OtherGridView;
import com.prinomex.ui.custom.SupportRowRadioGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RewardXYQActivity_
    extends RewardXYQActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beanMap_ = new HashMap<>();

    public RewardXYQActivity_() {
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xyqManager = XYQManager_.getInstance_(this, null);
        walletManager = WalletManager_.getInstance_(this, null);
        loadIntentExtras_();
    }

    private void loadIntentExtras_() {
        // Keys missing from the extras leave the fields at their current values instead of
        // resetting them.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("xyqListData")) {
                data = ((XYQListData) extras_.getSerializable("xyqListData"));
            }
            if (extras_.containsKey("isFromArticleDetail")) {
                fromDetail = extras_.getBoolean("isFromArticleDetail");
            }
        }
    }

    public static RewardXYQActivity_ .IntentBuilder_ intentBuilder(Context context) {
        return new RewardXYQActivity_ .IntentBuilder_(context);
    }

    public static RewardXYQActivity_ .IntentBuilder_ intentBuilderFromFragment(Fragment fragment) {
        return new RewardXYQActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        return ((T) beanMap_.get(clazz));
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ and super.onCreate so views and beans created
        // during them report to this activity, then the previous one is restored so nested
        // components are not affected.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate, so the managers and intent extras are already set when
        // the base class starts.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // The layout is set after the notifier is restored; setContentView below still notifies
        // this activity's own notifier, which triggers onViewChanged.
        setContentView(R.layout.activity_reward_amount);
    }

    /**
     * Runs once per setContentView call; fields stay null when an id is missing from the layout,
     * and loadRewardLog runs after every rebind.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        line1Layout = ((LinearLayout) hasViews.internalFindViewById(R.id.line1));
        line2Layout = ((LinearLayout) hasViews.internalFindViewById(R.id.line2));
        frameLeftImage = ((ImageView) hasViews.internalFindViewById(R.id.f_l));
        topLeftImage = ((ImageView) hasViews.internalFindViewById(R.id.t_l));
        topHeightImage = ((ImageView) hasViews.internalFindViewById(R.id.t_h));
        tipsMessage = ((TextView) hasViews.internalFindViewById(R.id.m_tips));
        amountGroup = ((SupportRowRadioGroup) hasViews.internalFindViewById(R.id.radioGroup));
        amountRadio1 = ((RadioButton) hasViews.internalFindViewById(R.id.p));
        amountRadio2 = ((RadioButton) hasViews.internalFindViewById(R.id.s));
        amountRadio3 = ((RadioButton) hasViews.internalFindViewById(R.id.a));
        tipsView = ((TextView) hasViews.internalFindViewById(R.id.tips));
        ScrollView scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scroll));
        sureButton = ((ImageButton) hasViews.internalFindViewById(R.id.sure));
        moreGiftButton = ((ImageButton) hasViews.internalFindViewById(R.id.moreGift));
        rewardUsersLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.rewardUsers));
        countText = ((TextView) hasViews.internalFindViewById(R.id.count));
        rewardUsersGrid = ((OtherGridView) hasViews.internalFindViewById(R.id.grid));
        // The click handler is only attached when the grid exists in the layout; the adapter item
        // is cast to PublicBounty, so the grid's adapter must hold that type.
        if (rewardUsersGrid!= null) {
            rewardUsersGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RewardXYQActivity_.this.onBountyClick((PublicBounty) parent.getAdapter().getItem(position));
                }
            });
        }
        loadRewardLog();
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beanMap_.put(clazz, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Re-reads the extras so a new intent overwrites data and fromDetail, but only for keys it
     * contains.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadIntentExtras_();
    }

    @Override
    public void setContentView(View view,ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RewardXYQActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private Fragment supportFragmentV4_;

        public IntentBuilder_(Context context) {
            super(context, RewardXYQActivity_.class);
        }

        /**
         * The fragment's activity is used as the context; the fragment itself is kept so a result
         * is delivered back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RewardXYQActivity_.class);
            supportFragmentV4_ = fragment;
        }

        /**
         * Chooses the starter by precedence: support fragment, then platform fragment, then an
         * Activity context; a plain context cannot receive results, so the request code is dropped
         * there.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragmentV4_!= null) {
                supportFragmentV4_.startActivityForResult(intent, requestCode);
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
            // The returned starter only wraps the context for follow-up calls such as transitions.
            return new PostActivityStarter(context);
        }

        /**
         * The extra key must match the one read in loadIntentExtras_.
         */
        public RewardXYQActivity_ .IntentBuilder_ fromArticleDetail(boolean fromArticleDetail) {
            return super.extra("isFromArticleDetail", fromArticleDetail);
        }

        public RewardXYQActivity_ .IntentBuilder_ xyqListData(XYQListData xyqListData) {
            return super.extra("xyqListData", xyqListData);
        }

    }

}
