/*
 * Turns a chat history response into the row list a chat screen renders. convertToElements sorts
 * the message list in place, then walks it once. For each message it may first insert a date row,
 * then maps the message by sender and type to a left or right element, and finally appends one
 * alert row per alert segment. The sender side comes from comparing each message's ID_f with the
 * current user ID, and the avatar for incoming rows is chosen once before the loop.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatMsgs {
    public String Name;
    public String Icon;
    public String Favicon;
    public ArrayList<ChatMsg> List;
    public String Allow_video;

    /**
     * Returns null, not an empty list, when List is null or empty, so callers must null-check.
     * hideDate suppresses every date row. A non-empty doctorFaceUrl overrides the avatar derived
     * from Icon and Favicon.
     */
    public List<QuestionElement> convertToElements(boolean hideDate, String doctorFaceUrl) {
        if (List == null || List.isEmpty()) {
            return null;
        }
        List<QuestionElement> elements = new ArrayList<>();

        // Sorts the List field itself with the ordering a ChatMsg instance defines, so the date
        // gaps below are measured between neighbours in that order.
        Collections.sort(List, new ChatMsg());
        Long currentUserID = UserUtil.getCurrentUserID();
        String faceUrl = doctorFaceUrl;
        if (TextUtils.isEmpty(doctorFaceUrl)) {
            faceUrl = UserUtil.getFaceUrl(Icon,Favicon);
        }
        String lastTimeStamp = "";
        for (ChatMsg msg : List) {
            String currentTimeStamp = msg.Timestamp;
            // A date row goes before the first message and before any message whose distance from
            // the previous one exceeds 1000*60*30 = 1,800,000, which is thirty minutes when
            // counted in milliseconds. Two messages ten minutes apart therefore share one date
            // row.
            if (!hideDate) {
                // 比较两条消息之间的时间差
                if (TextUtils.isEmpty(lastTimeStamp) || (CCXUtil.getTimeDistance(msg.Timestamp,lastTimeStamp, "yyyy-MM-dd HH:mm:ss.SSS")>1000*60*30)) {
                    ElementDate elementDate = new ElementDate();
                    // Keeps the timestamp up to its first '.', dropping the fraction-of-second
                    // part of the yyyy-MM-dd HH:mm:ss.SSS form, so each Timestamp must contain a
                    // '.'.
                    elementDate.date = currentTimeStamp.substring(0,currentTimeStamp.indexOf("."));
                    elementDate.chatId = msg.Chat_id;
                    elements.add(elementDate);
                }
            }

            long from = msg.ID_f;
            // Eight branches cover the types I, V, T and O for each side. A message of any other
            // type gets no content row, but it still yields its alert rows and still advances
            // lastTimeStamp.
            if (currentUserID == from && "I".equals(msg.Type)) {  // 我发的图片
                ElementRightImage image = new ElementRightImage();
                image.imageUrl = msg.Content;
                image.chatId = msg.Chat_id;
                image.timestamp = msg.Timestamp;
                // Only outgoing rows carry a read status; incoming rows leave Unread at its
                // default.
                image.Unread = msg.getReadStatus();
                image.isMine = true;
                elements.add(image);
            } else if (currentUserID == from && "V".equals(msg.Type)) { // 我发的视频
                // Videos that fail validateVideo produce no row. The split below reads indexes 0
                // and 1, so passing content needs the form cover URL, '|', video URL.
                if (msg.validateVideo()) {
                    ElementRightVideo video = new ElementRightVideo();
                    String content = msg.Content;
                    String[] split = content.split("\\|");
                    String imageUrl = split[0];
                    String videoUrl = split[1];
                    video.imageUrl = imageUrl;
                    video.chatId = msg.Chat_id;
                    video.isMine = true;
                    video.timestamp = msg.Timestamp;
                    video.Unread = msg.getReadStatus();
                    video.videoUrl = videoUrl;
                    elements.add(video);
                }
            } else if (currentUserID == from && "T".equals(msg.Type)) { // 我发的文字
                ElementRightText text = new ElementRightText();
                text.text = msg.Content;
                text.timestamp = msg.Timestamp;
                text.chatId = msg.Chat_id;
                text.isMine = true;
                text.Unread = msg.getReadStatus();
                elements.add(text);
            } else if (currentUserID == from && "O".equals(msg.Type)) { // 我发的分享
                ElementRightShare text = new ElementRightShare();
                text.timestamp = msg.Timestamp;
                text.chatId = msg.Chat_id;
                text.isMine = true;
                text.Unread = msg.getReadStatus();
                ChatMsg.ShareContent shareContent = msg.Share_content;
                text.shareContent = shareContent;
                elements.add(text);
            } else if (currentUserID != from && "I".equals(msg.Type)) { // 医生发的图片
                ElementLeftImage image = new ElementLeftImage();
                image.imageUrl = msg.Content;
                image.doctorFaceUrl = faceUrl;
                image.chatId = msg.Chat_id;
                image.isMine = false;
                image.timestamp = msg.Timestamp;
                elements.add(image);
            } else if (currentUserID != from && "V".equals(msg.Type)) { // 医生发的视频
                if (msg.validateVideo()) {
                    ElementLeftVideo video = new ElementLeftVideo();
                    String content = msg.Content;
                    String[] split = content.split("\\|");
                    String imageUrl = split[0];
                    String videoUrl = split[1];
                    // Incoming videos store the first part as videoCoverUrl, whereas outgoing ones
                    // store it as imageUrl.
                    video.videoCoverUrl = imageUrl;
                    video.doctorFaceUrl = faceUrl;
                    video.chatId = msg.Chat_id;
                    video.isMine = false;
                    video.timestamp = msg.Timestamp;
                    video.videoUrl = videoUrl;
                    elements.add(video);
                }
            } else if (currentUserID != from && "T".equals(msg.Type)) { // 医生发的文字
                ElementLeftText text = new ElementLeftText();
                text.text = msg.Content;
                text.timestamp = msg.Timestamp;
                text.doctorFaceUrl = faceUrl;
                text.isMine = false;
                text.chatId = msg.Chat_id;
                elements.add(text);
            } else if (currentUserID != from && "O".equals(msg.Type)) { // 医生发的分享
                ElementLeftShare text = new ElementLeftShare();
                text.timestamp = msg.Timestamp;
                text.chatId = msg.Chat_id;
                text.isMine = false;
                text.shareContent = msg.Share_content;
                // Reads Background through Share_content, so an incoming share message needs
                // non-null share content.
                text.background = text.shareContent.Background;
                text.doctorFaceUrl = faceUrl;
                elements.add(text);
            }

            // 处理警告消息
            if (!TextUtils.isEmpty(msg.Alert)) {
                // Alert holds several notices joined by '|'. For example, 'a|b' becomes two alert
                // rows in that order, placed after the message's own row.
                String[] alerts = msg.Alert.split("\\|");
                for (String alert : alerts) {
                    ElementAlert elementAlert = new ElementAlert();
                    elementAlert.text = alert;
                    elementAlert.chatId = msg.Chat_id;
                    elementAlert.timestamp = msg.Timestamp;
                    // Alert rows follow the side of the message that carried them.
                    elementAlert.isMine = currentUserID == from;
                    elements.add(elementAlert);
                }
            }

            // Updated for every message, including ones that produced no row, so the thirty-minute
            // check compares consecutive messages rather than the last date row.
            lastTimeStamp = currentTimeStamp;
        }

        return elements;
    }
}
