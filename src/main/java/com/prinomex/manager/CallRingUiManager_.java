package com.prinomex.manager;

import android.content.Context;
import android.util.Log;
import com.prinomex.ui.TRTCMainActivity;

public final class CallRingUiManager_
    extends CallRingUiManager
{

    private Context context_;
    private Object rootFragment_;

    private CallRingUiManager_(Context context) {
        context_ = context;
        init_();
    }

    private CallRingUiManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static CallRingUiManager_ getInstance_(Context context) {
        return new CallRingUiManager_(context);
    }

    public static CallRingUiManager_ getInstance_(Context context, Object rootFragment) {
        return new CallRingUiManager_(context, rootFragment);
    }

    private void init_() {
        if (context_ instanceof TRTCMainActivity) {
            activity = ((TRTCMainActivity) context_);
        } else {
            Log.w("CallRingUiManager_", ("Due to Context class "+ context_.getClass().getSimpleName())+", the @RootContext TRTCMainActivity won't be populated");
        }
        privateMsgManager = PrivateMsgManager_.getInstance_(context_, rootFragment_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
