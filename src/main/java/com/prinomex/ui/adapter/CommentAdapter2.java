/*
 * Builds comment rows, each one styled line of time, level icon, author name, an optional manager
 * icon, an optional @ target and the comment text. As an AndroidAnnotations bean it gets its
 * context injected and then runs init, which loads the colors and group id that buildContentSpan
 * uses. setComments, addComments and addComment also record itemCount for the last-row padding.
 * setXYQData supplies the listing that decides URL decoding and whether text is selectable.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.prinomex.bean.ModifyComment;
import com.prinomex.bean.NewsComments;
import com.prinomex.bean.XYQCommentRequest;
import com.prinomex.bean.XYQListData;
import com.prinomex.manager.LevelManager;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.XXZManager;
import com.prinomex.util.UserUtil;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@SuppressLint("InflateParams")
@EBean
public class CommentAdapter2 extends BaseAdapter {

	private XYQListData listData;

    private ArrayList<NewsComments> comments;  
    /**
     * adapter item个数
     */
    private int itemCount;

    /**
     * 回复时间的颜色
     */
    private int timeColor;

    /**
     * 回复人名字的颜色
     */
    private int nameColor;
	/**
	 * @的颜色
	 */
	private int atColor;

    /**
     * 回复内容的颜色
     */
    private int contentColor;

    private long groupId;
	@RootContext Context context;
	
	/**
	 * Runs after the context is injected; comments starts empty, so getCount is 0 until comments
	 * arrive.
	 */
	@AfterInject
	void init() {
		Resources resource = context.getResources();
		DisplayMetrics dm=resource.getDisplayMetrics();
        float density = dm.density;//得到当前手机像素密度

        this.nameColor= Color.parseColor("#4c77a1");
        this.comments = new ArrayList<NewsComments>();
		this.atColor=context.getResources().getColor(R.color.v2_color_4);
        timeColor=context.getResources().getColor(R.color.v2_color_3);
        contentColor=context.getResources().getColor(R.color.v2_color_2);
        groupId= XYQCommentRequest.needGroupIdPara();
	}

	public void setXYQData(XYQListData listData) {
		this.listData = listData;
	}

	/**
	 * Removes the first top-level comment with the id, or else looks in that comment's Replies;
	 * breaking right after a removal ends iteration over the changed list and so avoids a
	 * ConcurrentModificationException.
	 */
	public void removeComment(long commentId) {
        if (comments==null || comments.isEmpty()) {
			return;
		}
        //寻找主评论回复集合中评论
		for (NewsComments c : comments) {
			if (c.Comment_id==commentId) {
                comments.remove(c);
				break;
			}
			if (c.Replies != null) {
				for (NewsComments reply : c.Replies) {
					if (reply.Comment_id==commentId) {
						c.Replies.remove(reply);
						break;
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	public void updateComment(ModifyComment comment) {
		// The id arrives as text, so a non-numeric id throws NumberFormatException; replies are
		// not searched.
		long commentId =Long.valueOf(comment.Comment_id) ;
		for (NewsComments c : comments) {
			if (c.Comment_id==commentId) {
				c.Comment=comment.Comment;
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	
	public void addComment(NewsComments comment) {
        comments.add(comment);
        itemCount=getCount();
		notifyDataSetChanged();
	}
    
	public void addComments(ArrayList<NewsComments> newComments) {
		if (newComments == null || newComments.isEmpty()) {
			return;
		}
        comments.addAll(newComments);
        itemCount=getCount();
		notifyDataSetChanged();
	}
	
	/**
	 * Keeps the given list itself, so later changes by the caller show after the next
	 * notifyDataSetChanged.
	 */
	public void setComments(ArrayList<NewsComments> comments) {
		this.comments = comments;
        itemCount=getCount();
        notifyDataSetChanged();
	}
	
	/**
	 * Returns "" for null or empty text. With no listing, or a Type that is a substring of "NR"
	 * such as "N" or "R", the text is URL-decoded, so "a%20b" becomes "a b" and "+" becomes a
	 * space; any other Type returns it unchanged.
	 */
	public String decodeContent(String content) {
		
		if (TextUtils.isEmpty(content)) {
			return "";
		}
		
		// 只有类型不在 "NR" 中时才跳过解码
		if (listData != null && !"NR".contains(listData.Type)) {
			return content;
		}
		
		String text = content;
		try {
			text = URLDecoder.decode(text);
		} catch (Exception e) {
		}
		return text;
	}

	private boolean isOwner() {
		if (listData == null) {
			return false;
		}
		return listData.ID == UserUtil.getCurrentUserID();
	}

	public ArrayList<NewsComments> getComments() {
		return comments;
	}
	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}
	
	@Override
	public NewsComments getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Centers the image on the text line: midway between ascent and descent around the baseline,
	 * less half the image height. With baseline 100, ascent -30, descent 8 and a 20-pixel image,
	 * the midpoint is 89 and the image top 79.
	 */
	static class CenteredImageSpan extends ImageSpan {
        public CenteredImageSpan(Drawable d) {
            super(d);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int transY = ((y + fm.descent + y + fm.ascent) / 2
                    - b.getBounds().bottom / 2);
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    // 生成评论文字
    private SpannableString buildContentSpan(NewsComments c) {
		boolean isGroupManager = XXZManager.isGroupManager(groupId, c.ID);
		// The three spaces leave room for the manager icon placed on the middle one.
		String name = c.Name.concat(isGroupManager ? "   " : "");
		//解码
		String tempContent = decodeContent(c.Comment);
		//去除换行
		String formatContent = tempContent.contains("\n") && !tempContent.startsWith("\n") ? "\n" + tempContent : tempContent;
		String comment = trimNewlines(formatContent);

		//@
		String at = c.At;
		boolean hasAt = !TextUtils.isEmpty(at);

		String fullText = c.Timestamp
				.concat("  " + name)
				.concat(hasAt ? "@" + at : "")
				.concat(": ")
				.concat(comment);
		int len = fullText.length();
		SpannableString contentSpan = new SpannableString(fullText);
		// The fixed offsets assume a five-character Timestamp: 0 to 5 is the time, index 6 holds
		// the level icon and the name starts at 7. For "12:30", name "Li" and comment "hi", the
		// text is "12:30  Li: hi", the name spans 7 to 9 and the content color 9 to 13.
		int nameEndIndex = name.length() + 7;

		contentSpan.setSpan(new ForegroundColorSpan(timeColor), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentSpan.setSpan(new ForegroundColorSpan(nameColor), 7, nameEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		int index = nameEndIndex;
		//回复有@某人
		if(hasAt){
			// Covers the "@" as well, hence the extra 1.
			int atEndIndex = nameEndIndex + at.length() + 1;
			contentSpan.setSpan(new ForegroundColorSpan(atColor), nameEndIndex, atEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			index = atEndIndex;
		}
		contentSpan.setSpan(new ForegroundColorSpan(contentColor), index, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


		LevelManager levelManager = LevelManager_.getInstance_(context);
		// A non-empty Lucky shows the lucky icon in place of the level icon worked out from Exp.
		int levelIcon = TextUtils.isEmpty(c.Lucky) ? levelManager.getLevel(c.Exp).iconSS : R.drawable.icon_has_get_lucky_ss;
		Drawable levelDrawable = context.getResources().getDrawable(levelIcon);//等级图标
		// The bounds give the drawable its drawn size, and CenteredImageSpan reads their bottom to
		// center it.
		levelDrawable.setBounds(0, 0, levelDrawable.getMinimumWidth(), levelDrawable.getMinimumHeight());
		ImageSpan span = new CenteredImageSpan(levelDrawable);
		contentSpan.setSpan(span, 6, 7, 1);
		if (isGroupManager) {
			Drawable groupManagerDrawable = context.getResources().getDrawable(R.drawable.icon_manager_ss);//管理员图标
			groupManagerDrawable.setBounds(0, 0, groupManagerDrawable.getMinimumWidth(), groupManagerDrawable.getMinimumHeight());
			ImageSpan groupManagerSpan = new CenteredImageSpan(groupManagerDrawable);
			contentSpan.setSpan(groupManagerSpan, nameEndIndex - 2, nameEndIndex - 1, 1);
		}

		return contentSpan;
	}

	/**
	 * Strips every trailing newline and drops a leading one only when no other newline is left.
	 * "a\n" reaches here as "\na\n", becomes "\na", then "a"; "a\nb" arrives as "\na\nb" and stays
	 * so.
	 */
	private String trimNewlines(String str) {
		if (TextUtils.isEmpty(str))
			return "";
		if (str.endsWith("\n"))
			return trimNewlines(str.substring(0, str.length() - 1));
		if (str.startsWith("\n")) {
			String tmp = str.replaceFirst("\n", "");
			return tmp.contains("\n") ? str : tmp;
		}
		return str;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {

		final NewsComments c = comments.get(i);

		CommentViewHolder viewHolder = null;
		if (convertView == null){
			viewHolder = new CommentViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_replay, null, false);
			viewHolder.newIcon = (ImageView) convertView.findViewById(R.id.isNewReply);
			viewHolder.text = (TextView) convertView.findViewById(R.id.replyContent);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (CommentViewHolder) convertView.getTag();
		}
		
		// Both branches are needed because reused rows keep the icon's last visibility.
		if (!TextUtils.isEmpty(c.New)) {
			viewHolder.newIcon.setVisibility(View.VISIBLE);
		}else {
			viewHolder.newIcon.setVisibility(View.INVISIBLE);
		}
		// Text is selectable only when the listing's ID is the current user id.
		viewHolder.text.setTextIsSelectable(isOwner());
		viewHolder.text.setText(buildContentSpan(c));
		viewHolder.text.setTag(c);
		// itemCount comes from the last add or set call; the matching row gets a 10-pixel bottom
		// padding.
		if (i == itemCount-1) {
			int paddingLeft = convertView.getPaddingLeft();
			int paddingTop = convertView.getPaddingTop();
			int paddingRight = convertView.getPaddingRight();
			convertView.setPadding(paddingLeft, paddingTop, paddingRight, 10);
		}
		
		return convertView;
	}

	public static class CommentViewHolder{
		TextView text;
		ImageView newIcon;
	}
}
