/*
 * Request holding an ID and a list of string-to-long maps that carry news ids.
 */
package com.prinomex.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class SetAllNewsReadRequest {

	public long ID = 0;
	public ArrayList<HashMap<String, Long>> News_ids;
}
