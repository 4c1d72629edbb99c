/*
 * Drives the new-user welcome animation and a few user-related REST calls. togglePlayGif picks a
 * display type; for type 1 it fetches the welcome item through getXYQWelcome, preloads its
 * pictures, then steps through them on the ImageView. Welcome data lives in two caches, the static
 * cachedWelcome and the disk cache under one key, and is refetched only once older than 12 hours.
 * setup must run before use so the REST client gets its error handler and memory is filled from
 * disk. Every background method uses the serial "NewUserManager" and sets the root URL on the one
 * shared restClient just before its request.
 */
package com.prinomex.manager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.ImeiBean;
import com.prinomex.bean.NewBannerResponse;
import com.prinomex.bean.PublicBounty;
import com.prinomex.bean.Response;
import com.prinomex.bean.WelcomeItem;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.CacheUtil;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.rest.spring.annotations.RestService;

@EBean
public class NewUserManager extends BaseBusinessManager {

    /**
     * Static, so every instance shares it; setup fills it from disk and each fresh response
     * replaces it.
     */
    private static WelcomeItem cachedWelcome = null;
    /**
     * One runnable per manager, reinitialised for each frame, so removeCallbacks on it cancels
     * whichever frame is pending.
     */
    private ImagePlayGifRunnable gifRunnable = new ImagePlayGifRunnable();
    @RestService
    UserMethod restClient;
    @Bean
    CCXRestErrorHandler restErrorHandler;
    @RootContext
    Context context;

    /**
     * A null view or an error callback leaves the image untouched; type 0 shows the fixed icon
     * without any request.
     */
    public void togglePlayGif(final ImageView imageView) {
        if (imageView == null) {
            return;
        }
        int welcomeDisplayType = getWelcomeDisplayType();
        if (welcomeDisplayType == 0) {
            imageView.setImageResource(R.drawable.icon_w_new_user);
        } else {
            getXYQWelcome(new IDataCallBack<WelcomeItem>() {
                @Override
                public void onSuccess(@Nullable WelcomeItem object) {
                    preloadAndShowWelcome(imageView, object);
                }

                @Override
                public void onError(int code, String message) {

                }
            });
        }
    }

    /**
     * Returns early when the item is null or the hosting activity is destroyed. Every picture is
     * preloaded so the frames are ready, and the first one shows after 500 ms.
     */
    private void preloadAndShowWelcome(ImageView imageView, WelcomeItem object) {
        if (object == null || context == null
                || context instanceof BaseActivity && ((BaseActivity) context).isActivityIsDestroyed()) {
            return;
        }
        ArrayList<PublicBounty> pics = object.Welcome_pics;
        if (pics != null && !pics.isEmpty()) {
            int size = pics.size();
            for (int i = 0; i < size; i++) {
                Glide.with(this.context).load(pics.get(i).Favicon).preload();
            }
        }
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showWelcomePic(imageView, object, 0);
            }
        }, 500);
    }

    /**
     * Returns 1 only for a user below 5500 experience who is not flagged as old and whose last
     * welcome is either unrecorded or more than 86,400,000 ms (24 h) ago. For example, a stored
     * time 25 h back gives 90,000,000 > 86,400,000, so 1. The stored value must be a decimal
     * millisecond count, or Long.valueOf throws.
     */
    private int getWelcomeDisplayType() {
        String last = CCXUtil.getPara("HAS_COME_IN_WELCOME_TIME", this.context);
        boolean hasLast = !TextUtils.isEmpty(last);
        long pastTime = hasLast ? System.currentTimeMillis() - Long.valueOf(last) : 0L;

        // Any non-empty "Old_user" setting marks the user as old, which forces type 0.
        boolean isOldUser = !TextUtils.isEmpty(SystemSettingManager.getUrlByKey("Old_user"));
        if (LevelManager_.getInstance_(context).getCurrentExp() < 5500 && !isOldUser) {
            return (hasLast && pastTime <= 86400000L) ? 0 : 1;
        } else {
            return 0;
        }
    }

    /**
     * Memory is tried first; the instanceof check turns any other type stored under the key into
     * null.
     */
    private WelcomeItem getCachedWelcome() {
        if (cachedWelcome != null) {
            return cachedWelcome;
        } else {
            Object cache = CacheUtil.getDataFromCache(context, "LAST_REQUEST_WELCOME_USER_KEY");
            return cache instanceof WelcomeItem ? (WelcomeItem) cache : null;
        }
    }

    /**
     * A non-null argument always replaces the memory copy. A null argument copies the disk item in
     * if one exists and otherwise leaves memory unchanged.
     */
    private void cacheWelcome(WelcomeItem res) {
        Object cache = CacheUtil.getDataFromCache(context, "LAST_REQUEST_WELCOME_USER_KEY");
        if (res == null && cache instanceof WelcomeItem) {
            cachedWelcome = (WelcomeItem) cache;
        } else if (res != null) {
            cachedWelcome = res;
        }
    }

    // The welcome data is refreshed at most every 12 hours
    private boolean isWelcomeExpired() {
        WelcomeItem item = getCachedWelcome();
        // Example: an item requested 13 h ago gives 46,800,000 ≥ 43,200,000, so it counts as
        // expired; a missing item does too.
        return item == null || System.currentTimeMillis() - item.requestTime >= 43200000L;
    }

    /**
     * Carries the arguments of the next frame, since postDelayed needs a parameterless Runnable.
     */
    class ImagePlayGifRunnable implements Runnable {

        private WelcomeItem item;
        private ImageView imageView;
        private int index;

        public void init(ImageView imageView, WelcomeItem item, int index) {
            this.imageView = imageView;
            this.item = item;
            this.index = index;
        }

        @Override
        public void run() {
            showWelcomePic(imageView, item, index);
        }
    }

    /**
     * Shows the frame at index and schedules index + 1 after 750 ms. It stops when the context is
     * gone, the list is null or the index passes the end, so the sequence plays once and stays on
     * the last picture. With three pictures, frames appear at 0, 750 and 1500 ms, and the call
     * with index 3 ends it.
     */
    private void showWelcomePic(ImageView imageView, WelcomeItem item, int index) {
        imageView.removeCallbacks(gifRunnable);
        if (context == null ||
                ((context instanceof BaseActivity) && ((BaseActivity) context).isActivityIsDestroyed())) {
            return;
        }
        // item is not null-checked here: preloadAndShowWelcome already rejects null, and the
        // runnable is only filled from this method.
        ArrayList<PublicBounty> pics = item.Welcome_pics;
        if (pics == null) {
            return;
        }
        if (index >= pics.size()) {
            return;
        }
        PublicBounty publicBounty = pics.get(index);
        UserUtil.updateUserIcon(publicBounty.Favicon, publicBounty.Icon, imageView, 2);
        gifRunnable.init(imageView, item, index + 1);
        imageView.postDelayed(gifRunnable, 750);
    }

    /**
     * With no configured URL it returns without invoking the callback.
     */
    @Background(serial = "NewUserManager")
    public void getBannerNewRank(IDataCallBack<NewBannerResponse> callBack) {
        String url = SystemSettingManager.getUrlByKey("Get_new_beat");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        restClient.setRootUrl(url);
        notifyResponse(callBack, restClient.getNewBeat(UserUtil.getCurrentUserID()));
    }

    /**
     * init_ of the subclass calls this after filling the fields; the null argument loads the disk
     * copy into memory.
     */
    @AfterInject
    void setup() {
        restClient.setRestErrorHandler(restErrorHandler);
        cacheWelcome(null);
    }

    @Override
    Context getActivity() {
        return context;
    }

    /**
     * A fresh cache or a missing URL is answered from disk on the UI thread. Otherwise the network
     * result updates both caches before the callback is notified.
     */
    @Background(serial = "NewUserManager")
    public void getXYQWelcome(IDataCallBack<WelcomeItem> callBack) {
        if (isWelcomeExpired()) {
            String url = SystemSettingManager.getUrlByKey("Get_welcome_pics");
            if (TextUtils.isEmpty(url)) {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        // When nothing is cached this delivers null, which preloadAndShowWelcome
                        // ignores.
                        callBack.onSuccess((WelcomeItem) CacheUtil.getDataFromCache(context, "LAST_REQUEST_WELCOME_USER_KEY"));
                    }
                }, 0L);
                return;
            }
            restClient.setRootUrl(url);
            Response<WelcomeItem> response = restClient.getXYQWelcome(UserUtil.getCurrentUserID());
            handleWelcomeResponse(response);
            notifyResponse(callBack, response);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess((WelcomeItem) CacheUtil.getDataFromCache(context, "LAST_REQUEST_WELCOME_USER_KEY"));
                }
            }, 0L);
        }
    }

    /**
     * Stamping requestTime at receipt makes the 12-hour expiry count from now; a null response or
     * null Data leaves both caches unchanged.
     */
    private void handleWelcomeResponse(Response<WelcomeItem> response) {
        if (response != null && response.Data != null) {
            WelcomeItem item = response.Data;
            item.requestTime = System.currentTimeMillis();
            cacheWelcome(item);
            CacheUtil.saveDataToCache(context, "LAST_REQUEST_WELCOME_USER_KEY", item);
        }
    }

    /**
     * The call's result is discarded; only the current user id and the given IMEI are sent.
     */
    @Background(serial = "NewUserManager")
    public void postImei(final String imei) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_imei"));
        ImeiBean bean = new ImeiBean(UserUtil.getCurrentUserID(), imei);
        restClient.postImei(bean);
    }

    @Background(serial = "NewUserManager")
    public void postNoticeStatus() {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_chat_notified"));
        Map<String, Long> map = new HashMap<String, Long>();
        map.put("ID", UserUtil.getCurrentUserID());
        restClient.postNoticeStatus(map);
    }

    /**
     * Refreshes the welcome cache without a callback; a failed request backs off instead of
     * leaving the item expired.
     */
    @Background(serial = "NewUserManager")
    public void toggleRequestWelcome() {
        if (isWelcomeExpired()) {
            String url = SystemSettingManager.getUrlByKey("Get_welcome_pics");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            restClient.setRootUrl(url);
            Response<WelcomeItem> response = restClient.getXYQWelcome(UserUtil.getCurrentUserID());
            if (response == null || response.Data == null) {
                WelcomeItem item = getCachedWelcome();
                if (item != null) {
                    // Let the cached item expire again in one hour so the request is retried
                    item.requestTime = System.currentTimeMillis() - 43200000L + 3600000L;
                    cacheWelcome(item);
                    CacheUtil.saveDataToCache(context, "LAST_REQUEST_WELCOME_USER_KEY", item);
                }
            } else {
                handleWelcomeResponse(response);
            }
        }
    }

}
