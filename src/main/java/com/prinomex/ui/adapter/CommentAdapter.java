/*
 * Binds album comments to ListView rows: avatar, name, level icon, time, favour count, content
 * with optional inline images, and up to two replies plus a count of the rest. The injected
 * context must be an AlbumCommentsActivity. init runs after injection, casts that context and
 * loads the icons and colors that getView and formatComment read. The row click handlers call back
 * into that activity to favour a comment or to open its replies. The comment list is held by
 * reference, and removeComment and updateComment edit it in place before refreshing.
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
import com.prinomex.bean.AlbumComment;
import com.prinomex.bean.ModifyComment;
import com.prinomex.manager.LevelManager;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.ui.AlbumCommentsActivity;
import com.prinomex.ui.XYQHomeActivity_;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
@SuppressLint("InflateParams")
public class CommentAdapter extends BaseAdapter {

	@RootContext
	Context context;

	/**
	 * Set only in init; the favour and reply-list callbacks go through it.
	 */
	private AlbumCommentsActivity activity;

	/**
	 * Loaded once in init and shared by every row, so getView needs no resource lookups for them.
	 */
	private Drawable likeIcon, dislikeIcon;
	private int timeColor, nameColor, contentColor, atColor, favourColor;

	private ArrayList<AlbumComment> comments;

	private SpannableString formatComment(AlbumComment comment) {
		String name = comment.Name;
		String content = URLDecoder.decode(comment.Comment);
		String at = comment.At;
		boolean hasAt = !TextUtils.isEmpty(at);

		String text = comment.Timestamp.concat("  " + name);
		text = text.concat(hasAt ? "@" + at : "").concat(": ").concat(content);

		int len = text.length();
		SpannableString result = new SpannableString(text);
		int begin = 0;
		// A Timestamp shorter than five characters makes this range run past the text, and setSpan
		// then throws.
		int end = 5;
		result.setSpan(new ForegroundColorSpan(timeColor), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Name coloring starts after the time and the two spaces, which matches the text only when
		// the time has five characters.
		begin = 7;
		end = begin + name.length();
		result.setSpan(new ForegroundColorSpan(nameColor), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		begin = end;
		if(hasAt) {
			end = begin + 1 + at.length();
			result.setSpan(new ForegroundColorSpan(atColor), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			begin = end;
		}
		// The content span also covers the ": " separator, because it starts where the name or @
		// span ended.
		end = len;
		result.setSpan(new ForegroundColorSpan(contentColor), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The level comes from the comment's experience value; its small icon is sized to its
		// minimum dimensions so the ImageSpan has bounds to draw with.
		LevelManager manager = LevelManager_.getInstance_(context);
		int lvlDrawable = manager.getLevel(comment.Exp).iconSS;
		Drawable drawable = context.getResources().getDrawable(lvlDrawable);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		ImageSpan iconSpan = new CenteredImageSpan(drawable);
		result.setSpan(iconSpan, 6, 7, 1);
		return result;
	}

	/**
	 * An ImageSpan that centers its drawable on the vertical middle of the text line, instead of
	 * drawing it from the baseline.
	 */
	class CenteredImageSpan extends ImageSpan {

		public CenteredImageSpan(Drawable b) {
			super(b);
		}

		@Override
		public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
			Drawable b = getDrawable();
			Paint.FontMetricsInt fm = paint.getFontMetricsInt();
			// Midpoint of ascent and descent around baseline y, minus half the icon height.
			// Example: y=100, ascent=-30, descent=8 gives (108+70)/2=89; a 20px icon gives
			// 89-10=79, so the icon spans 79-99 and its center sits at 89.
			int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
			// save/restore keeps the translation from shifting the glyphs drawn after the icon.
			canvas.save();
			canvas.translate(x, transY);
			b.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Called only with at least one reply. One reply hides the second slot and the more layout.
	 * Two replies show both slots. More than two also show the more layout, whose text gets the
	 * hidden count.
	 */
	private void bindReplyLayout(CommentViewHolder holder, ArrayList<AlbumComment> replies) {
		int len = replies.size();
		holder.firstReply.setVisibility(View.VISIBLE);
		if (len == 1) {
			holder.secondReply.setVisibility(View.GONE);
			holder.moreLayout.setVisibility(View.GONE);
		}
		else if(len == 2) {
			holder.secondReply.setVisibility(View.VISIBLE);
			holder.moreLayout.setVisibility(View.GONE);
		}
		else {
			holder.secondReply.setVisibility(View.VISIBLE);
			holder.moreLayout.setVisibility(View.VISIBLE);
			holder.moreText.setVisibility(View.VISIBLE);
			// String.replace swaps every "0" in news_more for the hidden count; with 5 replies it
			// becomes 3.
			holder.moreText.setText(context.getString(R.string.news_more).replace("0", "" + (len - 2)));
			// The new mark on the more layout only reflects replies that are not shown; the
			// visible ones carry their own mark in bindReplyItem.
			if (hasMoreNewReplies(replies)) {
				holder.newMark.setVisibility(View.VISIBLE);
			}
			else {
				holder.newMark.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Hides the whole reply area when there are no replies; otherwise a recycled row would keep
	 * replies from another comment.
	 */
	private void bindReplies(CommentViewHolder holder, AlbumComment comment) {
		ArrayList<AlbumComment> replies = comment.Replies;
		if (replies == null || replies.isEmpty()) {
			holder.replies.setVisibility(View.GONE);
			return;
		}

		holder.replies.setVisibility(View.VISIBLE);
		bindReplyLayout(holder, replies);
		fillReplyViews(replies, holder);
	}

	private boolean hasMoreNewReplies(ArrayList<AlbumComment> replies){
		// Starts at index 2 because the first two replies are shown directly.
		for(int i = 2; i < replies.size(); i++){
			if(!TextUtils.isEmpty(replies.get(i).New)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Expects each reply slot to hold an ImageView at child 0 and a TextView at child 1.
	 */
	private void bindReplyItem(AlbumComment comment, ViewGroup parent){
		ImageView isNew = (ImageView) parent.getChildAt(0);
		TextView replyTxt = (TextView) parent.getChildAt(1);

		isNew.setVisibility(TextUtils.isEmpty(comment.New) ? View.GONE : View.VISIBLE);
		replyTxt.setText(formatComment(comment));
		// The tag keeps the reply's comment with the view; with clickable off, taps on the text
		// are not taken by the reply view itself.
		replyTxt.setTag(comment);
		replyTxt.setClickable(false);
	}

	/**
	 * Fills at most two slots. Slot i is child i+1 of the reply area, so child 0 is never bound
	 * here.
	 */
	private void fillReplyViews(ArrayList<AlbumComment> replies, CommentViewHolder holder) {
		int displayCount = Math.min(2, replies.size());
		ViewGroup repliesView = holder.replies;
		for (int i = 0; i < displayCount; i++) {
			bindReplyItem(replies.get(i), (ViewGroup) repliesView.getChildAt(i + 1));
		}
	}

	/**
	 * The getter treats each img src as an integer drawable resource id. A non-numeric src makes
	 * parseInt throw NumberFormatException.
	 */
	public Html.ImageGetter createImageGetter() {
		Html.ImageGetter emojis = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int id = Integer.parseInt(source);
				Drawable drawable = context.getResources().getDrawable(id);
				if (drawable == null)
					return null;
				// Width is used for both dimensions, so each image is drawn as a square of its
				// intrinsic width.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
				return drawable;
			}
		};

		return emojis;
	}

	/**
	 * No null check, unlike getCount; the list view calls this only for positions below getCount.
	 */
	@Override
	public AlbumComment getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return this.comments == null ? 0 : this.comments.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AlbumComment comment = comments.get(position);
		// Any non-empty User_favour means the current user has already favoured this comment; the
		// click handler and the styling below both read this.
		final boolean favoured = !TextUtils.isEmpty(comment.User_favour);

		CommentViewHolder holder;
		View cview;
		
		// A new listener per bind, set again on recycled views too, so taps always refer to the
		// comment shown now.
		CommentClickListener listener = new CommentClickListener(comment);

		if (convertView == null) {
			holder = new CommentViewHolder();
			// Inflated without a parent, which the class-level InflateParams suppression covers;
			// the holder is stored in the tag for reuse.
			cview = LayoutInflater.from(context).inflate(R.layout.item_outer_news_comment, null, false);
			holder.avatar = (ImageView) cview.findViewById(R.id.userface);
			holder.name = (TextView) cview.findViewById(R.id.usname);
			holder.time = (TextView) cview.findViewById(R.id.time);
			holder.upVote = (TextView) cview.findViewById(R.id.up_vote);
			holder.content = (TextView) cview.findViewById(R.id.content);
			TextView commentView = (TextView) cview.findViewById(R.id.comment);
			holder.moreText = (TextView) cview.findViewById(R.id.more);
			holder.replies = (ViewGroup) cview.findViewById(R.id.replies);
			holder.firstReply = (ViewGroup) cview.findViewById(R.id.firstReplay);
			holder.secondReply = (ViewGroup) cview.findViewById(R.id.secondReplay);
			holder.moreLayout = cview.findViewById(R.id.moreLayout);
			holder.newMark = (ImageView) cview.findViewById(R.id.new_more);
			holder.levelIcon = (ImageView) cview.findViewById(R.id.level_icon);
			cview.setTag(holder);
		}
		else {
			cview = convertView;
			holder = (CommentViewHolder) cview.getTag();
		}
		// 点击
		holder.name.setOnClickListener(listener); // Name单击事件
		holder.avatar.setOnClickListener(listener);
		holder.levelIcon.setOnClickListener(listener);
		// Moves the comment id along with the row, so a recycled row's more layout never keeps an
		// old id.
		holder.moreLayout.setTag(comment.Comment_id);
		
		holder.name.setText(comment.Name);
		holder.levelIcon.setImageResource(LevelManager_.getInstance_(context).getTitle(comment.Exp));
		String favicon = comment.Favicon;
		if(!TextUtils.isEmpty(favicon)) {
			// Remote avatars get the suffix from system settings, a circular crop, and the first
			// built-in face as a placeholder while loading.
			Glide.with(context)
					.load(favicon + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix1"))
					.apply(new RequestOptions()
							.transform(new GlideCircleTransform(context))
							.placeholder(UserUtil.cuteFaceResIds[0]))
					.into(holder.avatar);
		}
		else {
			// Clearing first cancels any Glide load still pending for this recycled view, so it
			// cannot replace the local face set next.
			Glide.with(context).clear(holder.avatar);
			holder.avatar.setImageResource(UserUtil.getUserFaceRes(comment.Icon));
		}

		holder.time.setText(comment.Timestamp);
		// A tap favours the comment through the activity only once; after that it shows a toast
		// instead.
		holder.upVote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!favoured){
					activity.favour(comment);
				} else {
					ToastMaster.makeText(context, R.string.news_comment_has_favor, Toast.LENGTH_LONG, 2);
				}
			}
		});
		int supportCount = comment.Favour;
		// A count of zero shows no number, only the icon.
		holder.upVote.setText(supportCount == 0 ? "" : String.valueOf(supportCount));
		holder.upVote.setTextColor(favoured ? atColor : favourColor);
		holder.upVote.setCompoundDrawablesWithIntrinsicBounds(null, null, favoured ? likeIcon : dislikeIcon, null);

		boolean hasHot = !TextUtils.isEmpty(comment.Hot);
		boolean hasNew = !TextUtils.isEmpty(comment.New);
		// The text is HTML-escaped before Html.fromHtml, so user text is never read as markup;
		// newlines become <br> because fromHtml would otherwise fold them into spaces.
		String content = TextUtils.htmlEncode(URLDecoder.decode(comment.Comment)).replaceAll("\n", "<br>");
		if (hasHot && hasNew) {
			// Each img src is passed to createImageGetter as a drawable resource id, with the hot
			// image placed before the new image.
			holder.content.setText(Html.fromHtml("<img src='2131231341'/> <img src='2131232458'/> " + content, createImageGetter(), null));
		}
		else if (hasHot) {
			holder.content.setText(Html.fromHtml("<img src='2131231341'/> " + content, createImageGetter(), null));
		}
		else if (hasNew) {
			holder.content.setText(Html.fromHtml("<img src='2131232458'/> " + content, createImageGetter(), null));
		}
		else {
			// With no images, the decoded text is set directly and needs no HTML escaping.
			holder.content.setText(URLDecoder.decode(comment.Comment));
		}

		bindReplies(holder, comment);
		return cview;
	}
	
	/**
	 * Handles taps on the name, avatar and level icon of a row.
	 */
	class CommentClickListener implements View.OnClickListener{
		
		public AlbumComment comment;
		
		public CommentClickListener(AlbumComment comment){
			this.comment = comment;
		}
		
		public void onClick(View v){
			// A Click value of "W" turns these taps off for this comment.
			final String click = this.comment.Click;
			boolean atTop = UserUtil.canComeInHome(comment.ID);
			if("W".equals(click)){
				return;
			}
			// A tap on your own comment opens its reply list through the activity.
			if(this.comment.ID == UserUtil.getCurrentUserID()){ // 点击自己打开回复列表
				activity.openReplies(this.comment, true);
			}
			else if(atTop){ // 打开它的主页
				// Opens the user's home page when UserUtil allows it; otherwise the user is asked
				// to fill in their info.
				XYQHomeActivity_.intent(context).userId(this.comment.ID).userName(this.comment.Name).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
			}
			else{
				UserUtil.showFillUserInfoDialog(context);
			}
		}
	};
	
	public static class CommentViewHolder{
		ImageView avatar;
		TextView name;
		TextView time;
		TextView upVote;
		TextView content;
		ViewGroup replies;	// 回复父布局
		ViewGroup firstReply; // 第一条回复
		ViewGroup secondReply;//第二条回复
		View moreLayout; // more布局
		TextView moreText;
		ImageView newMark;
		ImageView levelIcon;
	}
	
	/**
	 * Runs after the root context is injected and before any row is bound; the colors and icons
	 * that getView and formatComment use stay unset until this runs.
	 */
	@AfterInject
	void init(){
		float density = context.getResources().getDisplayMetrics().density;
		// Throws ClassCastException unless the adapter was created with an AlbumCommentsActivity.
		this.activity = (AlbumCommentsActivity) context;
		Resources res = context.getResources();
		dislikeIcon = res.getDrawable(R.drawable.v2_icon_not_good);
		likeIcon = res.getDrawable(R.drawable.v2_icon_good);
		timeColor = res.getColor(R.color.v2_color_3);
		nameColor = Color.parseColor("#4c77a1");
		contentColor = res.getColor(R.color.v2_color_2);
		atColor = res.getColor(R.color.v2_color_4);
		favourColor = res.getColor(R.color.v2_color_1);
	}
	
	/**
	 * Removes the first comment whose id matches. Reply lists are searched for comments checked
	 * before that match.
	 */
	public void removeComment(long cmtId) {
		if (comments == null || comments.isEmpty())
			return;
		for (AlbumComment c : comments) {
			if (c.Comment_id == cmtId) {
				// The break right after each remove keeps the for-each loop from going on over a
				// changed list, which would throw ConcurrentModificationException.
				comments.remove(c);
				break;
			}
			final ArrayList<AlbumComment> replies = c.Replies;
			if (replies == null || replies.isEmpty())
				continue;
			// The inner break ends only the reply loop; the outer loop goes on with the next
			// comment.
			for (AlbumComment r : replies) {
				if (r.Comment_id == cmtId) {
					replies.remove(r);
					break;
				}
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's list itself, so removeComment and updateComment change that same list.
	 */
	public void setComments(ArrayList<AlbumComment> comments, ListView list){
		this.comments = comments;
		this.notifyDataSetChanged();
	}
	
	/**
	 * 更新被修改评论的内容并刷新显示
	 */
	public void updateComment(ModifyComment cmt) {
		// Needs setComments to have been called first, because comments is read without a null
		// check.
		long cmtId = Long.valueOf(cmt.Comment_id);
		for (AlbumComment c : comments) {
			if (c.Comment_id == cmtId) {
				// Stores the raw, still-encoded text; getView and formatComment decode it when the
				// row is drawn.
				c.Comment = cmt.Comment;
				break;
			}
			final ArrayList<AlbumComment> replies = c.Replies;
			if (replies == null)
				continue;
			for (AlbumComment r : replies) {
				if (r.Comment_id == cmtId) {
					r.Comment = cmt.Comment;
					break;
				}
			}
		}
		this.notifyDataSetChanged();
	}
}
