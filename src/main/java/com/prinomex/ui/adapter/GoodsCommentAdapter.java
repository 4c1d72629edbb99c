/*
 * Adapts product reviews for a ListView. update swaps in the whole list. Each row shows a header
 * with name, date, stars and avatar, then the URL-decoded comment text, then a picture area. One
 * picture goes in a single large view, two or three fill the first row of three, and four or more
 * use two rows, so at most six are shown. Every visible picture view is tagged with the comment,
 * its picture index and a list of the row's visible picture views.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.GoodsComment;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.ui.custom.NewJustifyTextView;
import com.prinomex.ui.custom.StarsView;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.UserUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class GoodsCommentAdapter extends BaseAdapter {
    private Context context;

    private List<GoodsComment.EvaluationsBean> comments;

    public GoodsCommentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Before the first update the list is null and the count is 0, so getView isn't reached.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommentViewHolder holder;
        if (view == null) {
            // Passing the parent with attachToRoot false applies the layout's params without
            // adding the view to the parent.
            view = LayoutInflater.from(context).inflate(R.layout.item_goods_comment, viewGroup, false);
            holder = new CommentViewHolder();
            holder.bindViews(view);
            view.setTag(holder);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }

        GoodsComment.EvaluationsBean comment = comments.get(i);

        bindHeader(comment, holder);

        if (TextUtils.isEmpty(comment.Comment)) {
            holder.commentView.setVisibility(View.GONE);
        } else {
            holder.commentView.setVisibility(View.VISIBLE);
            // The text is URL-decoded, so "%20" and "+" both become spaces.
            holder.commentView.setText(URLDecoder.decode(comment.Comment));
        }

        bindPictures(comment, holder);

        return view;
    }

    /**
     * The list is kept by reference. Later changes to it appear on the next refresh.
     */
    public void update(List<GoodsComment.EvaluationsBean> data) {
        comments = data;

        notifyDataSetChanged();
    }

    private void bindHeader(GoodsComment.EvaluationsBean comment, CommentViewHolder holder) {
        holder.nameView.setText(comment.Name);
        // Shows the first ten characters of Timestamp, such as a yyyy-MM-dd prefix. Timestamp must
        // be at least ten characters long.
        holder.timeView.setText(comment.Timestamp.substring(0, 10));
        // The score is doubled before it is passed on, so a score of 3 sets level 6.
        holder.starsView.setLevel(comment.Score * 2);

        String favicon = comment.Favicon;
        if (!TextUtils.isEmpty(favicon)) {
            // Appends the Favicon_suffix1 setting as a query string after "?".
            String iconUrl = favicon + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix1");
            Glide.with(context)
                    .load(iconUrl)
                    .apply(new RequestOptions().transform(new GlideCircleTransform(context)).placeholder(UserUtil.cuteFaceResIds[0]))
                    .into(holder.avatarView);
        } else {
            // Clearing cancels any Glide request left on this recycled view, so it can't later
            // overwrite the local face image set next.
            Glide.with(context).clear(holder.avatarView);
            holder.avatarView.setImageResource(UserUtil.getUserFaceRes(comment.Icon));
        }
    }

    private void bindPictures(GoodsComment.EvaluationsBean comment, CommentViewHolder holder) {
        boolean showPictures = (comment.Pics != null && !comment.Pics.isEmpty());
        if (showPictures) {
            int totalPics = comment.Pics.size();

            holder.picsLayout.setVisibility(View.VISIBLE);
            // A new list is made on each bind and shared by every picture view of this row through
            // the tag_three tag.
            List<ImageView> picImageViews = new ArrayList<>();

            if (totalPics == 1) {
                holder.group1.setVisibility(View.GONE);
                holder.group2.setVisibility(View.GONE);
                holder.oneImageView.setVisibility(View.VISIBLE);

                Glide.with(context)
                        .load(comment.Pics.get(0))
                        .into(holder.oneImageView);

                picImageViews.add(holder.oneImageView);
                holder.oneImageView.setTag(R.id.tag_first, comment);
                holder.oneImageView.setTag(R.id.tag_second, 0);
                holder.oneImageView.setTag(R.id.tag_three, picImageViews);
            } else if (totalPics < 4) {
                holder.group1.setVisibility(View.VISIBLE);
                holder.group2.setVisibility(View.GONE);
                holder.oneImageView.setVisibility(View.GONE);

                fillPicRow(holder.group1, 0, comment, picImageViews);
            } else {
                holder.group2.setVisibility(View.VISIBLE);
                holder.group1.setVisibility(View.VISIBLE);
                holder.oneImageView.setVisibility(View.GONE);

                fillPicRow(holder.group1, 0, comment, picImageViews);
                fillPicRow(holder.group2, 3, comment, picImageViews);
            }
        } else {
            holder.picsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the three child ImageViews of one row with pictures i to i + 2. The row must have at
     * least three children. Every slot is tagged, including empty ones.
     */
    private void fillPicRow(LinearLayout row, int i, GoodsComment.EvaluationsBean comment, List<ImageView> imageViews) {
        int totalPics = comment.Pics.size();
        ImageView picImageView;
        for (int k = 0; k < 3; k++) {
            picImageView = (ImageView) row.getChildAt(k);
            int position = i + k;
            picImageView.setTag(R.id.tag_first, comment);
            picImageView.setTag(R.id.tag_second, position);
            picImageView.setTag(R.id.tag_three, imageViews);

            if (position < totalPics) {
                picImageView.setVisibility(View.VISIBLE);

                Glide.with(context)
                        .load(comment.Pics.get(position))
                        .into(picImageView);

                imageViews.add(picImageView);
            } else {
                // INVISIBLE keeps the empty slot's space, so the pictures that remain keep the
                // same width and place.
                picImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    static class CommentViewHolder {

        private TextView nameView;
        private TextView timeView;
        private NewJustifyTextView commentView;
        private LinearLayout picsLayout;
        private ImageView oneImageView;

        private LinearLayout group1;
        private LinearLayout group2;

        private ImageView avatarView;
        private StarsView starsView;

        private void bindViews(View view) {
            nameView = (TextView) view.findViewById(R.id.usname);
            timeView = (TextView) view.findViewById(R.id.time);
            commentView = (NewJustifyTextView) view.findViewById(R.id.question);
            picsLayout = (LinearLayout) view.findViewById(R.id.picsLayout);
            oneImageView = (ImageView) view.findViewById(R.id.oneImage);
            group1 = (LinearLayout) view.findViewById(R.id.group1);
            group2 = (LinearLayout) view.findViewById(R.id.group2);

            avatarView = (ImageView) view.findViewById(R.id.userface);
            starsView = (StarsView) view.findViewById(R.id.level);
        }
    }
}
