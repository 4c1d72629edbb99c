// Stand-in for MultipleImageSelect's Image model (not served): a picked file, with the field names the app reads.
package com.darsh.multipleimageselect.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {
    /** File path. */
    public String c;
    /** Video length in seconds, as text. */
    public String e;
    /** Frame bitmap the app captures. */
    public Bitmap g;
    /** Flags the app keeps on a picked video. */
    public boolean h;
    public boolean i;
    /** Width and height in pixels. */
    public int j;
    public int k;
    /** Original path and MD5, set by the app. */
    public String l;
    public String m;

    public Image(String path, String length, int width, int height) {
        c = path;
        e = length;
        j = width;
        k = height;
    }

    protected Image(Parcel in) {
        c = in.readString();
        e = in.readString();
        j = in.readInt();
        k = in.readInt();
        l = in.readString();
        m = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(c);
        dest.writeString(e);
        dest.writeInt(j);
        dest.writeInt(k);
        dest.writeString(l);
        dest.writeString(m);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
