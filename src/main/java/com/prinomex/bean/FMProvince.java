/*
 * Serializable province record whose toString returns only the name, so string conversion shows
 * just the province name.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class FMProvince implements Serializable {

    public long provinceId;
    public long provinceCode;
    public String provinceName;
    public long createdAt;
    @Override
    public String toString() {
        return provinceName;
    }

}
