/*
 * Factory subclass that returns a new TRTCManager on each getInstance_ call. init_ supplies its
 * private message manager from PrivateMsgManager_, and it sets activity only when the context is a
 * TRTCMainActivity, logging a warning otherwise. rebind repeats this for a new context and
 * replaces the message manager.
 */
package com.prinomex.manager;

import android.content.Context;
import android.util.Log;

import com.prinomex.ui.TRTCMainActivity;

public final class TRTCManager_
    extends TRTCManager
{

    private Context context_;
    private Object rest_;

    private TRTCManager_(Context context) {
        context_ = context;
        init_();
    }

    private TRTCManager_(Context context, Object rest) {
        context_ = context;
        rest_ = rest;
        init_();
    }

    public static TRTCManager_ getInstance_(Context context) {
        return new TRTCManager_(context);
    }

    public static TRTCManager_ getInstance_(Context context, Object rest) {
        return new TRTCManager_(context, rest);
    }

    private void init_() {
        privateMsgManager = PrivateMsgManager_.getInstance_(context_, rest_);
        if (context_ instanceof TRTCMainActivity) {
            activity = ((TRTCMainActivity) context_);
        } else {
            Log.w("TRTCManager_", ("Due to Context class " + context_.getClass().getSimpleName()+", the @RootContext TRTCMainActivity won't be populated"));
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
