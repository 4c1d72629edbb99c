/*
 * Factory subclass for MusicBgManager: each getInstance_ call returns a new instance, the context
 * is not stored, and init_ and rebind do nothing, so playerManager stays null until startPlayBg.
 */
package com.prinomex.manager;

import android.content.Context;

public final class MusicBgManager_
        extends MusicBgManager
{

    private Object rest_;


    public static MusicBgManager_ getInstance_(Context context) {
        return new MusicBgManager_(context);
    }

    public void rebind(Context context) {
        init_();
    }

    private void init_() {
    }

    private MusicBgManager_(Context context) {
        init_();
    }

    public static MusicBgManager_ getInstance_(Context context, Object rest) {
        return new MusicBgManager_(context, rest);
    }

    private MusicBgManager_(Context context, Object rest) {
        rest_ = rest;
        init_();
    }

}
