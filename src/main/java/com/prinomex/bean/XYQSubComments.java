/*
 * Holds a comment thread: all comments, the parent comment's id, the sub-comments, and an optional
 * lucky-draw block with an icon, a description and contributors. getParentComment finds the parent
 * inside Comments. toggleAddContributorsView fills a row of clickable contributor icons whose
 * count is limited by screen width.
 */
package com.prinomex.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinomex.R;
import com.prinomex.ui.XYQHomeActivity_;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public class XYQSubComments implements Serializable {

    public ArrayList<NewsComments> Comments;
    public long Parent_id;
    public ArrayList<NewsComments> Sub_comments;

    public String Lucky_icon;
    public String Lucky_desc;
    public ArrayList<UserInfo> Lucky_contributors;

    /**
     * 是否是抽奖
     *
     * @return
     */
    public boolean isLucky() {
        return !TextUtils.isEmpty(Lucky_icon) && !TextUtils.isEmpty(Lucky_desc);
    }

    /**
     * Scans Comments in order for the entry whose Comment_id equals Parent_id, so the first match
     * wins. A null or empty list, or no match, returns null.
     */
    public NewsComments getParentComment() {
        if (Comments == null || Comments.isEmpty())
            return null;
        for (NewsComments comment : Comments) {
            if (comment.Comment_id == Parent_id) {
                return comment;
            }
        }
        return null;
    }

    private boolean hasContributors() {
        return Lucky_contributors != null && !Lucky_contributors.isEmpty();
    }

    public void toggleAddContributorsView(Context context, LinearLayout iconsContainer) {
        if (!hasContributors()) {
            iconsContainer.setVisibility(View.GONE);
        } else {
            int singleUserIconWidth = CCXUtil.dip2px(context, 40);// TODO 单个用户头像宽度
            int allUserIconsTotalWidth = CCXUtil.getScreenWidth(context) - CCXUtil.dip2px(context, 150);// TODO 所有用户头像总宽度
            // The icon count is the screen width minus 150dp, divided by a 40dp slot, and never
            // more than the contributor count. At 1080 pixels and density 3, (1080 − 450) / 120 =
            // 5 by integer division.
            int maxUserIcons = allUserIconsTotalWidth / singleUserIconWidth;
            int realFlowerCount = Lucky_contributors.size();
            LinearLayout container = (LinearLayout) iconsContainer.findViewById(R.id.container);
            // Icons are appended without clearing the container first, so each call adds to
            // whatever views are already there.
            for (int i = 0; i < realFlowerCount && i < maxUserIcons; i++) {
                UserInfo user = Lucky_contributors.get(i);
                container.addView(setUpSingleUserImage(context, user));
            }
            iconsContainer.setVisibility(View.VISIBLE);
        }
    }

    private View setUpSingleUserImage(final Context context, final UserInfo user) {
        ImageView userIconView = new ImageView(context);
        // A 35dp icon plus its 5dp left margin fills the 40dp slot used by
        // toggleAddContributorsView. Tapping an icon opens XYQHomeActivity for that user's ID.
        int singleUserIconWidth = CCXUtil.dip2px(context, 35);// TODO 单个用户头像宽度
        int singleUserIconDistance = CCXUtil.dip2px(context, 5);// TODO 用户头像间隔
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(singleUserIconWidth, singleUserIconWidth);
        param.leftMargin = singleUserIconDistance;
        userIconView.setLayoutParams(param);
        userIconView.setClickable(true);
        userIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XYQHomeActivity_.intent(context).userId(user.ID).start();
            }
        });
        UserUtil.updateUserIcon(user.Favicon, user.Icon, userIconView);
        return userIconView;
    }
}
