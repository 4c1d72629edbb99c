/*
 * Callback asking for the given ElementLeftAudio to be translated.
 */
package com.prinomex.ccxinterface;

import com.prinomex.bean.ElementLeftAudio;

public interface TranslateAudioCallback {
    void requestTranslateAudio(ElementLeftAudio audio);
}
