/*
 * Shows the dialogs tied to signing in. The birthday and share-home dialogs both build a MyXYQHome
 * from the current user plus the Exp value in mineResult, then open the share screen on confirm.
 * The coupon dialog opens the coupon detail for the id in its array, and the lots dialog only
 * displays its strings.
 */
package com.prinomex.util;

import android.content.Context;
import android.view.View;

import com.prinomex.R;
import com.prinomex.bean.MineResult;
import com.prinomex.bean.MyXYQHome;
import com.prinomex.dao.User;
import com.prinomex.ui.CouponDetailActivity_;
import com.prinomex.ui.ShareHomeActivity_;
import com.prinomex.ui.custom.DrawLotsDialog;
import com.prinomex.ui.custom.ImageAndTextDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 签到相关的提示对话框
 */
public class SignUtil {

    //生日提示
    public static void showBirthdayDialog(final Context context, String content,final MineResult mineResult) {
        new ImageAndTextDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyXYQHome home = new MyXYQHome();
                User user = UserUtil.getCurrentUser();
                // With no current user the click starts nothing.
                if (user == null) {
                    return;
                }
                home.Name = user.getName();
                home.Icon = user.getIcon();
                home.Favicon = user.getFavicon();
                home.Exp = mineResult.Exp;
                // The ID comes from a separate UserUtil call rather than from the user object.
                home.ID = UserUtil.getCurrentUserID();
                ShareHomeActivity_.intentBuilder(context).withData(home).start();
            }
        }, null, content, String.valueOf(R.drawable.icon_birthday_sign), true).show();
    }

    //优惠券
    public static void showCouponDialog(final Context context, final String[] srt) {
        // srt must hold at least three entries in the order coupon id, text, image URL. A shorter
        // array throws here, before any dialog is shown.
        final String couponId = srt[0];
        String content = srt[1];
        String imageUrl = srt[2];
        new ImageAndTextDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "event_to_c_detail_from_mine");
                CouponDetailActivity_.intentBuilder(context).couponId(couponId).start();
            }
        }, null, content, imageUrl).show();
    }

    //抽签提示
    public static void showLotsTips(Context context, String[] srt) {
        new DrawLotsDialog(context, srt).show();
    }

    //分享主页面
    public static void showShareHomePage(final Context context, final MineResult mineResult, String content) {
        // The fully qualified name selects the CCXDialog in ui.custom. Its click handler builds
        // the same share data as the birthday dialog.
        new com.prinomex.ui.custom.CCXDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyXYQHome home = new MyXYQHome();
                User user = UserUtil.getCurrentUser();
                if (user == null) {
                    return;
                }
                home.Name = user.getName();
                home.Icon = user.getIcon();
                home.Favicon = user.getFavicon();
                home.Exp = mineResult.Exp;
                home.ID = UserUtil.getCurrentUserID();
                ShareHomeActivity_.intentBuilder(context).withData(home).start();
            }
        }, content, false).show();
    }
}
