// Stands in for the Ximalaya SDK's Province (not served): a province that has radios.
package com.ximalaya.ting.android.opensdk.model.live.provinces;

public class Province {
    private long provinceCode;
    private String provinceName;

    public Province(long provinceCode, String provinceName) {
        this.provinceCode = provinceCode;
        this.provinceName = provinceName;
    }

    public long getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }
}
