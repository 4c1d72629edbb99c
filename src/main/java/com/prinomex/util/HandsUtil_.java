package com.prinomex.util;

import android.content.Context;

public final class HandsUtil_ extends HandsUtil {
    private Context context_;
    private Object rootFragment_;

    private HandsUtil_(Context context) {
        context_ = context;
        init_();
    }

    private HandsUtil_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static HandsUtil_ getInstance_(Context context) {
        return new HandsUtil_(context);
    }

    public static HandsUtil_ getInstance_(Context context, Object rootFragment) {
        return new HandsUtil_(context, rootFragment);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
