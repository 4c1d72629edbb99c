/*
 * Builds and fills the list row for a mood post that is not pinned, is not a video and has exactly
 * one picture, as one delegate of an AdapterDelegates adapter over a List<Object>. isForViewType
 * claims the matching items, onCreateViewHolder inflates the one-picture layout, and
 * onBindViewHolder hands the item to the ViewHolder. The ViewHolder fills the header, text and
 * comments, the single image and the bottom bar through XYQManager and PhotoUtil. onViewRecycled
 * clears the images before the holder is reused, and a single commentPositions map per delegate
 * goes to every bind.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.prinomex.R;
import com.prinomex.bean.XYQListData;
import com.prinomex.ccxinterface.RecyclerViewItemClick;
import com.prinomex.manager.XYQManager;
import com.prinomex.util.PhotoUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XYQMoodStyle3AdapterDelegate extends AdapterDelegate<List<Object>>  {

    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * Created empty once per delegate and passed, with the item's Of_id, to
     * XYQManager.updateContentComment on every bind, so all rows of this delegate share one map.
     */
    private Map<Long, Integer> commentPositions;

    public XYQMoodStyle3AdapterDelegate(Activity activity) {
        this.activity = activity;
        this.layoutInflater = activity.getLayoutInflater();
        this.commentPositions = new HashMap<>();
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false, so the parent only supplies layout params and RecyclerView adds
        // the view itself.
        View view = layoutInflater.inflate(R.layout.item_xyq_mood_style_3, viewGroup, false);
        return new XYQMoodStyle3AdapterDelegate.ViewHolder(view, activity);
    }

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Cancels the holder's Glide requests and blanks its images before it returns to the pool,
        // so a load started for the old item cannot land in a row rebound to another one.
        ViewHolder vh = (ViewHolder)holder;
        vh.clearImages();


        super.onViewRecycled(holder);

    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        Object item = items.get(position);
        if (item instanceof XYQListData) {
            XYQListData data = (XYQListData) item;
            ArrayList<String> array = data.Detail.Pics;
            // A null list counts as empty, and because && stops early, size() below is never
            // reached on null.
            boolean picEmpty = array == null || array.isEmpty();

            // Any item failing a test returns false and is left to another delegate; a mood with
            // two pictures, for example, passes this line but fails the size check.
            if ((data.isMood() && !data.isTop() && !picEmpty) && !data.Detail.isVideo()) {
                if (array.size() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        XYQListData item = (XYQListData) items.get(position);
        ViewHolder vh = (ViewHolder)holder;
        vh.bind(item, position, commentPositions);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private ImageView oneImageView;
        private Activity activity;

        private ViewHolder(View v, final Activity activity) {
            super(v);

            avatarView = v.findViewById(R.id.userface);
            oneImageView = v.findViewById(R.id.oneImage);

            this.activity = activity;

            // Clicks are wired only when the host activity implements RecyclerViewItemClick;
            // otherwise this holder sets no click listener.
            if (activity instanceof RecyclerViewItemClick) {
                final RecyclerViewItemClick listener = (RecyclerViewItemClick)activity;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hands over the row's root view, whose tag bind sets to the current item.
                        listener.onItemClick(v);
                    }
                });
            }
        }

        private void clearImages() {
            RequestManager manager = Glide.with(activity);

            // Drops the avatar's tag_first so nothing from the previous item stays attached to it.
            avatarView.setTag(R.id.tag_first, null);
            manager.clear(avatarView);
            manager.clear(oneImageView);

            avatarView.setImageDrawable(null);
            oneImageView.setImageDrawable(null);
        }

        private void bind(XYQListData item, int position, Map<Long, Integer> commentPositions) {
            // Any exception is printed and swallowed; the steps after the failing one are skipped,
            // so the row may keep content from its previous item.
            try {
                // Stored first so the root view passed to the click listener always carries the
                // item being bound.
                itemView.setTag(item);
                XYQManager.initUserInfoView(itemView, item, position, activity);
                XYQManager.updateContentComment(itemView, item, commentPositions, item.Of_id);
                bindImage(item, position);
                XYQManager.updateXYQBottomInfo(itemView, item, position, activity);

            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }

        private void bindImage(XYQListData item, int position) {
            ArrayList<String> array = item.Detail.Pics;
            // Index 0 exists because isForViewType only accepts a Pics list of size one.
            String picUrl = array.get(0);
            String mainUrl = PhotoUtil.getSuffixImage(false, picUrl);
            PhotoUtil.loadImage(mainUrl, oneImageView, activity);

            oneImageView.setTag(R.id.tag_first, item);
            // A one-element list holding this view, with index 0 in tag_second, lets code that
            // reads these tags treat the picture as the first and only one in the row.
            ArrayList<ImageView> imageViews = new ArrayList<>();
            imageViews.add(oneImageView);
            oneImageView.setTag(R.id.tag_second, 0);
            // tag_four keeps the adapter position from bind time and is not refreshed if the item
            // moves without a rebind.
            oneImageView.setTag(R.id.tag_four, position);
            oneImageView.setTag(R.id.tag_three, imageViews);

        }
    }
}
