package com.prinomex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A new question of user ID to the doctors of clinic clinic_no: text and images in content. Type
 * "P" with doctor_ids asks those doctors as a paid question.
 */
public class ProblemRequest implements Serializable {
    public long ID;
    public int age;
    public String gender;
    public String clinic_no;
    public String secret;
    public String type;
    public String doctor_ids;
    public ArrayList<HashMap<String, String>> content = new ArrayList<HashMap<String, String>>();

    public void addText(String text) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "text");
        map.put("text", text);
        content.add(map);
    }

    public void addImages(List<String> files) {
        for (String file : files) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "image");
            map.put("file", file);
            content.add(map);
        }
    }
}
