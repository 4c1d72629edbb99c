/*
 * Shows list entries of type XYQListData whose isAlbum() is true and isTop() is false, each as a
 * row with an image and a labelled title. Each bind runs in a fixed order. XYQManager helpers fill
 * in the user info, the comment count and the bottom info, and bindAlbum loads the cover and sets
 * the title. One comment-count map per delegate is shared by every row it binds. When the host
 * activity reports its scroll state, the cover is loaded from Glide's cache only while the list
 * scrolls.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.XYQListData;
import com.prinomex.ccxinterface.RecyclerViewItemClick;
import com.prinomex.ccxinterface.RecyclerViewScrollState;
import com.prinomex.manager.XYQManager;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumContentDelegate extends AdapterDelegate<List<Object>> {
    private LayoutInflater layoutInflater;
    private Activity activity;
    /**
     * One map per delegate instance, passed on every bind to XYQManager.updateContentComment
     * together with the item's Of_id, so all rows of this delegate read and update the same
     * counts.
     */
    private Map<Long, Integer> commentCountMap;

    public AlbumContentDelegate(Activity activity) {
        this.activity = activity;
        this.layoutInflater = activity.getLayoutInflater();
        this.commentCountMap = new HashMap<>();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        final View view = layoutInflater.inflate(R.layout.item_xyq_share_content, parent, false);
        return new AlbumContentHolder(view, activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        Object o = items.get(position);
        if (o instanceof XYQListData) {
            XYQListData data = (XYQListData) o;
            // Entries that are not XYQListData, are not albums, or are top items return false and
            // are left to the adapter's other delegates.
            return data.isAlbum() && !data.isTop();
        }
        return false;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        AlbumContentHolder commentHolder = (AlbumContentHolder) holder;
        // The cast relies on isForViewType having accepted only XYQListData at this position.
        XYQListData data = (XYQListData) items.get(position);
        commentHolder.bindData(data, position, commentCountMap);
    }

    private static class AlbumContentHolder extends RecyclerView.ViewHolder {
        private ImageView contentIconView;
        private TextView contentTextView;
        private View contentLayout;
        private Activity activity;

        private AlbumContentHolder(View itemView, Activity activity) {
            super(itemView);
            contentIconView = (ImageView)itemView.findViewById(R.id.content_icon);
            contentTextView = (TextView)itemView.findViewById(R.id.content_text);
            contentLayout = itemView.findViewById(R.id.content_layout);
            this.activity = activity;
            // The click listener is attached once per holder, not per bind. It hands the activity
            // the item view, whose tag bindData sets to the bound item, so the activity can read
            // the current entry from the view.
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

        private void bindData(XYQListData detail, int position, Map<Long, Integer> commentCountMap) {
            // Any exception thrown while binding is only printed, so a failing step leaves the row
            // partly bound with whatever the recycled view held before.
            try {
                // Both the row and the content layout carry the bound item as their tag, so click
                // handlers on either view can reach the data.
                itemView.setTag(detail);
                contentLayout.setTag(detail);

                XYQManager.initUserInfoView(itemView, detail, position, activity);
                XYQManager.updateContentComment(itemView, detail, commentCountMap, detail.Of_id);
                bindAlbum(detail);
                XYQManager.updateXYQBottomInfo(itemView, detail, position, activity);

                // The row height is reset to WRAP_CONTENT on every bind, so a height assigned to
                // this recycled view elsewhere does not carry over to the next item.
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void bindAlbum(XYQListData detail) {
            XYQListData.DetailBean data = detail.Detail;
            if (activity instanceof RecyclerViewScrollState) {
                RecyclerViewScrollState state = (RecyclerViewScrollState) activity;
                // While the list is scrolling, only cached images are loaded
                if (state.isScrolling()) {
                    Glide.with(activity).load(data.Image).apply(new RequestOptions().onlyRetrieveFromCache(true).placeholder(R.drawable.icon_article_album)).into(contentIconView);
                } else {
                    Glide.with(activity).load(data.Image).apply(new RequestOptions().onlyRetrieveFromCache(false).placeholder(R.drawable.icon_article_album)).into(contentIconView);
                }
            } else {
                // Hosts that do not report a scroll state always get a normal load, with the cache
                // and the network both allowed.
                Glide.with(activity).load(data.Image).apply(new RequestOptions().placeholder(R.drawable.icon_article_album)).into(contentIconView);
            }
            // The displayed title is the item's Title with a fixed Chinese label prefixed to it.
            String title = "【有声专辑】" + data.Title;
            contentTextView.setText(title);
        }
    }
}
