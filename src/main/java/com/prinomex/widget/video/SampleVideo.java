/*
 * A StandardGSYVideoPlayer variant that keeps a playlist and display settings: scale mode,
 * mirroring and rotation. startWindowFullscreen copies these fields onto the separate fullscreen
 * instance, and resolveNormalVideoShow copies them back, each then reapplying the scale mode.
 * Surface callbacks reapply rotation and mirroring whenever a surface appears or resizes, because
 * the mirror pivot depends on the texture view's size. Completion and certain state changes are
 * reported to the attached VideoReadTimeListener callback.
 */
package com.prinomex.widget.video;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.prinomex.R;
import com.prinomex.ccxinterface.VideoReadTimeListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SampleVideo extends StandardGSYVideoPlayer {

    //播放列表及显示状态
    private List<VideoItem> playlist = new ArrayList<>();
    /**
     * Scale mode from 0 to 4. applyShowType maps it to the library show type: 3 becomes 4, 4
     * becomes -4, and 0, 1 and 2 pass through unchanged.
     */
    private int showType = 0;
    /**
     * Mirroring mode: 0 is identity, 1 mirrors left and right, 2 flips top and bottom. Any other
     * value leaves the current transform as it is.
     */
    private int transformMode = 0;
    private int playIndex = 0;
    /**
     * Only copied between the inline and fullscreen players here; nothing in this class reads it.
     */
    private String showTypeLabel="标准";

    public SampleVideo(Context context) {
        super(context);
    }

    public SampleVideo(Context context, AttributeSet attrs) {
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

    //隐藏底部栏
    public void hideBottomBar() {
        // Needs the layout from getLayoutId to contain bottom_outter, otherwise findViewById
        // returns null.
        View bottomOutter = findViewById(R.id.bottom_outter);
        bottomOutter.setVisibility(GONE);
    }

    @Override
    public void onCompletion() {
        // The try also catches a ClassCastException or NullPointerException from the callback, so
        // a foreign callback only skips the progress save.
        try {
            super.onCompletion();
            getFullscreenButton().setVisibility(View.GONE);
            VideoReadTimeListener allCallBack = (VideoReadTimeListener) getVideoAllCallBack();
            if (allCallBack != null) {
                allCallBack.savePlayProgress(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // Rotation and mirroring are set on the texture view, so they are reapplied every time a
        // new surface is attached.
        applyRotation();
        applyTransform();
    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        super.onSurfaceSizeChanged(surface, width, height);
        // The mirror pivot is half the view's width or height, so a resize must rebuild the
        // matrix.
        applyTransform();
    }

    //修改显示比例
    private void applyShowType() {
        // Before the first play the settings are not applied; startWindowFullscreen and
        // resolveNormalVideoShow call this again later.
        if (!mHadPlay) {
            return;
        }
        // GSYVideoType.setShowType is a static setter, so the value is not tied to this instance.
        // Values outside 0 to 4 leave it unchanged but still refresh the texture view below.
        if (showType == 1) {
            GSYVideoType.setShowType(1);
        } else if (showType == 2) {
            GSYVideoType.setShowType(2);
        } else if (showType == 3) {
            GSYVideoType.setShowType(4);
        } else if (showType == 4) {
            GSYVideoType.setShowType(-4);
        } else if (showType == 0) {
            GSYVideoType.setShowType(0);
        }
        changeTextureViewShowType();
        if (mTextureView != null)
            mTextureView.requestLayout();

    }

    //修改旋转角度
    private void applyRotation() {
        // Same guard as applyShowType: rotation waits until playback has happened once.
        if (!mHadPlay) {
            return;
        }
        mTextureView.setRotation(mRotate);
        mTextureView.requestLayout();
    }

    //修改镜像角度

    protected void applyTransform() {
        Matrix m = null;
        switch (transformMode) {
            case 0: {
                m = new Matrix();
                // Example: a width of 1080 gives a pivot x of 540 (integer division). A scale of 1
                // leaves pixels in place, which resets any earlier mirror.
                m.setScale(1.0f, 1.0f, mTextureView.getWidth() / 2, 0);
                mTextureView.setTransform(m);
                mTextureView.invalidate();
                break;
            }
            case 1: {
                m = new Matrix();
                // With scale -1 around x 540, a pixel at x 0 lands at 1080, so left and right are
                // swapped.
                m.setScale(-1.0f, 1.0f, mTextureView.getWidth() / 2, 0);
                mTextureView.setTransform(m);
                mTextureView.invalidate();
                break;
            }
            case 2: {
                m = new Matrix();
                // Scaling y by -1 around half the height swaps top and bottom.
                m.setScale(1.0f, -1.0f, 0, mTextureView.getHeight() / 2);
                mTextureView.setTransform(m);
                mTextureView.invalidate();
                break;
            }
        }
    }

    public boolean setUpPlaylist(List<VideoItem> urlList, boolean cacheWithPlay, File
            cachePath, String title) {
        this.playlist = urlList;
        // urlList must hold an entry at playIndex, or get throws.
        return setUp(urlList.get(playIndex).getUrl(), cacheWithPlay, cachePath, title);
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        // Any setUp call resets playlist to a single item built from this url and title.
        VideoItem videoItem = new VideoItem(title, url);
        playlist = new ArrayList<>();
        playlist.add(videoItem);
        return super.setUp(url, cacheWithPlay, cachePath, title);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean
            statusBar) {
        // The base builds a separate fullscreen instance, which is cast back to SampleVideo. The
        // fields are copied so it shows the same item, scale mode and mirroring.
        SampleVideo sampleVideo = (SampleVideo) super.startWindowFullscreen(context, actionBar,
                statusBar);
        sampleVideo.playIndex = playIndex;
        sampleVideo.showType = showType;
        sampleVideo.transformMode = transformMode;
        sampleVideo.playlist = playlist;
        sampleVideo.showTypeLabel = showTypeLabel;
        sampleVideo.applyShowType();
        return sampleVideo;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer
            gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        // gsyVideoPlayer is the fullscreen instance being closed. Its settings are copied back, so
        // changes made in fullscreen persist after returning.
        if (gsyVideoPlayer != null) {
            SampleVideo sampleVideo = (SampleVideo) gsyVideoPlayer;
            playIndex = sampleVideo.playIndex;
            showType = sampleVideo.showType;
            transformMode = sampleVideo.transformMode;
            showTypeLabel = sampleVideo.showTypeLabel;
            setUpPlaylist(playlist, mCache, mCachePath, mTitle);
            applyShowType();
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        int oldState = getCurrentState();
        super.setStateAndUi(state);
        // Calls startReading when entering state 1, or when going from state 5 to state 2.
        // oldState is read before super changes the state.
        if (state == 1 || (oldState == 5 && state == 2)) {
            VideoReadTimeListener allCallBack = (VideoReadTimeListener) getVideoAllCallBack();
            if (allCallBack != null) {
                allCallBack.startReading();
            }
        }
    }
}
