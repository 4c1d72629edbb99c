/*
 * Renders unpinned article entries as RecyclerView rows, colouring each row from the
 * ArticleBgConfigManager values for the entry's Background name. At most one row at a time can run
 * a blinking highlight. Binding links entry and holder in both directions: the holder goes into
 * data.para, and the entry goes into the itemView and articleLayout tags. The static
 * currentArticle records the entry that startHighlight last set, so stopCurrentArticle can reach
 * that entry's holder through para without a view reference. Recycling a row cancels its pending
 * blink and clears its Glide loads.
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
import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.XYQListData;
import com.prinomex.ccxinterface.RecyclerViewItemClick;
import com.prinomex.manager.ArticleBgConfigManager;
import com.prinomex.manager.ArticleBgConfigManager_;
import com.prinomex.manager.XYQManager;
import com.prinomex.system.CrashHandlerSingleton;
import com.prinomex.ui.XXZListActivity;
import com.prinomex.ui.XYQHomeActivity;
import com.prinomex.util.PhotoUtil;
import com.prinomex.widget.bubble.BubbleLayout;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class XYQArticleAdapterDelegate extends AdapterDelegate<List<Object>> {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * One value is shared by all delegate instances and holders. It is set by startHighlight, and
     * toggleHighlight reads it for the background colour.
     */
    private static XYQListData currentArticle;

    public XYQArticleAdapterDelegate(Activity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    /**
     * Does nothing when no article was highlighted, or when stopHighlight has already cleared its
     * para.
     */
    public static void stopCurrentArticle() {
        if (currentArticle != null && currentArticle.para instanceof ViewHolder) {
            ((ViewHolder) currentArticle.para).stopHighlight();

        }
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        final View view = inflater.inflate(R.layout.item_xyq_article_content, viewGroup, false);
        return new ViewHolder(view, activity);
    }

    /**
     * Images and the blink callback are released before the base class handles recycling.
     */
    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((ViewHolder) holder).recycleImages();
        super.onViewRecycled(holder);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> list, int i) {
        Object object = list.get(i);
        boolean enabled = object instanceof XYQListData;
        if (enabled) {
            XYQListData data = (XYQListData) object;
            // Pinned articles are rejected here so that XXZTopItemDelegate draws them instead.
            enabled = data.isArticle() && !data.isTop();
            // anonymous posts only show on the home list, and not to anonymous users
            if (enabled) {
                if ((data.isAnonymous || data.isAnonymousId())) {
                    enabled = !(activity instanceof XXZListActivity) && (activity instanceof XYQHomeActivity) && !((XYQHomeActivity) activity).isAnonymousUser();
                }
            }


        }
        return enabled;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> list, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list1) {
        ((ViewHolder) viewHolder).bindArticle((XYQListData) list.get(i), i);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView userFace;
        private ImageView articleIcon;
        private ImageView articleBg;
        private View articleLayout;
        private TextView articleDesc;
        private TextView articleTitle;
        private View contentBg;
        private Activity activity;
        private ImageView tagImage;
        private View bubbleView;
        /**
         * A static lock, so startHighlight and stopHighlight calls from every holder run one at a
         * time.
         */
        private final static byte[] lock = new byte[]{};

        private ViewHolder(View view, Activity activity) {
            super(view);
            userFace = (ImageView) view.findViewById(R.id.userface);
            articleIcon = (ImageView) view.findViewById(R.id.article_icon);
            articleBg = (ImageView) view.findViewById(R.id.article_bg);
            articleLayout = view.findViewById(R.id.articleLayout);
            articleDesc = (TextView) view.findViewById(R.id.article_des);
            articleTitle = (TextView) view.findViewById(R.id.article_title);
            contentBg = view.findViewById(R.id.content_bg);
            tagImage = (ImageView) view.findViewById(R.id.tag_image);
            bubbleView = view.findViewById(R.id.bubbleView);
            this.activity = activity;
            // The click listener is attached only when the host implements RecyclerViewItemClick,
            // and it passes the whole row view.
            if (activity instanceof RecyclerViewItemClick) {
                final RecyclerViewItemClick itemClick = (RecyclerViewItemClick) activity;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick.onItemClick(view);
                    }
                });
            }
            // The runnable calls toggleHighlight, which posts it again, and that repeat keeps the
            // blink going.
            resetRunnable=new Runnable() {
                @Override
                public void run() {
                    toggleHighlight();
                }
            };
        }

        private Runnable resetRunnable;

        /**
         * Runs as a loop driven by the tag_first value on articleLayout. When the tag is null, the
         * highlight turns on (yellow for a dark background, orange otherwise), the tag becomes
         * "yes" and the next run is scheduled. When the tag is "yes", the normal background
         * returns and the next run is scheduled. When the tag is "stop", the normal background
         * returns and nothing is scheduled, which ends the loop. The colour comes from
         * currentArticle, which must be non-null here.
         */
        private void toggleHighlight() {
            Object tag = articleLayout.getTag(R.id.tag_first);
            if (tag == null) {
                boolean isDark="#yes".equals(ArticleBgConfigManager_.getInstance_(activity).getColorByBgName(currentArticle.Detail.Background, "is_dark"));
                articleLayout.setTag(R.id.tag_first, "yes");
                articleLayout.setBackgroundResource(isDark ? R.drawable.rectangle_yellow_shape : R.drawable.rectangle_orange_shape);
            } else if (tag.toString().equals("stop")) {
                articleLayout.setTag(R.id.tag_first, null);
                articleLayout.setBackgroundResource(R.drawable.item_foreground_selector);
                return;
            } else {
                articleLayout.setTag(R.id.tag_first, null);
                articleLayout.setBackgroundResource(R.drawable.item_foreground_selector);
            }

            // 0x258 is 600, so the highlight switches on or off every 600 ms until the tag reads
            // "stop".
            articleLayout.postDelayed(resetRunnable,0x258L);
        }

        /**
         * Binding is skipped once the host reports itself destroyed, and the host must be a
         * BaseActivity. Any exception in the three binding steps is printed and passed to the
         * crash handler, so one bad entry cannot crash the list.
         */
        private void bindArticle(XYQListData data, int i) {
            if (activity != null && !((BaseActivity) activity).isActivityIsDestroyed()) {
                try {
                    // This back-reference is what stopCurrentArticle later follows to reach the
                    // row.
                    data.para = this;
                    this.itemView.setTag(data);
                    articleLayout.setTag(data);
                    XYQManager.initUserInfoView(this.itemView, data, i, this.activity);
                    bindContent(data);
                    XYQManager.updateXYQBottomInfo(this.itemView, data, i, this.activity);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    CrashHandlerSingleton.getInstance(CCXApplication.getInstance().getCurrentContext()).handleException(ex, false);
                }
            }
        }

        private void bindContent(XYQListData data) {
            XYQListData.DetailBean bean = data.Detail;
            String pmage = bean.Image;
            if (TextUtils.isEmpty(pmage)) {
                articleIcon.setVisibility(View.GONE);
            } else {
                if (!pmage.startsWith("http") && !pmage.startsWith("file://")) {
                    pmage = "file://" + pmage;
                }
                articleIcon.setVisibility(View.VISIBLE);

                loadIcon(PhotoUtil.getSuffixImage(true, pmage), articleIcon);
            }
            String background = bean.Background;
            if (TextUtils.isEmpty(background)) {
                // With no background name, any earlier image is cleared so a reused row does not
                // keep it.
                articleBg.setImageDrawable(null);
            } else {
                ArticleBgConfigManager_.getInstance_(activity).loadImage(background, articleBg,activity);
            }

            // The tag icon shows only when Original is non-empty, and its variant follows the
            // background's "is_dark" value.
            tagImage.setVisibility(TextUtils.isEmpty(bean.Original) ? View.GONE : View.VISIBLE);

            ArticleBgConfigManager manager = ArticleBgConfigManager_.getInstance_(activity);
            boolean isDarkBg = "#yes".equals(manager.getColorByBgName(background, "is_dark"));
            tagImage.setImageResource(isDarkBg ? R.drawable.icon_article_tag_night : R.drawable.icon_article_tag_normal);

            String contentBgColor = manager.getColorByBgName(background, "content_bg");
            // Color.parseColor throws on a string it cannot parse, and bindArticle's catch handles
            // it, so the rest of the row is left unbound.
            contentBg.setBackgroundColor(Color.parseColor(contentBgColor));


            int annotation = Color.parseColor(manager.getColorByBgName(bean.Background, "list_content"));
            articleTitle.setTextColor(annotation);
            articleDesc.setTextColor(annotation);

            // With a description, the title takes one line and the description is set at 19 sp
            // with 1.3× line spacing. Without one, the title text moves into the description view
            // at 22 sp with normal spacing.
            if (bean.hasArticleDesc()) {
                articleTitle.setVisibility(View.VISIBLE);
                articleTitle.setText(bean.Title);
                articleTitle.setSingleLine();
                articleDesc.setText(bean.Short_desc);
                articleDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                articleDesc.setLineSpacing(0, 1.3f);
            } else {
                articleTitle.setVisibility(View.GONE);
                articleDesc.setText(bean.Title);
                articleDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                articleDesc.setLineSpacing(0, 1f);
            }

        }


        /**
         * An empty URL clears the view instead of starting a load.
         */
        private void loadIcon(String url, ImageView view) {
            if (TextUtils.isEmpty(url)) {
                view.setImageDrawable(null);
                return;
            }
            PhotoUtil.loadImage(url, view,activity);
        }

        /**
         * Removing the pending runnable and clearing tag_first means a reused holder starts with
         * no blink and a fresh highlight state.
         */
        public void recycleImages() {
            try {
                articleLayout.removeCallbacks(resetRunnable);
                articleLayout.setTag(R.id.tag_first, null);
                articleLayout.setBackground(null);
                userFace.setTag(R.id.tag_first, null);
                Glide.with(activity).clear(articleIcon);
                Glide.with(activity).clear(articleBg);
                Glide.with(activity).clear(userFace);
                userFace.setImageDrawable(null);
                articleBg.setImageDrawable(null);
                articleIcon.setImageDrawable(null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        /**
         * Setting "stop" makes any toggleHighlight that still runs end without posting again; the
         * pending post is also removed. currentArticle stays set, but its para is cleared, so a
         * second stopCurrentArticle does nothing.
         */
        public void stopHighlight() {
            synchronized (lock) {
                try {
                    bubbleView.setVisibility(View.GONE);
                    articleLayout.setTag(R.id.tag_first, "stop");
                    articleLayout.setBackgroundResource(R.drawable.item_foreground_selector);
                    articleLayout.removeCallbacks(resetRunnable);
                    if (currentArticle != null) {
                        currentArticle.para = null;
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Requires bindArticle to have set the itemView tag first. The tag is reset to null and
         * pending posts are cancelled, so the first toggleHighlight call always turns the
         * highlight on and starts a fresh 600 ms loop.
         */
        public void startHighlight() {
            synchronized (lock) {
                try {
                    currentArticle = (XYQListData) this.itemView.getTag();
                    bubbleView.setVisibility(View.VISIBLE);
                    BubbleLayout bubbleLayout = (BubbleLayout) this.bubbleView;
                    boolean isDark="#yes".equals(ArticleBgConfigManager_.getInstance_(activity).getColorByBgName(currentArticle.Detail.Background, "is_dark"));
                    // On dark backgrounds the bubble is yellow with pink text; otherwise it is
                    // pink with white text, drawn at 0.859 alpha.
                    bubbleLayout.setBubbleColor(Color.parseColor(isDark ? "#feff00" : "#fe0a5a"));
                    bubbleLayout.setAlpha(0.859f);
                    TextView textView = (TextView) this.bubbleView.findViewById(R.id.bubbleTips);
                    textView.setTextColor(Color.parseColor(isDark ? "#fe0a5a" : "#ffffff"));

                    articleLayout.setTag(R.id.tag_first, null);
                    articleLayout.removeCallbacks(resetRunnable);
                    articleLayout.setBackgroundResource(R.drawable.item_foreground_selector);
                    toggleHighlight();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
