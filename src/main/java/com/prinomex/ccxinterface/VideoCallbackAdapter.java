/*
 * No-op implementation of the GSY player's VideoAllCallBack, so a listener can extend it and
 * override only the events it needs instead of writing every method. Each interface callback here
 * has an empty body and receives a string plus the player's extra varargs.
 */
package com.prinomex.ccxinterface;

import com.prinomex.widget.video.SwitchVideo;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class VideoCallbackAdapter implements VideoAllCallBack {

    public void onStartPlay() {
    }

    /**
     * Second extra no-op hook, taking the SwitchVideo widget; like onStartPlay it runs only when
     * other code calls it, and a subclass overrides it to act.
     */
    public void onCompletion(SwitchVideo switchVideo) {
    }

    /**
     * Each override from here down does nothing; a subclass that needs one event overrides just
     * that method.
     */
    @Override
    public void onStartPrepared(String s, Object... objects) {

    }

    @Override
    public void onPrepared(String s, Object... objects) {

    }

    @Override
    public void onClickStartIcon(String s, Object... objects) {

    }

    @Override
    public void onClickStartError(String s, Object... objects) {

    }

    @Override
    public void onClickStop(String s, Object... objects) {

    }

    @Override
    public void onClickStopFullscreen(String s, Object... objects) {

    }

    @Override
    public void onClickResume(String s, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String s, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String s, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String s, Object... objects) {

    }

    @Override
    public void onAutoComplete(String s, Object... objects) {

    }

    @Override
    public void onEnterFullscreen(String s, Object... objects) {

    }

    @Override
    public void onQuitFullscreen(String s, Object... objects) {

    }

    @Override
    public void onEnterSmallWidget(String s, Object... objects) {

    }

    @Override
    public void onQuitSmallWidget(String s, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekVolume(String s, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekPosition(String s, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekLight(String s, Object... objects) {

    }

    @Override
    public void onPlayError(String s, Object... objects) {

    }

    @Override
    public void onClickStartThumb(String s, Object... objects) {

    }

    @Override
    public void onClickBlank(String s, Object... objects) {

    }

    @Override
    public void onClickBlankFullscreen(String s, Object... objects) {

    }
}
