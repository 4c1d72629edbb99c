/*
 * Runs the home screen: a map with a pull-down calendar curtain, a custom action bar with target,
 * more and date buttons, and the function fragment. AndroidAnnotations injects views and beans,
 * then runs recordStartTime, initViews58 and the @Background/@UiThread methods, which load the
 * fragment and map shortly after views are ready. The screen reacts to EventBus events by updating
 * the action bar icons, the date button and the curtain; each event carries its data as a Message
 * set on the enum constant before posting. Back press exits the app, asking first when an urgent
 * target is active.
 */
package com.prinomex.ui;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.prinomex.CCXApplication;
import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.dao.Target;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ExitAppManager;
import com.prinomex.manager.GlobalSessionManager;
import com.prinomex.manager.HWTokenManager;
import com.prinomex.manager.ReLoginManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.VersionManager;
import com.prinomex.service.CCXService_;
import com.prinomex.system.HomeKeyEventBroadCastReceiver;
import com.prinomex.system.LocationManager2;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.CurtainView;
import com.prinomex.ui.fragment.FunctionFragment_;
import com.prinomex.ui.fragment.TrackMapFragment;
import com.prinomex.ui.provider.MoreActionProvider;
import com.prinomex.ui.provider.TargetActionProvider;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity implements BaiduMap.OnMapStatusChangeListener {

    @ViewById
    FrameLayout mapContainer;

    @Bean
    HWTokenManager hwTokenManager;

    @ViewById
    ImageView urgentIcon;

    @Bean
    TrackMapFragment mapHelper;


    @ViewById
    ImageView fillInfoTip;

    MapView mapView;
    CurtainView curtainView;
    /**
     * Timing mark for the debug timing logs; reset at injection, after the view setup and when map
     * loading starts.
     */
    long startTime;

    private MoreActionProvider moreActionProvider;
    private TargetActionProvider targetActionProvider;
    private Button dateButton;
    private ImageView targetIcon, moreIcon;
    private HomeKeyEventBroadCastReceiver homeKeyReceiver;
    @Bean
    VersionManager versionManager;

    /**
     * Destroys the shared location manager instance before finishing, so location tracking stops
     * when the home screen closes.
     */
    private void exitApp() {
        LocationManager2.getInstanceAndStart(false).destroy();
        finish();
    }

    /**
     * Inflates the custom action bar and binds its three buttons. It must run before any event
     * handler or setDateText touches dateButton, targetIcon or moreIcon. The date starts as today
     * with the button hidden.
     */
    private void initActionBar() {
        View customView = LayoutInflater.from(MainActivity.this).inflate(
                R.layout.v2_custom_actionbar_main, null);
        setTitleBarCustomView(customView);
        dateButton = customView.findViewById(R.id.btn3);
        targetIcon = customView.findViewById(R.id.btn2);
        moreIcon = customView.findViewById(R.id.btn1);

        targetActionProvider = new TargetActionProvider(this);
        moreActionProvider = new MoreActionProvider(this);
        updateNoticeIcon();

        String date = CCXUtil.getFormatDate("yyyy-MM-dd");
        setDateText(date, false);
    }

    /**
     * True when the stored date of the last fill-info prompt equals today, which limits that
     * prompt to once per calendar day.
     */
    private boolean isFillInfoDialogShownToday() {
        String today = CCXUtil.getPara("FILL_USER_INFO_DIALOG_IS_SHOW_TODAY", this);
        String date = CCXUtil.getFormatDate("yyyy-MM-dd");
        return date.equals(today);
    }

    /**
     * Reads the urgent target id from the global session. An empty string counts as absent, and
     * absent or 0 means no urgent target.
     */
    private boolean hasUrgentTarget() {
        Object val = GlobalSessionManager.INSTANCE.getValue("currentUrgentTarget");
        if(val != null && TextUtils.isEmpty(val.toString())){
            val = null;
        }
        long id = val == null ? 0 : (Long)val;
        return id != 0;
    }

    /**
     * The date button is shown only when a specific date was chosen; otherwise it stays hidden
     * while its text is still updated.
     */
    private void setDateText(String date, boolean hasChosen) {

        dateButton.setVisibility(hasChosen ? View.VISIBLE : View.GONE);
        dateButton.setText(date);
    }

    /**
     * With no target the all-users icon is shown. A numeric icon string picks a face image by
     * value modulo 12, for example "25" picks index 1. An empty or non-numeric string leaves the
     * current icon unchanged.
     */
    private void updateTargetIcon(Target target) {
        if (target == null) {
            targetIcon.setImageResource(R.drawable.v2_btn_all_user);
        } else {
            String targetIconStr = target.getIcon();
            if (!TextUtils.isEmpty(targetIconStr)) {
                if (CCXUtil.isNumeric(targetIconStr)) {
                    int index = Integer.valueOf(target.getIcon()) % 12;
                    targetIcon.setImageResource(UserUtil.cuteFaceResIds[index]);
                }
            }
        }
    }

    private void showAttentionSuccessDialog() {
        String message = getString(R.string.tips_attention_target_success);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tips_title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.look, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Positive button opens the in-app browser on the child questions page, with the
                // URL taken from system settings.
                WebBrowserActivity_.intent(MainActivity.this).title(getString(R.string.more_system_question))
                        .url(SystemSettingManager.getUrlByKey("Questions_child")).start();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The condition reduces to: info not filled, fill prompt not shown today, and either no new
     * version or the version prompt not due today. For example, unfilled info with a new version
     * whose prompt is due today shows no fill prompt. The version check runs afterwards in every
     * case.
     */
    private void checkUserInfoAndVersion() {
        boolean has = versionManager.hasNewVersion();
        boolean is = versionManager.isNeedShowToday(this);
        boolean today = isFillInfoDialogShownToday();
        boolean filled = UserUtil.theUserInfoIsFilled();

        if( !filled && (has && !is && !today || !has && !today)){
            new CCXDialog(MainActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChildInfoActivity_.intent(MainActivity.this).start();
                }
            }, R.drawable.icon_text_fill, getString(R.string.tips_fill_user_info), false).show();
            // Saving today's date makes isFillInfoDialogShownToday true for the rest of the day.
            CCXUtil.savePara(this, "FILL_USER_INFO_DIALOG_IS_SHOW_TODAY", CCXUtil.getFormatDate("yyyy-MM-dd"));
        }

        versionManager.valiate(false, this);
    }

    private void startService() {
        // Clears the exit marker before starting the background service. A SecurityException from
        // startService is caught so the screen still opens.
        CCXUtil.savePara(app, "APP_HAS_EXIT", "");
        try {
            Intent intent = new Intent(getApplicationContext(), CCXService_.class);
            this.getApplicationContext().startService(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPreDestroy() {
        // Undoes the receiver and EventBus registration made in initViews.
        unregisterReceiver(homeKeyReceiver);
        eventBus.unregister(this);
    }

    @Click
    public void openChildInfo() {
        ChildInfoActivity_.intent(this).start();
    }

    /**
     * Runs once views are injected. It clears notification 10, records channel and last-user
     * flags, re-logs in, builds the action bar, runs the prompts, and then starts the delayed
     * fragment and map loads.
     */
    @AfterViews
    public void initViews58() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(10);

        if (CCXUtil.getChannel(this).toLowerCase().equals("old")) {
            CCXUtil.savePara(MainActivity.this, "OLD_USER_HAS_LOGINED", "yes");
        }
        CCXUtil.savePara(MainActivity.this, "LAST_USER", UserUtil.getCurrentUser().getName());

        ReLoginManager_.getInstance_(this).reLogin(null);


        initActionBar();
        checkUserInfoAndVersion();

        // A targetId extra (default -1) loads that target and broadcasts it as the current target,
        // so listeners switch to it just as when it is chosen in the app.
        long targetId = getIntent().getLongExtra("targetId", -1);
        if (targetId > -1) {
            Target target = CCXApplication.getInstance().getDaoSession().getTargetDao().load(targetId);
            Message message = Message.obtain();
            message.obj = target;
            CCXEvent.GeneralEvent.EVENT_CURRENT_TARGET_CHANGE.setMessage(message);
            EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_CURRENT_TARGET_CHANGE);

        }

        Constants.isHomeOut = false;
        reloadFunctionFragmentAsync();
        loadMapAsync();
        logger.e("main " + (System.currentTimeMillis() - startTime) + "ms");
        startTime = System.currentTimeMillis();

        // 刷新华为token
        hwTokenManager.toggleSubmitPushToken(this);
    }

    @UiThread
    protected void loadFunctionFragment() {
        // Skipped when the activity is no longer running, since this runs after a background
        // delay. commitAllowingStateLoss keeps a late commit from throwing after state was saved.
        if (!CCXUtil.activityIsRunning(this)) return;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.target, new FunctionFragment_());
        ft.commitAllowingStateLoss();
    }

    @Background(delay = 30)
    protected void loadMapAsync() {
        startTime = System.currentTimeMillis();
        initMap();
        logger.e("loadmap " + (System.currentTimeMillis() - startTime) + "ms");
    }

    @Background(delay = 10)
    protected void reloadFunctionFragmentAsync() {
        logger.e("main " + (System.currentTimeMillis() - startTime) + "ms");
        loadFunctionFragment();
    }

    @Click
    public void refreshLocation() {
        // Restarts location updates, then posts a refresh event for listeners to redraw positions.
        LocationManager2.getInstanceAndStart(true);
        EventBus.getDefault()
                .post(CCXEvent.GeneralEvent.EVENT_REFRESH_LOCATION);
    }

    @UiThread
    void updateNoticeIcon() {
        String default_new_notice_message = "";
        // The new-notice flag is stored per user under the user id followed by a fixed suffix.
        // Without a current user the flag is empty, so the plain more icon is shown.
        String flag = UserUtil.getCurrentUser() == null ? default_new_notice_message : CCXUtil.getPara(UserUtil.getCurrentUserID() + "HAVE_A_NEW_NOTICE", this);
        moreIcon.setImageResource(TextUtils.isEmpty(flag) ? R.drawable.v2_action_more : R.drawable.v2_icon_more_notice);
    }

    @UiThread
    protected void initMap() {
        mapView = new MapView(this);
        FrameLayout.LayoutParams paras = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mapView.setClickable(true);
        mapView.getMap().setOnMapStatusChangeListener(this);
        // Index 0 places the map under every other child of the container.
        mapContainer.addView(mapView, 0, paras);


        curtainView = new CurtainView(this);
        View calendarView = LayoutInflater.from(this).inflate(R.layout.calendar_main, null);
        curtainView.setView(calendarView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The calendar curtain goes at index 1, above the map.
        mapContainer.addView(curtainView, 1, layoutParams);

        mapHelper.setupMap(mapView, progressBar);
    }

    @AfterInject
    protected void recordStartTime() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void clickRight(View v) {
        int id = v.getId();
        if (id == R.id.btn1) {
            moreActionProvider.showMenuPopup(moreIcon);
        } else if (id == R.id.btn2) {
            targetActionProvider.showTargetPopup(targetIcon);
        } else {
            // curtainView is null until the delayed map load has run, so the date button does
            // nothing before then.
            if (curtainView != null) {
                curtainView.onRopeClick();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With an urgent target active, exit needs confirmation. Confirming clears the session
        // value to 0 before exiting, and cancelling keeps the screen open.
        if (hasUrgentTarget()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.tips_title);
            builder.setMessage(R.string.tips_urgent_close_confirm_on_back);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    GlobalSessionManager.INSTANCE.setValue("currentUrgentTarget", 0l);
                    exitApp();
                }
            });

            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            builder.show();
        } else {
            try {
                exitApp();
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        mapHelper.onDestroy();
        super.onDestroy();
    }

    /**
     * The enum constant carries its payload in a Message set by the poster, so each case reads
     * event.getMessage().obj with the type that poster used.
     */
    public void onEvent(CCXEvent.GeneralEvent event) {
        switch (event) {
            case EVENT_CURRENT_TARGET_CHANGE:
                Target target = (Target) event.getMessage().obj;

                // The date button is shown only when one target is selected; the all-targets view
                // hides it.
                int visible = target == null ? View.GONE : View.VISIBLE;
                dateButton.setVisibility(visible);

                updateTargetIcon(target);
                break;
            case EVENT_CURRENT_TIME_CHANGE:
                // The chosen date is shown on the button and the curtain is toggled as if its rope
                // were tapped.
                setDateText((String) event.getMessage().obj, true);
                curtainView.onRopeClick();
                break;
            // Going back to all targets resets the icon, shows today's date hidden, resets the
            // curtain time and closes the curtain if it is open.
            case EVENT_ALL_TARGET_POSITION:
                updateTargetIcon(null);
                String dateStr = CCXUtil.getFormatDate("yyyy-MM-dd");
                setDateText(dateStr, false);
                curtainView.resetTime(this);
                if (curtainView.isOpen) {
                    curtainView.onRopeClick();
                }
                break;
            case EVENT_ON_CLICK_TIME_WIDGET:
                curtainView.onRopeClick();
                break;
            case EVENT_CLOSE_ALL_ACTIVITY:
                ExitAppManager.normalExit();
                finish();
                break;
            case EVENT_NOTICE_TAG_CHANGED:
                updateNoticeIcon();
                break;
            case EVENT_OPEN_TARGET_MENU:
                targetActionProvider.showTargetPopup(targetIcon);
                break;
            case Event_ATTENTION_OLD_SUCCESS:
                showAttentionSuccessDialog();
                break;
        }
    }

    @UiThread
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // Any map drag or zoom start closes an open curtain, so the calendar does not cover the
        // map while it moves.
        if (curtainView.isOpen) {
            curtainView.onRopeClick();
        }
    }

    @UiThread
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
        if (curtainView.isOpen) {
            curtainView.onRopeClick();
        }
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
    }

    @Override
    protected void onPause() {
        mapHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The service is started on every resume, and the exit marker is cleared each time.
        startService();
        updateNoticeIcon();

        // The fill-info tip stays visible until the user info is filled, and is checked again on
        // every return to this screen.
        boolean b = UserUtil.theUserInfoIsFilled();
        if( b ){
            fillInfoTip.setVisibility(View.GONE);
        }else{
            fillInfoTip.setVisibility(View.VISIBLE);
        }

        mapHelper.onResume();
        super.onResume();
    }

    @Override
    protected void initViews() {
        // Listens for the system close-dialogs broadcast, which is fired on the home key, and
        // subscribes this activity to EventBus. Both are undone in onPreDestroy.
        homeKeyReceiver = new HomeKeyEventBroadCastReceiver();
        final IntentFilter homeTouchFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(homeKeyReceiver, homeTouchFilter);
        eventBus.register(this);

    }

    public void onEvent(CCXEvent.IndexFragmentEvent event) {
        switch (event) {
            case EVENT_URGENT_REQUEST_OPEN:
                // While an urgent request is open, the urgent icon and the date button are hidden;
                // closing it shows both again.
                urgentIcon.setVisibility(View.GONE);
                dateButton.setVisibility(View.GONE);
                break;
            case EVENT_URGENT_REQUEST_CLOSE:
                urgentIcon.setVisibility(View.VISIBLE);
                dateButton.setVisibility(View.VISIBLE);
                break;
        }
    }
}
