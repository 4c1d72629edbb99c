/*
 * Holds one video gift's data (id, name, icon, video, size, texts, price, seconds, popularity) and
 * flattens it into an Android Parcel and back. The fields are written in a fixed order and read
 * back in that same order.
 */
package com.prinomex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoGift implements Parcelable {

    public int Gift_id;
    public String Gift_name;
    public String Gift_icon;
    public String Gift_video;
    public int Video_width;
    public int Video_height;
    public String Short_desc;
    public String Price;
    public String Title;
    public String Long_desc;
    public int Seconds;
    public String Popularity;

    public VideoGift() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel has no field names, so this write order must match the read order in the
        // Parcel constructor exactly; height comes before width here, and the reader also reads
        // height first.
        dest.writeInt(this.Gift_id);
        dest.writeString(this.Gift_name);
        dest.writeString(this.Gift_icon);
        dest.writeString(this.Gift_video);
        dest.writeInt(this.Video_height);
        dest.writeInt(this.Video_width);
        dest.writeString(this.Short_desc);
        dest.writeString(this.Price);
        dest.writeString(this.Title);
        dest.writeString(this.Long_desc);
        dest.writeInt(this.Seconds);
        dest.writeString(this.Popularity);
    }

    /**
     * Rebuilds a gift from a Parcel made by writeToParcel. Adding, removing or reordering a read
     * without changing the writer shifts every later field.
     */
    protected VideoGift(Parcel in) {
        this.Gift_id = in.readInt();
        this.Gift_name = in.readString();
        this.Gift_icon = in.readString();
        this.Gift_video = in.readString();
        this.Video_height = in.readInt();
        this.Video_width = in.readInt();
        this.Short_desc = in.readString();
        this.Price = in.readString();
        this.Title = in.readString();
        this.Long_desc = in.readString();
        this.Seconds = in.readInt();
        this.Popularity = in.readString();
    }

    /**
     * Android looks up this static CREATOR to unparcel single gifts and arrays of gifts.
     */
    public static final Creator<VideoGift> CREATOR = new Creator<VideoGift>() {
        @Override
        public VideoGift createFromParcel(Parcel source) {
            return new VideoGift(source);
        }

        @Override
        public VideoGift[] newArray(int size) {
            return new VideoGift[size];
        }
    };
}
