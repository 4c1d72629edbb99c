/*
 * One fitness activity record with type, time range, location and detail list.
 */
package com.prinomex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HealthStatusRecord implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after the class changes.
	 */
	private static final long serialVersionUID = 2370397866121826651L;
	public long ID;
	public String Type;        // “RC, MD, WK, 3PS” 跑步，摩托车，行走，三人制
	public String Start_time;
	public String End_time;
	public double Latitude;
	public double Longitude;
	public ArrayList<FitNessDetail> Detail;
}
