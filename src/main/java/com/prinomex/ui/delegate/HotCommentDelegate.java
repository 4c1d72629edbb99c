/*
 * Shows HotComment entries of a mixed List<Object> as feed-style rows with user info, comment
 * content, a linked article preview and bottom info. Each bind converts the HotComment to
 * XYQListData and hands the row to XYQManager's shared helpers. It then adjusts the article block,
 * the action buttons and the vote icon for this row type. The delegate owns one commentStates map,
 * created in its constructor, and passes it with the adapter position to every bind. When the
 * activity implements RecyclerViewItemClick, a tap on a row is forwarded to it with the row view,
 * whose tag holds the HotComment.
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

import com.prinomex.R;
import com.prinomex.bean.HotComment;
import com.prinomex.bean.XYQListData;
import com.prinomex.ccxinterface.RecyclerViewItemClick;
import com.prinomex.manager.ArticleBgConfigManager_;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.custom.ExpandTextView;
import com.prinomex.util.PhotoUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotCommentDelegate extends AdapterDelegate<List<Object>>{

    private Activity activity;
    private LayoutInflater inflater;

    /**
     * Created once per delegate and handed to XYQManager.updateContentComment on every bind, so
     * whatever that helper records in it outlives any single holder or rebind.
     */
    private Map<Long,Integer> commentStates;

    public HotCommentDelegate(Activity activity){
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        commentStates = new HashMap<>();

    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new HotCommentViewHolder(inflater.inflate(R.layout.item_xyq_a_hot_c_content,parent,false),activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof  HotComment;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {

        ((HotCommentViewHolder)holder).bind((HotComment) items.get(position), position, commentStates);

    }

    private static class HotCommentViewHolder extends RecyclerView.ViewHolder{

        private ImageView articleIcon;
        private ImageView articleBg;
        private View articleLayout;
        private TextView articleDes;
        private ExpandTextView expandText;
        private TextView upVoteView;
        private Activity activity;

        /**
         * The first two buttons become INVISIBLE rather than GONE, so they still take up their
         * space, while the third button gets the red selector background.
         */
        private void hideButtons(View parent) {
            parent.findViewById(R.id.firstBtn).setVisibility(View.INVISIBLE);
            parent.findViewById(R.id.secondBtn).setVisibility(View.INVISIBLE);
            parent.findViewById(R.id.thirdBtn).setBackgroundResource(R.drawable.v2_btn_red_selector);

        }

        private void bind(HotComment hot, int position, Map<Long, Integer> commentStates) {
            // Any exception in the steps below is printed and swallowed, so one bad item leaves
            // its row only partly bound instead of ending the bind pass. This includes
            // Color.parseColor rejecting a color string in bindArticle.
            try {
                itemView.setTag(hot);
                articleLayout.setTag(hot);
                // XYQListData is the type XYQManager's helpers take, which lets the same row code
                // serve this comment type.
                XYQListData data = hot.toXYQListData();
                XYQManager.initUserInfoView(itemView, data, position,activity);
                XYQManager.updateContentComment(itemView, data,commentStates,position);
                bindArticle(data);
                View parent = itemView;
                XYQManager.updateXYQBottomInfo(itemView, data, position,activity);
                // Runs after updateXYQBottomInfo, so the settings it makes on the three buttons
                // are the last ones applied in this bind.
                hideButtons(parent);
                bindUpVoteIcon();

            }catch(Exception e){
                e.printStackTrace();
            }

        }

        private void bindArticle(XYQListData data) {
            XYQListData.DetailBean detail = data.Detail;

            String imageUrl = detail.Image;
            // An empty image URL hides the icon. Otherwise the URL is first passed through
            // PhotoUtil.getSuffixImage, and loadArticleImage checks the result for emptiness again
            // before loading.
            if (TextUtils.isEmpty(imageUrl)){
                articleIcon.setVisibility(View.GONE);
            }else{
                articleIcon.setVisibility(View.VISIBLE);
                loadArticleImage(PhotoUtil.getSuffixImage(true, imageUrl),articleIcon);
            }

            String bg = detail.Background;
            if (TextUtils.isEmpty(bg)){
                // Clearing the drawable keeps a recycled row from showing the previous article's
                // background.
                articleBg.setImageDrawable(null);
            }else{
                ArticleBgConfigManager_.getInstance_(activity).loadImage(bg, articleBg, activity);
            }

            // Both text colors are looked up from ArticleBgConfigManager_ by background name,
            // under the keys list_content and username. Color.parseColor throws on a string it
            // cannot parse, and bind's catch absorbs that.
            int contentTextColor = Color.parseColor(ArticleBgConfigManager_.getInstance_(activity).getColorByBgName(detail.Background, "list_content"));
            articleDes.setTextColor(contentTextColor);
            expandText.setTextColor(contentTextColor);
            expandText.setTextPlusColor(Color.parseColor(ArticleBgConfigManager_.getInstance_(activity).getColorByBgName(bg, "username")));
            articleDes.setText(detail.Title);

        }


        private void loadArticleImage(String imageUrl, ImageView articleIcon) {
            if (TextUtils.isEmpty(imageUrl)){
                articleIcon.setImageDrawable(null);
            }else{
                PhotoUtil.loadImage(imageUrl,articleIcon,activity);
            }
        }


        private void bindUpVoteIcon() {
            // The vote drawable goes in the right-hand slot of the TextView, and the left, top and
            // bottom slots are cleared.
            upVoteView.setCompoundDrawablesWithIntrinsicBounds(null,null,activity.getResources().getDrawable(R.drawable.v2_icon_good),null);
        }


        private HotCommentViewHolder(final View itemView, final Activity activity) {
            super(itemView);
            this.articleIcon = (ImageView) itemView.findViewById(R.id.article_icon);
            this.articleBg = (ImageView) itemView.findViewById(R.id.article_bg);
            this.articleLayout = itemView.findViewById(R.id.articleLayout);
            this.articleDes = (TextView) itemView.findViewById(R.id.article_des);
            this.expandText = (ExpandTextView) itemView.findViewById(R.id.expandText);
            this.upVoteView = (TextView) itemView.findViewById(R.id.up_vote);
            View locationView = itemView.findViewById(R.id.province);
            // The width is set to 1 pixel, so the province view takes almost no horizontal space
            // in this row.
            locationView.getLayoutParams().width = 1;
            this.activity = activity;
            // The click handler is wired once per holder, at creation. If the activity does not
            // implement RecyclerViewItemClick, rows get no click listener from here.
            if (activity instanceof RecyclerViewItemClick){
                final RecyclerViewItemClick clickListener = (RecyclerViewItemClick) activity;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickListener.onItemClick(itemView);
                    }
                });
            }

        }
    }

}
