// Stands in for the Ximalaya SDK's BoughtStatuList (not served): bought status per requested album.
package com.ximalaya.ting.android.opensdk.model.pay;

import java.util.List;

public class BoughtStatuList {
    private List<BoughtStatu> boughtStatus;

    public BoughtStatuList(List<BoughtStatu> boughtStatus) {
        this.boughtStatus = boughtStatus;
    }

    public List<BoughtStatu> getBoughtStatus() {
        return boughtStatus;
    }
}
