/*
 * Factory subclass of MediaManager. Each getInstance_ call constructs a new MediaManager_, so
 * instances are not shared, and the two-argument form also stores a target object.
 */
package com.prinomex.manager;

import android.content.Context;

public final class MediaManager_
    extends MediaManager
{

    private Object target;

    public static MediaManager_ getInstance_(Context context) {
        return new MediaManager_(context);
    }

    public static MediaManager_ getInstance_(Context context, Object target) {
        return new MediaManager_(context, target);
    }

    public void rebind(Context context) {
        init_();
    }

    private void init_() {
    }

    private MediaManager_(Context context) {
        super();
        init_();
    }

    private MediaManager_(Context context, Object rootFragment) {
        super();
        target = rootFragment;
        init_();
    }

}
