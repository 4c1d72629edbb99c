package com.prinomex.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A further text or image that user ID adds to question order_id.
 */
public class ProblemAgainRequest {
    public long ID;
    public String order_id;
    public ArrayList<HashMap<String, String>> content = new ArrayList<HashMap<String, String>>();

    public void addText(String text) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "text");
        map.put("text", text);
        content.add(map);
    }

    public void addImage(String file) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "image");
        map.put("file", file);
        content.add(map);
    }
}
