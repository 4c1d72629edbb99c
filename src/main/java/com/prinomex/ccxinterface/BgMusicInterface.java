package com.prinomex.ccxinterface;

/**
 * 取会话背景音乐时，区分是否是同一个音乐。
 */
public interface BgMusicInterface {

    /**
     * 当前取背景的radioID是否与之前取的相同
     */
    boolean isSameTrack(long radioID);
}
