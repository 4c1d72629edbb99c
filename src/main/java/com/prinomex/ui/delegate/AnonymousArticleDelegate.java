/*
 * Shows article entries that are not top items and are marked anonymous, but only when the host
 * activity is one of a fixed set of screens. Each bind does these steps in order: it tags the
 * views with the item, calls XYQManager for the tag name, fills in the icon, background, colours
 * and text, and then calls XYQManager for the bottom info. The background name from the item
 * selects the title and description colours through ArticleBgConfigManager, and it also picks the
 * tag icon. When a holder is recycled, its Glide loads are cleared so that a late image cannot
 * appear in a reused row.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.XYQListData;
import com.prinomex.ccxinterface.RecyclerViewItemClick;
import com.prinomex.manager.ArticleBgConfigManager;
import com.prinomex.manager.ArticleBgConfigManager_;
import com.prinomex.manager.XYQManager;
import com.prinomex.system.CrashHandlerSingleton;
import com.prinomex.ui.ArticleReplyActivity;
import com.prinomex.ui.RecycleListActivity;
import com.prinomex.ui.TabMainActivity;
import com.prinomex.ui.XXZListActivity;
import com.prinomex.ui.XYQCollectionActivity;
import com.prinomex.ui.XYQHomeActivity;
import com.prinomex.ui.XYQListActivity;
import com.prinomex.util.PhotoUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class AnonymousArticleDelegate extends AdapterDelegate<List<Object>> {
    private LayoutInflater layoutInflater;
    private Activity activity;

    public AnonymousArticleDelegate(Activity activity) {
        this.activity = activity;
        this.layoutInflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        final View view = layoutInflater.inflate(R.layout.item_xyq_anonymous_article, parent, false);
        return new AnonymousArticleDelegate.AnonymousArticleHolder(view, activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> list, int position) {
        Object o = list.get(position);
        if (o instanceof XYQListData) {
            XYQListData data = (XYQListData) o;
            if (data.isArticle() && !data.isTop()) {
                // An entry counts as anonymous when either its isAnonymous field is set or
                // isAnonymousId() returns true.
                boolean isAnonymous = data.isAnonymous || data.isAnonymousId();
                if (isAnonymous) {
                    // Anonymous articles are only shown with this layout on these screens
                    return (activity instanceof XYQCollectionActivity
                            || activity instanceof ArticleReplyActivity
                            || activity instanceof RecycleListActivity
                            || activity instanceof TabMainActivity
                            || activity instanceof XYQListActivity
                            || activity instanceof XXZListActivity
                            || (activity instanceof XYQHomeActivity && ((XYQHomeActivity) activity).isAnonymousUser())
                    );
                }
            }
        }
        // Every entry rejected above is left to the adapter's other delegates.
        return false;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        AnonymousArticleHolder articleHolder = (AnonymousArticleHolder) holder;
        XYQListData data = (XYQListData) items.get(position);
        articleHolder.bindData(data, position);
    }

    /**
     * Before the base recycle handling, pending or finished Glide loads on the icon and background
     * views are cancelled and released, so a late response cannot land in the row when it is
     * rebound to another item.
     */
    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((AnonymousArticleHolder) holder).clearImages();
        super.onViewRecycled(holder);
    }

    private static class AnonymousArticleHolder extends RecyclerView.ViewHolder {
        private ImageView articleIconView;
        private ImageView articleBgView;
        private TextView articleTitleView;
        private View articleLayout;
        private ImageView tagView;
        private TextView articleDescView;
        private TextView upVoteView;
        private Activity activity;

        private AnonymousArticleHolder(View itemView, Activity activity) {
            super(itemView);
            articleIconView = itemView.findViewById(R.id.article_icon);
            articleBgView = itemView.findViewById(R.id.article_bg);
            articleTitleView = itemView.findViewById(R.id.article_title);
            articleLayout = itemView.findViewById(R.id.articleLayout);
            tagView = itemView.findViewById(R.id.tag_image);
            articleDescView = itemView.findViewById(R.id.article_des);
            upVoteView = itemView.findViewById(R.id.up_vote);
            this.activity = activity;
            if (this.activity instanceof RecyclerViewItemClick) {
                RecyclerViewItemClick listener = (RecyclerViewItemClick) this.activity;
                itemView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(itemView);
                    }
                });
            }
        }

        private void clearImages() {
            // Uses the host activity's Glide request manager, the same one that
            // Glide.with(activity) returns elsewhere in this holder.
            RequestManager manager = Glide.with(activity);
            manager.clear(articleIconView);
            manager.clear(articleBgView);
        }

        private void bindData(XYQListData detail, int position) {
            // Binding is skipped when the host is gone or destroyed. This cast sits outside the
            // try, so it requires the host to extend BaseActivity.
            if (activity == null || ((BaseActivity) activity).isActivityIsDestroyed()) {
                return;
            }
            try {
                itemView.setTag(detail);
                articleLayout.setTag(detail);
                // The up-vote view carries both the item and its adapter position under two tag
                // keys, so its handler knows what to update and where.
                upVoteView.setTag(R.id.tag_first, detail);
                upVoteView.setTag(R.id.tag_second, position);

                XYQManager.updateTagName(itemView, detail);
                bindDetail(detail);
                XYQManager.updateXYQBottomInfo(itemView, detail, position, activity);
            } catch (Exception e) {
                e.printStackTrace();
                CrashHandlerSingleton.getInstance(CCXApplication.getInstance().getCurrentContext()).handleException(e, false);
            }
        }

        private void bindDetail(XYQListData detail) {
            XYQListData.DetailBean data = detail.Detail;
            String iconUrl = data.Image;
            // When the image URL is empty, the icon view is hidden. Otherwise the URL is first
            // passed through PhotoUtil.getSuffixImage(true, …) and then loaded.
            if (TextUtils.isEmpty(iconUrl)) {
                articleIconView.setVisibility(View.GONE);
            } else {
                articleIconView.setVisibility(View.VISIBLE);
                loadArticleIcon(PhotoUtil.getSuffixImage(true, iconUrl), articleIconView);
            }

            String articleBg = data.Background;
            // An empty background clears the drawable, so a recycled row does not keep the
            // previous item's background image.
            if (TextUtils.isEmpty(articleBg)) {
                articleBgView.setImageDrawable(null);
            } else {
                ArticleBgConfigManager configManager = ArticleBgConfigManager_.getInstance_(activity);
                configManager.loadImage(articleBg, articleBgView, activity);
            }

            // The tag icon is shown only when the item's Original value is non-empty.
            tagView.setVisibility(TextUtils.isEmpty(data.Original) ? View.GONE : View.VISIBLE);
            ArticleBgConfigManager manager = ArticleBgConfigManager_.getInstance_(activity);
            String s = manager.getColorByBgName(articleBg, "is_dark");
            // Only the exact string "#yes" selects the night tag icon. Any other result, null
            // included, gives the normal icon.
            boolean isDark = "#yes".equals(s);
            tagView.setImageResource(isDark ? R.drawable.icon_article_tag_night : R.drawable.icon_article_tag_normal);

            // The list_content colour for the background name is applied to both the title and the
            // description. If Color.parseColor cannot parse it, the exception ends bindDetail and
            // bindData reports it, so the texts below keep their old values.
            int color = Color.parseColor(manager.getColorByBgName(data.Background, "list_content"));
            articleTitleView.setTextColor(color);
            articleDescView.setTextColor(color);

            String shortDesc;
            String title;
            // With a description, the title shows Title and the description shows Short_desc.
            // Without one, a fixed Chinese prompt becomes the title and the article's Title moves
            // down into the description slot.
            boolean hasArticleDesc = data.hasArticleDesc();
            if (hasArticleDesc) {
                title = data.Title;
                shortDesc = data.Short_desc;
            } else {
                title = "大家来评论评论";
                shortDesc = data.Title;
            }
            // The visibility, single-line mode, 20sp size and 1.4 line spacing are set again on
            // every bind, so values changed on a recycled view are restored.
            articleTitleView.setVisibility(View.VISIBLE);
            articleTitleView.setText(title);
            articleTitleView.setSingleLine();
            articleDescView.setText(shortDesc);
            articleDescView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            articleDescView.setLineSpacing(0, 1.4f);
        }

        private void loadArticleIcon(String iconUrl, ImageView articleIconView) {
            // If the suffixed URL is empty, the view is cleared rather than left showing a
            // recycled row's image.
            if (TextUtils.isEmpty(iconUrl)) {
                articleIconView.setImageDrawable(null);
            } else {
                PhotoUtil.loadImage(iconUrl, articleIconView, activity);
            }
        }
    }
}
