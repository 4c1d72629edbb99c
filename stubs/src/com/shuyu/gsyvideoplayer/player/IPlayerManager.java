// Stand-in for GSYVideoPlayer's IPlayerManager (not served): the current media's duration.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
    /** Duration in milliseconds; 0 while unknown. */
    long getDuration();
}
