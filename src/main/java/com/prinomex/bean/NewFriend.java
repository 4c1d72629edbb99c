/*
 * Holds a contact-matched user with two TopicTag lists, Roles and Topics. A tag counts as hidden
 * when its Hide field is non-empty; the getters split a list by that test and sort by tag length,
 * while other methods add, find or remove tags by exact Tag text.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录同步到星信圈上新增好友
 */
public class NewFriend {

    public String Icon = "0";

    /**
     * 主页默认显示个性演员
     */
    public List<TopicTag> Roles;

    /**
     * 是否在线,状态  X，未知，Y，在线/隐身，N 离线/屏蔽
     */
    public String Online_status;

    public String Gender;
    public List<TopicTag> Topics;
    public String Name;
    public String Favicon;
    public long ID;

    /**
     * 添加话题
     */
    public void addTopic(TopicTag tagName) {
        // Creates the list lazily when Topics is null; duplicates are not checked here, since
        // hasSameTopic does that.
        if (Topics == null) {
            Topics = new ArrayList<>();
        }
        Topics.add(tagName);
    }

    public List<TopicTag> getRoles(boolean isHide) {
        boolean hasRoles = Roles != null && !Roles.isEmpty();
        if (hasRoles) {
            // With isHide true only hidden tags remain, otherwise only visible ones; the result is
            // a new list sorted by Tag length, shortest first, or null when Roles is null or
            // empty.
            return Stream.of(Roles).filter(topicTag -> (isHide && !TextUtils.isEmpty(topicTag.Hide)) ||
                    (!isHide && TextUtils.isEmpty(topicTag.Hide))).sortBy(topicTag -> topicTag.Tag.length()).toList();
        } else {
            return null;
        }
    }

    public boolean hasRoles() {
        return Roles != null && !Roles.isEmpty();
    }

    public List<TopicTag> getTopic(boolean hide) {
        if (Topics != null && !Topics.isEmpty()) {
            return Stream.of(Topics).filter(topicTag -> (hide && !TextUtils.isEmpty(topicTag.Hide)) ||
                    (!hide && TextUtils.isEmpty(topicTag.Hide))).sortBy(topicTag -> topicTag.Tag.length()).toList();
        } else {
            return null;
        }
    }

    public boolean hasTopic() {
        return Topics != null && !Topics.isEmpty();
    }

    /**
     * 判断是否含有重复话题
     */
    public boolean hasSameTopic(String inputString) {
        boolean hasTopic = hasTopic();
        if (!hasTopic) return false;
        // Exact, case-sensitive match on Tag.
        return Stream.of(Topics).filter(topic -> topic.Tag.equals(inputString)).count() > 0;
    }

    /**
     * @param tagName 删除同名的话题
     */
    public void toggleRemoveTag(String tagName) {
        boolean hasTopic = hasTopic();
        if (!hasTopic) return;
        // Only the first match is removed, so later copies of the same name stay.
        Optional<TopicTag> temp = Stream.of(Topics).filter(topic -> topic.Tag.equals(tagName)).findFirst();
        if (temp.isPresent()) {
            Topics.remove(temp.get());
        }
    }

    /**
     * True searches Topics and false searches Roles; returns null when that list is null or has no
     * match.
     */
    public TopicTag findTagByTagName(String tagName, boolean topic) {
        Optional<TopicTag> temp = null;
        if (Topics != null && topic) {
            temp = Stream.of(Topics).filter(tag -> tag.Tag.equals(tagName)).findFirst();
        }
        if (Roles != null && !topic) {
            temp = Stream.of(Roles).filter(tag -> tag.Tag.equals(tagName)).findFirst();
        }
        if (temp != null && temp.isPresent()) {
            return temp.get();
        }
        return null;
    }

}
