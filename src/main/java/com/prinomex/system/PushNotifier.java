/*
 * Turns incoming push messages into one of several outcomes: opening a screen directly, posting a
 * system notification, showing an in-app banner over the current activity, or only posting an
 * EventBus event. handlePushMessage reads the type code stored under "T" in the push's
 * custom_content and branches on it. Each branch then chooses by whether the app is in front and
 * by which activity is current. Most branches end in dispatchNotification, which decides between
 * starting the activity and posting a notification built by buildNotification. showInAppMessage
 * covers the banner path, and showSystemNotice posts a local notice without any push.
 */
package com.prinomex.system;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.alarm.AlarmActivity_;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Notice;
import com.prinomex.bean.PushBean;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.CustomFunctionManager_;
import com.prinomex.push.PushDispatcher;
import com.prinomex.ui.AFDetailActivity;
import com.prinomex.ui.AFDetailActivity_;
import com.prinomex.ui.AQBeforeSaleActivity;
import com.prinomex.ui.AQBeforeSaleActivity_;
import com.prinomex.ui.AlbumCommentsActivity_;
import com.prinomex.ui.ArticleReplyActivity_;
import com.prinomex.ui.CommentRepliesActivity_;
import com.prinomex.ui.FMDetailActivity_;
import com.prinomex.ui.FlowerHistoryListActivity_;
import com.prinomex.ui.GroupChatActivity_;
import com.prinomex.ui.GuardActivity_;
import com.prinomex.ui.MainActivity_;
import com.prinomex.ui.MineActivity_;
import com.prinomex.ui.MsgListActivity;
import com.prinomex.ui.MsgListActivity_;
import com.prinomex.ui.MyMonitorActivity_;
import com.prinomex.ui.MyQuestionDetailActivity;
import com.prinomex.ui.MyQuestionDetailActivity_;
import com.prinomex.ui.NewsActivity_;
import com.prinomex.ui.NewsNoticeActivity_;
import com.prinomex.ui.NoticesActivity_;
import com.prinomex.ui.PopularityRankActivity_;
import com.prinomex.ui.PrivateMsgActivity;
import com.prinomex.ui.SplashActivity;
import com.prinomex.ui.SystemMsgInfo_;
import com.prinomex.ui.TRTCMainActivity;
import com.prinomex.ui.TRTCMainActivity_;
import com.prinomex.ui.TabMainActivity;
import com.prinomex.ui.TabMainActivity_;
import com.prinomex.ui.TargetMapActivity_;
import com.prinomex.ui.TargetNoteActivity_;
import com.prinomex.ui.ToolsOfTargetActivity_;
import com.prinomex.ui.VoiceListActivity_;
import com.prinomex.ui.XYQListActivity_;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.util.Calendar;

import de.greenrobot.event.EventBus;

/**
 * Holds only static methods and no fields, so every call works from its arguments plus the
 * application singleton, the current activity and saved preferences.
 */
public class PushNotifier {

    /**
     * Builds the high-priority, auto-cancelling notification used by every path that posts one;
     * description is parsed as HTML for both the body text and the ticker.
     */
    private static Notification buildNotification(String title, String description, Intent intent) {
        // The request code is the current time in milliseconds cast to int, so pending intents
        // made at different moments get different codes; FLAG_UPDATE_CURRENT then cannot overwrite
        // the extras of an earlier, still-shown notification.
        PendingIntent pending = PendingIntent.getActivity(CCXApplication.getInstance(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Posts on the channel with id "default" and uses the app icon as the small icon.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(CCXApplication.getInstance(), "default")
                .setContentTitle(title)
                .setContentText(Html.fromHtml(description))
                .setContentIntent(pending)
                .setTicker(Html.fromHtml(description))
                .setSmallIcon(R.drawable.prinomex)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true);
        // Notification visibility only exists from Lollipop on; PUBLIC lets the full content show
        // on the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        // sound and vibration only during daytime hours
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The condition is true for hours 7 through 22 inclusive. At 22:59 the hour is 22 and the
        // notification plays sound and vibration; at 23:00 or 06:30 it is posted silently.
        if (hour <= 22 && hour > 6) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }
        return builder.build();
    }

    /**
     * Starts the target activity at once when the app is in front and notificationTip is 1 or 3;
     * otherwise it posts a notification under id. The id is narrowed with Long.intValue, so a
     * repeated id replaces the earlier notification. Id 8 (news) is additionally de-duplicated by
     * push id.
     */
    private static void dispatchNotification(PushBean pbean, Intent intent, Context appContext, NotificationManager notificationManager, long id, int notificationTip, boolean isFront) {
        String title = pbean.title;
        String description = pbean.description;

        //在前台的时候直接进入应用
        if ((notificationTip == 1 || notificationTip == 3) && isFront) {
            // appContext is not an Activity, so Android requires NEW_TASK to start an activity
            // from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        } else {
            if (id == 8) {
                // The news push carries its own increasing id under "I".
                long newsPushId = PushDispatcher.toLong(pbean.custom_content.get("I"));
                String lastPushId = CCXUtil.getPara("LAST_NEWS_NOTIFICATION_PUSH_ID", appContext);
                // Only a news push newer than the last one shown is posted. With a saved value of
                // 120, a push with id 121 is shown and stored, while 120 or lower is dropped. When
                // nothing is saved yet, the push is always shown.
                if (TextUtils.isEmpty(lastPushId) || (!TextUtils.isEmpty(lastPushId) && newsPushId > Long.valueOf(lastPushId))) {
                    notificationManager.notify(Long.valueOf(id).intValue(), buildNotification(title, description, intent));
                    // The id is stored as a decimal string, so Long.valueOf can read it back on
                    // the next news push.
                    CCXUtil.savePara(appContext, "LAST_NEWS_NOTIFICATION_PUSH_ID", newsPushId + "");
                }
            } else {
                // Any id other than 8 is posted without a check, replacing whatever notification
                // already has the same int id.
                notificationManager.notify(Long.valueOf(id).intValue(), buildNotification(title, description, intent));
            }
        }
    }

    //系统通知
    public static void showSystemNotice(String tittle, String desc) {
        Notification notification = new Notification();
        notification.icon = R.drawable.prinomex;
        // Opens the system message detail screen with a Notice built from the given title and
        // text, timestamped with the current local time.
        Intent intent = new Intent(CCXApplication.getInstance(), SystemMsgInfo_.class);
        Notice notice = new Notice();
        notice.Description = desc;
        notice.Title = tittle;
        notice.Timestamp = CCXUtil.getFormatDate("yyyy-MM-dd HH:mm:ss");
        intent.putExtra("notice", notice);
        // CLEAR_TOP with SINGLE_TOP reuses an existing detail screen instead of stacking a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NotificationManager mNotificationManager = (NotificationManager) CCXApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 11 means each new system notice replaces the previous one.
        mNotificationManager.notify(11, buildNotification(tittle, desc, intent));
    }

    //处理推送消息
    public static void handlePushMessage(Message msg, Context appContext, NotificationManager notificationManager, int notificationTip, boolean isFront) {
        // Pushes are ignored entirely when no user is logged in.
        User user = UserUtil.getCurrentUser();
        if (user == null) return;
        // msg.what is the default notification id; only the "J" branch ever uses it, either
        // overriding it or keeping it (category "B").
        int id = msg.what;
        // msg.obj must be a PushBean; the type code and every per-type field come from its
        // custom_content map.
        PushBean pbean = (PushBean) msg.obj;

        String pushType = (String) pbean.custom_content.get("T");
        // String.contains matches any single letter A to G, and also any longer run of the literal
        // such as "BC".
        if ("ABCDEFG".contains(pushType)) {
            EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_NOTICE_TAG_CHANGED);
            if (isFront) {
                // In front, the notice list opens directly and the method returns.
                // dispatchNotification is therefore only reached in the background, where it posts
                // under id 0.
                NoticesActivity_.intentBuilder(appContext).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                return;
            }
            Intent intent = new Intent(appContext, NoticesActivity_.class);
            dispatchNotification(pbean, intent, appContext, notificationManager, 0, notificationTip, isFront);
        } else if ("K".equals(pushType)) {
            Intent intent = new Intent(appContext, NewsNoticeActivity_.class);
            UserUtil.updateNewsNotice("X");
            // In the background a notification is posted under id 1. In front, the event is posted
            // first and then the news notice screen opens.
            if (!isFront) dispatchNotification(pbean, intent, appContext, notificationManager, 1, notificationTip, isFront);
            EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_NEW_NOTICE);
            if (isFront) {
                NewsNoticeActivity_.intent(appContext).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
            }
        } else if ("T".equals(pushType)) {
            // Marks the "wzhf" cell as having news before choosing between notification id 24 and
            // opening the screen directly.
            CustomFunctionManager_.getInstance_(appContext).updateCellNoticeStatus("wzhf", 1);
            Intent intent = new Intent(appContext, ArticleReplyActivity_.class);
            // The branch is guarded by !isFront, so isFront is false inside dispatchNotification
            // and its direct-start shortcut never fires here.
            if (!isFront) dispatchNotification(pbean, intent, appContext, notificationManager, 24, notificationTip, isFront);
            if (isFront) {
                ArticleReplyActivity_.buildIntent(appContext).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
            }
            EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_REFRESH_TAB_HOME_STATUS);
        } else if ("S".equals(pushType)) {
            // Same pattern as the "T" type, but for the "plhf" cell, the comment replies screen
            // and notification id 25.
            CustomFunctionManager_.getInstance_(appContext).updateCellNoticeStatus("plhf", 1);
            Intent intent = new Intent(appContext, CommentRepliesActivity_.class);
            if (!isFront) dispatchNotification(pbean, intent, appContext, notificationManager, 25, notificationTip, isFront);
            if (isFront) {
                CommentRepliesActivity_.intent(appContext).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
            }
            EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_REFRESH_TAB_HOME_STATUS);
        } else if ("O".equals(pushType)) {
            // "AI" holds the id passed to the voice list. Both paths mark the launch as coming
            // from a notification, and the background path posts under id 21.
            long aiID = PushDispatcher.toLong(pbean.custom_content.get("AI"));
            if (isFront) {
                VoiceListActivity_.intentBuilder(appContext).id(aiID).flags(Intent.FLAG_ACTIVITY_NEW_TASK).fromNotification(true).start();
            } else {
                Intent intent = new Intent(appContext, VoiceListActivity_.class);
                intent.putExtra("id", aiID);
                intent.putExtra("isFromNotification", true);
                dispatchNotification(pbean, intent, appContext, notificationManager, 21, notificationTip, false);
            }
        } else if ("Y".equals(pushType)) {
            Intent intent = null;
            // For this type the description carries a sub-type code and the title carries the
            // banner text. The sub-types reuse the letters and extras of the top-level P, Q, R, S,
            // T and U types, but only ever show an in-app banner.
            String cType = pbean.description;
            String cDesc = pbean.title;
            if ("P".equals(cType)) {
                long aID = PushDispatcher.toLong(pbean.custom_content.get("AI"));
                intent = new Intent(appContext, AlbumCommentsActivity_.class);
                intent.putExtra("albumId", aID);
            } else if ("Q".equals(cType)) {
                long aID = PushDispatcher.toLong(pbean.custom_content.get("AF"));
                intent = new Intent(appContext, AFDetailActivity_.class);
                intent.putExtra("afID", aID);
            } else if ("R".equals(cType)) {
                long aID = PushDispatcher.toLong(pbean.custom_content.get("GI"));
                intent = new Intent(appContext, AQBeforeSaleActivity_.class);
                intent.putExtra("goodsId", aID);
            } else if ("S".equals(cType)) {
                // The S, T and U sub-types update their cell status and post the refresh event
                // even when no banner follows.
                CustomFunctionManager_.getInstance_(appContext).updateCellNoticeStatus("plhf", 1);
                intent = new Intent(appContext, CommentRepliesActivity_.class);
                EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_REFRESH_TAB_HOME_STATUS);
            } else if ("T".equals(cType)) {
                CustomFunctionManager_.getInstance_(appContext).updateCellNoticeStatus("wzhf", 1);
                intent = new Intent(appContext, ArticleReplyActivity_.class);
                EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_REFRESH_TAB_HOME_STATUS);
            } else if ("U".equals(cType)) {
                CustomFunctionManager_.getInstance_(appContext).updateCellNoticeStatus("hzxh", 1);
                intent = new Intent(appContext, FlowerHistoryListActivity_.class);
                intent.putExtra("isGetFlowerList", true);
                // The card-only extra is added only when the title contains the fixed keyword.
                if (!TextUtils.isEmpty(cDesc) && cDesc.contains("贺卡")) {
                    intent.putExtra("isOnlySeeCard", true);
                }
                EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_REFRESH_TAB_HOME_STATUS);
            }
            // No banner is shown for an unknown sub-type, where intent stays null, or when the
            // title is empty.
            if (!TextUtils.isEmpty(cDesc) && intent != null) {
                showInAppMessage(pbean, intent);
            }
        } else if ("V".equals(pushType)) {
            // A video-call push is acted on only when both the initiator "IF" and video type "VT"
            // are present, and only for type "I"; any other type is silently ignored.
            Object initiatorObj = pbean.custom_content.get("IF");
            Object videoTypeObj = pbean.custom_content.get("VT");
            if (initiatorObj != null && videoTypeObj != null) {
                String videoTypeStr = videoTypeObj.toString();
                if ("I".equals(videoTypeStr)) {
                    // An already-running call screen takes priority, so a second incoming call
                    // push is dropped.
                    if (TRTCMainActivity.hasActiveInstance()) {
                        return;
                    }
                    long initiatorID = PushDispatcher.toLong(initiatorObj);
                    BaseActivity currentActivity = CCXApplication.getInstance().getCurrentContext();
                    // While the splash screen is current, the initiator id is handed to the splash
                    // screen's startMainActivity. Otherwise the call screen opens directly with
                    // launch type 1.
                    if (currentActivity instanceof SplashActivity)
                        ((SplashActivity) currentActivity).startMainActivity(initiatorID);
                    else
                        TRTCMainActivity_.getIntentBuilder(appContext).setTargetUserId(initiatorID).setLaunchType(1).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                }
            }
        } else if ("P".equals(pushType)) {
            // Album comments: "AI" is the album id, and the background path posts under id 22.
            long aiID = PushDispatcher.toLong(pbean.custom_content.get("AI"));
            if (isFront) {
                AlbumCommentsActivity_.intent(appContext).albumId(aiID).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
            } else {
                Intent intent = new Intent(appContext, AlbumCommentsActivity_.class);
                intent.putExtra("albumId", aiID);
                dispatchNotification(pbean, intent, appContext, notificationManager, 22, notificationTip, false);
            }
        } else if ("U".equals(pushType)) {
            // Any exception in this branch is printed and swallowed, so the remaining steps are
            // skipped without affecting the caller.
            try {
                boolean isOnlyReceiveCard = false;
                CustomFunctionManager_.getInstance_(appContext).updateCellNoticeStatus("hzxh", 1);
                EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_REFRESH_TAB_HOME_STATUS);
                // The same keyword check as the "Y"/"U" sub-type decides whether only cards are
                // shown.
                if (!TextUtils.isEmpty(pbean.title) && pbean.title.contains("贺卡"))
                    isOnlyReceiveCard = true;
                if (isFront) {
                    FlowerHistoryListActivity_.intent(appContext).isGetFlowerList(true).hasCard(isOnlyReceiveCard).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                } else {
                    Intent intent = new Intent(appContext, FlowerHistoryListActivity_.class);
                    intent.putExtra("isGetFlowerList", true);
                    intent.putExtra("isOnlySeeCard", isOnlyReceiveCard);
                    // Background flower/card pushes share notification id 28.
                    dispatchNotification(pbean, intent, appContext, notificationManager, 28, notificationTip, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("M".equals(pushType) || "N".equals(pushType)) {
            BaseActivity currentActivity = CCXApplication.getInstance().getCurrentContext();
            // "P" holds the order id as an int; it is used both as the screen argument and, for
            // "M", as the notification id.
            int oId = PushDispatcher.toInt(pbean.custom_content.get("P"));
            if (isFront) {
                // Returning here means the reply event below is not posted when the app is in
                // front.
                MyQuestionDetailActivity_.intent(appContext).setOrderId("" + oId).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                return;
            } else {
                // isSameOrder is true only when the current activity is a live question detail
                // screen already showing this order. In that case neither a notification nor a
                // banner appears; only the event below fires.
                boolean isSameOrder = false;
                if (currentActivity != null && currentActivity instanceof MyQuestionDetailActivity) {
                    MyQuestionDetailActivity messageActivity = (MyQuestionDetailActivity) currentActivity;
                    if (!messageActivity.isActivityIsDestroyed() && messageActivity.isCurrentOrder("" + oId)) {
                        isSameOrder = true;
                    }
                }
                if (pushType.equals("M") && !isSameOrder) {
                    Intent intent = new Intent(appContext, MyQuestionDetailActivity_.class);
                    intent.putExtra("orderId", "" + oId);
                    // Using the order id as the notification id makes later "M" pushes for the
                    // same order replace each other. For example, order 512 always posts under id
                    // 512.
                    dispatchNotification(pbean, intent, appContext, notificationManager, oId, notificationTip, false);
                } else if (pushType.equals("N") && !isSameOrder) {
                    Intent intent = new Intent(appContext, MyQuestionDetailActivity_.class);
                    intent.putExtra("orderId", "" + oId);
                    currentActivity = CCXApplication.getInstance().getCurrentContext();
                    // "N" shows an in-app banner instead of a system notification.
                    showInAppMessage(pbean, intent);
                }
            }
            // The reply event is posted in every non-returning path. eventMessage.what carries the order
            // id so that listeners can match it.
            CCXEvent.GeneralEvent ge = CCXEvent.GeneralEvent.EVENT_NEW_DOCTOR_REPLIES;
            Message eventMessage = Message.obtain();
            eventMessage.what = oId;
            ge.setMessage(eventMessage);
            EventBus.getDefault().post(ge);

        } else if ("Q".equals(pushType)) {
            // "AF" holds the id. The refresh event is posted on every path of this branch, front
            // or background.
            long afID = PushDispatcher.toLong(pbean.custom_content.get("AF"));
            if (isFront) {
                AFDetailActivity_.intentBuilder(appContext).afId(afID).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
            } else {
                BaseActivity currentActivity = CCXApplication.getInstance().getCurrentContext();
                boolean isSameAF = false;
                if (currentActivity != null && currentActivity instanceof AFDetailActivity) {
                    AFDetailActivity afActivity = (AFDetailActivity) currentActivity;
                    // Only a live detail screen showing the same id counts as a match.
                    if (!afActivity.isActivityIsDestroyed() && afActivity.isCurrentAF(afID)) {
                        isSameAF = true;
                    }
                }
                if (!isSameAF) {
                    Intent intent = new Intent(appContext, AFDetailActivity_.class);
                    intent.putExtra("afID", afID);
                    // The id is narrowed to int as the notification id, so pushes for the same
                    // item replace each other.
                    dispatchNotification(pbean, intent, appContext, notificationManager, afID, notificationTip, false);
                } else {
                    // When the matching screen is already current, it is started again rather than
                    // notified; the NEW_TASK flag comes from launching with the application
                    // context.
                    AFDetailActivity_.intentBuilder(appContext).afId(afID).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                }
            }
            EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_NEED_REFRESH_AF_STATUS);
        } else if ("R".equals(pushType)) {
            // Same structure as the "Q" branch, keyed by "GI", but with no event posted
            // afterwards.
            long goodsId = PushDispatcher.toLong(pbean.custom_content.get("GI"));
            if (isFront) {
                AQBeforeSaleActivity_.intent(appContext).goodsId(goodsId).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
            } else {
                BaseActivity currentActivity = CCXApplication.getInstance().getCurrentContext();
                boolean isSameGoods = false;
                if (currentActivity instanceof AQBeforeSaleActivity) {
                    AQBeforeSaleActivity saleActivity = (AQBeforeSaleActivity) currentActivity;
                    if (!saleActivity.isActivityIsDestroyed() && saleActivity.isCurrentGoods(goodsId)) {
                        isSameGoods = true;
                    }
                }
                if (!isSameGoods) {
                    Intent intent = new Intent(appContext, AQBeforeSaleActivity_.class);
                    intent.putExtra("goodsId", goodsId);
                    dispatchNotification(pbean, intent, appContext, notificationManager, goodsId, notificationTip, false);
                } else {
                    AQBeforeSaleActivity_.intent(appContext).goodsId(goodsId).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                }
            }
        } else if ("X".equals(pushType)) {
            // Reacts only when a live private chat with the friend in "IF" is current, by posting
            // the reply event with the friend id in obj. In every other state the push is ignored.
            BaseActivity currentActivity = CCXApplication.getInstance().getCurrentContext();
            if (currentActivity instanceof PrivateMsgActivity) {
                PrivateMsgActivity messageActivity = (PrivateMsgActivity) currentActivity;
                long friendId = PushDispatcher.toLong(pbean.custom_content.get("IF"));
                if (!messageActivity.isActivityIsDestroyed() && messageActivity.isCurrentUser(friendId)) {
                    CCXEvent.GeneralEvent ge = CCXEvent.GeneralEvent.EVENT_NEW_PRIVATE_MSG_REPLIES;
                    Message eventMessage = Message.obtain();
                    eventMessage.obj = friendId;
                    ge.setMessage(eventMessage);
                    EventBus.getDefault().post(ge);
                }
            }
        } else if ("W".equals(pushType)) {
            // Private-message push. It first records whether the current activity is paused,
            // whether it is a message list (or the tab screen with its message tab showing) and
            // whether it is a private chat, then picks one outcome from that state.
            long friendId = PushDispatcher.toLong(pbean.custom_content.get("IF"));
            BaseActivity currentActivity = CCXApplication.getInstance().getCurrentContext();
            boolean inPause = currentActivity != null && currentActivity.isActivityIsPause();
            boolean inNewsScreen = false;
            if (currentActivity != null && (currentActivity instanceof MsgListActivity
                    || (currentActivity instanceof TabMainActivity && (((TabMainActivity) currentActivity).isMsgTabShowing())))) {
                inNewsScreen = true;
            }
            boolean inPrivateMsg = (currentActivity instanceof PrivateMsgActivity);
            // The server notice-status event is posted only in the background, before any other
            // step.
            if (!isFront) EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_NOTIFY_SEVER_NOTICE_STATUS);
            // With no current activity, the message screen opens directly: tab 2 of the tab screen
            // for new-tab users, the message list otherwise.
            if (currentActivity == null) {
                if (UserUtil.isNewTabUser())
                    TabMainActivity_.getIntentBuilder(appContext).setChangeToTab(2).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                else
                    MsgListActivity_.intent(appContext).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
            } else {
                if (inNewsScreen) {
                    boolean currentActivityIsDestroyed = currentActivity.isActivityIsDestroyed();
                    // A visible message screen only vibrates for 500 ms and gets the reply event.
                    // A paused but live one gets a notification under the friend id. A destroyed
                    // one gets nothing. All three cases return before the notice flag below is
                    // saved.
                    if (!currentActivityIsDestroyed && !currentActivity.isActivityIsPause()) {
                        Vibrator vibrator = (Vibrator) CCXApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(500);
                        CCXEvent.GeneralEvent ge = CCXEvent.GeneralEvent.EVENT_NEW_PRIVATE_MSG_REPLIES;
                        Message eventMessage = Message.obtain();
                        eventMessage.obj = friendId;
                        ge.setMessage(eventMessage);
                        EventBus.getDefault().post(ge);
                    } else if (!currentActivityIsDestroyed) {
                        Intent intent = new Intent(appContext, UserUtil.isNewTabUser() ? TabMainActivity_.class : MsgListActivity_.class);
                        intent.putExtra("changeToTab", 2);
                        dispatchNotification(pbean, intent, appContext, notificationManager, friendId, notificationTip, false);
                        EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_MSG_HAS_SEND);
                    }
                    return;
                }
                boolean inCurrentUserMsg = false;
                boolean isOnline = false;
                if (inPrivateMsg) {
                    PrivateMsgActivity messageActivity = (PrivateMsgActivity) currentActivity;
                    // isOnline is true for any live private chat. inCurrentUserMsg also requires
                    // that chat to be with this sender.
                    inCurrentUserMsg = !messageActivity.isActivityIsDestroyed() && messageActivity.isCurrentUser(friendId);
                    isOnline = !messageActivity.isActivityIsDestroyed();
                }
                // A live chat with this same sender only receives the event carrying the friend
                // id.
                if (inCurrentUserMsg) {
                    CCXEvent.GeneralEvent ge = CCXEvent.GeneralEvent.EVENT_NEW_PRIVATE_MSG_REPLIES;
                    Message eventMessage = Message.obtain();
                    eventMessage.obj = friendId;
                    ge.setMessage(eventMessage);
                    EventBus.getDefault().post(ge);
                    return;
                }
                boolean isNewUser = UserUtil.isNewTabUser();
                Intent intent = new Intent(appContext, isNewUser ? TabMainActivity_.class : MsgListActivity_.class);
                intent.putExtra("changeToTab", 2);
                // Reached when the current screen is paused or is a chat with someone else. In
                // front, the message screen opens; in the background, a notification under the
                // friend id is posted.
                if (inPause || isOnline) {
                    if (isFront && !isNewUser) {
                        MsgListActivity_.intent(appContext).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                    } else if (isFront) {
                        TabMainActivity_.getIntentBuilder(appContext).setChangeToTab(2).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                    } else {
                        dispatchNotification(pbean, intent, appContext, notificationManager, friendId, notificationTip, false);
                        EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_MSG_HAS_SEND);
                    }
                } else {
                    // A visible, unrelated screen gets a 500 ms vibration plus an in-app banner
                    // instead.
                    Vibrator vibrator = (Vibrator) CCXApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);
                    showInAppMessage(pbean, intent);
                }
                // The flag key is the user id followed by a fixed suffix, so for user 42 it is
                // "42HAVE_A_NEW_NOTICE". The notice-tag event then lets listeners read the flag.
                CCXUtil.savePara(appContext, user.getID() + "HAVE_A_NEW_NOTICE", "yes");
                EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_NOTICE_TAG_CHANGED);
            }
        } else if ("J".equals(pushType)) {
            // "F" holds a category letter that selects the target screen and the notification id.
            String category = (String) pbean.custom_content.get("F");
            // Categories found in this literal are dropped for users who are not targets. I, M, N
            // and O are not in it, so they reach users of both kinds.
            if (!TextUtils.isEmpty(category) && "ABCDEFGHJKLPQR".contains(category) && !UserUtil.isTarget())
                return;
            // Category H is additionally dropped for target users.
            if (!TextUtils.isEmpty(category) && category.equals("H") && UserUtil.isTarget())
                return;

            Intent intent = null;
            if ("I".equals(category)) {
                intent = new Intent(appContext, NoticesActivity_.class);
                CCXUtil.savePara(appContext, user.getID() + "HAVE_A_NEW_NOTICE", "yes");
                // Id 0 is shared with the notice pushes of types A to G, so the two replace each
                // other's notification.
                id = 0;
            } else if ("B".equals(category)) {
                // Category B keeps msg.what as its notification id.
                intent = new Intent(appContext, TargetNoteActivity_.class);
            } else if ("C".equals(category)) {
                // Categories C, J, K and L all open the news screen, with types 3, 0, 1 and 2,
                // under id 8. That id routes them through the news push-id check in
                // dispatchNotification.
                intent = new Intent(appContext, NewsActivity_.class);
                intent.putExtra("type", 3);
                id = 8;
            } else if ("D".equals(category)) {
                intent = new Intent(appContext, TargetMapActivity_.class);
                id = 4;
            } else if ("E".equals(category)) {
                intent = new Intent(appContext, MyMonitorActivity_.class);
                id = 5;
            } else if ("F".equals(category)) {
                intent = new Intent(appContext, AlarmActivity_.class);
                id = 6;
            } else if ("G".equals(category)) {
                intent = new Intent(appContext, ToolsOfTargetActivity_.class);
                id = 7;
            } else if ("H".equals(category)) {
                intent = new Intent(appContext, MainActivity_.class);
                long targetID = ((Double) pbean.custom_content.get("ID")).longValue();
                intent.putExtra("targetId", targetID);
                id = 10;
            } else if ("J".equals(category)) {
                intent = new Intent(appContext, NewsActivity_.class);
                intent.putExtra("type", 0);
                id = 8;
            } else if ("K".equals(category)) {
                intent = new Intent(appContext, NewsActivity_.class);
                intent.putExtra("type", 1);
                id = 8;
            } else if ("L".equals(category)) {
                intent = new Intent(appContext, NewsActivity_.class);
                intent.putExtra("type", 2);
                id = 8;
            } else if ("O".equals(category)) {
                intent = new Intent(appContext, FMDetailActivity_.class);
                // "R" must hold a Double, which is narrowed to the radio id; "RN" supplies the
                // title through toString.
                long radioId = ((Double) pbean.custom_content.get("R")).longValue();
                intent.putExtra("radioId", radioId);
                intent.putExtra("title", pbean.custom_content.get("RN").toString());
                id = 9;
            } else if ("M".equals(category)) {
                intent = new Intent(appContext, XYQListActivity_.class);
                // New-tab users get the tab screen instead: tab 0 for category M, and tab 3 for
                // category N below.
                if (UserUtil.isNewTabUser()) {
                    intent = new Intent(appContext, TabMainActivity_.class);
                    intent.putExtra("changeToTab", 0);
                }
                id = 26;
            } else if ("N".equals(category)) {
                CCXUtil.savePara(appContext, user.getID() + "HAVE_A_NEW_NOTICE", "yes");
                intent = new Intent(appContext, MineActivity_.class);
                if (UserUtil.isNewTabUser()) {
                    intent = new Intent(appContext, TabMainActivity_.class);
                    intent.putExtra("changeToTab", 3);
                }
                id = 27;
            } else if ("P".equals(category)) {
                intent = new Intent(appContext, GuardActivity_.class);
                // Opens the guard screen for the logged-in user's own id under notification id 31.
                intent.putExtra("targetUserId", UserUtil.getCurrentUserID());
                id = 31;
            } else if ("Q".equals(category)) {//排行榜
                intent = new Intent(appContext, PopularityRankActivity_.class);
                id = 30;
            } else if ("R".equals(category)) {
                // This uses the lifecycle callbacks' own foreground state rather than the isFront
                // argument. In front, group chat shows a banner and returns; otherwise it posts
                // under id 32.
                if (CCXApplication.getInstance().getCcxActivityLifecycleCallbacks().isFront()) {
                    intent = new Intent(appContext, GroupChatActivity_.class);
                    showInAppMessage(pbean, intent);
                    return;
                } else {
                    intent = new Intent(appContext, GroupChatActivity_.class);
                    id = 32;
                }
            } else {
                // An empty or unknown category ends the method without an event or notification.
                return;
            }
            EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_NOTICE_TAG_CHANGED);
            // isFront is passed through, so with notificationTip 1 or 3 a foreground app opens the
            // chosen screen instead of posting.
            dispatchNotification(pbean, intent, appContext, notificationManager, id, notificationTip, isFront);
        }
    }

    /**
     * Forwards the push and its target intent to the current activity's showAppMsg; does nothing
     * when no activity is current.
     */
    private static void showInAppMessage(PushBean pbean, Intent intent) {
        BaseActivity currentActivity = CCXApplication.getInstance().getCurrentContext();
        if (currentActivity != null) currentActivity.showAppMsg(pbean, intent);
    }

}
