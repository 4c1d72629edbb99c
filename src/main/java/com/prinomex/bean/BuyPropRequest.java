/*
 * Parcelable request for buying a prop, so that it can be passed between Android components.
 * writeToParcel and the Parcel constructor must read and write the fields in the same order and
 * with the same types.
 */
package com.prinomex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyPropRequest implements Parcelable {

    public long ID;
    public int Serial;
    public String Item_id;
    public String Price;
    public String Points;
    public int Recharge_points;
    public String Content;
    public String Image;
    public String ID_t;
    public String Of_id;

    public BuyPropRequest() {
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Field order here (ID, Serial, Item_id, Price, Points, Recharge_points, Content, Image, ID_t,
     * Of_id) must match the reads in the Parcel constructor. Adding a field means changing both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.ID);
        dest.writeInt(this.Serial);
        dest.writeString(this.Item_id);
        dest.writeString(this.Price);
        dest.writeString(this.Points);
        dest.writeInt(this.Recharge_points);
        dest.writeString(this.Content);
        dest.writeString(this.Image);
        dest.writeString(this.ID_t);
        dest.writeString(this.Of_id);
    }

    /**
     * Reads the fields back in the exact order in which writeToParcel wrote them. A mismatch would
     * shift every later value.
     */
    protected BuyPropRequest(Parcel in) {
        this.ID = in.readLong();
        this.Serial = in.readInt();
        this.Item_id = in.readString();
        this.Price = in.readString();
        this.Points = in.readString();
        this.Recharge_points = in.readInt();
        this.Content = in.readString();
        this.Image = in.readString();
        this.ID_t = in.readString();
        this.Of_id = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<BuyPropRequest> CREATOR = new Creator<BuyPropRequest>() {
        @Override
        public BuyPropRequest createFromParcel(Parcel source) {
            return new BuyPropRequest(source);
        }

        @Override
        public BuyPropRequest[] newArray(int size) {
            return new BuyPropRequest[size];
        }
    };
}
