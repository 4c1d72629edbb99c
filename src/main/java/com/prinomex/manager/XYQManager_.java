package com.prinomex.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import com.prinomex.bean.AchieveDesc;
import com.prinomex.bean.AddArticleRequest;
import com.prinomex.bean.BlockUserList;
import com.prinomex.bean.BoughtBackgroundsRes;
import com.prinomex.bean.BountyLogsV2;
import com.prinomex.bean.CommentResult;
import com.prinomex.bean.DDZHighScoreRanks;
import com.prinomex.bean.DesBean;
import com.prinomex.bean.Fans;
import com.prinomex.bean.FavoursListResult;
import com.prinomex.bean.GiftMarket;
import com.prinomex.bean.GroupBounties;
import com.prinomex.bean.GuardResponse;
import com.prinomex.bean.HomePageShare;
import com.prinomex.bean.HotComments;
import com.prinomex.bean.MarketProp;
import com.prinomex.bean.MyXYQHome;
import com.prinomex.bean.NewUserRank;
import com.prinomex.bean.NewsComments;
import com.prinomex.bean.PhotoValidateResult;
import com.prinomex.bean.PopularityRankResult;
import com.prinomex.bean.PostRewardResult;
import com.prinomex.bean.RechargeResponse;
import com.prinomex.bean.RecommendRankList;
import com.prinomex.bean.RecommendUsers;
import com.prinomex.bean.ReplyList;
import com.prinomex.bean.SelectGoods;
import com.prinomex.bean.ShareUsersResult;
import com.prinomex.bean.SubmitAlbumCommentRequest;
import com.prinomex.bean.SubmitNewsCommentRequest;
import com.prinomex.bean.TodayTask;
import com.prinomex.bean.UserAchievement;
import com.prinomex.bean.UserFlowers;
import com.prinomex.bean.UserValidateRequest;
import com.prinomex.bean.VideoTag;
import com.prinomex.bean.Wallet;
import com.prinomex.bean.XYQActionRequest;
import com.prinomex.bean.XYQAttentionRequest;
import com.prinomex.bean.XYQCommentRequest;
import com.prinomex.bean.XYQGoodsAd;
import com.prinomex.bean.XYQIDAndUserIDRequest;
import com.prinomex.bean.XYQList;
import com.prinomex.bean.XYQRemoveActionRequest;
import com.prinomex.bean.XYQRewardLog;
import com.prinomex.bean.XYQSetting;
import com.prinomex.bean.XYQSubComments;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public final class XYQManager_
    extends XYQManager
{

    private Context context_;
    private Object rootFragment_;

    private XYQManager_(Context context) {
        context_ = context;
        init_();
    }

    private XYQManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static XYQManager_ getInstance_(Context context) {
        return new XYQManager_(context);
    }

    public static XYQManager_ getInstance_(Context context, Object rootFragment) {
        return new XYQManager_(context, rootFragment);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("XYQManager_", ("Due to Context class "+ context_.getClass().getSimpleName())+", the @RootContext Activity won't be populated");
        }
        userRestClient = new UserMethod_(context_);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context_, rootFragment_);
        setupRestErrorHandler();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void getXYQHomeData(final IDataCallBack<MyXYQHome> back, final long userID, final long lastID, final long nearBy) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getXYQHomeData(back, userID, lastID, nearBy);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getXYQHomeDataFromBanner(final IDataCallBack<XYQList> back, final long userID, final long id, final String xyqSchema) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getXYQHomeDataFromBanner(back, userID, id, xyqSchema);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postUserVideo(final IDataCallBack<Object> back, final VideoTag videoTag) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.postUserVideo(back, videoTag);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestShare(final IDataCallBack<HomePageShare> back, final long fromID, final long toID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.requestShare(back, fromID, toID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getXYQAttention(final IDataCallBack<XYQList> back, final long lastID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getXYQAttention(back, lastID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getNewData(final IDataCallBack<XYQList> back, final boolean refresh, final String lastID, final String refer, final long fromID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getNewData(back, refresh, lastID, refer, fromID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getOneUserSelectionArticle(final IDataCallBack<XYQList> back, final long listID, final long targetID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getOneUserSelectionArticle(back, listID, targetID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getRecommendUsers(final IDataCallBack<RecommendUsers> back, final String type) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getRecommendUsers(back, type);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getWalletGroupApi(final IDataCallBack<BountyLogsV2> back, final int pageType, final long clickItemId, final long clickItemOfId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getWalletGroupApi(back, pageType, clickItemId, clickItemOfId);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postFavour(final IDataCallBack<Object> back, final long id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.postFavour(back, id);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getRecommendRank(final IDataCallBack<RecommendRankList> back) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getRecommendRank(back);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getRewardRank(final IDataCallBack<RecommendRankList> back) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getRewardRank(back);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestAttentionAction(final IDataCallBack<Object> back, final XYQActionRequest request) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.requestAttentionAction(back, request);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestShareAction(final XYQIDAndUserIDRequest request) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.requestShareAction(request);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getXYQRewardLog(final IDataCallBack<XYQRewardLog> back, final long fromID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getXYQRewardLog(back, fromID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestHasReadStatus(final XYQIDAndUserIDRequest request) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.requestHasReadStatus(request);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postReadOfLog(final ReadTimeManager.ReadTime readTime) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.postReadOfLog(readTime);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestXYQComment(final IDataCallBack<XYQSubComments> back, final String targetId, final long ID_O, final String type) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.requestXYQComment(back, targetId, ID_O, type);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestXYQCommentWithTopCommentId(final IDataCallBack<XYQSubComments> back, final String targetId, final long ID_O, final String type, final long topCommentId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.requestXYQCommentWithTopCommentId(back, targetId, ID_O, type, topCommentId);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getArticleReply(final IDataCallBack<XYQList> back) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getArticleReply(back);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getGroupRank(final IDataCallBack<RecommendRankList> back, final long groupID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getGroupRank(back, groupID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getGoodsAd(final IDataCallBack<XYQGoodsAd> back, final String lives) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getGoodsAd(back, lives);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getHotComments(final IDataCallBack<HotComments> back, final long userID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getHotComments(back, userID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getTargetUserHotComments(final IDataCallBack<HotComments> back, final long targetUserID, final long lastID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getTargetUserHotComments(back, targetUserID, lastID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getCommentFavours(final IDataCallBack<FavoursListResult> back, final long foID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getCommentFavours(back, foID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getRecentCommentFavours(final IDataCallBack<FavoursListResult> back) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getRecentCommentFavours(back);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postXYQComment(final IDataCallBack<CommentResult> back, final XYQCommentRequest request) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.postXYQComment(back, request);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestCommentReplyDetail(final IDataCallBack<XYQSubComments> back, final ReplyList.ReplyListBean commentInfo) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.requestCommentReplyDetail(back, commentInfo);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getXYQSetting(final IDataCallBack<XYQSetting> back) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getXYQSetting(back);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postXYQSetting(final IDataCallBack<Object> back, final XYQSetting setting) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.postXYQSetting(back, setting);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getBlockList(final IDataCallBack<BlockUserList> back) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getBlockList(back);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postFinalBlock(final IDataCallBack<Object> back, final long blockID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.postFinalBlock(back, blockID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postPhotoToValid(final IDataCallBack<PhotoValidateResult> back, final PhotoValidateResult photoValidateResult) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.postPhotoToValid(back, photoValidateResult);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postUserToValid(final IDataCallBack<DesBean> back, final UserValidateRequest userValidateRequest) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.postUserToValid(back, userValidateRequest);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getRichText(final IDataCallBack<GroupBounties> back, final String group_rich_text) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getRichText(back, group_rich_text);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void PostPointsRecharge(final IDataCallBack<Object> back, final String from) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.PostPointsRecharge(back, from);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void shareXyqToXxz(final IDataCallBack<Map<String, Object>> back, final long of_id, final long xxz_id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.shareXyqToXxz(back, of_id, xxz_id);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getGiftList(final IDataCallBack<GiftMarket> back, final int Type, final long popular) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getGiftList(back, Type, popular);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postVoiceShare(final IDataCallBack<Map<String, Object>> back, final Track track, final long targetID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.postVoiceShare(back, track, targetID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postAlbumShare(final IDataCallBack<Map<String, Object>> back, final Album data, final long of_id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.postAlbumShare(back, data, of_id);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getFans(final IDataCallBack<Fans> back, final String type, final long timestamp, final long userID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getFans(back, type, timestamp, userID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postFansUser(final IDataCallBack<Object> back, final XYQAttentionRequest request) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.postFansUser(back, request);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getFlowerRecords(final IDataCallBack<UserFlowers> back, final String timestamp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getFlowerRecords(back, timestamp);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getUserAchievement(final IDataCallBack<UserAchievement> back, final long targetUserID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getUserAchievement(back, targetUserID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getUserAchievementSetting(final IDataCallBack<AchieveDesc> back) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getUserAchievementSetting(back);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postUserAchievementSetting(final IDataCallBack<Object> back, final AchieveDesc achieveDesc) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.postUserAchievementSetting(back, achieveDesc);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getNewUserRank(final IDataCallBack<NewUserRank> back) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getNewUserRank(back);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getPopularityRank(final IDataCallBack<PopularityRankResult> back) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getPopularityRank(back);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getDDZHighScore(final IDataCallBack<DDZHighScoreRanks> back) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getDDZHighScore(back);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getRadioRecommend(final IDataCallBack<XYQList> back) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getRadioRecommend(back);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestRecycleHistory(final long lastID, final IDataCallBack<XYQList> back, final boolean isRefresh) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.requestRecycleHistory(lastID, back, isRefresh);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void deleteXYQItem(final IDataCallBack<Object> back, final XYQRemoveActionRequest reqeuest) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.deleteXYQItem(back, reqeuest);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void recoverXYQ(final IDataCallBack<Object> back, final long id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.recoverXYQ(back, id);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void deleteXYQ(final IDataCallBack<Object> back, final long id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.deleteXYQ(back, id);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postDCReward(final IDataCallBack<DesBean> back) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.postDCReward(back);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestHistory(final long lastID, final String refer, final IDataCallBack<XYQList> b, final boolean prepend) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.requestHistory(lastID, refer, b, prepend);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestArticleDetail(final IDataCallBack<AddArticleRequest> back, final long articleID, final int type) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.requestArticleDetail(back, articleID, type);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void clearXYQCollections(final IDataCallBack<Object> back) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.clearXYQCollections(back);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void addFavour(final IDataCallBack<Object> back, final NewsComments comments) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.addFavour(back, comments);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postNFavour(final IDataCallBack<Object> back, final long commentID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.postNFavour(back, commentID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postRFavour(final IDataCallBack<Object> back, final long commentID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.postRFavour(back, commentID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postNComment(final IDataCallBack<CommentResult> back, final SubmitNewsCommentRequest request) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.postNComment(back, request);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postRComment(final IDataCallBack<CommentResult> back, final SubmitAlbumCommentRequest request) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.postRComment(back, request);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void addVideoNum(final IDataCallBack<Object> back, final int count) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.addVideoNum(back, count);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getWallet(final IDataCallBack<Wallet> back) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getWallet(back);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getTodayTask(final IDataCallBack<TodayTask> back) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getTodayTask(back);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postReward(final IDataCallBack<PostRewardResult> back, final long id, final float count, final String message) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.postReward(back, id, count, message);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postBlockUser(final IDataCallBack<Object> back, final long id, final String action) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.postBlockUser(back, id, action);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postRecommBounty(final IDataCallBack<RechargeResponse> back, final long recommendID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.postRecommBounty(back, recommendID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestPermission(final IDataCallBack<Object> back) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.requestPermission(back);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getShareUsers(final IDataCallBack<ShareUsersResult> back, final long Of_id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getShareUsers(back, Of_id);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getCollectionAmount(final IDataCallBack<SelectGoods> back, final long groupID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getCollectionAmount(back, groupID);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getBoughtBackground(final IDataCallBack<BoughtBackgroundsRes> back) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getBoughtBackground(back);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postBuyBg(final IDataCallBack<Object> back, final String bgId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.postBuyBg(back, bgId);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postExtraAward(final IDataCallBack<Object> back) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.postExtraAward(back);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getMarketPropItems(final IDataCallBack<MarketProp> back, final String group, final long lastOfId, final long id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getMarketPropItems(back, group, lastOfId, id);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getGuardList(final IDataCallBack<GuardResponse> back, final long ofId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    XYQManager_.super.getGuardList(back, ofId);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
