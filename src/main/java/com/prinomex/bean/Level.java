/*
 * Holds a level code that defaults to 1, and four drawable resource ids with fixed defaults.
 */
package com.prinomex.bean;

import com.prinomex.R;

public class Level {
    //    0，会员 1 志工 2 编辑
    public int level = 1;
    //    分别使用 头像，音频播放背景
    public int iconH = R.drawable.icon_level_zzhg_h_4;
    public int iconB = R.drawable.icon_level_zzhg_b_4;
    public int iconS = R.drawable.icon_level_zzhg_s;
    public int iconSS = R.drawable.icon_level_zzhg_ss;
}
