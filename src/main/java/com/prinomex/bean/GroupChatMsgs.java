/*
 * Turns a server page of group chat messages into display elements. Messages are first sorted with
 * ChatMsg as the comparator. A time separator goes before the first message and after every gap of
 * more than 30 minutes. Each message then becomes a right-side element if the current user sent
 * it, or a left-side element otherwise, with alert lines after it. Refresh_seconds defaults to 2.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupChatMsgs {
	public ArrayList<ChatMsg> List;
	public int Refresh_seconds = 2;
	public XYQListData Top_of;
	public String Recent_chat_ids;

	//小组聊天
	public List<QuestionElement> convertToElements(boolean isHideTime){
		// A null or empty List returns null, not an empty list.
		if (List == null || List.isEmpty()) return null;
		List<QuestionElement> elements = new ArrayList<>();
		// Sorts the List field in place, so the caller's ChatMsg order changes as well.
		Collections.sort(List, new ChatMsg());
		long myId = UserUtil.getCurrentUserID();
		String timeBefore = "";
		for (ChatMsg chatMsg : List) {
			String time = chatMsg.Timestamp;
			//设置时间分割 比上一条消息之间超过30分钟
			if(!isHideTime&&(TextUtils.isEmpty(timeBefore) ||CCXUtil.getTimeDistance(chatMsg.Timestamp,timeBefore,"yyyy-MM-dd HH:mm:ss.SSS")> 1000 * 60 * 30)){
				// Reached when isHideTime is false and either no previous message exists or the
				// gap reported by CCXUtil.getTimeDistance exceeds 1000*60*30 = 1,800,000 ms.
				ElementDate timeElement = new ElementDate();
				// Keeps the text before the first '.', dropping the milliseconds. The Timestamp
				// must contain a '.' or substring throws.
				timeElement.date = time.substring(0,time.indexOf("."));
				timeElement.chatId = chatMsg.Chat_id;
				elements.add(timeElement);
			}

			// The sender is ID_f unless it is 0, in which case ID is used. This sender is compared
			// with the current user to choose the side.
			long otherId = (0l == chatMsg.ID_f ? chatMsg.ID : chatMsg.ID_f);
			//右视图
			if(myId == otherId && "I".equals(chatMsg.Type)){
				// Right-side elements carry the read status from getReadStatus; left-side ones
				// carry a face URL instead.
				ElementRightImage elementImageRight = new ElementRightImage();
				elementImageRight.imageUrl = chatMsg.Content;
				elementImageRight.chatId = chatMsg.Chat_id;
				elementImageRight.name = chatMsg.Name;
				elementImageRight.timestamp = chatMsg.Timestamp;
				elementImageRight.Unread = chatMsg.getReadStatus();
				elementImageRight.isMine = true;
				elementImageRight.userId = otherId;
				elements.add(elementImageRight);
			}else if(myId == otherId && "V".equals(chatMsg.Type)){
				// A video message is skipped entirely if validateVideo fails. Alerts and
				// timeBefore are still handled for it.
				if(chatMsg.validateVideo()) {
					ElementRightVideo elementVideo = new ElementRightVideo();
					// Content is "cover|video": index 0 is the cover image and index 1 is the
					// video URL.
					String tempStr[] = chatMsg.Content.split("\\|");
					elementVideo.imageUrl = tempStr[0];
					elementVideo.isMine = true;
					elementVideo.chatId = chatMsg.Chat_id;
					elementVideo.userId = otherId;
					elementVideo.name = chatMsg.Name;
					elementVideo.timestamp = chatMsg.Timestamp;
					elementVideo.Unread = chatMsg.getReadStatus();
					elementVideo.videoUrl = tempStr[1];
					elements.add(elementVideo);
				}
			}else if(myId == otherId&&"T".equals(chatMsg.Type)){
				ElementRightText elementTextRight = new ElementRightText();
				elementTextRight.text = chatMsg.Content;
				elementTextRight.timestamp = chatMsg.Timestamp;
				elementTextRight.chatId = chatMsg.Chat_id;
				elementTextRight.isMine = true;
				elementTextRight.userId = otherId;
				elementTextRight.name = chatMsg.Name;
				elementTextRight.Unread = chatMsg.getReadStatus();
				elements.add(elementTextRight);
			}else if(myId == otherId&&"O".equals(chatMsg.Type)){
				ElementRightShare elementRightShare = new ElementRightShare();
				elementRightShare.timestamp = chatMsg.Timestamp;
				elementRightShare.chatId = chatMsg.Chat_id;
				elementRightShare.isMine = true;
				elementRightShare.userId = otherId;
				elementRightShare.name = chatMsg.Name;
				elementRightShare.Unread = chatMsg.getReadStatus();
				elementRightShare.shareContent = chatMsg.Share_content;
				elements.add(elementRightShare);
			}
			else if(myId != otherId&&"I".equals(chatMsg.Type)){
				//左视图
				ElementLeftImage elementImage = new ElementLeftImage();
				// Left-side elements get the face URL built by UserUtil.getFaceUrl from Icon and
				// Favicon.
				elementImage.imageUrl = chatMsg.Content;
				elementImage.doctorFaceUrl = UserUtil.getFaceUrl(chatMsg.Icon,chatMsg.Favicon);
				elementImage.chatId = chatMsg.Chat_id;
				elementImage.isMine = false;
				elementImage.name = chatMsg.Name;
				elementImage.userId = otherId;
				elementImage.timestamp = chatMsg.Timestamp;
				elements.add(elementImage);
			}else if(myId != otherId&&"V".equals(chatMsg.Type)){
				//左视图
				if(chatMsg.validateVideo()) {
					ElementLeftVideo elementVideo = new ElementLeftVideo();
					String tempStr[] = chatMsg.Content.split("\\|");
					elementVideo.videoCoverUrl = tempStr[0];
					elementVideo.doctorFaceUrl = UserUtil.getFaceUrl(chatMsg.Icon,chatMsg.Favicon);
					elementVideo.isMine = false;
					elementVideo.chatId = chatMsg.Chat_id;
					elementVideo.name = chatMsg.Name;
					elementVideo.userId = otherId;
					elementVideo.timestamp = chatMsg.Timestamp;
					elementVideo.videoUrl = tempStr[1];
					elements.add(elementVideo);
				}
			}else if(myId != otherId&&"T".equals(chatMsg.Type)){
				//左视图
				ElementLeftText elementLeftText = new ElementLeftText();
				elementLeftText.text = chatMsg.Content;
				elementLeftText.timestamp = chatMsg.Timestamp;
				elementLeftText.doctorFaceUrl = UserUtil.getFaceUrl(chatMsg.Icon,chatMsg.Favicon);
				elementLeftText.isMine = false;
				elementLeftText.name = chatMsg.Name;
				elementLeftText.userId = otherId;
				elementLeftText.chatId = chatMsg.Chat_id;
				elements.add(elementLeftText);
			}else if(myId != otherId&&"O".equals(chatMsg.Type)){
				ElementLeftShare elementRightShare = new ElementLeftShare();
				elementRightShare.timestamp = chatMsg.Timestamp;
				elementRightShare.chatId = chatMsg.Chat_id;
				elementRightShare.isMine = false;
				elementRightShare.userId = otherId;
				elementRightShare.name = chatMsg.Name;
				elementRightShare.shareContent = chatMsg.Share_content;
				// Only the left share copies Background from the share content, so Share_content
				// must be non-null here.
				elementRightShare.background = elementRightShare.shareContent.Background;
				elementRightShare.doctorFaceUrl = UserUtil.getFaceUrl(chatMsg.Icon,chatMsg.Favicon);
				elements.add(elementRightShare);
			}

			// Alert holds "|"-separated lines. Each line becomes its own alert element after the
			// message bubble, even for types that produced no bubble.
			if(!TextUtils.isEmpty(chatMsg.Alert)) {
				String[] alert_list = chatMsg.Alert.split("\\|");
				for (String alert :alert_list) {
					ElementAlert elementAlert = new ElementAlert();
					elementAlert.text = alert;
					elementAlert.chatId = chatMsg.Chat_id;
					elementAlert.timestamp = chatMsg.Timestamp;
					elementAlert.isMine = (myId == otherId);
					elementAlert.name = chatMsg.Name;
					elementAlert.userId = otherId;
					elements.add(elementAlert);
				}
			}

			// Updated for every message, including skipped ones, so the 30-minute gap is always
			// measured from the message just before.
			timeBefore = time;
		}
		return elements;
	}
}
