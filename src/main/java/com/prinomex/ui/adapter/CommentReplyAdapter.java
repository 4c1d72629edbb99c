/*
 * Shows album comments as single styled lines. Each row is one TextView whose text
 * buildCommentText assembles from the time, the name, an optional @ target and the decoded
 * comment, with a level icon drawn between time and name. The adapter works on the list handed in
 * through setComments, and removeComment and updateComment edit that list in place and then
 * refresh. Colors come from loadColors, which must run after the context field is set, either by
 * annotation injection or by a subclass that sets it itself.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinomex.R;
import com.prinomex.bean.AlbumComment;
import com.prinomex.bean.ModifyComment;
import com.prinomex.manager.LevelManager;
import com.prinomex.manager.LevelManager_;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@SuppressLint("InflateParams")
@EBean
public class CommentReplyAdapter extends BaseAdapter {
    private ArrayList<AlbumComment> comments;

    @RootContext
    Context context;

    private int nameColor;
    private int atColor;
    private int timeColor;
    private int contentColor;

    /**
     * Captured only in setComments; getView uses it to find the last row.
     */
    private int itemCount;

    private SpannableString buildCommentText(AlbumComment comment) {
        String name = comment.Name;
        String content = comment.Comment;
        String at = comment.At;

        // The one-argument decode uses the platform default charset and throws
        // IllegalArgumentException on a malformed percent escape.
        content = URLDecoder.decode(content);
        String str;

        boolean hasAt = !TextUtils.isEmpty(at);

        String header = "  " + name;

        str = comment.Timestamp.concat(header);
        if (hasAt) {
            str = str.concat("@" + at);
        }

        str = str.concat(": ").concat(content);

        int imageIndex = 6;

        int length = str.length();

        final SpannableString sp = new SpannableString(str);
        int endIndex = 5;
        int start = endIndex + 2;
        int end = start + name.length();
        sp.setSpan(new ForegroundColorSpan(timeColor), 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        sp.setSpan(new ForegroundColorSpan(nameColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        endIndex = end;

        if (hasAt) {
            start = endIndex;
            end = start + at.length() + 1;

            sp.setSpan(new ForegroundColorSpan(atColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            endIndex = end;
        }

        sp.setSpan(new ForegroundColorSpan(contentColor), endIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        LevelManager manager = LevelManager_.getInstance_(context);
        Resources resources = context.getResources();
        Drawable d = resources.getDrawable(manager.getLevel(comment.Exp).iconSS);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());

        // The image span covers only index 6, the second space, so the level icon is drawn in
        // place of that character.
        sp.setSpan(new CenteredImageSpan(d), imageIndex, 7, ImageSpan.ALIGN_BASELINE);

        return sp;
    }

    /**
     * Draws its drawable centered on the line's text box instead of resting it on the baseline.
     */
    class CenteredImageSpan extends ImageSpan {
        public CenteredImageSpan(Drawable b) {
            super(b);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // The midpoint of baseline plus ascent and baseline plus descent is the text's
            // vertical center; half the drawable's height is then subtracted. With y 40, ascent
            // -30, descent 8 and a drawable 20 high, the center is 29 and the drawable spans 19 to
            // 39.
            int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public AlbumComment getItem(int index) {
        return comments.get(index);
    }

    @AfterInject
    void loadColors() {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = metrics.density;

        nameColor = Color.parseColor("#4c77a1");


        atColor = resources.getColor(R.color.v2_color_4);
        timeColor = resources.getColor(R.color.v2_color_3);
        contentColor = resources.getColor(R.color.v2_color_2);
    }

    /**
     * Searches top-level comments and, for each one that does not match, its replies.
     */
    public void removeComment(long commentId) {
        if (comments == null || comments.isEmpty()) {
            return;
        }

        for (AlbumComment comment : comments) {
            if (comment.Comment_id == commentId) {
                // Breaking right after a removal stops the for-each loop before its iterator
                // advances over the changed list, which would throw
                // ConcurrentModificationException. A reply match breaks only the inner loop, so
                // the replies of later comments are still searched.
                comments.remove(comment);
                break;
            } else {
                if (comment.Replies != null) {
                    for (AlbumComment reply : comment.Replies) {
                        if (reply.Comment_id == commentId) {
                            comment.Replies.remove(reply);
                            break;
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setComments(ArrayList<AlbumComment> comments) {
        this.comments = comments;
        // The list is held as given, not copied.
        itemCount = getCount();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public View getView(int arg0, View view, ViewGroup arg2) {
        AlbumComment comment = comments.get(arg0);
        CommentReplyHolder commentReplyHolder;
        if (view == null) {
            commentReplyHolder = new CommentReplyHolder();
            // Inflated without a parent view, which the class-level lint suppression covers.
            view = LayoutInflater.from(context).inflate(R.layout.item_replay, null, false);

            commentReplyHolder.newIcon = (ImageView) view.findViewById(R.id.isNewReply);
            commentReplyHolder.content = (TextView) view.findViewById(R.id.replyContent);

            view.setTag(commentReplyHolder);
        } else {
            commentReplyHolder = (CommentReplyHolder) view.getTag();
        }

        // The new marker shows only once: clearing New on the item makes the next bind of the same
        // comment hide the icon.
        if (TextUtils.isEmpty(comment.New)) {
            commentReplyHolder.newIcon.setVisibility(View.INVISIBLE);
        } else {
            commentReplyHolder.newIcon.setVisibility(View.VISIBLE);
            comment.New = "";
        }

        commentReplyHolder.content.setText(buildCommentText(comment));
        commentReplyHolder.content.setTag(comment);

        // Only the row at itemCount - 1 gets its bottom padding set to 10 pixels.
        if (arg0 == itemCount - 1) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 10);
        }

        return view;
    }

    public void updateComment(ModifyComment modifyComment) {
        // Only top-level comments are searched, and the first one with a matching id gets the new
        // text.
        long id = Long.valueOf(modifyComment.Comment_id);
        for (AlbumComment comment : comments) {
            if (comment.Comment_id == id) {
                comment.Comment = modifyComment.Comment;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public static class CommentReplyHolder {
        ImageView newIcon;
        TextView content;
    }
}
