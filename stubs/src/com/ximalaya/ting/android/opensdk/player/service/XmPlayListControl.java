// Stands in for the Ximalaya SDK's XmPlayListControl (not served): holds the play modes.
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayListControl {
    public enum PlayMode {
        PLAY_MODEL_LIST, PLAY_MODEL_SINGLE_LOOP, PLAY_MODEL_RANDOM
    }
}
