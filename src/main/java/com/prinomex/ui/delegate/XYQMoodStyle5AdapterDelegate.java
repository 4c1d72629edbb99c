/*
 * Builds and fills the list row for an unpinned, non-video mood post with exactly three pictures,
 * as one delegate of an AdapterDelegates adapter over a List<Object>. isForViewType claims the
 * matching items, onCreateViewHolder inflates the three-cell layout, and onBindViewHolder passes
 * each item with the delegate's commentPositions map to the ViewHolder. bind updates the header,
 * text and comments and the bottom bar through XYQManager, then loads the three cells in order
 * into one shared list of image views. onViewRecycled cancels and blanks every image so a reused
 * holder starts empty.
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

public class XYQMoodStyle5AdapterDelegate extends AdapterDelegate<List<Object>>  {

    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * Lives as long as the delegate and is passed, with Of_id, to XYQManager.updateContentComment
     * on each bind, so every row of this style shares it.
     */
    private Map<Long, Integer> commentPositions;

    public XYQMoodStyle5AdapterDelegate(Activity activity) {
        this.activity = activity;
        // Obtained from the activity once, not per row.
        this.layoutInflater = activity.getLayoutInflater();
        this.commentPositions = new HashMap<>();
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // attachToRoot false: the parent gives layout params and RecyclerView performs the attach.
        View view = layoutInflater.inflate(R.layout.item_xyq_mood_style_5, viewGroup, false);
        return new XYQMoodStyle5AdapterDelegate.ViewHolder(view, activity);
    }

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Must run before super so the Glide requests are cancelled while the holder still belongs
        // to this row.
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
            // Both null and empty count as no pictures, and the && order means size() is only read
            // on a non-null list.
            boolean picEmpty = array == null || array.isEmpty();

            if ((data.isMood() && !data.isTop() && !picEmpty) && !data.Detail.isVideo()) {
                // Exactly three; a post with four pictures, for example, fails here and is matched
                // by the four-picture delegate instead.
                if (array.size() == 3) {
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
        private Activity activity;

        private ViewHolder(View v, final Activity activity) {
            super(v);

            avatarView = v.findViewById(R.id.userface);
            cell1ImageView = v.findViewById(R.id.cell1);
            cell2ImageView = v.findViewById(R.id.cell2);
            cell3ImageView = v.findViewById(R.id.cell3);
            this.activity = activity;

            // Rows get a click listener only when the activity implements RecyclerViewItemClick.
            if (activity instanceof RecyclerViewItemClick) {
                final RecyclerViewItemClick listener = (RecyclerViewItemClick)activity;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the root view, tagged with the bound item.
                        listener.onItemClick(v);
                    }
                });
            }
        }

        private void clearImages() {
            RequestManager manager = Glide.with(activity);

            // Removes the previous item reference from the avatar's tag_first.
            avatarView.setTag(R.id.tag_first, null);
            manager.clear(avatarView);
            manager.clear(cell1ImageView);
            manager.clear(cell2ImageView);
            manager.clear(cell3ImageView);

            avatarView.setImageDrawable(null);
            cell1ImageView.setImageDrawable(null);
            cell2ImageView.setImageDrawable(null);
            cell3ImageView.setImageDrawable(null);
        }

        private void bind(XYQListData item, int position, Map<Long, Integer> commentPositions) {
            try {
                // Set first so the clicked root view carries this item even if a later step
                // throws.
                itemView.setTag(item);
                XYQManager.initUserInfoView(itemView, item, position, activity);

                XYQManager.updateContentComment(itemView, item, commentPositions, item.Of_id);
                XYQManager.updateXYQBottomInfo(itemView, item, position, activity);


                // Cells are loaded last, after the bottom bar.
                bindCells(item, position);

                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                // Changes the height in place on the row's existing params to wrap content.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            catch (Throwable T) {
                T.printStackTrace();
            }

        }

        private void bindCells(XYQListData item, int position) {
            // Three entries are guaranteed by isForViewType, so indices 0 to 2 are valid.
            ArrayList<String> array = item.Detail.Pics;

            // Filled by the three loadCell calls, ending as [cell1, cell2, cell3].
            ArrayList<ImageView> list = new ArrayList<>();

            loadCell(item, position, array.get(0), cell1ImageView, list,0);
            loadCell(item, position, array.get(1), cell2ImageView, list,1);
            // For the third cell, pos 2 goes into tag_second and the list holds three views once
            // this call returns.
            loadCell(item, position, array.get(2), cell3ImageView, list,2);
        }

        private void loadCell(XYQListData item, int position, String imageUrl, ImageView imageView, ArrayList<ImageView> array, int pos) {
            String picUrl = imageUrl;
            // The first flag is false, as in the one- and two-picture rows.
            String mainUrl = PhotoUtil.getSuffixImage(false, picUrl);
            PhotoUtil.loadImage(mainUrl, imageView, activity);

            imageView.setTag(R.id.tag_first, item);
            imageView.setTag(R.id.tag_second, pos);
            imageView.setTag(R.id.tag_four, position);
            // Every cell holds the same list object, so after bindCells each can reach all three
            // sibling views by index.
            imageView.setTag(R.id.tag_three, array);

            // Added after tagging; the call order in bindCells sets each view's index in the list.
            array.add(imageView);
        }

    }
}
