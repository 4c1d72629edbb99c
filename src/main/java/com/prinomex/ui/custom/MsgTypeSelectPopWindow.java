package com.prinomex.ui.custom;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.CheckChatResult;
import com.prinomex.bean.MyXYQHome;
import com.prinomex.bean.UserInfo;
import com.prinomex.ui.PrivateMsgActivity_;
import com.prinomex.ui.SendRedPacketMsgActivity_;
import com.prinomex.ui.XYQHomeActivity;

/**
 * Choice between a plain private message and a red-packet message to a user whose home asks for a
 * red packet (Red_welcome). The plain message opens the chat only when the chat check passed
 * (code 0); otherwise the server's text is shown.
 */
public class MsgTypeSelectPopWindow extends PopupWindow implements View.OnClickListener {

    private XYQHomeActivity activity;
    private MyXYQHome home;
    private int resultCode;
    private CheckChatResult checkChatResult;
    private String des;
    private long userId;

    public MsgTypeSelectPopWindow(XYQHomeActivity activity, MyXYQHome home, int resultCode,
                                  CheckChatResult checkChatResult, String des, long userId) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_msg_type_select, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.home = home;
        this.resultCode = resultCode;
        this.checkChatResult = checkChatResult;
        this.des = des;
        this.userId = userId;
        View contentView = getContentView();
        ((TextView) contentView.findViewById(R.id.tips)).setText(home.Red_welcome);
        contentView.findViewById(R.id.normal).setOnClickListener(this);
        contentView.findViewById(R.id.red).setOnClickListener(this);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        if (id == R.id.normal) {
            if (resultCode == 0) {
                PrivateMsgActivity_.intent(activity).targetUserInfo(UserInfo.toUserInfo(home)).checkChatResult(checkChatResult).start();
            } else if (!TextUtils.isEmpty(des)) {
                new CCXDialog(activity, null, R.drawable.icon_text_known, des, true).show();
            }
        } else if (id == R.id.red) {
            SendRedPacketMsgActivity_.createIntentBuilder(activity).targetUserId(userId)
                    .balance(checkChatResult == null ? "0" : checkChatResult.Balance).start();
        }
    }
}
