/*
 * Adapts the native TTS listener interface to a BikeTtsPlayer: text requests go to its
 * speakOrFallback (the type argument is dropped), and state queries go to its player state.
 */
package com.baidu.platform.comapi.bikenavi.tts;

import com.baidu.platform.comapi.wnplatform.tts.TtsPlayerListener;

class BikeTtsListener implements TtsPlayerListener {
    final BikeTtsPlayer owner;

    BikeTtsListener(BikeTtsPlayer owner) {
        this.owner = owner;
    }

    @Override
    public int playText(String tts, int type, int mode) {
        return owner.speakOrFallback(tts, mode);
    }

    @Override
    public int getPlayState() {
        return owner.getPlayState();
    }
}
