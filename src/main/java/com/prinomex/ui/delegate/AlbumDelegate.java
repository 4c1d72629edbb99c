/*
 * Shows free albums from the Ximalaya open SDK as rows in a delegate-based RecyclerView.
 * isForViewType claims only Album items whose isPaid() is false, leaving paid ones to
 * PaidAlbumDelegate, and onBindViewHolder passes the album to the holder's bind. The holder fills
 * in the title, cover, play count, intro, track count and a completion tag, and Glide loads the
 * cover tied to the activity.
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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.math.BigDecimal;
import java.util.List;

public class AlbumDelegate extends AdapterDelegate<List<Object>> {
    private Activity activity;
    private LayoutInflater inflater;

    public AlbumDelegate(Activity activity) {
        inflater = activity.getLayoutInflater();
        // The activity is kept for Glide.with, which ties cover loads to its lifecycle.
        this.activity = activity;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new AlbumViewHolder(inflater.inflate(
                R.layout.item_album_v2, parent, false), activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        Object item = items.get(position);
        if(item instanceof Album) {
            Album album = (Album) item;
            return !album.isPaid();
        }

        return false;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        Album album = (Album) items.get(position);
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
        albumViewHolder.bind(album);
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView name;
        private TextView description;
        private TextView person;
        private TextView part;
        private View completeTag;
        private Activity activity;

        public AlbumViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            initViews(itemView);
        }

        private void initViews(View rootView) {
            coverImage = rootView.findViewById(R.id.albumImage);
            name = rootView.findViewById(R.id.name);
            description = rootView.findViewById(R.id.description);
            person = rootView.findViewById(R.id.person);
            part = rootView.findViewById(R.id.part);
            completeTag = rootView.findViewById(R.id.complete_tag);
        }

        /**
         * Counts under 10000 print as is, so 9999 gives "9999次播放". Larger counts are shown in
         * units of ten thousand with one decimal, rounded half up.
         */
        private String formatPlayCount(long count) {
            if(count < 10000) {
                return count + "次播放";
            }
            else {
                // Building the BigDecimal from the double's string form rounds the printed decimal
                // rather than its binary value. 124500 gives 12.45, which rounds to 12.5 and
                // prints "12.5万次播放"; 10000 prints "1.0万次播放".
                BigDecimal bd = new BigDecimal(String.valueOf(count / 10000.0));
                bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                return bd.floatValue() + "万次播放";
            }
        }

        void bind(Album album) {
            // The tag exposes the bound album through the row view.
            itemView.setTag(album);

            name.setText(album.getAlbumTitle());

            // Glide replaces any earlier request on the same ImageView, so a recycled row does not
            // keep the old cover; the placeholder shows until the new one cross-fades in.
            Glide.with(activity)
                    .load(album.getCoverUrlMiddle())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().placeholder(R.drawable.prinomex))
                    .into(coverImage);
            person.setText(formatPlayCount(album.getPlayCount()));
            description.setText(album.getAlbumIntro());

            part.setText(album.getIncludeTrackCount()+"集");
            // The tag is shown only when getIsFinished() returns 2; every other value hides it,
            // which also resets recycled rows.
            completeTag.setVisibility(album.getIsFinished() == 2 ? View.VISIBLE: View.GONE);
        }
    }

}
