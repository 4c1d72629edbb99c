/*
 * Static helpers that share an image or a web page to WeChat, WeChat Moments or QQ through
 * ShareSDK. Each call looks up the platform and refuses with a toast when a launcher activity is
 * resolvable but the client is not valid. Otherwise it fills ShareParams and starts the share with
 * one shared listener that toasts the outcome later. The return value says only whether the share
 * was handed to ShareSDK: false on a refused client or any exception, true otherwise.
 */
package com.prinomex.share;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.prinomex.CCXApplication;
import com.prinomex.base.BaseActivity;
import com.prinomex.util.ToastMaster;

import java.util.HashMap;
import java.util.List;

public class ShareHelper {


    /**
     * One listener serves every platform, and its results arrive after the share method has
     * already returned true. Cancel and success toast on the current context; an error shows a
     * warning only if the current activity exists and is not destroyed.
     */
    private static final PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onCancel(Platform platform, int i) {
            ToastMaster.makeText(CCXApplication.getInstance().getCurrentContext(), "分享取消", Toast.LENGTH_LONG, 2);
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ToastMaster.makeText(CCXApplication.getInstance().getCurrentContext(), "分享成功", Toast.LENGTH_LONG, 2);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            BaseActivity activity = CCXApplication.getInstance().getCurrentContext();
            if (activity != null && !activity.isActivityIsDestroyed()) {
                activity.showWarnToastLong("分享失败");
            }
        }
    };


    /**
     * True when any launcher activity resolves. When the query finds none, the share methods skip
     * the client check and try the share anyway.
     */
    private static boolean hasLauncherActivity() {
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resInfo = CCXApplication.getInstance().getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        if (resInfo == null || resInfo.isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * Chooses a remote image over a local path by a case-insensitive http prefix, so a value
     * starting HTTPS counts as a URL and a local file path does not. Null or empty also goes to
     * setImagePath.
     */
    private static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.toLowerCase().startsWith("http");
    }

    /**
     * 微信分享
     *
     * @param title    标题
     * @param imageUrl 图片url或地址
     */
    public static boolean shareWechat(String title, String imageUrl) {
        try {
            Platform platform = ShareSDK.getPlatform(Wechat.NAME);

            // The install toast returns before setPlatformActionListener, so shareListener only
            // hears about shares that were actually attempted.
            if (hasLauncherActivity() && !platform.isClientValid()) {
                ToastMaster.makeText(CCXApplication.getInstance().getCurrentContext(), "请先安装微信客户端",
                        Toast.LENGTH_LONG, 1);
                return false;
            } else {
                platform.setPlatformActionListener(shareListener);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_IMAGE);
                sp.setTitle(title);
                if (isHttpUrl(imageUrl)) {
                    sp.setImageUrl(imageUrl);
                } else {
                    sp.setImagePath(imageUrl);
                }
                platform.share(sp);
            }
        } catch (Exception e) {
            ToastMaster.makeText(CCXApplication.getInstance().getCurrentContext(), "分享失败",
                    Toast.LENGTH_LONG, 1);
            return false;
        }
        return true;
    }

    /**
     * Same flow as shareWechat, sent to WeChat Moments.
     */
    public static boolean shareWechatMoments(String title, String imageUrl) {
        try {
            Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
            if (hasLauncherActivity() && !platform.isClientValid()) {
                ToastMaster.makeText(CCXApplication.getInstance().getCurrentContext(), "请先安装微信客户端",
                        Toast.LENGTH_LONG, 1);
                return false;
            } else {
                platform.setPlatformActionListener(shareListener);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_IMAGE);
                sp.setTitle(title);
                if (isHttpUrl(imageUrl)) {
                    sp.setImageUrl(imageUrl);
                } else {
                    sp.setImagePath(imageUrl);
                }
                platform.share(sp);
            }
        } catch (Exception ex) {
            ToastMaster.makeText(CCXApplication.getInstance().getCurrentContext(), "分享失败",
                    Toast.LENGTH_LONG, 1);
            return false;
        }
        return true;
    }

    /**
     * QQ share sets no share type; it sends the title, a link on the title, text and an image.
     */
    public static boolean shareQq(String title, String url, String text, String imageUrl) {
        try {
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            if (hasLauncherActivity() && !qq.isClientValid()) {
                ToastMaster.makeText(CCXApplication.getInstance().getCurrentContext(), "请先安装QQ客户端",
                        Toast.LENGTH_LONG, 1);
                return false;
            } else {
                qq.setPlatformActionListener(shareListener);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(title);
                sp.setTitleUrl(url); // 标题的超链接
                sp.setText(text);
                if (isHttpUrl(imageUrl)) {
                    sp.setImageUrl(imageUrl);
                } else {
                    sp.setImagePath(imageUrl);
                }
                qq.share(sp);
            }
        } catch (Exception ex) {
            ToastMaster.makeText(CCXApplication.getInstance().getCurrentContext(), "分享失败",
                    Toast.LENGTH_LONG, 1);
            return false;
        }
        return true;
    }

    /**
     * Web page share to WeChat: url goes to setTitleUrl, while shareUrl goes to setUrl as the page
     * being shared.
     */
    public static boolean shareWechatWebpage(String title, String url, String text, String imageUrl, String shareUrl) {
        try {
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            if (hasLauncherActivity() && !wechat.isClientValid()) {
                ToastMaster.makeText(CCXApplication.getInstance().getCurrentContext(), "请先安装微信客户端",
                        Toast.LENGTH_LONG, 1);
                return false;
            } else {
                wechat.setPlatformActionListener(shareListener);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(title);
                sp.setTitleUrl(url); // 标题的超链接
                sp.setText(text);
                if (isHttpUrl(imageUrl)) {
                    sp.setImageUrl(imageUrl);
                } else {
                    sp.setImagePath(imageUrl);
                }
                sp.setUrl(shareUrl);
                wechat.share(sp);
            }
        } catch (Exception ex) {
            ToastMaster.makeText(CCXApplication.getInstance().getCurrentContext(), "分享失败",
                    Toast.LENGTH_LONG, 1);
            return false;
        }
        return true;
    }

    /**
     * Same web page share as shareWechatWebpage, sent to WeChat Moments.
     */
    public static boolean shareWechatMomentsWebpage(String title, String url, String text, String imageUrl, String shareUrl) {
        try {
            Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
            if (hasLauncherActivity() && !moments.isClientValid()) {
                ToastMaster.makeText(CCXApplication.getInstance().getCurrentContext(), "请先安装微信客户端",
                        Toast.LENGTH_LONG, 1);
                return false;
            } else {
                moments.setPlatformActionListener(shareListener);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(title);
                sp.setTitleUrl(url); // 标题的超链接
                sp.setText(text);
                if (isHttpUrl(imageUrl)) {
                    sp.setImageUrl(imageUrl);
                } else {
                    sp.setImagePath(imageUrl);
                }
                sp.setUrl(shareUrl);
                moments.share(sp);
            }
        } catch (Exception ex) {
            ToastMaster.makeText(CCXApplication.getInstance().getCurrentContext(), "分享失败",
                    Toast.LENGTH_LONG, 1);
            return false;
        }
        return true;
    }

    public static boolean shareUnsupported(String title, String url, String text, String imageUrl, String shareUrl, String weixinInfo) {
        return false;
    }
}
