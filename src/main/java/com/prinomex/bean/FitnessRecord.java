/*
 * Serializable workout record with start and end times, a location, a type, one summary detail and
 * a list of further details; the fixed serialVersionUID keeps saved forms compatible.
 */
package com.prinomex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FitnessRecord implements Serializable {
	private static final long serialVersionUID = 2370397866121826651L;
	public long ID;
	public String Start_time;
	public String End_time;
	public double Longitude;
	public double Latitude;
	public String Type;
	public FitNessDetail Detail;
	public ArrayList<FitNessDetail> Details;
}
