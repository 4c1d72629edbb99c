package com.prinomex.manager;

import com.prinomex.bean.PostVideoGiftResponse;
import com.prinomex.bean.VideoUserInfo;
import com.prinomex.ui.TRTCMainActivity;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The state of a video call's room. The real-time audio/video SDK is not in the tree: entering the
 * room fetches the user's call data from the server and, both sides having agreed to the call,
 * counts as connected; no picture or sound is carried, nor the in-call messages to the other side.
 */
@EBean
public class TRTCManager {

    @Bean
    PrivateMsgManager privateMsgManager;
    @RootContext
    TRTCMainActivity activity;

    private boolean inRoom;

    public void onCreate(final IDataCallBack<Object> callback, final int roomId) {
        privateMsgManager.getVideoUser(new IDataCallBack<VideoUserInfo>() {
            @Override
            public void onSuccess(VideoUserInfo info) {
                if (info != null) {
                    info.setRoomId(roomId);
                    inRoom = true;
                }
                callback.onSuccess(info);
                if (info != null && !activity.isActivityIsDestroyed()) {
                    activity.onVideoConnected();
                }
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        }, roomId);
    }

    /**
     * A message to the other side: 1 billing (child id), 2 the call's seconds, 3 a gift
     * (tips|seconds|amount|gift id). It would travel on the SDK's channel, so it goes nowhere here.
     */
    public void sendMsg(int type, String message) {
    }

    public void sendGiftToTarget(PostVideoGiftResponse giftInfo, int giftId) {
        sendMsg(3, giftInfo.Display_desc + "|" + giftInfo.Seconds + "|" + giftInfo.Bounty_award + "|" + giftId);
    }

    /**
     * Leaves the call (0 hung up, 2 time used up): its duration is recorded and sent, the screen
     * closes.
     */
    public void exitRoom(int exitType) {
        inRoom = false;
        activity.saveCallDuration(false);
        activity.finish();
    }

    /**
     * A screen closed while still in the room keeps the call's duration for a later upload.
     */
    public void destroy() {
        if (inRoom) {
            inRoom = false;
            activity.saveCallDuration(true);
        }
    }
}
