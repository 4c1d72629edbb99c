/*
 * Gift-sending request that Android components can pass as a Parcelable. The no-argument
 * constructor presets Need_popularity to "X". The Parcel constructor instead restores every field
 * from the parcel, so that preset does not apply there.
 */
package com.prinomex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PostVideoGift implements Parcelable {
    public long ID;
    public String ID_t;
    public String Room_id;
    public String Gift_id;
    public String Need_popularity;//消耗的人气值,X代表没有设置人气值

    public PostVideoGift(){
        Need_popularity = "X";
    }

    /**
     * Returns 0, meaning the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the read order in the Parcel constructor: ID, ID_t, Room_id, Gift_id,
     * Need_popularity. Reordering one side corrupts every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.ID);
        dest.writeString(this.ID_t);
        dest.writeString(this.Room_id);
        dest.writeString(this.Gift_id);
        dest.writeString(this.Need_popularity);
    }

    protected PostVideoGift(Parcel in) {
        this.ID = in.readLong();
        this.ID_t = in.readString();
        this.Room_id = in.readString();
        this.Gift_id = in.readString();
        this.Need_popularity = in.readString();
    }

    /**
     * Android reads this static CREATOR field to rebuild single instances and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<PostVideoGift> CREATOR = new Parcelable.Creator<PostVideoGift>() {
        @Override
        public PostVideoGift createFromParcel(Parcel source) {
            return new PostVideoGift(source);
        }

        @Override
        public PostVideoGift[] newArray(int size) {
            return new PostVideoGift[size];
        }
    };
}
