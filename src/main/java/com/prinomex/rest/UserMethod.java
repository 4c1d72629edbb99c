/*
 * Declares the app's HTTP client contract. Each method maps one server call to an HTTP verb, a
 * query template and a typed reply, and AndroidAnnotations generates the implementation, which
 * runs it through Spring's RestTemplate. Almost every template is either an empty fragment or a
 * bare query string, and it is appended to the root URL. The caller must therefore call setRootUrl
 * with the target endpoint before each call, and one instance reaches different endpoints only by
 * changing that URL. @Path arguments fill the named placeholders, and @Body arguments are written
 * by the single registered converter. Because the root URL is per-instance state, setting it and
 * making the call must happen together, with no other call on the same instance in between.
 */
package com.prinomex.rest;

import com.prinomex.bean.ADStatus;
import com.prinomex.bean.AFCommentRequest;
import com.prinomex.bean.AFDetailResult;
import com.prinomex.bean.AFGoodsResult;
import com.prinomex.bean.AFListResult;
import com.prinomex.bean.AQBeforeSaleResult;
import com.prinomex.bean.AchieveDesc;
import com.prinomex.bean.AddArticleRequest;
import com.prinomex.bean.AddCartGoodsRequest;
import com.prinomex.bean.AddTargetRequest;
import com.prinomex.bean.AlbumCommentsResult;
import com.prinomex.bean.AlbumOrderRequest;
import com.prinomex.bean.AlbumShareRequest;
import com.prinomex.bean.AppRequest;
import com.prinomex.bean.BackActionResponse;
import com.prinomex.bean.BanResult;
import com.prinomex.bean.BanUser;
import com.prinomex.bean.BannedResult;
import com.prinomex.bean.BannerNews;
import com.prinomex.bean.BannerNewsResult;
import com.prinomex.bean.BlockUser;
import com.prinomex.bean.BlockUserList;
import com.prinomex.bean.BodyCondition;
import com.prinomex.bean.BoughtBackgroundsRes;
import com.prinomex.bean.BountyLogs;
import com.prinomex.bean.BountyLogsV2;
import com.prinomex.bean.BuyBgReq;
import com.prinomex.bean.BuyPropRequest;
import com.prinomex.bean.CSJADError;
import com.prinomex.bean.CXXZCategories;
import com.prinomex.bean.ChatList;
import com.prinomex.bean.ChatListItem;
import com.prinomex.bean.ChatMsg;
import com.prinomex.bean.ChatMsgs;
import com.prinomex.bean.ChatOfDetail;
import com.prinomex.bean.CheckChatResult;
import com.prinomex.bean.ClearCollectionRequest;
import com.prinomex.bean.CommentComplain;
import com.prinomex.bean.CommentResult;
import com.prinomex.bean.CouponDetail;
import com.prinomex.bean.CouponExchange;
import com.prinomex.bean.CouponResult;
import com.prinomex.bean.CreateAFRequest;
import com.prinomex.bean.CreateGroupManagerReq;
import com.prinomex.bean.CreateGroupRequest;
import com.prinomex.bean.CreateOrderReq;
import com.prinomex.bean.DCAward;
import com.prinomex.bean.DDZHighScoreRanks;
import com.prinomex.bean.DeleteCommentRequest;
import com.prinomex.bean.DesBean;
import com.prinomex.bean.DivisionResult;
import com.prinomex.bean.DoctorAssess;
import com.prinomex.bean.DoctorDetail;
import com.prinomex.bean.Doctors;
import com.prinomex.bean.EndVideoChatRequest;
import com.prinomex.bean.ExchangeResult;
import com.prinomex.bean.ExtraAward;
import com.prinomex.bean.Fans;
import com.prinomex.bean.FareRes;
import com.prinomex.bean.FavoursListResult;
import com.prinomex.bean.FinalBlockReq;
import com.prinomex.bean.FitnessReport;
import com.prinomex.bean.FlowerAd;
import com.prinomex.bean.FlowerList;
import com.prinomex.bean.GameScore;
import com.prinomex.bean.GameScoreRequest;
import com.prinomex.bean.GiftMarket;
import com.prinomex.bean.GoodsComment;
import com.prinomex.bean.GoodsDetail;
import com.prinomex.bean.GoodsFilterResult;
import com.prinomex.bean.GoodsPaid;
import com.prinomex.bean.GoodsQuestionRequest;
import com.prinomex.bean.GrantCardRequest;
import com.prinomex.bean.GrantFlowerRequest;
import com.prinomex.bean.GrantFlowerResponse;
import com.prinomex.bean.GrantHeartRequest;
import com.prinomex.bean.GrantHeartResponse;
import com.prinomex.bean.GroupBounties;
import com.prinomex.bean.GroupCategoryList;
import com.prinomex.bean.GroupChatAdmin;
import com.prinomex.bean.GroupChatAdminReq;
import com.prinomex.bean.GroupChatBanResult;
import com.prinomex.bean.GroupChatBanUser;
import com.prinomex.bean.GroupChatBannedResult;
import com.prinomex.bean.GroupChatMsgRequest;
import com.prinomex.bean.GroupChatMsgs;
import com.prinomex.bean.GroupDeleteRequest;
import com.prinomex.bean.GroupDetail;
import com.prinomex.bean.GroupHighlight;
import com.prinomex.bean.GroupOfList;
import com.prinomex.bean.GroupSearchResult;
import com.prinomex.bean.GroupWithdraw;
import com.prinomex.bean.GroupWithdrawResponse;
import com.prinomex.bean.GuardResponse;
import com.prinomex.bean.HWToken;
import com.prinomex.bean.HomeAndTime;
import com.prinomex.bean.HomePageShare;
import com.prinomex.bean.HotAlbums;
import com.prinomex.bean.HotComments;
import com.prinomex.bean.HotSearch;
import com.prinomex.bean.ID;
import com.prinomex.bean.IDAndOfIDReq;
import com.prinomex.bean.ImeiBean;
import com.prinomex.bean.InitAds;
import com.prinomex.bean.IntStringBean;
import com.prinomex.bean.JoinGroupRequest;
import com.prinomex.bean.JoinedGroup;
import com.prinomex.bean.Key;
import com.prinomex.bean.KeywordFilter;
import com.prinomex.bean.LifeRecords;
import com.prinomex.bean.LikeRadio;
import com.prinomex.bean.LocationBean;
import com.prinomex.bean.MarketProp;
import com.prinomex.bean.MineResult;
import com.prinomex.bean.ModifyComment;
import com.prinomex.bean.MsgSetting;
import com.prinomex.bean.MyCards;
import com.prinomex.bean.MyXYQHome;
import com.prinomex.bean.NewBannerResponse;
import com.prinomex.bean.NewFriend;
import com.prinomex.bean.NewFriendsResult;
import com.prinomex.bean.NewUserRank;
import com.prinomex.bean.NewsActions;
import com.prinomex.bean.NewsChannelSubscribeRequest;
import com.prinomex.bean.NewsCollectionsResult;
import com.prinomex.bean.NewsCommentsResult;
import com.prinomex.bean.NewsComplain;
import com.prinomex.bean.NewsNoticeResult;
import com.prinomex.bean.NewsNotificationResult;
import com.prinomex.bean.NewsSettingRequest;
import com.prinomex.bean.NewsSettingResponse;
import com.prinomex.bean.NewsStatistic;
import com.prinomex.bean.NextPageGroupItem;
import com.prinomex.bean.NoticeData;
import com.prinomex.bean.OfSettingRequest;
import com.prinomex.bean.OrderDetailResult;
import com.prinomex.bean.OrderIdReq;
import com.prinomex.bean.OrderInfoSign;
import com.prinomex.bean.OrderResult;
import com.prinomex.bean.PaidAlbums;
import com.prinomex.bean.PaidCategories;
import com.prinomex.bean.PhoneBind;
import com.prinomex.bean.PhotoValidateResult;
import com.prinomex.bean.PieChartResponse;
import com.prinomex.bean.PluginGameInfoExt;
import com.prinomex.bean.PopularityRankResult;
import com.prinomex.bean.PostAcceptVideo;
import com.prinomex.bean.PostAlarm;
import com.prinomex.bean.PostInviteVideoBean;
import com.prinomex.bean.PostInviteVideoWaitBean;
import com.prinomex.bean.PostRewardResult;
import com.prinomex.bean.PostUser;
import com.prinomex.bean.PostVideoGift;
import com.prinomex.bean.PostVideoGiftResponse;
import com.prinomex.bean.ProblemAgainRequest;
import com.prinomex.bean.ProblemDetails;
import com.prinomex.bean.ProblemRequest;
import com.prinomex.bean.ProblemResult;
import com.prinomex.bean.Problems;
import com.prinomex.bean.ProfessionReq;
import com.prinomex.bean.PublishOfResponse;
import com.prinomex.bean.PushPara;
import com.prinomex.bean.PutShopCartRequest;
import com.prinomex.bean.RadioCheck;
import com.prinomex.bean.RadioFavorRequest;
import com.prinomex.bean.RadioFavorResult;
import com.prinomex.bean.RechargePointsReq;
import com.prinomex.bean.RechargeReq;
import com.prinomex.bean.RechargeResponse;
import com.prinomex.bean.RechargeResult;
import com.prinomex.bean.RecommBountyReq;
import com.prinomex.bean.RecommendRankList;
import com.prinomex.bean.RecommendUsers;
import com.prinomex.bean.Recommendation;
import com.prinomex.bean.RecommendationRequest;
import com.prinomex.bean.RegisterUserLog;
import com.prinomex.bean.RemainPoints;
import com.prinomex.bean.RemoveMsgRequest;
import com.prinomex.bean.ReplyList;
import com.prinomex.bean.ResetPassword;
import com.prinomex.bean.Response;
import com.prinomex.bean.RestAlarm;
import com.prinomex.bean.Reward;
import com.prinomex.bean.RewardVideoRequest;
import com.prinomex.bean.SMSRecommendRequest;
import com.prinomex.bean.SelectGoods;
import com.prinomex.bean.SendChatResponse;
import com.prinomex.bean.SetAllNewsReadRequest;
import com.prinomex.bean.ShareAlbumComment;
import com.prinomex.bean.ShareNewsComment;
import com.prinomex.bean.ShareUsersResult;
import com.prinomex.bean.ShareVoiceComment;
import com.prinomex.bean.ShopAddress;
import com.prinomex.bean.ShopAddressResult;
import com.prinomex.bean.ShopCampaignResult;
import com.prinomex.bean.ShopCampaignSummarizationResult;
import com.prinomex.bean.ShopCartGoodsResponse;
import com.prinomex.bean.ShopMainPage;
import com.prinomex.bean.ShopOrderPrepareRequest;
import com.prinomex.bean.ShopOrderPrepareResult;
import com.prinomex.bean.ShopOrderRequest;
import com.prinomex.bean.ShopOrderResult;
import com.prinomex.bean.SignResult;
import com.prinomex.bean.SingleStatus;
import com.prinomex.bean.SubLocation;
import com.prinomex.bean.SubmitAlbumCommentRequest;
import com.prinomex.bean.SubmitGoodsCommentRequest;
import com.prinomex.bean.SubmitMoodRequest;
import com.prinomex.bean.SubmitNewsCommentRequest;
import com.prinomex.bean.SubmitThirdUrlCommentRequest;
import com.prinomex.bean.Suggest;
import com.prinomex.bean.TagAction;
import com.prinomex.bean.TempUser;
import com.prinomex.bean.ThanksRed;
import com.prinomex.bean.TimeResponse;
import com.prinomex.bean.Tips;
import com.prinomex.bean.TipsResult;
import com.prinomex.bean.TodayTask;
import com.prinomex.bean.ToolsItemsResult;
import com.prinomex.bean.TrackAmount;
import com.prinomex.bean.TransferReq;
import com.prinomex.bean.UnregisterRequest;
import com.prinomex.bean.UrlDetailResult;
import com.prinomex.bean.UserAchievement;
import com.prinomex.bean.UserContactsRequest;
import com.prinomex.bean.UserContactsResponse;
import com.prinomex.bean.UserFlowers;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.UserInfoResult;
import com.prinomex.bean.UserLogs;
import com.prinomex.bean.UserSetting;
import com.prinomex.bean.UserValidateRequest;
import com.prinomex.bean.VideoConnectSuccessRequest;
import com.prinomex.bean.VideoDialogShowRequest;
import com.prinomex.bean.VideoGifts;
import com.prinomex.bean.VideoInitial;
import com.prinomex.bean.VideoTag;
import com.prinomex.bean.VideoUserInfo;
import com.prinomex.bean.VideoWaitResponse;
import com.prinomex.bean.VoiceShareRequest;
import com.prinomex.bean.WaitCommentGoodsResult;
import com.prinomex.bean.Wallet;
import com.prinomex.bean.WelcomeItem;
import com.prinomex.bean.WelcomeNewUserResp;
import com.prinomex.bean.WelcomeRedReq;
import com.prinomex.bean.WithdrawGroupChatMsg;
import com.prinomex.bean.WithdrawMsg;
import com.prinomex.bean.XYQActionRequest;
import com.prinomex.bean.XYQAttentionRequest;
import com.prinomex.bean.XYQCommentRequest;
import com.prinomex.bean.XYQGoodsAd;
import com.prinomex.bean.XYQIDAndUserIDRequest;
import com.prinomex.bean.XYQIDAndUserIDSRequest;
import com.prinomex.bean.XYQList;
import com.prinomex.bean.XYQRemoveActionRequest;
import com.prinomex.bean.XYQRewardLog;
import com.prinomex.bean.XYQSetting;
import com.prinomex.bean.XYQSubComments;
import com.prinomex.bean.Xyq2Xxz;
import com.prinomex.dao.CrashLog;
import com.prinomex.dao.FitnessLevel;
import com.prinomex.dao.HealthNews;
import com.prinomex.dao.Location;
import com.prinomex.dao.News;
import com.prinomex.dao.User;
import com.prinomex.manager.ReadTimeManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.rest.spring.annotations.Accept;
import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Delete;
import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Put;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientErrorHandling;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

@Rest(converters = {CCXGsonHttpMessageConverter.class},interceptors = {HttpBasicAuthenticatorInterceptor.class},requestFactory = HttpComponentsClientHttpRequestFactory.class)
public interface UserMethod extends RestClientErrorHandling, RestClientSupport {
    // Sets the base that every relative template below is appended to. For example, with root R,
    // login(7) requests R?ID=7 and searchUser("ann") requests R?Name=ann. The value must be the
    // complete endpoint, path included, because the fragments here add only a query string or
    // nothing at all.
    void setRootUrl(String url);

    // Placeholders are bound to parameters by name, not by position. Here nameOrPhone fills Name
    // and password fills Password, both inside the query string. The call is overloaded with
    // login(long): Java picks the overload from the argument types, and both send a GET to
    // whatever root URL is currently set.
    @Get(value = "?Name={nameOrPhone}&Password={password}")
    Response<User> login(@Path final String nameOrPhone, @Path final String password);

    @Get(value = "?ID={ID}")
    Response<User> login(@Path final long ID);

    // The keyword goes into the Name placeholder, the same query key the credential login uses.
    // Which operation runs therefore depends only on the root URL set beforehand.
    @Get(value = "?Name={keyword}")
    Response<User> searchUser(@Path final String keyword);

    // An empty fragment means the POST goes to the root URL itself, and the request object is the
    // body as the converter writes it. Every @Post and @Put with value "" below works the same
    // way.
    @Post(value = "")
    Response<UserContactsResponse> matchContacts(@Body UserContactsRequest request);

    // The reply payload is read as a map from string keys to plain objects. Callers must cast each
    // value they take out and cannot rely on typed fields.
    @Post(value = "")
    Response<Map<String, Object>> createTempUser(@Body TempUser user);

    // Response<Object> leaves the payload unmapped, so whatever it contains arrives in the generic
    // form the converter produces. Callers get typed access only to the Response wrapper.
    @Put(value = "")
    Response<Object> resetPW(@Body ResetPassword resetPassword);

    // This takes the same PushPara body as resetPushPara and the same verb. The only difference on
    // the client side is the declared reply: a string-to-string map here, an untyped Object there.
    @Put(value = "")
    Response<Map<String, String>> setPushPara(@Body PushPara pushPara);

    @Post(value = "")
    Response<Object> postFinalBlock(@Body FinalBlockReq finalBlockReq);

    @Put(value = "")
    Response<Object> modifyUser(@Body PostUser user);

    // This takes the same identifiers and password as getHandsLocation plus an extra Time value.
    // It replies with full Location entities, whereas getHandsLocation replies with SubLocation
    // records.
    @Deprecated
    @Get(value = "?ID={userId}&Date={date}&Time={time}&ID_f={monitorId}&Password={password}")
    Response<List<Location>> getOneLocations(@Path final long userId, @Path final String date, @Path final String time, @Path final long monitorId, @Path final String password);

    @Get(value = "?ID={userId}&Password={password}")
    Response<List<Location>> getAllLocations(@Path final long userId, @Path final String password);

    @Post(value = "")
    Response<Map<String, Object>> postClaim(@Body Map<String, String> id);

    // The parameters Id, Single, Gender and Age are capitalised to match their placeholders
    // exactly. Renaming a parameter without renaming its placeholder breaks the binding.
    // Overloaded by findXY(String), which sends only Index and expects a single UserInfo instead
    // of a UserInfoResult.
    @Get(value = "?ID={Id}&Index={index}&Single={Single}&Gender={Gender}&Age={Age}")
    Response<UserInfoResult> findXY(@Path final long Id, @Path final String index, @Path final String Single, @Path final String Gender, @Path final String Age);

    @Get(value = "?Index={index}")
    Response<UserInfo> findXY(@Path final String index);

    @Get(value = "?ID={ID}")
    Response<PieChartResponse> getPieChat(@Path final long ID);

    // Example: searchGoods(7, "tea", 2) requests R?ID=7&Key=tea&Page=2. The reply is a
    // ShopMainPage, the same type returned by getShopMainPageData and the goods-list queries, so
    // one page model serves search and browsing.
    @Get(value = "?ID={userId}&Key={keyword}&Page={page}")
    Response<ShopMainPage> searchGoods(@Path final long userId, @Path final String keyword, @Path final int page);

    // A DELETE with no body: all three values travel in the query string. The delete flag is a
    // String and is inserted into All_delete exactly as given.
    @Delete(value = "?ID={userId}&All_delete={delete}&Password={password}")
    Response<Object> deleteNotice(@Path final long userId, @Path final String delete, @Path final String password);

    // A map body lets the caller choose the field names at runtime, because the map's keys become
    // the body's keys as the converter writes them. createDeviceUser, checkDeviceUser and
    // deleteDevice all address the device by a string identifier.
    @Post(value = "")
    Response<Map<String, Object>> createDeviceUser(@Body Map<String, String> ID);

    @Get(value = "?ID={userId}")
    Response<Map<String, Object>> getEXPDetail(@Path final long userId);

    @Post(value = "")
    Response<Object> postProfession(@Body ProfessionReq professionReq);

    @Put(value = "")
    Response<Map<String, Object>> activateTemp(@Body Map<String, String> map);

    @Put(value = "")
    Response<Object> putHWToken(@Body HWToken token);

    // The reply type UserInfo is the same one postBindPhone returns. The lookup and the bind step
    // therefore hand back the same model.
    @Get(value = "?ID={userId}&Key={key}")
    Response<UserInfo> getBindPhoneInfo(@Path final long userId, @Path final String key);

    @Post(value = "")
    Response<UserInfo> postBindPhone(@Body PhoneBind bind);

    @Get(value = "?Name={name}")
    Response<Object> checkGroupName(@Path final String name);

    @Post(value = "")
    Response<PublishOfResponse> postMoods(@Body SubmitMoodRequest request);

    @Post(value = "")
    Response<PublishOfResponse> postAddArticle(@Body AddArticleRequest request);

    // Three independent ids go into ID, Of_id and To_thanks. A FlowerAd comes back, and this
    // method sends nothing in a body.
    @Get(value = "?ID={userId}&Of_id={ofId}&To_thanks={thanksId}")
    Response<FlowerAd> getAdFlower(@Path final long userId, @Path final long ofId, @Path final long thanksId);

    @Post(value = "")
    Response<Object> postAdVideoStatus(@Body RewardVideoRequest request);

    @Post(value = "")
    Response<PostRewardResult> postReward(@Body Reward reward);

    @Post(value = "")
    Response<Object> postShareNews(@Body ShareNewsComment comment);

    @Get(value = "?ID={userId}")
    Response<HotComments> getHotComments(@Path final long userId);

    // The body is a map whose values are Integers, while addNewsFavour sends Long values. The
    // declared generic type fixes which number type each call writes.
    @Post(value = "")
    Response<Object> addVideoNum(@Body Map<String, Integer> map);

    @Put(value = "")
    Response<Object> addNewsFavour(@Body Map<String, Long> map);

    @Get(value = "?Group_id={groupId}")
    Response<LifeRecords> getLifeRecords(@Path final long groupId);

    // newsId is a String here, unlike the long used by getNewsComments, so the caller controls its
    // exact text. pageSize and channel are numeric.
    @Get(value = "?ID={userId}&News_id={newsId}&Page_size={pageSize}&News_id={newsId}&Channel={channel}")
    Response<NewsCollectionsResult> getFavorNews(@Path final long userId, @Path final String newsId, @Path final int pageSize, @Path final long channel);

    @Get(value = "?News_id={newsId}&ID={userId}")
    Response<NewsCommentsResult> getNewsComments(@Path final long newsId, @Path final long userId);

    @Post(value = "")
    Response<CommentResult> submitNewsComment(@Body SubmitNewsCommentRequest comment);

    // t is passed as a String. oFId is a long and selects the item, so this lands on the same
    // XYQList model that getXYQList returns.
    @Get(value = "?ID={userId}&Of_id={oFId}&T={t}")
    Response<XYQList> getXYQHomeFromBanner(@Path final long userId,@Path final long oFId, @Path final String t);

    // The reply is a map from string keys to lists of News entities, so one call can carry several
    // lists. refresh and channel are strings inserted into the query unchanged.
    @Get(value = "?ID={id}&Channel={channel}&Refresh={refresh}")
    Response<Map<String, List<News>>> getNews(@Path final long id, @Path final String channel, @Path final String refresh);

    @Post(value = "")
    Response<CommentResult> submitAlbumComment(@Body SubmitAlbumCommentRequest comment);

    @Get(value = "?Album_id={albumId}&ID={userId}")
    Response<AlbumCommentsResult> getAlbumComments(@Path final long albumId, @Path final long userId);

    @Post(value = "")
    Response<Object> postNewsAction(@Body NewsActions actions);

    @Put(value = "")
    Response<Object> modifyComment(@Body ModifyComment comment);

    @Put(value = "")
    Response<Object> deleteComment(@Body DeleteCommentRequest deleteCommentRequest);

    // This is the only method with an explicit @Accept, so this DELETE asks only for JSON; every
    // other method relies on the media types the converter advertises. Example: deleteAlarms(5, 9)
    // sends DELETE R?Alarm_id=5&ID_u=9.
    @Accept("application/json")
    @Delete(value = "?Alarm_id={alarm_id}&ID_u={currentUserId}")
    Response<Object> deleteAlarms(@Path final long alarm_id, @Path final long currentUserId);

    @Post(value = "")
    Response<RestAlarm> postAlarms(@Body PostAlarm alarm);

    @Get(value = "?Album_id={albumId}&ID={userId}")
    Response<LikeRadio> getLikeRadio(@Path final long albumId, @Path final long userId);

    // The reply is a list of the same PostAlarm type that postAlarms sends. A fetched alarm can
    // therefore be edited and posted back without conversion.
    @Get(value = "?ID_t={ID_t}&ID_f={ID_f}")
    Response<List<PostAlarm>> getAlarms(@Path final long ID_t, @Path final long ID_f);

    @Post(value = "")
    Response<GrantHeartResponse> postGrantHeart(@Body GrantHeartRequest grantHeartRequest);

    // The video-call requests (invite, wait, accept, connect success and the duration submit) each
    // take their own bean. They share no client-side state, so the order between them is set
    // entirely by the caller.
    @Post(value = "")
    Response<ExchangeResult> postInviteVideo(@Body PostInviteVideoBean video);

    @Post(value = "")
    Response<RechargeResult> postAlbumOrderRequest(@Body AlbumOrderRequest albumOrderRequest);

    @Post(value = "")
    Response<DesBean> postDCReward(@Body DCAward dcAward);

    @Post(value = "")
    Response<VideoWaitResponse> postVideoWait(@Body PostInviteVideoWaitBean video);

    @Post(value = "")
    Response<VideoWaitResponse> postAcceptVideo(@Body PostAcceptVideo video);

    @Post(value = "")
    Response<Object> postVideoConnectSuccess(@Body VideoConnectSuccessRequest request);

    // Both the body and the reply are string-to-string maps, so neither side has a fixed schema in
    // this interface.
    @Post(value = "")
    Response<Map<String, String>> postAsr(@Body Map<String, String> map);

    // The map body lets one call upload several CrashLog lists, each under its own key. An empty
    // list under a key is still written as part of the body.
    @Post(value = "")
    Response<Map<String, Object>> postClientLog(@Body Map<String, List<CrashLog>> map);

    @Post(value = "")
    Response<DesBean> postUserToValid(@Body UserValidateRequest request);

    // The same type is both sent and received, so the reply can replace the request object
    // directly.
    @Post(value = "")
    Response<PhotoValidateResult> postPhotoToValid(@Body PhotoValidateResult request);

    // Five string identifiers travel in the query string. The reply is untyped, so the caller
    // reads its fields by key and casts them.
    @Get(value = "?User_id={deviceId}&Type={type}&imei={imei}&mac={mac}&androidid={androidId}")
    Response<Map<String, Object>> checkDeviceUser(@Path final String deviceId, @Path final String type, @Path final String imei, @Path final String mac, @Path final String androidId);

    // This mirrors checkDeviceUser: the same device string goes in User_id, together with the
    // numeric ID it is tied to.
    @Delete(
            value = "?User_id={deviceId}&ID={id}"
    )
    Response<Map<String, Object>> deleteDevice(@Path final String deviceId, @Path final long id);

    @Get(value = "?ID={userId}")
    Response<NewsNoticeResult> getNewsNotice(@Path final long userId);

    @Get(value = "?ID={userId}")
    Response<NewsNotificationResult> getNewsNotification(@Path final long userId);

    // Example: getOldNotice(7, 120, 20) requests R?ID=7&News_id=120&Page_size=20. It replies with
    // the same NewsNoticeResult type as getNewsNotice, so older and newer notices share one model.
    @Get(value = "?ID={userId}&News_id={newsId}&Page_size={pageSize}")
    Response<NewsNoticeResult> getOldNotice(@Path final long userId, @Path final long newsId, @Path final int pageSize);

    @Get(value = "?ID={id}&News_id={newsId}&Page_size={page}")
    Response<List<HealthNews>> getHealthNews(@Path long id, @Path long newsId, @Path int page);

    // The bounds go into Max_news_id and Min_news_id. getFavour uses this exact template but reads
    // the reply as HealthNews entries, so only the root URL tells the two apart.
    @Get(
            value = "?ID={id}&Max_news_id={max}&Min_news_id={min}"
    )
    Response<List<NewsStatistic>> getNewsStatistic(@Path long id, @Path long max, @Path long min);

    // Declaring the body as Object accepts any instance. The compiler cannot check what is sent;
    // the converter alone decides how it is written.
    @Post(
            value = ""
    )
    Response<FitnessLevel> postFitnessRecord(@Body Object fitnessRecord);

    @Post(value = "")
    Response<GrantFlowerResponse> postBuyProp(@Body BuyPropRequest buyPropRequest);

    @Post(value = "")
    Response<UrlDetailResult> postUrlDetail(@Body Map<String, String> params);

    @Post(value = "")
    Response<Object> addCartGoods(@Body AddCartGoodsRequest request);

    @Post(value = "")
    Response<Object> postNewsComplain(@Body NewsComplain newsComplain);

    @Post(value = "")
    Response<Object> postOfSetting(@Body OfSettingRequest request);

    @Post(value = "")
    Response<Object> postFlowerAd(@Body RewardVideoRequest request);

    @Post(value = "")
    Response<Object> postFavour(@Body XYQIDAndUserIDRequest request);

    @Post(value = "")
    Response<Object> postHasReadXYQItem(@Body XYQIDAndUserIDRequest request);

    @Post(value = "")
    Response<Object> postXYQSetting(@Body XYQSetting setting);

    @Post(value = "")
    Response<Object> postFMFavour(@Body RadioFavorRequest request);

    @Post(value = "")
    Response<Object> pop(@Body Suggest suggest);

    // The nested ReadTimeManager.ReadTime type is the body, so changes to that type's fields
    // change what this call sends.
    @Post(value = "")
    Response<Object> postReadOfLog(@Body ReadTimeManager.ReadTime readTime);

    @Post(value = "")
    Response<Object> postUserLog(@Body UserLogs logs);

    @Post(value="")
    Response<Object> postDoctorView(@Body Map<String, Long> id);

    @Get(value = "?ID={id}")
    Response<NewsSettingResponse> getNewsSetting(@Path final long id);

    @Get(value = "?ID={userId}")
    Response<Map<String, Object>> getMsgSetting(@Path final long userId);

    @Post(value = "")
    Response<Object> postRegisterLog(@Body RegisterUserLog rul);

    @Post(value="")
    Response<Object> postCSJAdError(@Body CSJADError error);

    // Need_self is fixed at 1 in the template. Every call sends it, and changing it means editing
    // the template rather than passing an argument.
    @Get(value = "?ID={userId}&Gender={gender}&New_id={newId}&Need_self=1")
    Response<WelcomeNewUserResp> getWelcomeUser(@Path final long userId, @Path final String gender, @Path final long newId);

    @Post(value = "")
    Response<Object> postWelcomeRed(@Body WelcomeRedReq req);

    @Post(value = "")
    Response<Object> postNoticeStatus(@Body Map<String, Long> id);

    @Get(value = "?ID={userId}&Version={version}")
    Response<Tips> getSplashTips(@Path final long userId, @Path final int version);

    // Six values fill the query. version is an int; the rest of the values except userId are
    // strings inserted as given.
    @Get(value = "?Source={source}&Version={version}&ID={userId}&Device_id={deviceId}&Rom_version={romV}&Rom_name={romName}")
    Response<Map<String, String>> getSystemSetting(@Path final String source, @Path final int version, @Path final long userId, @Path final String deviceId, @Path final String romV, @Path final String romName);

    @Get(value = "?ID={userId}")
    Response<Tips> getSplashRichTips(@Path final long userId);

    @Post(value = "")
    Response<CommentResult> postXYQComment(@Body XYQCommentRequest commentRequest);

    @Get(value = "?Of_id={oFId}&Version={version}")
    Response<AddArticleRequest> getXYQArticleDetail(@Path final long oFId, @Path final int version);

    // Refer_new is a constant in the template, so every call sends the same value. Only the three
    // ids vary.
    @Get(value = "?ID={userId}&Of_id={oFId}&ID_o={idO}&Refer_new=X")
    Response<MyXYQHome> getXYQHome(@Path final long userId, @Path final long oFId, @Path final long idO);

    // channel is the second argument but fills the third placeholder, because binding is by name.
    // Swapping argument order in callers is harmless as long as the names still match.
    @Get(value = "?ID={userId}&Of_id={articleId}&Channel={channel}")
    Response<XYQList> getXYQListHistory(@Path final long userId, @Path final String channel, @Path final long articleId);

    @Get(value = "?ID={userId}&Of_id={articleId}")
    Response<XYQList> getXYQListRecycle(@Path final long userId, @Path final long articleId);

    @Get(value = "?ID={Id}")
    Response<Object> requestAnonyPermission(@Path final long Id);

    @Get(value = "?ID={id}")
    Response<BodyCondition> getBodyCondition(@Path final long id);

    @Put(value = "")
    Response<Object> putBodyCondition(@Body BodyCondition condition);

    // The prepare step returns a ShopOrderPrepareResult, and postOrderCreate later returns a
    // ShopOrderResult. These are separate calls with separate bodies, and this interface carries
    // nothing from one to the other.
    @Post(value = "")
    Response<ShopOrderPrepareResult> postOrderConfirm(@Body ShopOrderPrepareRequest request);

    @Post(value = "")
    Response<ProblemResult> postDoctorQuestion(@Body ProblemRequest request);

    // The reply type BackActionResponse is shared with getQuitNotify.
    @Post(value = "")
    Response<BackActionResponse> postSendFlower(@Body Map<String, Long> map);

    @Get(value = "?Of_id={ofId}")
    Response<SelectGoods> getCollectionAmount(@Path final long ofId);

    @Get(value = "?ID={userId}")
    Response<SingleStatus> getSingle(@Path final long userId);

    @Get(value = "?ID={userId}")
    Response<Object> checkCreatePermission(@Path final long userId);

    @Put(value = "")
    Response<Object> putNewsSettings(@Body NewsSettingRequest settingRequest);

    @Put(value = "")
    Response<Object> putNewsChannelSubscribe(@Body NewsChannelSubscribeRequest channelSubscribeRequest);

    // This is a POST with no body: both ids travel in the query string. deleteOrder sends the
    // identical query with DELETE instead.
    @Post(value = "?ID={userId}&Order_id={orderId}")
    Response<Object> cancelOrder(@Path final long userId, @Path final long orderId);

    @Delete(value = "?ID={userId}&Order_id={orderId}")
    Response<Object> deleteOrder(@Path final long userId, @Path final long orderId);

    // hasLoadIds is one string, built by the caller and inserted into Exclude unchanged.
    // getRecommendUsers and getRecommendFriends pass their exclusions the same way.
    @Get(value = "?ID={userId}&Exclude={hasLoadIds}")
    Response<UserFlowers> getFlowerRecords(@Path final long userId, @Path final String hasLoadIds);

    @Get(value = "?ID={userId}&GF_ID={gf_id}")
    Response<FlowerList> getFlowerInfo(@Path final long userId, @Path final long gf_id);

    @Get(value = "?ID={targetUserId}&ID_o={currentUserId}")
    Response<HotComments> getRecentComments(@Path final long targetUserId, @Path final long currentUserId);

    // page is a String here, while most other paging methods take an int. The caller supplies its
    // exact text.
    @Get(value = "?ID={userId}&Page={page}&ID_t={ID_t}&Of_id={ofId}")
    Response<MarketProp> getPropMarketItems(@Path final long userId, @Path final String page, @Path final long ID_t, @Path final long ofId);

    @Get(value = "?ID={userId}")
    Response<ShopMainPage> getShopMainPageData(@Path final long userId);

    @Get(value = "?ID={userId}&Category={category}")
    Response<GoodsFilterResult> getGoodsFilterResult(@Path final long userId, @Path final String category);

    // name is passed before page, but the template puts Page before Name. Name-based binding keeps
    // them in the right slots.
    @Get(value = "?ID={userId}&Category={category}&Class={c}&Page={page}&Name={name}")
    Response<ShopMainPage> getBannerGoodsList(@Path final long userId, @Path final String category, @Path final String c, @Path final String name, @Path final int page);

    @Get(value = "?ID={userId}&Goods_ids={ids}")
    Response<ShopMainPage> getMainPageRemainGoods(@Path final long userId, @Path final String ids);

    // Example: getGoodsByFilter(7, "a", "b", "c", 2, 1) requests
    // R?ID=7&Category=a&Class=b&Madein=c&Trade_type=2&Page=1. Only tradeType and page are numeric.
    @Get(value = "?ID={userId}&Category={category}&Class={c}&Madein={madeIn}&Trade_type={tradeType}&Page={page}")
    Response<ShopMainPage> getGoodsByFilter(@Path final long userId, @Path final String category, @Path final String c, @Path final String madeIn, @Path final int tradeType, @Path final int page);

    @Post(value = "")
    Response<ShopOrderResult> postOrderCreate(@Body ShopOrderRequest shopOrderRequest);

    @Get(value = "?ID={userId}&Goods_id={goodsId}")
    Response<AQBeforeSaleResult> getGoodsAQ(@Path final long userId, @Path final long goodsId);

    @Post(value = "")
    Response<Object> submitGoodsQuestion(@Body GoodsQuestionRequest request);

    @Get(value = "?ID={id}&Order_id={orderId}")
    Response<RechargeResult> requestRechargeResult(@Path long id, @Path long orderId);

    @Get(value = "?ID={id}")
    Response<TipsResult> requestRechargeTips(@Path long id);

    @Get(value = "?ID={userId}")
    Response<OrderResult> getOrderList(@Path long userId);

    @Get(value = "?Order_id={orderId}")
    Response<OrderDetailResult> getOrderDetailResult(@Path long orderId);

    // method is a string inserted into Pay_method. The reply OrderInfoSign carries what the
    // payment step needs for that order id.
    @Get(value = "?Order_id={orderId}&Pay_method={method}")
    Response<OrderInfoSign> getOrderSign(@Path long orderId, @Path String method);

    @Post(value = "")
    Response<Object> postGoodsPaid(@Body GoodsPaid goodsPaid);

    @Get(value = "?Goods_id={goodsId}")
    Response<GoodsComment> getGoodsComment(@Path final long goodsId);

    @Post(value = "")
    Response<Object> postGoodsComment(@Body SubmitGoodsCommentRequest submitGoodsCommentRequest);

    @Get(value = "?ID={userId}&Order_id={orderId}")
    Response<AFListResult> getAFList(@Path final long userId, @Path final long orderId);

    @Get(value = "?Order_id={orderId}")
    Response<AFGoodsResult> getAFOrderGoods(@Path final long orderId);

    @Get(value = "?Af_id={aFId}")
    Response<AFDetailResult> getAFProblemDetails(@Path final long aFId);

    // The after-sale request replies with an untyped map, unlike the typed AF reads around it.
    @Post(value = "")
    Response<Map<String, Object>> postAFQuestion(@Body CreateAFRequest orderAF);

    @Post(value = "")
    Response<Object> postAFComment(@Body AFCommentRequest afCommentRequest);

    @Get(value = "?ID={userId}")
    Response<UserAchievement> getUserAchievement(@Path final long userId);

    @Get(value = "?ID={userId}")
    Response<AchieveDesc> getUserAchievementSetting(@Path final long userId);

    @Post(value = "")
    Response<Object> postUserAchievementSetting(@Body AchieveDesc achieveDesc);

    // The template is given positionally rather than as value=, with the same effect as the other
    // @Get methods.
    @Get("?ID={userId}&ID_o={targetUserId}&Of_id={oFId}")
    Response<XYQList> getOneUserSelectionArticle(@Path final long userId, @Path final long targetUserId, @Path final long oFId);

    @Get(value = "?ID={userId}&Refresh={refresh}&Channel={channel}&Of_id={ofId}")
    Response<XYQList> getXYQList(@Path final long userId, @Path final String refresh, @Path final String channel, @Path final long ofId);

    @Post(value = "")
    Response<Object> postXYQAction(@Body XYQActionRequest xyqActionRequest);

    @Get(value = "?ID={userId}&Coupon_id={couponId}")
    Response<CouponDetail> getCouponDetail(@Path long userId, @Path String couponId);

    @Get(value = "?ID={userId}")
    Response<CouponResult> getCoupon(@Path long userId);

    @Get(value = "?ID={userId}")
    Response<Wallet> getWallet(@Path long userId);

    @Post(value = "")
    Response<ExchangeResult> postCouponExchange(@Body CouponExchange couponExchange);

    @Post(value = "")
    Response<Map<String, Object>> fillUserInfo(@Body Map<String, Object> info);

    @Get(value = "?ID={userId}&Of_id={oFId}")
    Response<XYQList> getXYQAttention(@Path long userId, @Path long oFId);

    @Post(value = "")
    Response<Object> postXYQAttention(@Body XYQAttentionRequest xyqAttentionRequest);

    // categoryId fills Class, not a Category key. Example: getAlbumsByPaidCategoryId(7, 3, 1)
    // requests R?ID=7&Class=3&Page=1.
    @Get(value = "?ID={userId}&Class={categoryId}&Page={page}")
    Response<PaidAlbums> getAlbumsByPaidCategoryId(@Path long userId, @Path long categoryId, @Path int page);

    // There are no parameters and no query, so the GET goes to the root URL exactly as set.
    @Get(value = "")
    Response<Map<String, Object>> getAlbumSortIds();

    @Get(value = "?ID={userId}")
    Response<PopularityRankResult> getPopularityRank(@Path long userId);

    @Get(value = "?ID={userId}&Need_album={Need_album}")
    Response<PaidCategories> getPaidCategory(@Path long userId, @Path String Need_album);

    @Get(value = "?ID={userId}")
    Response<HotAlbums> getHotAlbums(@Path long userId);

    @Get(value = "?ID={userId}")
    Response<HotAlbums> getHotBoutique(@Path long userId);

    @Get(value = "?ID={userId}")
    Response<NewUserRank> getNewUserDetail(@Path long userId);

    @Get(value = "?ID={userId}")
    Response<PaidAlbums> getPaidAlbumsRank(@Path long userId);

    @Get(value = "?ID={userId}")
    Response<PaidAlbums> getBoughtAlbums(@Path long userId);

    @Get(value = "?ID={userId}&Album_id={albumId}")
    Response<TrackAmount> getPaidAlbumsTrackAmount(@Path long userId, @Path long albumId);

    @Post(value = "")
    Response<Object> postUserSign(@Body Map<String, Long> map);

    @Get(value = "?ID={userId}")
    Response<SignResult> getSign(@Path long userId);

    @Post(value = "")
    Response<Object> postReceiveConfirm(@Body Map<String, Long> map);

    // The reply is a list of untyped maps, so each keyword entry is read by key and cast.
    @Get(value = "")
    Response<List<Map<String, Object>>> getKeyword();

    @Get(value = "?ID={userId}")
    Response<JoinedGroup> getFollowGroup(@Path long userId);

    @Post(value = "")
    Response<Map<String, Object>> postJoinGroup(@Body JoinGroupRequest joinGroupRequest);

    @Post(value = "")
    Response<Object> createGroup(@Body CreateGroupRequest createGroupRequest);

    @Get(value = "?ID={userId}&Group_id={groupId}")
    Response<BanResult> getBanMember(@Path long userId, @Path long groupId);

    @Get(value = "?ID={userId}&Group_id={groupId}")
    Response<BannedResult> getBannedMember(@Path long userId, @Path long groupId);

    @Post(value = "")
    Response<Object> setBanUser(@Body BanUser banUser);

    @Get(value = "?ID={userId}")
    Response<UserInfoResult> requestGroupChatMembers(@Path long userId);

    @Post(value = "")
    Response<Object> postResign(@Body Map<String, Long> map);

    @Put(value = "")
    Response<ShopCartGoodsResponse> putShopCartStatus(@Body PutShopCartRequest request);

    @Get(value="?ID={userId}&Group_id={groupId}")
    Response<Fans> getGroupMembers(@Path long userId, @Path long groupId);

    @Get(value="?ID={userId}&Group_id={groupId}")
    Response<GroupDetail> getGroupDetail(@Path long userId, @Path long groupId);

    @Get(value="?ID={userId}&Group_id={groupId}")
    Response<BountyLogs> getBountyLogs(@Path long userId, @Path long groupId);

    @Get(value="?ID={userId}")
    Response<GroupBounties> getGroupBounty(@Path long userId);

    // category is an int here, while the goods queries pass category as a String.
    @Get(value="?ID={userId}&Group_id={groupId}&Category={category}")
    Response<NextPageGroupItem> getNextPageGroupData(@Path long userId, @Path long groupId, @Path  int category);

    @Post(value = "")
    Response<Object> postAlipayLog(@Body ID id);

    @Post(value = "")
    Response<Object> postImei(@Body ImeiBean bean);

    @Get(value = "?ID={userId}&Group_id={groupId}&Of_id={ofId}")
    Response<GroupOfList> getXXZHistoryOfListData(@Path long userId, @Path long groupId, @Path long ofId);

    // Of_id is fixed at 0 and Refresh is sent. getXXZHistoryOfListData instead sends the caller's
    // ofId and no Refresh.
    @Get(value = "?ID={userId}&Group_id={groupId}&Refresh={refresh}&Of_id=0")
    Response<GroupOfList> getXXZOfListData(@Path long userId, @Path long groupId, @Path String refresh);

    // With the positional template, hasAppear fills Exclude as one caller-built string.
    @Get("?ID={userId}&Exclude={hasAppear}")
    Response<RecommendUsers> getRecommendUsers(@Path long userId, @Path String hasAppear);

    @Get("?ID={userId}&User_id={deviceId}")
    Response<Recommendation> getRecommendation(@Path long userId, @Path String deviceId);

    @Get(value = "?ID={userId}&Of_id={ofId}")
    Response<ShareUsersResult> getShareUsers(@Path long userId, @Path long ofId);

    @Post(value="")
    Response<Object> postGroupChatAdmin(@Body GroupChatAdminReq req);

    @Get(value = "?ID={userId}")
    Response<GroupChatAdmin> getGroupChatAdmin(@Path long userId);

    @Get(value = "?ID={userId}")
    Response<GroupChatBannedResult> getGroupChatBannedMember(@Path long userId);

    @Post(value = "")
    Response<Object> setGroupChatBanUser(@Body GroupChatBanUser groupChatBanUser);

    @Get(value = "?ID={userId}")
    Response<BlockUserList> getBlockList(@Path long userId);

    @Post(value = "")
    Response<Object> blockUser(@Body BlockUser blockUser);

    @Get(value = "?ID={userId}")
    Response<GroupChatBanResult> getGroupChatBanMember(@Path long userId);

    @Post(value = "")
    Response<Object> withdrawMsg(@Body WithdrawMsg withdrawMsg);

    @Get(value = "?ID={id}")
    Response<HomeAndTime> getHomeAndTime(@Path long id);

    @Put(value = "")
    Response<Object> setHomeAndTime(@Body HomeAndTime homeAndTime);

    @Post(value = "")
    Response<Object> postShare(@Body XYQIDAndUserIDRequest request);

    @Put(value = "")
    Response<Object> clearCollection(@Body ClearCollectionRequest request);

    @Post(value="")
    Response<Object> removeMsg(@Body RemoveMsgRequest request);

    @Get(value = "?ID={userId}")
    Response<MineResult> getMine(@Path long userId);

    // The order_id key is lower case and orderId is a String here. The doctor and inquiry queries
    // follow the same lower-case style.
    @Get(value = "?ID={userId}&order_id={orderId}")
    Response<ProblemDetails> getProblemDetails(@Path long userId, @Path String orderId);

    // The declared ArrayList rather than List fixes the concrete collection the caller receives.
    @Get(value = "?ID={userId}&Source={source}")
    Response<ArrayList<BannerNews>> getFunctionGuide(@Path long userId, @Path String source);

    @Get(value = "?ID={userId}")
    Response<ArrayList<GameScore>> getAllGameScores(@Path long userId);

    // key is a String inserted into Key beside the game name. The score comes back untyped, while
    // submitGameScore writes one with PUT.
    @Get(value = "?ID={userId}&Game={gameName}&Key={key}")
    Response<Object> getGameScore(@Path long userId, @Path String gameName, @Path String key);

    @Put(value = "")
    Response<Object> submitGameScore(@Body GameScoreRequest request);

    @Post(value = "")
    Response<Object> sendVideoReadStatus(@Body VideoDialogShowRequest request);

    @Get(value = "?ID={userId}")
    Response<TodayTask> getTodayTask(@Path long userId);

    // Overloaded with getNotice(long, int, long). Java picks the overload by argument types, and
    // the two differ in both query and reply type.
    @Get(value = "?ID={id}&Area={area}")
    Response<Map<String, String>> getNotice(@Path long id, @Path String area);

    @Get(value = "?ID={userId}")
    Response<BountyLogsV2> getOtherBountyListData(@Path long userId);

    @Get(value = "?ID={userId}&Of_id={ofId}")
    Response<XYQList> getHistoryTopics(@Path long userId, @Path long ofId);

    // Wanglai is a constant in the template. No_wel and yujian are strings passed through as
    // given.
    @Get(value = "?ID={userId}&No_wel={No_wel}&Has_yujian={yujian}&Wanglai=X")
    Response<BackActionResponse> getQuitNotify(@Path long userId, @Path String No_wel, @Path String yujian);

    @Get(value = "?Of_id={ofId}&ID={userId}")
    Response<XYQRewardLog> getXYQRewardLog(@Path long ofId, @Path long userId);

    @Put(value = "")
    Response<Object> relation(@Body AddTargetRequest request);

    // addressId is an int while userId is a long. Both travel in the query of this DELETE.
    @Delete(value = "?ID={userId}&Address_id={addressId}")
    Response<Object> deleteShopAddresses(@Path long userId, @Path int addressId);

    @Post(value = "")
    Response<Map<String, Object>> postAddress(@Body ShopAddress address);

    @Get(value = "?ID={userId}")
    Response<ShopAddressResult> getShopAddresses(@Path long userId);

    @Get(value = "?ID={userId}&Campaign_id={campaignId}")
    Response<ShopCampaignSummarizationResult> getCampaignSummary(@Path long userId, @Path int campaignId);

    // Arguments run category, child, page, while the template order is Page, Category, Class.
    // Example: getCampaignGoods(7, 2, "a", "b", 1) requests
    // R?ID=7&Campaign_id=2&Page=1&Category=a&Class=b.
    @Get(value = "?ID={userId}&Campaign_id={campaignId}&Page={page}&Category={category}&Class={child}")
    Response<ShopCampaignResult> getCampaignGoods(@Path long userId, @Path int campaignId, @Path String category, @Path String child, @Path int page);
    // The placeholder CampaignId matches the parameter's capital C. The LinkedHashMap reply type
    // keeps its entries in the order they were inserted.
    @Get(value = "?ID={userId}&Campaign_id={CampaignId}&Name={name}")
    Response<LinkedHashMap<String, ArrayList<String>>> getGoodsFilterResultByCampaign(@Path long userId, @Path int CampaignId, @Path String name);

    @Get(value = "?ID={userId}&Date={date}&ID_f={monitorId}&Password={password}")
    Response<List<SubLocation>> getHandsLocation(@Path final long userId, @Path final String date, @Path final long monitorId, @Path final String password);

    @Post(value = "")
    Response<Object> setLocation(@Body LocationBean location);

    // The template is a full address, not a fragment. The reply is a bare TimeResponse rather than
    // a Response wrapper, so there is no wrapper status to check.
    @Get("http://route.showapi.com/630-1?showapi_appid={appid}&showapi_sign={sign}")
    TimeResponse getNetworkTime(@Path String appid, @Path String sign);

    // This sends the same PushPara body and verb as setPushPara, but reads the reply as an untyped
    // Object.
    @Put(value = "")
    Response<Object> resetPushPara(@Body PushPara pushPara);

    @Get(value = "?ID={userId}")
    Response<Object> notifySeverPullResult(@Path long userId);

    @Post(value = "")
    Response<Object> transferGroup(@Body TransferReq transferReq);

    @Get(value = "?ID={userId}")
    Response<BlockUserList> getFriendsList(@Path long userId);

    @Post(value = "")
    Response<Object> unregister(@Body UnregisterRequest request);

    @Get(value = "http://203.0.113.1/test")
    Object test();

    @Get(value = "?ID={id}")
    Response<FitnessLevel> getFitnessLevel(@Path long id);

    @Get(value = "?ID={userId}")
    Response<NewFriend> getMyTags(@Path long userId);

    @Post(value = "")
    Response<Object> postMyTag(@Body TagAction tagAction);

    @Get(value = "?ID={userId}")
    Response<XYQList> getOfRadioRecommed(@Path long userId);

    @Get(value = "?ID={userId}&Version={version}")
    Response<ToolsItemsResult> getToolsItem(@Path long userId, @Path int version);

    @Get(value = "?ID={userId}")
    Response<NewBannerResponse> getNewBeat(@Path long userId);

    @Get(value = "?ID={userId}")
    Response<XYQList> getMayTopTopics(@Path long userId);

    @Get(value = "?ID={userId}")
    Response<XYQList> getArticleReply(@Path long userId);

    @Get(value = "?ID={userId}&Exclude={hasAppear}&Recent={recent}&Tags={tags}&Type={type}")
    Response<NewFriendsResult> getRecommendFriends(@Path long userId, @Path String hasAppear, @Path String recent, @Path String tags, @Path String type);

    @Get(value = "?ID={userId}&Version={version}")
    Response<BannerNewsResult> getBannerNews(@Path long userId, @Path int version);

    @Get(value = "?ID={userId}")
    Response<RecommendRankList> getRewardRank(@Path long userId);

    @Get(value = "?ID={userId}&Of_id={ofId}")
    Response<BountyLogsV2> getRewardListData(@Path long userId, @Path long ofId);

    @Get(value = "?ID={userId}")
    Response<BoughtBackgroundsRes> getBoughtBackground(@Path long userId);

    @Post(value = "")
    Response<Object> postBuyBg(@Body BuyBgReq buyBgReq);

    @Put(value = "")
    Response<Object> putGroupOfHighlight(@Body GroupHighlight highlight);


    // Both the division code and the level are ints, and this query carries no user id.
    @Get(value = "?Division_code={divisionCode}&Level={level}")
    Response<DivisionResult> getDivision(@Path int divisionCode, @Path int level);

    @Post(value = "")
    Response<GroupWithdrawResponse> postWithdraw(@Body GroupWithdraw withdraw);

    // ram is an int inserted into Total_ram, alongside the user id and version.
    @Get(value = "?ID={userId}&Version={version}&Total_ram={ram}")
    Response<ArrayList<PluginGameInfoExt>> getPluginsGameInfo(@Path long userId, @Path int version, @Path int ram);

    // The placeholder Password matches the parameter name exactly; lower-casing only one of them
    // breaks the binding.
    @Get(value = "?ID={userId}&Password={Password}")
    Response<UserSetting> getUserSetting(@Path long userId, @Path String Password);

    @Get("?Radio_name={voiceName}&Album_name={albumName}")
    Response<Map<String, String>> getMusicLRC(@Path String voiceName, @Path String albumName);

    @Post(value = "")
    Response<Object> PostPointsRecharge(@Body RechargePointsReq request);

    @Post(value = "")
    Response<Object> bindRecommendation(@Body RecommendationRequest request);

    @Put(value = "")
    Response<Object> cancelAttention(@Body Map<String, Long> map);

    @Post(value = "")
    Response<Object> changeRole(@Body Map<String, Long> map);

    @Put(value = "")
    Response<Object> clearXYQCollection(@Body Map<String, Long> map);

    // startTrack, continueTrack and replayTrack share a map body and a string-to-integer map
    // reply. Only the root URL set before each call tells them apart.
    @Post(value = "")
    Response<Map<String, Integer>> continueTrack(@Body Map<String, Object> map);

    @Post(value = "")
    Response<OrderDetailResult> createOrderRequest(@Body CreateOrderReq request);

    @Get(value = "?Album_id={albumId}")
    Response<Map<String, Object>> getAlbumCommentAmount(@Path long albumId);

    @Get(value = "?ID={userId}&Reward_id={rewardId}&Of_id={ofId}")
    Response<BountyLogsV2> getBountyListData(@Path long userId, @Path long rewardId, @Path long ofId);

    @Get(value = "?ID={userId}")
    Response<BountyLogs> getBountyLogsV2(@Path long userId);

    @Get(value = "?ID={userId}")
    Response<ChatList> getChatList(@Path long userId);

    // getNewChatList uses this identical template and reply type, so the root URL is the only
    // difference between the two.
    @Get(value = "?ID_f={userId}&ID_t={targetUserId}&Chat_id={chatId}&Version={version}")
    Response<ChatMsgs> getChatMessageList(@Path long userId, @Path long targetUserId, @Path long chatId, @Path int version);

    @Get(value = "?ID={userId}&Of_id={ofId}")
    Response<ChatOfDetail> getChatOfDetail(@Path long userId, @Path long ofId);

    // withRed is a String inserted into With_red. ID_f is the current user and ID_t is the target.
    @Get(value = "?ID_f={userId}&ID_t={targetUserId}&With_red={withRed}")
    Response<CheckChatResult> getChatPermission(@Path long userId, @Path long targetUserId, @Path String withRed);

    @Get(value = "?ID={userId}&Comment_id={commentId}")
    Response<FavoursListResult> getCommentFavours(@Path long userId, @Path long commentId);

    // The TS value is a caller-supplied string, placed in the query unchanged.
    @Get(value = "?ID={userId}&TS={ts}")
    Response<ReplyList> getCommentReply(@Path long userId, @Path String ts);

    @Get(value = "?ID={userId}")
    Response<DDZHighScoreRanks> getDDZHighScore(@Path long userId);

    @Get(value = "?ID={userId}&doctor_id={doctorId}")
    Response<DoctorDetail> getDoctorDetails(@Path long userId, @Path String doctorId);

    // Example: getDoctorsByClinic(7, 3, 0, 20) requests R?ID=7&clinic_no=3&start_num=0&count=20.
    // Paging here uses a start index and a count rather than a page number.
    @Get(value = "?ID={userId}&clinic_no={clinicNum}&start_num={startNum}&count={count}")
    Response<Doctors> getDoctorsByClinic(@Path long userId, @Path int clinicNum, @Path int startNum, @Path int count);

    @Get(value = "?ID={userId}")
    Response<RadioFavorResult> getFMFavour(@Path long userId);

    @Get(value = "?ID={userId}")
    Response<HotSearch> getFMHostSearch(@Path long userId);

    @Get(value = "?ID={userId}&Type={type}&Fan={fanId}&ID_o={idO}")
    Response<Fans> getFans(@Path long userId, @Path String type, @Path long fanId, @Path long idO);

    @Get(value = "?ID={userId}")
    Response<FareRes> getFareLog(@Path long userId);

    // The template is identical to getNewsStatistic's; the reply here is read as HealthNews
    // entries.
    @Get(value = "?ID={id}&Max_news_id={max}&Min_news_id={min}")
    Response<List<HealthNews>> getFavour(@Path long id, @Path long max, @Path long min);

    @Get(value = "?ID={ID}&Date={date}&Page_size={pageSize}")
    Response<FitnessReport> getFitnessReport(@Path long ID, @Path String date, @Path int pageSize);

    // giftId is an int, while the two user ids are longs.
    @Get(value = "?ID={userId}&Gift_id={giftId}&ID_t={idT}")
    Response<GiftMarket> getGiftList(@Path long userId, @Path int giftId, @Path long idT);

    @Get(value = "?ID={userId}&Site={site}&Temperature={t}")
    Response<XYQGoodsAd> getGoodsAd(@Path long userId, @Path String site, @Path int t);

    @Get(value = "?ID={userId}&Goods_id={goodsId}")
    Response<GoodsDetail> getGoodsDetail(@Path long userId, @Path long goodsId);

    @Get(value = "?ID={userId}")
    Response<BountyLogsV2> getGroupBountyListData(@Path long userId);

    @Get(value = "?ID={userId}&Chat_id={chatId}")
    Response<GroupChatMsgs> getGroupChatHistories(@Path long userId, @Path long chatId);

    @Get(value = "?ID={userId}&Chat_id={chatId}")
    Response<GroupChatMsgs> getGroupChatMessageList(@Path long userId, @Path long chatId);

    @Get(value = "?ID={userId}")
    Response<GroupCategoryList> getGroupData(@Path long userId);

    @Get(value = "?ID={userId}&Group_id={groupId}")
    Response<RecommendRankList> getGroupRank(@Path long userId, @Path long groupId);

    @Get(value = "?ID={userId}&Key={key}")
    Response<GroupSearchResult> getGroupSearch(@Path long userId, @Path String key);

    // target is a String here, not a long, and the current user fills ID_o rather than ID.
    @Get(value = "?ID_o={userId}&ID_t={target}")
    Response<GuardResponse> getGuardList(@Path long userId, @Path String target);

    // ID carries the home page's owner and Share_id carries the viewer, so the argument roles must
    // not be swapped.
    @Get(value = "?ID={homePageUserID}&Share_id={currentUserId}")
    Response<HomePageShare> getHomeShare(@Path long homePageUserID, @Path long currentUserId);

    @Get(value = "?ID={userId}&Category_id={categoryId}")
    Response<Map<String, String>> getHostAlbums(@Path long userId, @Path long categoryId);

    // clinicNo is a String here, while getDoctorsByClinic takes an int clinic number.
    @Get(value = "?ID={userId}&clinic_no={clinicNo}&order_id={orderId}")
    Response<Problems> getInquirySquareData(@Path long userId, @Path String clinicNo, @Path String orderId);

    @Get(value = "")
    Response<KeywordFilter> getKeywordFilter();

    @Get(value = "?ID={userId}")
    Response<JoinedGroup> getManageGroup(@Path long userId);

    @Get(value = "?ID={userId}")
    Response<BanResult> getMaySMsgMember(@Path long userId);

    @Get(value = "?ID={userId}")
    Response<Map<String, Object>> getMoodHintText(@Path long userId);

    @Get(value = "?ID={userId}")
    Response<MyCards> getMyCards(@Path long userId);

    @Get(value = "?ID={userId}")
    Response<Problems> getMyProblems(@Path long userId);

    @Get(value = "?ID_f={userId}&ID_t={targetUserId}&Chat_id={chatId}&Version={version}")
    Response<ChatMsgs> getNewChatList(@Path long userId, @Path long targetUserId, @Path long chatId, @Path int version);

    @Get(value = "?ID={userId}&Page_size={pageSize}&Push_id={pushId}")
    Response<NoticeData> getNotice(@Path long userId, @Path int pageSize, @Path long pushId);

    // The reply type OfSettingRequest is the same one postOfSetting sends, so fetched settings can
    // be posted back unchanged.
    @Get(value = "?ID={userId}")
    Response<OfSettingRequest> getOfSetting(@Path long userId);

    @Get(value = "?ID={userId}")
    Response<Map<String, String>> getPointsUrl(@Path long userId);

    @Get(value = "?ID={userId}&radioId={radioId}")
    Response<RadioCheck> getRadioCheck(@Path long userId, @Path long radioId);

    @Get(value = "?ID={userId}")
    Response<Map<String, String>> getRadioCity(@Path long userId);

    @Get(value = "?ID={userId}")
    Response<FavoursListResult> getRecentCommentFavours(@Path long userId);

    @Get(value = "?ID={userId}")
    Response<LikeRadio> getRecommendMusic(@Path long userId);

    @Get(value = "?ID={userId}")
    Response<RecommendRankList> getRecommendRank(@Path long userId);

    // The roles are reversed compared with the chat queries: the target user fills ID_f and the
    // current user fills ID_t.
    @Get(value = "?ID_f={targetUserId}&ID_t={userId}")
    Response<ChatListItem> getRedDetail(@Path long targetUserId, @Path long userId);

    @Get(value = "?ID={userId}")
    Response<RemainPoints> getRemainPoints(@Path long userId);

    @Get(value = "?ID={userId}")
    Response<CXXZCategories> getSelectGroupData(@Path long userId);

    @Get(value = "?ID={userId}")
    Response<PaidCategories> getSingleAlbum(@Path long userId);

    @Get(value = "?ID={userId}&ID_o={targetUserId}&Comment_id={commentId}")
    Response<HotComments> getTargetUserHotComments(@Path long userId, @Path long targetUserId, @Path long commentId);

    @Get(value = "")
    Response<ArrayList<IntStringBean>> getUncomfortableKeyword();

    @Get(value = "")
    Response<VideoGifts> getVideoGiftList();

    @Get(value = "?ID={userId}&ID_t={targetUserId}")
    Response<VideoInitial> getVideoInitial(@Path long userId, @Path long targetUserId);

    // roomId is an int.
    @Get(value = "?ID={userId}&Room_id={roomId}")
    Response<VideoUserInfo> getVideoUser(@Path long userId, @Path int roomId);

    @Get(value = "?ID={userId}")
    Response<WaitCommentGoodsResult> getWaitCommentResult(@Path long userId);

    @Get(value = "?ID={userId}")
    Response<Wallet> getWalletBalance(@Path long userId);

    @Get(value = "?ID={userId}&Object_id={objectId}&Parent_id={pId}&Type={type}")
    Response<XYQSubComments> getXYQReplyComments(@Path long userId, @Path long objectId, @Path long pId, @Path String type);

    @Get(value = "?ID={userId}")
    Response<XYQSetting> getXYQSetting(@Path long userId);

    // position and newSign are strings. oFId and topCommentId are longs that select the thread and
    // its top comment.
    @Get(value = "?ID={userId}&Position={position}&Of_id={oFId}&New_sign={newSign}&Top_comment={topCommentId}")
    Response<XYQSubComments> getXYQSubComments(@Path long userId, @Path String position, @Path long oFId, @Path String newSign, @Path long topCommentId);

    @Get(value = "?ID={userId}")
    Response<WelcomeItem> getXYQWelcome(@Path long userId);

    // grantCard, grantFlower and postBuyProp all reply with GrantFlowerResponse, so one handler
    // type serves all three.
    @Post(value = "")
    Response<GrantFlowerResponse> grantCard(@Body GrantCardRequest request);

    @Post(value = "")
    Response<GrantFlowerResponse> grantFlower(@Body GrantFlowerRequest request);

    @Post(value = "")
    Response<Object> postAdStatus(@Body ADStatus status);

    @Post(value = "")
    Response<Map<String, Object>> postAlbumShare(@Body AlbumShareRequest request);

    @Post(value = "")
    Response<Object> postCommentComplain(@Body CommentComplain complain);

    // postDelXYQ and postRecoverXYQ send the same request type. Only the root URL decides whether
    // an item is deleted or recovered.
    @Post(value = "")
    Response<Object> postDelXYQ(@Body XYQIDAndUserIDSRequest request);

    @Post(value = "")
    Response<Object> postDoctorAssess(@Body DoctorAssess assess);

    @Post(value = "")
    Response<Object> postDoctorMoreQuestion(@Body ProblemAgainRequest request);

    @Post(value = "")
    Response<Object> postExtraAward(@Body ExtraAward award);

    @Post(value = "")
    Response<Object> postFMLog(@Body RadioFavorRequest request);

    @Post(value = "")
    Response<Object> postFMSearchText(@Body Key key);

    @Post(value = "")
    Response<Object> postGroupChatTop(@Body IDAndOfIDReq req);

    @Post(value = "")
    Response<Object> postGroupDelete(@Body GroupDeleteRequest request);

    @Post(value = "")
    Response<Object> postInitAds(@Body InitAds initAds);

    @Post(value = "")
    Response<Object> postMsgSetting(@Body MsgSetting setting);

    // The recharge and recommended-bounty posts share the RechargeResponse reply type.
    @Post(value = "")
    Response<RechargeResponse> postRecRecharge(@Body RechargeReq req);

    @Post(value = "")
    Response<RechargeResponse> postRecommBounty(@Body RecommBountyReq req);

    @Post(value = "")
    Response<Object> postRecoverXYQ(@Body XYQIDAndUserIDSRequest request);

    @Post(value = "")
    Response<UserInfo> postSMSRecommend(@Body SMSRecommendRequest request);

    @Post(value = "")
    Response<Object> postShareAlbum(@Body ShareAlbumComment comment);

    @Post(value = "")
    Response<Object> postShareVoice(@Body ShareVoiceComment comment);

    @Post(value = "")
    Response<Object> postSingle(@Body SingleStatus status);

    @Post(value = "")
    Response<Object> postThanksRed(@Body ThanksRed thanksRed);

    // postTop and shareXyqToXxz send the same Xyq2Xxz body. The reply is untyped here but a
    // string-keyed map in shareXyqToXxz.
    @Post(value = "")
    Response<Object> postTop(@Body Xyq2Xxz request);

    @Post(value = "")
    Response<Object> postUserVideo(@Body VideoTag videoTag);

    @Post(value = "")
    Response<PostVideoGiftResponse> postVideoGift(@Body PostVideoGift gift);

    @Post(value = "")
    Response<Map<String, Object>> postVoiceShare(@Body VoiceShareRequest request);

    // This is the PUT counterpart of postAddArticle: it takes the same request type and returns
    // the same PublishOfResponse.
    @Put(value = "")
    Response<PublishOfResponse> putModifyArticle(@Body AddArticleRequest request);

    @Put(value = "")
    Response<Object> putXYQInvalid(@Body XYQRemoveActionRequest request);

    @Post(value = "")
    Response<Map<String, Integer>> replayTrack(@Body Map<String, Object> map);

    // Both single and group chat sends reply with SendChatResponse, though they take different
    // request types.
    @Post(value = "")
    Response<SendChatResponse> sendChatMsg(@Body ChatMsg msg);

    @Post(value = "")
    Response<SendChatResponse> sendGroupChatMsg(@Body GroupChatMsgRequest request);

    @Put(value = "")
    Response<Object> setAllNewsRead(@Body SetAllNewsReadRequest request);

    @Post(value = "")
    Response<Object> setGroupManager(@Body CreateGroupManagerReq req);

    @Post(value = "")
    Response<Map<String, Object>> shareXyqToXxz(@Body Xyq2Xxz request);

    @Post(value = "")
    Response<Map<String, Integer>> startTrack(@Body Map<String, Object> map);

    @Post(value = "")
    Response<Object> submitAppName(@Body AppRequest request);

    @Post(value = "")
    Response<Object> submitDuration(@Body EndVideoChatRequest request);

    @Post(value = "")
    Response<Object> submitNoMsgOrderId(@Body OrderIdReq req);

    @Post(value = "")
    Response<CommentResult> submitThirdUrlComment(@Body SubmitThirdUrlCommentRequest comment);

    // This is the group-chat counterpart of withdrawMsg, with its own body type and an untyped
    // reply.
    @Post(value = "")
    Response<Object> withdrawGroupChatMsg(@Body WithdrawGroupChatMsg msg);
}
