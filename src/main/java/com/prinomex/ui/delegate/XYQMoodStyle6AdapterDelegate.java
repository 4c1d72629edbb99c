/*
 * Builds and fills the list row for an unpinned, non-video mood post with exactly four pictures,
 * as one delegate of an AdapterDelegates adapter over a List<Object>. isForViewType claims the
 * matching items, onCreateViewHolder inflates the four-cell layout, and onBindViewHolder hands
 * each item plus the delegate's commentPositions map to the ViewHolder. bind fills the header,
 * text and comments and the bottom bar through XYQManager, then loads the four cells into a shared
 * list of image views. Unlike the one-to-three picture rows, the cells request their URLs with the
 * PhotoUtil.getSuffixImage flag set to true. onViewRecycled cancels and blanks all five images
 * before reuse.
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

public class XYQMoodStyle6AdapterDelegate extends AdapterDelegate<List<Object>>  {

    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * A single map for this delegate, passed to XYQManager.updateContentComment for each bound row
     * together with the item's Of_id.
     */
    private Map<Long, Integer> commentPositions;

    public XYQMoodStyle6AdapterDelegate(Activity activity) {
        this.activity = activity;
        // Taken from the activity once and reused for every row created.
        this.layoutInflater = activity.getLayoutInflater();
        this.commentPositions = new HashMap<>();
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // The parent provides layout params only; RecyclerView attaches the view later.
        View view = layoutInflater.inflate(R.layout.item_xyq_mood_style_6, viewGroup, false);
        return new XYQMoodStyle6AdapterDelegate.ViewHolder(view, activity);
    }

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Cancels pending Glide loads and blanks the avatar and four cells before the holder is
        // reused, so an image from the previous item cannot show up in it.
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
            // A null Pics list is treated like an empty one, and short-circuiting keeps size() off
            // a null list.
            boolean picEmpty = array == null || array.isEmpty();

            if ((data.isMood() && !data.isTop() && !picEmpty) && !data.Detail.isVideo()) {
                // Only exactly four matches; three and five go to their own delegates.
                if (array.size() == 4) {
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
        private ImageView cell3ImageView;
        private ImageView cell4ImageView;
        private Activity activity;

        private ViewHolder(View v, final Activity activity) {
            super(v);

            avatarView = v.findViewById(R.id.userface);
            cell1ImageView = v.findViewById(R.id.cell1);
            cell2ImageView = v.findViewById(R.id.cell2);
            cell3ImageView = v.findViewById(R.id.cell3);
            cell4ImageView = v.findViewById(R.id.cell4);

            this.activity = activity;

            // The click listener is installed only for activities that implement
            // RecyclerViewItemClick.
            if (activity instanceof RecyclerViewItemClick) {
                final RecyclerViewItemClick listener = (RecyclerViewItemClick)activity;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The root view is the argument, and its tag holds the bound item.
                        listener.onItemClick(v);
                    }
                });
            }
        }

        private void clearImages() {
            RequestManager manager = Glide.with(activity);

            // Clears the earlier item reference on the avatar.
            avatarView.setTag(R.id.tag_first, null);
            manager.clear(avatarView);
            manager.clear(cell1ImageView);
            manager.clear(cell2ImageView);
            manager.clear(cell3ImageView);
            manager.clear(cell4ImageView);

            avatarView.setImageDrawable(null);
            cell1ImageView.setImageDrawable(null);
            cell2ImageView.setImageDrawable(null);
            cell3ImageView.setImageDrawable(null);
            cell4ImageView.setImageDrawable(null);
        }

        private void bind(XYQListData item, int position, Map<Long, Integer> commentPositions) {
            // Failures are printed and swallowed; everything after the failing call is skipped for
            // this bind.
            try {
                // Done before anything else so the root view's tag is current even when a later
                // call throws.
                itemView.setTag(item);
                XYQManager.initUserInfoView(itemView, item, position, activity);

                XYQManager.updateContentComment(itemView, item, commentPositions, item.Of_id);
                XYQManager.updateXYQBottomInfo(itemView, item, position, activity);

                // The cells load after the bottom bar, as the last content step.
                bindCells(item, position);

                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                // Wraps the row height to its content by changing the existing params object.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }

        private void bindCells(XYQListData item, int position) {
            // Four entries are guaranteed by isForViewType, so indices 0 to 3 below are valid.
            ArrayList<String> array = item.Detail.Pics;

            // Built up by the four loadCell calls into [cell1, cell2, cell3, cell4].
            ArrayList<ImageView> list = new ArrayList<>();

            loadCell(item, position, array.get(0), cell1ImageView, list,0);
            loadCell(item, position, array.get(1), cell2ImageView, list,1);
            loadCell(item, position, array.get(2), cell3ImageView, list,2);
            // The last cell gets pos 3, and when this call returns the shared list holds all four
            // views.
            loadCell(item, position, array.get(3), cell4ImageView, list,3);
        }

        private void loadCell(XYQListData item, int position, String imageUrl, ImageView imageView, ArrayList<ImageView> array, int pos) {
            String picUrl = imageUrl;
            // Here the first flag is true, not false as in the one-to-three picture rows.
            String mainUrl = PhotoUtil.getSuffixImage(true, picUrl);
            PhotoUtil.loadImage(mainUrl, imageView, activity);

            imageView.setTag(R.id.tag_first, item);
            imageView.setTag(R.id.tag_second, pos);
            imageView.setTag(R.id.tag_four, position);
            // All four cells point at one list object, so after bindCells each can reach every
            // sibling by its tag_second index.
            imageView.setTag(R.id.tag_three, array);

            // The append happens after tagging, so list order follows the call order in bindCells.
            array.add(imageView);
        }

    }
}
