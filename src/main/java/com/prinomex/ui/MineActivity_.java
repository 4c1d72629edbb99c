/*
 * Binds MineActivity's injected managers and its view fields. onCreate installs this instance's
 * view-change notifier, runs init_ to register the activity as a listener and fetch the manager
 * instances, then lets MineActivity.onCreate run before restoring the previous notifier. Every
 * setContentView overload then fires that notifier, which calls onViewChanged to look up the
 * layout's views into the inherited fields. Those fields stay null until a content view is set.
 * The static intent method starts the screen through IntentBuilder_.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.MineManager_;
import com.prinomex.manager.QuitAppActionManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineActivity_ extends MineActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered in init_. Each setContentView override notifies through this
     * instance directly, so view binding still works after onCreate has put the previous notifier
     * back.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity bean registry for BeanHolder, keyed by class; a class that was never stored
     * reads back as null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to whichever notifier is current, so this one must be
        // installed first. The returned notifier is kept so it can be restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs after init_, so if MineActivity.onCreate sets its layout, the managers are already
        // assigned and the listener is registered when onViewChanged fires.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mineManager = MineManager_.getInstance_(this, null);
        levelManager = LevelManager_.getInstance_(this);
        flowerActionManager = QuitAppActionManager_.getInstance_(this, null);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Unchecked cast: a value is returned as the type of the key it was stored under, and a
     * missing key yields null.
     */
    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id that is absent from the layout leaves its field null. Fields assigned without a
        // cast take their type from the field's declaration, so a layout view of a different class
        // fails with ClassCastException at that assignment.
        backgroundImage = (ImageView) hasViews.internalFindViewById(R.id.bg);
        LinearLayout userLayout = (LinearLayout) hasViews.internalFindViewById(R.id.userLayout);
        userFace = (ImageView) hasViews.internalFindViewById(R.id.userface);
        nameText = (TextView) hasViews.internalFindViewById(R.id.name);
        TextView levelText = (TextView) hasViews.internalFindViewById(R.id.level);
        scoreText = (TextView) hasViews.internalFindViewById(R.id.score);
        RelativeLayout signDay = (RelativeLayout) hasViews.internalFindViewById(R.id.sign_day);
        ImageView signIcon = (ImageView) hasViews.internalFindViewById(R.id.icon_sign_in);
        signInInfoText = (TextView) hasViews.internalFindViewById(R.id.sign_in);
        signInLayout = (FrameLayout) hasViews.internalFindViewById(R.id.sign_in_layout);
        signInButton = (TextView) hasViews.internalFindViewById(R.id.btn_sign_in);
        hasSignText = (TextView) hasViews.internalFindViewById(R.id.has_sign);
        pointsText = (TextView) hasViews.internalFindViewById(R.id.my_points);
        privilegeText = (TextView) hasViews.internalFindViewById(R.id.my_privilege);
        ImageView attentionIcon = (ImageView) hasViews.internalFindViewById(R.id.attention_icon);
        walletPointText = (TextView) hasViews.internalFindViewById(R.id.add_wallet_point);
        commentPoint = hasViews.internalFindViewById(R.id.comment_point);
        articleCommentPoint = hasViews.internalFindViewById(R.id.article_comment_point);
        pointMPoint = hasViews.internalFindViewById(R.id.p_m_point);
        taskPoint = hasViews.internalFindViewById(R.id.task_point);
        ImageView inquiryIcon = (ImageView) hasViews.internalFindViewById(R.id.inquiry_icon);
        inquiryPoint = hasViews.internalFindViewById(R.id.inquiry_point);
        flowerPoint = hasViews.internalFindViewById(R.id.get_flower_point);
        todayRewardText = (TextView) hasViews.internalFindViewById(R.id.today_reward);
        recommendPoint = hasViews.internalFindViewById(R.id.r_me_point);
        recommBountyPoint = hasViews.internalFindViewById(R.id.i_r_point);
        userFlowerPoint = hasViews.internalFindViewById(R.id.f_point);
        levelIcon = (ImageView) hasViews.internalFindViewById(R.id.level_icon_b);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for launching this screen; callers configure the returned builder and start it.
     */
    public static MineActivity_.IntentBuilder_ intent(Context context) {
        return new MineActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MineActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MineActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch precedence is support fragment first, then platform fragment, then the
            // context itself, so the result goes to the first of these that is set.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // An Activity context can receive the result; ActivityCompat also forwards
                    // lastOptions.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot get a result back, so this falls back to a
                        // plain start and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Lets the caller chain a follow-up step on the launching context, such as
            // withAnimation.
            return new PostActivityStarter(context);
        }

    }

}
