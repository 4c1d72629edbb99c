/*
 * Turns raw push payloads into app actions. handleMessage runs under one lock, so messages are
 * handled one at a time. It drops messages that have no logged-in user, bad or empty data, a zero
 * ID, a repeated ID or a different target user. It then routes urgent-tracking messages to
 * EventBus, ad messages to AdManager, and all other messages to PushNotifier through the
 * NotificationManager that the singleton caches.
 */
package com.prinomex.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.prinomex.bean.PushBean;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.json.Model;
import com.prinomex.manager.AdManager;
import com.prinomex.manager.NewsNoticeManager;
import com.prinomex.manager.NewsNoticeManager_;
import com.prinomex.manager.ReLoginManager_;
import com.prinomex.service.CCXService_;
import com.prinomex.service.UrgentTimeoutHandlerSingleton;
import com.prinomex.system.PushNotifier;
import com.prinomex.ui.fragment.FunctionFragment;
import com.prinomex.util.MyLogger;
import com.prinomex.util.UserUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDispatcher {
    public static final String TAG = CCXPushMessageReceiver.class.getSimpleName();

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile PushDispatcher instance;

    /**
     * Set once from the application context on first getInstance; contexts passed on later calls
     * are not used for it.
     */
    private NotificationManager notificationManager;

    private final byte[] lock = new byte[0];

    private PushDispatcher() {
    }

    /**
     * Lazily creates the single dispatcher; only the first caller's context supplies the
     * NotificationManager.
     */
    public static PushDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (PushDispatcher.class.getName()) {
                if (instance == null) {
                    instance = new PushDispatcher();
                    instance.notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                }
            }
        }
        return instance;
    }

    /**
     * Converts a loosely typed number to int, truncating fractions: Double 3.9 gives 3, String
     * "12" gives 12; an unparsable string such as "abc", null or any other type gives 0.
     */
    public static int toInt(Object obj) {
        try {
            if (obj instanceof Double)
                return ((Double) obj).intValue();
            if (obj instanceof Long)
                return ((Long) obj).intValue();
            if (obj instanceof Float)
                return ((Float) obj).intValue();
            if (obj instanceof String)
                return Integer.valueOf(obj.toString());
            if (obj instanceof Integer)
                return (int) obj;
        } catch (Exception ignored) {
        }
        return 0;
    }


    /**
     * Same conversion to long, but strings are parsed as int, so "3000000000" throws inside the
     * try and yields 0.
     */
    public static long toLong(Object obj) {
        try {
            if (obj instanceof Double)
                return ((Double) obj).longValue();
            if (obj instanceof Long)
                return (Long) obj;
            if (obj instanceof Float)
                return ((Float) obj).longValue();
            if (obj instanceof String)
                return Integer.valueOf(obj.toString());
            if (obj instanceof Integer)
                return (int) obj;
        } catch (Exception ignored) {
        }
        return 0;
    }

    private void postEvent(CCXEvent.ReceiverEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Wraps the bean in a Message with what 0 and hands it, the cached NotificationManager and the
     * caller's type and notify values to PushNotifier.
     */
    private void dispatchMessage(PushBean pushBean, Context context, int type, boolean notify) {
        Message message = Message.obtain();
        message.what = 0;
        message.obj = pushBean;
        PushNotifier.handlePushMessage(message, context, notificationManager, type, notify);
    }

    /**
     * 接收到推送消息后的处理
     */
    public void handleMessage(String msg, Context context, int type, boolean notify) {
        // Held for the whole method, so the read-check-save of push IDs below cannot interleave
        // between two deliveries.
        synchronized (lock) {
            User user = UserUtil.getCurrentUser();
            if (user == null)
                return;

            try {
                // Starts the background service on every delivery with a user; a SecurityException
                // is only printed and handling continues.
                context.startService(new Intent(context.getApplicationContext(), CCXService_.class));
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            // The JSON body must carry custom_content, which holds the keys I (ID), T (type), U
            // (target user) and, for some types, F.
            PushBean pushBean = Model.fromJson(msg, PushBean.class);

            if (pushBean == null || pushBean.custom_content == null) {
                MyLogger.getLogger(TAG).i("接收到推送消息，但消息数据为空");
                return;
            }

            long id = (Double) pushBean.custom_content.get("I") == null ? 0 : ((Double) pushBean.custom_content.get("I")).longValue(); // 消息ID
            if (id == 0) {
                return;
            }

            NewsNoticeManager newsNoticeManager = NewsNoticeManager_.getInstance_(context);
            String t = (String) pushBean.custom_content.get("T"); // 消息类型

            // A known ID is dropped only when notify is false; with notify true it is handled
            // again and saved again.
            if (newsNoticeManager.isExist(id) && !notify) {
                return;
            }

            newsNoticeManager.savePushId(id);

            // 获取到推送消息的关联用户ID
            long u = ((Double) pushBean.custom_content.get("U")).longValue();

            // Types B, C, D and E trigger a system-settings request before the user check, so it
            // runs even when the message targets another user.
            if (t.equals("B") || t.equals("C") || t.equals("D") || t.equals("E")) {
                ReLoginManager_.getInstance_(context).requestSystemSetting();
            }

            // 判断推送消息的关联用户和当前用户是否一致，如果不一致则不显示该消息
            if (u != user.getID()) {
                MyLogger.getLogger(TAG).i("推送消息的userid和channelId一样，但用户不一样，拒绝处理该消息");
                return;
            }

            // 针对被监护人的处理，只处理紧急追踪请求
            if (user.getType().equals("T") && (t.equals("G") || t.equals("H"))) {
                MyLogger.getLogger(TAG).i("当前消息类型为紧急追踪第" + (t.equals("G") ? "一" : "二") + "次请求，开始发送紧急追踪");
                CCXEvent.ReceiverEvent event = CCXEvent.ReceiverEvent.EVENT_RECEIVE_URGENT_REQUEST;
                Message message = Message.obtain();

                if (t.equals("H")) {
                    try {
                        message.obj = new JSONObject(pushBean.description).opt("ID");
                        event.setMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    message.obj = pushBean.custom_content.get("F");
                    event.setMessage(message);
                }
                postEvent(event);

                // H stops here, while G falls through to dispatchMessage and also produces a
                // notification.
                if (t.equals("H")) {
                    return;
                }
            } else if (user.getType().equals("F") && t.equals("I")) { // 紧急追踪时被监护人返回的位置信息
                FunctionFragment.continueRequestCount = 0;
                MyLogger.getLogger(TAG).i("当前消息类型为被监护人在紧急追踪状态下返回的位置信息，开始处理");

                // 取消超时操作
                UrgentTimeoutHandlerSingleton.getInstance(context).cancelTimeout();

                Message message = Message.obtain();
                CCXEvent.ReceiverEvent event = CCXEvent.ReceiverEvent.EVENT_RECEIVE_URGENT_REPLAY;

                message.obj = pushBean;
                event.setMessage(message);
                postEvent(event);
                return;
            } else if (user.getType().equals("F") && (t.equals("G") || t.equals("H"))) {
                MyLogger.getLogger(TAG).i("当前消息类型为紧急追踪，但当前用户是监护人，直接返回");
                return;
            } else if (t.equals("L")) {
                AdManager.loadAd(pushBean.title, context);
                return;
            }

            // Everything not returned above, including G for type T users, ends in PushNotifier.
            dispatchMessage(pushBean, context, type, notify);
        }
    }


}
