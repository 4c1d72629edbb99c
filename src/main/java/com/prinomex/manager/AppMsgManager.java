package com.prinomex.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.prinomex.bean.AppMsg;
import com.prinomex.bean.PushBean;

import java.util.LinkedList;

/**
 * Queue of in-app messages (the banner under the title bar). A message stays queued until one of
 * its buttons is tapped, so a banner removed on pause is shown again on the next resume.
 */
public class AppMsgManager {

    private final LinkedList<AppMsg> msgs = new LinkedList<>();

    public synchronized long pushMsg(PushBean pushBean, Intent intent) {
        AppMsg msg = new AppMsg(pushBean.title, intent, pushBean);
        msgs.add(msg);
        return msg.msgId;
    }

    public synchronized boolean hasSameTitle(String title) {
        for (AppMsg msg : msgs) {
            if (TextUtils.equals(msg.title, title)) {
                return true;
            }
        }
        return false;
    }

    public synchronized AppMsg getCurrentMsg() {
        return msgs.peek();
    }

    public synchronized boolean needShowAppMsgOnResume() {
        AppMsg msg = msgs.peek();
        return msg != null && !msg.isShow;
    }

    public synchronized void setAppMsgStatusToShow(long msgId) {
        for (AppMsg msg : msgs) {
            if (msg.msgId == msgId) {
                msg.isShow = true;
                return;
            }
        }
    }

    public synchronized void setAppMsgStatusToHide() {
        for (AppMsg msg : msgs) {
            msg.isShow = false;
        }
    }

    /**
     * Drops the message on show, or the oldest one when none is on show.
     */
    public synchronized void removeMsg() {
        for (AppMsg msg : msgs) {
            if (msg.isShow) {
                msgs.remove(msg);
                return;
            }
        }
        msgs.poll();
    }

    public synchronized void clear() {
        msgs.clear();
    }
}
