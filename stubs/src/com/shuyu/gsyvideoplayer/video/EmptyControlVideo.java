// Stand-in for GSYVideoPlayer's EmptyControlVideo (not served): a player without visible controls.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        hideAllWidget();
    }
}
