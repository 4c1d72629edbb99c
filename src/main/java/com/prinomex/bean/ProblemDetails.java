/*
 * Turns a consultation's raw message list into chat elements for display. content holds one string
 * map per message, with keys such as type, direction, timestamp, file and text.
 * convertQuestionElements walks that list in order and inserts date separators. It builds
 * right-side elements for the asker's messages and left-side elements carrying doctor_image for
 * the rest.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import com.prinomex.secure.SecureUtils;
import com.prinomex.util.CCXUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProblemDetails implements Serializable{
    public String doctor_id;
    public String doctor_image;
    public String doctor_name;
    public String doctor_title;
    public String hospital;
    public String clinic_no;
    public String clinic_name;

    public String status;
    public int star;
    public String assess;

    /**
     * Each entry is one message, and it is read only by convertQuestionElements.
     */
    public ArrayList<HashMap<String,String>> content;

    public String need_assess;

    public String refund;

    public List<QuestionElement> convertQuestionElements(){
        // Null or empty content yields null, not an empty list.
        if(content == null || content.isEmpty()) return null;
        List<QuestionElement> elements = new ArrayList<QuestionElement>(content.size());
        String lastElementTimestamp = "";
        for(HashMap<String,String> map : content){
            try {
                String type = map.get("type");
                String direction = map.get("direction");
                String timestamp = map.get("timestamp");

                // A separator goes before the first message and wherever CCXUtil.getTimeDistance
                // between this timestamp and the previous one exceeds 1000*60*30 = 1,800,000 ms,
                // which is 30 minutes.
                if (TextUtils.isEmpty(lastElementTimestamp) || CCXUtil.getTimeDistance(timestamp, lastElementTimestamp, "yyyy-MM-dd HH:mm:ss.SSS") > 1000 * 60 * 30) {
                    ElementDate date = new ElementDate();
                    // The date is cut at the first dot, so "2016-08-01 12:30:45.123" shows as
                    // "2016-08-01 12:30:45". A timestamp without a dot throws here; the catch
                    // skips the entry and the previous timestamp is kept.
                    date.date = timestamp.substring(0, timestamp.indexOf("."));
                    elements.add(date);
                }
                // the timestamp counts as seen even if the element itself fails below
                lastElementTimestamp = timestamp;
                // Direction "p" marks the asker's own messages, shown on the right. Any other
                // value, including null, goes to the left.
                boolean isQuestionRaised = "p".equals(direction);

                // An entry with no type throws on equals, and the catch skips it, though a date
                // separator already added stays in the list.
                if(type.equals("image") && isQuestionRaised){
                    // An empty file value gets placeholder text instead of an image.
                    if(TextUtils.isEmpty(map.get("file"))){
                        ElementRightText text = new ElementRightText();
                        text.text = "图片因隐私问题无法显示";
                        elements.add(text);
                    }else {
                        ElementRightImage image = new ElementRightImage();
                        // The file value is decrypted by SecureUtils into the image URL.
                        image.imageUrl = SecureUtils.decrypt(map.get("file"));
                        elements.add(image);
                    }
                }else if(type.equals("image")){
                    if(TextUtils.isEmpty(map.get("file"))){
                        ElementLeftText text = new ElementLeftText();
                        text.text = "图片因隐私问题无法显示";
                        elements.add(text);
                    }else {
                        ElementLeftImage image = new ElementLeftImage();
                        image.doctorFaceUrl = doctor_image;
                        image.imageUrl = SecureUtils.decrypt(map.get("file"));
                        elements.add(image);
                    }
                }else if(type.equals("text") && isQuestionRaised){
                    ElementRightText text = new ElementRightText();
                    text.text = map.get("text");
                    elements.add(text);
                }else if(type.equals("text")){
                    ElementLeftText text = new ElementLeftText();
                    text.text = map.get("text");
                    text.doctorFaceUrl = doctor_image;
                    elements.add(text);
                }else if(type.equals("audio")){
                    ElementLeftAudio audio = new ElementLeftAudio();
                    audio.audioUrl = map.get("file");
                    audio.doctorFaceUrl = doctor_image;
                    audio.isRead = false;
                    elements.add(audio);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return elements;
    }
}
