package com.prinomex.ccxinterface;

import android.view.View;

public interface ElementClickInterface {
    /**
     * Type codes passed as the type argument of both click methods.
     */
    int TYPE_RADIO = 0;
    int TYPE_ALBUM = 1;
    int TYPE_TRACK = 2;
    /**
     * 点击播放暂停按钮
     *
     * @param type 元素类型{@link #TYPE_ALBUM}，{@link #TYPE_TRACK}
     */
    void clickBTNPlay(int type, View view, Object obj);

    /**
     * 点击item
     *
     * @param type 元素类型
     */
    void clickItem(int type, View view, Object obj);
}
