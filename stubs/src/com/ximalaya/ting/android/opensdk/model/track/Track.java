// Stands in for the Ximalaya SDK's Track (not served): an album track (or a radio programme), parcelable.
package com.ximalaya.ting.android.opensdk.model.track;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

public class Track extends PlayableModel implements Parcelable {
    private String trackTitle;
    private String trackIntro;
    private String trackTags;
    private int categoryId;
    private SubordinatedAlbum album;
    private Announcer announcer;
    private String coverUrlSmall;
    private String coverUrlMiddle;
    private String coverUrlLarge;
    private int duration;
    private long playCount;
    private long updatedAt;
    private String playUrl64;
    private String playUrl64M4a;
    private String downloadUrl;
    private long downloadSize;
    private boolean canDownload;
    // Paid-album flags: paid track, free episode of a paid album, trailer, has a free sample, bought.
    private boolean paid;
    private boolean free;
    private boolean trailer;
    private boolean hasSample;
    private boolean authorized;
    // Filled for a radio programme turned into a track.
    private long radioId;
    private String radioName;
    private String startTime;
    private String endTime;
    // Kept by the downloader.
    private int downloadStatus;
    private long downloadedSize;
    private String downloadedSaveFilePath;

    /** playUrl serves as every play and download address; the download is about 30 kB a second. */
    public Track(long id, String kind, String trackTitle, String trackIntro, String trackTags, int categoryId,
            SubordinatedAlbum album, Announcer announcer, String cover, int duration, long playCount, long updatedAt,
            String playUrl) {
        this.dataId = id;
        this.kind = kind;
        this.trackTitle = trackTitle;
        this.trackIntro = trackIntro;
        this.trackTags = trackTags;
        this.categoryId = categoryId;
        this.album = album;
        this.announcer = announcer;
        this.coverUrlSmall = cover;
        this.coverUrlMiddle = cover;
        this.coverUrlLarge = cover;
        this.duration = duration;
        this.playCount = playCount;
        this.updatedAt = updatedAt;
        this.playUrl64 = playUrl;
        this.playUrl64M4a = playUrl;
        this.downloadUrl = playUrl;
        this.downloadSize = 30000L * duration;
    }

    protected Track(Parcel in) {
        dataId = in.readLong();
        kind = in.readString();
        trackTitle = in.readString();
        trackIntro = in.readString();
        trackTags = in.readString();
        categoryId = in.readInt();
        if (in.readInt() == 1) {
            album = new SubordinatedAlbum(in.readLong(), in.readString(), in.readString(), in.readString());
        }
        if (in.readInt() == 1) {
            announcer = new Announcer(in.readLong(), in.readString(), in.readString(), in.readString());
        }
        coverUrlSmall = in.readString();
        coverUrlMiddle = in.readString();
        coverUrlLarge = in.readString();
        duration = in.readInt();
        playCount = in.readLong();
        updatedAt = in.readLong();
        playUrl64 = in.readString();
        playUrl64M4a = in.readString();
        downloadUrl = in.readString();
        downloadSize = in.readLong();
        boolean[] flags = new boolean[6];
        in.readBooleanArray(flags);
        canDownload = flags[0];
        paid = flags[1];
        free = flags[2];
        trailer = flags[3];
        hasSample = flags[4];
        authorized = flags[5];
        radioId = in.readLong();
        radioName = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        downloadStatus = in.readInt();
        downloadedSize = in.readLong();
        downloadedSaveFilePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dataId);
        dest.writeString(kind);
        dest.writeString(trackTitle);
        dest.writeString(trackIntro);
        dest.writeString(trackTags);
        dest.writeInt(categoryId);
        dest.writeInt(album == null ? 0 : 1);
        if (album != null) {
            dest.writeLong(album.getAlbumId());
            dest.writeString(album.getAlbumTitle());
            dest.writeString(album.getCoverUrlMiddle());
            dest.writeString(album.getCoverUrlLarge());
        }
        dest.writeInt(announcer == null ? 0 : 1);
        if (announcer != null) {
            dest.writeLong(announcer.getAnnouncerId());
            dest.writeString(announcer.getNickname());
            dest.writeString(announcer.getAvatarUrl());
            dest.writeString(announcer.getVdesc());
        }
        dest.writeString(coverUrlSmall);
        dest.writeString(coverUrlMiddle);
        dest.writeString(coverUrlLarge);
        dest.writeInt(duration);
        dest.writeLong(playCount);
        dest.writeLong(updatedAt);
        dest.writeString(playUrl64);
        dest.writeString(playUrl64M4a);
        dest.writeString(downloadUrl);
        dest.writeLong(downloadSize);
        dest.writeBooleanArray(new boolean[]{canDownload, paid, free, trailer, hasSample, authorized});
        dest.writeLong(radioId);
        dest.writeString(radioName);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeInt(downloadStatus);
        dest.writeLong(downloadedSize);
        dest.writeString(downloadedSaveFilePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    public String getTrackTitle() {
        return trackTitle;
    }

    public String getTrackIntro() {
        return trackIntro;
    }

    public String getTrackTags() {
        return trackTags;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public SubordinatedAlbum getAlbum() {
        return album;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public int getDuration() {
        return duration;
    }

    public int getPlayCount() {
        return (int) playCount;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getPlayUrl64() {
        return playUrl64;
    }

    public String getPlayUrl64M4a() {
        return playUrl64M4a;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public boolean isCanDownload() {
        return canDownload;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    public boolean isPaid() {
        return paid;
    }

    public boolean isPayTrack() {
        return paid;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isTrailer() {
        return trailer;
    }

    public boolean isHasSample() {
        return hasSample;
    }

    public void setPayFlags(boolean paid, boolean free, boolean trailer, boolean hasSample) {
        this.paid = paid;
        this.free = free;
        this.trailer = trailer;
        this.hasSample = hasSample;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    /** True while only the free sample of a paid track that is not bought can be heard. */
    public boolean isAudition() {
        return paid && hasSample && !free && !trailer && !authorized;
    }

    public long getRadioId() {
        return radioId;
    }

    public void setRadio(long radioId, String radioName, String startTime, String endTime) {
        this.radioId = radioId;
        this.radioName = radioName;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getRadioName() {
        return radioName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public String getDownloadedSaveFilePath() {
        return downloadedSaveFilePath;
    }

    public void setDownloadedSaveFilePath(String downloadedSaveFilePath) {
        this.downloadedSaveFilePath = downloadedSaveFilePath;
    }
}
