/*
 * Plays one video full-screen in a SampleVideo player, optionally looping and recording read
 * progress, and can offer buttons to delete or replace the user's own home video. Extras are
 * injected into fields before onCreate runs. onCreate inflates activity_play, reads the
 * "TRANSITION" flag, configures the player and applies the margin and button options. Playback
 * starts either at once or when a shared-element enter transition ends. Deleting posts through
 * XYQManager and broadcasts a home-refresh event that this activity also receives on the event
 * bus, which closes it.
 */
package com.prinomex.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.VideoTag;
import com.prinomex.ccxinterface.TransitionEndListener;
import com.prinomex.ccxinterface.VideoReadTimeListener;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.XYQManager;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.video.SampleVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.io.File;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class FullScreenActivity extends BaseActivity {

    @Extra
    String url;

    @Extra
    boolean needRemoveMargin;

    @Extra
    boolean needShowModifyUserVideo;

    /**
     * Passed straight to setLooping, so true makes the video repeat.
     */
    @Extra
    boolean needNoop;

    @ViewById
    View modifyButton;
    @ViewById
    View deleteButton;

    @ViewById(R.id.video_player)
    SampleVideo videoPlayer;

    @ViewById
    View layoutView;

    @Bean
    XYQManager xyqManager;

    OrientationUtils orientationUtils;

    /**
     * Values above zero attach a VideoReadTimeListener for that id; the default 0 leaves progress
     * untracked.
     */
    @Extra
    long ofId;

    private Transition sharedTransition;

    /**
     * Filled in onCreate from the "TRANSITION" extra; it chooses both how playback starts and how
     * back is handled.
     */
    private boolean useTransition;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean setupSharedElementTransition() {

        // The end listener removes itself after starting playback, so one transition starts the
        // player only once.
        sharedTransition = getWindow().getSharedElementEnterTransition();
        if (sharedTransition != null) {
            sharedTransition.addListener(new TransitionEndListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    videoPlayer.startPlayLogic();
                    transition.removeListener(this);
                }
            });
            return true;
        }
        return false;
    }

    private void initPlayer() {
        videoPlayer.setUp(url, true, new File(Constants.DirPaths.videoDir), "");
        videoPlayer.setNeedShowWifiTip(false);
        videoPlayer.setLooping(needNoop);
        // The fullscreen button is relabelled, and the listener set below makes it finish the
        // activity, so it acts as an exit button.
        videoPlayer.getFullscreenButton().setText("退出");
        if (ofId > 0) {
            VideoReadTimeListener videoReadTimeListener = new VideoReadTimeListener(ofId);
            videoPlayer.setVideoAllCallBack(videoReadTimeListener);
        }
        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
        videoPlayer.getTitleTextView().setText("");
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        // Sensor-driven rotation is switched off for this player.
        orientationUtils.setEnable(false);
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        startEnterTransition();
    }

    private void startEnterTransition() {

        // There are three cases. Without a transition, playback starts now. With a transition on
        // Lollipop or later, playback waits for the shared-element transition to end. With a
        // transition requested on an older release, playback starts now.
        if (!useTransition) {
            videoPlayer.startPlayLogic();

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The end listener is attached between postponing and resuming, so it is in place
            // before the transition runs.
            postponeEnterTransition();

            ViewCompat.setTransitionName(videoPlayer, "IMG_TRANSITION");
            setupSharedElementTransition();
            startPostponedEnterTransition();

        } else {
            videoPlayer.startPlayLogic();
        }
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    /**
     * The VideoTag carries the current user ID with blank media fields. The progress dialog shown
     * by deleteUserVideo is dismissed on both result paths.
     */
    public void deleteVideo() {

        VideoTag videoTag = new VideoTag();
        videoTag.ID = UserUtil.getCurrentUserID();
        videoTag.MD5 = "";
        videoTag.SHA1 = "";
        videoTag.Video = "";

        xyqManager.postUserVideo(new IDataCallBack<Object>() {
            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }

            @Override
            public void onSuccess(@Nullable Object o) {

                showTipsToastLong("视频删除成功！");
                dismissProgressDialog();

                // The pooled Message carries the user ID and is set on the shared event constant
                // before posting. Because this activity is registered on the same bus, onEvent
                // receives the event and finishes it.
                Message message = Message.obtain();
                message.obj = UserUtil.getCurrentUserID();
                CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_REFRESH_XYQ_HOME;
                event.setMessage(message);

                eventBus.post(event);
            }
        }, videoTag);
    }

    public void deleteUserVideo(View view) {
        showProgressDialog();
        deleteVideo();
    }

    public void modifyUserVideo(View view) {
        // Finishing right after the start means that leaving the editor does not return to this
        // player.
        AddHomeVideoActivity_.intentBuilder(this).start();
        finish();
    }

    public void onEvent(CCXEvent event) {
        // Compared by identity with the refresh constant; any other event is ignored.
        if (event == CCXEvent.GeneralEvent.EVENT_REFRESH_XYQ_HOME) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back clicks the fullscreen button, whose listener from initPlayer finishes
        // the activity.
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }

        if (useTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();

        } else {
            // Without a shared transition, the activity finishes after 500 ms with fade animations
            // instead of taking the default back path.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FullScreenActivity.this.finish();
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);

                }
            }, 500);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play);

        Intent intent = getIntent();
        // Read directly from the intent rather than through an injected extra.
        useTransition = intent.getBooleanExtra("TRANSITION", false);

        // Needs the views bound by setContentView and the url injected before onCreate.
        initPlayer();

        if (needRemoveMargin) {
            // The cast assumes layoutView's parent is a RelativeLayout; all four margins are then
            // set to zero.
            RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) layoutView.getLayoutParams();
            relativeLayout.leftMargin = 0;
            relativeLayout.bottomMargin = 0;
            relativeLayout.rightMargin = 0;
            relativeLayout.topMargin = 0;
        }

        if (needShowModifyUserVideo) {
            modifyButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onDestroy() {
        // Progress is saved before releaseAllVideos, while the player still holds its position.
        VideoReadTimeListener videoReadTimeListener = (VideoReadTimeListener) videoPlayer.getVideoAllCallBack();
        if (videoReadTimeListener != null) {
            videoReadTimeListener.savePlayProgress(videoPlayer);
        }

        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }
}
