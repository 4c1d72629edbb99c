/*
 * Wraps a TtsPlayerControl supplied through setTtsPlayerControl. ready starts that control and
 * registers a listener with the native navigation TTS layer, which is how native text requests
 * reach speakOrFallback. Calls made before a control is set, or after release, do nothing and
 * return 0. release stops playback, unregisters the listener and then drops the control.
 */
package com.baidu.platform.comapi.bikenavi.tts;

import com.baidu.platform.comapi.walknavi.WalkNavigator;
import com.baidu.platform.comapi.wnplatform.config.CueConfig;
import com.baidu.platform.comapi.wnplatform.cue.CuePlayer;
import com.baidu.platform.comapi.wnplatform.tts.BaseTtsPlayer;
import com.baidu.platform.comapi.wnplatform.tts.TtsPlayerControl;
import com.baidu.platform.comjni.jninative.tts.WNaviTTSPlayer;

public class BikeTtsPlayer extends BaseTtsPlayer {
    private TtsPlayerControl ttsPlayer = null;

    public int getPlayState() {
        if (ttsPlayer != null)
            return ttsPlayer.getPlayState();
        return 0;
    }

    public void stop() {
        if (ttsPlayer != null)
            ttsPlayer.stop();
    }

    @Override
    public boolean ready() {
        startPlayer();
        WNaviTTSPlayer.setTTSPlayerListener(new BikeTtsListener(this));
        return true;
    }

    @Override
    public void release() {
        stop();
        WNaviTTSPlayer.setTTSPlayerListener(null);
        ttsPlayer = null;
    }

    @Override
    public void setTtsPlayerControl(TtsPlayerControl ttsPlayerControl) {
        this.ttsPlayer = ttsPlayerControl;
    }

    public void startPlayer() {
        if (ttsPlayer != null)
            ttsPlayer.start();
    }

    // In cue mode, modes 1 and 2 play a cue instead of speech; other text is
    // spoken only while no cue is playing.
    int speakOrFallback(String tts, int mode) {
        int resultCode = 0;
        // Speech mode, and any voice mode other than speech or cue, speaks the text directly;
        // isClear is always false here.
        if (WalkNavigator.VOICE_MODE_SPEECH == WalkNavigator.getInstance().getVoiceMode()) {
            resultCode = speak(tts, false);
        } else if (WalkNavigator.VOICE_MODE_CUE == WalkNavigator.getInstance().getVoiceMode()) {
            // After a cue starts the result is 1; in cue mode, text that is not a cue request is
            // skipped while a cue plays, leaving the result at 0.
            if (mode == 1) {
                CuePlayer.getInstance().playPrimaryCue(CueConfig.getInstance().getPrimaryCue());
                resultCode = 1;
            } else if (mode == 2) {
                CuePlayer.getInstance().playSecondaryCue(CueConfig.getInstance().getSecondaryCue());
                resultCode = 1;
            } else if (!CuePlayer.getInstance().isPlaying()) {
                resultCode = speak(tts, false);
            }
        } else {
            resultCode = speak(tts, false);
        }
        return resultCode;
    }

    public int speak(String tts, boolean isClear) {
        if (ttsPlayer != null) {
            return ttsPlayer.speak(tts, isClear);
        }
        return 0;
    }
}
