/*
 * Adapts a list of news items for a ListView, turning each item into an item_news row. getView
 * reuses a cached ViewHolder and fills the comment label, the ad slot from ListAdManager, source
 * and time, the image or video thumbnail (through Glide), and a title that may carry an inline
 * icon through an Html image getter. initResources must run before the first getView because it
 * sets videoHeight, the colors and imageHeight. setListAdManager must also be called first, since
 * bindAdLayout calls listAdManager on every row. setData supplies both the list and unreadCount,
 * which setTitleColor reads per position.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.dao.News;
import com.prinomex.manager.ListAdManager;
import com.prinomex.ui.NewsActivity;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.HtmlUtil;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Built as an AndroidAnnotations bean so the root Context is injected and initResources runs after
 * injection; rows are inflated with a null parent, which the lint suppression covers.
 */
@SuppressLint("InflateParams")
@EBean
public class NewsAdapter extends BaseAdapter {

    /**
     * Count of leading rows drawn in the new-news color; with 3, positions 0 to 2 qualify unless
     * already read.
     */
    private int unreadCount;
    /**
     * Screen width minus 16dp, used only to derive videoHeight.
     */
    private int contentWidth;

    @RootContext
    Context context;

    /**
     * A null list means no rows; the first list given is stored by reference, so later addData
     * calls append into that same object.
     */
    private List<News> newsList;

    /**
     * Title colors resolved once in initResources; setTitleColor picks one per row.
     */
    private int readColor;
    private int normalColor;
    private int newNewsColor;
    private int topColor;
    /**
     * 90dp in pixels, e.g. 270 at density 3.0; becomes the title's minimum height when a thumbnail
     * shows.
     */
    private int imageHeight;

    private ListAdManager listAdManager;
    /**
     * When false, bindImage hides thumbnails even if an image URL exists.
     */
    private boolean imageEnabled = true;
    private boolean onlyCache = false;//只读缓存中的图片



    /**
     * Redraws the visible rows so the new image setting applies at once.
     */
    public void setLoadImageType(boolean enabled){
        this.imageEnabled = enabled;
        notifyDataSetChanged();
    }

    /**
     * Child views of one row, stored as the row's tag so a recycled row skips its findViewById
     * calls.
     */
    public static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView share;
        TextView from;
        TextView time;
        TextView comment;

        View video;
        ImageView videoImage;

        View adRoot;          //ad root
        FrameLayout adLayout; //ad view
        View bottom;          //bottom
        View head;
    }

    /**
     * Example: on a 1080px screen at density 3, with 16dp as 48px, contentWidth is 1032 and
     * videoHeight is 580.
     */
    @AfterInject
    void initResources() {
        int screenWidth = CCXUtil.getScreenWidth(CCXApplication.getInstance());
        this.contentWidth = screenWidth - CCXUtil.dip2px(CCXApplication.getInstance(), 16);
        videoHeight = (int)(contentWidth*0.5621f);

        Resources resources = context.getResources();
        this.readColor = resources.getColor(R.color.v2_color_2);
        this.normalColor = resources.getColor(R.color.v2_color_1);
        this.newNewsColor = resources.getColor(R.color.v2_color_new_news);
        this.topColor = resources.getColor(R.color.v2_color_4);
        float density = resources.getDisplayMetrics().density;
        this.imageHeight = (int) (density*90);
    }

    public void setListAdManager(ListAdManager listAdManager) {
        this.listAdManager = listAdManager;
    }

    /**
     * Null input is ignored; the first page becomes the list itself, and later pages are appended
     * to it.
     */
    public void addData(List<News> items, final ListView listView) {
        if (items == null) {
            return;
        }

        if (this.newsList == null) {
            this.newsList = items;
        } else {
            this.newsList.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Swaps in the given object for the first item with the same news_id; with no match the list
     * is unchanged but still redrawn.
     */
    public void addFavour(News news) {
        if (newsList == null || newsList.isEmpty()) {
            return;
        }

        long currentNewsId = news.getNews_id();
        for (int i = 0; i < newsList.size(); i++) {
            News item = newsList.get(i);
            if (item.getNews_id() == currentNewsId) {
                newsList.set(i, news);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only the list is dropped, so getCount returns 0; unreadCount keeps its value until setData.
     */
    public void clearData() {
        this.newsList = null;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.newsList == null ? 0 : this.newsList.size();
    }

    /**
     * Each img src in the title markup is parsed as an integer drawable resource id, so a
     * non-numeric src throws NumberFormatException; the drawable keeps its intrinsic size and must
     * be a BitmapDrawable for the top-gravity cast.
     */
    public Html.ImageGetter getImageGetterInstance() {
        return new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                int newsTitleHeight = (int) context.getResources().getDimension(R.dimen.news_title);
                int id = Integer.parseInt(source);
                Drawable d = context.getResources().getDrawable(id);
                if (d == null) {
                    return null;
                }
                float scaleWidth = ((float) d.getIntrinsicWidth()) / d.getIntrinsicHeight();
                int dw = (int) scaleWidth * newsTitleHeight;
                if (dw == 0) {
                    dw = d.getIntrinsicWidth();
                }
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ((BitmapDrawable) d).setGravity(Gravity.TOP);
                return d;
            }
        };
    }

    /**
     * If the timestamp starts with today's MM-dd, that prefix is stripped, e.g. "MM-dd 14:30"
     * becomes "14:30"; otherwise the first five characters, the month and day, are kept.
     */
    private String formatTime(String formatStr) {
        String date = CCXUtil.getFormatDate("MM-dd");
        return formatStr.startsWith(date) ? formatStr.replace(date, "").trim() : formatStr.substring(0, 5);
    }

    /**
     * Priority is read, then within the first unreadCount positions, then top, then normal;
     * position 2 with unreadCount 3 gives 3 <= 3, so it gets the new-news color.
     */
    private void setTitleColor(final ViewHolder holder, final News news, int position) {
        Boolean isHasRead = news.getIsRead();
        if (isHasRead != null && isHasRead) {
            holder.title.setTextColor(this.readColor);
        } else if (position + 1 <= this.unreadCount) {
            holder.title.setTextColor(newNewsColor);
        } else if (!TextUtils.isEmpty(news.getTop())) {
            holder.title.setTextColor(topColor);
        } else {
            holder.title.setTextColor(normalColor);
        }

    }

    /**
     * Loads nothing when the context is null or is a destroyed BaseActivity, so Glide never starts
     * a request for a finished screen; the placeholder shows until the image arrives.
     */
    private void loadImage(ImageView imageView, String url) {
        if (context != null && (!(context instanceof BaseActivity) || !((BaseActivity)context).isActivityIsDestroyed())) {
            if (onlyCache) {
                Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.drawable.tenpay_keybg).onlyRetrieveFromCache(true)).into(imageView);
            } else {
                Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.drawable.tenpay_keybg)).into(imageView);
            }
        }
    }
    /**
     * Applied once to each newly inflated row's video container, since every row has the same
     * width.
     */
    private int videoHeight;

    /**
     * The ad slot shows only when the item has an IFAD value, the context is a live BaseActivity
     * and listAdManager reports a loaded ad; in every other case the ad root is hidden.
     */
    private void bindAdLayout(ViewHolder holder, News mNews) {
        boolean hasAd = !TextUtils.isEmpty(mNews.getIFAD());
        //广告是否加载成功
        boolean isAdLoaded = listAdManager.hasLoadedAd();

        holder.video.setVisibility(!TextUtils.isEmpty(mNews.getVideo_url()) ? View.VISIBLE : View.GONE);
        // Set before the early return so both paths give a recycled row the current item.
        holder.head.setTag(mNews);
        //如果不是广告
        if (!hasAd ||
                context == null ||
                !(context instanceof BaseActivity) ||
                ((BaseActivity) context).isActivityIsDestroyed() ||
                !isAdLoaded) {
            holder.bottom.setVisibility(View.VISIBLE);
            holder.head.setVisibility(View.VISIBLE);
            holder.adRoot.setVisibility(View.GONE);
            return;
        }
        //是广告
        holder.adRoot.setVisibility(View.VISIBLE);
        holder.adLayout.setTag(mNews);

        holder.bottom.setVisibility(View.VISIBLE);
        holder.head.setVisibility(View.VISIBLE);

        View adView = listAdManager.getView(mNews.getNews_id());
        // A recycled row may still hold the previous item's ad view, so the container is emptied
        // to keep one ad per slot.
        holder.adLayout.removeAllViews();
        // These tags give code handling the ad view access to this adapter and its item.
        adView.setTag(R.id.tag_first,this);
        adView.setTag(R.id.tag_second,mNews);
        holder.adLayout.addView(adView);
        holder.adLayout.forceLayout();
    }

    /**
     * bind image data
     *
     * @param holder
     * @param mNews
     */
    private void bindImage(final ViewHolder holder, News mNews) {
        // Video items load the thumbnail into videoImage and hide the icon; items with no URL, or
        // with images disabled, hide the icon and let the title wrap; all others show the icon at
        // full row height with the title at least imageHeight tall.
        String imgUrl = mNews.getImage();
        if (!TextUtils.isEmpty(mNews.getVideo_url())) {
            this. loadImage(holder.videoImage, imgUrl);
            ViewGroup.LayoutParams params = holder.title.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            holder.icon.setVisibility(View.GONE);
            // A minimum height of 1 clears the imageHeight that a recycled image row may have
            // left.
            holder.title.setMinHeight(1);

        } else if (TextUtils.isEmpty(imgUrl) || !imageEnabled) { //无图或未加载图片-调整高度
            ViewGroup.LayoutParams params = holder.title.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            holder.title.setMinHeight(1);
            holder.icon.setVisibility(View.GONE);
        } else { //有图和加载图片-调整高度
            holder.title.setMinHeight(imageHeight);
            holder.icon.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
            this.loadImage(holder.icon, mNews.getImage());
            holder.icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        final News mNews = newsList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news, null, false);
            holder.icon = convertView.findViewById(R.id.icon);
            holder.title = convertView.findViewById(R.id.title);
            holder.from = convertView.findViewById(R.id.from);
            holder.time = convertView.findViewById(R.id.time);
            holder.comment = convertView.findViewById(R.id.comment);
            holder.title.setGravity(Gravity.CENTER_VERTICAL);
            //广告相关
            holder.bottom = convertView.findViewById(R.id.bottom);
            holder.video = convertView.findViewById(R.id.video);
            holder.video.getLayoutParams().height = videoHeight;
            holder.head = convertView.findViewById(R.id.head);
            holder.share = convertView.findViewById(R.id.share);
            holder.videoImage = convertView.findViewById(R.id.video_image);
            holder.video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NewsActivity)context).openNews((News)v.getTag());
                }
            });
            holder.adLayout = convertView.findViewById(R.id.adLayout);
            holder.adRoot = convertView.findViewById(R.id.adRoot);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        //评论数目
        int commentCount = mNews.getComment();

        holder.comment.setTag(mNews);
        holder.share.setTag(mNews);
        // Zero shows the bare label, 42 shows "评论 42" and 150 shows "评论 99+"; the else branch also
        // makes the label visible.
        if (commentCount == 0) {
            holder.comment.setText("评论");
        } else {
            holder.comment.setVisibility(View.VISIBLE);
            holder.comment.setText(commentCount > 99 ? "评论 99+" : "评论 " + commentCount);
        }
        bindAdLayout(holder,mNews);

        // from,time
        holder.from.setText(mNews.getSource());
        holder.time.setText(formatTime(mNews.getTimestamp()));


        //绑定图片
        holder.video.setTag(mNews);
        bindImage(holder, mNews);

        //内容
        if (!TextUtils.isEmpty(mNews.getHot())) {
            // A hot item gets a leading icon; a top item gets another icon and a font color tag
            // around the title; hot takes precedence over top.
            holder.title.setText(HtmlUtil.fromHtml("<img  src='2131232457'/> " + mNews.getTitle(), getImageGetterInstance(), null));
        } else if (!TextUtils.isEmpty(mNews.getTop())) {
            holder.title.setText(HtmlUtil.fromHtml("<img  src='2131232462'/> <font color='#bd5151'>" + mNews.getTitle() + "</font>", getImageGetterInstance(), null));
        } else {
            holder.title.setText(mNews.getTitle());
        }
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        // Runs after setText; the font tag's span keeps its own color over the one chosen here.
        this.setTitleColor(holder, mNews, position);

        return convertView;
    }

    @Override
    public News getItem(int position) {
        return this.newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when items are inserted or removed.
        return position;
    }

    /**
     * Replaces the list and unreadCount together so the new-news coloring matches the new data.
     */
    public void setData(List<News> items, ListView listView,int unreadCount) {
        this.newsList = items;
        this.unreadCount = unreadCount;
        notifyDataSetChanged();
    }

    public void setListView(ListView listView) {
    }

}
