/*
 * Renders a list of news comments: each row shows the author's face, name, level and badge icons,
 * a favour counter, an optional picture, and the comment text with optional hot and new icons.
 * Each row also shows up to two inline replies, with a "more" row for the rest. Resources and the
 * owning NewsCommentsActivity are fetched once in initResources, right after injection and before
 * any row is bound. setData hands in the list, and removeComment and updateComment change it in
 * place and refresh. getView fills recycled rows through a ViewHolder, then bindReplies builds
 * each reply as one styled string whose icons are drawn by CenteredImageSpan.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.ModifyComment;
import com.prinomex.bean.NewsComments;
import com.prinomex.bean.XYQCommentRequest;
import com.prinomex.bean.XYQListData;
import com.prinomex.manager.LevelManager;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.ImagePlayerActivity_;
import com.prinomex.ui.NewsCommentsActivity;
import com.prinomex.ui.NewsCommentsRepliesActivity_;
import com.prinomex.ui.XYQHomeActivity_;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Built as an AndroidAnnotations bean: the framework injects context and then calls initResources,
 * so both are ready before the adapter is used.
 */
@EBean
@SuppressLint("InflateParams")
public class NewsCommentAdapter extends BaseAdapter {
    @RootContext
    Context context;

    /**
     * Null until setData is called; getCount treats null as empty, but getItem, getView,
     * removeComment and updateComment need it set.
     */
    private ArrayList<NewsComments> comments;
    /**
     * The injected context cast to its activity; taps on the favour button for a not-yet-favoured
     * comment are handed to it.
     */
    private NewsCommentsActivity activity;
    private Drawable notGoodIcon, goodIcon;
    private int timestampColor, nameColor, bodyColor, favouredColor, unfavouredColor;
    /**
     * Group id passed to XXZManager.isGroupManager to decide which authors get the manager icon.
     */
    private long groupId;
    /**
     * Decides in getComment whether comment text is URL-decoded, and is passed along when the
     * current user taps their own comment.
     */
    private XYQListData xyqListData;

    @AfterInject
    void initResources() {
        float d = context.getResources().getDisplayMetrics().density;
        // Requires the root context to be a NewsCommentsActivity; any other context makes this
        // cast throw.
        activity = ((NewsCommentsActivity) context);
        Resources r = context.getResources();
        notGoodIcon = r.getDrawable(R.drawable.v2_icon_not_good);
        goodIcon = r.getDrawable(R.drawable.v2_icon_good);
        timestampColor = r.getColor(R.color.v2_color_3);
        nameColor = Color.parseColor("#4c77a1"); // 固定昵称颜色
        bodyColor = r.getColor(R.color.v2_color_2);
        favouredColor = r.getColor(R.color.v2_color_4);
        unfavouredColor = r.getColor(R.color.v2_color_1);

        groupId = XYQCommentRequest.needGroupIdPara();
    }

    /**
     * Searches top-level comments and their replies for the id. A top-level match is removed and
     * the method returns at once. A reply match removes only that reply, and the scan then goes on
     * with the next top-level comment. Leaving each loop right after remove keeps its for-each
     * iterator from advancing over a list it just changed.
     */
    public void removeComment(long del_commentId) {
        for (NewsComments item : comments) {
            if (item.Comment_id == del_commentId) {
                comments.remove(item);
                notifyDataSetChanged();
                return;
            } else {
                ArrayList<NewsComments> replies = item.Replies;
                if (replies != null && !replies.isEmpty()) {
                    for (NewsComments reply : replies) {
                        if (reply.Comment_id == del_commentId) {
                            replies.remove(reply);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so the edits made by
     * removeComment and updateComment land in that same list.
     */
    public void setData(ArrayList<NewsComments> commentData, ListView lv) {
        this.comments = commentData;
        notifyDataSetChanged();
    }

    /**
     * Shows the edited text of a comment or of one of its replies.
     */
    public void updateComment(ModifyComment modifyComment) {
        long id = Long.valueOf(modifyComment.Comment_id);
        // A top-level match ends the whole search, and its own replies are not checked. Matching
        // replies are updated in every comment scanned before that point. The list is refreshed
        // even when nothing matched.
        for (NewsComments item : comments) {
            if (item.Comment_id == id) {
                item.Comment = modifyComment.Comment;
                break;
            }
            if (item.Replies != null) {
                for (NewsComments reply : item.Replies) {
                    if (reply.Comment_id == id) {
                        reply.Comment = modifyComment.Comment;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setXYQListData(XYQListData data) {
        this.xyqListData = data;
    }

    @Override
    public int getCount() {
        // Zero before setData, so the adapter can be attached before data arrives.
        return null == comments ? 0 : comments.size();
    }

    @Override
    public NewsComments getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id belongs to a slot, not to a comment, and shifts
        // after a removal.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final NewsComments comment = comments.get(position);
        final boolean hasFavour = !TextUtils.isEmpty(comment.User_favour); // 是否赞过了
        // A fresh listener per bind, so a recycled row never acts on the comment it showed before.
        View.OnClickListener clickListener = new CommentClickListener(comment);
        // Inflates only when no recycled row is offered and caches the child views in a holder
        // stored as the row tag; later calls read the holder back instead of searching the view
        // tree.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_outer_news_comment, null, false);
            holder.userFace = (ImageView) convertView
                    .findViewById(R.id.userface);
            holder.userName = (TextView) convertView.findViewById(R.id.usname);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.upVoteView = (TextView) convertView
                    .findViewById(R.id.up_vote);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.content);
            TextView commentView = (TextView) convertView
                    .findViewById(R.id.comment);
            holder.moreView = (TextView) convertView.findViewById(R.id.more);
            holder.repliesContainer = (ViewGroup) convertView
                    .findViewById(R.id.replies);
            holder.firstReplyLayout = (ViewGroup) convertView
                    .findViewById(R.id.firstReplay);
            holder.secondReplyLayout = (ViewGroup) convertView
                    .findViewById(R.id.secondReplay);
            holder.moreLayout = convertView
                    .findViewById(R.id.moreLayout);
            holder.newMoreIcon = (ImageView) convertView.findViewById(R.id.new_more);
            holder.levelIcon = (ImageView) convertView
                    .findViewById(R.id.level_icon);
            holder.groupManagerIcon = (ImageView) convertView
                    .findViewById(R.id.icon_m);
            holder.luckyIcon = (ImageView) convertView.findViewById(R.id.icon_l);
            holder.pictureView = (ImageView) convertView
                    .findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners and tags are reset on every bind because convertView may have shown a
        // different comment.
        holder.userName.setOnClickListener(clickListener);
        holder.userFace.setOnClickListener(clickListener);
        holder.levelIcon.setOnClickListener(clickListener);
        // Stores the comment id on the more row so it can be read back from that view.
        holder.moreLayout.setTag(comment.Comment_id);

        holder.userName.setText(comment.Name);

        final boolean isGroupManager = XXZManager.isGroupManager(groupId,
                comment.ID);

        // A lucky mark takes precedence: when Lucky is set, the manager icon stays hidden even for
        // a group manager.
        if (TextUtils.isEmpty(comment.Lucky)) {
            holder.luckyIcon.setVisibility(View.GONE);
            holder.groupManagerIcon
                    .setVisibility(isGroupManager ? View.VISIBLE : View.GONE);
        } else {
            holder.luckyIcon.setVisibility(View.VISIBLE);
            holder.groupManagerIcon.setVisibility(View.GONE);
        }

        // The level icon is chosen from the author's experience value through LevelManager.
        holder.levelIcon.setImageResource(LevelManager_.getInstance_(context)
                .getTitle(comment.Exp));

        String faviconUrl = comment.Favicon;

        // Remote faces get the favicon suffix from system settings appended as a query string and
        // are cropped to a circle, with the first built-in face as placeholder. Without a URL, the
        // built-in face chosen by the Icon field is shown.
        if (!TextUtils.isEmpty(faviconUrl)) {
            Glide.with(context)
                    .load(faviconUrl
                            + "?"
                            + SystemSettingManager
                            .getUrlByKey("Favicon_suffix1"))
                    .apply(new RequestOptions().transform(new GlideCircleTransform(context)).placeholder(UserUtil.cuteFaceResIds[0]))
                    .into(holder.userFace);
        } else {
            holder.userFace.setImageResource(UserUtil
                    .getUserFaceRes(comment.Icon));
        }

        holder.timeView.setText(comment.Timestamp);

        final String picUrl = comment.Pic_url;
        // Shown only for comments with a picture; tapping it opens the image player with the same
        // URL.
        if (!TextUtils.isEmpty(picUrl)) {
            holder.pictureView.setVisibility(View.VISIBLE);
            holder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePlayerActivity_.intentBuilder(context).setImageUrl(picUrl)
                            .start();
                }
            });
            Glide.with(context).load(picUrl).into(holder.pictureView);
        } else {
            holder.pictureView.setVisibility(View.GONE);
        }

        holder.upVoteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 赞
                // A comment already favoured only shows a toast. favourIfNotYet is called only for
                // a comment not yet favoured.
                if (!hasFavour) {
                    activity.favourIfNotYet(comment);
                } else {
                    ToastMaster.makeText(context,
                            R.string.news_comment_has_favor, Toast.LENGTH_LONG, 2);
                }
            }
        });
        int favourCount = comment.Favour;
        // A zero count shows an empty label rather than 0.
        holder.upVoteView.setText(favourCount == 0 ? "" : String
                .valueOf(favourCount));
        // Text colour and trailing icon both switch on whether the current user has already
        // favoured this comment.
        holder.upVoteView.setTextColor(hasFavour ? favouredColor
                : unfavouredColor);
        holder.upVoteView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                hasFavour ? goodIcon : notGoodIcon, null);

        final boolean hasHot = !TextUtils.isEmpty(comment.Hot);
        final boolean hasNew = !TextUtils.isEmpty(comment.New);
        // 去掉末尾多余换行
        String rawContent = stripTrailingNewlines(getComment(comment.Comment));

        // The HTML branches escape the text first, so Html.fromHtml does not read markup typed by
        // users. They turn newlines into <br> because HTML parsing would otherwise fold them into
        // spaces. The plain branch below keeps the unescaped text.
        String content = TextUtils.htmlEncode(rawContent).replaceAll("\n", "<br>");
        // The numeric src values are not URLs: getImageGetterInstance parses each one as a
        // drawable resource id.
        if (hasHot && hasNew) {
            // 热图标、新图标
            holder.contentView.setText(Html.fromHtml(
                    "<img src='2131231341' align=\"middle\"/> "
                            + "<img src='2131232458'/> " + content,
                    getImageGetterInstance(), null));
        } else if (hasHot) {
            // 热图标
            holder.contentView.setText(Html
                    .fromHtml("<img src='2131231341' align=\"middle\"/> " + content,
                            getImageGetterInstance(), null));
        } else if (hasNew) {
            // 新图标
            holder.contentView.setText(Html
                    .fromHtml("<img src='2131232458' align=\"middle\" /> " + content,
                            getImageGetterInstance(), null));
        } else {
            // No icons are needed, so the decoded text is shown as is and its newlines stay line
            // breaks.
            holder.contentView.setText(rawContent);
        }

        bindReplies(holder, comment);

        return convertView;
    }

    /**
     * Hides the whole reply block when there are no replies; otherwise it first sets which reply
     * rows show and then fills them.
     */
    private void bindReplies(ViewHolder holder, NewsComments comment) {
        ArrayList<NewsComments> replies = comment.Replies;
        if (replies == null || replies.isEmpty()) {
            holder.repliesContainer.setVisibility(View.GONE);
        } else {// 若有回复
            holder.repliesContainer.setVisibility(View.VISIBLE);
            bindReplyVisibility(holder, replies);
            bindReplyItems(replies, holder);
        }
    }

    /**
     * Looks only at replies from index 2 on, the ones hidden behind the more row. With four
     * replies, a New mark on reply 2 or 3 returns true; one on reply 0 or 1 does not.
     */
    private boolean hasNewReplyBeyondSecond(ArrayList<NewsComments> replies) {
        for (int i = 2; i < replies.size(); i++) {
            if (!TextUtils.isEmpty(replies.get(i).New)) {
                return true;
            }
        }
        return false;
    }

    private void bindReplyVisibility(ViewHolder holder,
            ArrayList<NewsComments> replies) {
        // The caller guarantees at least one reply, so the first row is always shown. One reply
        // hides the second row and the more row, two show both rows, and three or more also show
        // the more row.
        int size = replies.size();
        holder.firstReplyLayout.setVisibility(View.VISIBLE);
        if (size == 1) {
            holder.secondReplyLayout.setVisibility(View.GONE);
            holder.moreLayout.setVisibility(View.GONE);
        } else if (size == 2) {
            holder.secondReplyLayout.setVisibility(View.VISIBLE);
            holder.moreLayout.setVisibility(View.GONE);
        } else {
            holder.secondReplyLayout.setVisibility(View.VISIBLE);
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.moreView.setVisibility(View.VISIBLE);
            // Each '0' in the news_more string becomes the number of hidden replies: five replies
            // give 3.
            holder.moreView.setText(context.getString(R.string.news_more).replace(
                    "0", (size - 2) + ""));
            if (hasNewReplyBeyondSecond(replies)) {
                holder.newMoreIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                holder.newMoreIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Fills at most the first two replies. Children 1 and 2 of the reply container are taken as
     * the two reply rows, so the child at index 0 must be something else and the two rows must
     * follow in this order.
     */
    private void bindReplyItems(ArrayList<NewsComments> replies,
            ViewHolder holder) {
        final int max = Math.min(2, replies.size());
        final ViewGroup rootView = holder.repliesContainer;
        for (int i = 0; i < max; i++) {
            NewsComments reply = replies.get(i);
            bindReplyItem(reply, (ViewGroup) rootView.getChildAt(i + 1));
        }
    }

    /**
     * Expects each reply row to hold the new icon as child 0 and the text view as child 1; the
     * reply object is kept as the text view's tag.
     */
    private void bindReplyItem(NewsComments reply, ViewGroup replyLayout) {
        final ImageView newIcon = (ImageView) replyLayout.getChildAt(0);
        final TextView replyView = (TextView) replyLayout.getChildAt(1);
        newIcon.setVisibility(TextUtils.isEmpty(reply.New) ? View.GONE
                : View.VISIBLE);
        replyView.setText(buildCommentText(reply));
        replyView.setTag(reply);
        replyView.setClickable(false);
    }

    private SpannableString buildCommentText(final NewsComments currentComment) {
        boolean isGroupManager = XXZManager.isGroupManager(groupId,
                currentComment.ID);
        String timestamp = currentComment.Timestamp;
        // Group managers get three spaces after the name; the middle one is later covered by the
        // manager icon.
        String name = currentComment.Name.concat(isGroupManager ? "   " : "");

        String comment = getComment(currentComment.Comment);
        // A multi-line body is pushed onto its own line by a leading newline, unless one is
        // already there.
        comment = comment.contains("\n") && !comment.startsWith("\n") ? "\n"
                + comment : comment;

        String to = currentComment.At;
        boolean hasTo = !TextUtils.isEmpty(to);

        String fullText = timestamp.concat("  " + name).concat(hasTo ? "@" + to : "")
                .concat(": ").concat(comment);
        int fullLen = fullText.length();
        SpannableString result = new SpannableString(fullText);

        // Example: name "Ab" plus three manager spaces is 5 chars at indices 7 to 11, so nameEnd
        // is 12.
        int nameEnd = 7 + name.length();
        result.setSpan(new ForegroundColorSpan(timestampColor), 0, 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new ForegroundColorSpan(nameColor), 7, nameEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int toEnd = nameEnd;
        if (hasTo) {
            // The "@" plus the target name, e.g. "@Cd" from 12 to 15 in the example, take the
            // favoured colour.
            toEnd = nameEnd + to.length() + 1;
            result.setSpan(new ForegroundColorSpan(favouredColor), nameEnd,
                    toEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The body colour starts right after the name or target, so it also covers the ": "
        // separator.
        result.setSpan(new ForegroundColorSpan(bodyColor), toEnd, fullLen,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 添加粉小朋友
        LevelManager m = LevelManager_.getInstance_(context);
        // The icon placed over char 6, the second space after the timestamp, is the lucky icon
        // when Lucky is set; otherwise it is the small icon for the author's level.
        Drawable FXPD = context.getResources().getDrawable(
                (!TextUtils.isEmpty(currentComment.Lucky) ? R.drawable.icon_has_get_lucky_ss
                        : m.getLevel(currentComment.Exp).iconSS));// 粉小朋友
        FXPD.setBounds(0, 0, FXPD.getMinimumWidth(), FXPD.getMinimumHeight());
        result.setSpan(new CenteredImageSpan(FXPD), 6, 7, 1);// 在指定文字处添加粉小朋友

        // 添加版主图标
        if (isGroupManager) {
            Drawable BZ = context.getResources().getDrawable(
                    R.drawable.icon_manager_ss);
            BZ.setBounds(0, 0, BZ.getMinimumWidth(), BZ.getMinimumHeight());
            // In the example nameEnd is 12, so the icon covers index 10, the middle of the three
            // spaces.
            result.setSpan(new CenteredImageSpan(BZ), nameEnd - 2,
                    nameEnd - 1, 1);
        }
        return result;
    }

    /**
     * Returns "" for null or empty text. The text is URL-decoded when no list data is set, or when
     * its Type is a substring of "NR" such as "N" or "R"; so "a%20b+c" becomes "a b c". A
     * malformed escape makes decode throw, and the text is then returned unchanged.
     */
    public String getComment(String comment) {
        if (TextUtils.isEmpty(comment)) {
            return "";
        }
        if (xyqListData != null && "NR".contains(xyqListData.Type)
                || xyqListData == null) {
            try {
                comment = URLDecoder.decode(comment);
            } catch (Exception e) {
            }
        }
        return comment;
    }

    /**
     * 在html中使用Imagegetter将资源ID转换为Drawable
     */
    public Html.ImageGetter getImageGetterInstance() {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                // The src attribute must be a decimal resource id, as written by getView; anything
                // else makes parseInt throw.
                int sourceId = Integer.parseInt(source);
                drawable = context.getResources().getDrawable(sourceId);
                if (drawable == null) {
                    return null;
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicWidth());
                return drawable;
            }
        };
        return imgGetter;
    }

    /**
     * 去掉末尾多余\n
     */
    private String stripTrailingNewlines(String content) {
        // Drops one trailing '\n' per recursive call until none is left, so "a\n\n" gives "a".
        // Null is returned as null, and a trailing '\r' is kept.
        return null != content && content.endsWith("\n") ? stripTrailingNewlines(content
                .substring(0, content.length() - 1)) : content;
    }

    /**
     * Image span that centres its drawable on the text line instead of resting it on the baseline.
     */
    class CenteredImageSpan extends ImageSpan {

        public CenteredImageSpan(Drawable b) {
            super(b);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();

            // 图标垂直居中于文字行
            int transY = (fm.descent + y + y + fm.ascent) / 2 - b.getBounds().bottom / 2;

            // Example: baseline y 100, ascent -30, descent 10 and a 20 px tall drawable give
            // transY 80. The icon then spans 80 to 100, and its centre 90 lies midway between 70
            // and 110. save and restore undo the translation for later drawing.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Handles taps on a comment's name, face or level icon. Tapping one's own comment opens its
     * replies screen with the keyboard hidden. For other users, a Click value of "W" does nothing.
     * Otherwise their home page opens when UserUtil.canComeInHome allows it, and a fill-in-profile
     * dialog shows when it does not.
     */
    class CommentClickListener implements View.OnClickListener {

        public NewsComments comments;

        public CommentClickListener(NewsComments commment) {
            this.comments = commment;
        }

        @Override
        public void onClick(View v) {
            NewsComments currentComment = comments;
            String billType = currentComment.Click;
            boolean isSelf = currentComment.ID == UserUtil.getCurrentUserID();// 是否点击了自己
            if (isSelf) {
                NewsCommentsRepliesActivity_.intentBuilderFor(context).withXyqListData(xyqListData).withIsDisplayKeyboard(false).withComments(currentComment).start();
            } else {
                boolean ret = UserUtil.canComeInHome(currentComment.ID);
                if ("W".equals(billType)) {// 不跳转
                } else if (ret) {
                    XYQHomeActivity_.intent(context).userId(currentComment.ID)
                            .userName(currentComment.Name)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .start();
                } else {
                    UserUtil.showFillUserInfoDialog(context);
                }
            }
        }
    }

    /**
     * Caches a row's child views so getView looks them up only once per inflated row.
     */
    public static class ViewHolder {
        ImageView userFace;
        TextView userName;
        TextView timeView;
        TextView upVoteView;
        TextView contentView;
        TextView moreView;
        ImageView pictureView;
        ImageView levelIcon;
        ImageView groupManagerIcon, luckyIcon;
        ViewGroup repliesContainer;
        ViewGroup firstReplyLayout;
        ViewGroup secondReplyLayout;
        View moreLayout;
        ImageView newMoreIcon;
    }

}
