/*
 * Shows a list of News items in which a non-negative news id is a regular item and ids -1 and -2
 * are section headers for unread and read news. Colors, drawables and the image height are loaded
 * once in initResources after injection, and getView depends on that step having run. Regular rows
 * bind like and comment counts, source, time, an optional image loaded with Glide, and a title
 * that may carry an inline icon through createImageGetter. setData, updateNews, removeNews and
 * refreshVisibleItems change the list and then refresh the view.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.dao.News;
import com.prinomex.ui.NewsNoticeActivity;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.greenrobot.greendao.AbstractDao;

@SuppressLint("InflateParams")
@EBean
public class NewsNoticeAdapter2 extends BaseAdapter {

    /**
     * The caller's list is stored as given, so updateNews, removeNews and refreshVisibleItems change
     * that same list.
     */
    private List<News> newsList;

    /**
     * Filled by AndroidAnnotations injection, or set directly by NewsNoticeAdapter_ before it
     * calls initResources.
     */
    @RootContext
    Context context;

    private int readColor;
    private int imageHeight;
    private Drawable likeDrawable;
    private Drawable notLikeDrawable;
    private Drawable unreadDrawable;
    private Drawable readedDrawable;
    private int readTextColor;
    private int newColor;
    private int topColor;
    /**
     * When false, rows bind without thumbnails even if the news has an image; setLoadImage changes
     * it, and the change shows on the next bind.
     */
    private boolean showImages = true;

    /**
     * Each call builds a new getter that treats the img src as a drawable resource id through
     * Integer.parseInt, so a non-numeric src throws NumberFormatException.
     */
    public Html.ImageGetter createImageGetter() {
		return new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(String source) {
					int imageHeight = (int) context.getResources().getDimension(R.dimen.news_title);
					int iconId = Integer.parseInt(source);
					Drawable drawable = context.getResources().getDrawable(iconId);
					if( drawable == null ) return null;
					// The int cast applies to the width/height ratio before multiplying, e.g. a
					// 30x20 drawable gives 1.5, truncated to 1, times imageHeight; a ratio under 1
					// truncates to 0, and then the intrinsic width is used.
					int imageWidth = (int) ((float) drawable.getIntrinsicWidth()/drawable.getIntrinsicHeight()) * imageHeight;
					// The top edge is offset 5 px upward; the following cast needs the resource to
					// be a BitmapDrawable.
					drawable.setBounds(0, -5, imageWidth == 0 ? drawable.getIntrinsicWidth() : imageWidth, imageHeight);
					((BitmapDrawable) drawable).setGravity(Gravity.TOP);
					return drawable;
				}
	        };
	}

    public static class NewsNoticeHolder {
        ImageView icon;
        TextView title;
        TextView favour;
        TextView comment;
        TextView from;
        TextView time;
        View deleteView;
        View leftView;
        View rightView;
    }

	@Override
	public News getItem(int position) {
		return newsList.get(position);
    }

    /**
     * Caches colors and drawables for getView; imageHeight is 100 dp in pixels, e.g. 300 at
     * density 3.0.
     */
    @AfterInject
    void initResources() {
        Resources res = context.getResources();
        readColor = res.getColor(R.color.v2_color_2);
        res.getColor(R.color.v2_color_1);
        readTextColor = res.getColor(R.color.v2_color_3);
        newColor = res.getColor(R.color.v2_color_new_news);
        topColor = res.getColor(R.color.v2_color_4);
        float density = res.getDisplayMetrics().density;
        imageHeight = (int)(100 * density);
        likeDrawable = res.getDrawable(R.drawable.v2_news_small_like);
        notLikeDrawable = res.getDrawable(R.drawable.v2_news_icon_not_like_yet);
        res.getDrawable(R.drawable.v2_news_icon_comment_small);
        unreadDrawable = res.getDrawable(R.drawable.v2_news_icon_unread);
        readedDrawable = res.getDrawable(R.drawable.v2_news_icon_readed);

    }

    @Override
	public int getCount() {
        return (newsList == null) ? 0 : newsList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final News news = newsList.get(position);
		long id = news.getNews_id();

		// A row view is inflated when there is none or the recycled view is a header TextView; a
		// header layout is inflated when there is none or the recycled view is a ViewGroup row,
		// which relies on item_group's root being a TextView.
		if( (convertView == null || convertView instanceof TextView) && id >= 0 ) {
			final NewsNoticeHolder holder = new NewsNoticeHolder();
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_news_notice, null, false);
			holder.icon = (ImageView) inflate.findViewById(R.id.icon);
			holder.favour = (TextView) inflate.findViewById(R.id.favour);
			holder.title = (TextView) inflate.findViewById(R.id.title);
			holder.from = (TextView) inflate.findViewById(R.id.from);
			holder.time = (TextView) inflate.findViewById(R.id.time);
            holder.comment = (TextView) inflate.findViewById(R.id.comment);
            holder.rightView = inflate.findViewById(R.id.item_right);
            holder.leftView = inflate.findViewById(R.id.item_left);
            holder.deleteView = inflate.findViewById(R.id.delete);
			convertView = inflate;
			convertView.setTag(holder);
		} else if ( (convertView == null || convertView instanceof ViewGroup) && id < 0 ) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group, null, false);
		}

		if( id >= 0 ) {
            final NewsNoticeHolder holder = (NewsNoticeHolder) convertView.getTag();

            // The listener is set again on every bind so delete acts on the news this row shows
            // now; it does nothing unless the context is a NewsNoticeActivity.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof NewsNoticeActivity) {
                        ((NewsNoticeActivity) context).cancelAttention(news);
                    }
                }
            });

            int like = news.getFavour();  //点赞
            // Zero likes show blank text and counts over 99 are capped, e.g. 150 gives "99+" and
            // 42 gives "42".
            holder.favour.setText(String.valueOf(like == 0 ? "" : (like > 99 ? "99+" : ("" + like))));
            // A non-empty user favour string marks the current user's like with the filled icon.
            Drawable drawable = TextUtils.isEmpty(news.getUser_favour()) ? notLikeDrawable : likeDrawable;
            holder.favour.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            int commentCount = news.getComment();  //评论
            // INVISIBLE rather than GONE keeps the space of the comment slot.
            if(commentCount == 0){
                holder.comment.setVisibility(View.INVISIBLE);
            }else{
                holder.comment.setVisibility(View.VISIBLE);
                holder.comment.setText(commentCount > 99 ? "99+" : "" + commentCount);
            }
            holder.from.setText(news.getSource());
            holder.time.setText(news.getTimestamp());

			// With an image, the title gets a minimum height of imageHeight to match the
			// thumbnail; without one, the minimum height and WRAP_CONTENT are reset because a
			// recycled row may still carry the image layout.
			if ( !TextUtils.isEmpty(news.getImage()) && showImages) {
				holder.title.setMinHeight(imageHeight);
                Glide.with(context).load(news.getImage()).apply(new RequestOptions().placeholder(R.drawable.tenpay_keybg)).into(holder.icon);
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.title.setMinHeight(1);
				holder.title.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.icon.setVisibility(View.GONE);
			}
            // Hot takes precedence over top; each one adds an inline icon whose src
            // createImageGetter parses as a resource id, and top also colors the title text.
            if (!TextUtils.isEmpty(news.getHot())) {
                holder.title.setText(Html.fromHtml("<img  src='2131232457'/> " + news.getTitle(), createImageGetter(), null));
            } else if (!TextUtils.isEmpty(news.getTop())) {
                holder.title.setText(Html.fromHtml("<img  src='2131232462'/> <font color='#bd5151'>" + news.getTitle() + "</font>", createImageGetter(), null));
            } else {
                holder.title.setText(news.getTitle());
            }
			updateTitleColor(holder, news);
		} else if ( id == -1 ) { // 新消息
			TextView tv = (TextView) convertView;
			if( tv != null ) {
				tv.setText(R.string.news_unread);
				tv.setTextSize(25);
				tv.setTextColor(topColor);
				tv.setCompoundDrawablesWithIntrinsicBounds(unreadDrawable, null, null, null);
			}				
		} else if ( id == -2 ) { // 读过的消息
			TextView tv = (TextView) convertView;
			if( tv != null ) {
				tv.setText(R.string.news_read);
				tv.setTextSize(25);
				tv.setTextColor(readTextColor);
				tv.setCompoundDrawablesWithIntrinsicBounds(readedDrawable, null, null, null);
			}
		}
		return convertView;
	}

	/**
	 * 从本地DB获取一页消息中收藏的状态,与服务器结果比较,取收藏数最多的作为显示标准
	 * 
	 * @param offset
	 * @param count
	 */
	public void refreshVisibleItems(int offset, int count) {
		// Indexes from offset to offset + count - 1 must lie within newsList. For each news found
		// in the DAO, comments and likes take the larger of the local and current values, with
		// null likes counted as 0, e.g. 5 local and 3 current gives 5; the local user favour wins
		// when it is non-empty, and news missing from the DAO stays unchanged.
		if (count == 0)
			return;
		AbstractDao newsDao = CCXApplication.getInstance().getDaoSession()
				.getNewsDao();
		for (int i = offset, l = offset + count; i < l; i++) {
			News newsDb = (News) newsDao.load(newsList.get(i).getNews_id());
			News news = newsList.get(i);
			if (newsDb != null) {
				String userFavour = newsDb.getUser_favour();
				Integer favour = newsDb.getFavour();
				Integer originFavour = news.getFavour();
				news.setComment(Math.max(news.getComment(), newsDb.getComment()));
				news.setUser_favour(TextUtils.isEmpty(userFavour) ? news.getUser_favour() : userFavour);
				news.setFavour(Math.max(originFavour == null ? 0 : originFavour, favour == null ? 0 : favour));
			}
		}
		notifyDataSetChanged();
	}

    /**
     * Read status wins over top, so a read item uses readColor even when it is marked top; a null
     * read flag counts as unread.
     */
    private void updateTitleColor(NewsNoticeHolder holder, News news) {
        Boolean aBoolean = news.getNoticeIsRead();
        if (aBoolean != null && aBoolean) {
            holder.title.setTextColor(readColor);
        } else if (!TextUtils.isEmpty(news.getTop())) {
            holder.title.setTextColor(topColor);
        } else {
            holder.title.setTextColor(newColor);
        }
    }

	/**
	 * Keeps the caller's list reference; a null list shows as empty.
	 */
	public void setData(List<News> newsList) {
		this.newsList = newsList;
		notifyDataSetChanged();
	}

    /**
     * Replaces only the first item whose news id matches; an empty or null list returns without a
     * refresh, while a list with no match still refreshes.
     */
    public void updateNews(News news) {
        if (newsList == null || newsList.isEmpty())
            return;

        long newsId = news.getNews_id();
        for (int i = 0; i < newsList.size(); i++) {
            if (newsList.get(i).getNews_id() == newsId) {
                newsList.set(i, news);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Needs a non-null list from setData; removal uses News equals.
     */
    public void removeNews(News news) {
        newsList.remove(news);
        notifyDataSetChanged();
    }

    /**
     * Triggers no refresh; the change shows on the next bind.
     */
    public void setLoadImage(boolean showImages) {
        this.showImages = showImages;
    }
}
