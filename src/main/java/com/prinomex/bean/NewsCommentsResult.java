/*
 * Wraps a list of NewsComments, each of which may nest Replies.
 */
package com.prinomex.bean;

import java.util.ArrayList;

public class NewsCommentsResult {

	public ArrayList<NewsComments> Comments;
	
	
	
}
