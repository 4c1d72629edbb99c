package com.prinomex.manager;

import android.content.Context;
import android.util.Log;
import com.prinomex.base.BaseActivity;

public final class DeleteXYQManager_
    extends DeleteXYQManager
{

    private Context context_;
    private Object rootFragment_;

    private DeleteXYQManager_(Context context) {
        context_ = context;
        init_();
    }

    private DeleteXYQManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static DeleteXYQManager_ getInstance_(Context context) {
        return new DeleteXYQManager_(context);
    }

    public static DeleteXYQManager_ getInstance_(Context context, Object rootFragment) {
        return new DeleteXYQManager_(context, rootFragment);
    }

    private void init_() {
        if (context_ instanceof BaseActivity) {
            activity = ((BaseActivity) context_);
        } else {
            Log.w("DeleteXYQManager_", ("Due to Context class "+ context_.getClass().getSimpleName())+", the @RootContext BaseActivity won't be populated");
        }
        xyqManager = XYQManager_.getInstance_(context_, rootFragment_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
