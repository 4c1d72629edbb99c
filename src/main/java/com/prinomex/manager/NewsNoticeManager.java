/*
 * Fetches news notifications from the server, stores their push ids locally and shows each typed
 * push. toggleGet checks a 90-minute throttle when a user ID is set, prunes stored ids older than
 * 48 hours, then starts requestNotice on a background thread. Non-empty results go to
 * dispatchNotification on the UI thread. The fetch time is held in lastGetTime and persisted under
 * NEWS_LAST_GET_NOTICE_TIME. isExist and savePushId check and record single push ids in the same
 * table.
 */
package com.prinomex.manager;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.prinomex.CCXApplication;
import com.prinomex.bean.NewsNotificationResult;
import com.prinomex.bean.PushBean;
import com.prinomex.bean.Response;
import com.prinomex.dao.ReachedNewsNotification;
import com.prinomex.dao.ReachedNewsNotificationDao;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.system.PushNotifier;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 获取推送
 */
@EBean(scope = EBean.Scope.Singleton)
public class NewsNoticeManager {


    private void sendPush(PushBean bean, Context context) {

        // Shows a push only when it is non-null and UserUtil.isTarget() holds; the bean travels as
        // msg.obj with what 0.
        if (bean != null && UserUtil.isTarget()) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = bean;
            PushNotifier.handlePushMessage(msg, context,
                    (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE), 2, false);
        }
    }

    @RestService
    UserMethod userMethod;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    @Background
    void requestNotice(Context context) {
        try {
            // The handler is attached on every call, because the subclass's initServices only
            // creates it.
            userMethod.setRestErrorHandler(restErrorHandler);
            String urlByKey = SystemSettingManager.getUrlByKey("Get_news_notification");
            restErrorHandler.isBackGroundRequest = true;
            userMethod.setRootUrl(urlByKey);
            Response response = userMethod.getNewsNotification(UserUtil.getCurrentUserID());
            if (response != null && response.Code == 0 && response.getData() != null
                    && ((NewsNotificationResult) response.getData()).Notifications != null
                    && !((NewsNotificationResult) response.getData()).Notifications.isEmpty()) {
                dispatchNotification((NewsNotificationResult) response.getData(), context);
            } else {
                // With no notifications the time is still saved, so the toggleGet throttle counts
                // this attempt. An exception skips the save, so the next toggleGet tries again.
                lastGetTime = System.currentTimeMillis();
                CCXUtil.savePara(CCXApplication.getInstance(), "NEWS_LAST_GET_NOTICE_TIME", String.valueOf(lastGetTime));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @UiThread
    public void dispatchNotification(NewsNotificationResult data, Context context) {
        //更新时间戳
        lastGetTime = System.currentTimeMillis();
        // Saved before the unread check, so the throttle resets even when nothing is stored or
        // shown below.
        CCXUtil.savePara(CCXApplication.getInstance(), "NEWS_LAST_GET_NOTICE_TIME", String.valueOf(lastGetTime));
        //保存pushid到数据库
        List<ReachedNewsNotification> reachedNewsNotifications = data.getUnReadNewsNotifications();
        //无效推送
        if (reachedNewsNotifications == null || reachedNewsNotifications.isEmpty()) {
            return;
        }
        // Stored in one transaction before any push is shown.
        CCXApplication.getInstance().getDaoSession().getReachedNewsNotificationDao().insertOrReplaceInTx(reachedNewsNotifications);

        // Each of the nine typed pushes is handled on its own; sendPush skips null ones.
        sendPush(data.getTypeJPush(), context);
        sendPush(data.getTypeKPush(), context);
        sendPush(data.getTypeMPush(), context);
        sendPush(data.getTypeOPush(), context);
        sendPush(data.getTypePPush(), context);
        sendPush(data.getTypeSPush(), context);
        sendPush(data.getTypeTPush(), context);
        sendPush(data.getTypeUPush(), context);
        sendPush(data.getTypeWPush(), context);
    }

    public boolean isExist(long push_id) {
        // Looks up by push id as primary key; true when a row exists.
        ReachedNewsNotification entity = CCXApplication.getInstance().getDaoSession().getReachedNewsNotificationDao().load(push_id);
        return entity != null;
    }

    /**
     * The timestamp is what toggleRemoveBeforeYesterdayData uses to expire the row after 48 hours;
     * insertOrReplace refreshes it for an id already stored.
     */
    public void savePushId(long push_id) {
        ReachedNewsNotification entity = new ReachedNewsNotification();
        entity.setPushid(push_id);
        entity.setTimestamp(System.currentTimeMillis());
        CCXApplication.getInstance().getDaoSession().getReachedNewsNotificationDao().insertOrReplace(entity);
    }

    /**
     * Millisecond time of the last fetch. toggleGet reloads it from saved parameters, so it
     * survives restarts.
     */
    private long lastGetTime;

    public void toggleGet(Context context) {
        if (!UserUtil.isTarget()) {
            return;
        }
        String last_notice_get_time = CCXUtil.getPara("NEWS_LAST_GET_NOTICE_TIME", CCXApplication.getInstance());
        // A missing value becomes 0, so the first call is never throttled.
        lastGetTime = !TextUtils.isEmpty(last_notice_get_time) ? Long.valueOf(last_notice_get_time) : 0;
        //已登录时，距离上次请求超过1小时半才再次请求；未登录时每次都请求
        long time = System.currentTimeMillis() - lastGetTime;
        // 3600000 + 1800000 ms is 90 minutes. Example: a user with a non-zero id who last fetched
        // 60 minutes ago is skipped; after 100 minutes the fetch runs again. User id 0 always
        // fetches.
        if ((UserUtil.getCurrentUserID() != 0 && time < (3600000 + 1800000))) {
            return;
        }
        //删除前天的推送数据
        toggleRemoveBeforeYesterdayData();
        requestNotice(context);
    }

    public void toggleRemoveBeforeYesterdayData() {
        // At most once an hour, deletes stored push ids whose timestamp is older than 48 hours
        // (3600000 * 48 = 172800000 ms). The check time is saved even when nothing was deleted.
        String last_remove_notice_time = CCXUtil.getPara("NEWS_LAST_REMOVE_NOTICE_TIME", CCXApplication.getInstance());
        long lastRemoveTime = !TextUtils.isEmpty(last_remove_notice_time) ? Long.valueOf(last_remove_notice_time) : 0;
        long needCheckTime = System.currentTimeMillis();
        //距离上次清理超过1小时，则再次清理
        long time = needCheckTime - lastRemoveTime;
        if ((time > 3600000)) {
            Long before_yester_day_time = needCheckTime - (3600000 * 48);
            AbstractDao dao = CCXApplication.getInstance().getDaoSession().getReachedNewsNotificationDao();
            QueryBuilder<ReachedNewsNotification> qb = dao.queryBuilder();
            qb.where(ReachedNewsNotificationDao.Properties.Timestamp.lt(before_yester_day_time));
            List<ReachedNewsNotification> result = qb.list();
            if (result != null && !result.isEmpty()) {
                dao.deleteInTx(result);
            }
            //更新时间戳
            CCXUtil.savePara(CCXApplication.getInstance(), "NEWS_LAST_REMOVE_NOTICE_TIME", String.valueOf(needCheckTime));

        }
    }
}
