/*
 * Shows news entries as rows with an optional thumbnail, title, like and comment counts, source,
 * time and a delete button. Resources are read once in loadResources after the context is set.
 * Rows are then bound from newsList, which appendItems grows, clearItems empties and removeItem
 * shrinks, each followed by a refresh. Titles of hot or top entries are built as HTML whose
 * leading image tag names a drawable resource id, and the getter from getImageGetter turns that id
 * into a drawable. Delete clicks are passed to the hosting activity only when the context is a
 * NewsCollectionActivity.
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
import com.prinomex.R;
import com.prinomex.dao.News;
import com.prinomex.ui.NewsCollectionActivity;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@SuppressLint("InflateParams")
@EBean
public class NewsNoticeAdapter extends BaseAdapter {

  private Drawable likedIcon;
  private Drawable notLikedIcon;
  private int normalTitleColor;
  private int topTitleColor;

  private int minImageHeight;
  private boolean showImages = true;

  public static class NewsViewHolder {
    ImageView icon;
    TextView title;
    TextView favour;
    TextView from;
    TextView time;
    TextView comment;

    View rightItem;
    View leftItem;
    View deleteButton;
  }

  @RootContext
  Context context;

  private List<News> newsList;

  private void applyTitleColor(NewsViewHolder holder, News news) {
    // Any non-empty top value counts as top. Only the top field is checked, so a hot entry that is
    // not top gets the normal color.
    if (!TextUtils.isEmpty(news.getTop())) {
      holder.title.setTextColor(topTitleColor);
    } else {
      holder.title.setTextColor(normalTitleColor);
    }
  }

  public void appendItems(List<News> list) {
    if (list == null)
      return;
    // The first non-null list is kept as it is, not copied, so later appends add into the caller's
    // list object.
    if (newsList == null)
      newsList = list;
    else
      newsList.addAll(list);
    notifyDataSetChanged();
  }

  public void clearItems() {
    // Set to null rather than to an empty list, so getCount returns 0 and the next append adopts
    // the list it is given.
    newsList = null;
    notifyDataSetChanged();
  }

  public Html.ImageGetter getImageGetter() {
    return new Html.ImageGetter() {

      @Override
      public Drawable getDrawable(String source) {
        Drawable drawable = null;
        float resH = context.getResources().getDimension(R.dimen.news_title);
        // The img src must be a decimal resource id; a non-numeric src makes parseInt throw.
        int resId = Integer.parseInt(source);
        drawable = context.getResources().getDrawable(resId);
        if (drawable == null)
          return null;
        // The width-to-height ratio is cast to int before the multiply. A 30 by 20 drawable gives
        // 1, so its width equals the title size. A drawable taller than it is wide gives 0, and
        // the intrinsic width is used instead.
        int width = (int) ((float) drawable.getIntrinsicWidth() / (float) drawable
            .getIntrinsicHeight()) * (int) resH;
        drawable.setBounds(0, -5, width == 0 ? drawable.getIntrinsicWidth() : width, (int) resH);
        // This cast requires the resource to be a bitmap drawable.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;

        bitmapDrawable.setGravity(Gravity.TOP);

        return bitmapDrawable;
      }
    };
  }

  @Override
  public News getItem(int position) {
    return newsList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @AfterInject
  void loadResources() {
    Resources res = context.getResources();
    normalTitleColor = res.getColor(R.color.v2_color_2);
    res.getColor(R.color.v2_color_1);
    res.getColor(R.color.v2_color_3);
    res.getColor(R.color.v2_color_new_news);
    topTitleColor = res.getColor(R.color.v2_color_4);
    float scale = res.getDisplayMetrics().density;
    // 100dp in pixels, for example 300 at density 3; used as the title's minimum height when a
    // thumbnail shows, so the row is tall enough for it.
    minImageHeight = (int) (scale * 100);
    likedIcon = res.getDrawable(R.drawable.v2_news_small_like);
    notLikedIcon = res.getDrawable(R.drawable.v2_news_icon_not_like_yet);
    res.getDrawable(R.drawable.v2_news_icon_comment_small);
    res.getDrawable(R.drawable.v2_news_icon_unread);
    res.getDrawable(R.drawable.v2_news_icon_readed);
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    final News news = newsList.get(position);
    View view;
    NewsViewHolder holder;
    if (convertView == null) {
      holder = new NewsViewHolder();
      view = LayoutInflater.from(context).inflate(R.layout.item_news_notice, null, false);
      holder.icon = (ImageView) view.findViewById(R.id.icon);
      holder.favour = (TextView) view.findViewById(R.id.favour);
      holder.title = (TextView) view.findViewById(R.id.title);
      holder.from = (TextView) view.findViewById(R.id.from);
      holder.time = (TextView) view.findViewById(R.id.time);
      holder.comment = (TextView) view.findViewById(R.id.comment);
      holder.rightItem = view.findViewById(R.id.item_right);
      holder.leftItem = view.findViewById(R.id.item_left);
      holder.deleteButton = view.findViewById(R.id.delete);
      view.setTag(holder);
    } else {
      view = convertView;
      holder = (NewsViewHolder) view.getTag();
    }
    // Re-attached on every bind, so a recycled row deletes the entry it now shows, not the one it
    // was built for.
    holder.deleteButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (context instanceof NewsCollectionActivity)
          ((NewsCollectionActivity) context).removeNews(news);
      }
    });

    String name;
    int favour = news.getFavour();
    // 0 shows blank, and anything above 99 shows 99+; for example, 150 becomes 99+.
    if (favour == 0)
      name = "";
    else if (favour > 99)
      name = "99+";
    else
      name = "" + favour;
    holder.favour.setText(String.valueOf(name));
    holder.favour.setCompoundDrawablesWithIntrinsicBounds(
        TextUtils.isEmpty(news.getUser_favour()) ? notLikedIcon : likedIcon, null, null, null);

    int comment = news.getComment();
    if (comment != 0) {
      holder.comment.setVisibility(View.VISIBLE);
      if (comment > 99)
        holder.comment.setText("99+");
      else
        holder.comment.setText("" + comment);
    } else {
      // Invisible rather than gone, so the count keeps its space in the layout.
      holder.comment.setVisibility(View.INVISIBLE);
    }
    holder.from.setText(news.getSource());
    holder.time.setText(news.getTimestamp());

    if (TextUtils.isEmpty(news.getImage()) || !showImages) {
      // Undoes the thumbnail sizing that a recycled row may carry from an earlier entry with an
      // image.
      holder.title.setMinHeight(1);
      holder.title.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
      holder.icon.setVisibility(View.GONE);
    } else {
      holder.title.setMinHeight(minImageHeight);
      Glide.with(context).load(news.getImage())
          .apply(new RequestOptions().placeholder(R.drawable.tenpay_keybg)).into(holder.icon);
      holder.icon.setVisibility(View.VISIBLE);
    }

    // 图片地址为资源id，由getImageGetter解析
    if (!TextUtils.isEmpty(news.getHot()))
      holder.title
          .setText(Html
              .fromHtml("<img  src='2131232457'/> " + news.getTitle(),
                  getImageGetter(), null));
    else if (!TextUtils.isEmpty(news.getTop()))
      holder.title.setText(Html.fromHtml("<img  src='2131232462'/> <font color='#bd5151'>"
          + news.getTitle() + "</font>", getImageGetter(),
          null));
    else
      holder.title.setText(news.getTitle());
    // The text color is set after the text. For top entries, the font tag in the HTML already
    // colors the title itself.
    applyTitleColor(holder, news);

    return view;
  }

  @Override
  public int getCount() {
    return newsList == null ? 0 : newsList.size();
  }

  public void removeItem(News news) {
    newsList.remove(news);
    notifyDataSetChanged();
  }
}
