/*
 * Bans a user within a group. The screen shows the user's name, lets the operator pick a ban
 * length from a spinner and type a reason, asks for confirmation in a dialog, then sends a BanUser
 * request through XXZManager. The spinner copies the chosen option into daysView, and both submit
 * and banUser read their inputs back from the views rather than from stored fields. On success it
 * posts a lock-status event carrying the Ban and closes; on error it stays open.
 */
package com.prinomex.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Ban;
import com.prinomex.bean.BanUser;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.custom.CCXDialog;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_ban_user)
public class BanUserActivity extends BaseActivity {
    @ViewById(R.id.username)
    TextView usernameView;
    @ViewById(R.id.days)
    TextView daysView;
    @ViewById(R.id.spinner)
    Spinner spinner;
    @ViewById(R.id.description)
    EditText descriptionView;
    @Bean
    XXZManager xxzManager;
    /**
     * Must be supplied by the launcher: setupViews reads ban.Name and banUser reads ban.ID without
     * a null check.
     */
    @Extra
    Ban ban;
    /**
     * Stays 0 if the launcher sets no group id.
     */
    @Extra
    long groupId;

    @AfterViews
    void setupViews() {
        initCustomTitleBar("封禁心友", true, R.drawable.action_lock_des, -1, -1, false);
        usernameView.setText(ban.Name);
        // Captured for the listener, so a spinner position maps directly to the option text at the
        // same index.
        final String[] dayOptions = getResources().getStringArray(R.array.ban_days);
        spinner.setAdapter(new ArrayAdapter(this, R.layout.item_spinner_text, R.id.text, dayOptions));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String option = dayOptions[position];
                // daysView holds the only record of the choice; submit treats empty text there as
                // no choice made.
                daysView.setText(option);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void clickRight(View v) {
        MobclickAgent.onEvent(this, "event_g_to_set_banned_des");
        // Opens the ban notes screen without setting fromGroupChat, so that screen shows the
        // non-group-chat tips.
        BanUserDesActivity_.intentFor(this).start();
    }

    public void submit(View view) {
        MobclickAgent.onEvent(this, "event_g_to_set_user_banned");
        final String description = descriptionView.getText().toString().trim();
        String daysStr = daysView.getText().toString();
        // Checks the days first and the trimmed reason second; the confirmation dialog appears
        // only when both are non-empty.
        if (TextUtils.isEmpty(daysView.getText().toString())) {
            showWarnToastLong("请选择将该心友封禁的天数");
        } else {
            if (TextUtils.isEmpty(description)) {
                showWarnToastLong("请输入将该心友封禁的原因");
            } else {
                CCXDialog dialog = new CCXDialog(BanUserActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // banUser reads the views again at click time instead of reusing the
                        // values captured in submit.
                        banUser();
                    }
                }, "是否确认对" + ban.Name + "心友进行封禁？封禁天数为" + daysStr + "，到期后将会自动解封", false);
                dialog.show();
            }
        }
    }

    private void banUser() {
        // Both callbacks below dismiss the progress indicator, whether the request succeeds or
        // fails.
        progressBar.show();
        String description = descriptionView.getText().toString().trim();
        String daysStr = daysView.getText().toString();
        // the day option text ends with the unit "天", strip it to get the number
        BanUser ui = new BanUser(groupId, ban.ID, "X", description, Integer.valueOf(daysStr.replace("天", "")));
        xxzManager.setBanUser(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(Object object) {
                dismissProgressDialog();
                showTipsToastLong("操作成功！");
                Message message = Message.obtain();
                // Subscribers receive, through message.obj, the same Ban object the screen was
                // launched with.
                message.obj = ban;
                CCXEvent event = CCXEvent.GeneralEvent.EVENT_USER_LOCK_STATUS_CHANGED;
                event.setMessage(message);
                eventBus.post(event);
                // The screen closes only after the event has been posted.
                finish();
            }

            @Override
            public void onError(int code, String message) {
                dismissProgressDialog();
                // An empty error message produces no toast; either way the screen stays open for
                // another attempt.
                if (!TextUtils.isEmpty(message)) {
                    showWarnToastLong(message);
                }
            }
        }, ui);
    }
}
