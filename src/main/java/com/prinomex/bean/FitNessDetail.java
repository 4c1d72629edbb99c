/*
 * Serializable set of measurements for one workout, with a fixed serialVersionUID so stored copies
 * stay readable.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class FitNessDetail implements Serializable {
	private static final long serialVersionUID = -6286029574433996631L;
	public long Pause;
	public int Speed;
	public int Steps;
	public int Distance;
	public int Frequency;
	public double Calorie;
	public String Level1;
	public String Comment;
}
