/*
 * Game score row that stores every field as a string and has a helper that converts its timestamp
 * to milliseconds.
 */
package com.prinomex.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GameScore {
	public String User_id;
	public String Rounds;
	public String Game;
	public String Score;
	public String Timestamp;
	
	public long getLongTime(){
		// Expects text in "yyyy-MM-dd HH:mm:ss.S" form; a ParseException yields 0 instead of a
		// time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.CHINESE);
		long ltime;
		try {
			Date dt = sdf.parse(Timestamp);
			ltime = dt.getTime();
		} catch (ParseException e) {
			ltime = 0L;
		}
		return ltime;
	}
}
