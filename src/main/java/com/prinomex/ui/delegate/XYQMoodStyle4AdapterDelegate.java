/*
 * Builds and fills the list row for an unpinned, non-video mood post with exactly two pictures, as
 * one delegate of an AdapterDelegates adapter over a List<Object>. isForViewType claims the
 * matching items, onCreateViewHolder inflates the two-cell layout, and onBindViewHolder passes the
 * item and the delegate's commentPositions map to the ViewHolder. bind fills the header, text and
 * comments and the bottom bar through XYQManager, then loads both cells, which share one list of
 * image views. onViewRecycled cancels the Glide requests and blanks every image before the holder
 * is reused.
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

public class XYQMoodStyle4AdapterDelegate extends AdapterDelegate<List<Object>>  {

    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * One map per delegate instance, handed unchanged to XYQManager.updateContentComment for every
     * row this delegate binds.
     */
    private Map<Long, Integer> commentPositions;

    public XYQMoodStyle4AdapterDelegate(Activity activity) {
        this.activity = activity;
        // Fetched once from the activity and reused for every inflated row.
        this.layoutInflater = activity.getLayoutInflater();
        this.commentPositions = new HashMap<>();
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // Inflated with the parent for its layout params but not attached; RecyclerView attaches
        // it.
        View view = layoutInflater.inflate(R.layout.item_xyq_mood_style_4, viewGroup, false);
        return new XYQMoodStyle4AdapterDelegate.ViewHolder(view, activity);
    }

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Blanks the avatar and both cells so a reused holder does not show the previous item's
        // pictures or receive a late load meant for it.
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
            // Null and empty lists both reject the item, and the short-circuit keeps size() from
            // being called on null.
            boolean picEmpty = array == null || array.isEmpty();

            if ((data.isMood() && !data.isTop() && !picEmpty) && !data.Detail.isVideo()) {
                // Only a count of exactly two matches, so one, three, four and five pictures each
                // go to their own style delegate.
                if (array.size() == 2) {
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
        private ImageView cell1ImageView;
        private ImageView cell2ImageView;
        private Activity activity;

        private ViewHolder(View v, final Activity activity) {
            super(v);

            avatarView = v.findViewById(R.id.userface);
            cell1ImageView = v.findViewById(R.id.cell1);
            cell2ImageView = v.findViewById(R.id.cell2);

            this.activity = activity;

            // The click listener exists only when the activity implements RecyclerViewItemClick.
            if (activity instanceof RecyclerViewItemClick) {
                final RecyclerViewItemClick listener = (RecyclerViewItemClick)activity;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The root view is passed, and its tag is the bound item.
                        listener.onItemClick(v);
                    }
                });
            }
        }

        private void clearImages() {
            RequestManager manager = Glide.with(activity);

            // Clears the item reference left on the avatar by an earlier bind.
            avatarView.setTag(R.id.tag_first, null);
            manager.clear(avatarView);
            manager.clear(cell1ImageView);
            manager.clear(cell2ImageView);

            avatarView.setImageDrawable(null);
            cell1ImageView.setImageDrawable(null);
            cell2ImageView.setImageDrawable(null);
        }

        private void bind(XYQListData item, int position, Map<Long, Integer> commentPositions) {
            // Exceptions are printed and not rethrown; a failure stops the remaining steps for
            // this bind only.
            try {
                itemView.setTag(item);
                XYQManager.initUserInfoView(itemView, item, position, activity);

                // The item's Of_id is passed alongside the shared map.
                XYQManager.updateContentComment(itemView, item, commentPositions, item.Of_id);
                XYQManager.updateXYQBottomInfo(itemView, item, position, activity);

                // Runs after the bottom bar is filled, so a failure while loading a cell leaves
                // the header and bottom info already updated.
                bindCells(item, position);

                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                // Sets the height on the existing params object to wrap content, so the row's
                // height follows its content.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }

        private void bindCells(XYQListData item, int position) {
            // isForViewType guarantees two entries, so indices 0 and 1 below are in range.
            ArrayList<String> array = item.Detail.Pics;

            // One list shared by both cells; each loadCell call appends its view, so after the
            // second call the list is [cell1, cell2].
            ArrayList<ImageView> list = new ArrayList<>();

            loadCell(item, position, array.get(0), cell1ImageView, list,0);
            loadCell(item, position, array.get(1), cell2ImageView, list,1);

        }

        /**
         * pos is the picture's index within Pics and the row; for the second cell it is 1.
         */
        private void loadCell(XYQListData item, int position, String imageUrl, ImageView imageView, ArrayList<ImageView> array, int pos) {
            String picUrl = imageUrl;
            // Passes false as the first flag.
            String mainUrl = PhotoUtil.getSuffixImage(false, picUrl);
            PhotoUtil.loadImage(mainUrl, imageView, activity);

            imageView.setTag(R.id.tag_first, item);
            imageView.setTag(R.id.tag_second, pos);
            imageView.setTag(R.id.tag_four, position);
            // The shared list is stored, not a copy, so after bindCells finishes both cells see
            // the complete list in picture order.
            imageView.setTag(R.id.tag_three, array);

            // Appended after the tags are set; the order of calls in bindCells fixes the list
            // order.
            array.add(imageView);
        }


    }
}
