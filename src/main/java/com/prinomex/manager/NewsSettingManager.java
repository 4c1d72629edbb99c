/*
 * Keeps the current user's news settings and news channel lists in step between the server, the
 * local greenDAO channel table and saved parameters keyed by user. The @Background calls point
 * userMethod's root URL at an endpoint looked up by key, then fetch or push data. A Code of 0 or
 * 999 counts as success: the result is written locally and the calling screen is told through
 * notifyResult. getChannel, getTextSizeType, isAllowNotification and isSubscribedChannel answer
 * from that local data. subscribedStates caches, per news type, whether the user has subscribed,
 * until destroy clears it.
 */
package com.prinomex.manager;

import android.content.Context;
import android.text.TextUtils;

import com.prinomex.CCXApplication;
import com.prinomex.bean.NewsChannelSubscribeRequest;
import com.prinomex.bean.NewsSettingRequest;
import com.prinomex.bean.NewsSettingResponse;
import com.prinomex.bean.Response;
import com.prinomex.dao.NewsChannel;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.ChannelActivity;
import com.prinomex.ui.NewsActivity;
import com.prinomex.ui.NewsSettingActivity;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.greendao.AbstractDao;

/**
 * One instance is shared across the app, so subscribedStates and userMethod's root URL are shared
 * by all callers; each request sets the root URL right before its own call.
 */
@EBean(scope = EBean.Scope.Singleton)
public class NewsSettingManager {
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;
    private CCXApplication application;

    /**
     * Codes returned by getTextSizeType; the default code is returned when nothing is stored.
     */
    public static int textSizeDefault = 0;

    public static int textSizeLarge = 1;
    public static int textSizeSmall = 2;

    /**
     * Per news type: absent or 0 means not checked yet, 1 means subscribed, 2 means checked and
     * not subscribed.
     */
    private Map<Integer, Integer> subscribedStates = new HashMap<>();

    @AfterInject
    void initialize() {
        // The error handler is attached before any request is made, so REST failures are routed
        // through it.
        userMethod.setRestErrorHandler(restErrorHandler);
        application = CCXApplication.getInstance();
    }

    /**
     * After this, the next isSubscribedChannel call for each type reads the User record again.
     */
    public void destroy() {
        subscribedStates.clear();
    }

    /**
     * Returns the stored channels of the given type with the given selection state;
     * the selected list starts with the built-in default channels.
     */
    public List<NewsChannel> getChannel(boolean isSelected, int type) {
        List<NewsChannel> newsChannels = new ArrayList<>();

        // The built-in entries exist only in this list and are never stored. Only the first one is
        // marked selected here.
        if (isSelected) {
            NewsChannel newsChannel = new NewsChannel();
            newsChannel.setIsSelected(1);
            newsChannel.setChannel_name("推荐");
            newsChannels.add(newsChannel);
            if (type == 1) {
                newsChannel = new NewsChannel();
                newsChannel.setChannel_name("视频");
                newsChannels.add(newsChannel);
                newsChannel = new NewsChannel();
                newsChannel.setChannel_name("健康养生");
                newsChannels.add(newsChannel);
            }
        }

        // Only stored rows whose selection flag (1 or 0) and type both match are returned, and
        // they come after the built-in entries. For example, isSelected true with type 1 gives the
        // three built-in entries followed by the stored selected type 1 channels.
        List<NewsChannel> list = CCXApplication.getInstance().getDaoSession().getNewsChannelDao()
                .queryRawCreate("where IS_SELECTED=? and TYPE=?",
                        isSelected ? 1 : 0, type).list();

        if (list != null && !list.isEmpty()) {
            newsChannels.addAll(list);
        }
        return newsChannels;
    }

    public int getTextSizeType() {
        // The key is prefixed with the user ID, so each user has separate settings; user 42 reads
        // "42NEWS_ALLOW_TEXT_BIGGER".
        String textSizeType = CCXUtil.getPara(UserUtil.getCurrentUserID() + "NEWS_ALLOW_TEXT_BIGGER", application);
        if (TextUtils.isEmpty(textSizeType)) {
            return textSizeDefault;
        } else if ("X".equals(textSizeType)) {
            return textSizeLarge;
        } else {
            return textSizeSmall;
        }

    }

    /**
     * Any non-empty stored value counts as allowed.
     */
    public boolean isAllowNotification() {
        return !TextUtils.isEmpty(CCXUtil.getPara(UserUtil.getCurrentUserID() +
                "NEWS_ALLOW_NOTIFYCATION", application));
    }

    public boolean isNeedLoadImage(Context context, int newsType) {
        // Types 1, 2 and 3 always load images. Other types load images unless a non-empty value is
        // stored under the no-image key; the network state is not checked here.
        if (newsType == 1 || newsType == 2 || newsType == 3) {
            return true;
        } else {
            return TextUtils.isEmpty(CCXUtil.getPara(UserUtil.getCurrentUserID() +
                    "NEWS_ALLOW_NOT_LOAD_IMAGE_NO_WIFI", context));
        }
    }

    /**
     * True only when the type is neither 2 nor 3, the user has subscribed, and no unselected
     * channels of that type are stored.
     */
    public boolean isNeedRequestChannelOnFirstComeIn(int type) {
        return type != 2 && type != 3 &&
                isSubscribedChannel(type) && getChannel(false, type).isEmpty();
    }

    public boolean isSubscribedChannel(int newsType) {
        // Types 2 and 3 count as subscribed without a cache or User lookup.
        if (newsType == 2 || newsType == 3) {
            return true;
        }
        int subscribeState;
        if (subscribedStates.containsKey(newsType)) {
            subscribeState = subscribedStates.get(newsType);
        } else {
            subscribeState = 0;
        }
        switch (subscribeState) {
            case 1:
                return true;
            // This is the first check for this type. Type 0 reads the user's channel setting and
            // any other type reads the WeChat setting. The result is cached as 1 or 2, so later
            // calls skip the lookup.
            case 0:
                User currentUser = UserUtil.getCurrentUser();
                // With no current user the method returns false and caches nothing, so a later
                // call reads the User record again.
                if (null == currentUser) {
                    return false;
                }
                boolean result = !TextUtils.isEmpty((newsType == 0
                                ? currentUser.getChannel_setting() :
                                currentUser.getWeChat_setting()));
                subscribedStates.put(newsType, result ? 1 : 2);
                return result;
            // A cached 2 returns false without touching the User record.
            default:
                return false;
        }
    }

    /**
     * Runs on the UI thread. It writes the three setting strings under the same keys that the
     * getters read, then posts EVENT_IMAGE_LOAD_TYPE_CHANGED on the default EventBus.
     */
    @UiThread
    void saveNewsSettingsLocally(NewsSettingRequest newsSetting) {
        long userID = UserUtil.getCurrentUserID();
        CCXUtil.savePara(application, userID +
                "NEWS_ALLOW_NOTIFYCATION", newsSetting.Notification);
        CCXUtil.savePara(application, userID +
                "NEWS_ALLOW_NOT_LOAD_IMAGE_NO_WIFI", newsSetting.No_pic);
        CCXUtil.savePara(application, userID +
                "NEWS_ALLOW_TEXT_BIGGER", newsSetting.Big_word);

        EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_IMAGE_LOAD_TYPE_CHANGED);
    }

    /**
     * The result goes to whichever screen class the Context is. The settings and channel screens
     * receive the success flag, the response (which may be null) and whether this was a fetch.
     * NewsActivity only has its channels refreshed, and any other Context gets no callback.
     */
    private void notifyResult(Context context, Response<?> response, boolean gotSettingsFromServer,
                              boolean isSavedSuccess, int newsType) {
        if (context instanceof NewsSettingActivity) {
            ((NewsSettingActivity) context).onSettingsResult(isSavedSuccess,
                    response, gotSettingsFromServer);
        } else if (context instanceof ChannelActivity) {
            ((ChannelActivity) context).onChannelSaved(isSavedSuccess, response, gotSettingsFromServer);
        } else if (context instanceof NewsActivity) {
            refreshNews((NewsActivity) context);
        }
    }

    @UiThread
    void refreshNews(NewsActivity context) {
        // A background request can finish after the screen has closed, so a destroyed activity is
        // skipped.
        if (!context.isActivityIsDestroyed()) {
            context.refreshChannels();
        }
    }

    /**
     * Sets the type and a 1/0 selection flag on each channel in place. Returns true only for a
     * null list, and false otherwise, including for an empty list.
     */
    private boolean applyChannelFlags(List<NewsChannel> channelList, boolean selected, int type) {
        if (null != channelList) {
            for (NewsChannel channel : channelList) {
                channel.setType(type);
                channel.setIsSelected(selected ? 1 : 0);
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * If the cache already says 1, the method returns without a database write. Otherwise it
     * caches 1 and stores "X" in the user's channel setting (type 0) or WeChat setting (other
     * types), which isSubscribedChannel reads later.
     */
    public synchronized void setHasSubscribedChannel(int newsType) {
        int currentStatus;
        if (subscribedStates.containsKey(newsType)) {
            currentStatus = subscribedStates.get(newsType);
        } else {
            currentStatus = 0;
        }
        if (currentStatus == 1) {
            return;
        }
        subscribedStates.put(newsType, 1);
        User currentUser = UserUtil.getCurrentUser();
        if (newsType == 0) {
            currentUser.setChannel_setting("X");
        } else {
            currentUser.setWeChat_setting("X");
        }
        application.getDaoSession().getUserDao().update(currentUser);
    }

    /**
     * All stored channels are deleted first, so the table ends up holding only what this response
     * contains. Type 0 favourites are flagged selected and the rest of the list unselected, then
     * the same is done for type 1. Finally the three setting strings are saved under the user's
     * keys.
     */
    private void saveResponse(NewsSettingResponse data, long userID, int newsType) {
        AbstractDao dao = CCXApplication.getInstance().getDaoSession().getNewsChannelDao();
        dao.deleteAll();
        List<NewsChannel> subscribedChannels = data.Channel_favour;
        boolean isAllSelected = applyChannelFlags(subscribedChannels, true, 0);
        List<NewsChannel> unsubscribedChannels = data.Channel_list;
        boolean isAllUnselected = applyChannelFlags(unsubscribedChannels, false, 0);
        // When both lists are present, the favourites are appended to the plain list so that a
        // single batch insert writes both.
        if (!isAllUnselected && !isAllSelected) {
            unsubscribedChannels.addAll(subscribedChannels);
        }
        //copy data: data.Channel_list + data.Channel_favour
        if (null != unsubscribedChannels) {
            dao.insertInTx(unsubscribedChannels);
        }

        subscribedChannels = data.WeChat_favour;
        isAllSelected = applyChannelFlags(subscribedChannels, true, 1);
        unsubscribedChannels = data.WeChat_list;
        isAllUnselected = applyChannelFlags(unsubscribedChannels, false, 1);
        if (!isAllUnselected && !isAllSelected) {
            unsubscribedChannels.addAll(subscribedChannels);
        }
        if (null != unsubscribedChannels) {
            // With insert-or-replace, a row whose key already exists is overwritten instead of
            // making the insert fail.
            dao.insertOrReplaceInTx(unsubscribedChannels);
        }

        CCXUtil.savePara(application, userID +
                "NEWS_ALLOW_NOTIFYCATION", data.Notification);
        CCXUtil.savePara(application, userID +
                "NEWS_ALLOW_NOT_LOAD_IMAGE_NO_WIFI", data.No_pic);
        CCXUtil.savePara(application, userID +
                "NEWS_ALLOW_TEXT_BIGGER", data.Big_word);
    }

    /**
     * The new channels from the request, plus mChannelList when it is non-empty, are written in
     * one insert-or-replace batch. Rows with matching keys are overwritten and all other stored
     * rows stay. The lists are merged into a new list, so neither input list is changed.
     */
    private void saveSubscribedChannels(NewsChannelSubscribeRequest channels, List<NewsChannel> mChannelList) {
        List<NewsChannel> channelList = channels.newChannelList;
        AbstractDao dao = CCXApplication.getInstance().getDaoSession().getNewsChannelDao();
        if (null != mChannelList && !mChannelList.isEmpty()) {
            List<NewsChannel> exists = new ArrayList<NewsChannel>();
            exists.addAll(channelList);
            exists.addAll(mChannelList);
            channelList = exists;
        }
        dao.insertOrReplaceInTx(channelList);
    }

    /**
     * Fetches the user's settings and both channel lists. Success needs a response with data and a
     * Code of 0 or 999. Anything else, including a null response, is reported as a failure with no
     * local change; both outcomes pass gotSettingsFromServer as true.
     */
    @Background
    public void requestSettings(Context context, int newsType) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_channel_list"));
        long currentUserID = UserUtil.getCurrentUserID();
        Response<NewsSettingResponse> response = userMethod.getNewsSetting(currentUserID);
        if (null != response && null != response.getData()) {
            if (response.Code == 0 || response.Code == 999) {
                saveResponse(response.getData(), currentUserID, newsType);
                notifyResult(context, response, true, true, newsType);
                return;
            }
        }
        notifyResult(context, response, true, false, newsType);
    }

    @Background
    public void saveChannelSettingToServer(Context context, NewsChannelSubscribeRequest channels,
                                           List<NewsChannel> mChannelList, int newsType) {
        // Type 1 goes to the WeChat favourites endpoint and any other type to the channel
        // favourites endpoint.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey(newsType == 1
                ? "Put_wechat_favour" :
                "Put_channel_favour"));
        Response<?> response = userMethod.putNewsChannelSubscribe(channels);
        if (null != response) {
            if (response.Code == 0 || response.Code == 999) {
                // The type is marked subscribed before the channels are stored and before the
                // caller is told.
                setHasSubscribedChannel(newsType);
                saveSubscribedChannels(channels, mChannelList);
                notifyResult(context, response, false, true, newsType);
                return;
            }
        }
        notifyResult(context, response, false, false, newsType);
    }

    @Background
    public void saveNewsSettingsToServer(Context context, NewsSettingRequest newsSetting, int newsType) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Put_news_setting"));
        Response<?> response = userMethod.putNewsSettings(newsSetting);
        if (null != response) {
            if (response.Code == 0 || response.Code == 999) {
                // The local save is queued to the UI thread, while notifyResult runs on this
                // background thread. The callback can therefore run before the new values are
                // stored.
                saveNewsSettingsLocally(newsSetting);
                notifyResult(context, response, false, true, newsType);
                return;
            }
        }
        notifyResult(context, response, false, false, newsType);
    }

    /**
     * Sends a subscribe request that carries the user ID and, for type 1, a list of channel names.
     * On success the type is marked subscribed. No screen is told of the result, and a failure
     * leaves everything unchanged.
     */
    @Background
    public void notifyServerUserHasSkip(int newsType) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey(newsType == 1
                ? "Put_wechat_favour" :
                "Put_channel_favour"));

        NewsChannelSubscribeRequest channels = new NewsChannelSubscribeRequest();
        channels.ID = UserUtil.getCurrentUserID();

        if (newsType == 1) {
            // default channels sent when the user skips choosing
            channels.Channel_list = new ArrayList<>();
            HashMap<String, String> map = new HashMap<>();
            map.put("Channel_name", "热点");
            channels.Channel_list.add(map);
            map = new HashMap<>();
            map.put("Channel_name", "音乐");
            channels.Channel_list.add(map);
            map = new HashMap<>();
            map.put("Channel_name", "视频");
            map = new HashMap<>();
            map.put("Channel_name", "健康养生");
            channels.Channel_list.add(map);
        }

        Response<?> response = userMethod.putNewsChannelSubscribe(channels);
        if (null != response) {
            if (response.Code == 0 || response.Code == 999) {
                setHasSubscribedChannel(newsType);
            }
        }
    }
}
