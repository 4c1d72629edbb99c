// Stand-in for GSYVideoPlayer's GSYVideoType (not served): the global display-scale type of the video surface.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    private static int showType;

    public static void setShowType(int type) {
        showType = type;
    }

    static int getShowType() {
        return showType;
    }
}
