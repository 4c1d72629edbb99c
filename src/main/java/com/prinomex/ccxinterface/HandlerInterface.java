/*
 * Callback that hands an Android Message to the implementer for processing.
 */
package com.prinomex.ccxinterface;

import android.os.Message;

public interface HandlerInterface {
    void obtainMsg(Message msg);
}
