/*
 * Fetches group chat data for the current user: whether the user is an admin, the room's history
 * topics, candidate topics to pin, and a request to pin one. Each request method runs in the
 * background. It points the shared REST service at a URL looked up by key, makes the call, and
 * passes the response to the base class's notifyResponse for the callback. handleTopics runs on
 * the caller's thread and turns a topic list into rows for a list view.
 */
package com.prinomex.manager;

import android.app.Activity;

import com.prinomex.bean.EmptyBean;
import com.prinomex.bean.GroupChatAdmin;
import com.prinomex.bean.IDAndOfIDReq;
import com.prinomex.bean.XYQList;
import com.prinomex.bean.XYQListData;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Built through the generated GroupChatManager_ subclass, which injects the fields and runs
 * attachErrorHandler.
 */
@EBean
public class GroupChatManager extends BaseBusinessManager{

    @RestService
    UserMethod userService;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    @RootContext
    Activity rootActivity;

    @AfterInject
    void attachErrorHandler() {
        userService.setRestErrorHandler(restErrorHandler);
    }

    /**
     * 查询是否管理员
     */
    @Background
    public void getGroupChatAdmin(IDataCallBack<GroupChatAdmin> callBack){
        // Each request method sets the root URL right before its call, because the service
        // instance is shared by all of them.
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_group_chat_admin"));
        notifyResponse(callBack, userService.getGroupChatAdmin(UserUtil.getCurrentUserID()));
    }

    /**
     * 处理历史话题数据处理
     * @param data 话题数据
     * @param isSearch 是否是搜索操作
     */
    public  List<Object> handleTopics(ArrayList<XYQListData> data, boolean isSearch) {
        List<Object> list = new ArrayList<>();
        // A null or empty list becomes one placeholder row. Its text depends on whether the list
        // came from a search.
        if (data == null || data.isEmpty()) {
            list.add(new EmptyBean(isSearch ? "没有找到相关的话题哦" : "目前还没有可以选择的话题用于新话题，请稍后再试"));
        } else {
            int size = data.size();
            // Dividers go only between topics. Three topics give five rows: topic, divider, topic,
            // divider, topic.
            for (int i = 0; i < size; i++) {
                list.add(data.get(i));
                if (i != size - 1) {
                    // The divider comes from the base class helper, called with the value 10.
                    list.add(buildDivider(10));
                }
            }
        }
        return list;
    }

    /**
     * 查询历史话题
     */
    @Background
    public void getHistoryTopics(IDataCallBack<XYQList> callBack, long chatRoomID){
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_group_chat_topics"));
        // Topics are looked up for the current user and the given chat room id.
        notifyResponse(callBack, userService.getHistoryTopics(UserUtil.getCurrentUserID(), chatRoomID));
    }


    /**
     * 查询可能的置顶话题
     */
    @Background
    public void getMayTopTopics(IDataCallBack<XYQList> callBack){
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_potential_topics"));
        notifyResponse(callBack, userService.getMayTopTopics(UserUtil.getCurrentUserID()));
    }

    /**
     * 设置置顶话题
     */
    @Background
    public void postTop(IDataCallBack<Object> callBack, long topicID){
        // The request pairs the current user's id with the topic to pin.
        IDAndOfIDReq idAndOfIDReq = new IDAndOfIDReq(UserUtil.getCurrentUserID(), topicID);
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Post_chat_topic"));
        notifyResponse(callBack, userService.postGroupChatTop(idAndOfIDReq));
    }

    @Override
    Activity getActivity() {
        // This is null when the manager was built from a context that is not an Activity.
        return rootActivity;
    }
}
