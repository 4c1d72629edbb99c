// Stands in for the Ximalaya SDK's RadioCategory (not served): a radio category (news, music...).
package com.ximalaya.ting.android.opensdk.model.live.radio;

public class RadioCategory {
    private long id;
    private String radioCategoryName;

    public RadioCategory() {
    }

    public RadioCategory(long id, String radioCategoryName) {
        this.id = id;
        this.radioCategoryName = radioCategoryName;
    }

    public long getId() {
        return id;
    }

    public String getRadioCategoryName() {
        return radioCategoryName;
    }

    public void setRadioCategoryName(String radioCategoryName) {
        this.radioCategoryName = radioCategoryName;
    }
}
