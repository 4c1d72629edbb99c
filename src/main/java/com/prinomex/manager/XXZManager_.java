package com.prinomex.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import com.prinomex.bean.BanResult;
import com.prinomex.bean.BanUser;
import com.prinomex.bean.BannedResult;
import com.prinomex.bean.BountyLogs;
import com.prinomex.bean.CXXZCategories;
import com.prinomex.bean.CreateGroupManagerReq;
import com.prinomex.bean.CreateGroupRequest;
import com.prinomex.bean.Fans;
import com.prinomex.bean.GroupBounties;
import com.prinomex.bean.GroupCategoryList;
import com.prinomex.bean.GroupChatBanResult;
import com.prinomex.bean.GroupChatBanUser;
import com.prinomex.bean.GroupChatBannedResult;
import com.prinomex.bean.GroupDetail;
import com.prinomex.bean.GroupHighlight;
import com.prinomex.bean.GroupOfList;
import com.prinomex.bean.GroupSearchResult;
import com.prinomex.bean.GroupWithdraw;
import com.prinomex.bean.GroupWithdrawResponse;
import com.prinomex.bean.JoinedGroup;
import com.prinomex.bean.LifeRecords;
import com.prinomex.bean.NextPageGroupItem;
import com.prinomex.bean.TransferReq;
import com.prinomex.bean.XYQRemoveActionRequest;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public final class XXZManager_
    extends XXZManager
{

    private Context context_;
    private Object rootFragment_;

    private XXZManager_(Context context) {
        context_ = context;
        init_();
    }

    private XXZManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static XXZManager_ getInstance_(Context context) {
        return new XXZManager_(context);
    }

    public static XXZManager_ getInstance_(Context context, Object rootFragment) {
        return new XXZManager_(context, rootFragment);
    }

    private void init_() {
        userService = new UserMethod_(context_);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context_, rootFragment_);
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("XXZManager_", ("Due to Context class "+ context_.getClass().getSimpleName())+", the @RootContext Activity won't be populated");
        }
        setupRestErrorHandler();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void getMyJoinedGroup(final IDataCallBack<JoinedGroup> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.getMyJoinedGroup(callback);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getXXZCategories(final IDataCallBack<GroupCategoryList> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.getXXZCategories(callback);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getXXZDeletedOfListData(final IDataCallBack<GroupOfList> callback, final long xxzID, final long ofID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.getXXZDeletedOfListData(callback, xxzID, ofID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getXXZHistoryOfListData(final IDataCallBack<GroupOfList> callback, final long xxzID, final long xyqID, final int listType) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.getXXZHistoryOfListData(callback, xxzID, xyqID, listType);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getXXZOfListData(final IDataCallBack<GroupOfList> callback, final long xxzID, final boolean isEssence, final int listType) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.getXXZOfListData(callback, xxzID, isEssence, listType);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void deleteXYQItemInManageCase(final IDataCallBack<Object> callback, final XYQRemoveActionRequest request) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.deleteXYQItemInManageCase(callback, request);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void checkCreatePermission(final IDataCallBack<Object> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.checkCreatePermission(callback);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getSelectCategories(final IDataCallBack<CXXZCategories> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.getSelectCategories(callback);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void checkGroupName(final IDataCallBack<Object> callback, final String name) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.checkGroupName(callback, name);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void createGroup(final IDataCallBack<Object> callback, final CreateGroupRequest request) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.createGroup(callback, request);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postJoinGroup(final IDataCallBack<Map<String, Object>> callback, final long groupID, final boolean isJoin) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.postJoinGroup(callback, groupID, isJoin);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getGroupBounty(final IDataCallBack<GroupBounties> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.getGroupBounty(callback);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getBountyLogs(final IDataCallBack<BountyLogs> callback, final long groupID, final long lastId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.getBountyLogs(callback, groupID, lastId);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getBountyLogsV2(final IDataCallBack<BountyLogs> callback, final long lastId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.getBountyLogsV2(callback, lastId);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postWithdraw(final IDataCallBack<GroupWithdrawResponse> callback, final GroupWithdraw request) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.postWithdraw(callback, request);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postTop(final IDataCallBack<Object> callback, final long groupId, final long ofId, final String action) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.postTop(callback, groupId, ofId, action);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void putGroupOfHighlight(final IDataCallBack<Object> callback, final GroupHighlight request) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.putGroupOfHighlight(callback, request);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getGroupDetail(final IDataCallBack<GroupDetail> callback, final long groupID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.getGroupDetail(callback, groupID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postGroupDelete(final IDataCallBack<Object> callback, final long groupID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.postGroupDelete(callback, groupID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getGroupSearch(final IDataCallBack<GroupSearchResult> callback, final String keyword) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.getGroupSearch(callback, keyword);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getLifeRecords(final IDataCallBack<LifeRecords> callback, final long xxzId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.getLifeRecords(callback, xxzId);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getNextPageGroup(final IDataCallBack<NextPageGroupItem> callback, final long lastID, final int pageNum) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.getNextPageGroup(callback, lastID, pageNum);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getBanMember(final IDataCallBack<BanResult> callback, final long groupId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.getBanMember(callback, groupId);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getBannedMember(final IDataCallBack<BannedResult> callback, final long groupId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.getBannedMember(callback, groupId);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getGroupMembers(final IDataCallBack<Fans> callback, final long groupID, final long lastID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.getGroupMembers(callback, groupID, lastID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setBanUser(final IDataCallBack<Object> callback, final BanUser request) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.setBanUser(callback, request);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getGroupChatBanMember(final IDataCallBack<GroupChatBanResult> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.getGroupChatBanMember(callback);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getGroupChatBannedMember(final IDataCallBack<GroupChatBannedResult> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.getGroupChatBannedMember(callback);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getMaySMsgMember(final IDataCallBack<BanResult> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.getMaySMsgMember(callback);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setGroupChatBanUser(final IDataCallBack<Object> callback, final GroupChatBanUser banUser) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.setGroupChatBanUser(callback, banUser);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setGroupManager(final IDataCallBack<Object> callback, final CreateGroupManagerReq request) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.setGroupManager(callback, request);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getManageGroup(final IDataCallBack<JoinedGroup> callback, final long groupId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.getManageGroup(callback, groupId);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void transferGroup(final IDataCallBack<Object> callback, final TransferReq req) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XXZManager_.super.transferGroup(callback, req);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
