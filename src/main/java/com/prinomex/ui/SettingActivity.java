/*
 * Builds the settings menu and carries out its actions. setupMenu runs once the views exist and
 * reads the current user. A user of type "T" gets larger text plus the info and password rows;
 * other users get shorter rows, a scaled exit image and fewer entries. The activity is the click
 * listener for every row, and onClick routes by view id: to other screens, to dialogs when the
 * user's info is not filled, or to a one-key cleanup. That cleanup clears cookies, caches and
 * several tables on a worker thread, then stops the service and restarts from the splash screen.
 */
package com.prinomex.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.dao.User;
import com.prinomex.manager.ActivityManager;
import com.prinomex.manager.ExitAppManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.service.CCXService_;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.AudioUtils;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.CacheUtil;
import com.prinomex.util.FileUtil;
import com.prinomex.util.UserUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private void showExitDialog() {
        new CCXDialog(this, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitAppManager.exitApp(false, SettingActivity.this, false);
            }
        }, R.string.tips_exit_app, false).show();
    }

    private void showRecommendDialog() {
        new CCXDialog(this, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyInfoActivity_.intent(SettingActivity.this).start();
            }
        }, R.drawable.icon_text_fill, SystemSettingManager.getUrlByKey("Recomm_remind"), false).show();
    }

    /**
     * The screen is chosen when the button is tapped, not when the dialog is built: target users
     * go to MyInfoActivity_, everyone else to ChildInfoActivity_.
     */
    private void showFillInfoDialog() {
        new CCXDialog(this, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtil.isTarget())
                    MyInfoActivity_.intent(SettingActivity.this).start();
                else
                    ChildInfoActivity_.intent(SettingActivity.this).start();
            }
        }, R.drawable.icon_text_fill, getString(R.string.setting_go_to_fill_info), false).show();
    }

    @AfterViews
    protected void setupMenu() {
        //初始化UI
        initCustomTitleBar("设置", true, -1, -1, -1, false);
        final User user = UserUtil.getCurrentUser();
        // With no current user the method returns before any listener is set, so no row responds
        // to taps.
        if (user == null) return;
        final boolean isTarget = user.getType().equals("T");

        // For a target user whose info is filled, the exit button keeps the visibility the layout
        // gives it.
        if (!UserUtil.theUserInfoIsFilled() || !isTarget) {
            findViewById(R.id.setting_exit).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.kill).findViewById(R.id.right).setVisibility(View.INVISIBLE);
        // The two arrays line up by index: 0 recommend, 1 settings, 2 exit, 3 my info, 4 password,
        // 5 about, 6 suggestion, 7 kill. text1[2] is never read because index 2 is the image
        // button.
        int[] viewIds = {R.id.recommend_friend, R.id.set, R.id.setting_exit, R.id.my_info, R.id.modify_password,
                R.id.setting_about, R.id.suggestion, R.id.kill};
        // Index 1 shows the system setting label for target users and the home menu label for
        // everyone else.
        int text1[] = {R.string.setting_fill_recommend_friend, isTarget ? R.string.more_system_setting : R.string.setting_home_menu, R.string.setting_exit,
                R.string.setting_my_info, R.string.more_change_pw, R.string.setting_about, R.string.more_submit_suggest, R.string.more_kill};

        //non-target users get a scaled exit image
        if (!isTarget) {
            //change button image drawable
            ImageButton btn = (ImageButton) findViewById(R.id.setting_exit);
            Drawable btnImg = CCXUtil.scaleImageResource(this, R.drawable.v2_btn_exit_text, 1.85f);
            btn.setImageDrawable(btnImg);
        }
        //init every menu item
        for (int i = 0; i < 8; i++) {
            View view = findViewById(viewIds[i]);
            if (i == 2) {
                view.setOnClickListener(this);
                //non-target users get a smaller exit button
                if (!isTarget) {
                    // Converts 50 dp to pixels; at density 3.0 this gives 150.
                    view.getLayoutParams().height = (int) (50.0f * CCXUtil.getDensity(this));
                }
            } else {
                TextView text = (TextView) view.findViewById(R.id.text1);
                text.setText(text1[i]);
                //target show big font ,tourist show small font
                if (isTarget) {
                    text.setTextSize(23.0f);

                    //show my info and change password for target users
                    if (i > 2 && i < 5) view.setVisibility(View.VISIBLE);
                } else {
                    text.setTextSize(15.0f);
                    // Non-target users lose recommend, settings, my info and suggestion, which
                    // leaves exit, password, about and kill.
                    if (i == 3 || i == 1 || i == 6 || i == 0) {
                        view.setVisibility(View.GONE);
                    }
                    // The row height is set on the text's grandparent, so the layout must nest
                    // text1 two levels below the row.
                    ViewGroup parent = (ViewGroup) text.getParent().getParent();
                    parent.getLayoutParams().height = (int) (50.0f * CCXUtil.getDensity(this));
                }
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_exit) {
            showExitDialog();
        } else if (id == R.id.my_info) {
            MyInfoActivity_.intent(this).start();
        } else if (id == R.id.modify_password) {
            // Changing the password needs filled-in info, as recommending friends does below;
            // otherwise a dialog sends the user to fill it in.
            if (!UserUtil.theUserInfoIsFilled()) {
                showFillInfoDialog();
            } else {
                ModifyPWDActivity_.createIntentBuilder(this).start();
            }
        } else if (id == R.id.set) {
            SystemSettingActivity_.intent(this).start();
        } else if (id == R.id.suggestion) {
            SuggestionActivity_.intent(this).start();
        } else if (id == R.id.setting_about) {
            AboutActivity_.intent(this).start();
        } else if (id == R.id.recommend_friend) {
            if (!UserUtil.theUserInfoIsFilled())
                showRecommendDialog();
            else
                RecommendMeActivity_.intentFromContext(this).start();
        } else if (id == R.id.kill) {
            new CCXDialog(this, new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Context context = SettingActivity.this;
                    // These steps run on the UI thread before the worker starts; the video manager
                    // is fetched here and captured for use inside the thread.
                    CacheUtil.clearImageMemoryCache(context);
                    final GSYVideoManager videoManager = GSYVideoManager.instance();
                    progressBar.show();
                    AudioUtils.getInstance().recycle();
                    // The long cleanup runs on a plain thread while the progress bar shows; any
                    // step that touches views goes back through runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //清除cookies
                            CookieSyncManager.createInstance(context);
                            CookieManager cookieManager = CookieManager.getInstance();
                            cookieManager.removeAllCookie();

                            //清除cookies
                            android.webkit.CookieSyncManager.createInstance(context);
                            android.webkit.CookieManager webkitCookieManager = android.webkit.CookieManager.getInstance();
                            webkitCookieManager.removeAllCookie();

                            //清除缓存
                            CacheUtil.clearImageAllCache(context);
                            CacheUtil.clearCacheFolder(getCacheDir(), System.currentTimeMillis());

                            //清除数据库
                            CacheUtil.deleteWebViewDb(context);
                            //清除动态数据
                            CCXApplication.getInstance().getDaoSession().getUserLogDao().deleteAll();
                            CCXApplication.getInstance().getDaoSession().getCrashLogDao().deleteAll();
                            CCXApplication.getInstance().getDaoSession().getNewsDao().deleteAll();
                            //清除广点通广告
                            FileUtil.removeGDTAD(SettingActivity.this);
                            //清除音视频的缓存
                            videoManager.clearAllDefaultCache(context);
                            // The closing steps touch the progress bar, the service and views, so
                            // they are posted back to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.dismiss();
                                    context.stopService(new Intent(context, CCXService_.class));
                                    showToastLong("一键清理成功,即将重新打开寸草心...", 2);
                                    MobclickAgent.onEvent(SettingActivity.this, "event_clear_prinomex_cache");
                                    // The restart waits 2000 ms so the toast can be seen;
                                    // postDelayed on a view keeps the restart on the UI thread.
                                    findViewById(R.id.kill).postDelayed(() -> restartApp(), 2000);
                                }

                                // Finishes every activity the ActivityManager tracks and starts
                                // the splash in a new task. It then ends the process with
                                // System.exit(0), so the app comes back through its launch screen.
                                private void restartApp() {
                                    final Intent intent = new Intent(context, SplashActivity_.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ActivityManager.getSXActivityManager().finishAllActivity();
                                    context.startActivity(intent);
                                    System.exit(0);
                                }
                            });
                        }
                    }).start();
                }
            }, R.string.tips_clear_cache_tips, false).show();
        }
    }

}
