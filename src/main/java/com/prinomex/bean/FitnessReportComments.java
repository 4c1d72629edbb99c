/*
 * A dated description that FitnessReport.init merges into the report items.
 */
package com.prinomex.bean;

public class FitnessReportComments {
	public String Date;
	public String Description;
}
