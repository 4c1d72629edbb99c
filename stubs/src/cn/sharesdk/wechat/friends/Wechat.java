// Stand-in for MobTech ShareSDK's Wechat platform (not served): its name for ShareSDK.getPlatform.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
