// Stands in for the Ximalaya SDK's PlayerConstants (not served): player status codes.
package com.ximalaya.ting.android.opensdk.player.constants;

public class PlayerConstants {
    // Status codes as the app reads them from getPlayerStatus(): 0 idle (nothing loaded, or a trial
    // ended), 3 preparing, 5 paused, 6 played to the end, 7 stopped, 9 buffering; this one is the error state.
    public static final int PRE_LOAD_INDEX = 8;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 3;
    public static final int STATE_STARTED = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_COMPLETED = 6;
    public static final int STATE_STOPPED = 7;
}
