/*
 * Displays the profile of a target or a monitor, loaded from the local DAO session by ids taken
 * from the launching Intent, and lets the user remove that relation. After the views are bound,
 * loadProfile reads the ids, loads the records and fills the name, age, sex, phone and avatar
 * views. A click on the relieve button opens a confirmation dialog. Pressing OK shows the progress
 * bar and calls sendRelieveRequest off the UI thread, and the server reply goes to onRelieveResult
 * on the UI thread. The ids and loaded records are the state shared by these steps, so loadProfile
 * must run before a request is sent.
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
@EActivity(R.layout.activity_profile)
public class ProfileActivity extends BaseActivity {

    @ViewById
    TextView       nameView;
    @ViewById
    ImageView      avatarView;
    @ViewById
    TextView       ageView;
    @ViewById
    TextView       ageLabel;
    @ViewById
    TextView       sexLabel;
    @ViewById
    TextView       sexView;
    @ViewById
    TextView       phoneLabel;
    @ViewById
    TextView       phoneView;
    @RestService
    UserMethod     restClient;
    @Bean
    CCXRestErrorHandler errorHandler;

    @ViewById
    Button         relieveButton;

    /**
     * Both ids stay -1 when the Intent lacks the extra, so every check on them tests for a
     * positive value.
     */
    private long   targetId;
    private long   monitorId;
    private Target target;
    private Monitor monitor;

    @UiThread
    public <T> void onRelieveResult(Response<T> result) {
        // Closes the progress bar shown when the dialog's OK was pressed, whatever the outcome.
        progressBar.cancel();
        // A reply Code of 0 counts as success; any other code goes to ExceptionUtil, and a null
        // reply gets a generic error toast.
        if (result != null && result.Code == 0) {
            // Only one local record is deleted; when both ids loaded records, the target is
            // removed and the monitor kept.
            if (targetId > 0 && target != null) {
                target.delete();
            } else if (monitorId > 0 && monitor != null) {
                monitor.delete();
            }
            ToastMaster.makeText(this, R.string.tips_handle_success, Toast.LENGTH_LONG, 2);
            CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_ALL_TARGET_POSITION;
            // The event object is read from a static member, so the same object is shared across
            // posts; a fresh Message is set on it before each post.
            event.setMessage(Message.obtain());
            eventBus.post(event);
            // The screen closes only on success; on failure the user stays on it.
            finish();
        } else if (result == null) {
            ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
        } else {
            ExceptionUtil.handleExceptionCode(result);
        }
    }

    @AfterViews
    void loadProfile() {
        initCustomTitleBar(getString(R.string.profile_title), true, -1, -1, -1, false);
        // Both ids default to -1, so a missing extra skips the matching load below.
        targetId = getIntent().getLongExtra("targetId", -1L);
        monitorId = getIntent().getLongExtra("monitorId", -1L);
        if (targetId > 0) {
            // load returns null for an id with no stored row, which leaves target null for the
            // checks below.
            target = app.getDaoSession().getTargetDao().load(targetId);
        }
        if (monitorId > 0) {
            monitor = app.getDaoSession().getMonitorDao().load(monitorId);
        } else {
            // No monitor given: use the smaller text layout with a taller button
            relieveButton.setTextSize(15f);
            ageView.setTextSize(15f);
            ageLabel.setTextSize(15f);
            sexLabel.setTextSize(15f);
            sexView.setTextSize(15f);
            nameView.setTextSize(15f);
            phoneView.setTextSize(15f);
            phoneLabel.setTextSize(15f);
            // Overrides the 15f just set on the button, so it ends larger than the labels.
            relieveButton.setTextSize(17f);
            // The height is given in dp and converted to pixels; with a density of 2.0 the button
            // becomes 80 px tall.
            relieveButton.getLayoutParams().height = (int) (40 * CCXUtil.getDensity(this));
        }
        // If neither record loaded, the views keep whatever the layout shows.
        if (target != null || monitor != null) {
            nameView.setText(target != null ? target.getName() : monitor.getName());
            // Appending "" turns the age into text so the CharSequence overload of setText is
            // used.
            ageView.setText((target != null ? target.getAge() : monitor.getAge()) + "");
            // TextUtils.equals is null-safe, so a missing gender shows 男 like any value other than
            // "0".
            String sex = TextUtils.equals(target != null ? target.getGender() : monitor.getGender(), "0") ? "女" : "男";
            sexView.setText(sex);
            phoneView.setText(target != null ? target.getPhone_no() : monitor.getPhone_no());
            // When both records load, the test and the parse below both read the target's icon.
            if (CCXUtil.isNumeric(target != null ? target.getIcon() : monitor.getIcon())) {
                int icon = Integer.valueOf(target != null ? target.getIcon() : monitor.getIcon());
                // Picks one of twelve faces by remainder: icon 14 gives index 2, and icon 3 gives
                // index 3.
                avatarView.setImageResource(UserUtil.cuteFaceResIds[icon % 12]);
            } else {
                // A non-numeric icon falls back to the first face.
                avatarView.setImageResource(UserUtil.cuteFaceResIds[0]);
            }
        }
    }

    @Click
    void onRelieveClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.relieve);
        builder.setMessage(R.string.relieve_tip_confirm);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Shown before the request starts and closed again in onRelieveResult.
                progressBar.show();
                dialog.dismiss();
                // Returns at once; the network call runs on a background thread.
                sendRelieveRequest();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Background
    void sendRelieveRequest() {
        AddTargetRequest request = new AddTargetRequest();
        // A side without an id falls back to the current user. With only targetId 42 given, ID_f
        // is the current user's id and ID_t is 42.
        request.ID_f = monitorId > 0 ? monitorId : UserUtil.getCurrentUserID();
        request.ID_t = targetId > 0 ? targetId : UserUtil.getCurrentUserID();
        request.Validation = "";
        // The error handler and the root URL stored under the Put_relation key are set on the
        // client before every call.
        restClient.setRestErrorHandler(errorHandler);
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Put_relation"));
        // Blocks this background thread until the reply arrives, then passes it on;
        // onRelieveResult switches to the UI thread.
        onRelieveResult(restClient.relation(request));
    }

    /**
     * Opens the home and time settings for the target, passing -1 when no target id was given.
     */
    public void goSetting(View view) {
        Intent intent = new Intent(this, HomeAndTimeSettingActivity_.class);
        intent.putExtra("targetId", targetId);
        startActivity(intent);
    }
}
