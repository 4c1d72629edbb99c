/*
 * Holds a Favour list of News and a Total_amount count.
 */
package com.prinomex.bean;

import com.prinomex.dao.News;

import java.util.ArrayList;

public class NewsCollectionsResult {
	public int Total_amount;
	public ArrayList<News> Favour;
}
