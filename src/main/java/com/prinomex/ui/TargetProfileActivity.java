/*
 * Shows a target's or monitor's profile and lets the user end that relation. bindProfile loads the
 * row whose id came in the intent, preferring the target, and fills name, age, gender, phone and
 * face. Confirming the relieve dialog shows progress and sends the relation request in the
 * background; onRelieveResult then deletes the local row, broadcasts a position event and closes
 * the screen on success.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AddTargetRequest;
import com.prinomex.bean.Response;
import com.prinomex.dao.Monitor;
import com.prinomex.dao.Target;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@SuppressLint("InflateParams")
@EActivity(R.layout.activity_profile_target)
public class TargetProfileActivity extends BaseActivity {
    @ViewById
    TextView nameText;
    @ViewById
    ImageView avatar;
    @ViewById
    TextView ageText;
    @ViewById
    TextView genderText;
    @ViewById
    TextView phoneText;

    @Bean
    CCXRestErrorHandler restErrorHandler;
    @RestService
    UserMethod userMethod;
    @ViewById
    Button relieveButton;

    private Target target;
    private Monitor monitor;
    private long targetId;
    private long monitorId;

    @AfterViews
    void bindProfile() {
        initCustomTitleBar(getString(R.string.profile_title), true, -1, -1, -1, false);

        // Missing extras default to -1 and only positive ids are loaded, so either profile may
        // stay null.
        targetId = getIntent().getLongExtra("targetId", -1);
        monitorId = getIntent().getLongExtra("monitorId", -1);
        if (targetId > 0) {
            target = app.getDaoSession().getTargetDao().load(targetId);
        }
        if (monitorId > 0) {
            monitor = app.getDaoSession().getMonitorDao().load(monitorId);
        }
        // When both are null the views keep their layout contents; otherwise each field comes from
        // the target if present, else the monitor.
        if (target != null || monitor != null) {
            nameText.setText(target != null ? target.getName() : monitor.getName());
            ageText.setText((target != null ? target.getAge() : monitor.getAge()) + "");
            // Gender "0" shows 女; any other value, null included, shows 男.
            String gender = TextUtils.equals(target != null ? target.getGender() : monitor.getGender(), "0") ? "女" : "男";
            genderText.setText(gender);
            phoneText.setText(target != null ? target.getPhone_no() : monitor.getPhone_no());
            // A numeric icon picks face index % 12, e.g. 13 gives 1; anything else shows face 0.
            if (CCXUtil.isNumeric(target != null ? target.getIcon() : monitor.getIcon())) {
                int iconIndex = Integer.valueOf(target != null ? target.getIcon() : monitor.getIcon());
                avatar.setImageResource(UserUtil.cuteFaceResIds[iconIndex % 12]);
            } else {
                avatar.setImageResource(UserUtil.cuteFaceResIds[0]);
            }
        }
    }

    /**
     * Only OK shows progress and starts submitRelieve; onRelieveResult cancels that progress.
     */
    @Click
    void showRelieveConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置Title
        builder.setTitle(R.string.relieve);
        // 设置Content来显示一个信息
        builder.setMessage(R.string.relieve_tip_confirm);
        // 设置一个PositiveButton
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                progressBar.show();
                dialog.dismiss();
                submitRelieve();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // 显示出该对话框
        builder.show();
    }

    @Background
    void submitRelieve() {
        AddTargetRequest request = new AddTargetRequest();
        // The missing side is the current user: opened with only targetId 42, ID_f is the user's
        // id and ID_t is 42; with only monitorId 7, ID_f is 7 and ID_t the user's id.
        request.ID_f = monitorId > 0 ? monitorId : (UserUtil.getCurrentUserID());
        request.ID_t = targetId > 0 ? targetId : (UserUtil.getCurrentUserID());
        request.Validation = "";
        userMethod.setRestErrorHandler(restErrorHandler);
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Put_relation"));
        Response ret = userMethod.relation(request);
        onRelieveResult(ret);
    }

    @UiThread
    public <T> void onRelieveResult(Response<T> response) {
        progressBar.cancel();
        // Only Code 0 counts as success; null shows an unknown-error toast, other codes go to
        // ExceptionUtil, and in both cases the screen stays open.
        if (response != null && response.Code == 0) {
            if (targetId > 0 && target != null) {
                target.delete();
            } else if (monitorId > 0 && monitor != null) {
                monitor.delete();
            }
            ToastMaster.makeText(this, R.string.tips_handle_success, Toast.LENGTH_LONG, 2);
            // The event is an enum constant, so the fresh Message is set on that shared instance
            // just before posting.
            CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_ALL_TARGET_POSITION;
            event.setMessage(Message.obtain());
            eventBus.post(event);
            finish();
        } else if (response == null) {
            ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
        } else {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    /**
     * Passes targetId as it is, which is -1 when the screen was opened without it.
     */
    public void goSetting(View v) {
        Intent intent = new Intent(this, HomeAndTimeSettingActivity_.class);
        intent.putExtra("targetId", targetId);
        startActivity(intent);
    }
}
