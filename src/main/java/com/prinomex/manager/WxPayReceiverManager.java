package com.prinomex.manager;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.prinomex.CCXApplication;

/**
 * Holds the one receiver of the WeChat Pay result broadcast, registered on the application so it
 * outlives the paying screen; a new registration replaces the old one.
 */
public enum WxPayReceiverManager {
    INSTANCE;

    private BroadcastReceiver receiver;

    public synchronized void registerWxPayReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        unregisterWXPayReceiver();
        this.receiver = receiver;
        CCXApplication.getInstance().registerReceiver(receiver, filter);
    }

    public synchronized void unregisterWXPayReceiver() {
        if (receiver != null) {
            CCXApplication.getInstance().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
