/*
 * Builds and fills the list row for an unpinned, non-video mood post with exactly five pictures,
 * as one delegate of an AdapterDelegates adapter over a List<Object>. isForViewType claims the
 * matching items, onCreateViewHolder inflates the five-cell layout, and onBindViewHolder gives the
 * ViewHolder the item and this delegate's commentPositions map. bind fills the header, text and
 * comments and the bottom bar through XYQManager, then loads the five cells in order into one
 * shared list of image views. The cells use the true flag with PhotoUtil.getSuffixImage, like the
 * four-picture row. onViewRecycled cancels and blanks all six images before the holder is reused.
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

public class XYQMoodStyle7AdapterDelegate extends AdapterDelegate<List<Object>>  {

    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * Created empty with the delegate and shared by all of its rows; each bind passes it to
     * XYQManager.updateContentComment with the item's Of_id.
     */
    private Map<Long, Integer> commentPositions;

    public XYQMoodStyle7AdapterDelegate(Activity activity) {
        this.activity = activity;
        // Obtained once and reused for every row.
        this.layoutInflater = activity.getLayoutInflater();
        this.commentPositions = new HashMap<>();
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // Not attached to the parent here; RecyclerView adds the view and the parent only supplies
        // layout params.
        View view = layoutInflater.inflate(R.layout.item_xyq_mood_style_7, viewGroup, false);
        return new XYQMoodStyle7AdapterDelegate.ViewHolder(view, activity);
    }

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Cancels the Glide work on all six images and blanks them before super runs, so a reused
        // holder cannot show or receive a picture meant for its previous item.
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
            // Null counts as empty, and the && order keeps size() from running on a null list.
            boolean picEmpty = array == null || array.isEmpty();

            if ((data.isMood() && !data.isTop() && !picEmpty) && !data.Detail.isVideo()) {
                // Only five pictures exactly; counts of one to four go to the other style
                // delegates, and the five checks in this set never overlap.
                if (array.size() == 5) {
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
        private ImageView cell5ImageView;
        private Activity activity;

        private ViewHolder(View v, final Activity activity) {
            super(v);

            avatarView = v.findViewById(R.id.userface);
            cell1ImageView = v.findViewById(R.id.cell1);
            cell2ImageView = v.findViewById(R.id.cell2);
            cell3ImageView = v.findViewById(R.id.cell3);
            cell4ImageView = v.findViewById(R.id.cell4);
            cell5ImageView = v.findViewById(R.id.cell5);

            this.activity = activity;

            // A listener is set only when the activity implements RecyclerViewItemClick.
            if (activity instanceof RecyclerViewItemClick) {
                final RecyclerViewItemClick listener = (RecyclerViewItemClick)activity;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The root view goes to the listener, carrying the item in its tag.
                        listener.onItemClick(v);
                    }
                });
            }
        }

        private void clearImages() {
            RequestManager manager = Glide.with(activity);

            // Drops the previous item reference from the avatar.
            avatarView.setTag(R.id.tag_first, null);
            manager.clear(avatarView);
            manager.clear(cell1ImageView);
            manager.clear(cell2ImageView);
            manager.clear(cell3ImageView);
            manager.clear(cell4ImageView);
            manager.clear(cell5ImageView);

            avatarView.setImageDrawable(null);
            cell1ImageView.setImageDrawable(null);
            cell2ImageView.setImageDrawable(null);
            cell3ImageView.setImageDrawable(null);
            cell4ImageView.setImageDrawable(null);
            cell5ImageView.setImageDrawable(null);
        }

        private void bind(XYQListData item, int position, Map<Long, Integer> commentPositions) {
            // Exceptions are printed, not rethrown; once one occurs, the remaining steps of this
            // bind are skipped.
            try {
                // Tagged first so the clicked root view refers to this item even if a later step
                // fails.
                itemView.setTag(item);
                XYQManager.initUserInfoView(itemView, item, position, activity);

                XYQManager.updateContentComment(itemView, item, commentPositions, item.Of_id);
                XYQManager.updateXYQBottomInfo(itemView, item, position, activity);

                // Cells are the final content step, after the bottom bar.
                bindCells(item, position);

                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                // Sets wrap-content height directly on the row's existing params.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }

        private void bindCells(XYQListData item, int position) {
            // isForViewType guarantees five entries, so indices 0 to 4 are in range.
            ArrayList<String> array = item.Detail.Pics;

            // After the five calls below this list is [cell1 … cell5], in picture order.
            ArrayList<ImageView> list = new ArrayList<>();

            loadCell(item, position, array.get(0), cell1ImageView, list,0);
            loadCell(item, position, array.get(1), cell2ImageView, list,1);
            loadCell(item, position, array.get(2), cell3ImageView, list,2);
            loadCell(item, position, array.get(3), cell4ImageView, list,3);
            // The fifth cell gets pos 4; when this returns, every cell's tag_three refers to the
            // complete five-view list.
            loadCell(item, position, array.get(4), cell5ImageView, list,4);
        }

        private void loadCell(XYQListData item, int position, String imageUrl, ImageView imageView, ArrayList<ImageView> array, int pos) {
            String picUrl = imageUrl;
            // The first flag is true here, matching the four-picture row.
            String mainUrl = PhotoUtil.getSuffixImage(true, picUrl);
            PhotoUtil.loadImage(mainUrl, imageView, activity);

            imageView.setTag(R.id.tag_first, item);
            imageView.setTag(R.id.tag_second, pos);
            imageView.setTag(R.id.tag_four, position);
            // The same list object is stored on every cell rather than a copy, so all five share
            // one view of their siblings.
            imageView.setTag(R.id.tag_three, array);

            // Appending after tagging ties each view's list index to the call order in bindCells,
            // which matches its pos.
            array.add(imageView);
        }

    }
}
