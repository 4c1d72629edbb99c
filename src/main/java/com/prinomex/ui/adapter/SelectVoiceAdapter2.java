/*
 * Lists audio tracks so the user can pick which to download, and tracks the picked ones by id.
 * Tracks arrive through addTracks into one list. selectedTracks holds the picks made by
 * toggleSelect, selectAll, or addTracks while the activity's check-all is on. getView,
 * getDownloadableIds and getDownloadableTracks share one rule: a track must be downloadable and
 * not yet added to the download manager. In select mode, it also must not be a paid track that is
 * unbought and neither free nor a trailer. The download queries read only the selection.
 */
package com.prinomex.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.ui.SelectVoiceListActivity;
import com.prinomex.util.CCXUtil;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SelectVoiceAdapter2 extends BaseAdapter
{
    private List<Track> tracks;
    private SelectVoiceListActivity activity;
    /**
     * Keyed by track id, so the same id is never held twice, and iteration runs in ascending id
     * order.
     */
    private Map<Long, Track> selectedTracks;
    private int normalColor;
    private int checkedColor;
    /**
     * When true, unbought paid tracks that are neither free nor trailers are greyed out and left
     * out of downloads.
     */
    private boolean selectMode;

    public SelectVoiceAdapter2(SelectVoiceListActivity activity, boolean selectMode)
    {
        this.activity = activity;
        selectedTracks = new TreeMap<Long, Track>();
        checkedColor = activity.getResources().getColor(R.color.v2_color_1);
        normalColor = activity.getResources().getColor(R.color.v2_color_3);
        this.selectMode = selectMode;
    }

    public void addTracks(List<Track> tracks)
    {
        if (tracks == null)
        {
            return;
        }
        if(this.tracks == null)
        {
            // The caller's list is kept as is, so later adds also append to it.
            this.tracks = tracks;
        }
        else
        {
            this.tracks.addAll(tracks);
        }
        // While check-all is on, only the incoming batch is added to the selection here.
        if(activity.isCheckAllChecked())
        {
            for(Track track : tracks)
            {
                selectedTracks.put(track.getDataId(), track);
            }
        }
        notifyDataSetChanged();
    }

    public void toggleSelect(Track track)
    {
        long id = track.getDataId();
        // Toggles by id, so a track object whose id matches a selected one unselects it.
        if(selectedTracks.containsKey(id))
        {
            selectedTracks.remove(id);
        }
        else
        {
            selectedTracks.put(id, track);
        }

        notifyDataSetChanged();
    }

    public void clearTracks()
    {
        // Clears the list but not the selection. Picked tracks still count in the download queries
        // until clearSelection is called.
        if(tracks != null)
        {
            tracks.clear();
        }
        notifyDataSetChanged();
    }

    public void clearSelection()
    {
        if(selectedTracks != null)
        {
            selectedTracks.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return tracks == null ? 0 : tracks.size();
    }

    @Override
    public long getItemId(int index)
    {
        // The row id is the track's own id rather than its position.
        return tracks.get(index).getDataId();
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup)
    {
        SelectVoiceHolder holder;
        if (view == null)
        {
            view = LayoutInflater.from(activity).inflate(R.layout.item_select_voice, viewGroup, false);

            holder = createHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (SelectVoiceHolder) view.getTag();
        }

        Track track = tracks.get(index);

        holder.nameView.setText(track.getTrackTitle());

        boolean isPay = track.isPayTrack();
        boolean isTrail = track.isFree() || track.isTrailer();
        boolean isBought = track.isAuthorized();
        // The download state is looked up on every bind; any state other than NOADD greys the row
        // and disables its check.
        DownloadState state = XmDownloadManager.getInstance().getSingleTrackDownloadStatus(track.getDataId());

        if (!track.isCanDownload() || state != DownloadState.NOADD)
        {
            holder.nameView.setTextColor(normalColor);
            holder.checkView.setTextColor(normalColor);
            holder.checkView.setEnabled(false);
        }
        else if (track.isCanDownload())
        {
            // For example, in select mode a paid, unauthorized track that is neither free nor a
            // trailer is greyed out. The same track outside select mode is enabled.
            if (selectMode && isPay && !isBought && !isTrail)
            {
                holder.nameView.setTextColor(normalColor);
                holder.checkView.setTextColor(normalColor);
                holder.checkView.setEnabled(false);
            }
            else
            {
                holder.nameView.setTextColor(checkedColor);
                holder.checkView.setTextColor(checkedColor);
                holder.checkView.setEnabled(true);
            }
        }
        else
        {
            holder.nameView.setTextColor(normalColor);
            holder.checkView.setTextColor(normalColor);
            holder.checkView.setEnabled(false);
        }

        // In select mode, the tip shows for any track that is neither free, a trailer nor bought,
        // paid or not, so it can appear on enabled rows.
        if (selectMode && !(isTrail || isBought))
        {
            holder.tipsView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.tipsView.setVisibility(View.GONE);
        }

        // While check-all is on, a row shows as checked even if its id is not in selectedTracks
        // and even when the row is disabled.
        holder.checkView.setSelected(activity.isCheckAllChecked() || selectedTracks.containsKey(track.getDataId()));
        // The position rides on the check view's tag so a click handler can find the track.
        holder.checkView.setTag(index);

        holder.checkView.setText(CCXUtil.getSByK(track.getDownloadSize()));

        return view;
    }

    @Override
    public Track getItem(int index)
    {
        return tracks.get(index);
    }

    private SelectVoiceHolder createHolder(View view)
    {
        SelectVoiceHolder holder = new SelectVoiceHolder();
        holder.nameView = (TextView) view.findViewById(R.id.name);
        holder.checkView = (TextView) view.findViewById(R.id.check);
        holder.tipsView = (TextView) view.findViewById(R.id.tips);

        return holder;
    }

    /**
     * Sums the sizes of the selected tracks that pass the download rule; with none, it returns 0.
     */
    public long getDownloadSizeTotal()
    {
        long sizeTotal = 0;
        Map<Long, Track> tracksToDownload = getDownloadableTracks();

        for(long id : tracksToDownload.keySet())
        {
            Track track = selectedTracks.get(id);
            sizeTotal += track.getDownloadSize();
        }

        return sizeTotal;
    }

    public int getDownloadableCount()
    {
        return getDownloadableIds().size();
    }

    /**
     * Ids come out in ascending order because the selection map is walked in key order.
     */
    public List<Long> getDownloadableIds()
    {
        List<Long> list = new ArrayList<Long>();
        for (long id : selectedTracks.keySet())
        {
            Track track = selectedTracks.get(id);

            boolean isPay = track.isPayTrack();
            boolean isTrail = track.isFree() || track.isTrailer();
            boolean isBought = track.isAuthorized();
            DownloadState state = XmDownloadManager.getInstance().getSingleTrackDownloadStatus(track.getDataId());

            if (!track.isCanDownload() || state != DownloadState.NOADD)
            {
                // ignore
            }
            else if (track.isCanDownload())
            {
                if (selectMode && isPay && !isBought && !isTrail)
                {
                    // ignore
                }
                else
                {
                    list.add(id);
                }
            }
            else
            {
                // ignore
            }
        }

        return list;
    }

    /**
     * Applies the same filter as getDownloadableIds but returns the tracks in a new map. The
     * caller can change that map without touching the selection.
     */
    public Map<Long, Track> getDownloadableTracks()
    {
        Map<Long, Track> map = new TreeMap<Long, Track>();
        for (long id : selectedTracks.keySet())
        {
            Track track = selectedTracks.get(id);

            boolean isPay = track.isPayTrack();
            boolean isTrail = track.isFree() || track.isTrailer();
            boolean isBought = track.isAuthorized();
            DownloadState state = XmDownloadManager.getInstance().getSingleTrackDownloadStatus(track.getDataId());

            if (!track.isCanDownload() || state != DownloadState.NOADD)
            {
                // ignore
            }
            else if (track.isCanDownload())
            {
                if (selectMode && isPay && !isBought && !isTrail)
                {
                    // ignore
                }
                else
                {
                    map.put(id, track);
                }
            }
            else
            {
                // ignore
            }
        }

        return map;
    }

    /**
     * Compares counts only. Selecting as many ids as there are rows counts as all selected, even
     * if some selected ids are not in the current list.
     */
    public boolean isAllSelected()
    {
        if(selectedTracks == null || tracks == null || selectedTracks.size() != tracks.size())
        {
            return false;
        }
        return true;
    }

    public boolean isSelected(Long id)
    {
        return selectedTracks.containsKey(id);
    }

    /**
     * Puts every listed track into the selection; an entry already there under the same id is
     * replaced.
     */
    public void selectAll()
    {
        if(tracks == null)
        {
            return;
        }
        for(Track track : tracks)
        {
            selectedTracks.put(track.getDataId(), track);
        }
        notifyDataSetChanged();
    }

    static class SelectVoiceHolder
    {
        public TextView nameView;
        public TextView checkView;
        public TextView tipsView;
    }
}
