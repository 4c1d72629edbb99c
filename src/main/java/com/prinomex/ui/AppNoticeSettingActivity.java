/*
 * Screen with three ImageView switches, for in-app message alerts, reply ordering and a
 * short-message option. Each switch keeps its state as the tag "on" or "off" next to a matching
 * image. afterViews first shows the values stored on the device, then loadSettings fetches the
 * server copy in the background and onLoadResult applies and stores it. clickRight may ask for
 * confirmation before saveSettings posts the switches, after which onSaveResult stores the values
 * locally and closes the screen.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.OfSettingRequest;
import com.prinomex.bean.Response;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@SuppressLint({ "InflateParams" })
@EActivity(R.layout.activity_app_notice_setting)
public class AppNoticeSettingActivity extends BaseActivity {

    // True when no display-notify value was stored at start. An empty stored value also means the
    // switch started on, and only then does clickRight ask before the switch is saved as off.
    private boolean displayNotifyUnset;

    @RestService
    UserMethod userMethod;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    @ViewById
    ImageView displayNotifySwitch;

    @ViewById
    ImageView commentDetailSortSwitch;

    @ViewById
    ImageView shortMsgDisableSwitch;

    @AfterViews
    void afterViews() {
        userMethod.setRestErrorHandler(restErrorHandler);
        initCustomTitleBar(getString(R.string.setting_app_tips_notice), true, R.drawable.v2_btn_save, -1, -1,
                false);
        // Display notify shows on when nothing is stored, while the other two show off. Tags are
        // set on all three here, which saveSettings relies on when it reads them.
        String displayNotify = CCXUtil.getPara("APP_DISPLAY_NOTIFY", this);
        displayNotifyUnset = TextUtils.isEmpty(displayNotify);
        setSwitchImage(displayNotifySwitch, displayNotify, true);
        String sort = CCXUtil.getPara("APP_COMMENT_DETAIL_SORT", this);
        setSwitchImage(commentDetailSortSwitch, sort, false);
        String disable = CCXUtil.getPara("APP_SHORT_MSG_DISABLE", this);
        setSwitchImage(shortMsgDisableSwitch, disable, false);
        progressBar.show();
        loadSettings();
    }

    @Background
    void loadSettings() {
        // Sets the endpoint looked up by key before the request, since loadSettings and
        // saveSettings use different URLs on the same client.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_of_setting"));
        Response<OfSettingRequest> response = userMethod.getOfSetting(UserUtil.getCurrentUserID());
        onLoadResult(response);
    }

    @Background
    void saveSettings() {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_of_setting"));
        // Captured here so onSaveResult stores the display choice only after the server accepts
        // the save. It is not sent to the server.
        boolean save = TextUtils.equals((String) displayNotifySwitch.getTag(), "on");
        OfSettingRequest setting = new OfSettingRequest();
        setting.ID = UserUtil.getCurrentUserID();
        // Mapping: a sort tag of "off" sends "A" and "on" sends "D". A short-message tag of "off"
        // sends an empty value and "on" sends "X".
        setting.Reply_order = "off".equals(commentDetailSortSwitch.getTag().toString()) ? "A" : "D";
        setting.No_small_notify = "off".equals(shortMsgDisableSwitch.getTag().toString()) ? "" : "X";
        Response<Object> response = userMethod.postOfSetting(setting);
        onSaveResult(response, save, setting);
    }

    @UiThread
    void onLoadResult(Response<OfSettingRequest> response) {
        dismissProgressDialog();
        if ((response != null) && (response.Data != null)) {
            OfSettingRequest setting = response.Data;
            // Reverse of the save mapping: "A" becomes empty and shows the switch off, and any
            // other order becomes "X" and shows it on. The display switch is local only and is
            // left as it is.
            setSwitchImage(commentDetailSortSwitch, "A".equals(setting.Reply_order) ? "" : "X", false);
            setSwitchImage(shortMsgDisableSwitch, setting.No_small_notify, false);
            saveSettingsLocally(setting);
        } else if (response != null) {
            ExceptionUtil.handleExceptionCode(response);
        } else {
            showTipsToastLong("获取提醒配置失败");
        }
    }

    @UiThread
    void onSaveResult(Response<Object> response, boolean appDisplayNotify, OfSettingRequest setting) {
        dismissProgressDialog();
        // Code 0 counts as success. The display choice is stored as empty for on and "no" for off,
        // which afterViews reads back as on and off.
        if (response != null && response.Code == 0) {
            if (appDisplayNotify) {
                CCXUtil.savePara(this, "APP_DISPLAY_NOTIFY", "");
            } else {
                CCXUtil.savePara(this, "APP_DISPLAY_NOTIFY", "no");
            }
            saveSettingsLocally(setting);
            showTipsToastLong("设置成功");
            finish();
        } else {
            showWarnToastLong("设置失败");
        }
    }

    // Toggles whichever ImageView is passed. Any tag other than "off", including none, switches it
    // to off.
    public void clickDisplayNotify(View view) {
        ImageView switchImage = (ImageView) view;
        if (TextUtils.equals((String) switchImage.getTag(), "off")) {
            switchImage.setTag("on");
            switchImage.setImageResource(R.drawable.on);
        } else {
            switchImage.setTag("off");
            switchImage.setImageResource(R.drawable.off);
        }
    }

    @Override
    public void clickRight(View view) {
        boolean displayNotify = TextUtils.equals((String) displayNotifySwitch.getTag(), "on");
        // Example: nothing stored, so the switch started on, and the user turned it off. Both
        // dialog listeners set the switch before saving, because saveSettings reads its tag.
        if (displayNotifyUnset && !displayNotify) {
            new CCXDialog(this, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    setSwitchImage(displayNotifySwitch, "", false);
                    progressBar.show();
                    saveSettings();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    setSwitchImage(displayNotifySwitch, "", true);
                    progressBar.show();
                    saveSettings();
                }
            }, "关闭了“应用内消息提醒”，再有心友给您发起私信和评论了您，可能会无法及时看到哦！", false).show();
        } else {
            progressBar.show();
            saveSettings();
        }
    }

    // An empty value shows the default; a stored value turns a default-off switch on and a default-on switch off.
    private void setSwitchImage(ImageView switchImage, String value, boolean def) {
        if (TextUtils.isEmpty(value)) {
            switchImage.setTag(def ? "on" : "off");
            switchImage.setImageResource(def ? R.drawable.on : R.drawable.off);
        } else if (!def) {
            switchImage.setTag("on");
            switchImage.setImageResource(R.drawable.on);
        } else {
            switchImage.setTag("off");
            switchImage.setImageResource(R.drawable.off);
        }
    }

    private void saveSettingsLocally(OfSettingRequest setting) {
        // Stores sort as empty for "A" and "D" otherwise, and the short-message value as received,
        // so the next afterViews shows the same switch states.
        CCXUtil.savePara(this, "APP_COMMENT_DETAIL_SORT", "A".equals(setting.Reply_order) ? "" : "D");
        CCXUtil.savePara(this, "APP_SHORT_MSG_DISABLE", setting.No_small_notify);
    }

}
