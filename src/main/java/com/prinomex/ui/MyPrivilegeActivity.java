/*
 * Shows the user's privilege screen: seven task rows and four benefit groups, with colors, title
 * check icons and claim buttons that follow LevelManager's state, and lets the user claim rewards.
 * refreshAllViews redraws every part from levelManager. It runs once in initPage and again after
 * each successful claim. A claim starts in receive, which shows the progress bar and hands the
 * clicked view's tag to requestClaim on a background thread. The server response goes to
 * onClaimResult on the main thread, which dismisses the bar, toasts any message, records status X
 * for that type and sets the activity result.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.ExpTask;
import com.prinomex.bean.Response;
import com.prinomex.manager.LevelManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Binds to the activity_my_privilege layout; the fields marked here are filled in by
 * MyPrivilegeActivity_, which also moves the annotated methods onto their threads.
 */
@EActivity(R.layout.activity_my_privilege)
public class MyPrivilegeActivity extends BaseActivity {
    @ViewById(R.id.ryhj_title)
    protected TextView ryhjTitle;
    @ViewById(R.id.zzhg_title)
    protected TextView zzhgTitle;
    @ViewById(R.id.yhzs_title)
    protected TextView yhzsTitle;
    @Bean
    LevelManager levelManager;
    /**
     * REST client used for every claim; requestClaim changes its root URL before each post, so the
     * URL is not fixed at creation.
     */
    @RestService
    UserMethod userMethod;
    /**
     * Attached to userMethod in initPage, before any claim can be started.
     */
    @Bean
    CCXRestErrorHandler restErrorHandler;
    /**
     * The seven task rows, each a layout with the same child ids; refreshTaskViews fills them in
     * this order from the first seven tasks.
     */
    @ViewById(R.id.task1)
    protected View task1;
    @ViewById(R.id.task2)
    protected View task2;
    @ViewById(R.id.task3)
    protected View task3;
    @ViewById(R.id.task4)
    protected View task4;
    @ViewById(R.id.task5)
    protected View task5;
    @ViewById(R.id.task6)
    protected View task6;
    @ViewById(R.id.task7)
    protected View task7;
    /**
     * Claim button and claimed label for the benefit at benefitKeys[9]; refreshZghjViews shows at
     * most one of the two.
     */
    @ViewById(R.id.btn_sign_card)
    protected Button signCardButton;
    @ViewById(R.id.has_gotten_s_c)
    protected TextView hasGottenSignCard;
    /**
     * Claim button and claimed label for the benefit at benefitKeys[10]; refreshYhzsViews shows at
     * most one of the two.
     */
    @ViewById(R.id.btn_modify_name_card)
    protected Button modifyNameCardButton;
    @ViewById(R.id.has_gotten_m_n_c)
    protected TextView hasGottenModifyNameCard;
    @ViewById(R.id.jyby_title)
    protected TextView jybyTitle;

    /**
     * Icon placed at the right end of a group's title when that group's isInLevel check passes.
     */
    private Drawable getSelectDrawable() {
        return getResources().getDrawable(R.drawable.icon_address_select);
    }

    /**
     * Colors the three jyby rows with v2_color_1 when isInLevel(800) is true and with v2_color_2
     * otherwise; only the passing case adds the check icon to jybyTitle.
     */
    private void refreshJybyViews() {
        int color1 = getResources().getColor(R.color.v2_color_1);
        int color2 = getResources().getColor(R.color.v2_color_2);
        TextView jyby1 = (TextView) findViewById(R.id.jyby_1);
        TextView jyby3 = (TextView) findViewById(R.id.jyby_3);
        TextView jyby4 = (TextView) findViewById(R.id.jyby_4);
        if (!levelManager.isInLevel(800)) {
            jyby1.setTextColor(color2);
            jyby3.setTextColor(color2);
            jyby4.setTextColor(color2);
        } else {
            jybyTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getSelectDrawable(), null);
            jyby1.setTextColor(color1);
            jyby3.setTextColor(color1);
            jyby4.setTextColor(color1);
        }
    }

    /**
     * Fills each row from the task at the same index, so getTasks must return at least seven
     * entries or tasks.get throws IndexOutOfBoundsException; extra entries are ignored.
     */
    private void refreshTaskViews() {
        List<ExpTask> tasks = levelManager.getTasks();
        View[] views = new View[]{task1, task2, task3, task4, task5, task6, task7};

        for (int i = 0; i < 7; i++) {
            View v = views[i];
            TextView name = (TextView) v.findViewById(R.id.task_name);
            TextView score = (TextView) v.findViewById(R.id.task_score);
            Button button = (Button) v.findViewById(R.id.task_btn);
            TextView hasGetton = (TextView) v.findViewById(R.id.has_gotten);
            TextView notFinished = (TextView) v.findViewById(R.id.has_not_finished);
            ExpTask task = tasks.get(i);
            name.setText(task.title);
            score.setText("" + task.score);
            String status = task.status;
            // Each row shows exactly one of the claim button, the claimed label and the
            // not-finished label; for example, status "S" shows only the button.
            if ("I".equals(status)) { //for not finished
                button.setVisibility(View.GONE);
                hasGetton.setVisibility(View.GONE);
                notFinished.setVisibility(View.VISIBLE);
            } else if ("S".equals(status)) { //for finished
                // The tag becomes the claim type that receive sends, so each claimable row posts
                // its own task's responsDataTag.
                button.setTag(task.responsDataTag);
                button.setVisibility(View.VISIBLE);
                hasGetton.setVisibility(View.GONE);
                notFinished.setVisibility(View.GONE);
            } else { //for has gotten
                button.setVisibility(View.GONE);
                hasGetton.setVisibility(View.VISIBLE);
                notFinished.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Redraws everything from levelManager's current state; each method touches only its own
     * views, so the order carries no dependency.
     */
    private void refreshAllViews() {
        refreshTaskViews();
        refreshJybyViews();
        refreshZghjViews();
        refreshYhzsViews();
        refreshZzhgViews();
    }

    /**
     * Same pattern as refreshZghjViews, but with isInLevel(37700), the six yhzs rows and the
     * benefit at benefitKeys[10], which drives modifyNameCardButton.
     */
    private void refreshYhzsViews() {
        int color1 = getResources().getColor(R.color.v2_color_1);
        int color2 = getResources().getColor(R.color.v2_color_2);
        TextView yhzs2 = (TextView) findViewById(R.id.yhzs_2);
        TextView yhzs3 = (TextView) findViewById(R.id.yhzs_3);
        TextView yhzs4 = (TextView) findViewById(R.id.yhzs_4);
        TextView yhzs5 = (TextView) findViewById(R.id.yhzs_5);
        TextView yhzs6 = (TextView) findViewById(R.id.yhzs_6);
        TextView yhzs7 = (TextView) findViewById(R.id.yhzs_7);
        if (!levelManager.isInLevel(37700)) {
            yhzs2.setTextColor(color2);
            yhzs3.setTextColor(color2);
            yhzs4.setTextColor(color2);
            yhzs5.setTextColor(color2);
            yhzs6.setTextColor(color2);
            yhzs7.setTextColor(color2);

            ((View) yhzs2.getParent()).setBackgroundColor(Color.TRANSPARENT);
            // Below the level, both the button and the label stay hidden whatever the benefit
            // status is.
            modifyNameCardButton.setVisibility(View.GONE);
            hasGottenModifyNameCard.setVisibility(View.GONE);
        } else {
            yhzsTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getSelectDrawable(), null);
            yhzs2.setTextColor(color1);
            yhzs3.setTextColor(color1);
            yhzs4.setTextColor(color1);
            yhzs5.setTextColor(color1);
            yhzs6.setTextColor(color1);
            yhzs7.setTextColor(color1);

            ((View) yhzs2.getParent()).setBackgroundColor(Color.parseColor("#106c6c6c"));
            // Any status other than "I" or "S" falls to the claimed label; this includes the "X"
            // that onClaimResult passes to updateBenefits.
            String status = levelManager.getStatus(LevelManager.benefitKeys[10]);
            if ("I".equals(status)) {
                modifyNameCardButton.setVisibility(View.GONE);
                hasGottenModifyNameCard.setVisibility(View.GONE);
            } else if ("S".equals(status)) {
                modifyNameCardButton.setVisibility(View.VISIBLE);
                hasGottenModifyNameCard.setVisibility(View.GONE);
            } else {
                modifyNameCardButton.setVisibility(View.GONE);
                hasGottenModifyNameCard.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Gates the five zghj rows and the sign card claim on isInLevel(5500). When it passes, the
     * check icon goes on ryhjTitle, the rows' shared parent gets a tinted background, and the
     * status at benefitKeys[9] picks which of signCardButton and hasGottenSignCard shows.
     */
    private void refreshZghjViews() {
        int color1 = getResources().getColor(R.color.v2_color_1);
        int color2 = getResources().getColor(R.color.v2_color_2);
        TextView zghj1 = (TextView) findViewById(R.id.zghj_1);
        TextView zghj2 = (TextView) findViewById(R.id.zghj_2);
        TextView zghj3 = (TextView) findViewById(R.id.zghj_3);
        TextView zghj4 = (TextView) findViewById(R.id.zghj_4);
        TextView zghj5 = (TextView) findViewById(R.id.zghj_5);
        if (!levelManager.isInLevel(5500)) {
            zghj1.setTextColor(color2);
            zghj2.setTextColor(color2);
            zghj3.setTextColor(color2);
            zghj4.setTextColor(color2);
            zghj5.setTextColor(color2);

            ((View) zghj2.getParent()).setBackgroundColor(Color.TRANSPARENT);
            // Below the level, neither the button nor the label shows, whatever the benefit status
            // is.
            signCardButton.setVisibility(View.GONE);
            hasGottenSignCard.setVisibility(View.GONE);
        } else {
            ryhjTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getSelectDrawable(), null);
            zghj1.setTextColor(color1);
            zghj2.setTextColor(color1);
            zghj3.setTextColor(color1);
            zghj4.setTextColor(color1);
            zghj5.setTextColor(color1);

            ((View) zghj2.getParent()).setBackgroundColor(Color.parseColor("#106c6c6c"));

            String status = levelManager.getStatus(LevelManager.benefitKeys[9]);
            // "I" hides both, "S" offers the claim button, and anything else shows the claimed
            // label.
            if ("I".equals(status)) {
                signCardButton.setVisibility(View.GONE);
                hasGottenSignCard.setVisibility(View.GONE);
            } else if ("S".equals(status)) {
                signCardButton.setVisibility(View.VISIBLE);
                hasGottenSignCard.setVisibility(View.GONE);
            } else {
                signCardButton.setVisibility(View.GONE);
                hasGottenSignCard.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Only recolors the three zzhg rows and adds the title icon; this group has no claim button.
     */
    private void refreshZzhgViews() {
        int color1 = getResources().getColor(R.color.v2_color_1);
        int color2 = getResources().getColor(R.color.v2_color_2);
        TextView zzhg1 = (TextView) findViewById(R.id.zzhg_1);
        TextView zzhg2 = (TextView) findViewById(R.id.zzhg_2);
        TextView zzhg3 = (TextView) findViewById(R.id.zzhg_3);
        if (!levelManager.isInLevel(258400)) {
            zzhg1.setTextColor(color2);
            zzhg2.setTextColor(color2);
            zzhg3.setTextColor(color2);

            ((View) zzhg2.getParent()).setBackgroundColor(Color.TRANSPARENT);
        } else {
            zzhgTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getSelectDrawable(), null);
            zzhg1.setTextColor(color1);
            zzhg2.setTextColor(color1);
            zzhg3.setTextColor(color1);
        }
    }

    /**
     * Called from requestClaim's background thread; the annotation makes it run on the main
     * thread. A null response skips the toast and the update, but the bar is still dismissed and
     * the result still set.
     */
    @UiThread
    void onClaimResult(Response<Map<String, Object>> response, String type) {
        // Returns before touching the progress bar or any views once the activity is destroyed; no
        // result is set in that case.
        if (isActivityIsDestroyed()) return;
        progressBar.dismiss();
        if (response != null && response.Data != null) {
            // A missing "Message" entry leaves msg null, so no toast is shown.
            Object message = response.getData().get("Message");
            String msg = message == null ? null : message.toString();
            if (!TextUtils.isEmpty(msg)) {
                showToastLong(msg, Toast.LENGTH_LONG);
            }
        }
        // A message is toasted for any non-null Data, but the benefit is recorded and the views
        // redrawn only when Code is 0. For example, Code 1 with a Message toasts it and leaves the
        // buttons as they were.
        if (response != null && response.Code == 0 && response.Data != null) {
            levelManager.updateBenefits(type, "X");
            refreshAllViews();
        }
        // RESULT_OK is set after every handled response, whether or not the claim succeeded.
        setResult(Activity.RESULT_OK);
    }

    /**
     * Runs once the views are bound, so the error handler is in place before any claim can start.
     */
    @AfterViews
    void initPage() {
        initCustomTitleBar("我的特权", true, R.drawable.icon_level_des, -1, -1, false);
        userMethod.setRestErrorHandler(restErrorHandler);
        refreshAllViews();
    }

    /**
     * Runs off the main thread because postClaim makes a blocking network call. The root URL is
     * read from settings on every call, and the user ID and type are then sent in a string map.
     */
    @Background
    void requestClaim(String type) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_claim"));
        Map<String, String> params = new HashMap<>();
        params.put("ID", "" + UserUtil.getCurrentUserID());
        params.put("Type", type);
        // Passes the type along so that onClaimResult can record which benefit was claimed.
        onClaimResult(userMethod.postClaim(params), type);
    }

    @Override
    public void clickRight(View view) {
        // The base handling runs first, then the analytics event is logged, then LevelDesActivity_
        // is opened.
        super.clickRight(view);
        MobclickAgent.onEvent(this, "event_target_click_level_des_from_my_privilege");
        LevelDesActivity_.createIntentBuilder(this).start();
    }

    /**
     * Starts a claim for the clicked view. Its tag, which for task buttons is the responsDataTag
     * set in refreshTaskViews, is the claim type, so a view without a tag throws
     * NullPointerException here. The bar shown here is dismissed in onClaimResult.
     */
    public void receive(View view) {
        String type = view.getTag().toString();
        progressBar.show();
        requestClaim(type);
    }
}
