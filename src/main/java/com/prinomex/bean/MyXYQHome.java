/*
 * Serializable profile-home data for one user. String flags are tested by emptiness or against
 * fixed letters, getValidateImageSrc picks a badge drawable, and two static helpers shorten counts
 * into 千 and 万 units.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import com.prinomex.R;
import com.prinomex.util.UserUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyXYQHome implements Serializable {
    public long ID;
    public String Name;
    public String Icon;
    /**
     * 空 没有，Y有星信
     */
    public String Chat_alert;
    /**
     * 有为1
     */
    public int Has_group;
    /**
     * '男/女/未填
     */
    public String Gender;
    /**
     * '头像实名标志，I验证中，U重传查看原因，S实名验证通过
     */
    public String User_valid;
    public int User_valid_points;
    /**
     * //用户被举报后当前值
     */
    public String Is_block;
    /**
     * '用户签名
     */
    public String Share_desc;
    /**
     * '星主小黑屋，关闭X
     */
    public String Red_welcome;
    /**
     * '附加理念介绍如"2015年度十佳个人荣誉"立体"
     * Min_Rank_Desc:""#好友的非会员、第1个贡献排名等级
     * Min_Rank:"0"#用户贡献最小排名0-9， Min_Rank_Desc=0则此项为空
     */
    public String Title;
    /**
     * '分享按钮描述，"星际旅行"胶囊
     */
    public String Share_button;
    /**
     * '点击按钮时进入Browser刷新对应页面
     */
    public String Share_url;
    /**
     * '统计
     */
    public int Fans_amount;
    public int Attention_amount;
    /**
     * '统计 1
     */
    public int Day_popularity;
    /**
     * '统计 1
     */
    public int Recent_flower;
    public int Today_flower;
    public int Today_gift;
    public int Today_visit;
    /**
     * 我的列表角标
     */
    public String New_flower;
    /**
     * '新 关注人数
     */
    public int New_follow;
    /**
     * 'null or Y，我是否关注了好友
     * //, 'null, X, S 今日鲜花
     * 免费鲜花可花售
     */
    public String Is_attention;
    public String Free_flower;
    /**
     * null，Y，'我是否被好友关注了
     */
    public String Is_fan;
    public int Exp;
    public int User_points;
    public String Favicon = "";
    public String Balance;
    /**
     * '年龄
     */
    public int Age;
    /**
     * '成就描述#前端排名按钮点击跳转文字
     */
    public String Achievement_desc;
    /**
     * ''此ID下的动态（如有）
     */
    public ArrayList<XYQListData> Of_list;
    public String Credit;
    public String Single;

    /**
     * 是否可以发送免费鲜花
     */
    public boolean canSendFreeFlower() {
        // TextUtils.isEmpty makes a null field count the same as an empty one, here and in the
        // other flag checks below.
        return !TextUtils.isEmpty(Free_flower);
    }


    /**
     * 是否是匿名用户
     */
    public boolean isAnonymous() {
        return ID == 302;
    }

    /**
     * 主页视频标签
     */
    public boolean hasVideoTag() {
        return !TextUtils.isEmpty(Homepage_video);
    }

    public String Homepage_video;


    /**
     * 验证
     */
    public int getValidateImageSrc() {
        // The validating and waiting badges show only on the current user's own page, and the
        // passed badge shows for any user with "S"; otherwise -1 is returned, so callers must
        // check it before using it as a resource.
        boolean isMySelfUser = ID == UserUtil.getCurrentUserID();
        if (isMySelfUser && "I".equals(User_valid)) {
            return R.drawable.icon_validating;
        } else if (isMySelfUser && "U".equals(User_valid)) {
            return R.drawable.icon_wait_validate;
        } else if ("S".equals(User_valid)) {
            return R.drawable.icon_has_validate;
        }
        return -1;
    }

    /**
     * 该字段隐含表示有新好友
     */
    public boolean hasNewFlower() {
        return !TextUtils.isEmpty(New_flower);
    }

    /**
     * @return 小于1000返回原数量字符串, 小于10000以"千"为单位,四舍五入保留一位小数且无".0", 小数点替换为"千", 如"999"、"4千3"、"9千"
     * 大于等于10000以"万"为单位, 四舍五入保留一位小数且无".0", 如"1万"、"2.5万"
     */
    public static String getFlowerAmount(int amount) {
        // Traces: 4300 gives "4.3", whose dot becomes 千, giving "4千3"; 9000 gives "9.0", whose
        // ".0" is removed, giving "9千"; 25000 gives "2.5万" and 10000 gives "1万".
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        // Negative amounts also take this branch and come back unchanged.
        if (amount < 1000) return amount + "";
        if (amount < 10000) {
            String s = decimalFormat.format(amount / 1000d).replace(".0", "");
            if (s.contains(".")) {
                return s.replace(".", "千");
            } else {
                return s + "千";
            }
        } else {
            return decimalFormat.format(amount / 10000d).replace(".0", "") + "万";
        }
    }

    /**
     * @return 小于1000返回原数量字符串, 小于10000以"千"为单位并舍去余数, 如"999"、"4千"、"9千"
     * 大于等于10000以"万"为单位并舍去余数, 如"1万"、"2万"
     */
    public static String getNoPointAmount(int amount) {
        // Integer division drops the remainder: 4999 gives "4千" and 25000 gives "2万".
        if (amount < 1000) return amount + "";
        if (amount < 10000) {
            return (amount / 1000) + "千";
        } else {
            return amount / 10000 + "万";
        }
    }

    public String Min_rank_desc;
    public int Min_rank;

    /**
     * 是否有星信提醒
     */
    public boolean needChatAlert() {
        return !TextUtils.isEmpty(Chat_alert);
    }

    /**
     * 个人主页是否已被封号"屏蔽"
     */
    public boolean isBlock() {
        // Only the exact string "X" counts; null and every other value mean not blocked.
        return TextUtils.equals("X", Is_block);
    }

}
