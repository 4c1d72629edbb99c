/*
 * Sends chat, group-chat, video-call and message-setting requests through one REST client, with
 * each request method run as an AndroidAnnotations background task. Most methods follow the same
 * sequence. They look up an endpoint with SystemSettingManager.getUrlByKey and set it as the
 * client's root URL. They build the request from the caller's arguments and the current user ID
 * from UserUtil. Then they call the client and pass the result, with the caller's callback, to the
 * base class's notifyResponse or handleResponse. The error handler is attached to the client once,
 * when injection completes.
 */
package com.prinomex.manager;

import android.app.Activity;

import com.prinomex.bean.BlockUserList;
import com.prinomex.bean.ChatList;
import com.prinomex.bean.ChatListItem;
import com.prinomex.bean.ChatMsg;
import com.prinomex.bean.ChatMsgs;
import com.prinomex.bean.ChatOfDetail;
import com.prinomex.bean.CheckChatResult;
import com.prinomex.bean.ExchangeResult;
import com.prinomex.bean.GroupChatAdmin;
import com.prinomex.bean.GroupChatAdminReq;
import com.prinomex.bean.GroupChatMsgRequest;
import com.prinomex.bean.GroupChatMsgs;
import com.prinomex.bean.MsgSetting;
import com.prinomex.bean.PostAcceptVideo;
import com.prinomex.bean.PostInviteVideoBean;
import com.prinomex.bean.PostInviteVideoWaitBean;
import com.prinomex.bean.PostVideoGift;
import com.prinomex.bean.PostVideoGiftResponse;
import com.prinomex.bean.RegisterUserLog;
import com.prinomex.bean.RemoveMsgRequest;
import com.prinomex.bean.SendChatResponse;
import com.prinomex.bean.ThanksRed;
import com.prinomex.bean.UserInfoResult;
import com.prinomex.bean.VideoConnectSuccessRequest;
import com.prinomex.bean.VideoGifts;
import com.prinomex.bean.VideoInitial;
import com.prinomex.bean.VideoUserInfo;
import com.prinomex.bean.VideoWaitResponse;
import com.prinomex.bean.WithdrawGroupChatMsg;
import com.prinomex.bean.WithdrawMsg;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.secure.SecureUtils;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.rest.spring.annotations.RestService;

@EBean
public class PrivateMsgManager extends BaseBusinessManager {

    /**
     * REST client injected by AndroidAnnotations. A single instance serves every endpoint here,
     * and the target is chosen only by the root URL set just before each call.
     */
    @RestService
    UserMethod restClient;
    /**
     * Injected error handler, given to the client by initRestErrorHandler so that failed REST
     * calls are routed to it.
     */
    @Bean
    CCXRestErrorHandler restErrorHandler;

    /**
     * The Activity this bean was created from. It is returned to the base class through
     * getActivity, and it stays null when the root context is not an Activity.
     */
    @RootContext
    Activity activity;

    /**
     * Runs after restClient and restErrorHandler have been injected, so both exist here and the
     * handler is set before the first request.
     */
    @AfterInject
    void initRestErrorHandler() {
        restClient.setRestErrorHandler(restErrorHandler);
    }

    @Background
    public synchronized void getVideoUser(IDataCallBack<VideoUserInfo> callBack, int status) {
        // The root URL is set on the shared client just before each call; the background methods
        // are synchronized on the bean, so they run one at a time and keep their endpoints.
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_video_usersig"));
        notifyResponse(callBack, restClient.getVideoUser(UserUtil.getCurrentUserID(), status));
    }

    @Background
    public synchronized void postVideoConnectSuccess(IDataCallBack<Object> callBack, long userID, int roomID) {
        // ID carries the current user, ID_t carries the userID argument, and Room_id carries the
        // roomID argument.
        VideoConnectSuccessRequest request = new VideoConnectSuccessRequest();
        request.ID = UserUtil.getCurrentUserID();
        request.Room_id = roomID;
        request.ID_t = userID;
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_start_video_chat"));
        notifyResponse(callBack, restClient.postVideoConnectSuccess(request));
    }

    @Background
    public synchronized void getVideoInitial(IDataCallBack<VideoInitial> callBack, long targetUserID) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_video_initial"));
        notifyResponse(callBack, restClient.getVideoInitial(UserUtil.getCurrentUserID(),
                targetUserID));
    }

    @Background
    public synchronized void getVideoGiftList(IDataCallBack<VideoGifts> callBack) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_video_gift_list"));
        notifyResponse(callBack, restClient.getVideoGiftList());
    }

    @Background
    public synchronized void postVideoGift(IDataCallBack<PostVideoGiftResponse> callBack, PostVideoGift gift) {
        // The gift body is sent exactly as the caller built it; unlike the video-call requests, no
        // current user ID is added here.
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_grant_video_gift"));
        notifyResponse(callBack, restClient.postVideoGift(gift));

    }

    @Background
    public synchronized void postInviteVideo(IDataCallBack<ExchangeResult> callBack, long targetUserID) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_invite_video"));
        PostInviteVideoBean bean = new PostInviteVideoBean();
        bean.ID = UserUtil.getCurrentUserID();
        // Only this request encrypts the target. The ID is turned into its decimal string (for
        // example 1024 becomes "1024") and passed through SecureUtils.encrypt, while
        // postInviteVideoWait and postAcceptVideo send the plain long.
        bean.ID_t = SecureUtils.encrypt(String.valueOf(targetUserID));
        notifyResponse(callBack, restClient.postInviteVideo(bean));
    }

    @Background
    public synchronized void postInviteVideoWait(IDataCallBack<VideoWaitResponse> callBack, long targetUserID, String status) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_video_wait"));
        PostInviteVideoWaitBean bean = new PostInviteVideoWaitBean();
        bean.ID = UserUtil.getCurrentUserID();
        bean.ID_t = targetUserID;
        // status is sent as Type without any check on its value, so the caller decides which state
        // is reported.
        bean.Type = status;
        notifyResponse(callBack, restClient.postVideoWait(bean));
    }

    @Background
    public synchronized void postAcceptVideo(IDataCallBack<VideoWaitResponse> callBack, long targetUserID) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_accept_video_chat"));
        PostAcceptVideo video = new PostAcceptVideo();
        video.ID = UserUtil.getCurrentUserID();
        video.ID_t = targetUserID;
        notifyResponse(callBack, restClient.postAcceptVideo(video));
    }

    @Background
    public synchronized void postRegisterLog(RegisterUserLog log) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_user_name_log"));
        // This method takes no callback, and it drops the client's return value, so the caller
        // gets no result back.
        restClient.postRegisterLog(log);
    }

    @Background
    public synchronized void getChatPermission(IDataCallBack<CheckChatResult> callBack, long targetID, String chatFrom) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_start_chat"));
        // chatFrom is sent as given, next to the current user's ID and targetID.
        notifyResponse(callBack, restClient.getChatPermission(UserUtil.getCurrentUserID(), targetID, chatFrom));
    }

    @Background
    public synchronized void getGroupChatAdmin(IDataCallBack<GroupChatAdmin> callBack) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_group_chat_admin"));
        notifyResponse(callBack, restClient.getGroupChatAdmin(UserUtil.getCurrentUserID()));
    }

    @Background
    public synchronized void postGroupChatAdmin(IDataCallBack<Object> callBack, String action) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_group_chat_admin"));
        GroupChatAdminReq req = new GroupChatAdminReq();
        // action is copied into the request unchecked, together with the current user's ID.
        req.Action = action;
        req.ID = UserUtil.getCurrentUserID();
        notifyResponse(callBack, restClient.postGroupChatAdmin(req));
    }

    // 消息接口
    @Background
    public synchronized void requestChatList(IDataCallBack<ChatList> callBack) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_chat_list"));
        notifyResponse(callBack, restClient.getChatList(UserUtil.getCurrentUserID()));
    }

    @Background
    public synchronized void requestRedChatList(IDataCallBack<ChatList> callBack) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_extra_chat_list"));
        // Calls the same client method as requestChatList. Only the endpoint key differs, so the
        // URL found for Get_extra_chat_list decides which list comes back.
        notifyResponse(callBack, restClient.getChatList(UserUtil.getCurrentUserID()));

    }

    @Background
    public synchronized void requestChatOfDetail(IDataCallBack<ChatOfDetail> callBack, long targetID) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_chat_of_detail"));
        notifyResponse(callBack, restClient.getChatOfDetail(UserUtil.getCurrentUserID(), targetID));
    }

    @Background
    public synchronized void requestRedDetail(IDataCallBack<ChatListItem> callBack, long targetID) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_red_welcome_detail"));
        // Unlike requestChatOfDetail, the reply here is typed as a single ChatListItem.
        notifyResponse(callBack, restClient.getRedDetail(UserUtil.getCurrentUserID(), targetID));
    }

    @Background
    public synchronized void requestFriendList(IDataCallBack<BlockUserList> callBack) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_friends_list"));
        notifyResponse(callBack, restClient.getFriendsList(UserUtil.getCurrentUserID()));

    }

    @Background
    public synchronized void requestList(IDataCallBack<ChatMsgs> callBack, long targetID, long startTime, int take) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_chat_messages"));
        // startTime and take are passed straight through as the paging window. They are not
        // checked here, so a zero or negative take reaches the server unchanged.
        notifyResponse(callBack, restClient.getChatMessageList(UserUtil.getCurrentUserID(), targetID, startTime, take));
    }

    @Background
    public synchronized void requestNewList(IDataCallBack<ChatMsgs> callBack, long targetID, long startTime, int take) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_all_new_messages"));
        // Takes the same arguments as requestList but uses a different endpoint key and client
        // method.
        notifyResponse(callBack, restClient.getNewChatList(UserUtil.getCurrentUserID(), targetID, startTime, take));
    }

    @Background
    public synchronized void requestGroupChatList(IDataCallBack<GroupChatMsgs> callBack, long orderID) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_recent_group_messages"));
        notifyResponse(callBack, restClient.getGroupChatMessageList(UserUtil.getCurrentUserID(), orderID));
    }

    /**
     * Like requestGroupChatList, this pages only by orderID; the two differ only in endpoint key
     * and client method.
     */
    @Background
    public synchronized void requestGroupChatHistories(IDataCallBack<GroupChatMsgs> callBack, long orderID) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_more_group_messages"));
        notifyResponse(callBack, restClient.getGroupChatHistories(UserUtil.getCurrentUserID(), orderID));
    }

    @Background
    public synchronized void requestGroupChatMembers(IDataCallBack<UserInfoResult> callBack) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_chat_online_user"));
        notifyResponse(callBack, restClient.requestGroupChatMembers(UserUtil.getCurrentUserID()));
    }

    @Background
    public synchronized void sendMsg(IDataCallBack<SendChatResponse> callBack, ChatMsg chatMsg) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_chat_message"));
        // chatMsg is sent as the caller built it; this method adds nothing to it.
        notifyResponse(callBack, restClient.sendChatMsg(chatMsg));
    }

    @Background
    public synchronized void sendGroupChatMsg(IDataCallBack<SendChatResponse> callBack, GroupChatMsgRequest msg) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_group_chat_message"));
        notifyResponse(callBack, restClient.sendGroupChatMsg(msg));
    }

    @Background
    public synchronized void withdrawMsg(IDataCallBack<Object> callBack, WithdrawMsg msg) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_withdraw_message"));
        // The withdraw body comes whole from the caller; withdrawGroupMsg does the same with its
        // group-chat type.
        notifyResponse(callBack, restClient.withdrawMsg(msg));
    }

    @Background
    public synchronized void withdrawGroupMsg(IDataCallBack<Object> callBack, WithdrawGroupChatMsg msg) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_group_chat_withdraw"));
        notifyResponse(callBack, restClient.withdrawGroupChatMsg(msg));
    }

    @Background
    public synchronized void postThanksRed(IDataCallBack<Object> callBack, ThanksRed red) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_welred_receive"));
        // Unlike most methods here, this passes the result to handleResponse with false instead of
        // notifyResponse; postMsgSetting does the same.
        handleResponse(callBack, restClient.postThanksRed(red), false);
    }

    @Background
    public synchronized void requestMsgSetting(IDataCallBack<Map<String, Object>> callBack) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_chat_setting"));
        notifyResponse(callBack, restClient.getMsgSetting(UserUtil.getCurrentUserID()));
    }

    @Background
    public synchronized void postMsgSetting(IDataCallBack<Object> callBack, String lowChat, String friend, String angel, String unRead) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_chat_setting"));
        // The four flag strings are copied field by field into MsgSetting without checking their
        // values: lowChat to No_low_chat, friend to Only_friends, angel to Show_angel and unRead
        // to No_read_status.
        MsgSetting msgSetting = new MsgSetting();
        msgSetting.ID = UserUtil.getCurrentUserID();
        msgSetting.No_low_chat = lowChat;
        msgSetting.Only_friends = friend;
        msgSetting.Show_angel = angel;
        msgSetting.No_read_status = unRead;
        handleResponse(callBack, restClient.postMsgSetting(msgSetting), false);
    }

    @Background
    public synchronized void requestRemoveMst(IDataCallBack<Object> callBack, long orderID) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_del_message"));
        RemoveMsgRequest remove = new RemoveMsgRequest();
        // The current user goes into ID_f and the orderID argument into ID_t.
        remove.ID_f = UserUtil.getCurrentUserID();
        remove.ID_t = orderID;
        notifyResponse(callBack, restClient.removeMsg(remove));
    }

    @Background
    public void readMsgSuccess(long orderID) {
        Map<String, Object> req = new HashMap<>();
        req.put("ID", UserUtil.getCurrentUserID());
        req.put("order_id", orderID);
    }

    /**
     * Hands the injected Activity to the base class; it is null when the bean was not created from
     * an Activity.
     */
    @Override
    Activity getActivity() {
        return activity;
    }
}
