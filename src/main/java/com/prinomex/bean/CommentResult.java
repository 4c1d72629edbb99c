/*
 * Holds the server's reply to a posted comment and supplies static helpers that decide whether to
 * pop a dialog on the calling screen. Each helper returns true only when it showed a dialog, so
 * the caller can skip its own handling. Only the frequency helper navigates, on confirm, back to a
 * screen found in the app's activity stack.
 */
package com.prinomex.bean;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.manager.ActivityManager;
import com.prinomex.ui.XYQHomeActivity;
import com.prinomex.ui.XYQHomeActivity_;
import com.prinomex.ui.XYQListActivity;
import com.prinomex.ui.XYQListActivity_;
import com.prinomex.ui.custom.CCXDialog;

import java.util.Stack;

public class CommentResult {
    public String New_comment;
    public String Security;
    public String Need_read;
    public String At_result;
    public String Share_to_main;
    public long Comment_id;
    public long Notify_of;
    public String Lucky_remind;
    public String Lucky_desc;
    public String New_bounty_desc;


    /**
     * True when the reply carries non-empty New_bounty_desc text.
     */
    public boolean hasNewBountyDesc() {
        return !TextUtils.isEmpty(New_bounty_desc);
    }

    // 返回值表示是否已在此处显示了提示
    public static boolean toggleShowTips(final Activity paraActivity, String paraD) {
        // Any non-empty paraD triggers the same fixed notice that contact details were masked in
        // the public comment; paraD's own text is never shown.
        if (!TextUtils.isEmpty(paraD)) {
            new CCXDialog(paraActivity,
                    null,R.drawable.icon_text_known_,"心友圈评论是面向公众的公开发言，为了保护您的隐私安全，我们屏蔽了您的微信号/手机号等，如有需要，您可以点击心友的用户名，通过私信和心友发起进一步的交流。",true
            ).show();
            return true;
        }
        return false;
    }

    // 返回值表示是否已在此处显示了提示
    public static boolean toggleShowNeedReadTips(final BaseActivity paraActivity, String paraD, final View paraView) {
        // Returns false without a dialog when the activity is null or already destroyed, so no
        // dialog is built on a dead screen.
        if (paraActivity==null || paraActivity.isActivityIsDestroyed()) {
            return false;
        }

        if (!TextUtils.isEmpty(paraD)) {
            // Shows paraD as the message. The listener passed here performs a click on paraView,
            // re-running whatever that view's own click handler does.
            new CCXDialog(paraActivity,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            paraView.performClick();
                        }
                    }, null, R.drawable.icon_text_sure,R.drawable.icon_text_no,paraD,false
            ).show();
            return true;
        }
        return false;
    }


    // 返回值表示是否已在此处显示了提示
    public static boolean toggleShowFreqTips(final BaseActivity paraActivity, int paraEc) {
        // Acts only for error code 258; every other code returns false. The progress bar is
        // dismissed first so it does not stay over the dialog.
        if (paraEc == 258) {
            paraActivity.progressBar.dismiss();
            new CCXDialog(paraActivity,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Walks the activity stack from the top down and stops at the first
                            // XYQHomeActivity or XYQListActivity, relaunching it with
                            // FLAG_ACTIVITY_CLEAR_TOP. A home screen is reopened with the same
                            // user ID and name it showed. If neither is on the stack, no screen is
                            // started.
                            Stack<Activity> sxActivityStack = ActivityManager.getSXActivityManager().getActivityStack();
                            for (int i=sxActivityStack.size() - 1; i>=0; i--) {
                                Activity activity = sxActivityStack.get(i);
                                if (activity instanceof XYQHomeActivity) {
                                    XYQHomeActivity_.intent(paraActivity).userId(((XYQHomeActivity) activity).getHomeUserId()).userName(((XYQHomeActivity) activity).getUserName()).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                                    break;
                                } else if (activity instanceof XYQListActivity) {
                                    XYQListActivity_.intent(paraActivity).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                                    break;
                                }
                            }
                        }
                    }, R.drawable.icon_text_well,"评论失败啦！您发表评论太快啦~~认真阅读后再评论，更礼貌哦！",true
            ).show();
            return true;
        }
        return false;
    }

}
