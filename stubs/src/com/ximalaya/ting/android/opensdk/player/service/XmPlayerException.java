// Stands in for the Ximalaya SDK's XmPlayerException (not served): why the player cannot play a sound.
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayerException extends Exception {
    public XmPlayerException(String message) {
        super(message);
    }
}
