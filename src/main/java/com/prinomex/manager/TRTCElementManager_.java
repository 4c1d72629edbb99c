/*
 * Factory subclass that builds a TRTCElementManager for a context. Each getInstance_ call returns
 * a new object. init_ fills the gift-time, wallet and private message managers from their own
 * factories, passing along the context and the optional rest object. activity is set only when the
 * context is a TRTCMainActivity; otherwise a warning is logged and it stays null.
 */
package com.prinomex.manager;

import android.content.Context;
import android.util.Log;

import com.prinomex.ui.TRTCMainActivity;

public final class TRTCElementManager_
    extends TRTCElementManager
{

    private Context context_;
    private Object rest_;

    private TRTCElementManager_(Context context) {
        context_ = context;
        init_();
    }

    private TRTCElementManager_(Context context, Object rest) {
        context_ = context;
        rest_ = rest;
        init_();
    }

    public static TRTCElementManager_ getInstance_(Context context) {
        return new TRTCElementManager_(context);
    }

    public static TRTCElementManager_ getInstance_(Context context, Object rest) {
        return new TRTCElementManager_(context, rest);
    }

    private void init_() {
        giftTimeManager = VideoGiftAndUseTimeManager_.getInstance_(context_, rest_);
        walletManager = WalletManager_.getInstance_(context_, rest_);
        privateMsgManager = PrivateMsgManager_.getInstance_(context_, rest_);
        if (context_ instanceof TRTCMainActivity) {
            activity = ((TRTCMainActivity) context_);
        } else {
            Log.w("TRTCElementManager_", ("Due to Context class " + context_.getClass().getSimpleName()+", the @RootContext TRTCMainActivity won't be populated"));
        }
    }

    /**
     * Switches to a new context and reruns init_, which replaces all three managers with new
     * instances.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
