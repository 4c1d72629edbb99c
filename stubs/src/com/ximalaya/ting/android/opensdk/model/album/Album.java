// Stands in for the Ximalaya SDK's Album (not served): an audio album, parcelable for intents.
package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public class Album implements Parcelable {
    private long id;
    private String albumTitle;
    private String albumIntro;
    private double albumScore;
    private Announcer announcer;
    private int categoryId;
    private String coverUrlSmall;
    private String coverUrlMiddle;
    private String coverUrlLarge;
    private long playCount;
    private long favoriteCount;
    private long includeTrackCount;
    private int estimatedTrackCount;
    private int freeTrackCount;
    private int isFinished;
    private long updatedAt;
    private boolean paid;
    // 1 priced per track, 2 priced per album; 0 when the album is free.
    private int composedPriceType;
    // JSON array of {price, discounted_price, price_unit}.
    private String priceTypeDetails;
    private List<Track> tracks;

    public Album() {
    }

    public Album(long id, String albumTitle, String albumIntro, Announcer announcer, int categoryId, String cover,
            long playCount, long favoriteCount, long includeTrackCount, int freeTrackCount, int isFinished, long updatedAt,
            int composedPriceType, String priceTypeDetails) {
        this.id = id;
        this.albumTitle = albumTitle;
        this.albumIntro = albumIntro;
        this.albumScore = 8.0 + id % 20 / 10.0;
        this.announcer = announcer;
        this.categoryId = categoryId;
        this.coverUrlSmall = cover;
        this.coverUrlMiddle = cover;
        this.coverUrlLarge = cover;
        this.playCount = playCount;
        this.favoriteCount = favoriteCount;
        this.includeTrackCount = includeTrackCount;
        this.estimatedTrackCount = (int) includeTrackCount;
        this.freeTrackCount = freeTrackCount;
        this.isFinished = isFinished;
        this.updatedAt = updatedAt;
        this.paid = composedPriceType > 0;
        this.composedPriceType = composedPriceType;
        this.priceTypeDetails = priceTypeDetails;
    }

    protected Album(Parcel in) {
        id = in.readLong();
        albumTitle = in.readString();
        albumIntro = in.readString();
        albumScore = in.readDouble();
        if (in.readInt() == 1) {
            announcer = new Announcer(in.readLong(), in.readString(), in.readString(), in.readString());
        }
        categoryId = in.readInt();
        coverUrlSmall = in.readString();
        coverUrlMiddle = in.readString();
        coverUrlLarge = in.readString();
        playCount = in.readLong();
        favoriteCount = in.readLong();
        includeTrackCount = in.readLong();
        estimatedTrackCount = in.readInt();
        freeTrackCount = in.readInt();
        isFinished = in.readInt();
        updatedAt = in.readLong();
        paid = in.readInt() == 1;
        composedPriceType = in.readInt();
        priceTypeDetails = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(albumTitle);
        dest.writeString(albumIntro);
        dest.writeDouble(albumScore);
        dest.writeInt(announcer == null ? 0 : 1);
        if (announcer != null) {
            dest.writeLong(announcer.getAnnouncerId());
            dest.writeString(announcer.getNickname());
            dest.writeString(announcer.getAvatarUrl());
            dest.writeString(announcer.getVdesc());
        }
        dest.writeInt(categoryId);
        dest.writeString(coverUrlSmall);
        dest.writeString(coverUrlMiddle);
        dest.writeString(coverUrlLarge);
        dest.writeLong(playCount);
        dest.writeLong(favoriteCount);
        dest.writeLong(includeTrackCount);
        dest.writeInt(estimatedTrackCount);
        dest.writeInt(freeTrackCount);
        dest.writeInt(isFinished);
        dest.writeLong(updatedAt);
        dest.writeInt(paid ? 1 : 0);
        dest.writeInt(composedPriceType);
        dest.writeString(priceTypeDetails);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getAlbumIntro() {
        return albumIntro;
    }

    public double getAlbumScore() {
        return albumScore;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }

    public int getCategoryId() {
        return categoryId;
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

    public long getPlayCount() {
        return playCount;
    }

    public long getFavoriteCount() {
        return favoriteCount;
    }

    public long getIncludeTrackCount() {
        return includeTrackCount;
    }

    public int getEstimatedTrackCount() {
        return estimatedTrackCount;
    }

    public int getFreeTrackCount() {
        return freeTrackCount;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public boolean isPaid() {
        return paid;
    }

    public int getComposedPriceType() {
        return composedPriceType;
    }

    public void setComposedPriceType(int composedPriceType) {
        this.composedPriceType = composedPriceType;
    }

    public String getPriceTypeDetails() {
        return priceTypeDetails;
    }

    public void setPriceTypeDetails(String priceTypeDetails) {
        this.priceTypeDetails = priceTypeDetails;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }
}
