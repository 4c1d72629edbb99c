/*
 * A list-row video player built on StandardGSYVideoPlayer. Tapping a row caches a clone of its
 * settings in VideoPlayerHelper, releases any other playing row and opens XYQVideoActivity with a
 * transition. Playback can later be reattached through attachPlayer or copyParamsFrom.
 * bindFullscreen wires the fullscreen button, long-press saving and a VideoReadTimeListener
 * callback for one row's data. Show and hide events for the controls go to an optional
 * VideoAreaListener, so outside views such as a title can follow them.
 */
package com.prinomex.widget.video;

import android.content.Context;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.XYQListData;
import com.prinomex.ccxinterface.VideoReadTimeListener;
import com.prinomex.ui.XYQVideoActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class SwitchVideo extends StandardGSYVideoPlayer {

    private BaseActivity activity;

    public SwitchVideo(Context context) {
        super(context);
    }

    public SwitchVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sample_video_normal;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
    }

    @Override
    public void onCompletion() {
        try {
            super.onCompletion();
            // The fullscreen button is hidden once playback ends. A null or foreign callback
            // throws inside the try and is only logged.
            getFullscreenButton().setVisibility(View.GONE);
            VideoReadTimeListener allCallBack = (VideoReadTimeListener) getVideoAllCallBack();
            allCallBack.savePlayProgress(this);
            onPlaybackFinished();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Auto completion runs the same finish hook as a manual completion.
        onPlaybackFinished();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    private void onPlaybackFinished() {
    }

    /**
     * 重置播放器的UI
     */
    public void resetUi() {
        // Redraws the start icon and zeros progress and time. bindItem calls this when it resets a
        // row.
        updateStartImage();
        resetProgressAndTime();
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        // The listener hears "hidden" both when the widgets hide and before the clear UI, so a
        // linked title disappears together with the controls.
        if (videoAreaListener != null) {
            videoAreaListener.onVideoAreaHidden();
        }
    }

    @Override
    protected void changeUiToClear() {
        if (videoAreaListener != null) {
            videoAreaListener.onVideoAreaHidden();
        }
        super.changeUiToClear();
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        // The fullscreen button is forced visible whenever the playing controls show.
        getFullscreenButton().setVisibility(View.VISIBLE);
        if (videoAreaListener != null) {
            videoAreaListener.onVideoAreaShown();
        }
        // The title is shown only in fullscreen; onBackFullscreen hides it again.
        if (isIfCurrentIsFullscreen()) {
            getTitleTextView().setText(mTitle);
            getTitleTextView().setVisibility(View.VISIBLE);
        }

    }

    /**
     * 退出全屏更新ui显示
     */
    @Override
    public void onBackFullscreen() {
        super.onBackFullscreen();
        // Title and back button are hidden after leaving fullscreen, because the inline row shows
        // neither.
        getTitleTextView().setVisibility(View.GONE);
        getBackButton().setVisibility(INVISIBLE);
    }

    /**
     * 添加播放的view
     */
    public void attachPlayer() {
        // Reconnects this view to the shared GSYVideoManager playback. The texture view is added
        // first, then this view becomes the manager's listener, then checkoutState syncs the UI
        // with the current play state.
        addTextureView();
        getGSYVideoManager().setListener(this);
        checkoutState();

    }

    /**
     * 克隆自身参数到新的object
     */
    public SwitchVideo cloneVideo() {
        // The clone shares this view's context; cloneParams copies the player settings, not the
        // view hierarchy.
        SwitchVideo newOne = new SwitchVideo(getContext());
        cloneParams(SwitchVideo.this, newOne);
        return newOne;
    }

    private VideoAreaListener videoAreaListener;
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clone is cached before launching, so the next screen can take this row's
            // settings through applyCachedParams.
            VideoPlayerHelper.cacheCurrentVideo(SwitchVideo.this);
            getGSYVideoManager().setLastListener(SwitchVideo.this);
            Object tag = v.getTag();
            // Rows store the data either as the plain tag or under tag_first. tag_second must hold
            // the row position as an Integer, or the cast or unboxing throws.
            if (tag == null) {
                tag = v.getTag(R.id.tag_first);
            }
            final XYQListData dataSourceObj = (XYQListData) tag;
            int position = (Integer) v.getTag(R.id.tag_second);
            int playPosition = GSYVideoManager.instance().getPlayPosition();
            // Example: if row 2 is playing and row 4 is tapped, all videos are released. Tapping
            // row 2 keeps its playback running into the transition.
            if (playPosition != position) GSYVideoManager.releaseAllVideos();
            XYQVideoActivity.startWithTransition(activity, SwitchVideo.this, dataSourceObj, position);
        }
    };

    public static View.OnLongClickListener createLongClickListener(Context context, final
    XYQListData dataSourceObj) {

        // A new listener is made per call, so the inline and fullscreen players each get their
        // own.
        return new SaveLongClickListener(context, dataSourceObj);
    }

    public static void hideKeyboard(Context context, IBinder token) {
        // A null token, from a view with no window, is ignored. HIDE_NOT_ALWAYS hides the keyboard
        // unless it was shown with SHOW_FORCED.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void bindFullscreen(final Context context, final EditText editText, final OrientationUtils orientationUtils,
                                      final SwitchVideo switchVideo, final XYQListData data) {
        // The button starts visible only if the row is already playing. The callbacks below show
        // it on start, resume, prepare and fullscreen, and hide it on a start error.
        switchVideo.getFullscreenButton().setVisibility(switchVideo.isInPlayingState() ? VISIBLE : GONE);
        switchVideo.getFullscreenButton().setText("全屏");
        // 长按保存视频
        switchVideo.setLongClickable(true);
        switchVideo.setOnLongClickListener(createLongClickListener(context, data));
        // The callback is keyed by the row's Of_id. The overrides only adjust UI around the base
        // VideoReadTimeListener behaviour.
        switchVideo.setVideoAllCallBack(new VideoReadTimeListener(data.Of_id) {

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                super.onClickResumeFullscreen(url, objects);
                switchVideo.getFullscreenButton().setVisibility(VISIBLE);
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
                switchVideo.getFullscreenButton().setVisibility(View.GONE);
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                super.onClickStartIcon(url, objects);
                switchVideo.getFullscreenButton().setVisibility(VISIBLE);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                if (editText != null) {
                    // The keyboard of the given EditText is dismissed on entering fullscreen.
                    hideKeyboard(context, editText.getWindowToken());
                }
                switchVideo.getFullscreenButton().setVisibility(VISIBLE);
                // These logs index objects[0] and objects[1], so these callbacks need at least two
                // extra arguments.
                Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);
                Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                if (switchVideo.isIfCurrentIsFullscreen()) {
                    // On auto completion in fullscreen, the window fullscreen is closed and the
                    // view returns to the inline row.
                    GSYVideoManager.backFromWindowFull(context);
                }
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                // Retries once without the cache. Example: a cached play errors, mCache becomes
                // false and startPlayLogic runs again; a second error finds mCache false and stops
                // there.
                if (switchVideo.getSwitchCache()) {
                    switchVideo.setSwitchCache(false);
                    switchVideo.startPlayLogic();
                }
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                Debuger.printfError("***** onPrepared **** " + objects[0]);
                Debuger.printfError("***** onPrepared **** " + objects[1]);
                super.onPrepared(url, objects);
                switchVideo.getFullscreenButton().setVisibility(VISIBLE);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);
                Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }

        });

        switchVideo.getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In landscape, orientationUtils handles the orientation first, then the window
                // fullscreen opens.
                if (switchVideo.isLandOrientation() && orientationUtils != null) {
                    orientationUtils.resolveByClick();
                }
                switchVideo.getFullscreenButton().setVisibility(VISIBLE);
                switchVideo.startWindowFullscreen(context, true, true);
                // The fullscreen window is a separate player view, so the save long-press must be
                // attached to it again.
                switchVideo.getFullWindowPlayer().setOnLongClickListener(createLongClickListener(context, data));
            }
        });
    }


    public void copyParamsFrom(SwitchVideo source) {
        // The reverse of cloneVideo: copies the source's settings onto this view.
        cloneParams(source, this);
    }

    public void setVideoAreaClickListener(VideoAreaListener listener) {
        videoAreaListener = listener;
    }

    public View.OnClickListener getOnClickListener() {
        return itemClickListener;
    }

    public boolean getSwitchCache() {
        return mCache;
    }

    public void setSwitchUrl(String url) {
        mUrl = url;
        mOriginUrl = url;
    }

    public void setSwitchTitle(String title) {
        mTitle = title;
    }

    public void setSwitchCache(boolean cache) {
        // Switched off by the onPlayError callbacks before their single retry.
        mCache = cache;
    }


    @Override
    protected void setStateAndUi(int state) {
        int oldState = getCurrentState();
        super.setStateAndUi(state);
        // Same trigger as in SampleVideo: state 1, or a move from state 5 to state 2. Here the
        // callback is cast without a check, so it must be a VideoReadTimeListener, as
        // bindFullscreen and setupPlayer install.
        if (state == 1 || (oldState == 5 && state == 2)) {
            ((VideoReadTimeListener) getVideoAllCallBack()).startReading();
        }
    }

    @Override
    public boolean onSurfaceDestroyed(Surface surface) {
        // While XYQVideoActivity is the current context, losing this row's surface returns true
        // without running the base handling.
        if (CCXApplication.getInstance().getCurrentContext() instanceof XYQVideoActivity)
            return true;
        return super.onSurfaceDestroyed(surface);
    }

    /**
     * This activity is passed to XYQVideoActivity.startWithTransition on a row click, so set it before that
     * click can happen.
     */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }
}
