package com.prinomex.bean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinomex.R;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.util.ArrayList;

/**
 * A welcomed user's profile and daily counts, plus helpers that turn it into a feed item and fill
 * a row of granter avatars from Grant_list. The avatar row is either rebuilt or refreshed in
 * place, depending on how many child views it already has.
 */
public class WelcomeUser {

    public long ID;
    public String Gender;
    public int Age;
    public String Icon;
    public String Name;
    public String Favicon;
    public String Province;
    public int Today_visit;
    public int Today_gift;
    public int Today_flower;
    public ArrayList<String> Grant_list;
    public int Comment;
    public String Des;
    public String Make_new_friends;
    public String Self_button;
    public String Pics;
    public long Of_id;

    /**
     * Makes a 33dp square ImageView with a 3dp left margin, sized for a LinearLayout, and loads
     * the icon from userInfo's Favicon and Icon.
     */
    private View setUpSingleUserImage(Context context, UserInfo userInfo) {
        ImageView imageView = new ImageView(context);
        int w = CCXUtil.dip2px(context, 33);
        int marginL = CCXUtil.dip2px(context, 3);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, w);
        layoutParams.leftMargin = marginL;
        imageView.setLayoutParams(layoutParams);
        UserUtil.updateUserIcon(userInfo.Favicon, userInfo.Icon, imageView);
        return imageView;
    }

    /**
     * Turns the user into a feed item of type "S", with Des as the comment text.
     */
    public XYQListData toXyqListData() {
        XYQListData xyqListData = new XYQListData();
        xyqListData.ID = this.ID;
        xyqListData.Name = this.Name;
        xyqListData.Of_id = this.Of_id;
        xyqListData.Favicon = this.Favicon;
        xyqListData.Icon = this.Icon;
        // Detail must exist before Of_comment is set below, or that assignment would throw.
        xyqListData.Detail = new XYQListData.DetailBean();
        xyqListData.Type = "S";
        xyqListData.Detail.Of_comment = this.Des;
        return xyqListData;
    }

    /**
     * Hides target when Grant_list is null or empty. Otherwise it shows at most as many avatars as
     * fit across the screen, minus a 50dp margin. target must hold a LinearLayout with id
     * container.
     */
    public void toggleAddFlowerUsersView(Context context, LinearLayout target) {
        if (Grant_list == null || Grant_list.isEmpty()) {
            target.setVisibility(View.GONE);
        } else {
            final int singleMargin = CCXUtil.dip2px(context, 50);
            final int w = CCXUtil.dip2px(context, 33);
            final int marginL = CCXUtil.dip2px(context, 3);
            // Each avatar takes 33dp plus a 3dp margin. If dip2px turned 1dp into 3px on a
            // 1080px-wide screen, this gives (1080 - 150) / (99 + 9) = 930 / 108 = 8 avatars.
            final int maxCount = (CCXUtil.getScreenWidth(context) - singleMargin) / (w + marginL);
            int len = Grant_list.size();

            final LinearLayout container = target.findViewById(R.id.container);
            len = Math.min(len, maxCount);
            // Rebuilds the row only when the number of child views differs from the number to
            // show. Otherwise it reuses the existing views.
            boolean needAdd = container.getChildCount() != len;
            if (needAdd) {
                container.removeAllViews();
                // Each granter is known only by an image URL, which goes into Favicon, with Icon
                // set to "1".
                for (int i = 0; i < len; i++) {
                    String url = Grant_list.get(i);
                    UserInfo userInfo = new UserInfo();
                    userInfo.Favicon = url;
                    userInfo.Icon = "1";
                    container.addView(setUpSingleUserImage(context, userInfo));
                }
            } else {
                for (int i = 0; i < len; i++) {
                    String url = Grant_list.get(i);
                    UserInfo userInfo = new UserInfo();
                    userInfo.Favicon = url;
                    // The cast relies on every child being an ImageView, which is what the rebuild
                    // branch adds.
                    ImageView iv = (ImageView) container.getChildAt(i);
                    UserUtil.updateUserIcon(userInfo.Favicon, userInfo.Icon, iv);
                }
            }
            target.setVisibility(View.VISIBLE);
        }
    }
}
