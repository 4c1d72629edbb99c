package com.prinomex.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A user's rating of the doctor who answered question order_id: star and a text comment.
 */
public class DoctorAssess {
    public long ID;
    public String order_id;
    public int star;
    public ArrayList<HashMap<String, String>> content;

    public void setContent(String text) {
        content = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "text");
        map.put("text", text);
        content.add(map);
    }
}
