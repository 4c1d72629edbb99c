/*
 * Lets the user pick one achievement to show on their home page. Once views are bound,
 * initViews100 either shows a tips view when the passed achievement has none, or hides the options
 * with nothing to show and asks XYQManager for the saved choice, checking the radio button whose
 * tag equals the returned Type. valid, a click handler, reads the checked button's tag, posts it
 * with the current user's ID, then posts a refresh event carrying userId on eventBus and closes.
 * The radio buttons' tags are the shared key between the loaded setting, the checked view and the
 * posted Type.
 */
package com.prinomex.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AchieveDesc;
import com.prinomex.bean.UserAchievement;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.XYQManager;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_user_achieve_setting)
public class UserAchieveSettingActivity extends BaseActivity {

    /**
     * Assigned by the subclass's init_ before the parent onCreate, so it is ready when
     * initViews100 runs.
     */
    @Bean
    XYQManager xyqManager;

    @ViewById
    RadioGroup radioGroup;

    /**
     * Read from the "userAchievement" extra; stays null when the extra is missing, which
     * initViews100 treats as an error.
     */
    @Extra
    UserAchievement achievement;

    /**
     * Sent back in the refresh event's message after a successful save; 0 when the extra is
     * absent.
     */
    @Extra
    long userId;

    /**
     * Hides each option whose count is 0 or whose rank entry reports isNoRank, so only
     * achievements the user has can be chosen. The four rank entries are read directly, so they
     * must be non-null.
     */
    private void hideUnavailableItems() {
        if (achievement.Seletion_article == 0) {
            findViewById(R.id.b).setVisibility(View.GONE);
        }
        if (achievement.Hot_group_of == 0) {
            findViewById(R.id.d).setVisibility(View.GONE);
        }
        if (achievement.Hot_of == 0) {
            findViewById(R.id.c).setVisibility(View.GONE);
        }
        if (achievement.Group_am == 0) {
            findViewById(R.id.a).setVisibility(View.GONE);
        }
        if (achievement.Hot_of_comment == 0) {
            findViewById(R.id.e).setVisibility(View.GONE);
        }
        if (achievement.Day_contribute.isNoRank) {
            findViewById(R.id.h).setVisibility(View.GONE);
        }
        if (achievement.Day_popularity.isNoRank) {
            findViewById(R.id.f).setVisibility(View.GONE);
        }
        if (achievement.Week_contribute.isNoRank) {
            findViewById(R.id.i).setVisibility(View.GONE);
        }
        if (achievement.Week_popularity.isNoRank) {
            findViewById(R.id.g).setVisibility(View.GONE);
        }
    }

    @AfterViews
    protected void initViews100() {
        initCustomTitleBar("主页成就展示设置", true, -1, -1, -1, false);
        // Nothing can be shown without the achievement, so the screen warns and closes at once.
        if (achievement == null) {
            showWarnToastLong("数据错误，请稍后再试");
            finish();
            return;
        }
        // With no achievement at all, the tips replace both the choices and the submit view, and
        // no request is made.
        if (!achievement.hasAchievement()) {
            findViewById(R.id.tips).setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.GONE);
            findViewById(R.id.submit).setVisibility(View.GONE);
        } else {
            hideUnavailableItems();
            // Both callbacks dismiss the progress indicator, so it never stays up after the
            // request ends.
            progressBar.show();
            xyqManager.getUserAchievementSetting(new IDataCallBack<AchieveDesc>() {
                @Override
                public void onSuccess(@Nullable AchieveDesc data) {
                    dismissProgressDialog();
                    if (data == null) {
                        showWarnToastLong("数据错误，请稍后再试！");
                        return;
                    }
                    String type = data.Type;
                    // An empty Type leaves nothing checked; a Type that matches no button's tag is
                    // ignored the same way.
                    if (!TextUtils.isEmpty(type)) {
                        RadioButton button = (RadioButton) radioGroup.findViewWithTag(type);
                        if (button != null)
                            button.setChecked(true);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    dismissProgressDialog();
                    if (!TextUtils.isEmpty(message)) {
                        showWarnToastLong(message);
                    }
                }
            });
        }
    }

    public void valid(View v) {
        int id = radioGroup.getCheckedRadioButtonId();
        // RadioGroup reports -1 when no button is checked.
        if (id == -1) {
            ToastMaster.makeText(this, "请先选择一个要展示的成就哦", Toast.LENGTH_LONG, 1);
        } else {
            progressBar.show();
            // The tag is the Type sent to the server, the same key used to pre-select a button on
            // load.
            String type = findViewById(id).getTag().toString();
            AchieveDesc achieveDesc = new AchieveDesc();
            // ID is the logged-in user's ID, not the userId extra.
            achieveDesc.ID = UserUtil.getCurrentUserID();
            achieveDesc.Type = type;
            xyqManager.postUserAchievementSetting(new IDataCallBack<Object>() {
                @Override
                public void onSuccess(@Nullable Object data) {
                    dismissProgressDialog();
                    showTipsToastLong("成就展示设置成功！");
                    // Whoever handles EVENT_REFRESH_XYQ_HOME receives userId, boxed as a Long, in
                    // msg.obj.
                    Message msg = Message.obtain();
                    msg.obj = userId;//刷新
                    CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_REFRESH_XYQ_HOME;
                    event.setMessage(msg);
                    eventBus.post(event);
                    finish();
                }

                @Override
                public void onError(int code, String message) {
                    // A failed save leaves the screen open so the choice can be sent again; an
                    // empty message shows no toast.
                    dismissProgressDialog();
                    if (!TextUtils.isEmpty(message)) {
                        showWarnToastLong(message);
                    }
                }
            }, achieveDesc);
        }
    }
}
