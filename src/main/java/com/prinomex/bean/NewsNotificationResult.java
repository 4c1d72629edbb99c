/*
 * Filters a batch of pushed notifications against the reached-notification table, keeps the newest
 * new notification of each of nine types, and turns each kept one into a PushBean.
 * getUnReadNewsNotifications must run first: it drops notifications whose Push_id is already
 * stored and returns new ReachedNewsNotification records for the rest. It also passes each
 * remaining notification to setMaxPushId, which fills the theLast fields. The getType*Push methods
 * only read those fields and return null for any type that had no new notification.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import com.prinomex.CCXApplication;
import com.prinomex.dao.ReachedNewsNotification;
import com.prinomex.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class NewsNotificationResult {

    /**
     * After getUnReadNewsNotifications, callers reading this list see only the notifications that
     * were not yet stored.
     */
    public ArrayList<NewsNotification> Notifications;

    /**
     * Newest new notification per type, one field per type letter; every field stays null until
     * getUnReadNewsNotifications runs, and a later call can replace a field but never clears it.
     */
    private NewsNotification theLastJTypeNotification;
    private NewsNotification theLastKTypeNotification;
    private NewsNotification theLastMTypeNotification;
    private NewsNotification theLastOTypeNotification;
    private NewsNotification theLastPTypeNotification;
    private NewsNotification theLastSTypeNotification;
    private NewsNotification theLastTTypeNotification;
    private NewsNotification theLastUTypeNotification;
    private NewsNotification theLastWTypeNotification;

    public PushBean getTypeJPush() {

        if (theLastJTypeNotification != null) {
            PushBean push = new PushBean();
            push.title = theLastJTypeNotification.Title ;
            push.description = theLastJTypeNotification.Description;
            push.custom_content = new HashMap<String, Object>();
            push.custom_content.put("F", theLastJTypeNotification.Function);
            push.custom_content.put("I", theLastJTypeNotification.Push_id);
            push.custom_content.put("T", theLastJTypeNotification.Type);
            push.custom_content.put("U", UserUtil.getCurrentUserID());
            return push;
        }
        return null;
    }

    /**
     * Carries only the three keys shared by every type.
     */
    public PushBean getTypeKPush() {
        if (theLastKTypeNotification != null) {
            PushBean p = new PushBean();
            p.title = theLastKTypeNotification.Title;
            p.description = theLastKTypeNotification.Description;

            p.custom_content = new HashMap<String, Object>();

//          K自定义：I用下发的Push_id;T类型
            p.custom_content.put("T", theLastKTypeNotification.Type);
            p.custom_content.put("I", theLastKTypeNotification.Push_id);

            p.custom_content.put("U", UserUtil.getCurrentUserID());
            return p;
        }
        return null;
    }

    /**
     * Adds P, carrying Data_id.
     */
    public PushBean getTypeMPush() {
        if (theLastMTypeNotification != null) {
            PushBean p = new PushBean();
            p.title = theLastMTypeNotification.Title;
            p.description = theLastMTypeNotification.Description;

            p.custom_content = new HashMap<String, Object>();
            p.custom_content.put("P", theLastMTypeNotification.Data_id);
            p.custom_content.put("I", theLastMTypeNotification.Push_id);
            p.custom_content.put("U", UserUtil.getCurrentUserID());
            p.custom_content.put("T", theLastMTypeNotification.Type);
            return p;
        }
        return null;
    }

    /**
     * Adds R and RN from the notification's fields of those names; a null RN is stored as a null
     * map value.
     */
    public PushBean getTypeOPush() {
        if (theLastOTypeNotification != null) {
            PushBean p = new PushBean();
            p.title = theLastOTypeNotification.Title;
            p.description = theLastOTypeNotification.Description;

            p.custom_content = new HashMap<String, Object>();
            p.custom_content.put("T", theLastOTypeNotification.Type);
            p.custom_content.put("I", theLastOTypeNotification.Push_id);
            p.custom_content.put("U", UserUtil.getCurrentUserID());
            p.custom_content.put("R", theLastOTypeNotification.R);
            p.custom_content.put("RN", theLastOTypeNotification.RN);
            return p;
        }
        return null;
    }

    /**
     * Adds AI from the notification's AI field.
     */
    public PushBean getTypePPush() {
        if (theLastPTypeNotification != null) {
            PushBean p = new PushBean();
            p.title = theLastPTypeNotification.Title;
            p.description = theLastPTypeNotification.Description;

            p.custom_content = new HashMap<String, Object>();
            p.custom_content.put("T", theLastPTypeNotification.Type);
            p.custom_content.put("I", theLastPTypeNotification.Push_id);
            p.custom_content.put("U", UserUtil.getCurrentUserID());
            p.custom_content.put("AI", theLastPTypeNotification.AI);
            return p;
        }
        return null;
    }

    /**
     * S, T, U and W put the same three keys as K and differ only in which stored notification they
     * read.
     */
    public PushBean getTypeSPush() {
        if (theLastSTypeNotification != null) {
            PushBean p = new PushBean();
            p.title = theLastSTypeNotification.Title;
            p.description = theLastSTypeNotification.Description;

            p.custom_content = new HashMap<String, Object>();
            p.custom_content.put("T", theLastSTypeNotification.Type);
            p.custom_content.put("I", theLastSTypeNotification.Push_id);
            p.custom_content.put("U", UserUtil.getCurrentUserID());
            return p;
        }
        return null;
    }

    public PushBean getTypeTPush() {
        if (theLastTTypeNotification != null) {
            PushBean p = new PushBean();
            p.title = theLastTTypeNotification.Title;
            p.description = theLastTTypeNotification.Description;

            p.custom_content = new HashMap<String, Object>();
            p.custom_content.put("T", theLastTTypeNotification.Type);
            p.custom_content.put("I", theLastTTypeNotification.Push_id);
            p.custom_content.put("U", UserUtil.getCurrentUserID());
            return p;
        }
        return null;
    }

    public PushBean getTypeUPush() {
        if (theLastUTypeNotification != null) {
            PushBean p = new PushBean();
            p.title = theLastUTypeNotification.Title;
            p.description = theLastUTypeNotification.Description;

            p.custom_content = new HashMap<String, Object>();
            p.custom_content.put("T", theLastUTypeNotification.Type);
            p.custom_content.put("I", theLastUTypeNotification.Push_id);
            p.custom_content.put("U", UserUtil.getCurrentUserID());
            return p;
        }
        return null;
    }

    public PushBean getTypeWPush() {
        if (theLastWTypeNotification != null) {
            PushBean p = new PushBean();
            p.title = theLastWTypeNotification.Title;
            p.description = theLastWTypeNotification.Description;

            p.custom_content = new HashMap<String, Object>();
            p.custom_content.put("T", theLastWTypeNotification.Type);
            p.custom_content.put("I", theLastWTypeNotification.Push_id);
            p.custom_content.put("U", UserUtil.getCurrentUserID());
            return p;
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when Notifications is null or empty; otherwise it returns a
     * list that is empty if every notification was already stored.
     */
    public List<ReachedNewsNotification> getUnReadNewsNotifications() {
        if (Notifications == null || Notifications.isEmpty()) {
            return null;
        } else {
            // The raw AbstractDao takes the boxed Push_id as the key for load; a non-null result
            // means that id is already stored.
            AbstractDao reachedNewsNotificationDao = CCXApplication.getInstance().getDaoSession().getReachedNewsNotificationDao();

            List<ReachedNewsNotification> unReadNewsNotification = new ArrayList<ReachedNewsNotification>();
            // One timestamp serves the whole batch, so every record built in this call carries the
            // same time.
            final long timestamp = System.currentTimeMillis();

            // already reached notifications are removed from the list while iterating
            for (int i = 0; i >= 0 && i < Notifications.size(); i++) {

                NewsNotification notification = Notifications.get(i);
                final long pushId = notification.Push_id;

                // Records are only built here and nothing in this method writes them to the DAO,
                // so two notifications with the same Push_id in one batch both pass.
                if (reachedNewsNotificationDao.load(pushId) == null) {
                    ReachedNewsNotification reachedNewsNotification = new ReachedNewsNotification();
                    reachedNewsNotification.setPushid(pushId);
                    reachedNewsNotification.setTimestamp(timestamp);
                    unReadNewsNotification.add(reachedNewsNotification);

                    setMaxPushId(notification);
                } else {
                    // NewsNotification keeps Object's identity equals, so remove by object drops
                    // this exact instance.
                    Notifications.remove(notification);
                    // Step back so the next pass reads index i again, which now holds the element
                    // after the removed one. For [a, b, c] with a stored, i goes to -1 and then to
                    // 0, which reads b; without the step back, b would be skipped.
                    i--;
                }

            }
            return unReadNewsNotification;
        }
    }

    /**
     * Routes the notification to its type's field by exact string match on Type; a null Type or
     * any other letter matches none of the nine, so that notification is ignored.
     */
    private void setMaxPushId(NewsNotification newsNotification) {
        final String type = newsNotification.Type;
        final String Type_J = "J";
        final String Type_K = "K";
        final String Type_M = "M";
        final String Type_O = "O";
        final String Type_P = "P";
        final String Type_S = "S";
        final String Type_T = "T";
        final String Type_U = "U";
        final String Type_W = "W";

        final boolean isTypeJ = TextUtils.equals(Type_J, type);
        final boolean isTypeK = TextUtils.equals(Type_K, type);
        final boolean isTypeM = TextUtils.equals(Type_M, type);
        final boolean isTypeO = TextUtils.equals(Type_O, type);
        final boolean isTypeP = TextUtils.equals(Type_P, type);
        final boolean isTypeS = TextUtils.equals(Type_S, type);
        final boolean isTypeT = TextUtils.equals(Type_T, type);
        final boolean isTypeU = TextUtils.equals(Type_U, type);
        final boolean isTypeW = TextUtils.equals(Type_W, type);

        final long pushId = newsNotification.Push_id;

        if (isTypeJ) {
            // A field is replaced when the new Push_id is greater than or equal to the stored one:
            // stored 5 with new 5 replaces, stored 7 with new 5 keeps 7. Every branch below uses
            // the same rule.
            if (theLastJTypeNotification == null
                    || Math.max(theLastJTypeNotification.Push_id,
                    pushId) == pushId)
                theLastJTypeNotification = newsNotification;
            return;
        }

        if (isTypeK) {
            if (theLastKTypeNotification == null
                    || Math.max(theLastKTypeNotification.Push_id,
                    pushId) == pushId)
                theLastKTypeNotification = newsNotification;
            return;
        }

        if (isTypeM) {
            if (theLastMTypeNotification == null
                    || Math.max(theLastMTypeNotification.Push_id,
                    pushId) == pushId)
                theLastMTypeNotification = newsNotification;
            return;
        }

        if (isTypeO) {
            if (theLastOTypeNotification == null
                    || Math.max(theLastOTypeNotification.Push_id,
                    pushId) == pushId)
                theLastOTypeNotification = newsNotification;
            return;
        }

        if (isTypeP) {
            if (theLastPTypeNotification == null
                    || Math.max(theLastPTypeNotification.Push_id,
                    pushId) == pushId)
                theLastPTypeNotification = newsNotification;
            return;
        }

        if (isTypeS) {
            if (theLastSTypeNotification == null
                    || Math.max(theLastSTypeNotification.Push_id,
                    pushId) == pushId)
                theLastSTypeNotification = newsNotification;
            return;
        }

        if (isTypeT) {
            if (theLastTTypeNotification == null
                    || Math.max(theLastTTypeNotification.Push_id,
                    pushId) == pushId)
                theLastTTypeNotification = newsNotification;
            return;
        }

        if (isTypeU) {
            if (theLastUTypeNotification == null
                    || Math.max(theLastUTypeNotification.Push_id,
                    pushId) == pushId)
                theLastUTypeNotification = newsNotification;
            return;
        }

        if (isTypeW) {
            if (theLastWTypeNotification == null
                    || Math.max(theLastWTypeNotification.Push_id,
                    pushId) == pushId)
                theLastWTypeNotification = newsNotification;
            return;
        }
    }
}
