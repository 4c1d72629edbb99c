/*
 * Lets the user choose a ban type and a ban length for the member passed in the `ban` extra, enter
 * a reason, and send the ban to the server through xxzManager. afterViews fills the type spinner
 * from R.array.ban_type and the days spinner from banDaysByType, and choosing a type swaps in that
 * type's days list. Each spinner copies its selection into a TextView; submit and submitBan later
 * read that TextView's text and its position tag. submit checks these labels and asks for
 * confirmation before submitBan sends the request. On success submitBan posts
 * EVENT_GROUP_CHAT_USER_LOCK_STATUS_CHANGED carrying ban, then closes the screen.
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
import com.prinomex.bean.GroupChatBan;
import com.prinomex.bean.GroupChatBanUser;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 群聊封禁心友界面
 */
@EActivity(R.layout.activity_group_chat_ban_user)
public class GroupChatBanUserActivity extends BaseActivity {
    /**
     * Member to ban, read from the "ban" intent extra. afterViews, submit and submitBan all read
     * its ID or Name, so the extra must be supplied.
     */
    @Extra
    GroupChatBan ban;
    @ViewById(R.id.username)
    TextView usernameText;
    /**
     * Shows the chosen days entry; submitBan parses its text as the ban length.
     */
    @ViewById(R.id.days)
    TextView daysText;
    @ViewById(R.id.spinner)
    Spinner daysSpinner;
    /**
     * Shows the chosen type; its tag holds the type spinner position, where 0 is the prompt entry.
     */
    @ViewById(R.id.type)
    TextView typeText;
    @ViewById(R.id.typeSpinner)
    Spinner typeSpinner;
    @ViewById(R.id.description)
    EditText description;
    @Bean
    XXZManager xxzManager;
    /**
     * Days choices keyed by type spinner position. Positions 2 and 3 share the cp_ban_days array,
     * and positions 0, 4 and 5 share ob_ban_days.
     */
    private Map<Integer, String[]> banDaysByType;
    private String[] typeNames;

    /**
     * Must run before either spinner is set up, because the initial days adapter and the selection
     * listener both read banDaysByType.
     */
    private void initBanDays() {
        String[] cpDays = getResources().getStringArray(R.array.cp_ban_days);
        String[] commentDays = getResources().getStringArray(R.array.ob_ban_days);
        banDaysByType = new HashMap<>();
        banDaysByType.put(0, commentDays);
        banDaysByType.put(1, getResources().getStringArray(R.array.a_ban_days));
        banDaysByType.put(2, cpDays);
        banDaysByType.put(3, cpDays);
        banDaysByType.put(4, commentDays);
        banDaysByType.put(5, commentDays);
    }

    /**
     * 绑定spinner数据
     *
     * @param isTypeSpinner 是否为封禁类型选择
     */
    private void setupSpinner(Spinner spinner, String[] array, final TextView label, final boolean isTypeSpinner) {
        ArrayAdapter<String> defaultAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_text, R.id.text, array);
        spinner.setAdapter(defaultAdapter);
        // The same listener class serves both spinners; isTypeSpinner decides which array the
        // selected position indexes into.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] array;
                if (isTypeSpinner) {
                    //设置封禁时间
                    daysSpinner.setAdapter(new ArrayAdapter<>(GroupChatBanUserActivity.this, R.layout.item_spinner_text, R.id.text, banDaysByType.get(position)));
                    array = typeNames;
                } else {
                    // The days array is looked up from the type currently selected, so the
                    // position indexes the same list the days spinner is showing.
                    array = banDaysByType.get(typeSpinner.getSelectedItemPosition());
                }
                String s = array[position];
                label.setText(s);
                // The tag stores the position as an Integer. submit compares its string form with
                // "0", and submitBan parses it back to an int.
                label.setTag(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void onConfirm(View v) {
        submitBan();
    }

    /**
     * Builds the request from the label TextViews, not the spinners. Days strips the 天 suffix
     * before parsing, so "7天" becomes 7; an entry with other text would make parseInt throw.
     */
    private void submitBan() {
        progressBar.show();
        //封禁类型转换为服务器的key
        String[] arr = getResources().getStringArray(R.array.ban_type_key);
        String description = this.description.getText().toString().trim();
        String days = daysText.getText().toString();
        int position = Integer.parseInt(typeText.getTag().toString());
        GroupChatBanUser banUser = new GroupChatBanUser();
        banUser.Ban = ban.ID;
        banUser.Reason = description;
        banUser.Days = Integer.parseInt(days.replace("天", ""));
        // Position 0 is the prompt, which submit refuses, so type positions 1 to 5 map to keys 0 to 4.
        banUser.Type = arr[position - 1];
        // The current user is sent as ID, while Ban carries the target member's ID.
        banUser.ID = UserUtil.getCurrentUserID();
        xxzManager.setGroupChatBanUser(new IDataCallBack<Object>() {
            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }

            @Override
            public void onSuccess(Object object) {
                dismissProgressDialog();
                showTipsToastLong("操作成功！");
                Message message = Message.obtain();
                message.obj = ban;
                // The same static constant is reused on every post, so setMessage replaces any
                // message an earlier post left on it.
                CCXEvent event = CCXEvent.GeneralEvent.EVENT_GROUP_CHAT_USER_LOCK_STATUS_CHANGED;
                event.setMessage(message);
                eventBus.post(event);
                // Closes only on success; on error the screen stays open so the user can retry.
                finish();
            }
        }, banUser);
    }

    @AfterViews
    void afterViews() {
        // The right title button opens the ban explanation screen through clickRight.
        initCustomTitleBar("封禁心友", true, R.drawable.action_lock_des, -1, -1, false);
        usernameText.setText(ban.Name);
        initBanDays();
        typeNames = getResources().getStringArray(R.array.ban_type);
        // typeNames is assigned first because the type listener indexes into it.
        setupSpinner(typeSpinner, typeNames, typeText, true);
        setupSpinner(daysSpinner, banDaysByType.get(0), daysText, false);
    }

    @Override
    public void clickRight(View v) {
        // Opens the ban explanation screen, flagged as coming from group chat.
        MobclickAgent.onEvent(this, "event_g_to_set_banned_des");
        //跳转到封禁说明
        BanUserDesActivity_.intentFor(this).setFromGroupChat(true).start();
    }

    /**
     * 提交封禁用户
     */
    public void submit(View v) {
        // Checks days, then reason, then type, and stops with a single warning at the first one
        // missing.
        MobclickAgent.onEvent(this, "event_g_to_set_user_banned");
        String description = this.description.getText().toString().trim();
        // days is captured here for use in the confirmation message.
        String days = daysText.getText().toString();
        if (TextUtils.isEmpty(daysText.getText().toString())) {
            showWarnToastLong("请选择将该心友封禁的天数");
            return;
        }
        if (TextUtils.isEmpty(description)) {
            showWarnToastLong("请输入将该心友封禁的原因");
            return;
        }
        // The type label shows the prompt (tag 0) until a type is chosen.
        if (TextUtils.isEmpty(typeText.getText().toString()) || "0".equals(String.valueOf(typeText.getTag()))) {
            showWarnToastLong("请选择将封禁改心友的类型");
            return;
        }
        // Confirming runs onConfirm, which calls submitBan; dismissing the dialog sends nothing.
        new CCXDialog(this, view -> onConfirm(view), "是否确认对" + ban.Name + "心友进行封禁？封禁天数为" + days + "，到期后将会自动解封", false).show();
    }
}
