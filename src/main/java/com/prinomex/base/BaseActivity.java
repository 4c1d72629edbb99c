/*
 * Base for the app's activities. Each instance registers with ActivityManager, keeps the
 * application's current context pointed at itself, and tracks destroyed and paused flags that the
 * dialog, toast and banner helpers check before touching the UI. Resources are served with font
 * scale forced back to 1. The static appMsgManager is shared by every instance: showAppMsg queues
 * push messages there, onPause hides and removes the banner, and onResume can show the current
 * message again. The title-bar helpers depend on setTitleBarCustomView having installed a custom
 * action-bar view.
 */
package com.prinomex.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.bean.AppMsg;
import com.prinomex.bean.PushBean;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.manager.ActivityManager;
import com.prinomex.manager.AppMsgManager;
import com.prinomex.manager.UserLogManager;
import com.prinomex.util.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.MiitHelper;
import com.prinomex.util.MyLogger;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ViewUtil;
import com.prinomex.widget.CustomProgressBar;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import de.greenrobot.event.EventBus;

public class BaseActivity extends AppCompatActivity {

    /**
     * Static, so one message queue spans all activities; a banner hidden by one activity's onPause
     * can be shown again by the next activity's onResume.
     */
    public static AppMsgManager appMsgManager = new AppMsgManager();
    /**
     * Created in onCreate after initViews, so it is still null inside initViews; the helpers below
     * null-check it.
     */
    public CustomProgressBar progressBar;
    public CCXApplication app;
    public EventBus eventBus;
    /**
     * Size in sp that the one-argument setTargetFontSize applies when UserUtil.isTarget() holds.
     */
    public int targetFontSize = 27;
    protected MyLogger logger = MyLogger.getLogger(getClass().getSimpleName());
    /**
     * Read by removeAppMsgView and AppMsgClickListener; when null, removeAppMsgView finds the
     * banner by its id instead.
     */
    View appMsgView;
    /**
     * When false, dispatchTouchEvent skips the tap-outside keyboard hiding; changed through
     * setTouchEventEnabled.
     */
    private boolean touchEventEnabled = true;
    private boolean destroyed = false;
    private boolean paused = false;
    /**
     * Stamped in onResume and paired with the stop time in the usage log written by onStop.
     */
    private String resumeTime;
    /**
     * Resources with a default configuration; getResources rebuilds them whenever this is null or
     * its font scale has drifted from 1.
     */
    private Resources cachedResources;

    /**
     * Consulted by the title-bar back area; a subclass returns false to keep the activity open
     * when it is tapped.
     */
    protected boolean canGoBack() {
        return true;
    }

    public void clickRight(View v) {

    }

    /**
     * Makes the progress dialog modal: outside taps do not cancel it, and back-key down is
     * consumed, so back cannot dismiss it. It must run after onCreate has created progressBar, and
     * it replaces the key listener that onCreate installed.
     */
    protected void configureProgressDialog() {
        progressBar.setCanceledOnTouchOutside(false);
        progressBar.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                int goodid = event.getKeyCode();
                int action = event.getAction();

                return goodid == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN;
            }

        });
    }

    /**
     * Lists each failed banner check as a semicolon-terminated phrase, for the crash report in
     * AppMsgClickListener; an empty string means all checks passed. For example, a missing banner
     * with a null intent gives "not find msgView;not find para intent;".
     */
    final String diagnoseAppMsgView(Intent c) {
        View msgView = this.findViewById(R.id.app_msg_layout);

        ViewGroup contentView = (ViewGroup) this.findViewById(android.R.id.content);

        String dd = "";
        if (msgView == null) {
            dd += "not find msgView;";
        }

        if (contentView == null) {
            dd += "not find contentView;";
        }

        if (c == null) {
            dd += "not find para intent;";
        }

        // The tag and parent checks run only when the banner exists, so a missing banner adds one
        // phrase, not three.
        if (msgView != null && msgView.getTag() == null) {
            dd += "not find tag intent;";
        }

        if (msgView != null && msgView.getParent() == null) {
            dd += "not find mgview parent;";
        }

        return dd;

    }

    /**
     * On a down event while some view has focus, this hides the soft keyboard and calls
     * onTouchOutside if the touch lands outside an edit field. Every path returns
     * super.dispatchTouchEvent, including the exception path, so the keyboard handling never
     * swallows a touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        String n = getClass().getSimpleName();
        // Activities whose simple name starts with one of these prefixes skip the keyboard
        // handling entirely.
        if (n.startsWith("SplashActivity") || n.startsWith("RoleActivity") || n.startsWith("GuideActivity")) {
            return super.dispatchTouchEvent(ev);
        }
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN && touchEventEnabled) {
                View v = getCurrentFocus();
                // Without a focused view there is no window token to hide the keyboard with.
                if (v == null) {
                    return super.dispatchTouchEvent(ev);
                }

                int x = (int) ev.getRawX();
                int y = (int) ev.getRawY();

                // Raw screen coordinates are used to find the view under the finger.
                View touchedView = ViewUtil.getViewAtActivity(x, y, this);
                if (isTouchOutsideEditText(touchedView, ev)) {
                    hideSoftInput(v.getWindowToken());
                    onTouchOutside();
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            logger.e(e.getMessage());
            return super.dispatchTouchEvent(ev);
        }
    }


    /**
     * 以默认配置（字体缩放为1）更新资源
     */
    private void resetResourcesScale() {
        // A fresh Configuration after setToDefaults has a font scale of 1, so text sizes ignore
        // the system font setting; every other field is reset to its default as well.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        // Cached so that getResources keeps returning this instance until the scale drifts again.
        cachedResources = res;
    }

    /**
     * 系统字体缩放不为1时重置资源配置
     */
    @Override
    public Resources getResources() {
        // Also covers the first call, which can happen before onCreate runs resetResourcesScale.
        if ((null == cachedResources) || (cachedResources.getConfiguration().fontScale != 1f)) {
            resetResourcesScale();
        }

        return cachedResources;
    }

    public CCXApplication getSXApplication() {
        return app;
    }

    /**
     * A null token is ignored. HIDE_NOT_ALWAYS leaves a keyboard open if the user opened it
     * explicitly.
     */
    public void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null)
                manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);

        }

    }

    public boolean isActivityIsDestroyed() {
        return destroyed;
    }

    public boolean isActivityIsPause() {
        return paused;
    }

    /**
     * Returns true only when nothing was found under the finger, or when the point falls outside
     * the touched EditText. A Button or any other view returns false, so the keyboard stays open.
     * For an EditText at window position (100, 200) sized 300×80, the keyboard stays for x
     * strictly within 100–400 and y strictly within 200–280; a point on an edge counts as outside.
     */
    private boolean isTouchOutsideEditText(View touchedView, MotionEvent ev) {
        if (touchedView == null) {
            return true;
        }

        if (touchedView instanceof Button) {
            return false;
        }

        if (touchedView instanceof EditText) {
            int l = 0, t = 0, right = 0, bottom = 0;

            int[] location = new int[2];
            location[0] = 0;
            location[1] = 0;
            touchedView.getLocationInWindow(location);

            l = location[0];
            t = location[1];

            bottom = t + touchedView.getHeight();
            right = l + touchedView.getWidth();

            if (ev.getX() > l && ev.getX() < right && ev.getY() > t && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Detaches the banner from the content frame, preferring the stored appMsgView and otherwise
     * looking it up by id; it does nothing if the content frame or the banner is absent.
     */
    final void removeAppMsgView() {
        ViewGroup contentView = (ViewGroup) this.findViewById(android.R.id.content);
        if (contentView != null) {
            View msgView = appMsgView;
            if (msgView == null) {
                msgView = contentView.findViewById(R.id.app_msg_layout);
            }

            if (msgView != null) {
                contentView.removeView(msgView);
            }
        }
    }

    /**
     * An icon whose animation was cancelled or has run out reads as not loading, as does an icon
     * with no animation.
     */
    public boolean isRoundLoading(View icon) {
        if (icon == null) {
            return false;
        }

        Animation ai = icon.getAnimation();
        return ai != null && !ai.hasEnded();
    }

    /**
     * Hook that runs after dispatchTouchEvent has hidden the keyboard for an outside tap.
     */
    protected void onTouchOutside() {

    }

    /**
     * Inflates one of two action-bar layouts, sets its title, and either wires or disables the
     * back area before installing it and setting the three image buttons. A button resource of 0
     * or less hides that button. A support action bar is required, since setTitleBarImageBtnRes
     * dereferences its custom view.
     */
    protected void initCustomTitleBar(String title, boolean canBack, int btn1, int btn2, int btn3, boolean isFirstNews) {
        View customView = LayoutInflater.from(this).inflate(isFirstNews?R.layout.first_news_setting_actionbar:R.layout.v2_custom_actionbar, null);

        TextView titleText = customView.findViewById(R.id.title);
        titleText.setText(title);

        View layoutBack = (View) customView
                .findViewById(R.id.back_layout);

        if (layoutBack != null) {
            if (canBack) {
                layoutBack.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // canGoBack lets a subclass veto the back tap.
                        if (canGoBack()) {
                            finish();
                        }

                    }

                });
            } else {
                // The back_image lookup assumes that child exists in the inflated layout.
                layoutBack.setEnabled(false);
                View btnimg = layoutBack.findViewById(R.id.back_image);
                btnimg.setVisibility(View.GONE);
            }
        }

        setTitleBarCustomView(customView);
        setTitleBarImageBtnRes(R.id.btn1, btn1);

        setTitleBarImageBtnRes(R.id.btn2, btn2);

        setTitleBarImageBtnRes(R.id.btn3, btn3);
    }

    /**
     * Runs inside onCreate before progressBar is created, so an override must not use progressBar
     * at this point.
     */
    protected void initViews() {
        // 供子类重写
    }

    /**
     * The order matters: the activity is registered and made the current context before
     * super.onCreate, resources are reset right after it, and initViews runs before logger is
     * renamed and progressBar is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityManager.getSXActivityManager().pushActivity(this);
        app = (CCXApplication) getApplication();
        app.setCurrentContext(this);
        super.onCreate(savedInstanceState);
        resetResourcesScale();
        MiitHelper.toggleInitOAID(this);
        eventBus = EventBus.getDefault();
        initViews();

        String cn = getClass().getSimpleName();
        logger = MyLogger.getLogger(cn);

        progressBar = new CustomProgressBar(this);

        // Activities whose simple name starts with one of these prefixes run without the action
        // bar; any failure to hide it is ignored.
        if (cn.startsWith("GuideActivity") || cn.startsWith("SplashActivity") || cn.startsWith("AppIntroActivity") || cn.startsWith("TRTCMainActivity") ||
                cn.startsWith("RoleActivity") || cn.startsWith("Game") || cn.startsWith("AlarmAlert") || cn.startsWith("MagnifierActivity") || cn.startsWith("GoodsImageViewer")
                || cn.startsWith("VideoDetailActivity") || cn.startsWith("WXPayEntryActivity") || cn.startsWith("VideoListV3Activity") || cn.startsWith("VideoListV4Activity") || cn.startsWith("CardDetailActivity")
                || cn.startsWith("FullScreenActivity")) {
            try {
                if (this.getSupportActionBar() != null) {
                    this.getSupportActionBar().hide();
                }
            } catch (Exception ignored) {

            }
        }

        // Back-key down on the progress dialog goes to onBackKeyPressed, whose default of false
        // lets the dialog handle back as usual. configureProgressDialog and
        // setupProgressDialogListener replace this listener.
        progressBar.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                int goodid = event.getKeyCode();
                int action = event.getAction();
                if (goodid == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
                    return onBackKeyPressed();
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // onPreDestroy runs while the activity is still registered. After that the activity is
        // unregistered and marked destroyed, so the UI helpers stop acting. An exception from
        // super.onDestroy is printed, not rethrown.
        onPreDestroy();
        ActivityManager.getSXActivityManager().popActivity(this);

        destroyed = true;
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }

        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Return true to consume back-key down while the progress dialog is showing.
     */
    protected boolean onBackKeyPressed() {
        return false;
    }

    protected void onPreDestroy() {

    }

    @Override
    protected void onPause() {
        // Marks the activity paused, records it as the last context, and hides the banner both in
        // the shared manager and on screen, so no banner stays attached to a paused activity.
        super.onPause();
        CCXApplication.getInstance().setLastContextName(this);
        MobclickAgent.onPause(this);
        paused = true;
        BaseActivity.appMsgManager.setAppMsgStatusToHide();
        this.removeAppMsgView();
    }

    /**
     * This and the two methods below show a dialog whose confirm action calls
     * cn.hx.permissionsetting.b.c with request code 444; the cancel button has no listener.
     */
    public void onPermissionDeniedCamera() {
        String tips = "无【相机】权限,可以由此前往设置中心开启相机权限";
        CCXDialog dg = new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cn.hx.permissionsetting.b.c(BaseActivity.this, 444);
            }
        }, null, R.drawable.icon_text_go_ahead, R.drawable.icon_text_cancel, tips, false);


        dg.show();
    }

    public void onPermissionDeniedLocation() {
        String tips = "无【定位】权限,可以由此前往设置中心开启【定位】权限";
        CCXDialog dg = new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cn.hx.permissionsetting.b.c(BaseActivity.this, 444);
            }
        }, null, R.drawable.icon_text_go_ahead, R.drawable.icon_text_cancel, tips, false);


        dg.show();
    }

    public void onPermissionDeniedSdcard() {
        String tips = "无【读写手机存储】权限,不能查看您的相册，可以由此前往设置中心开启【读写手机存储】权限";
        CCXDialog dg = new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cn.hx.permissionsetting.b.c(BaseActivity.this, 444);
            }
        }, null, R.drawable.icon_text_go_ahead, R.drawable.icon_text_cancel, tips, false);


        dg.show();
    }

    @Override
    protected void onRestart() {
        app.setCurrentContext(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        paused = false;
        resumeTime = CCXUtil.getFormatDate("yyyy-MM-dd HH:mm:ss");
        app.setCurrentContext(this);
        super.onResume();
        if (BaseActivity.appMsgManager.needShowAppMsgOnResume()) {
            AppMsg msg = BaseActivity.appMsgManager.getCurrentMsg();

            if (msg != null) {
                this.showAppMsg(msg.msgId, msg.title, msg.intent,
                        "立即查看", "知道了", null, null);
            }
        } else if (CCXUtil.isEmulator(BaseActivity.this)) {
            ToastMaster.makeText(this, "应用不支持在模拟器上打开", Toast.LENGTH_LONG, 1);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        app.setCurrentContext(this);
    }

    @Override
    protected void onStop() {
        // Logs the span from resumeTime to now under the simple class name.
        super.onStop();
        String stopTime = CCXUtil.getFormatDate("yyyy-MM-dd HH:mm:ss");
        UserLogManager.addLog(getClass().getSimpleName(), resumeTime, stopTime);
    }


    /**
     * Recursively sets every TextView under view to targetFontSize, and does so only when
     * UserUtil.isTarget() holds. Nested ViewGroups are walked, not resized, and TextView
     * subclasses such as Button and EditText are resized too. The view must be a ViewGroup or the
     * cast throws.
     */
    public void setTargetFontSize(View view) {
        if (UserUtil.isTarget()) {
            int childCount = ((ViewGroup) view).getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View v = ((ViewGroup) view).getChildAt(i);
                if (v instanceof ViewGroup) {
                    setTargetFontSize(v);
                } else if (v instanceof TextView) {
                    ((TextView) v).setTextSize(targetFontSize);
                }
            }
        }
    }

    /**
     * Same walk with an explicit size and without the isTarget check; the same ViewGroup
     * precondition applies.
     */
    public void setTargetFontSize(View view, int size) {
        int childCount = ((ViewGroup) view).getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View v = ((ViewGroup) view).getChildAt(i);
            if (v instanceof ViewGroup) {
                setTargetFontSize(v, size);
            } else if (v instanceof TextView) {
                ((TextView) v).setTextSize(size);
            }
        }
    }

    /**
     * Looks up the id inside the installed custom action-bar view, so setTitleBarCustomView must
     * have run first. A resId of 0 or less hides the button; a positive one shows it with that
     * image.
     */
    public void setTitleBarImageBtnRes(int id, int resId) {

        ImageView imageBtn = getSupportActionBar().getCustomView()
                .findViewById(id);

        if (imageBtn == null) {
            return;
        }

        imageBtn.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);

        if (resId > 0) {
            imageBtn.setImageResource(resId);
        }

    }

    /**
     * Same lookup as setTitleBarImageBtnRes; an id that is not found is skipped.
     */
    public void setTitleBarImageBtnTag(int id, Object tag) {

        ImageView imageBtn = getSupportActionBar().getCustomView()
                .findViewById(id);

        if (imageBtn == null) {
            return;
        }

        imageBtn.setTag(tag);
    }

    /**
     * A null drawable hides the button; a non-null one shows it with that drawable.
     */
    protected void setTitleBarImageDrawable(int id, Drawable d) {

        ImageView imageBtn = getSupportActionBar().getCustomView()
                .findViewById(id);

        if (imageBtn == null) {
            return;
        }

        imageBtn.setVisibility(d != null ? View.VISIBLE : View.GONE);

        if (d != null) {
            imageBtn.setImageDrawable(d);
        }

    }

    /**
     * Turns off the home icon and title, installs cus at full size, and gives the hosting Toolbar
     * zero insets, zero padding and a 48 dp height. The cast assumes the custom view's parent is
     * an androidx Toolbar.
     */
    protected void setTitleBarCustomView(View cus) {

        ActionBar bar = this.getSupportActionBar();

        if (bar != null) {
            bar.setDisplayShowHomeEnabled(false);
            bar.setDisplayShowTitleEnabled(false);
            bar.setDisplayShowCustomEnabled(true);
            bar.setCustomView(cus, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));

            Toolbar parent = (Toolbar) (bar.getCustomView().getParent());

            parent.setContentInsetsAbsolute(0, 0);
            parent.setPadding(0, 0, 0, 0);

            // Multiplies density by 48 to turn 48 dp into pixels, e.g. 144 px at density 3.0.
            int h = (int) (CCXUtil.getDensity(this) * 48.0F);
            ViewGroup.LayoutParams param = parent.getLayoutParams();
            param.height = h;

        }
    }


    /**
     * Sets the top and bottom padding to 7.5 dp and reuses the current left padding on both sides,
     * e.g. 15 px top and bottom at density 2. Hidden or missing buttons are left alone.
     */
    protected void adjustTitleBarImagePadding(int id) {

        ImageView imageBtn = getSupportActionBar().getCustomView()
                .findViewById(id);

        if (imageBtn == null || imageBtn.getVisibility() != View.VISIBLE) {
            return;
        }

        int padding1 = imageBtn.getPaddingLeft();
        int padding2 = CCXUtil.dip2px(this, 7.5f);

        imageBtn.setPadding(padding1, padding2, padding1, padding2);
    }

    /**
     * Requires the custom title bar to contain a view with the id title; otherwise this throws.
     */
    protected void setTitleBarTitle(String title) {
        TextView titleText = getSupportActionBar().getCustomView().findViewById(R.id.title);
        titleText.setText(title);
    }

    /**
     * Entry point for push messages. Nothing happens while the APP_DISPLAY_NOTIFY parameter is
     * non-empty, and a title already in the queue is dropped as a duplicate. Otherwise the message
     * is queued in the shared manager and shown now only if this activity is neither destroyed nor
     * paused; onResume may show it later.
     */
    public void showAppMsg(PushBean b, Intent c) {
        if (!TextUtils.isEmpty(CCXUtil.getPara("APP_DISPLAY_NOTIFY", this))) {
            return;
        }

        if (!appMsgManager.hasSameTitle(b.title)) {
            long msgId = BaseActivity.appMsgManager.pushMsg(b, c);

            if (!isActivityIsDestroyed() && !this.isActivityIsPause()) {
                showAppMsg(msgId, b.title, c, "立即查看", "知道了", null, null);
            }
        }
    }

    /**
     * When an intent is given, the APP_DISPLAY_NOTIFY parameter, a paused activity or a
     * TRTCMainActivity host suppress the banner; calls without an intent skip these checks.
     * ShowAppMsgTask builds the banner on the UI thread, so this can be called from any thread.
     */
    public void showAppMsg(long msgId, String title, Intent c, String confirmText, String cancelText, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        if (c != null) {
            if (!TextUtils.isEmpty(CCXUtil.getPara("APP_DISPLAY_NOTIFY", this))) {
                return;
            }
        }

        String clz = this.getClass().getSimpleName();

        if (c != null && (this.isActivityIsPause() || clz.startsWith("TRTCMainActivity"))) {
            return;
        }

        runOnUiThread(new ShowAppMsgTask(this, confirmText, confirmListener, title, c, cancelText, cancelListener, msgId));
    }


    /**
     * Shows the progress dialog unless it is already showing, posting to the UI thread when called
     * off it; if anything throws, the show is retried through runOnUiThread. Does nothing after
     * onDestroy.
     */
    public void showProgressDialog() {
        if (this.isActivityIsDestroyed()) {
            return;
        }

        try {
            if (progressBar != null && !progressBar.isShowing()) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.show();
                        }
                    });
                } else {
                    progressBar.show();
                }
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.show();
                }
            });
        }
    }

    /**
     * Counterpart of showProgressDialog, with the same destroyed check and the same retry through
     * runOnUiThread on failure.
     */
    public void dismissProgressDialog() {
        if (this.isActivityIsDestroyed()) {
            return;
        }

        try {
            // Off the main thread, a show that showProgressDialog posted may not have run yet: the
            // dismiss is posted all the same, and runs after it.
            if (progressBar != null && (progressBar.isShowing() || Looper.myLooper() != Looper.getMainLooper())) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.dismiss();
                        }
                    });
                } else {
                    progressBar.dismiss();
                }
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.dismiss();
                }
            });
        }
    }

    /**
     * Shows a CCXDialog with the message, on the UI thread; an error is printed and the dialog is
     * not retried.
     */
    public void showSimpleDialog(final String message) {
        if (this.isActivityIsDestroyed()) {
            return;
        }
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CCXDialog dg = new CCXDialog(BaseActivity.this, null, null, message, true);
                        dg.show();
                    }
                });
            } else {
                CCXDialog dg = new CCXDialog(this, null, null, message, true);
                dg.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Long toast from a string resource, with senderId passed through to ToastMaster; it is posted
     * when called off the UI thread, and posted again if the first attempt throws.
     */
    protected void showToastById(final int resId, final int senderId) {
        if (this.isActivityIsDestroyed()) {
            return;
        }

        try {

            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastMaster.makeText(BaseActivity.this, resId, Toast.LENGTH_LONG, senderId);
                    }
                });
            } else {
                ToastMaster.makeText(this, resId, Toast.LENGTH_LONG, senderId);
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastMaster.makeText(BaseActivity.this, resId, Toast.LENGTH_LONG, senderId);
                }
            });
        }
    }

    /**
     * Long tips toast; it passes 2 to ToastMaster where showWarnToastLong passes 1, with the same
     * posting and retry behaviour.
     */
    public void showTipsToastLong(final String message) {
        if (this.isActivityIsDestroyed()) {
            return;
        }

        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastMaster.makeText(BaseActivity.this, message, Toast.LENGTH_LONG, 2);
                    }
                });
            } else {
                ToastMaster.makeText(this, message, Toast.LENGTH_LONG, 2);
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastMaster.makeText(BaseActivity.this, message, Toast.LENGTH_LONG, 2);
                }
            });
        }
    }

    public void showToastLong(final String message, final int senderId) {
        // senderId 1 selects the warning toast; any other value, including 0, selects the tips
        // toast.
        if (senderId == 1) {
            showWarnToastLong(message);
        } else {
            showTipsToastLong(message);
        }
    }

    public void showWarnToastLong(final String message) {
        if (this.isActivityIsDestroyed()) {
            return;
        }

        try {

            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastMaster.makeText(BaseActivity.this, message, Toast.LENGTH_LONG, 1);
                    }
                });
            } else {
                ToastMaster.makeText(this, message, Toast.LENGTH_LONG, 1);
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastMaster.makeText(BaseActivity.this, message, Toast.LENGTH_LONG, 1);
                }
            });
        }
    }

    protected void setTouchEventEnabled(boolean touchEventEnabled) {
        this.touchEventEnabled = touchEventEnabled;
    }

    /**
     * Empty by default: the callback is never invoked here, so callers that wait on it need a
     * subclass override. The same holds for startGetSdcardPermission.
     */
    public void startCameraPermission(PermissionRequestCallback callback) {
        // do nothing
    }

    public void startGetSdcardPermission(PermissionRequestCallback callback) {
        // do nothing
    }

    /**
     * Disables the icon's parent and starts the round_loading animation, loading and attaching it
     * only the first time so later calls restart the same animation. The icon must have a
     * ViewGroup parent or the cast fails.
     */
    public void startRoundLoading(View icon) {
        if (icon == null) {
            return;
        }

        ((ViewGroup) icon.getParent()).setEnabled(false);

        Animation ai = icon.getAnimation();

        if (ai == null) {
            ai = AnimationUtils.loadAnimation(this, R.anim.round_loading);
            icon.setAnimation(ai);
        }

        ai.startNow();
    }

    /**
     * Re-enables the parent and cancels the animation but leaves it attached, so startRoundLoading
     * reuses it.
     */
    public void stopRoundLoading(View icon) {
        if (icon == null) {
            return;
        }

        ((ViewGroup) icon.getParent()).setEnabled(true);
        Animation ai = icon.getAnimation();

        if (ai == null) {
            return;
        }

        ai.cancel();
    }

    /**
     * Used by AppMsgClickListener to slide the banner out; a null view is skipped.
     */
    final void startViewAnimation(View v, int id) {
        if (v == null) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(this, id);
        v.startAnimation(animation);
    }

    /**
     * Opposite of configureProgressDialog: outside taps cancel the dialog and no key is
     * intercepted, so back dismisses it. It replaces onCreate's listener, so onBackKeyPressed is
     * no longer consulted.
     */
    protected void setupProgressDialogListener() {
        if (progressBar != null) {
            progressBar.setCanceledOnTouchOutside(true);

            // 不拦截任何按键
            progressBar.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    return false;
                }
            });
        }
    }

    protected XmPlayerManager getPlayerManager() {
        return XmPlayerManager.getInstance(this);
    }
}
