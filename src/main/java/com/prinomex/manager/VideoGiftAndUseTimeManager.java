package com.prinomex.manager;

import android.text.TextUtils;

import com.prinomex.CCXApplication;
import com.prinomex.bean.EndVideoChatRequest;
import com.prinomex.bean.GrantHeartRequest;
import com.prinomex.bean.GrantHeartResponse;
import com.prinomex.bean.Response;
import com.prinomex.bean.VideoUserInfo;
import com.prinomex.dao.VideoCostRecord;
import com.prinomex.dao.VideoCostRecordDao;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.math.BigDecimal;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * The money side of a video call: the caller's balance and points during the call, and the call's
 * records in the VideoCostRecord table (IsDuration "X": the call's seconds, sent with
 * Post_end_video_chat; otherwise the hearts given, sent with Post_grant_heart). A record leaves
 * the table once the server has answered it, so records of a call cut short go out later.
 */
@EBean
public class VideoGiftAndUseTimeManager {

    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;

    private BigDecimal balance = BigDecimal.ZERO;
    private int points;
    private int roomId;

    @AfterInject
    void initRestErrorHandler() {
        restErrorHandler.isBackGroundRequest = true;
        userMethod.setRestErrorHandler(restErrorHandler);
    }

    public void init(VideoUserInfo info) {
        balance = toAmount(info.getBalance());
        points = info.getUser_points();
        roomId = info.getRoomId();
    }

    public boolean hasAmpleAmount(String price) {
        return balance.compareTo(toAmount(price)) >= 0;
    }

    public String needRechargeAmount(String price) {
        return toAmount(price).subtract(balance).setScale(2, BigDecimal.ROUND_UP).toPlainString();
    }

    public void increaseAmount(String amount) {
        balance = balance.add(toAmount(amount));
    }

    public void decreaseAmount(String price) {
        balance = balance.subtract(toAmount(price));
    }

    public boolean hasAmplePoint(int point) {
        return points >= point;
    }

    /**
     * Hearts given to targetUserId: the points are taken here, the record goes out with
     * toggleSubmitLocal.
     */
    public void decreasePoints(int point, long targetUserId, int count) {
        points -= point;
        saveRecord(targetUserId, "", count);
    }

    public String getRemainTips() {
        return "余额：￥" + balance.setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "  积分：" + points;
    }

    /**
     * The seconds of the call with targetUserId (-1 when it never connected); kept only locally when
     * isLocal, else sent at once.
     */
    public void addDurationRecord(long targetUserId, int seconds, boolean isLocal) {
        saveRecord(targetUserId, "X", seconds);
        if (!isLocal) {
            toggleSubmitDuration(null);
        }
    }

    @Background(serial = "video_cost")
    public void toggleSubmitLocal() {
        for (VideoCostRecord record : getRecords(false)) {
            GrantHeartRequest request = new GrantHeartRequest();
            request.ID = record.getID();
            request.ID_t = record.getTargetUserID();
            request.Amount = record.getDuration();
            request.Room_id = record.getRoomId();
            userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_grant_heart"));
            Response<GrantHeartResponse> response = userMethod.postGrantHeart(request);
            if (response == null) {
                return;
            }
            getDao().delete(record);
            if (response.Code == 0 && response.Data != null) {
                balance = toAmount(response.Data.Balance);
                points = response.Data.User_points;
            }
        }
    }

    /**
     * Sends the stored call durations; the callback (may be null) then hears on this background
     * thread whether all of them reached the server.
     */
    @Background(serial = "video_cost")
    public void toggleSubmitDuration(IDataCallBack<Object> callback) {
        for (VideoCostRecord record : getRecords(true)) {
            EndVideoChatRequest request = new EndVideoChatRequest();
            request.ID = record.getID();
            request.ID_t = record.getTargetUserID();
            request.Status = record.getDuration() > 0 ? "Y" : "N";
            request.Room_id = record.getRoomId();
            request.Seconds = String.valueOf(record.getDuration());
            userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_end_video_chat"));
            if (userMethod.submitDuration(request) == null) {
                if (callback != null) {
                    callback.onError(999, "");
                }
                return;
            }
            getDao().delete(record);
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    private void saveRecord(long targetUserId, String isDuration, int value) {
        VideoCostRecord record = new VideoCostRecord();
        record.setID(UserUtil.getCurrentUserID());
        record.setTargetUserID(targetUserId);
        record.setIsDuration(isDuration);
        record.setDuration(value);
        record.setRoomId(String.valueOf(roomId));
        getDao().insert(record);
    }

    private List<VideoCostRecord> getRecords(boolean isDuration) {
        return getDao().queryBuilder().where(isDuration ? VideoCostRecordDao.Properties.IsDuration.eq("X")
                : VideoCostRecordDao.Properties.IsDuration.notEq("X")).list();
    }

    private VideoCostRecordDao getDao() {
        return CCXApplication.getInstance().getDaoSession().getVideoCostRecordDao();
    }

    private static BigDecimal toAmount(String amount) {
        try {
            return TextUtils.isEmpty(amount) ? BigDecimal.ZERO : new BigDecimal(amount.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
