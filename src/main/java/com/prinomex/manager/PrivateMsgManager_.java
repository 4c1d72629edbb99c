package com.prinomex.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import com.prinomex.bean.BlockUserList;
import com.prinomex.bean.ChatList;
import com.prinomex.bean.ChatListItem;
import com.prinomex.bean.ChatMsg;
import com.prinomex.bean.ChatMsgs;
import com.prinomex.bean.ChatOfDetail;
import com.prinomex.bean.CheckChatResult;
import com.prinomex.bean.ExchangeResult;
import com.prinomex.bean.GroupChatAdmin;
import com.prinomex.bean.GroupChatMsgRequest;
import com.prinomex.bean.GroupChatMsgs;
import com.prinomex.bean.PostVideoGift;
import com.prinomex.bean.PostVideoGiftResponse;
import com.prinomex.bean.RegisterUserLog;
import com.prinomex.bean.SendChatResponse;
import com.prinomex.bean.ThanksRed;
import com.prinomex.bean.UserInfoResult;
import com.prinomex.bean.VideoGifts;
import com.prinomex.bean.VideoInitial;
import com.prinomex.bean.VideoUserInfo;
import com.prinomex.bean.VideoWaitResponse;
import com.prinomex.bean.WithdrawGroupChatMsg;
import com.prinomex.bean.WithdrawMsg;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public final class PrivateMsgManager_
    extends PrivateMsgManager
{

    private Context context_;
    private Object rootFragment_;

    private PrivateMsgManager_(Context context) {
        context_ = context;
        init_();
    }

    private PrivateMsgManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static PrivateMsgManager_ getInstance_(Context context) {
        return new PrivateMsgManager_(context);
    }

    public static PrivateMsgManager_ getInstance_(Context context, Object rootFragment) {
        return new PrivateMsgManager_(context, rootFragment);
    }

    private void init_() {
        restClient = new UserMethod_(context_);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context_, rootFragment_);
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("PrivateMsgManager_", ("Due to Context class "+ context_.getClass().getSimpleName())+", the @RootContext Activity won't be populated");
        }
        initRestErrorHandler();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void getVideoUser(final IDataCallBack<VideoUserInfo> callBack, final int status) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.getVideoUser(callBack, status);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postVideoConnectSuccess(final IDataCallBack<Object> callBack, final long userID, final int roomID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.postVideoConnectSuccess(callBack, userID, roomID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getVideoInitial(final IDataCallBack<VideoInitial> callBack, final long targetUserID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.getVideoInitial(callBack, targetUserID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getVideoGiftList(final IDataCallBack<VideoGifts> callBack) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.getVideoGiftList(callBack);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postVideoGift(final IDataCallBack<PostVideoGiftResponse> callBack, final PostVideoGift gift) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.postVideoGift(callBack, gift);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postInviteVideo(final IDataCallBack<ExchangeResult> callBack, final long targetUserID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.postInviteVideo(callBack, targetUserID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postInviteVideoWait(final IDataCallBack<VideoWaitResponse> callBack, final long targetUserID, final String status) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.postInviteVideoWait(callBack, targetUserID, status);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postAcceptVideo(final IDataCallBack<VideoWaitResponse> callBack, final long targetUserID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.postAcceptVideo(callBack, targetUserID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postRegisterLog(final RegisterUserLog log) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.postRegisterLog(log);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getChatPermission(final IDataCallBack<CheckChatResult> callBack, final long targetID, final String chatFrom) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.getChatPermission(callBack, targetID, chatFrom);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getGroupChatAdmin(final IDataCallBack<GroupChatAdmin> callBack) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.getGroupChatAdmin(callBack);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postGroupChatAdmin(final IDataCallBack<Object> callBack, final String action) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.postGroupChatAdmin(callBack, action);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestChatList(final IDataCallBack<ChatList> callBack) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.requestChatList(callBack);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestRedChatList(final IDataCallBack<ChatList> callBack) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.requestRedChatList(callBack);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestChatOfDetail(final IDataCallBack<ChatOfDetail> callBack, final long targetID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.requestChatOfDetail(callBack, targetID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestRedDetail(final IDataCallBack<ChatListItem> callBack, final long targetID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.requestRedDetail(callBack, targetID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestFriendList(final IDataCallBack<BlockUserList> callBack) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.requestFriendList(callBack);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestList(final IDataCallBack<ChatMsgs> callBack, final long targetID, final long startTime, final int take) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.requestList(callBack, targetID, startTime, take);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestNewList(final IDataCallBack<ChatMsgs> callBack, final long targetID, final long startTime, final int take) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.requestNewList(callBack, targetID, startTime, take);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestGroupChatList(final IDataCallBack<GroupChatMsgs> callBack, final long orderID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.requestGroupChatList(callBack, orderID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestGroupChatHistories(final IDataCallBack<GroupChatMsgs> callBack, final long orderID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.requestGroupChatHistories(callBack, orderID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestGroupChatMembers(final IDataCallBack<UserInfoResult> callBack) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.requestGroupChatMembers(callBack);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void sendMsg(final IDataCallBack<SendChatResponse> callBack, final ChatMsg chatMsg) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.sendMsg(callBack, chatMsg);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void sendGroupChatMsg(final IDataCallBack<SendChatResponse> callBack, final GroupChatMsgRequest msg) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.sendGroupChatMsg(callBack, msg);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void withdrawMsg(final IDataCallBack<Object> callBack, final WithdrawMsg msg) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.withdrawMsg(callBack, msg);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void withdrawGroupMsg(final IDataCallBack<Object> callBack, final WithdrawGroupChatMsg msg) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.withdrawGroupMsg(callBack, msg);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postThanksRed(final IDataCallBack<Object> callBack, final ThanksRed red) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.postThanksRed(callBack, red);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestMsgSetting(final IDataCallBack<Map<String, Object>> callBack) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.requestMsgSetting(callBack);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postMsgSetting(final IDataCallBack<Object> callBack, final String lowChat, final String friend, final String angel, final String unRead) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.postMsgSetting(callBack, lowChat, friend, angel, unRead);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestRemoveMst(final IDataCallBack<Object> callBack, final long orderID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.requestRemoveMst(callBack, orderID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void readMsgSuccess(final long orderID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PrivateMsgManager_.super.readMsgSuccess(orderID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
