/*
 * One dated report entry; init creates type "Z" entries with zero minutes from comments.
 */
package com.prinomex.bean;

public class FitnessReportItem {
	public String Date;
	public String Type;
	public String item;
	public int Minutes;
}
