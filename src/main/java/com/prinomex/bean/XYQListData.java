/*
 * Serializable list item that holds a post's top-level fields and a nested DetailBean, and binds
 * parts of itself onto existing views. The Type code drives the is* checks, and those checks
 * choose the comment colors and which comment screen opens on tap. toggleAddFlowerUsersView fills
 * a horizontal strip of user icons from Detail.Flower_favicons, reusing the existing icon views
 * when the count already matches. toggleShowFirstComment renders the bottom comment as
 * two-colored, clickable text. The transient para field lets hideTips reach the view holder that
 * currently shows this item.
 */
package com.prinomex.bean;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.manager.ArticleBgConfigManager;
import com.prinomex.manager.ArticleBgConfigManager_;
import com.prinomex.ui.NewsCommentsActivity_;
import com.prinomex.ui.XYQSubCommentsActivity_;
import com.prinomex.ui.delegate.XYQArticleAdapterDelegate;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.Truss;
import com.prinomex.util.UserUtil;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public class XYQListData implements Serializable {
    public long ID;
    public int Goods_id;

    public String Name;
    public String Icon;
    public String Type;//	A:文章;R:相册;S:说说;FNW:新闻;V:音频
    public long Of_id;
    public String Timestamp;
    public String Highlight;
    public int Comment;
    public int shareCount;
    public int Favour;
    public String Video_format;
    public String Unread;//	评论未读数
    public String Hot;//热
    public String Top;//置顶
    public String Province;
    public String IFAD;
    public String Refer_new;
    public String Welcome_new;
    public String Favicon;
    public String Fans;
    public boolean isTreeHole;
    public boolean isAnonymous;
    public String Hide_time;
    public int Exp;
    public String User_favour;
    public String GoodsAdType;//G:商品 I:图片广告 H:链接广告
    public String Ad;
    public DetailBean Detail;

    public int position;
    public boolean isInLocal;
    public long localArticleId;
    /**
     * Defaults to false and is read through isTop(); isMoodVideo leaves out items with this set.
     */
    public boolean isTop = false;
    public String New_comment;
    public String Shop_ad;
    public boolean needShowBottom = true;

    /**
     * Transient, so it is not serialized and is null after deserialization, in which case hideTips
     * does nothing.
     */
    public transient Object para;

    /**
     * Builds one 33dp square icon with a 3dp left margin, so each icon fills the 36dp slot that
     * toggleAddFlowerUsersView divides the width by. Users of Type F get a #e14f3d ring and all
     * others a #ffd700 ring, drawn 6 wide.
     */
    private View setUpSingleUserImage(Context context, UserInfo user) {
        ImageView userIconView = new ImageView(context);
        int singleUserIconWidth = CCXUtil.dip2px(context, 33);// 用户头像大小
        int singleUserIconDistance = CCXUtil.dip2px(context, 3);// 用户头像间隔
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(singleUserIconWidth, singleUserIconWidth);
        param.leftMargin = singleUserIconDistance;
        userIconView.setLayoutParams(param);
        String circleColor = "F".equals(user.Type) ? "#e14f3d" : "#ffd700";
        int circleStrokeWidth = 6;
        UserUtil.updateUserIcon(user.Favicon, user.Icon, userIconView, circleStrokeWidth, Color.parseColor(circleColor));
        return userIconView;
    }

    /**
     * Does nothing for a null container and hides it when Detail has no flower users. Icons go
     * into the child with id container inside iconsContainer.
     */
    public void toggleAddFlowerUsersView(Context context, LinearLayout iconsContainer) {
        if (iconsContainer == null) {
            return;
        }
        if (Detail == null || Detail.Flower_favicons == null || Detail.Flower_favicons.isEmpty()) {
            iconsContainer.setVisibility(View.GONE);
            return;
        } else {
            int singleUserIconWidth = CCXUtil.dip2px(context, 36);// 单个用户头像宽度
            // The icon count is the free width (screen minus 80dp) divided by the 36dp slot, then
            // capped at the number of users. On a 1080-pixel screen at density 3, (1080 − 240) /
            // 108 = 7 by integer division, so 10 users show 7 icons and 4 users show 4.
            int allUserIconsTotalWidth = CCXUtil.getScreenWidth(context) - CCXUtil.dip2px(context, 80);// 所有用户头像总宽度
            int maxUserIcons = allUserIconsTotalWidth / singleUserIconWidth;
            int realFlowerCount = Detail.Flower_favicons.size();
            LinearLayout container = (LinearLayout) iconsContainer.findViewById(R.id.container);
            maxUserIcons = Math.min(realFlowerCount, maxUserIcons);
            // Rebuilds only when the child count differs; otherwise the existing children are
            // rebound in place, which relies on each child being an ImageView made by
            // setUpSingleUserImage.
            if (container.getChildCount() != maxUserIcons) {
                container.removeAllViews();
                for (int i = 0; i < maxUserIcons; i++) {
                    UserInfo user = Detail.Flower_favicons.get(i);
                    container.addView(setUpSingleUserImage(context, user));
                }
            } else {
                for (int i = 0; i < maxUserIcons; i++) {
                    UserInfo user = Detail.Flower_favicons.get(i);
                    ImageView userIconImageView = ((ImageView) container.getChildAt(i));
                    // Same ring rule as setUpSingleUserImage, so reused views look like freshly
                    // built ones.
                    String circleColor = "F".equals(user.Type) ? "#e14f3d" : "#ffd700";
                    int circleStrokeWidth = 6;
                    UserUtil.updateUserIcon(user.Favicon, user.Icon, userIconImageView, circleStrokeWidth, Color.parseColor(circleColor));
                }
            }
            iconsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no bottom comment name, the view is cleared and hidden and its parent is asked to lay
     * out again. Otherwise it shows "name : comment", with the name in the head color and the rest
     * in the content color. A tap opens a comment screen for this item, with Bottom_comment_id as
     * the first comment.
     */
    public void toggleShowFirstComment(final Context context, TextView firstCommentTextView, boolean showAsOdd) {
        if (firstCommentTextView == null) {
            return;
        }
        if (Detail == null || TextUtils.isEmpty(Detail.Bottom_comment_name)) {
            firstCommentTextView.setText("");
            firstCommentTextView.setVisibility(View.GONE);
            firstCommentTextView.getParent().requestLayout();
        } else {
            int headColor = Color.parseColor("#4c77a1");
            int contentColor = context.getResources().getColor(R.color.v2_color_1);
            // For articles, both colors come from the article background config for
            // Detail.Background under the keys province and list_content, replacing the defaults.
            if (isArticle()) {
                ArticleBgConfigManager articleBgConfig = ArticleBgConfigManager_.getInstance_(context);
                headColor = Color.parseColor(articleBgConfig.getColorByBgName(Detail.Background, "province"));
                contentColor = Color.parseColor(articleBgConfig.getColorByBgName(Detail.Background, "list_content"));
            }
            CharSequence commentString = new Truss().pushSpan(new ForegroundColorSpan(headColor)).append(Detail.Bottom_comment_name).popSpan().pushSpan(new ForegroundColorSpan(contentColor)).append(" : " + Detail.Bottom_comment).popSpan().build();
            firstCommentTextView.setText(commentString);
            firstCommentTextView.setVisibility(View.VISIBLE);
            // The cast requires the view to sit in a LinearLayout. The top margin is 5dp when
            // showAsOdd is set and 10dp otherwise.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) firstCommentTextView.getLayoutParams();
            int topPadding;
            if (showAsOdd) {
                topPadding = 5;
            } else {
                topPadding = 10;
            }
            params.topMargin = CCXUtil.dip2px(context, topPadding);//Top的时候与图片间距更窄
            firstCommentTextView.setClickable(true);
            // The listener is set again on every call, so rebinding a reused view replaces any
            // earlier target.
            firstCommentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Articles open NewsCommentsActivity with position O; every other type opens
                    // XYQSubCommentsActivity.
                    if (isArticle()) {
                        NewsCommentsActivity_.intentBuilderFor(context)
                                .withPosition("O").withXyqListData(XYQListData.this).withFirstCommentId(Detail.Bottom_comment_id).start();
                    } else {
                        XYQSubCommentsActivity_.intent(context).xyqListData(XYQListData.this).firstCommentId(Detail.Bottom_comment_id).start();
                    }
                }
            });
        }
    }

    public boolean isAnonymousId() {
        return isAnonymousId(ID);
    }

    /**
     * Inclusive range check: 302 and 312 return true, while 301 and 313 return false.
     */
    public static boolean isAnonymousId(long cid) {
        if (cid >= 302 && cid <= 312)
            return true;
        else
            return false;
    }

    /**
     * A null Detail gives false instead of an exception.
     */
    public boolean isTreeHoleGroup() {
        return Detail != null && isTreeHoleGroup(Detail.Group_id);
    }

    /**
     * Inclusive range check: every id from 322 through 349 returns true.
     */
    public static boolean isTreeHoleGroup(long groupId) {
        if (groupId >= 322 && groupId <= 349)
            return true;
        else
            return false;
    }

    public boolean isArticle() {
        return "A".equals(Type);
    }

    /**
     * Uses contains, so Type F, N, W or any other substring of FNW counts as news, and a null Type
     * throws.
     */
    public boolean isNews() {
        return "FNW".contains(Type);
    }

    public boolean isMood() {
        return "S".equals(Type);
    }

    public boolean isAlbum() {
        return "R".equals(Type);
    }

    public boolean isVoice() {
        return "V".equals(Type);
    }

    //有视频，不是置顶
    public boolean isMoodVideo() {
        // Detail is read only after the mood and isTop checks pass, so it must be non-null for
        // mood items that are not top.
        return isMood() && !isTop() && Detail.isVideo();
    }

    public boolean isNewsVideo() {
        // Needs a non-null Type and Detail. Only type F with a non-empty Image and the video flag
        // qualifies.
        return Type.equals("F") && !TextUtils.isEmpty(Detail.Image) && Detail.isVideo();
    }

    public boolean needShowNewCommentText() {
        return !TextUtils.isEmpty(New_comment);
    }

    public void hideTips() {
        // Acts only when para holds the article view holder; any other value, including null, is
        // ignored.
        if (para instanceof XYQArticleAdapterDelegate.ViewHolder) {
            ((XYQArticleAdapterDelegate.ViewHolder) para).stopHighlight();
        }
    }

    public boolean isHighlight() {
        return !TextUtils.isEmpty(Highlight);
    }

    public boolean needLoadAd() {
        // Requires a non-empty IFAD and a Wi-Fi connection, which is checked through the
        // application instance.
        return !TextUtils.isEmpty(IFAD) && CCXUtil.isWifi(CCXApplication.getInstance());
    }

    public boolean isTop() {
        return isTop;
    }

    /**
     * Nested payload for a post. The flag fields use the string X for yes, tested by isVideo,
     * isKG, needReadBeforeComment and isOriginal; any other value, including null, means no.
     */
    public static class DetailBean implements Serializable {
        public String Title;
        public String Comment_button;
        public String Video;
        public String Full_video;
        public String HVideo;
        public String KG;
        @Deprecated
        public int Width;
        @Deprecated
        public int Height;
        public long Comment_id;
        public long News_id;
        public String Image;
        public String Short_desc;
        public String Link;
        public String Link_share;
        public String Background;
        public String Ori_background;
        public String JS;
        public String Del_id;
        public String Del_class;
        public long Group_id;
        public String Group_name;
        public String Group_icon;
        public long Target_group;
        public String Attention;
        public String Of_comment;
        public String Ori_title;
        public String Ori_image;
        public long Ori_of_id;//原始原创id

        public String Original;
        public String Length;//长度: S（short） M（middle）
        public String First_read;//是否需要看完全文再评论，X是

        public ArrayList<UserInfo> Flower_favicons;
        public int Flower;// 鲜花数量
        public int Read_second;// 阅读时长，单位：秒
        public int Inner_comment;
        public long Radio_id;
        public String Radio_name;
        public String Square_icon;
        public String Lucky;

        public String Bottom_comment;
        public String Bottom_comment_name;
        public long Bottom_comment_id;

        public ArrayList<String> Pics;
        public boolean isLoadInfo;//头像是否载入完成

        public boolean isVideo() {
            return "X".equals(Video);
        }

        public boolean isSameGroup(long groupId) {
            return Group_id == groupId;
        }

        public boolean isKG() {
            return "X".equals(KG);
        }

        public boolean isFromGroup() {
            // A positive Group_id means the post comes from a group. isFromXYQ needs a Group_id of
            // exactly 0 plus an empty name and icon, so a zero id that has a group name is
            // neither.
            return Group_id > 0;
        }

        //全文阅读
        public boolean needReadBeforeComment() {
            return "X".equals(First_read);
        }

        public boolean isFromXYQ() {
            return TextUtils.isEmpty(Group_name) && TextUtils.isEmpty(Group_icon) && Group_id == 0;
        }

        public boolean hasArticleDesc() {
            return !TextUtils.isEmpty(Short_desc);
        }

        public boolean isOriginal() {
            return "X".equals(Original);
        }
    }
}
