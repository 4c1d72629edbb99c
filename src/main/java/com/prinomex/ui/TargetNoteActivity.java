/*
 * Shows the user's fitness level: once views are bound it scales a cross of exercise items to the
 * screen, fills in face and name, and fetches the level in the background. The result returns on
 * the UI thread, replaces the cached FitnessLevel row on success, and drives the level text,
 * progress bar, streak and today status, falling back to the cache on failure. Tapping an item
 * routes by its tag to a sport screen or to a skip dialog that submits an automatic record. A
 * completed-sport event repeats the fetch.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.FitnessRecord;
import com.prinomex.bean.Response;
import com.prinomex.dao.FitnessLevel;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.FitnessRecordManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.system.LocationManager2;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.RoundImage;
import com.prinomex.util.ToastMaster;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 健身记录：显示等级、连续天数和各项锻炼入口
 */
@SuppressLint("InflateParams")
@EActivity(R.layout.activity_target_note)
public class TargetNoteActivity extends BaseActivity {
    @ViewById
    RoundImage userFace;
    @ViewById
    TextView userName;

    @ViewById
    TextView levelName;
    @ViewById
    TextView todayNoteStatus;
    @ViewById
    ImageView progressBar4, progressBling;
    @ViewById
    TextView holdDays;

    @Bean
    CCXRestErrorHandler restErrorHandler;
    @RestService
    UserMethod userMethod;
    @ViewById
    TextView middleItem, topItem, bottomItem, leftItem, rightItem;
    @ViewById
    RelativeLayout gossipLayout;

    /**
     * Sizes in the layout assume a 300dp-wide design, and each is scaled so the design fills the
     * screen width less a 20dp margin. Example: density 2 and 720px give (720 - 40) / 600 ≈ 1.13,
     * so 200px becomes 226px after int truncation. It only edits LayoutParams, so it relies on
     * running before the first layout.
     */
    private void adjustItemSizes() {
        float density = getResources().getDisplayMetrics().density;

        int margin = (int) (20 * density);
        int totalW = 300;
        float ratio = (getResources().getDisplayMetrics().widthPixels - margin) / (density * totalW);
        //调整中间位置
        ViewGroup.LayoutParams lp = middleItem.getLayoutParams();
        lp.width *= ratio;
        lp = middleItem.getLayoutParams();
        lp.height *= ratio;
        //调整上边位置
        lp = topItem.getLayoutParams();
        lp.width *= ratio;
        lp = topItem.getLayoutParams();
        lp.height *= ratio;
        //调整右边位置
        lp = rightItem.getLayoutParams();
        lp.width *= ratio;
        lp = rightItem.getLayoutParams();
        lp.height *= ratio;
        //调整左边位置
        lp = leftItem.getLayoutParams();
        lp.width *= ratio;
        lp = leftItem.getLayoutParams();
        lp.height *= ratio;
        //调整下边位置
        lp = bottomItem.getLayoutParams();
        lp.width *= ratio;
        lp = bottomItem.getLayoutParams();
        lp.height *= ratio;
        //adjust GossipLayout width and height
        lp = gossipLayout.getLayoutParams();
        lp.width *= ratio;
        lp = gossipLayout.getLayoutParams();
        lp.height *= ratio;
    }

    /**
     * Side s (top 0, right 1, bottom 2, left 3) gets items[(s + direction) % 4] and keeps that
     * index as its tag for clickItem. With direction 3: top gets 3 散步/跑步, right 0 家中有事, bottom 1
     * 身体不舒服, left 2 公园晨练.
     */
    private void bindItems() {
        String items[] = {"家\n中\n有\n事", "身体不舒服", "公\n园\n晨\n练", "散步/跑步"};
        //按方向偏移分配四周的条目和标签
        int direction = 3;

        int top = (0 + direction) % 4;
        topItem.setText(items[top]);
        topItem.setTag(top);
        int right = (1 + direction) % 4;
        rightItem.setText(items[right]);
        rightItem.setTag(right);
        int bottom = (2 + direction) % 4;
        bottomItem.setText(items[bottom]);
        bottomItem.setTag(bottom);
        int left = (3 + direction) % 4;
        leftItem.setText(items[left]);
        leftItem.setTag(left);

        middleItem.setText("我在\n广场舞");
        // Tag -1 marks the middle item for clickItem.
        middleItem.setTag(-1);
    }

    private void showUserInfo() {
        User me = UserUtil.getCurrentUser();
        String icon = me.getIcon();
        // An empty icon defaults to face 3, a negative index leaves both face and name unset, and
        // the modulo wraps larger values, e.g. 14 to 2.
        int iconIndex = !TextUtils.isEmpty(icon) ? Integer.valueOf(icon) : 3;
        if (iconIndex < 0) return;
        userFace.setImageResource(UserUtil.cuteFaceResIds[iconIndex % 12]);
        userName.setText(me.getName());
    }

    /**
     * Bar width is the experience share of a 160dp track: density 2 with experience 30 of
     * next_level 120 gives 320 * 0.25 = 80px. The bling shows only above 2dp (4px here).
     */
    private void updateProgress(FitnessLevel fl) {
        int max = fl.getNext_level();
        int current = fl.getExperience();

        float density = CCXUtil.getDensity(this);
        int maxW = (int) (160 * density);
        int currentW = (int) (maxW * (current / (float) max));
        progressBar4.getLayoutParams().width = currentW;
        //check bling show status
        progressBling.setVisibility(currentW > 2 * density ? View.VISIBLE : View.GONE);
        progressBar4.requestLayout();
    }

    /**
     * Only the yes button submits the skip record.
     */
    private void showSkipConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置Title的内容
        builder.setTitle(R.string.tips_title);
        // 设置Content来显示一个信息
        builder.setMessage(Html.fromHtml("真的因为今天家里有事就不去锻炼了吗？"));

        // 设置一个PositiveButton
        builder.setPositiveButton(R.string.tips_btn_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                submitAutoRecord();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Declining shows a long toast on how to fill it in later.
     */
    private void showFillBodyTip() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String tip = getString(R.string.tips_to_fill_body);
        builder.setTitle(R.string.tips_title);
        builder.setMessage(Html.fromHtml(tip));
        builder.setPositiveButton(R.string.tips_to_fill, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                BodyConditionActivity_.intentBuilder(TargetNoteActivity.this).start();
            }
        });
        builder.setNegativeButton(R.string.tips_next_to_fill, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ToastMaster.makeText(TargetNoteActivity.this, R.string.tips_method_of_fill, Toast.LENGTH_LONG, 2);
            }
        });
        builder.show();
    }

    /**
     * Records today as skipped: type "D", start equal to end at the current time, at the last
     * known location. It is submitted even offline; the toast only tells the user it will be sent
     * in the background.
     */
    private void submitAutoRecord() {
        if (!CCXUtil.isNetworkAvailable(this)) {
            ToastMaster.makeText(this, "数据已加入到后台自动提交系统", Toast.LENGTH_LONG, 2);
        }
        BDLocation loc = LocationManager2.getInstanceAndStart(false).getLastLocation();
        FitnessRecord record = new FitnessRecord();
        record.Start_time = record.End_time = CCXUtil.getFormatDate("yyyy-MM-dd HH:mm:ss");
        record.ID = UserUtil.getCurrentUserID();
        record.Type = "D";
        record.Latitude = loc.getLatitude();
        record.Longitude = loc.getLongitude();
        record.Detail = null;

        FitnessRecordManager_.getInstance_(CCXApplication.getInstance()).submit(record);
    }

    /**
     * Falls back to the first cached row when fl is null, and with no cached row shows a failure
     * toast and changes nothing. The success path in onFitnessLevelResult empties the cache before
     * inserting, so that row is the latest saved level.
     */
    private void applyFitnessLevel(FitnessLevel fl) {
        //is load from local
        long localCount = CCXApplication.getInstance().getDaoSession().getFitnessLevelDao().count();
        if (fl == null && localCount == 0) {
            ToastMaster.makeText(this, R.string.tips_get_fitness_fail, Toast.LENGTH_LONG, 1);
            return;
        }
        if (fl == null) {
            fl = CCXApplication.getInstance().getDaoSession().getFitnessLevelDao().loadAll().get(0);
        }

        levelName.setText(fl.getLevel_name() + "\n等级" + fl.getLevel());
        updateProgress(fl);
        holdDays.setText("连续：" + fl.getContinuous_days() + "天");
        //今日是否记录
        boolean hasRecord = fl.getLast_record().startsWith(CCXUtil.getFormatDate("yyyy-MM-dd"));
        todayNoteStatus.setText(hasRecord ? R.string.fitness_today_has_note : R.string.fitness_today_not_has_note);

        // The fill-body tip needs zero experience and a non-empty APP_HAS_GOTO_HEALTHY_CENTER
        // value.
        if (fl.getExperience() == 0 && !TextUtils.isEmpty(CCXUtil.getPara("APP_HAS_GOTO_HEALTHY_CENTER", this))) {
            showFillBodyTip();
        }
    }

    /**
     * Pairs with the register call in initViews.
     */
    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    /**
     * Success needs Code 0 and data; anything else, including the null passed when offline, shows
     * the cached level. The cancel answers the progress shown before each fetch.
     */
    @UiThread
    public void onFitnessLevelResult(Response<FitnessLevel> response) {
        progressBar.cancel();
        if (response != null && response.Code == 0 && response.getData() != null) {
            CCXApplication.getInstance().getDaoSession().getFitnessLevelDao().deleteAll();
            CCXApplication.getInstance().getDaoSession().getFitnessLevelDao().insert(response.getData());

            applyFitnessLevel(response.getData());
        } else {
            applyFitnessLevel(null);
        }
    }

    /**
     * Runs once views are bound; the error handler is attached before the first request is made.
     */
    @AfterViews
    protected void initViews99() {
        initCustomTitleBar(getString(R.string.target_function_note), true, R.drawable.v2_btn_option, -1, -1, false);

        adjustItemSizes();

        userMethod.setRestErrorHandler(restErrorHandler);
        progressBar.show();
        fetchFitnessLevel();

        showUserInfo();
        bindItems();
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    /**
     * Offline it sends no request and passes null on, so the cached level is shown.
     */
    @Background
    void fetchFitnessLevel() {
        Response<FitnessLevel> response = null;
        if (CCXUtil.isNetworkAvailable(this)) {
            userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_fitness_level"));
            response = userMethod.getFitnessLevel(UserUtil.getCurrentUserID());
        }
        onFitnessLevelResult(response);
    }

    /**
     * Routes by the bindItems tag: 3 opens the step screen, 1 health status, 2 and -1 the timing
     * screen with type "B" and "A", and 0, the family-matter item, falls through to the skip
     * dialog.
     */
    public void clickItem(View v) {
        int actId = (int) v.getTag();
        if (actId == 3) {
            SportStepActivity_.createIntentBuilder(this).start();
            return;
        } else if (actId != 2 && actId >= 0) {
            if (actId == 1) {
                HealthStatusActivity_.createIntentBuilder(this).start();
                return;
            }
        } else {
            SportTimingActivity_.createIntentBuilder(this).type(actId > 0 ? "B" : "A").start();
            return;
        }
        showSkipConfirmDialog();
    }

    @Override
    public void clickRight(View view) {
        BodyConditionActivity_.intentBuilder(this).start();
    }

    /**
     * A finished sport submission refreshes the level and shows progress that onFitnessLevelResult
     * cancels.
     */
    public void onEventMainThread(CCXEvent.SportEvent event) {
        switch (event) {
            case EVENT_COMPLETE_SPORT_SUBMIT:
                progressBar.show();
                fetchFitnessLevel();
            default:
                break;
        }
    }

    public void toPieChat(View v) {
        SportPieChartActivity_.intent(this).start();
    }
}
