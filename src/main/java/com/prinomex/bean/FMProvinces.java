/*
 * Serializable list of provinces stored together with an update time.
 */
package com.prinomex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FMProvinces implements Serializable {
    public ArrayList<FMProvince> fmProvinces;
    public long updateTime;
}
