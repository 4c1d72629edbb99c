/*
 * Subclass of TabMineFragment built on the AndroidAnnotations API. It creates five manager beans,
 * inflates the mine layout, binds the tab's views by ID, and offers a builder that creates
 * instances carrying arguments. onCreate installs this fragment's view notifier around init_ so
 * the registration lands there, and onViewCreated fires it, which runs onViewChanged to fill the
 * view fields. This class attaches no click listeners and calls no after-views method.
 */
package com.prinomex.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.manager.CustomFunctionManager_;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.MineManager_;
import com.prinomex.manager.QuitAppActionManager_;
import com.prinomex.manager.WalletManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TabMineFragment_
    extends TabMineFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;
    /**
     * Bean store keyed by class; getBean returns null for classes never registered.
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
     * Returns null whenever no root view is held, that is, before onCreateView and after
     * onDestroyView.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((rootView == null)?((T) null):((T) rootView.findViewById(id)));
    }

    /**
     * Starting point for creating the fragment with arguments; FragmentBuilder_.build produces the
     * instance.
     */
    public static TabMineFragment_ .FragmentBuilder_ builder() {
        return new TabMineFragment_ .FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so init_'s registration targets it, then restores the
        // previous notifier after base creation.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The managers are created before super.onCreate so the base class can use them from the
        // start. All but levelManager are passed this fragment as well as the activity.
        mineManager = MineManager_.getInstance_(getActivity(), this);
        walletManager = WalletManager_.getInstance_(getActivity(), this);
        customFunctionManager = CustomFunctionManager_.getInstance_(getActivity(), this);
        levelManager = LevelManager_.getInstance_(getActivity());
        quitAppActionManager = QuitAppActionManager_.getInstance_(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating activity_mine_no_doctor, unattached, when the base class
        // supplies no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_mine_no_doctor, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clears view references after the base teardown so this fragment no longer holds the
        // detached hierarchy.
        super.onDestroyView();
        rootView = null;
        bgImage = null;
        userFaceImage = null;
        nameText = null;
        balanceText = null;
        signInInfoText = null;
        signInLayout = null;
        btnSignInText = null;
        hasSignText = null;
        pointsText = null;
        privilegeText = null;
        addWalletPointText = null;
        commentPoint = null;
        articleCommentPoint = null;
        propMarketPoint = null;
        taskPoint = null;
        inquiryPoint = null;
        flowerPoint = null;
        todayRewardText = null;
        recommenderPoint = null;
        benefitsPoint = null;
        followPoint = null;
        recommBountyPoint = null;
        levelIcon = null;
        flowerRecordPoint = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each assignment casts to the field's type; an ID absent from the layout leaves its field
        // null.
        bgImage = ((ImageView) hasViews.internalFindViewById(R.id.bg));
        // userLayout, levelText, signDayLayout, attentionIcon and inquiryIcon are looked up only
        // into locals, and nothing here uses them.
        LinearLayout userLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.userLayout));
        userFaceImage = ((ImageView) hasViews.internalFindViewById(R.id.userface));
        nameText = ((TextView) hasViews.internalFindViewById(R.id.name));
        TextView levelText = ((TextView) hasViews.internalFindViewById(R.id.level));
        balanceText = ((TextView) hasViews.internalFindViewById(R.id.score));
        RelativeLayout signDayLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.sign_day));
        smallScreenHiddenView = hasViews.internalFindViewById(R.id.icon_sign_in);
        signInInfoText = ((TextView) hasViews.internalFindViewById(R.id.sign_in));
        signInLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.sign_in_layout));
        btnSignInText = ((TextView) hasViews.internalFindViewById(R.id.btn_sign_in));
        hasSignText = ((TextView) hasViews.internalFindViewById(R.id.has_sign));
        pointsText = ((TextView) hasViews.internalFindViewById(R.id.my_points));
        privilegeText = ((TextView) hasViews.internalFindViewById(R.id.my_privilege));
        ImageView attentionIcon = ((ImageView) hasViews.internalFindViewById(R.id.attention_icon));
        addWalletPointText = ((TextView) hasViews.internalFindViewById(R.id.add_wallet_point));
        commentPoint = hasViews.internalFindViewById(R.id.comment_point);
        articleCommentPoint = hasViews.internalFindViewById(R.id.article_comment_point);
        propMarketPoint = hasViews.internalFindViewById(R.id.p_m_point);
        taskPoint = hasViews.internalFindViewById(R.id.task_point);
        ImageView inquiryIcon = ((ImageView) hasViews.internalFindViewById(R.id.inquiry_icon));
        inquiryPoint = hasViews.internalFindViewById(R.id.inquiry_point);
        flowerPoint = hasViews.internalFindViewById(R.id.get_flower_point);
        todayRewardText = ((TextView) hasViews.internalFindViewById(R.id.today_reward));
        recommenderPoint = hasViews.internalFindViewById(R.id.r_me_point);
        benefitsPoint = hasViews.internalFindViewById(R.id.privilege_point);
        followPoint = hasViews.internalFindViewById(R.id.my_home_point);
        recommBountyPoint = hasViews.internalFindViewById(R.id.i_r_point);
        levelIcon = ((ImageView) hasViews.internalFindViewById(R.id.level_icon_b));
        flowerRecordPoint = hasViews.internalFindViewById(R.id.f_point);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Notifying only after the view exists lets internalFindViewById find views in rootView.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builder whose build creates the subclass rather than TabMineFragment itself, so the bean
     * creation and view binding above take effect.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TabMineFragment>
    {


        @Override
        public TabMineFragment build() {
            TabMineFragment_ fragment_ = new TabMineFragment_();
            // args is held by FragmentBuilder and becomes the new fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
