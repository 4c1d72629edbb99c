/*
 * Request body of a user id and channel names; listToArray must run before sending so that
 * newChannelList is copied into Channel_list.
 */
package com.prinomex.bean;

import com.prinomex.dao.NewsChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsChannelSubscribeRequest {
	public long ID;
	public ArrayList<HashMap<String, String>> Channel_list;
	
    public void listToArray() {
    	if (newChannelList!=null) {
    		// A null newChannelList leaves Channel_list as it was; otherwise Channel_list is
    		// replaced by one single-key map per channel.
    		Channel_list = new ArrayList<HashMap<String,String>>();
    		for (NewsChannel newsChannel : newChannelList) {
    			HashMap<String, String> map = new HashMap<String, String>();
    			map.put("Channel_name", newsChannel.getChannel_name());
    			Channel_list.add(map);
    		}
    	}
    }
    
    public transient List<NewsChannel> newChannelList;
}
