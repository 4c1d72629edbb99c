/*
 * Shows paid Ximalaya albums, the counterpart of AlbumDelegate: isForViewType claims only Album
 * items whose isPaid() is true. Inside AlbumListActivity a row can show three extras. It can show
 * a rank badge in pay-rank mode, an update date instead of the play count in bought-albums mode,
 * and a per-album description and colour from the activity's PaidAlbumsDesConfig. In any other
 * activity rows fall back to the play count and the album intro. The whole item list is passed to
 * bind so the holder can find the album's position.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.graphics.Color;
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
import com.prinomex.bean.PaidAlbumsDesConfig;
import com.prinomex.ui.AlbumListActivity;
import com.prinomex.util.CCXUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class PaidAlbumDelegate extends AdapterDelegate<List<Object>> {
    private Activity activity;
    private LayoutInflater inflater;
    private boolean rankEnabled;

    public PaidAlbumDelegate(Activity activity) {
        inflater = activity.getLayoutInflater();
        this.activity = activity;
        // The pay-rank mode is read once here, so the delegate keeps whatever mode the activity
        // had at construction; other hosts leave it false.
        if(activity instanceof AlbumListActivity) {
            rankEnabled = ((AlbumListActivity) activity).isPayRankMode();
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new PaidAlbumViewHolder(inflater.inflate(
                R.layout.item_album_pay, parent, false), activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        Object item = items.get(position);
        if(item instanceof Album) {
            Album album = (Album) item;
            return album.isPaid();
        }

        return false;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        Album album = (Album) items.get(position);
        PaidAlbumViewHolder albumViewHolder = (PaidAlbumViewHolder) holder;
        albumViewHolder.bind(items, album, rankEnabled);
    }

    static class PaidAlbumViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView name;
        private TextView description;
        private TextView person;
        private TextView part;
        private ImageView rank;
        private View completeTag;
        private Activity activity;

        public PaidAlbumViewHolder(View itemView, Activity activity) {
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
            rank = rootView.findViewById(R.id.rank);
            completeTag = rootView.findViewById(R.id.complete_tag);
        }

        /**
         * In AlbumListActivity, bought-albums mode takes priority over the play count. The
         * play-count branch matches AlbumDelegate's formatting, so 124500 gives "12.5万次播放".
         */
        private String buildSubtitle(Album album) {
            if(activity instanceof AlbumListActivity) {
                if(((AlbumListActivity) activity).isBoughtAlbumsMode()) {
                    long updatedAt = album.getUpdatedAt();
                    // Date treats getUpdatedAt as epoch milliseconds, and the subtitle is "更新于"
                    // followed by year-month-day.
                    return "更新于" + CCXUtil.getFormatDate("yyyy-MM-dd", new Date(updatedAt));
                }
            }

            long playCount = album.getPlayCount();
            if(playCount < 10000) {
                return playCount + "次播放";
            }
            else {
                BigDecimal bd = new BigDecimal(String.valueOf(playCount / 10000.0));
                bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                return bd.floatValue() + "万次播放";
            }
        }

        void bind(List<Object> list, Album album, boolean rankEnabled) {
            // indexOf gives the index of the first element equal to this album in the full mixed
            // list, not the position passed to onBindViewHolder, so non-album items before it
            // count too.
            int position = list.indexOf(album);
            // Badges appear only in rank mode and only for indexes 0 to 4; otherwise the badge is
            // hidden, so recycled rows lose it.
            if(rankEnabled && position < 5) {
                rank.setVisibility(View.VISIBLE);
                if(position == 0) {
                    rank.setImageResource(R.drawable.icon_rank_first);
                }
                else if(position == 2) {
                    rank.setImageResource(R.drawable.icon_rank_second);
                }
                else {
                    rank.setImageResource(R.drawable.icon_rank_third);
                }
            }
            else {
                rank.setVisibility(View.GONE);
            }

            itemView.setTag(album);

            name.setText(album.getAlbumTitle());

            Glide.with(activity)
                    .load(album.getCoverUrlMiddle())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().placeholder(R.drawable.prinomex))
                    .into(coverImage);
            person.setText(buildSubtitle(album));

            // Config lookup is keyed by album id. With a config, its Des text and "#"-prefixed RGB
            // colour replace the intro; without one, the intro is shown in v2_color_13.
            if(activity instanceof AlbumListActivity) {
                PaidAlbumsDesConfig desConfig = ((AlbumListActivity) activity).getPaidAlbumsDesConfig(album.getId());
                if (desConfig != null) {
                    try {
                        // Text is set before the colour is parsed. If the RGB string is rejected,
                        // the exception is caught and logged, the new text is already shown, and
                        // the view keeps its previous colour.
                        description.setText(desConfig.Des);
                        description.setTextColor(Color.parseColor("#" + desConfig.RGB));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    description.setText(album.getAlbumIntro());
                    description.setTextColor(activity.getResources().getColor(R.color.v2_color_13));
                }
            }
            else {
                description.setText(album.getAlbumIntro());
                description.setTextColor(activity.getResources().getColor(R.color.v2_color_13));
            }

            part.setText(album.getIncludeTrackCount()+"集");
            // As in AlbumDelegate, the completion tag shows only when getIsFinished() returns 2.
            completeTag.setVisibility(album.getIsFinished() == 2 ? View.VISIBLE: View.GONE);
        }
    }
}
