/*
 * Carries a single field, the alarm ID.
 */
package com.prinomex.bean;

public class RestAlarm {

	/** 闹钟ID */
	public long Alarm_id;
}
