// Stands in for the Ximalaya SDK's RadioList (not served): one page of radios.
package com.ximalaya.ting.android.opensdk.model.live.radio;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.List;

public class RadioList extends XimalayaResponse {
    private List<Radio> radios;
    private int totalCount;
    private int totalPage;
    private int currentPage;

    public RadioList(List<Radio> radios, int totalCount, int totalPage, int currentPage) {
        this.radios = radios;
        this.totalCount = totalCount;
        this.totalPage = totalPage;
        this.currentPage = currentPage;
    }

    public List<Radio> getRadios() {
        return radios;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
