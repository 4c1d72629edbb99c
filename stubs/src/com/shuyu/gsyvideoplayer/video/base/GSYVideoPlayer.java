// Stand-in for GSYVideoPlayer's GSYVideoPlayer (not served): a player view that keeps the setUp/start/pause/release state, shows start/title/back/fullscreen controls and a thumbnail, and calls the VideoAllCallBack; the media itself is GSYVideoManager's.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.util.Map;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {
    private static final int NORMAL = 0, PREPARING = 1, PLAYING = 2, PAUSE = 5, AUTO_COMPLETE = 6, ERROR = 7;

    protected String mUrl;
    protected String mOriginUrl;
    protected String mTitle;
    protected boolean mCache;
    protected File mCachePath;
    protected boolean mHadPlay;
    protected int mRotate;
    protected TextureView mTextureView;

    private int mCurrentState = NORMAL;
    private String playTag = "";
    private int playPosition = -1;
    private boolean looping;
    private boolean fullscreen;
    private GSYVideoPlayer originPlayer;
    private GSYVideoPlayer fullPlayer;
    private VideoAllCallBack callBack;

    private FrameLayout surfaceContainer;
    private RelativeLayout thumbLayout;
    private ImageView startButton;
    private LinearLayout topBar;
    private ImageView backButton;
    private TextView titleView;
    private TextView fullscreenButton;
    private final Runnable hideControls = this::hideAllWidget;

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** Layout of the subclass, inflated under the controls; 0 for none. */
    public int getLayoutId() {
        return 0;
    }

    protected void init(Context context) {
        surfaceContainer = new FrameLayout(context);
        addView(surfaceContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        thumbLayout = new RelativeLayout(context);
        thumbLayout.setOnClickListener(v -> clickStart(true));
        addView(thumbLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        startButton.setOnClickListener(v -> clickStart(false));
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        topBar = new LinearLayout(context);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        topBar.addView(backButton);
        titleView = new TextView(context);
        topBar.addView(titleView);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        fullscreenButton = new TextView(context);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setOnClickListener(v -> clickBlank());
        setStateAndUi(NORMAL);
    }

    // ---- set-up ----

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mOriginUrl = url;
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title;
        if (isCurrentPlayer() && isInPlayingState()) {
            return false;
        }
        setStateAndUi(NORMAL);
        return true;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title);
    }

    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> header, String title) {
        return setUp(url, cacheWithPlay, cachePath, title);
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (isCurrentPlayer()) {
            getGSYVideoManager().setLooping(looping);
        }
    }

    /** Options of the real player that have no effect here (no gestures, audio focus, animation or Wi-Fi prompt). */
    public void setAutoFullWithSize(boolean autoFull) {
    }

    public void setReleaseWhenLossAudio(boolean release) {
    }

    public void setShowFullAnimation(boolean show) {
    }

    public void setIsTouchWiget(boolean touch) {
    }

    public void setNeedShowWifiTip(boolean show) {
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    public VideoAllCallBack getVideoAllCallBack() {
        return callBack;
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    // ---- playback ----

    /** Starts loading and playing the set-up URL. */
    public void startPlayLogic() {
        if (callBack != null) {
            callBack.onStartPrepared(mOriginUrl, mTitle, this);
        }
        addTextureView();
        getGSYVideoManager().prepare(this, mUrl, mCache, mCachePath, looping, playTag, playPosition);
        setStateAndUi(PREPARING);
    }

    /** Called by the manager once the media is loaded. */
    public void onPrepared() {
        if (mCurrentState != PREPARING) {
            return;
        }
        getGSYVideoManager().start();
        setStateAndUi(PLAYING);
        if (callBack != null) {
            callBack.onPrepared(mOriginUrl, mTitle, this);
        }
    }

    /** Called by the manager when the media cannot be loaded. */
    public void onError() {
        setStateAndUi(ERROR);
        if (callBack != null) {
            callBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    /** Called by the manager when the media played to its end. */
    public void onAutoCompletion() {
        setStateAndUi(AUTO_COMPLETE);
        if (callBack != null) {
            callBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    /** Called by the manager when this player's playback is stopped. */
    public void onCompletion() {
        setStateAndUi(NORMAL);
        if (mTextureView != null && mTextureView.getParent() != null) {
            surfaceContainer.removeView(mTextureView);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == PLAYING && isCurrentPlayer()) {
            getGSYVideoManager().pause();
            setStateAndUi(PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    public void onVideoResume(boolean seek) {
        if (mCurrentState == PAUSE && isCurrentPlayer()) {
            getGSYVideoManager().start();
            setStateAndUi(PLAYING);
        }
    }

    /** Stops this player's playback. */
    public void release() {
        if (isCurrentPlayer()) {
            GSYVideoManager.releaseAllVideos();
        } else {
            setStateAndUi(NORMAL);
        }
    }

    public boolean isInPlayingState() {
        return mCurrentState == PREPARING || mCurrentState == PLAYING || mCurrentState == PAUSE;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** Played share in percent. */
    public int getProgress() {
        long duration = getGSYVideoManager().getDuration();
        return isCurrentPlayer() && duration > 0 ? (int) (getGSYVideoManager().getCurrentPosition() * 100 / duration) : 0;
    }

    public int getCurrentVideoWidth() {
        return isCurrentPlayer() ? getGSYVideoManager().getVideoWidth() : 0;
    }

    public int getCurrentVideoHeight() {
        return isCurrentPlayer() ? getGSYVideoManager().getVideoHeight() : 0;
    }

    public boolean isLandOrientation() {
        return getCurrentVideoWidth() > getCurrentVideoHeight();
    }

    private boolean isCurrentPlayer() {
        return getGSYVideoManager().listener() == this;
    }

    // ---- user actions ----

    private void clickStart(boolean thumb) {
        boolean full = fullscreen;
        if (mCurrentState == NORMAL || mCurrentState == ERROR || mCurrentState == AUTO_COMPLETE) {
            if (mUrl == null || mUrl.isEmpty()) {
                if (callBack != null) {
                    callBack.onClickStartError(mOriginUrl, mTitle, this);
                }
                return;
            }
            if (callBack != null) {
                if (thumb) {
                    callBack.onClickStartThumb(mOriginUrl, mTitle, this);
                } else {
                    callBack.onClickStartIcon(mOriginUrl, mTitle, this);
                }
            }
            startPlayLogic();
        } else if (mCurrentState == PLAYING) {
            onVideoPause();
            if (callBack != null) {
                if (full) {
                    callBack.onClickStopFullscreen(mOriginUrl, mTitle, this);
                } else {
                    callBack.onClickStop(mOriginUrl, mTitle, this);
                }
            }
        } else if (mCurrentState == PAUSE) {
            if (callBack != null) {
                if (full) {
                    callBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
                } else {
                    callBack.onClickResume(mOriginUrl, mTitle, this);
                }
            }
            onVideoResume();
        }
    }

    private void clickBlank() {
        if (callBack != null) {
            if (fullscreen) {
                callBack.onClickBlankFullscreen(mOriginUrl, mTitle, this);
            } else {
                callBack.onClickBlank(mOriginUrl, mTitle, this);
            }
        }
        if (mCurrentState == PLAYING) {
            if (startButton.getVisibility() == VISIBLE) {
                changeUiToClear();
            } else {
                changeUiToPlayingShow();
            }
        }
    }

    // ---- UI ----

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (state == PLAYING) {
            mHadPlay = true;
        }
        removeCallbacks(hideControls);
        if (state == PLAYING) {
            changeUiToPlayingShow();
        } else {
            thumbLayout.setVisibility(state == NORMAL || state == PREPARING || state == AUTO_COMPLETE ? VISIBLE : GONE);
            startButton.setVisibility(state == PREPARING ? INVISIBLE : VISIBLE);
            topBar.setVisibility(VISIBLE);
        }
        updateStartImage();
    }

    protected void changeUiToPlayingShow() {
        thumbLayout.setVisibility(GONE);
        startButton.setVisibility(VISIBLE);
        topBar.setVisibility(VISIBLE);
        fullscreenButton.setVisibility(VISIBLE);
        removeCallbacks(hideControls);
        postDelayed(hideControls, 2500);
    }

    protected void changeUiToClear() {
        removeCallbacks(hideControls);
        startButton.setVisibility(INVISIBLE);
        topBar.setVisibility(INVISIBLE);
        fullscreenButton.setVisibility(INVISIBLE);
    }

    protected void hideAllWidget() {
        startButton.setVisibility(INVISIBLE);
        topBar.setVisibility(INVISIBLE);
        fullscreenButton.setVisibility(INVISIBLE);
    }

    protected void updateStartImage() {
        startButton.setImageResource(mCurrentState == PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    protected void resetProgressAndTime() {
        if (!isCurrentPlayer()) {
            mHadPlay = false;
        }
    }

    /** Re-reads the playing state after this view became the manager's listener. */
    protected void checkoutState() {
        setStateAndUi(isCurrentPlayer() ? mCurrentState : NORMAL);
    }

    protected void addTextureView() {
        if (mTextureView == null) {
            mTextureView = new TextureView(getContext());
            mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    onSurfaceAvailable(new Surface(surface));
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    onSurfaceSizeChanged(new Surface(surface), width, height);
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    return onSurfaceDestroyed(new Surface(surface));
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
        if (mTextureView.getParent() != null) {
            ((ViewGroup) mTextureView.getParent()).removeView(mTextureView);
        }
        surfaceContainer.addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mTextureView.setRotation(mRotate);
    }

    /** Readies the video surface ahead of playback. */
    public void initPlayerView() {
        addTextureView();
    }

    protected void changeTextureViewShowType() {
        if (mTextureView != null) {
            mTextureView.requestLayout();
        }
    }

    public void onSurfaceAvailable(Surface surface) {
    }

    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
    }

    public boolean onSurfaceDestroyed(Surface surface) {
        return true;
    }

    public void setThumbImageView(View view) {
        thumbLayout.removeAllViews();
        thumbLayout.addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RelativeLayout getThumbImageViewLayout() {
        return thumbLayout;
    }

    public View getStartButton() {
        return startButton;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getFullscreenButton() {
        return fullscreenButton;
    }

    // ---- full screen ----

    public boolean isIfCurrentIsFullscreen() {
        return fullscreen;
    }

    /** Copies the playback settings and state of from onto to. */
    protected void cloneParams(GSYVideoPlayer from, GSYVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mOriginUrl = from.mOriginUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mCachePath = from.mCachePath;
        to.mHadPlay = from.mHadPlay;
        to.mRotate = from.mRotate;
        to.mCurrentState = from.mCurrentState;
        to.playTag = from.playTag;
        to.playPosition = from.playPosition;
        to.looping = from.looping;
        to.callBack = from.callBack;
    }

    /** Shows a copy of this player over the whole activity; it takes over the playback. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = activityOf(context);
        GSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        cloneParams(this, full);
        full.fullscreen = true;
        full.originPlayer = this;
        fullPlayer = full;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(full,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (isCurrentPlayer()) {
            getGSYVideoManager().setListener(full);
        }
        full.addTextureView();
        full.setStateAndUi(full.mCurrentState);
        OnClickListener back = v -> GSYVideoManager.backFromWindowFull(activity);
        full.getBackButton().setOnClickListener(back);
        full.getFullscreenButton().setOnClickListener(back);
        if (callBack != null) {
            callBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        }
        return full;
    }

    /** Removes this full-screen copy and hands playback back to the original player. */
    public boolean leaveFullscreen() {
        ViewGroup parent = (ViewGroup) getParent();
        GSYVideoPlayer origin = originPlayer;
        if (parent != null) {
            parent.removeView(this);
        }
        if (origin == null) {
            return parent != null;
        }
        if (isCurrentPlayer()) {
            getGSYVideoManager().setListener(origin);
        }
        origin.fullPlayer = null;
        origin.resolveNormalVideoShow(null, parent, this);
        if (origin.callBack != null) {
            origin.callBack.onQuitFullscreen(origin.mOriginUrl, origin.mTitle, origin);
        }
        origin.onBackFullscreen();
        return true;
    }

    /** Takes back the state of the full-screen player that closed. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null) {
            vp.removeView(oldF);
        }
        if (gsyVideoPlayer != null) {
            cloneParams(gsyVideoPlayer, this);
            addTextureView();
            setStateAndUi(mCurrentState);
        }
    }

    public void onBackFullscreen() {
    }

    public GSYVideoPlayer getFullWindowPlayer() {
        return fullPlayer;
    }

    /** The full-screen copy while there is one, else this player. */
    public GSYVideoPlayer getCurrentPlayer() {
        return fullPlayer != null ? fullPlayer : this;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
