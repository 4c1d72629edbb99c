package com.prinomex.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.VideoWaitResponse;
import com.prinomex.ui.TRTCMainActivity;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The ringing part of a video call, until both sides are in the room: the other side's face and
 * name, the ring tone, hang-up and (for an incoming call) answer. While ringing, Post_video_wait
 * is asked every 2 s how the call stands: Status "W" still ringing, "A" answered (Room_id holds
 * the room), anything else over (Desc tells why). A caller gives up after a minute.
 */
@EBean
public class CallRingUiManager implements View.OnClickListener {

    private static final long HEART_INTERVAL = 2000L;
    private static final long RING_TIMEOUT = 60000L;

    @RootContext
    TRTCMainActivity activity;
    @Bean
    PrivateMsgManager privateMsgManager;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int callType;
    private long targetUserId;
    private long ringStart;
    private boolean connected;

    /**
     * callType 0: this side calls; 1: an incoming call.
     */
    public void onCreate(int callType) {
        this.callType = callType;
        ringStart = SystemClock.elapsedRealtime();
        activity.findViewById(R.id.hangUp).setOnClickListener(this);
        View answer = activity.findViewById(R.id.answer);
        answer.setOnClickListener(this);
        answer.setVisibility(callType == 1 ? View.VISIBLE : View.GONE);
        activity.getAudioUtils().playMusic("sounds/video_call_ring.mp3", true);
    }

    public void updateUserInfo(UserInfo userInfo) {
        ((TextView) activity.findViewById(R.id.ringName)).setText(userInfo.Name);
        UserUtil.updateUserIcon(userInfo.Favicon, userInfo.Icon, (ImageView) activity.findViewById(R.id.ringIcon));
    }

    /**
     * Starts asking how the call with userId stands.
     */
    public void sendHeart(long userId) {
        targetUserId = userId;
        handler.removeCallbacks(heartTask);
        handler.post(heartTask);
    }

    public void notifyConnected() {
        connected = true;
        handler.removeCallbacks(heartTask);
        activity.getAudioUtils().stopMusic();
        activity.findViewById(R.id.ringLayout).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hangUp) {
            handler.removeCallbacks(heartTask);
            activity.exitRoom(0);
        } else if (v.getId() == R.id.answer) {
            v.setEnabled(false);
            privateMsgManager.postAcceptVideo(new IDataCallBack<VideoWaitResponse>() {
                @Override
                public void onSuccess(VideoWaitResponse response) {
                    if (response != null) {
                        activity.setRoomId(response.Room_id);
                        activity.connectRoom();
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (!TextUtils.isEmpty(message)) {
                        activity.showWarnToastLong(message);
                    }
                    activity.exitRoom(0);
                }
            }, activity.getTargetUserId());
        }
    }

    private final Runnable heartTask = new Runnable() {
        @Override
        public void run() {
            if (connected || activity.isActivityIsDestroyed()) {
                return;
            }
            if (callType == 0 && SystemClock.elapsedRealtime() - ringStart >= RING_TIMEOUT) {
                activity.showWarnToastLong("对方暂时无人接听，请稍后再试");
                activity.exitRoom(0);
                return;
            }
            privateMsgManager.postInviteVideoWait(new IDataCallBack<VideoWaitResponse>() {
                @Override
                public void onSuccess(VideoWaitResponse response) {
                    if (connected || response == null) {
                        return;
                    }
                    if (callType == 1 && activity.getUserInfo() == null) {
                        activity.setUserInfo(response.toUserInfo(targetUserId));
                        updateUserInfo(activity.getUserInfo());
                    }
                    if ("A".equals(response.Status) && callType == 0) {
                        activity.setRoomId(response.Room_id);
                        activity.connectRoom();
                    } else if ("W".equals(response.Status) || "A".equals(response.Status)) {
                        handler.postDelayed(heartTask, HEART_INTERVAL);
                    } else {
                        if (!TextUtils.isEmpty(response.Desc)) {
                            activity.showWarnToastLong(response.Desc);
                        }
                        activity.exitRoom(0);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    handler.postDelayed(heartTask, HEART_INTERVAL);
                }
            }, targetUserId, "V");
        }
    };
}
