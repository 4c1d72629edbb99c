/*
 * Renders feed entries that share another article. An XYQListData qualifies when isMood() is true,
 * Detail.Ori_of_id is above zero, and isTop() is false. Binding hands user info, comments and the
 * bottom bar to XYQManager, and draws the shared article card itself from Ori_title, Ori_image and
 * Ori_background. One commentCache map owned by the delegate is passed to every bind, so all rows
 * of this type share it. Recycled rows have their Glide requests cleared.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.XYQListData;
import com.prinomex.ccxinterface.RecyclerViewItemClick;
import com.prinomex.ccxinterface.RecyclerViewScrollState;
import com.prinomex.manager.ArticleBgConfigManager_;
import com.prinomex.manager.XYQManager;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareArticleDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Created once per delegate and passed on every bind to XYQManager.updateContentComment,
     * together with the item's Of_id.
     */
    private Map<Long, Integer> commentCache;

    public ShareArticleDelegate(Activity activity) {
        super();
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.commentCache = new HashMap<>();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new ShareArticleViewHolder(inflater.inflate(R.layout.item_xyq_share_article, parent, false), activity);
    }

    /**
     * Cancels pending Glide loads and drops the drawables of the three image views before the
     * holder goes back to the pool.
     */
    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((ShareArticleViewHolder) holder).clearImages();

        super.onViewRecycled(holder);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        Object item = items.get(position);
        if (item instanceof XYQListData) {
            XYQListData xyqListData = (XYQListData) item;
            // All three conditions must hold; a mood post with Ori_of_id 0, or one for which
            // isTop() is true, is left to other delegates.
            if (xyqListData.isMood() && xyqListData.Detail.Ori_of_id > 0 && !xyqListData.isTop()) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((ShareArticleViewHolder) holder).bind((XYQListData) items.get(position), position, commentCache);
    }

    private static class ShareArticleViewHolder extends RecyclerView.ViewHolder {

        private ImageView userFaceImage;
        private ImageView contentIcon;
        private TextView contentText;
        private View contentLayout;

        private View textLayout;
        private ImageView articleBgImage;
        private Activity activity;

        /**
         * Glide's clear cancels any request targeting each view, and the explicit null drawables
         * ensure nothing from the previous item stays visible. The tag_first tag on the face image
         * is reset as well.
         */
        private void clearImages() {
            RequestManager manager = Glide.with(activity);

            userFaceImage.setTag(R.id.tag_first, null);
            manager.clear(userFaceImage);

            manager.clear(articleBgImage);


            manager.clear(contentIcon);

            userFaceImage.setImageDrawable(null);
            articleBgImage.setImageDrawable(null);
            contentIcon.setImageDrawable(null);
        }

        private ShareArticleViewHolder(@NonNull View itemView, final Activity activity) {
            super(itemView);

            userFaceImage = itemView.findViewById(R.id.userface);
            contentIcon = itemView.findViewById(R.id.content_icon);
            contentText = itemView.findViewById(R.id.content_text);
            contentLayout = itemView.findViewById(R.id.content_layout);

            textLayout = itemView.findViewById(R.id.text_layout);
            articleBgImage = itemView.findViewById(R.id.article_bg);

            this.activity = activity;

            // The click listener is set once per holder and passes the clicked view. Since bind
            // puts the data in itemView's tag, the Activity can read the current item from it.
            // Activities that do not implement RecyclerViewItemClick get no row click.
            if (activity instanceof RecyclerViewItemClick) {
                final RecyclerViewItemClick listener = (RecyclerViewItemClick) activity;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v);
                    }
                });
            }
        }

        /**
         * Tags are set first, then user info, comments, the article card and the bottom bar. An
         * exception is printed and skips the remaining steps.
         */
        private void bind(XYQListData data, int position, Map<Long, Integer> commentCache) {
            try {
                itemView.setTag(data);

                contentLayout.setTag(data);

                XYQManager.initUserInfoView(itemView, data, position, activity);

                XYQManager.updateContentComment(itemView, data, commentCache, data.Of_id);

                bindArticle(data);

                XYQManager.updateXYQBottomInfo(itemView, data, position, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void bindArticle(XYQListData xyqListData) {
            // Skips drawing when the Activity is null or a BaseActivity reports itself destroyed,
            // since Glide.with on a destroyed Activity throws.
            if (activity == null || (activity instanceof BaseActivity && ((BaseActivity) activity).isActivityIsDestroyed())) {
                return;
            }

            XYQListData.DetailBean detailBean = xyqListData.Detail;
            String imgUrl = detailBean.Ori_image;
            String title = detailBean.Ori_title;
            final String bgUrl = detailBean.Ori_background;

            // The title color is looked up from the background config by background name and the
            // key "title". Color.parseColor throws IllegalArgumentException on a malformed string,
            // which bind's catch absorbs.
            int color = Color.parseColor(ArticleBgConfigManager_.getInstance_(activity).getColorByBgName(bgUrl, "title"));
            contentText.setTextColor(color);

            // With no background URL, the image is removed explicitly so a recycled view does not
            // keep another article's background.
            if (TextUtils.isEmpty(bgUrl)) {
                articleBgImage.setImageDrawable(null);
            } else {
                ArticleBgConfigManager_.getInstance_(activity).loadImage(bgUrl, articleBgImage, activity);
            }

            contentText.setText(title);
            textLayout.setVisibility(View.VISIBLE);

            // 图片读取
            if (TextUtils.isEmpty(imgUrl)) {
                contentIcon.setVisibility(View.GONE);
            } else {
                contentIcon.setVisibility(View.VISIBLE);
                // While the list is scrolling, the load is limited to Glide's cache, so no network
                // fetch starts. When idle, or when the Activity exposes no scroll state, a normal
                // load runs. An image missed during scrolling stays blank until the row is bound
                // again.
                if (activity instanceof RecyclerViewScrollState) {
                    if (((RecyclerViewScrollState) activity).isScrolling()) {
                        Glide.with(activity).load(imgUrl).apply(new RequestOptions().onlyRetrieveFromCache(true)).transition(DrawableTransitionOptions.withCrossFade()).into(contentIcon);
                    } else {
                        Glide.with(activity).load(imgUrl).apply(new RequestOptions().onlyRetrieveFromCache(false)).transition(DrawableTransitionOptions.withCrossFade()).into(contentIcon);
                    }
                } else {
                    Glide.with(activity).load(imgUrl).transition(DrawableTransitionOptions.withCrossFade()).into(contentIcon);
                }
            }
        }
    }

}
