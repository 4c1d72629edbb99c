package com.prinomex.util;

import android.content.Context;

public final class RewardVideoUtil_ extends RewardVideoUtil {
    private Context context_;
    private Object rootFragment_;

    private RewardVideoUtil_(Context context) {
        context_ = context;
        init_();
    }

    private RewardVideoUtil_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static RewardVideoUtil_ getInstance_(Context context) {
        return new RewardVideoUtil_(context);
    }

    public static RewardVideoUtil_ getInstance_(Context context, Object rootFragment) {
        return new RewardVideoUtil_(context, rootFragment);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
