package com.prinomex.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Request carrying a sender and receiver id (ID_f, ID_t), an amount string and a content string.
 * It can be parcelled.
 */
public class WelcomeRedReq implements Parcelable {

    public long ID_f;
    public long ID_t;
    public String Amount;
    public String Content;

    public WelcomeRedReq() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order ID_f, ID_t, Amount, Content must stay the same as in the Parcel constructor,
        // or the fields read back shifted.
        dest.writeLong(this.ID_f);
        dest.writeLong(this.ID_t);
        dest.writeString(this.Amount);
        dest.writeString(this.Content);
    }

    protected WelcomeRedReq(Parcel in) {
        this.ID_f = in.readLong();
        this.ID_t = in.readLong();
        this.Amount = in.readString();
        this.Content = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild single requests and arrays of them from a Parcel.
     */
    public static final Creator<WelcomeRedReq> CREATOR = new Creator<WelcomeRedReq>() {
        @Override
        public WelcomeRedReq createFromParcel(Parcel source) {
            return new WelcomeRedReq(source);
        }

        @Override
        public WelcomeRedReq[] newArray(int size) {
            return new WelcomeRedReq[size];
        }
    };
}
