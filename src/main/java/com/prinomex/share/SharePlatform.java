/*
 * Share targets a popup option can report to ShareClickListener.
 */
package com.prinomex.share;

public enum SharePlatform {
    QQ,
    QZONE,
    WECHAT,
    SINA_WEIBO,
    WECHAT_MOMENT,
    XYQ,
    XXZ,
    SHORT_MESSAGE,
    PRIVATE_MESSAGE,
    GROUP_CHAT;




}
