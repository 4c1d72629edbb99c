package com.prinomex.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prinomex.Constants;

/**
 * Registered for ACTION_CLOSE_SYSTEM_DIALOGS: a Home press (reason "homekey") marks the app as left
 * through Home; the main screens clear the mark when they come back.
 */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason"))) {
            Constants.isHomeOut = true;
        }
    }
}
