/*
 * Shows three on/off toggles for the user's XYQSetting. After the views are bound it loads the
 * current values through XYQManager, and it posts the edited object back when the title bar's
 * right button is pressed. A field counts as on when its string is non-empty. Each click flips the
 * stored string between empty and "X" and redraws the icon, whose tag mirrors the state. The load
 * callback, the click handlers and the save all work on the same setting field.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.XYQSetting;
import com.prinomex.manager.XYQManager;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_xyq_setting)
public class XYQSettingActivity extends BaseActivity{
    @ViewById
    ImageView desView, flowerView, commentView;

    @Bean
    XYQManager xyqManager;

    XYQSetting setting;

    /**
     * Creates a blank setting when none exists yet, so clicks made before the load finishes, or
     * after it fails, still have an object to edit. A later successful load replaces that object
     * and its edits.
     */
    private synchronized XYQSetting getSetting() {
        if(setting == null) {
            setting = new XYQSetting();
        }
        return setting;
    }

    private boolean isOn(View view) {
        String s = (String) view.getTag();
        // TextUtils.equals accepts a null tag, so an untagged view reads as off.
        return TextUtils.equals(s, "on");
    }

    private void setToggle(ImageView view, String info) {
        // Null or empty means off; any other text, such as "X", means on.
        boolean isOn = !TextUtils.isEmpty(info);
        view.setTag(isOn ? "on" : "off");
        view.setImageResource(isOn ? R.drawable.on : R.drawable.off);
    }

    private void refreshToggles() {
        // Reads the setting field directly, so it is called only after a successful load has
        // assigned it.
        setToggle(flowerView,setting.Flower_list);
        setToggle(commentView,setting.Bottom_comment);
        setToggle(desView,setting.Short_desc);
    }

    @AfterViews
    void loadSetting() {
        initCustomTitleBar("心友圈设置", true, R.drawable.v2_btn_save, -1, -1, false);
        progressBar.show();
        xyqManager.getXYQSetting(new IDataCallBack<XYQSetting>() {
            @Override
            public void onSuccess(XYQSetting xyqSetting) {
                dismissProgressDialog();
                if(xyqSetting!=null) {
                    setting = xyqSetting;
                    refreshToggles();
                }else{
                    showWarnToastLong("系统异常，请稍后再试");
                }
            }

            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                if(!TextUtils.isEmpty(s)){
                    showWarnToastLong(s);
                }
            }
        });
    }

    public void clickComment(View view) {
        XYQSetting setting = getSetting();
        // Example: when the clicked view's tag is "on", an empty string is stored and setToggle
        // shows off with tag "off". The next click stores "X" and shows on again.
        setting.Bottom_comment = isOn(view) ? "" : "X";
        setToggle(commentView, setting.Bottom_comment);
    }

    public void clickDes(View view) {
        XYQSetting setting = getSetting();
        setting.Short_desc = isOn(view) ? "" : "X";
        setToggle(desView, setting.Short_desc);
    }

    public void clickFlower(View view) {
        XYQSetting setting = getSetting();
        setting.Flower_list = isOn(view) ? "" : "X";
        setToggle(flowerView, setting.Flower_list);
    }

    @Override
    public void clickRight(View v) {
        super.clickRight(v);
        XYQSetting setting = getSetting();
        // Sets the current user id just before posting, so the id is sent even for a setting
        // created locally.
        setting.ID = UserUtil.getCurrentUserID();
        progressBar.show();
        xyqManager.postXYQSetting(new IDataCallBack<Object>() {
            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                if(!TextUtils.isEmpty(s)){
                    showWarnToastLong(s);
                }
            }

            @Override
            public void onSuccess(Object o) {
                dismissProgressDialog();
                showTipsToastLong("保存成功");
                // The screen closes only on success; after an error the user stays here with the
                // edits kept.
                finish();
            }
        },setting);
    }
}
