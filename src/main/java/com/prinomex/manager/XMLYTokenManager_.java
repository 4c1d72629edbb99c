package com.prinomex.manager;

import android.content.Context;

public final class XMLYTokenManager_
    extends XMLYTokenManager
{

    private Context context_;
    private Object rootFragment_;

    private XMLYTokenManager_(Context context) {
        context_ = context;
        init_();
    }

    private XMLYTokenManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static XMLYTokenManager_ getInstance_(Context context) {
        return new XMLYTokenManager_(context);
    }

    public static XMLYTokenManager_ getInstance_(Context context, Object rootFragment) {
        return new XMLYTokenManager_(context, rootFragment);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
