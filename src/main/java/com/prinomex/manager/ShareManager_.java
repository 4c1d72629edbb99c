package com.prinomex.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class ShareManager_
    extends ShareManager
{

    private Context context_;
    private Object rootFragment_;

    private ShareManager_(Context context) {
        context_ = context;
        init_();
    }

    private ShareManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ShareManager_ getInstance_(Context context) {
        return new ShareManager_(context);
    }

    public static ShareManager_ getInstance_(Context context, Object rootFragment) {
        return new ShareManager_(context, rootFragment);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("ShareManager_", ("Due to Context class "+ context_.getClass().getSimpleName())+", the @RootContext Activity won't be populated");
        }
        xyqManager = XYQManager_.getInstance_(context_, rootFragment_);
        rootFragment = rootFragment_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
