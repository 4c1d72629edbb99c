/*
 * Carries the chat counterpart's profile, role and topic tags, banner texts and balance. Because
 * it extends QuestionElement, it can sit in a QuestionElement list alongside chat rows.
 */
package com.prinomex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 检查聊天室是否可以进行聊天的接口的返回结果
 */
public class CheckChatResult extends QuestionElement implements Serializable {
    public long ID;
    public String Name;
    public String Favicon;
    public ArrayList<TopicTag> Roles; // 角色
    public ArrayList<TopicTag> Topics;  // 擅长主题
    public String Comment; // 个人自述
    public String Top_banner;// 顶部banner描述文字
    public String Top_desc;//顶部次描述文字
    public String Red_desc;// 红包描述文字
    public String Balance;
    public String Online_status;
    public String Province;
}
