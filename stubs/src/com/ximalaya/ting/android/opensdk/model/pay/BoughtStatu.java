// Stands in for the Ximalaya SDK's bought-status entry (not served): whether one album is bought.
package com.ximalaya.ting.android.opensdk.model.pay;

public class BoughtStatu {
    private long id;
    private boolean hasBought;

    public BoughtStatu(long id, boolean hasBought) {
        this.id = id;
        this.hasBought = hasBought;
    }

    public boolean isHasBought() {
        return hasBought;
    }
}
