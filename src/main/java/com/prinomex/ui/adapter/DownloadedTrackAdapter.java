/*
 * Lists the downloaded tracks of one album, loaded once from DownloadVoiceManager, and binds each
 * row's title, play count, duration, download state, progress and played mark. Row buttons read
 * the Track stored in the play button's tag and pass resume, pause and delete to the hosting
 * DownloadVoiceListActivity, so the context must be that activity. The play button either pauses
 * the track already playing or gives XmPlayerManager the list of finished tracks, starting at the
 * tapped one. How the play icon looks depends on both the track's download state and the player's
 * current sound and status.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.manager.DownloadVoiceManager;
import com.prinomex.manager.DownloadVoiceManager_;
import com.prinomex.manager.FMManager;
import com.prinomex.ui.DownloadVoiceListActivity;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.ProgressLayout;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.player.PlayerUtil;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DownloadedTrackAdapter extends BaseAdapter {

	/**
	 * Caches a row's child views so recycled rows skip findViewById; createHolder makes one for
	 * each newly inflated row.
	 */
	static class DownloadVoiceHolder {
		TextView titleView;
		TextView listenCountView;
		TextView durationView;
        ImageView playButton;
		ProgressBar progressBar;
		ImageButton startDownloadButton;
		ImageButton pauseDownloadButton;
		TextView statusView;
		View readMark;
		ProgressLayout progressLayout;
        View deleteButton;
    }

	private Context context;
	private List<Track> tracks;
	private XmPlayerManager playerManager;
	private DownloadVoiceManager downloadManager;

    public DownloadedTrackAdapter(Context context, XmPlayerManager playerManager, long albumId) {
    	this.context = context;
    	this.playerManager = playerManager;
		this.downloadManager = DownloadVoiceManager_.getInstance_(context);
		// Tracks are fetched once here; later changes come only through clearItems and
		// removeTrack, which edit this list in place.
		tracks = downloadManager.getTracksById(albumId);
    }

	@Override
	public int getCount() {
		// A null list from the manager shows as an empty list.
		return tracks == null ? 0 : tracks.size();
	}

	private DownloadVoiceHolder createHolder(View view) {
		final DownloadVoiceHolder holder = new DownloadVoiceHolder();
		holder.titleView = (TextView) view.findViewById(R.id.name);
		holder.listenCountView = (TextView) view.findViewById(R.id.listen_count);
		holder.durationView = (TextView) view.findViewById(R.id.duration);
		holder.playButton = (ImageView) view.findViewById(R.id.play);
		holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
		holder.progressLayout = (ProgressLayout) view.findViewById(R.id.progressLayout);
		holder.startDownloadButton = (ImageButton) view.findViewById(R.id.start_download);
		holder.pauseDownloadButton = (ImageButton) view.findViewById(R.id.pause_download);
		holder.statusView = (TextView) view.findViewById(R.id.status);
		holder.deleteButton = view.findViewById(R.id.delete);
		holder.readMark = view.findViewById(R.id.read);
		// Listeners are attached once per inflated row, so each one reads the Track from the play
		// button's tag when clicked; getView rewrites that tag on every bind, which keeps a
		// recycled row's buttons pointed at the track it now shows.
		holder.startDownloadButton.setOnClickListener(new OnClickListener() {  //重新下载
			@Override
			public void onClick(View v) {
				Track track = (Track) holder.playButton.getTag(R.id.tag_first);
				((DownloadVoiceListActivity) context).resumeTrackDownload(track);
			}
		});
		holder.pauseDownloadButton.setOnClickListener(new OnClickListener() {  //暂停下载
			@Override
			public void onClick(View v) {
				Track track = (Track) holder.playButton.getTag(R.id.tag_first);
				((DownloadVoiceListActivity) context).pauseTrackDownload(track);
			}
		});
        holder.deleteButton.setOnClickListener(new OnClickListener() {  //删除
            @Override
            public void onClick(View v) {
                Track track = (Track) holder.playButton.getTag(R.id.tag_first);
                ((DownloadVoiceListActivity) context).deleteTrack(track);
            }
        });

        holder.playButton.setOnClickListener(new OnClickListener() {  //播放
            @Override
            public void onClick(View v) {
                // The tag is read from the clicked view, which is the same play button that
                // getView tags.
                Track trackToPlay = (Track) v.getTag(R.id.tag_first);
                // Tapping the track that is already playing pauses it rather than restarting it.
                if (isCurrentlyPlaying(trackToPlay)) {
                    playerManager.pause();
                    return;
                }
				if(downloadManager.validPath(trackToPlay)) { //能播
					// Only finished downloads go into the play queue, so index is the tapped
					// track's position in that filtered list, not its row position.
					List<Track> list = getTracks();
					int index = getStartIndex(trackToPlay, list);
					playerManager.playList(list, index);
					FMManager.playMode = FMManager.MODE_TRACK_LIST;
					// Refreshes the rows so the play and pause icons follow the new current track.
					notifyDataSetChanged();
				}else { //不能播
					showInvalidPathTip();
				}
            }
        });
		return holder;
	}
	
	/**
	 * Counts under 10000 print as they are; up to 999998 they are divided by 10000 and rounded
	 * half up to one decimal, e.g. 12345 gives 1.2345, then 1.2, shown as "1.2万", and 20000 shows
	 * as "2.0万"; 999999 and above show a fixed capped label.
	 */
	private String formatCount(int count) {
		if( count < 10000 ) {
			return "" + count;
		} else if ( count < 999999 ){
			return new BigDecimal(String.valueOf(count/10000.0)).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue() + "万";
		} 
		return "99万+";
	}

	private void updateDownloadButtons(Track trackInList,
			final DownloadVoiceHolder holder) {
        // FINISHED hides both buttons, STARTED or WAITING offers pause, and any other state, such
        // as STOPPED or ERROR, offers start.
        int downloadStatus = trackInList.getDownloadStatus();
        if(downloadStatus == DownloadState.FINISHED.value()){
            holder.startDownloadButton.setVisibility(View.GONE);
            holder.pauseDownloadButton.setVisibility(View.GONE);
        }else if(downloadStatus == DownloadState.STARTED.value() || downloadStatus == DownloadState.WAITING.value()){
            holder.startDownloadButton.setVisibility(View.GONE);
            holder.pauseDownloadButton.setVisibility(View.VISIBLE);
        }else {
            holder.startDownloadButton.setVisibility(View.VISIBLE);
            holder.pauseDownloadButton.setVisibility(View.GONE);
        }
    }
	
	private void updateProgress(Track trackInList, final DownloadVoiceHolder holder) {
		// A zero total size would make the float division infinite or NaN, so the progress falls
		// back to 0; otherwise, e.g., 300 of 1200 gives 0.25 * 100 = 25.
		if( trackInList.getDownloadSize() != 0 ) {
			int progress = (int)((trackInList.getDownloadedSize()*1.0f)/trackInList.getDownloadSize()*100);
			holder.progressLayout.setCurrentProgress(progress);
		} else {
			holder.progressLayout.setCurrentProgress(0);
		}
    }
	
	/**
	 * States not matched below get the final default label.
	 */
	private void updateStatusText(Track trackInList, final DownloadVoiceHolder holder) {
		int state = trackInList.getDownloadStatus();
		if( state == DownloadState.FINISHED.value()) {
			holder.statusView.setText("下载完成");
		} else if( state == DownloadState.STARTED.value()) {
			holder.statusView.setText("下载中");
		} else if( state == DownloadState.WAITING.value() ) {
			holder.statusView.setText("等待下载");
		} else if( state == DownloadState.ERROR.value() ) {
			holder.statusView.setText("下载异常");
		} else if( state == DownloadState.STOPPED.value() ) {
			holder.statusView.setText("下载暂停");
		} else { 
			holder.statusView.setText("未添加");
		}
	}

	private void updatePlayState(Track trackInList,
			final DownloadVoiceHolder holder) {
		int playState = playerManager.getPlayerStatus();
		PlayableModel current = playerManager.getCurrSound();
		// While this track plays the icon shows pause, and it is visible only for finished
		// downloads; INVISIBLE keeps the row layout in place.
		if( isCurrentlyPlaying(trackInList) ) { 
			holder.playButton.setVisibility(trackInList.getDownloadStatus() == DownloadState.FINISHED.value() ? 
					View.VISIBLE : View.INVISIBLE);
			holder.playButton.setImageResource(R.drawable.btn_fm_list_pause_selector);
			holder.progressBar.setVisibility(View.GONE);
		} else {
			// Player status 9 while the current sound is this same track shows the progress
			// spinner instead of the play icon.
			if( playState == 9 && (current != null && current.getDataId() == trackInList.getDataId())) {  //缓冲中
				holder.playButton.setVisibility(View.INVISIBLE);
				holder.progressBar.setVisibility(View.VISIBLE);
			} else  { // 暂停状态
				holder.playButton.setVisibility(trackInList.getDownloadStatus() == DownloadState.FINISHED.value() ? 
						View.VISIBLE : View.INVISIBLE);
				holder.playButton.setImageResource(R.drawable.btn_fm_list_play_selector);
				holder.progressBar.setVisibility(View.GONE);
			}
		}
	}
	
    /**
     * Matches by data id rather than by object, and is true only while the player is actively
     * playing, so a paused current track reads false.
     */
    public boolean isCurrentlyPlaying(Track trackInListView) {
    	PlayableModel current = playerManager.getCurrSound();
        return current != null && playerManager.isPlaying() && (current.getDataId() == trackInListView.getDataId()) ;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DownloadVoiceHolder holder;
		// Only a new row gets a new holder and listeners; recycled rows reuse the ones stored in
		// the view tag.
		if( convertView == null ) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_download_voice, parent, false);
			holder = createHolder(convertView);
			convertView.setTag(holder);
		}else{
            holder = (DownloadVoiceHolder) convertView.getTag();
		}
		final Track trackInList = tracks.get(position);
		holder.titleView.setText(trackInList.getTrackTitle());
		holder.listenCountView.setText(formatCount(trackInList.getPlayCount()));
        // Reset before updatePlayState, which may show the spinner again, so a recycled row never
        // keeps an old spinner.
        holder.progressBar.setVisibility(View.GONE);
		holder.durationView.setText(PlayerUtil.formatDuring(trackInList.getDuration()));
		// tag_first carries the Track that every row listener acts on; tag_second holds the row
		// position.
		holder.playButton.setTag(R.id.tag_first, trackInList);
		holder.playButton.setTag(R.id.tag_second, position);
		updateDownloadButtons(trackInList, holder);
		updateStatusText(trackInList, holder);
		updateProgress(trackInList, holder);
		updatePlayState(trackInList, holder);
		// A non-negative history position means the track has been played before, which shows the
		// read mark and the read title color.
		if( playerManager.getHistoryPos(trackInList.getDataId()) >= 0 ) {
			holder.readMark.setVisibility(View.VISIBLE);
			holder.titleView.setTextColor(context.getResources().getColor(R.color.v2_color_2));
		}else {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.v2_color_1));
            holder.readMark.setVisibility(View.GONE);
		}
		return convertView;
	}

    public void clearItems() {
    	if( this.tracks != null ) {
    		this.tracks.clear();
    	}
        notifyDataSetChanged();
    }

    /**
     * Returns a new list holding only FINISHED tracks, in row order; this is the queue passed to
     * playList.
     */
    public List<Track> getTracks() {
    	List<Track> finished = new ArrayList<Track>();
    	for(Track track : tracks) {
    		if(track.getDownloadStatus() == DownloadState.FINISHED.value() ) {
    			finished.add(track);
    		}
    	}
    	return finished;
    }

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Track getItem(int position) {
		return tracks.get(position);
	}

	/**
	 * Returns the index of the first track whose history position is negative, i.e. one with no
	 * play history; returns -1 when the list is null or empty, or when every track has history.
	 */
	public int getLastPlayedPosition() {
		if( tracks == null || tracks.isEmpty() ) {
			return -1;
		}
		int len = tracks.size();
		for(int i=0;i<len;i++) {
			Track track = tracks.get(i);
			if( playerManager.getHistoryPos(track.getDataId()) < 0 ) {
				return i;
			}
		}		
		return -1;
	}

	/**
	 * Uses the list's equals-based indexOf, so it gives -1 when the track is not in the given
	 * list, such as an unfinished download missing from the finished list.
	 */
	public int getStartIndex(Track trackToPlay, List<Track> tracks) {
		return tracks.indexOf(trackToPlay);
	}

	/**
	 * Compares data ids; like hasAlbum, it needs tracks to be non-null.
	 */
	public boolean containsTrack(long trackId) {
		for(Track track : tracks) {
			if( track.getDataId() == trackId ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True if any track's album has this id; each track must have a non-null album.
	 */
	public boolean hasAlbum(long albumId) {
		for(Track track : tracks) {
			if( track.getAlbum().getAlbumId() == albumId ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removal uses the list's equals; the refresh runs even when nothing was removed.
	 */
	public void removeTrack(Track track) {
		if( this.tracks != null ) {
			this.tracks.remove(track);
		}
		notifyDataSetChanged();
	}

	/**
	 * Confirming the dialog calls pauseAlbumDownload on the host activity, so the context must be
	 * a DownloadVoiceListActivity.
	 */
	public void showInvalidPathTip() {
		new CCXDialog(context, new OnClickListener() {
			@Override
			public void onClick(View v) {
				((DownloadVoiceListActivity)context).pauseAlbumDownload();
			}
		},"当前离线下载的节目已损坏(可能被安全软件清理误删了)，您需要删除当前已下载节目，然后重新下载到手机哦！是否现在就删除当前已下载节目？", false).show();
	}

}
