/*
 * Implements UserMethod as a Spring RestTemplate client: each request method either fills a URI
 * template of named query variables from its arguments or wraps its argument as the request body,
 * then calls exchange with an anonymous ParameterizedTypeReference so the reply is decoded into
 * the generic Response wrapper with its typed payload. The constructor sets up one RestTemplate
 * with a single CCXGsonHttpMessageConverter, an HttpBasicAuthenticatorInterceptor and an
 * HttpComponents request factory. Every call reads restTemplate, rootUrl and restErrorHandler from
 * the fields when it runs. getNetworkTime and test use fixed absolute URLs; all other requests
 * start from rootUrl, which setRootUrl replaces. On a Spring NestedRuntimeException a call
 * rethrows when no handler is installed, and otherwise reports the exception to the handler and
 * returns null, so callers must treat null as the failure signal.
 */
package com.prinomex.rest;

import android.content.Context;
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
import com.prinomex.bean.GoodsQuestionRequest;
import com.prinomex.bean.GrantCardRequest;
import com.prinomex.bean.GrantFlowerRequest;
import com.prinomex.bean.GrantFlowerResponse;
import com.prinomex.bean.GroupBounties;
import com.prinomex.bean.GroupCategoryList;
import com.prinomex.bean.GroupChatAdmin;
import com.prinomex.bean.GroupChatBanResult;
import com.prinomex.bean.GroupChatBanUser;
import com.prinomex.bean.GroupChatBannedResult;
import com.prinomex.bean.GroupChatMsgRequest;
import com.prinomex.bean.GroupChatMsgs;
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
import com.prinomex.bean.IntStringBean;
import com.prinomex.bean.JoinedGroup;
import com.prinomex.bean.Key;
import com.prinomex.bean.KeywordFilter;
import com.prinomex.bean.LifeRecords;
import com.prinomex.bean.LikeRadio;
import com.prinomex.bean.LocationBean;
import com.prinomex.bean.MarketProp;
import com.prinomex.bean.MineResult;
import com.prinomex.bean.ModifyComment;
import com.prinomex.bean.MyCards;
import com.prinomex.bean.MyXYQHome;
import com.prinomex.bean.NewBannerResponse;
import com.prinomex.bean.NewFriend;
import com.prinomex.bean.NewFriendsResult;
import com.prinomex.bean.NewUserRank;
import com.prinomex.bean.NewsChannelSubscribeRequest;
import com.prinomex.bean.NewsCollectionsResult;
import com.prinomex.bean.NewsCommentsResult;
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
import com.prinomex.bean.PostInviteVideoWaitBean;
import com.prinomex.bean.PostUser;
import com.prinomex.bean.PostVideoGift;
import com.prinomex.bean.PostVideoGiftResponse;
import com.prinomex.bean.ProblemAgainRequest;
import com.prinomex.bean.ProblemDetails;
import com.prinomex.bean.ProblemRequest;
import com.prinomex.bean.ProblemResult;
import com.prinomex.bean.Problems;
import com.prinomex.bean.PublishOfResponse;
import com.prinomex.bean.PushPara;
import com.prinomex.bean.PutShopCartRequest;
import com.prinomex.bean.RadioCheck;
import com.prinomex.bean.RadioFavorRequest;
import com.prinomex.bean.RadioFavorResult;
import com.prinomex.bean.RechargePointsReq;
import com.prinomex.bean.RechargeResult;
import com.prinomex.bean.RecommendRankList;
import com.prinomex.bean.RecommendUsers;
import com.prinomex.bean.Recommendation;
import com.prinomex.bean.RecommendationRequest;
import com.prinomex.bean.RemainPoints;
import com.prinomex.bean.RemoveMsgRequest;
import com.prinomex.bean.ReplyList;
import com.prinomex.bean.ResetPassword;
import com.prinomex.bean.Response;
import com.prinomex.bean.RestAlarm;
import com.prinomex.bean.RewardVideoRequest;
import com.prinomex.bean.SelectGoods;
import com.prinomex.bean.SendChatResponse;
import com.prinomex.bean.SetAllNewsReadRequest;
import com.prinomex.bean.ShareNewsComment;
import com.prinomex.bean.ShareUsersResult;
import com.prinomex.bean.ShareVoiceComment;
import com.prinomex.bean.ShopAddress;
import com.prinomex.bean.ShopAddressResult;
import com.prinomex.bean.ShopCampaignResult;
import com.prinomex.bean.ShopCampaignSummarizationResult;
import com.prinomex.bean.ShopCartGoodsResponse;
import com.prinomex.bean.ShopMainPage;
import com.prinomex.bean.SignResult;
import com.prinomex.bean.SingleStatus;
import com.prinomex.bean.SubLocation;
import com.prinomex.bean.SubmitAlbumCommentRequest;
import com.prinomex.bean.SubmitNewsCommentRequest;
import com.prinomex.bean.SubmitThirdUrlCommentRequest;
import com.prinomex.bean.Suggest;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class UserMethod_
    implements UserMethod
{

    /**
     * Decides what happens when a request fails: while this is null, failures propagate to the
     * caller as exceptions; once setRestErrorHandler installs a handler, every request method
     * reports the exception to it and returns null instead of throwing.
     */
    private RestErrorHandler restErrorHandler;
    /**
     * The one template shared by all calls, including the two that use absolute URLs; the
     * constructor configures it and setRestTemplate can replace it wholesale, in which case none
     * of the constructor's converter, interceptor or request-factory setup carries over unless the
     * new template repeats it.
     */
    private RestTemplate restTemplate;
    /**
     * Prefix for every endpoint except getNetworkTime and test; the query templates appended to it
     * all begin with "?", so it must hold the full path of the endpoint and no separator is
     * inserted between the two.
     */
    private String rootUrl;

    public UserMethod_(Context context)
    {
        // A fresh template per instance, so two UserMethod_ objects never share converters or
        // interceptors unless setRestTemplate is given the same template for both.
        restTemplate = new RestTemplate();
        // Starts empty; setRootUrl supplies the real prefix later, and calls made before that
        // simply use this value as it stands.
        rootUrl = "";
        // Removing Spring's default converters leaves the Gson converter added on the next line as
        // the only one, so it alone writes every request body and reads every response; without
        // the clear, the defaults could win converter selection for some types.
        restTemplate.getMessageConverters().clear();
        // Because it is the only converter, any body type a method passes, including the Map and
        // MultiValueMap arguments, must be something this converter can write, and every
        // ParameterizedTypeReference result must be something it can read.
        restTemplate.getMessageConverters().add(new CCXGsonHttpMessageConverter());
        // A new mutable list is installed first so that the add on the next line has a list to
        // append to; getInterceptors returns this same list object.
        restTemplate.setInterceptors(new ArrayList());
        // Runs around every request this template sends, including those with absolute URLs, so
        // whatever it adds to requests applies to all calls on this client.
        restTemplate.getInterceptors().add(new HttpBasicAuthenticatorInterceptor());
        // Switches transport to Apache HttpComponents through Spring's factory; all the GET, POST,
        // PUT and DELETE exchanges below go through it.
        restTemplate.setRequestFactory(new HttpComponentsClientHttpRequestFactory());
    }

    @Override
    public Response<Object> PostPointsRecharge(RechargePointsReq rechargepointsreq)
    {
        HttpEntity httpentity;
        try
        {
            // The RechargePointsReq becomes the request body with no explicit headers, so the lone
            // Gson converter serializes it and supplies the content type itself.
            httpentity = new HttpEntity(rechargepointsreq);
            // POSTs to the root URL with nothing appended. The empty anonymous subclass of
            // ParameterizedTypeReference keeps the full type Response<Object> available at
            // runtime, so the converter can build the wrapper. The raw (Response) cast is
            // unchecked and verifies nothing at runtime, and getBody() yields null when the reply
            // has no body.
            return ((Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, httpentity, new ParameterizedTypeReference<Response<Object>>() {

            }).getBody());
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            // RestClientException and its subclasses extend NestedRuntimeException, so I/O
            // failures and the 4xx/5xx exceptions raised by the template's default response error
            // handler arrive here; with no handler installed the exception propagates unchanged.
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                // With a handler installed, the failure is reported and swallowed, so a null
                // return is the caller's only sign that the request failed; every request method
                // in this class keeps this same contract.
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Map<String, Object>> activateTemp(Map<String, String> map)
    {
        HttpEntity httpentity;
        try
        {
            // The map is sent as the PUT body and not as query parameters; the reply's data is
            // read as an untyped Map<String, Object>, so callers look values up by key and cast
            // them.
            httpentity = new HttpEntity(map);
            return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.PUT, httpentity, new ParameterizedTypeReference<Response<Map<String, Object>>>() {

            }).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Object> addCartGoods(AddCartGoodsRequest addcartgoodsrequest)
    {
        HttpEntity httpentity;
        try
        {
            // POSTs the AddCartGoodsRequest to the root URL; the payload type is Object, so
            // whatever data the server returns arrives in whatever untyped form the converter
            // chooses for Object.
            httpentity = new HttpEntity(addcartgoodsrequest);
            return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, httpentity, new ParameterizedTypeReference<Response<Object>>() {

            }).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Object> addNewsFavour(Map<String, Long> map)
    {
        HttpEntity httpentity;
        try
        {
            // Uses PUT rather than POST; the Map<String, Long> is serialized as the whole body, so
            // its keys must be exactly the field names the endpoint expects.
            httpentity = new HttpEntity(map);
            return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.PUT, httpentity, new ParameterizedTypeReference<Response<Object>>() {

            }).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Object> addVideoNum(Map<String, Integer> map)
    {
        HttpEntity httpentity;
        try
        {
            // POSTs a Map<String, Integer> body; keys become body field names, and the reply
            // payload is untyped.
            httpentity = new HttpEntity(map);
            return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, httpentity, new ParameterizedTypeReference<Response<Object>>() {

            }).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Object> bindRecommendation(RecommendationRequest recommendationrequest)
    {
        HttpEntity httpentity;
        try
        {
            // POSTs the RecommendationRequest as the body; a success carries an untyped payload,
            // and a handled failure returns null.
            httpentity = new HttpEntity(recommendationrequest);
            return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, httpentity, new ParameterizedTypeReference<Response<Object>>() {

            }).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Object> blockUser(BlockUser blockuser)
    {
        HttpEntity httpentity;
        try
        {
            // POSTs the BlockUser bean to the root URL; only the body identifies the target,
            // because no query template is used here.
            httpentity = new HttpEntity(blockuser);
            return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, httpentity, new ParameterizedTypeReference<Response<Object>>() {

            }).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Object> cancelAttention(Map<String, Long> map)
    {
        HttpEntity httpentity;
        try
        {
            // PUT with a Map<String, Long> body; it has the same shape as addNewsFavour and
            // clearXYQCollection and differs from them only in the endpoint rootUrl points to.
            httpentity = new HttpEntity(map);
            return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.PUT, httpentity, new ParameterizedTypeReference<Response<Object>>() {

            }).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Object> cancelOrder(long l, long l1)
    {
        try
        {
            // The POST body is an empty LinkedMultiValueMap written by the single registered
            // converter, so the body carries no fields of its own and both identifiers travel only
            // in the query string.
            LinkedMultiValueMap multivaluemap = new LinkedMultiValueMap();
            HttpEntity httpentity = new HttpEntity(multivaluemap);
            HashMap hashmap = new HashMap();
            // Query example: cancelOrder(42, 9001) stores 9001 under orderId and 42 under userId,
            // so the template expands to rootUrl + "?ID=42&Order_id=9001"; note that the first
            // argument is the user and the second the order.
            hashmap.put("orderId", Long.valueOf(l1));
            hashmap.put("userId", Long.valueOf(l));
            // Map keys must match the placeholder names exactly; a placeholder with no key makes
            // template expansion throw IllegalArgumentException, which is not a
            // NestedRuntimeException and so bypasses the handler check below.
            return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}&Order_id={orderId}"), HttpMethod.POST, httpentity, new ParameterizedTypeReference<Response<Object>>() {

            }, hashmap).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Object> changeRole(Map<String, Long> map)
    {
        HttpEntity httpentity;
        try
        {
            // POSTs a Map<String, Long> body; unlike cancelAttention and addNewsFavour, which send
            // the same body type, this one uses POST instead of PUT.
            httpentity = new HttpEntity(map);
            return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, httpentity, new ParameterizedTypeReference<Response<Object>>() {

            }).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Object> checkCreatePermission(long l)
    {
        try
        {
            // GET with a null entity, so no body is sent and no extra headers are set;
            // checkCreatePermission(5) requests rootUrl + "?ID=5".
            HashMap hashmap = new HashMap();
            hashmap.put("userId", Long.valueOf(l));
            return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<Object>>() {

            }, hashmap).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Map<String, Object>> checkDeviceUser(String s, String s1, String s2, String s3, String s4)
    {
        try
        {
            HashMap hashmap = new HashMap();
            // Argument order differs from query order: checkDeviceUser("d1", "t", "i", "m", "a")
            // expands to "?User_id=d1&Type=t&imei=i&mac=m&androidid=a", because s fills User_id,
            // s1 Type, s2 imei, s3 mac and s4 androidid.
            hashmap.put("imei", s2);
            hashmap.put("type", s1);
            hashmap.put("deviceId", s);
            hashmap.put("mac", s3);
            hashmap.put("androidId", s4);
            return (Response)restTemplate.exchange(rootUrl.concat("?User_id={deviceId}&Type={type}&imei={imei}&mac={mac}&androidid={androidId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<Map<String, Object>>>() {

            }, hashmap).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Object> checkGroupName(String s)
    {
        try
        {
            HashMap hashmap = new HashMap();
            // The string goes into Name through template expansion, which URI-encodes the value,
            // so callers pass the raw group name and do not encode it themselves.
            hashmap.put("name", s);
            return (Response)restTemplate.exchange(rootUrl.concat("?Name={name}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<Object>>() {

            }, hashmap).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Object> clearCollection(ClearCollectionRequest clearcollectionrequest)
    {
        HttpEntity httpentity;
        try
        {
            // PUT with the ClearCollectionRequest as the body; a success returns an untyped
            // payload.
            httpentity = new HttpEntity(clearcollectionrequest);
            return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.PUT, httpentity, new ParameterizedTypeReference<Response<Object>>() {

            }).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Object> clearXYQCollection(Map<String, Long> map)
    {
        HttpEntity httpentity;
        try
        {
            // PUT with a Map<String, Long> body; compare clearCollection above, which sends a
            // typed request bean to the same kind of endpoint.
            httpentity = new HttpEntity(map);
            return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.PUT, httpentity, new ParameterizedTypeReference<Response<Object>>() {

            }).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Map<String, Integer>> continueTrack(Map<String, Object> map)
    {
        HttpEntity httpentity;
        try
        {
            // POSTs an untyped Map<String, Object> body and reads the reply's data as Map<String,
            // Integer>; startTrack and replayTrack use the same body and result types.
            httpentity = new HttpEntity(map);
            return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, httpentity, new ParameterizedTypeReference<Response<Map<String, Integer>>>() {

            }).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Map<String, Object>> createDeviceUser(Map<String, String> map)
    {
        HttpEntity httpentity;
        try
        {
            // POSTs a Map<String, String> body and returns the reply's data as Map<String,
            // Object>, which matches createTempUser's result type.
            httpentity = new HttpEntity(map);
            return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, httpentity, new ParameterizedTypeReference<Response<Map<String, Object>>>() {

            }).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Object> createGroup(CreateGroupRequest creategrouprequest)
    {
        HttpEntity httpentity;
        try
        {
            // POSTs the CreateGroupRequest; checkGroupName and checkCreatePermission are separate
            // GETs, and nothing in this method calls them first.
            httpentity = new HttpEntity(creategrouprequest);
            return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, httpentity, new ParameterizedTypeReference<Response<Object>>() {

            }).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<OrderDetailResult> createOrderRequest(CreateOrderReq createorderreq)
    {
        HttpEntity httpentity;
        try
        {
            // POSTs the CreateOrderReq and decodes the reply payload as OrderDetailResult, the
            // same type getOrderDetailResult fetches.
            httpentity = new HttpEntity(createorderreq);
            return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, httpentity, new ParameterizedTypeReference<Response<OrderDetailResult>>() {

            }).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Map<String, Object>> createTempUser(TempUser tempuser)
    {
        HttpEntity httpentity;
        try
        {
            // POSTs the TempUser bean; the reply data is an untyped string-keyed map.
            httpentity = new HttpEntity(tempuser);
            return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, httpentity, new ParameterizedTypeReference<Response<Map<String, Object>>>() {

            }).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Object> deleteAlarms(long l, long l1)
    {
        try
        {
            // The only request in this class that sets an explicit Accept header, asking for
            // application/json; the entity carries these headers and no body.
            HttpHeaders httpheaders = new HttpHeaders();
            httpheaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
            HttpEntity httpentity = new HttpEntity(httpheaders);
            HashMap hashmap = new HashMap();
            // deleteAlarms(3, 8) expands to "?Alarm_id=3&ID_u=8": the first argument is the alarm
            // and the second the current user.
            hashmap.put("currentUserId", Long.valueOf(l1));
            hashmap.put("alarm_id", Long.valueOf(l));
            return (Response)restTemplate.exchange(rootUrl.concat("?Alarm_id={alarm_id}&ID_u={currentUserId}"), HttpMethod.DELETE, httpentity, new ParameterizedTypeReference<Response<Object>>() {

            }, hashmap).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Object> deleteComment(DeleteCommentRequest deletecommentrequest)
    {
        HttpEntity httpentity;
        try
        {
            // The deletion is a PUT with a DeleteCommentRequest body, not an HTTP DELETE, because
            // the request carries a body.
            httpentity = new HttpEntity(deletecommentrequest);
            return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.PUT, httpentity, new ParameterizedTypeReference<Response<Object>>() {

            }).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Map<String, Object>> deleteDevice(String s, long l)
    {
        try
        {
            HashMap hashmap = new HashMap();
            // DELETE with no body; deleteDevice("abc", 12) expands to "?User_id=abc&ID=12", so the
            // string identifier fills User_id and the number fills ID.
            hashmap.put("id", Long.valueOf(l));
            hashmap.put("deviceId", s);
            return (Response)restTemplate.exchange(rootUrl.concat("?User_id={deviceId}&ID={id}"), HttpMethod.DELETE, null, new ParameterizedTypeReference<Response<Map<String, Object>>>() {

            }, hashmap).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Object> deleteNotice(long l, String s, String s1)
    {
        try
        {
            HashMap hashmap = new HashMap();
            // deleteNotice(5, "1", "pw") expands to "?ID=5&All_delete=1&Password=pw"; the middle
            // string is passed through as All_delete unchanged.
            hashmap.put("password", s1);
            hashmap.put("userId", Long.valueOf(l));
            hashmap.put("delete", s);
            return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}&All_delete={delete}&Password={password}"), HttpMethod.DELETE, null, new ParameterizedTypeReference<Response<Object>>() {

            }, hashmap).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Object> deleteOrder(long l, long l1)
    {
        try
        {
            HashMap hashmap = new HashMap();
            // Same query shape as cancelOrder but sent as DELETE with a null entity:
            // deleteOrder(42, 9001) requests "?ID=42&Order_id=9001".
            hashmap.put("orderId", Long.valueOf(l1));
            hashmap.put("userId", Long.valueOf(l));
            return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}&Order_id={orderId}"), HttpMethod.DELETE, null, new ParameterizedTypeReference<Response<Object>>() {

            }, hashmap).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Object> deleteShopAddresses(long l, int i)
    {
        try
        {
            HashMap hashmap = new HashMap();
            // DELETE with no body; the address identifier is an int here while the user is a long,
            // for example deleteShopAddresses(7, 3) → "?ID=7&Address_id=3".
            hashmap.put("userId", Long.valueOf(l));
            hashmap.put("addressId", Integer.valueOf(i));
            return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}&Address_id={addressId}"), HttpMethod.DELETE, null, new ParameterizedTypeReference<Response<Object>>() {

            }, hashmap).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<Map<String, Object>> fillUserInfo(Map<String, Object> map)
    {
        HttpEntity httpentity;
        try
        {
            // POSTs a Map<String, Object> body; values may be of mixed types and are written as
            // the converter sees fit.
            httpentity = new HttpEntity(map);
            return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, httpentity, new ParameterizedTypeReference<Response<Map<String, Object>>>() {

            }).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<UserInfoResult> findXY(long l, String s, String s1, String s2, String s3)
    {
        try
        {
            HashMap hashmap = new HashMap();
            // Argument order differs from query order: findXY(7, "2", "m", "30", "1") expands to
            // "?ID=7&Index=2&Single=1&Gender=m&Age=30", since the last string fills Single. The
            // key is "Id" to match the {Id} placeholder exactly.
            hashmap.put("Single", s3);
            hashmap.put("index", s);
            hashmap.put("Id", Long.valueOf(l));
            hashmap.put("Gender", s1);
            hashmap.put("Age", s2);
            return (Response)restTemplate.exchange(rootUrl.concat("?ID={Id}&Index={index}&Single={Single}&Gender={Gender}&Age={Age}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<UserInfoResult>>() {

            }, hashmap).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<AFListResult> getAFList(long l, long l1)
    {
        try
        {
            HashMap hashmap = new HashMap();
            // getAFList(4, 77) expands to "?ID=4&Order_id=77"; the user comes first and the order
            // second, as in cancelOrder.
            hashmap.put("orderId", Long.valueOf(l1));
            hashmap.put("userId", Long.valueOf(l));
            return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}&Order_id={orderId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<AFListResult>>() {

            }, hashmap).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<AFGoodsResult> getAFOrderGoods(long l)
    {
        try
        {
            HashMap hashmap = new HashMap();
            // Only the order identifier is sent; no user parameter is part of this request.
            hashmap.put("orderId", Long.valueOf(l));
            return (Response)restTemplate.exchange(rootUrl.concat("?Order_id={orderId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<AFGoodsResult>>() {

            }, hashmap).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<AFDetailResult> getAFProblemDetails(long l)
    {
        try
        {
            HashMap hashmap = new HashMap();
            // The key "aFId" must match the {aFId} placeholder, which feeds Af_id;
            // getAFProblemDetails(15) requests "?Af_id=15".
            hashmap.put("aFId", Long.valueOf(l));
            return (Response)restTemplate.exchange(rootUrl.concat("?Af_id={aFId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<AFDetailResult>>() {

            }, hashmap).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<FlowerAd> getAdFlower(long l, long l1, long l2)
    {
        try
        {
            HashMap hashmap = new HashMap();
            // getAdFlower(1, 2, 3) expands to "?ID=1&Of_id=2&To_thanks=3": the first argument is
            // the user, the second Of_id and the third To_thanks.
            hashmap.put("ofId", Long.valueOf(l1));
            hashmap.put("thanksId", Long.valueOf(l2));
            hashmap.put("userId", Long.valueOf(l));
            return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}&Of_id={ofId}&To_thanks={thanksId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<FlowerAd>>() {

            }, hashmap).getBody();
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            if (restErrorHandler == null)
            {
                throw nestedruntimeexception;
            } else
            {
                restErrorHandler.onRestClientExceptionThrown(nestedruntimeexception);
                return null;
            }
        }
    }

    @Override
    public Response<List<PostAlarm>> getAlarms(long toId, long fromId) {
        try {
            // Note the argument order: the first parameter fills ID_t and the second ID_f, so
            // getAlarms(10, 20) requests "?ID_t=10&ID_f=20".
            String url = rootUrl.concat("?ID_t={ID_t}&ID_f={ID_f}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("ID_f", fromId);
            uriVariables.put("ID_t", toId);
            // Here the typed ParameterizedTypeReference lets exchange return the exact
            // Response<List<PostAlarm>> without the raw cast that the earlier methods need.
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<List<PostAlarm>>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<Map<String, Object>> getAlbumCommentAmount(long albumId) {
        try {
            // Only the album identifier is sent; getAlbumCommentAmount(9) requests "?Album_id=9"
            // and reads an untyped map payload.
            String url = rootUrl.concat("?Album_id={albumId}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("albumId", albumId);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<Map<String, Object>>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<AlbumCommentsResult> getAlbumComments(long albumId, long userId) {
        try {
            // Album first, then user: getAlbumComments(9, 4) requests "?Album_id=9&ID=4".
            String url = rootUrl.concat("?Album_id={albumId}&ID={userId}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("albumId", albumId);
            uriVariables.put("userId", userId);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<AlbumCommentsResult>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<Map<String, Object>> getAlbumSortIds() {
        try {
            String url = rootUrl.concat("");
            // No URI variables, so the exchange overload without a variables map is used and the
            // request goes to the root URL as it stands.
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<Map<String, Object>>>(){}).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<PaidAlbums> getAlbumsByPaidCategoryId(long userId, long categoryId, int page) {
        try {
            // getAlbumsByPaidCategoryId(7, 3, 2) expands to "?ID=7&Class=3&Page=2"; the category
            // identifier fills the Class parameter.
            String url = rootUrl.concat("?ID={userId}&Class={categoryId}&Page={page}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("page", page);
            uriVariables.put("userId", userId);
            uriVariables.put("categoryId", categoryId);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<PaidAlbums>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<ArrayList<GameScore>> getAllGameScores(long userId) {
        try {
            // Decodes into ArrayList<GameScore>, so the payload is a list of scores for the one
            // user in ID.
            String url = rootUrl.concat("?ID={userId}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("userId", userId);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<ArrayList<GameScore>>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<List<Location>> getAllLocations(long userId, String password) {
        try {
            // The password travels as the Password query parameter alongside ID;
            // getAllLocations(5, "x") requests "?ID=5&Password=x".
            String url = rootUrl.concat("?ID={userId}&Password={password}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("password", password);
            uriVariables.put("userId", userId);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<List<Location>>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<XYQList> getArticleReply(long userId) {
        try {
            // Single-parameter GET; getArticleReply(5) requests "?ID=5" and decodes the XYQList
            // payload shared by several other list calls.
            String url = rootUrl.concat("?ID={userId}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("userId", userId);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<XYQList>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<BanResult> getBanMember(long userId, long groupId) {
        try {
            // getBanMember(5, 8) expands to "?ID=5&Group_id=8"; getBannedMember below uses the
            // same query and differs only in the payload type it decodes.
            String url = rootUrl.concat("?ID={userId}&Group_id={groupId}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("groupId", groupId);
            uriVariables.put("userId", userId);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<BanResult>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<BannedResult> getBannedMember(long userId, long groupId) {
        try {
            // Same URL shape as getBanMember; the only difference is that the payload is read as
            // BannedResult instead of BanResult.
            String url = rootUrl.concat("?ID={userId}&Group_id={groupId}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("groupId", groupId);
            uriVariables.put("userId", userId);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<BannedResult>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<ShopMainPage> getBannerGoodsList(long userId, String category, String childCategory, String name, int page) {
        try {
            // The child category fills Class through the short key "c": getBannerGoodsList(1, "a",
            // "b", "n", 2) expands to "?ID=1&Category=a&Class=b&Page=2&Name=n".
            String url = rootUrl.concat("?ID={userId}&Category={category}&Class={c}&Page={page}&Name={name}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("c", childCategory);
            uriVariables.put("name", name);
            uriVariables.put("page", page);
            uriVariables.put("category", category);
            uriVariables.put("userId", userId);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<ShopMainPage>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<BannerNewsResult> getBannerNews(long userId, int version) {
        try {
            // getBannerNews(5, 12) expands to "?ID=5&Version=12"; the int version is converted to
            // text during expansion.
            String url = rootUrl.concat("?ID={userId}&Version={version}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("userId", userId);
            uriVariables.put("version", version);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<BannerNewsResult>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<UserInfo> getBindPhoneInfo(long userId, String key) {
        try {
            // getBindPhoneInfo(5, "k") requests "?ID=5&Key=k"; postBindPhone returns the same
            // UserInfo payload type.
            String url = rootUrl.concat("?ID={userId}&Key={key}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("userId", userId);
            uriVariables.put("key", key);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<UserInfo>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<BlockUserList> getBlockList(long userId) {
        try {
            // Decodes BlockUserList, the same payload type getFriendsList reads from its own
            // endpoint.
            String url = rootUrl.concat("?ID={userId}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("userId", userId);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<BlockUserList>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<BodyCondition> getBodyCondition(long id) {
        try {
            // The key is "id" to match {id}; putBodyCondition later sends the same BodyCondition
            // type back with PUT.
            String url = rootUrl.concat("?ID={id}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("id", id);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<BodyCondition>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<PaidAlbums> getBoughtAlbums(long userId) {
        try {
            // Decodes PaidAlbums, the type that getAlbumsByPaidCategoryId and getPaidAlbumsRank
            // also read.
            String url = rootUrl.concat("?ID={userId}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("userId", userId);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<PaidAlbums>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<BoughtBackgroundsRes> getBoughtBackground(long userId) {
        try {
            // Single-parameter GET for one user's BoughtBackgroundsRes; postBuyBg is the matching
            // write call.
            String url = rootUrl.concat("?ID={userId}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("userId", userId);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<BoughtBackgroundsRes>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<BountyLogsV2> getBountyListData(long userId, long rewardId, long ofId) {
        try {
            // getBountyListData(1, 2, 3) expands to "?ID=1&Reward_id=2&Of_id=3", in the same order
            // as the parameters.
            String url = rootUrl.concat("?ID={userId}&Reward_id={rewardId}&Of_id={ofId}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("ofId", ofId);
            uriVariables.put("rewardId", rewardId);
            uriVariables.put("userId", userId);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<BountyLogsV2>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<BountyLogs> getBountyLogs(long userId, long groupId) {
        try {
            // getBountyLogs(5, 8) expands to "?ID=5&Group_id=8" and decodes BountyLogs.
            String url = rootUrl.concat("?ID={userId}&Group_id={groupId}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("groupId", groupId);
            uriVariables.put("userId", userId);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<BountyLogs>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<BountyLogs> getBountyLogsV2(long id) {
        try {
            // The parameter is named id but is stored under the key "userId", because that is the
            // placeholder name; getBountyLogsV2(5) requests "?ID=5".
            String url = rootUrl.concat("?ID={userId}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("userId", id);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<BountyLogs>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<ShopCampaignResult> getCampaignGoods(long userId, int campaignId, String category, String child, int page) {
        try {
            // The child category fills Class: getCampaignGoods(1, 6, "a", "b", 2) expands to
            // "?ID=1&Campaign_id=6&Page=2&Category=a&Class=b".
            String url = rootUrl.concat("?ID={userId}&Campaign_id={campaignId}&Page={page}&Category={category}&Class={child}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("campaignId", campaignId);
            uriVariables.put("page", page);
            uriVariables.put("category", category);
            uriVariables.put("userId", userId);
            uriVariables.put("child", child);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<ShopCampaignResult>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<ShopCampaignSummarizationResult> getCampaignSummary(long userId, int campaignId) {
        try {
            // getCampaignSummary(1, 6) requests "?ID=1&Campaign_id=6"; the campaign identifier is
            // an int here, as in getCampaignGoods.
            String url = rootUrl.concat("?ID={userId}&Campaign_id={campaignId}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("campaignId", campaignId);
            uriVariables.put("userId", userId);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<ShopCampaignSummarizationResult>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<ChatList> getChatList(long userId) {
        try {
            // Single-parameter GET returning the ChatList payload for the user in ID.
            String url = rootUrl.concat("?ID={userId}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("userId", userId);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<ChatList>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<ChatMsgs> getChatMessageList(long userId, long targetUserId, long chatId, int version) {
        try {
            // getChatMessageList(1, 2, 3, 4) expands to "?ID_f=1&ID_t=2&Chat_id=3&Version=4";
            // getNewChatList sends exactly the same query and payload type.
            String url = rootUrl.concat("?ID_f={userId}&ID_t={targetUserId}&Chat_id={chatId}&Version={version}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("chatId", chatId);
            uriVariables.put("targetUserId", targetUserId);
            uriVariables.put("userId", userId);
            uriVariables.put("version", version);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<ChatMsgs>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<ChatOfDetail> getChatOfDetail(long userId, long ofId) {
        try {
            // getChatOfDetail(1, 2) requests "?ID=1&Of_id=2".
            String url = rootUrl.concat("?ID={userId}&Of_id={ofId}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("ofId", ofId);
            uriVariables.put("userId", userId);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<ChatOfDetail>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<CheckChatResult> getChatPermission(long userId, long targetUserId, String withRed) {
        try {
            // The third argument is a string passed as With_red unchanged: getChatPermission(1, 2,
            // "1") requests "?ID_f=1&ID_t=2&With_red=1".
            String url = rootUrl.concat("?ID_f={userId}&ID_t={targetUserId}&With_red={withRed}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("targetUserId", targetUserId);
            uriVariables.put("userId", userId);
            uriVariables.put("withRed", withRed);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<CheckChatResult>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<SelectGoods> getCollectionAmount(long ofId) {
        try {
            // Only Of_id is sent, with no user parameter, and the payload decodes as SelectGoods.
            String url = rootUrl.concat("?Of_id={ofId}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("ofId", ofId);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<SelectGoods>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<FavoursListResult> getCommentFavours(long userId, long commentId) {
        try {
            // getCommentFavours(1, 2) requests "?ID=1&Comment_id=2"; getRecentCommentFavours
            // returns the same payload type without a comment identifier.
            String url = rootUrl.concat("?ID={userId}&Comment_id={commentId}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("commentId", commentId);
            uriVariables.put("userId", userId);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<FavoursListResult>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<ReplyList> getCommentReply(long userId, String ts) {
        try {
            // The ts argument is a string copied into TS as given, so its format is whatever the
            // caller supplies.
            String url = rootUrl.concat("?ID={userId}&TS={ts}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("userId", userId);
            uriVariables.put("ts", ts);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<ReplyList>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<CouponResult> getCoupon(long userId) {
        try {
            // Single-parameter GET for the CouponResult list; getCouponDetail narrows it to one
            // coupon.
            String url = rootUrl.concat("?ID={userId}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("userId", userId);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<CouponResult>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<CouponDetail> getCouponDetail(long userId, String couponId) {
        try {
            // The coupon identifier is a string, unlike most identifiers here: getCouponDetail(1,
            // "c9") requests "?ID=1&Coupon_id=c9".
            String url = rootUrl.concat("?ID={userId}&Coupon_id={couponId}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("couponId", couponId);
            uriVariables.put("userId", userId);
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<CouponDetail>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public Response<DDZHighScoreRanks> getDDZHighScore(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // The template expands from the typed map; the result is held in a local variable only
            // to return it, so the behaviour matches the one-line versions above.
            Response<DDZHighScoreRanks> result = restTemplate.exchange(rootUrl.concat("?ID={userId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<DDZHighScoreRanks>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            // The check is written the other way round from the earlier methods, but the outcome
            // is the same: report and return null with a handler, rethrow without one.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<DivisionResult> getDivision(int divisionCode, int level) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("divisionCode", divisionCode);
            urlVariables.put("level", level);
            // No user identifier is sent: getDivision(110000, 2) expands to
            // "?Division_code=110000&Level=2".
            Response<DivisionResult> result = restTemplate.exchange(rootUrl.concat("?Division_code={divisionCode}&Level={level}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<DivisionResult>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<DoctorDetail> getDoctorDetails(long userId, String doctorId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("doctorId", doctorId);
            urlVariables.put("userId", userId);
            // The doctor identifier is a string placed in the lowercase doctor_id parameter:
            // getDoctorDetails(1, "d7") requests "?ID=1&doctor_id=d7".
            Response<DoctorDetail> result = restTemplate.exchange(rootUrl.concat("?ID={userId}&doctor_id={doctorId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<DoctorDetail>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<Doctors> getDoctorsByClinic(long userId, int clinicNum, int startNum, int count) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("clinicNum", clinicNum);
            urlVariables.put("startNum", startNum);
            urlVariables.put("count", count);
            urlVariables.put("userId", userId);
            // getDoctorsByClinic(1, 12, 20, 10) expands to
            // "?ID=1&clinic_no=12&start_num=20&count=10"; all three ints are converted to text
            // during expansion.
            Response<Doctors> result = restTemplate.exchange(rootUrl.concat("?ID={userId}&clinic_no={clinicNum}&start_num={startNum}&count={count}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<Doctors>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<Map<String, Object>> getEXPDetail(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Single-parameter GET whose payload is an untyped map, so callers read its entries by
            // key.
            Response<Map<String, Object>> result = restTemplate.exchange(rootUrl.concat("?ID={userId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<Map<String, Object>>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<RadioFavorResult> getFMFavour(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Reads the RadioFavorResult for the user; postFMFavour is the matching write.
            Response<RadioFavorResult> result = restTemplate.exchange(rootUrl.concat("?ID={userId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<RadioFavorResult>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<HotSearch> getFMHostSearch(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Single-parameter GET decoding HotSearch; postFMSearchText sends search text
            // separately.
            Response<HotSearch> result = restTemplate.exchange(rootUrl.concat("?ID={userId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<HotSearch>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<Fans> getFans(long userId, String type, long fanId, long idO) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("fanId", fanId);
            urlVariables.put("idO", idO);
            urlVariables.put("type", type);
            urlVariables.put("userId", userId);
            // getFans(1, "t", 2, 3) expands to "?ID=1&Type=t&Fan=2&ID_o=3"; getGroupMembers reuses
            // the Fans payload type.
            Response<Fans> result = restTemplate.exchange(rootUrl.concat("?ID={userId}&Type={type}&Fan={fanId}&ID_o={idO}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<Fans>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<FareRes> getFareLog(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Single-parameter GET decoding the FareRes payload for the user in ID.
            Response<FareRes> result = restTemplate.exchange(rootUrl.concat("?ID={userId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<FareRes>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<NewsCollectionsResult> getFavorNews(long userId, String newsId, int pageSize, long channel) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("newsId", newsId);
            urlVariables.put("channel", channel);
            urlVariables.put("pageSize", pageSize);
            urlVariables.put("userId", userId);
            // The template names News_id twice and both expand from the same newsId, so
            // getFavorNews(1, "55", 20, 3) requests
            // "?ID=1&News_id=55&Page_size=20&News_id=55&Channel=3".
            Response<NewsCollectionsResult> result = restTemplate.exchange(rootUrl.concat("?ID={userId}&News_id={newsId}&Page_size={pageSize}&News_id={newsId}&Channel={channel}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<NewsCollectionsResult>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<List<HealthNews>> getFavour(long id, long max, long min) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("min", min);
            urlVariables.put("max", max);
            urlVariables.put("id", id);
            // getFavour(1, 90, 10) expands to "?ID=1&Max_news_id=90&Min_news_id=10"; note the
            // parameter order id, max, min, which getNewsStatistic repeats.
            Response<List<HealthNews>> result = restTemplate.exchange(rootUrl.concat("?ID={id}&Max_news_id={max}&Min_news_id={min}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<List<HealthNews>>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<FitnessLevel> getFitnessLevel(long id) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("id", id);
            // Single-parameter GET for FitnessLevel; postFitnessRecord returns the same type after
            // a write.
            Response<FitnessLevel> result = restTemplate.exchange(rootUrl.concat("?ID={id}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<FitnessLevel>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<FitnessReport> getFitnessReport(long id, String date, int pageSize) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("date", date);
            urlVariables.put("pageSize", pageSize);
            urlVariables.put("ID", id);
            // The key is uppercase "ID" to match {ID}; getFitnessReport(5, "d", 7) requests
            // "?ID=5&Date=d&Page_size=7".
            Response<FitnessReport> result = restTemplate.exchange(rootUrl.concat("?ID={ID}&Date={date}&Page_size={pageSize}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<FitnessReport>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<FlowerList> getFlowerInfo(long userId, long gfId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("gf_id", gfId);
            urlVariables.put("userId", userId);
            // The key "gf_id" feeds the GF_ID parameter: getFlowerInfo(1, 4) requests
            // "?ID=1&GF_ID=4".
            Response<FlowerList> result = restTemplate.exchange(rootUrl.concat("?ID={userId}&GF_ID={gf_id}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<FlowerList>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<UserFlowers> getFlowerRecords(long userId, String hasLoadIds) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("hasLoadIds", hasLoadIds);
            urlVariables.put("userId", userId);
            // The exclusion string is passed through to Exclude as one value, so any list
            // formatting is up to the caller.
            Response<UserFlowers> result = restTemplate.exchange(rootUrl.concat("?ID={userId}&Exclude={hasLoadIds}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<UserFlowers>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<JoinedGroup> getFollowGroup(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Decodes JoinedGroup, the same payload type getManageGroup reads.
            Response<JoinedGroup> result = restTemplate.exchange(rootUrl.concat("?ID={userId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<JoinedGroup>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<BlockUserList> getFriendsList(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Decodes BlockUserList although it is a different endpoint from getBlockList; the two
            // differ only in the root URL they are sent to.
            Response<BlockUserList> result = restTemplate.exchange(rootUrl.concat("?ID={userId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<BlockUserList>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<ArrayList<BannerNews>> getFunctionGuide(long userId, String source) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("source", source);
            urlVariables.put("userId", userId);
            // getFunctionGuide(1, "s") requests "?ID=1&Source=s" and decodes a list of BannerNews.
            Response<ArrayList<BannerNews>> result = restTemplate.exchange(rootUrl.concat("?ID={userId}&Source={source}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<ArrayList<BannerNews>>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<Object> getGameScore(long userId, String gameName, String key) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("gameName", gameName);
            urlVariables.put("userId", userId);
            urlVariables.put("key", key);
            // getGameScore(1, "g", "k") expands to "?ID=1&Game=g&Key=k"; the payload is untyped
            // Object.
            Response<Object> result = restTemplate.exchange(rootUrl.concat("?ID={userId}&Game={gameName}&Key={key}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<Object>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<GiftMarket> getGiftList(long userId, int giftId, long idT) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("giftId", giftId);
            urlVariables.put("idT", idT);
            urlVariables.put("userId", userId);
            // The gift identifier is an int: getGiftList(1, 3, 9) expands to
            // "?ID=1&Gift_id=3&ID_t=9".
            Response<GiftMarket> result = restTemplate.exchange(rootUrl.concat("?ID={userId}&Gift_id={giftId}&ID_t={idT}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<GiftMarket>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<AQBeforeSaleResult> getGoodsAQ(long userId, long goodsId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("goodsId", goodsId);
            urlVariables.put("userId", userId);
            // getGoodsAQ(1, 50) requests "?ID=1&Goods_id=50" and decodes AQBeforeSaleResult.
            Response<AQBeforeSaleResult> result = restTemplate.exchange(rootUrl.concat("?ID={userId}&Goods_id={goodsId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<AQBeforeSaleResult>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<XYQGoodsAd> getGoodsAd(long userId, String site, int t) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("site", site);
            urlVariables.put("t", t);
            urlVariables.put("userId", userId);
            // The int t fills the Temperature parameter: getGoodsAd(1, "top", 25) requests
            // "?ID=1&Site=top&Temperature=25".
            Response<XYQGoodsAd> result = restTemplate.exchange(rootUrl.concat("?ID={userId}&Site={site}&Temperature={t}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<XYQGoodsAd>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<ShopMainPage> getGoodsByFilter(long userId, String category, String c, String madeIn, int tradeType, int page) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("c", c);
            urlVariables.put("page", page);
            urlVariables.put("category", category);
            urlVariables.put("madeIn", madeIn);
            urlVariables.put("userId", userId);
            urlVariables.put("tradeType", tradeType);
            // getGoodsByFilter(1, "a", "b", "cn", 2, 3) expands to
            // "?ID=1&Category=a&Class=b&Madein=cn&Trade_type=2&Page=3"; the short key "c" feeds
            // Class.
            Response<ShopMainPage> result = restTemplate.exchange(rootUrl.concat("?ID={userId}&Category={category}&Class={c}&Madein={madeIn}&Trade_type={tradeType}&Page={page}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<ShopMainPage>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<GoodsComment> getGoodsComment(long goodsId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("goodsId", goodsId);
            // Only the goods identifier is sent, with no user parameter; getGoodsComment(50)
            // requests "?Goods_id=50".
            Response<GoodsComment> result = restTemplate.exchange(rootUrl.concat("?Goods_id={goodsId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<GoodsComment>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<GoodsDetail> getGoodsDetail(long userId, long goodsId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("goodsId", goodsId);
            urlVariables.put("userId", userId);
            // getGoodsDetail(1, 50) requests "?ID=1&Goods_id=50", the same query getGoodsAQ sends,
            // but it decodes GoodsDetail.
            Response<GoodsDetail> result = restTemplate.exchange(rootUrl.concat("?ID={userId}&Goods_id={goodsId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<GoodsDetail>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<GoodsFilterResult> getGoodsFilterResult(long userId, String category) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("category", category);
            urlVariables.put("userId", userId);
            // getGoodsFilterResult(1, "a") requests "?ID=1&Category=a" and decodes
            // GoodsFilterResult.
            Response<GoodsFilterResult> result = restTemplate.exchange(rootUrl.concat("?ID={userId}&Category={category}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<GoodsFilterResult>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<LinkedHashMap<String, ArrayList<String>>> getGoodsFilterResultByCampaign(long userId, int campaignId, String name) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("CampaignId", campaignId);
            urlVariables.put("name", name);
            urlVariables.put("userId", userId);
            // The key "CampaignId" must match {CampaignId} exactly. Asking for LinkedHashMap keeps
            // the decoded keys in the order they are inserted, and each key maps to a list of
            // strings.
            Response<LinkedHashMap<String, ArrayList<String>>> result = restTemplate.exchange(rootUrl.concat("?ID={userId}&Campaign_id={CampaignId}&Name={name}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<LinkedHashMap<String, ArrayList<String>>>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<GroupBounties> getGroupBounty(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Single-parameter GET decoding GroupBounties for the user in ID.
            Response<GroupBounties> result = restTemplate.exchange(rootUrl.concat("?ID={userId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<GroupBounties>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<BountyLogsV2> getGroupBountyListData(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Same query and payload type as getOtherBountyListData; only the root URL separates
            // the two.
            Response<BountyLogsV2> result = restTemplate.exchange(rootUrl.concat("?ID={userId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<BountyLogsV2>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<GroupChatAdmin> getGroupChatAdmin(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Single-parameter GET for the GroupChatAdmin payload; postGroupChatAdmin is the write
            // counterpart.
            Response<GroupChatAdmin> result = restTemplate.exchange(rootUrl.concat("?ID={userId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<GroupChatAdmin>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<GroupChatBanResult> getGroupChatBanMember(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Uses + instead of concat: with a null rootUrl, + yields the text "null?ID=..." while
            // the concat-based methods throw NullPointerException, and neither outcome is caught
            // as a NestedRuntimeException.
            org.springframework.http.ResponseEntity<Response<GroupChatBanResult>> response = restTemplate.exchange(rootUrl+"?ID={userId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<GroupChatBanResult>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<GroupChatBannedResult> getGroupChatBannedMember(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Same query as getGroupChatBanMember; the payload decodes as GroupChatBannedResult
            // instead.
            org.springframework.http.ResponseEntity<Response<GroupChatBannedResult>> response = restTemplate.exchange(rootUrl+"?ID={userId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<GroupChatBannedResult>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<GroupChatMsgs> getGroupChatHistories(long userId, long chatId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("chatId", chatId);
            urlVariables.put("userId", userId);
            // getGroupChatHistories(1, 2) requests "?ID=1&Chat_id=2"; getGroupChatMessageList
            // sends the same query and type.
            org.springframework.http.ResponseEntity<Response<GroupChatMsgs>> response = restTemplate.exchange(rootUrl+"?ID={userId}&Chat_id={chatId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<GroupChatMsgs>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<GroupChatMsgs> getGroupChatMessageList(long userId, long chatId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("chatId", chatId);
            urlVariables.put("userId", userId);
            // Identical in URL shape and payload type to getGroupChatHistories; only the endpoint
            // configured in rootUrl differs.
            org.springframework.http.ResponseEntity<Response<GroupChatMsgs>> response = restTemplate.exchange(rootUrl+"?ID={userId}&Chat_id={chatId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<GroupChatMsgs>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<GroupCategoryList> getGroupData(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Single-parameter GET decoding GroupCategoryList.
            org.springframework.http.ResponseEntity<Response<GroupCategoryList>> response = restTemplate.exchange(rootUrl+"?ID={userId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<GroupCategoryList>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<GroupDetail> getGroupDetail(long userId, long groupId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("groupId", groupId);
            urlVariables.put("userId", userId);
            // getGroupDetail(1, 8) requests "?ID=1&Group_id=8".
            org.springframework.http.ResponseEntity<Response<GroupDetail>> response = restTemplate.exchange(rootUrl+"?ID={userId}&Group_id={groupId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<GroupDetail>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<Fans> getGroupMembers(long userId, long groupId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("groupId", groupId);
            urlVariables.put("userId", userId);
            // Group member lists reuse the Fans payload type that getFans decodes.
            org.springframework.http.ResponseEntity<Response<Fans>> response = restTemplate.exchange(rootUrl+"?ID={userId}&Group_id={groupId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<Fans>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<RecommendRankList> getGroupRank(long userId, long groupId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("groupId", groupId);
            urlVariables.put("userId", userId);
            // Decodes RecommendRankList, the type that getRecommendRank and getRewardRank also
            // read.
            org.springframework.http.ResponseEntity<Response<RecommendRankList>> response = restTemplate.exchange(rootUrl+"?ID={userId}&Group_id={groupId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<RecommendRankList>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<GroupSearchResult> getGroupSearch(long userId, String key) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            urlVariables.put("key", key);
            // getGroupSearch(1, "q") requests "?ID=1&Key=q"; the search text is URI-encoded during
            // expansion.
            org.springframework.http.ResponseEntity<Response<GroupSearchResult>> response = restTemplate.exchange(rootUrl+"?ID={userId}&Key={key}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<GroupSearchResult>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<GuardResponse> getGuardList(long userId, String target) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            urlVariables.put("target", target);
            // The user fills ID_o and the string target fills ID_t: getGuardList(1, "9") requests
            // "?ID_o=1&ID_t=9".
            org.springframework.http.ResponseEntity<Response<GuardResponse>> response = restTemplate.exchange(rootUrl+"?ID_o={userId}&ID_t={target}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<GuardResponse>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<List<SubLocation>> getHandsLocation(long userId, String date, long monitorId, String password) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("date", date);
            urlVariables.put("password", password);
            urlVariables.put("monitorId", monitorId);
            urlVariables.put("userId", userId);
            // getHandsLocation(1, "d", 2, "p") expands to "?ID=1&Date=d&ID_f=2&Password=p"; the
            // monitor identifier fills ID_f.
            org.springframework.http.ResponseEntity<Response<List<SubLocation>>> response = restTemplate.exchange(rootUrl+"?ID={userId}&Date={date}&ID_f={monitorId}&Password={password}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<List<SubLocation>>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<List<HealthNews>> getHealthNews(long id, long newsId, int page) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("newsId", newsId);
            urlVariables.put("id", id);
            urlVariables.put("page", page);
            // The int parameter named page fills the Page_size parameter: getHealthNews(1, 30, 10)
            // requests "?ID=1&News_id=30&Page_size=10".
            org.springframework.http.ResponseEntity<Response<List<HealthNews>>> response = restTemplate.exchange(rootUrl+"?ID={id}&News_id={newsId}&Page_size={page}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<List<HealthNews>>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<XYQList> getHistoryTopics(long userId, long ofId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("ofId", ofId);
            urlVariables.put("userId", userId);
            // getHistoryTopics(1, 2) requests "?ID=1&Of_id=2" and decodes XYQList.
            org.springframework.http.ResponseEntity<Response<XYQList>> response = restTemplate.exchange(rootUrl+"?ID={userId}&Of_id={ofId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<XYQList>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<HomeAndTime> getHomeAndTime(long id) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("id", id);
            // The key is "id" for {id}; setHomeAndTime later PUTs the same HomeAndTime type.
            org.springframework.http.ResponseEntity<Response<HomeAndTime>> response = restTemplate.exchange(rootUrl+"?ID={id}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<HomeAndTime>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<HomePageShare> getHomeShare(long homePageUserID, long currentUserId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("homePageUserID", homePageUserID);
            urlVariables.put("currentUserId", currentUserId);
            // The home page owner fills ID and the current user fills Share_id: getHomeShare(4, 9)
            // requests "?ID=4&Share_id=9".
            org.springframework.http.ResponseEntity<Response<HomePageShare>> response = restTemplate.exchange(rootUrl+"?ID={homePageUserID}&Share_id={currentUserId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<HomePageShare>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<Map<String, String>> getHostAlbums(long userId, long categoryId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            urlVariables.put("categoryId", categoryId);
            // getHostAlbums(1, 3) requests "?ID=1&Category_id=3"; the payload is a
            // string-to-string map.
            org.springframework.http.ResponseEntity<Response<Map<String, String>>> response = restTemplate.exchange(rootUrl+"?ID={userId}&Category_id={categoryId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<Map<String, String>>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<HotAlbums> getHotAlbums(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Same URL shape and HotAlbums payload as getHotBoutique; only the endpoint differs.
            org.springframework.http.ResponseEntity<Response<HotAlbums>> response = restTemplate.exchange(rootUrl+"?ID={userId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<HotAlbums>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<HotAlbums> getHotBoutique(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Identical in form to getHotAlbums; the configured root URL is what selects the other
            // endpoint.
            org.springframework.http.ResponseEntity<Response<HotAlbums>> response = restTemplate.exchange(rootUrl+"?ID={userId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<HotAlbums>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<HotComments> getHotComments(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Single-parameter GET for the user's HotComments; getRecentComments and
            // getTargetUserHotComments decode the same type.
            org.springframework.http.ResponseEntity<Response<HotComments>> response = restTemplate.exchange(rootUrl+"?ID={userId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<HotComments>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<Problems> getInquirySquareData(long userId, String clinicNo, String orderId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("orderId", orderId);
            urlVariables.put("clinicNo", clinicNo);
            urlVariables.put("userId", userId);
            // Both clinic and order identifiers are strings here: getInquirySquareData(1, "c",
            // "o") requests "?ID=1&clinic_no=c&order_id=o".
            org.springframework.http.ResponseEntity<Response<Problems>> response = restTemplate.exchange(rootUrl+"?ID={userId}&clinic_no={clinicNo}&order_id={orderId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<Problems>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<List<Map<String, Object>>> getKeyword() {
        try {
            // No variables; rootUrl + "" sends the root URL unchanged, through the exchange
            // overload that takes no variables map.
            org.springframework.http.ResponseEntity<Response<List<Map<String, Object>>>> response = restTemplate.exchange(rootUrl+"", HttpMethod.GET, null, new ParameterizedTypeReference<Response<List<Map<String, Object>>>>() {
            });
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<KeywordFilter> getKeywordFilter() {
        try {
            // Like getKeyword, a variable-free GET to the root URL, decoding KeywordFilter.
            org.springframework.http.ResponseEntity<Response<KeywordFilter>> response = restTemplate.exchange(rootUrl+"", HttpMethod.GET, null, new ParameterizedTypeReference<Response<KeywordFilter>>() {
            });
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<LifeRecords> getLifeRecords(long groupId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("groupId", groupId);
            // Only the group identifier is sent: getLifeRecords(8) requests "?Group_id=8".
            org.springframework.http.ResponseEntity<Response<LifeRecords>> response = restTemplate.exchange(rootUrl+"?Group_id={groupId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<LifeRecords>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<LikeRadio> getLikeRadio(long albumId, long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("albumId", albumId);
            urlVariables.put("userId", userId);
            // Album first, then user: getLikeRadio(9, 1) requests "?Album_id=9&ID=1".
            org.springframework.http.ResponseEntity<Response<LikeRadio>> response = restTemplate.exchange(rootUrl+"?Album_id={albumId}&ID={userId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<LikeRadio>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<ShopMainPage> getMainPageRemainGoods(long userId, String ids) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("ids", ids);
            urlVariables.put("userId", userId);
            // The ids string is passed as one Goods_ids value, so any separator inside it is
            // chosen by the caller.
            org.springframework.http.ResponseEntity<Response<ShopMainPage>> response = restTemplate.exchange(rootUrl+"?ID={userId}&Goods_ids={ids}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<ShopMainPage>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<JoinedGroup> getManageGroup(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Decodes JoinedGroup, like getFollowGroup.
            org.springframework.http.ResponseEntity<Response<JoinedGroup>> response = restTemplate.exchange(rootUrl+"?ID={userId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<JoinedGroup>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<BanResult> getMaySMsgMember(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Single-parameter GET reading a BanResult payload, the type getBanMember also
            // decodes.
            org.springframework.http.ResponseEntity<Response<BanResult>> response = restTemplate.exchange(rootUrl+"?ID={userId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<BanResult>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<XYQList> getMayTopTopics(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Single-parameter GET decoding XYQList.
            org.springframework.http.ResponseEntity<Response<XYQList>> response = restTemplate.exchange(rootUrl+"?ID={userId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<XYQList>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<MineResult> getMine(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Single-parameter GET decoding MineResult for the user in ID.
            org.springframework.http.ResponseEntity<Response<MineResult>> response = restTemplate.exchange(rootUrl+"?ID={userId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<MineResult>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<Map<String, Object>> getMoodHintText(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Single-parameter GET whose payload is an untyped map.
            org.springframework.http.ResponseEntity<Response<Map<String, Object>>> response = restTemplate.exchange(rootUrl+"?ID={userId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<Map<String, Object>>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<Map<String, Object>> getMsgSetting(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Reads the message settings as an untyped map; postMsgSetting sends the typed
            // MsgSetting bean.
            org.springframework.http.ResponseEntity<Response<Map<String, Object>>> response = restTemplate.exchange(rootUrl+"?ID={userId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<Map<String, Object>>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public Response<Map<String, String>> getMusicLRC(String voiceName, String albumName) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("albumName", albumName);
            urlVariables.put("voiceName", voiceName);
            // No user parameter: getMusicLRC("v", "a") requests "?Radio_name=v&Album_name=a"; both
            // names are URI-encoded during expansion.
            org.springframework.http.ResponseEntity<Response<Map<String, String>>> response = restTemplate.exchange(rootUrl+"?Radio_name={voiceName}&Album_name={albumName}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<Map<String, String>>>() {
            }, urlVariables);
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

/*
 * REST lookups for user-related data. Each method fills the URL variables, calls the
 * server through the shared RestTemplate, and hands any client exception to the error
 * handler when one is set.
 */
    @Override
    public Response<MyCards> getMyCards(long userId) {
        // This group keeps the result as HttpEntity<?> and casts the body back to the declared
        // type, which works because the ParameterizedTypeReference already told the converter
        // which class to build.
        try {
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl.concat("?ID={userId}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<MyCards>>() {
            }
            , urlVariables);
            return ((Response<MyCards> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            // The catch does not return; after the handler sees the exception, control falls
            // through to the trailing return null.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        // Reached only when a handler consumed the exception, since the try block returns on
        // success and the else branch rethrows.
        return null;
    }

    @Override
    public Response<Problems> getMyProblems(long userId) {
        try {
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Decodes Problems for the user; getInquirySquareData reads the same payload type with
            // clinic and order filters.
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl.concat("?ID={userId}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<Problems>>() {
            }
            , urlVariables);
            return ((Response<Problems> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<NewFriend> getMyTags(long userId) {
        try {
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Single-parameter GET whose payload decodes as NewFriend.
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl.concat("?ID={userId}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<NewFriend>>() {
            }
            , urlVariables);
            return ((Response<NewFriend> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public TimeResponse getNetworkTime(String appid, String sign) {
        try {
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("appid", appid);
            urlVariables.put("sign", sign);
            // Does not use rootUrl: it calls a fixed absolute URL with the appid and sign as query
            // variables and passes TimeResponse.class, so the reply is decoded directly, without
            // the Response wrapper, though the shared converter and interceptor still apply.
            org.springframework.http.HttpEntity<TimeResponse> _result = restTemplate.exchange("http://route.showapi.com/630-1?showapi_appid={appid}&showapi_sign={sign}", org.springframework.http.HttpMethod.GET, null, TimeResponse.class, urlVariables);
            return _result.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<NewBannerResponse> getNewBeat(long userId) {
        try {
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Single-parameter GET decoding NewBannerResponse.
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl.concat("?ID={userId}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<NewBannerResponse>>() {
            }
            , urlVariables);
            return ((Response<NewBannerResponse> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<ChatMsgs> getNewChatList(long userId, long targetUserId, long chatId, int version) {
        try {
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            urlVariables.put("targetUserId", targetUserId);
            urlVariables.put("chatId", chatId);
            urlVariables.put("version", version);
            // Identical to getChatMessageList: getNewChatList(1, 2, 3, 4) expands to
            // "?ID_f=1&ID_t=2&Chat_id=3&Version=4".
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl.concat("?ID_f={userId}&ID_t={targetUserId}&Chat_id={chatId}&Version={version}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<ChatMsgs>>() {
            }
            , urlVariables);
            return ((Response<ChatMsgs> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<NewUserRank> getNewUserDetail(long userId) {
        try {
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Single-parameter GET decoding NewUserRank.
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl.concat("?ID={userId}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<NewUserRank>>() {
            }
            , urlVariables);
            return ((Response<NewUserRank> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<Map<String, List<News>>> getNews(long id, String channel, String refresh) {
        try {
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("channel", channel);
            urlVariables.put("refresh", refresh);
            urlVariables.put("id", id);
            // getNews(1, "c", "r") expands to "?ID=1&Channel=c&Refresh=r"; the payload maps string
            // keys to lists of News.
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl.concat("?ID={id}&Channel={channel}&Refresh={refresh}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<Map<String, List<News>>>>() {
            }
            , urlVariables);
            return ((Response<Map<String, List<News>>> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<NewsCommentsResult> getNewsComments(long newsId, long userId) {
        try {
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("newsId", newsId);
            urlVariables.put("userId", userId);
            // News first, then user: getNewsComments(30, 1) requests "?News_id=30&ID=1".
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl.concat("?News_id={newsId}&ID={userId}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<NewsCommentsResult>>() {
            }
            , urlVariables);
            return ((Response<NewsCommentsResult> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<NewsNoticeResult> getNewsNotice(long userId) {
        try {
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Single-parameter GET decoding NewsNoticeResult; getOldNotice pages through the same
            // type.
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl.concat("?ID={userId}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<NewsNoticeResult>>() {
            }
            , urlVariables);
            return ((Response<NewsNoticeResult> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<NewsNotificationResult> getNewsNotification(long userId) {
        try {
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Single-parameter GET decoding NewsNotificationResult.
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl.concat("?ID={userId}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<NewsNotificationResult>>() {
            }
            , urlVariables);
            return ((Response<NewsNotificationResult> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<NewsSettingResponse> getNewsSetting(long id) {
        try {
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("id", id);
            // Reads the NewsSettingResponse; putNewsSettings writes settings with a different
            // request type.
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl.concat("?ID={id}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<NewsSettingResponse>>() {
            }
            , urlVariables);
            return ((Response<NewsSettingResponse> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<List<NewsStatistic>> getNewsStatistic(long id, long maxNewsId, long minNewsId) {
        try {
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("id", id);
            urlVariables.put("max", maxNewsId);
            urlVariables.put("min", minNewsId);
            // The keys "max" and "min" hold maxNewsId and minNewsId: getNewsStatistic(1, 90, 10)
            // requests "?ID=1&Max_news_id=90&Min_news_id=10".
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl.concat("?ID={id}&Max_news_id={max}&Min_news_id={min}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<List<NewsStatistic>>>() {
            }
            , urlVariables);
            return ((Response<List<NewsStatistic>> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<NextPageGroupItem> getNextPageGroupData(long userId, long groupId, int category) {
        try {
            // The field is copied into a local before use; the URL is built from it exactly as in
            // the methods that read the field directly.
            String rootUrl_ = this.rootUrl;
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            urlVariables.put("groupId", groupId);
            urlVariables.put("category", category);
            // getNextPageGroupData(1, 8, 2) expands to "?ID=1&Group_id=8&Category=2"; the category
            // is an int here.
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl_.concat("?ID={userId}&Group_id={groupId}&Category={category}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<NextPageGroupItem>>() {
            }
            , urlVariables);
            return ((Response<NextPageGroupItem> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<NoticeData> getNotice(long userId, int pageSize, long pushId) {
        try {
            String rootUrl_ = this.rootUrl;
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            urlVariables.put("pageSize", pageSize);
            urlVariables.put("pushId", pushId);
            // getNotice(1, 20, 5) expands to "?ID=1&Page_size=20&Push_id=5"; an overload near the
            // end takes an area string and decodes a different type.
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl_.concat("?ID={userId}&Page_size={pageSize}&Push_id={pushId}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<NoticeData>>() {
            }
            , urlVariables);
            return ((Response<NoticeData> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<XYQList> getOfRadioRecommed(long userId) {
        try {
            String rootUrl_ = this.rootUrl;
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Single-parameter GET decoding XYQList.
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl_.concat("?ID={userId}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<XYQList>>() {
            }
            , urlVariables);
            return ((Response<XYQList> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<OfSettingRequest> getOfSetting(long userId) {
        try {
            String rootUrl_ = this.rootUrl;
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Decodes the OfSettingRequest type, the same class postOfSetting later sends back as
            // its body.
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl_.concat("?ID={userId}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<OfSettingRequest>>() {
            }
            , urlVariables);
            return ((Response<OfSettingRequest> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<NewsNoticeResult> getOldNotice(long userId, long newsId, int pageSize) {
        try {
            String rootUrl_ = this.rootUrl;
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            urlVariables.put("newsId", newsId);
            urlVariables.put("pageSize", pageSize);
            // getOldNotice(1, 30, 20) expands to "?ID=1&News_id=30&Page_size=20" and decodes
            // NewsNoticeResult, like getNewsNotice.
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl_.concat("?ID={userId}&News_id={newsId}&Page_size={pageSize}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<NewsNoticeResult>>() {
            }
            , urlVariables);
            return ((Response<NewsNoticeResult> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<List<Location>> getOneLocations(long userId, String date, String time, long monitorId, String password) {
        try {
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            urlVariables.put("date", date);
            urlVariables.put("time", time);
            urlVariables.put("monitorId", monitorId);
            urlVariables.put("password", password);
            // getOneLocations(1, "d", "t", 2, "p") expands to
            // "?ID=1&Date=d&Time=t&ID_f=2&Password=p"; it adds Time to getHandsLocation's
            // parameters.
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl.concat("?ID={userId}&Date={date}&Time={time}&ID_f={monitorId}&Password={password}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<List<Location>>>() {
            }
            , urlVariables);
            return ((Response<List<Location>> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<XYQList> getOneUserSelectionArticle(long userId, long targetUserId, long ofId) {
        try {
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            urlVariables.put("targetUserId", targetUserId);
            urlVariables.put("oFId", ofId);
            // The key "oFId" feeds Of_id: getOneUserSelectionArticle(1, 2, 3) requests
            // "?ID=1&ID_o=2&Of_id=3".
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl.concat("?ID={userId}&ID_o={targetUserId}&Of_id={oFId}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<XYQList>>() {
            }
            , urlVariables);
            return ((Response<XYQList> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<OrderDetailResult> getOrderDetailResult(long orderId) {
        try {
            String rootUrl_ = this.rootUrl;
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("orderId", orderId);
            // Only the order identifier is sent: getOrderDetailResult(9001) requests
            // "?Order_id=9001".
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl_.concat("?Order_id={orderId}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<OrderDetailResult>>() {
            }
            , urlVariables);
            return ((Response<OrderDetailResult> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<OrderResult> getOrderList(long userId) {
        try {
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Single-parameter GET decoding OrderResult for the user.
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl.concat("?ID={userId}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<OrderResult>>() {
            }
            , urlVariables);
            return ((Response<OrderResult> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<OrderInfoSign> getOrderSign(long orderId, String method) {
        try {
            String rootUrl_ = this.rootUrl;
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("orderId", orderId);
            urlVariables.put("method", method);
            // The method string fills Pay_method: getOrderSign(9001, "m") requests
            // "?Order_id=9001&Pay_method=m".
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl_.concat("?Order_id={orderId}&Pay_method={method}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<OrderInfoSign>>() {
            }
            , urlVariables);
            return ((Response<OrderInfoSign> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<BountyLogsV2> getOtherBountyListData(long userId) {
        try {
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Same query and BountyLogsV2 payload as getGroupBountyListData.
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl.concat("?ID={userId}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<BountyLogsV2>>() {
            }
            , urlVariables);
            return ((Response<BountyLogsV2> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<PaidAlbums> getPaidAlbumsRank(long userId) {
        try {
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Single-parameter GET reusing the PaidAlbums payload type.
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl.concat("?ID={userId}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<PaidAlbums>>() {
            }
            , urlVariables);
            return ((Response<PaidAlbums> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<TrackAmount> getPaidAlbumsTrackAmount(long userId, long albumId) {
        try {
            String rootUrl_ = this.rootUrl;
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            urlVariables.put("albumId", albumId);
            // getPaidAlbumsTrackAmount(1, 9) requests "?ID=1&Album_id=9" and decodes TrackAmount.
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl_.concat("?ID={userId}&Album_id={albumId}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<TrackAmount>>() {
            }
            , urlVariables);
            return ((Response<TrackAmount> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<PaidCategories> getPaidCategory(long userId, String needAlbum) {
        try {
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // The key "Need_album" must match the placeholder's exact case: getPaidCategory(1,
            // "1") requests "?ID=1&Need_album=1".
            urlVariables.put("Need_album", needAlbum);
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl.concat("?ID={userId}&Need_album={Need_album}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<PaidCategories>>() {
            }
            , urlVariables);
            return ((Response<PaidCategories> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<PieChartResponse> getPieChat(long id) {
        try {
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("ID", id);
            // The key is uppercase "ID" to match {ID}; getPieChat(5) requests "?ID=5".
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl.concat("?ID={ID}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<PieChartResponse>>() {
            }
            , urlVariables);
            return ((Response<PieChartResponse> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<ArrayList<PluginGameInfoExt>> getPluginsGameInfo(long userId, int version, int ram) {
        try {
            String rootUrl_ = this.rootUrl;
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            urlVariables.put("version", version);
            urlVariables.put("ram", ram);
            // getPluginsGameInfo(1, 30, 4096) expands to "?ID=1&Version=30&Total_ram=4096"; the
            // ram value is sent in whatever unit the caller uses.
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl_.concat("?ID={userId}&Version={version}&Total_ram={ram}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<ArrayList<PluginGameInfoExt>>>() {
            }
            , urlVariables);
            return ((Response<ArrayList<PluginGameInfoExt>> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<Map<String, String>> getPointsUrl(long id) {
        try {
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", id);
            // The id parameter is stored under "userId" to match the placeholder; the payload is a
            // string-to-string map.
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl.concat("?ID={userId}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<Map<String, String>>>() {
            }
            , urlVariables);
            return ((Response<Map<String, String>> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public Response<PopularityRankResult> getPopularityRank(long userId) {
        try {
            String rootUrl_ = this.rootUrl;
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // Single-parameter GET decoding PopularityRankResult.
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl_.concat("?ID={userId}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<PopularityRankResult>>() {
            }
            , urlVariables);
            return ((Response<PopularityRankResult> ) _result.getBody());
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

/*
 * REST call methods that fetch user-related data from the server.
 */
	@Override
	public Response<ProblemDetails> getProblemDetails(long userId, String orderId) {
		// This group builds the typed map first, then the URL string, then calls exchange; the
		// order of these steps does not matter, because expansion happens inside exchange.
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("orderId", orderId);
			urlVariables.put("userId", userId);
			// The order identifier is a string sent in the lowercase order_id parameter:
			// getProblemDetails(1, "o") requests "?ID=1&order_id=o".
			String url = rootUrl.concat("?ID={userId}&order_id={orderId}");
			final ResponseEntity<Response<ProblemDetails>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<ProblemDetails>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<MarketProp> getPropMarketItems(long userId, String pageNum, long propTypeId, long ofId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("ofId", ofId);
			urlVariables.put("ID_t", propTypeId);
			urlVariables.put("page", pageNum);
			urlVariables.put("userId", userId);
			// The page number arrives as a string and the type identifier fills ID_t:
			// getPropMarketItems(1, "2", 3, 4) requests "?ID=1&Page=2&ID_t=3&Of_id=4".
			String url = rootUrl.concat("?ID={userId}&Page={page}&ID_t={ID_t}&Of_id={ofId}");
			final ResponseEntity<Response<MarketProp>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<MarketProp>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<BackActionResponse> getQuitNotify(long userId, String disable, String happen) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("No_wel", disable);
			urlVariables.put("yujian", happen);
			urlVariables.put("userId", userId);
			// Two values come from the map while Wanglai=X is fixed text in the template;
			// getQuitNotify(1, "a", "b") requests "?ID=1&No_wel=a&Has_yujian=b&Wanglai=X".
			String url = rootUrl.concat("?ID={userId}&No_wel={No_wel}&Has_yujian={yujian}&Wanglai=X");
			final ResponseEntity<Response<BackActionResponse>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<BackActionResponse>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<RadioCheck> getRadioCheck(long userId, long radioId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("radioId", radioId);
			urlVariables.put("userId", userId);
			// The parameter name radioId appears as written in the query: getRadioCheck(1, 7)
			// requests "?ID=1&radioId=7".
			String url = rootUrl.concat("?ID={userId}&radioId={radioId}");
			final ResponseEntity<Response<RadioCheck>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<RadioCheck>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<Map<String,String>> getRadioCity(long userId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("userId", userId);
			// Single-parameter GET returning a string-to-string map.
			String url = rootUrl.concat("?ID={userId}");
			final ResponseEntity<Response<Map<String,String>>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<Map<String,String>>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<FavoursListResult> getRecentCommentFavours(long userId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("userId", userId);
			// Single-parameter GET decoding FavoursListResult, without the comment filter that
			// getCommentFavours applies.
			String url = rootUrl.concat("?ID={userId}");
			final ResponseEntity<Response<FavoursListResult>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<FavoursListResult>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<HotComments> getRecentComments(long targetUserId, long currentUserId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("currentUserId", currentUserId);
			urlVariables.put("targetUserId", targetUserId);
			// The first argument fills ID and the second ID_o: getRecentComments(4, 9) requests
			// "?ID=4&ID_o=9", the reverse of the user-first order in getTargetUserHotComments.
			String url = rootUrl.concat("?ID={targetUserId}&ID_o={currentUserId}");
			final ResponseEntity<Response<HotComments>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<HotComments>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<NewFriendsResult> getRecommendFriends(long userId, String excludes, String recentFriends, String tags, String type) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("hasAppear", excludes);
			urlVariables.put("type", type);
			urlVariables.put("userId", userId);
			urlVariables.put("recent", recentFriends);
			urlVariables.put("tags", tags);
			// getRecommendFriends(1, "e", "r", "t", "y") expands to
			// "?ID=1&Exclude=e&Recent=r&Tags=t&Type=y"; the excludes string travels under the key
			// "hasAppear".
			String url = rootUrl.concat("?ID={userId}&Exclude={hasAppear}&Recent={recent}&Tags={tags}&Type={type}");
			final ResponseEntity<Response<NewFriendsResult>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<NewFriendsResult>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<LikeRadio> getRecommendMusic(long userId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("userId", userId);
			// Decodes LikeRadio, the same type getLikeRadio reads for a single album.
			String url = rootUrl.concat("?ID={userId}");
			final ResponseEntity<Response<LikeRadio>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<LikeRadio>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<RecommendRankList> getRecommendRank(long userId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("userId", userId);
			// Single-parameter GET decoding RecommendRankList.
			String url = rootUrl.concat("?ID={userId}");
			final ResponseEntity<Response<RecommendRankList>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<RecommendRankList>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<RecommendUsers> getRecommendUsers(long userId, String excludes) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("hasAppear", excludes);
			urlVariables.put("userId", userId);
			// getRecommendUsers(1, "e") requests "?ID=1&Exclude=e", taking the same exclusion
			// parameter as getRecommendFriends.
			String url = rootUrl.concat("?ID={userId}&Exclude={hasAppear}");
			final ResponseEntity<Response<RecommendUsers>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<RecommendUsers>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<Recommendation> getRecommendation(long userId, String deviceId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("userId", userId);
			urlVariables.put("deviceId", deviceId);
			// The device string fills User_id: getRecommendation(1, "d") requests
			// "?ID=1&User_id=d".
			String url = rootUrl.concat("?ID={userId}&User_id={deviceId}");
			final ResponseEntity<Response<Recommendation>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<Recommendation>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<ChatListItem> getRedDetail(long userId, long userIdF) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("targetUserId", userIdF);
			urlVariables.put("userId", userId);
			// The key named "targetUserId" holds the second argument and feeds ID_f, while the
			// first argument fills ID_t, so getRedDetail(4, 9) requests "?ID_f=9&ID_t=4".
			String url = rootUrl.concat("?ID_f={targetUserId}&ID_t={userId}");
			final ResponseEntity<Response<ChatListItem>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<ChatListItem>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<RemainPoints> getRemainPoints(long userId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("userId", userId);
			String url = rootUrl.concat("?ID={userId}");
			// Single-parameter GET decoding RemainPoints.
			final ResponseEntity<Response<RemainPoints>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<RemainPoints>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	/**
	 * Returns the live shared template rather than a copy, so changing its converters,
	 * interceptors or factory through this reference affects every later call on this client.
	 */
	@Override
	public org.springframework.web.client.RestTemplate getRestTemplate() {
		return restTemplate;
	}

	@Override
	public Response<BountyLogsV2> getRewardListData(long userId, long ofId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("ofId", ofId);
			urlVariables.put("userId", userId);
			// getRewardListData(1, 2) requests "?ID=1&Of_id=2" and decodes BountyLogsV2.
			String url = rootUrl.concat("?ID={userId}&Of_id={ofId}");
			final ResponseEntity<Response<BountyLogsV2>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<BountyLogsV2>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<RecommendRankList> getRewardRank(long userId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("userId", userId);
			// Single-parameter GET decoding RecommendRankList, the type shared with
			// getRecommendRank and getGroupRank.
			String url = rootUrl.concat("?ID={userId}");
			final ResponseEntity<Response<RecommendRankList>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<RecommendRankList>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<CXXZCategories> getSelectGroupData(long userId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("userId", userId);
			// Single-parameter GET decoding CXXZCategories.
			String url = rootUrl.concat("?ID={userId}");
			final ResponseEntity<Response<CXXZCategories>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<CXXZCategories>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<ShareUsersResult> getShareUsers(long userId, long ofId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("ofId", ofId);
			urlVariables.put("userId", userId);
			// getShareUsers(1, 2) requests "?ID=1&Of_id=2" and decodes ShareUsersResult.
			String url = rootUrl.concat("?ID={userId}&Of_id={ofId}");
			final ResponseEntity<Response<ShareUsersResult>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<ShareUsersResult>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<ShopAddressResult> getShopAddresses(long userId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("userId", userId);
			// Lists addresses for the user; postAddress adds one and deleteShopAddresses removes
			// one by its int identifier.
			String url = rootUrl.concat("?ID={userId}");
			final ResponseEntity<Response<ShopAddressResult>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<ShopAddressResult>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<ShopMainPage> getShopMainPageData(long userId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("userId", userId);
			// Decodes ShopMainPage, the type that getBannerGoodsList, getGoodsByFilter,
			// getMainPageRemainGoods and searchGoods also return.
			String url = rootUrl.concat("?ID={userId}");
			final ResponseEntity<Response<ShopMainPage>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<ShopMainPage>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<SignResult> getSign(long userId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("userId", userId);
			// Single-parameter GET decoding SignResult; postUserSign is the write side.
			String url = rootUrl.concat("?ID={userId}");
			final ResponseEntity<Response<SignResult>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<SignResult>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<SingleStatus> getSingle(long singleUserId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			// The single-user identifier is stored under "userId" to match the placeholder;
			// postSingle sends the same SingleStatus type.
			urlVariables.put("userId", singleUserId);
			String url = rootUrl.concat("?ID={userId}");
			final ResponseEntity<Response<SingleStatus>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<SingleStatus>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<PaidCategories> getSingleAlbum(long singleUserId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("userId", singleUserId);
			// Decodes PaidCategories, the same type as getPaidCategory, for the user in ID.
			String url = rootUrl.concat("?ID={userId}");
			final ResponseEntity<Response<PaidCategories>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<PaidCategories>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<Tips> getSplashRichTips(long userId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("userId", userId);
			// Single-parameter GET decoding Tips; getSplashTips adds a version.
			String url = rootUrl.concat("?ID={userId}");
			final ResponseEntity<Response<Tips>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<Tips>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<Tips> getSplashTips(long userId, int version) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("userId", userId);
			urlVariables.put("version", version);
			// getSplashTips(1, 30) requests "?ID=1&Version=30".
			String url = rootUrl.concat("?ID={userId}&Version={version}");
			final ResponseEntity<Response<Tips>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<Tips>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<Map<String,String>> getSystemSetting(String from, int version, long userId, String deviceId, String osVersion, String rom) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("romV", osVersion);
			urlVariables.put("source", from);
			urlVariables.put("version", version);
			urlVariables.put("userId", userId);
			urlVariables.put("deviceId", deviceId);
			urlVariables.put("romName", rom);
			// The template order differs from the parameter order: getSystemSetting("s", 30, 1,
			// "d", "o", "r") expands to
			// "?Source=s&Version=30&ID=1&Device_id=d&Rom_version=o&Rom_name=r", with osVersion
			// under "romV" and rom under "romName".
			String url = rootUrl.concat("?Source={source}&Version={version}&ID={userId}&Device_id={deviceId}&Rom_version={romV}&Rom_name={romName}");
			final ResponseEntity<Response<Map<String,String>>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<Map<String,String>>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<HotComments> getTargetUserHotComments(long userId, long targetUserId, long commentId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("commentId", commentId);
			urlVariables.put("targetUserId", targetUserId);
			urlVariables.put("userId", userId);
			// getTargetUserHotComments(1, 2, 3) expands to "?ID=1&ID_o=2&Comment_id=3", with the
			// current user first.
			String url = rootUrl.concat("?ID={userId}&ID_o={targetUserId}&Comment_id={commentId}");
			final ResponseEntity<Response<HotComments>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<HotComments>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<TodayTask> getTodayTask(long userId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("userId", userId);
			// Single-parameter GET decoding TodayTask.
			String url = rootUrl.concat("?ID={userId}");
			final ResponseEntity<Response<TodayTask>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<TodayTask>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<ToolsItemsResult> getToolsItem(long userId, int version) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("userId", userId);
			urlVariables.put("version", version);
			// getToolsItem(1, 30) requests "?ID=1&Version=30".
			String url = rootUrl.concat("?ID={userId}&Version={version}");
			final ResponseEntity<Response<ToolsItemsResult>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<ToolsItemsResult>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<ArrayList<IntStringBean>> getUncomfortableKeyword() {
		try {
			// No variables: the request goes to the root URL itself, and the payload is a list of
			// IntStringBean.
			String url = rootUrl.concat("");
			final ResponseEntity<Response<ArrayList<IntStringBean>>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<ArrayList<IntStringBean>>>() { });
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	public Response<UserAchievement> getUserAchievement(long userId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("userId", userId);
			// Single-parameter GET decoding UserAchievement; getUserAchievementSetting reads the
			// separate AchieveDesc type.
			String url = rootUrl.concat("?ID={userId}");
			final ResponseEntity<Response<UserAchievement>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<UserAchievement>>() { }, urlVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			} else {
				throw e;
			}
		}
	}

  @Override
  public Response<AchieveDesc> getUserAchievementSetting(long userId)
  {
    try
    {
      // A raw HashMap is used here, so the compiler does not check the value types, but expansion
      // still only needs each value's text form.
      HashMap map = new HashMap<>();
      map.put("userId", userId);
      // Single-parameter GET decoding AchieveDesc; postUserAchievementSetting sends the same type
      // back.
      return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<AchieveDesc>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<UserSetting> getUserSetting(long userId, String password)
  {
    try
    {
      HashMap map = new HashMap<>();
      map.put("userId", userId);
      // The key "Password" must match {Password} case for case: getUserSetting(5, "p") requests
      // "?ID=5&Password=p".
      map.put("Password", password);
      return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}&Password={Password}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<UserSetting>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<VideoGifts> getVideoGiftList()
  {
    try
    {
      // No variables; the gift list comes from the root URL itself.
      return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.GET, null, new ParameterizedTypeReference<Response<VideoGifts>>() {}).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<VideoInitial> getVideoInitial(long userId, long targetUserId)
  {
    try
    {
      HashMap map = new HashMap<>();
      // getVideoInitial(1, 2) requests "?ID=1&ID_t=2".
      map.put("targetUserId", targetUserId);
      map.put("userId", userId);
      return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}&ID_t={targetUserId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<VideoInitial>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<VideoUserInfo> getVideoUser(long userId, int roomId)
  {
    try
    {
      HashMap map = new HashMap<>();
      map.put("userId", userId);
      // The room identifier is an int: getVideoUser(1, 55) requests "?ID=1&Room_id=55".
      map.put("roomId", roomId);
      return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}&Room_id={roomId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<VideoUserInfo>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<WaitCommentGoodsResult> getWaitCommentResult(long userId)
  {
    try
    {
      HashMap map = new HashMap<>();
      map.put("userId", userId);
      // Single-parameter GET decoding WaitCommentGoodsResult.
      return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<WaitCommentGoodsResult>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<Wallet> getWallet(long userId)
  {
    try
    {
      HashMap map = new HashMap<>();
      map.put("userId", userId);
      // Same query and Wallet payload as getWalletBalance; the configured root URL selects between
      // them.
      return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<Wallet>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<Wallet> getWalletBalance(long userId)
  {
    try
    {
      HashMap map = new HashMap<>();
      map.put("userId", userId);
      // Identical to getWallet apart from the endpoint rootUrl points to.
      return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<Wallet>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<WelcomeNewUserResp> getWelcomeUser(long userId, String gender, long newId)
  {
    try
    {
      HashMap map = new HashMap<>();
      map.put("gender", gender);
      map.put("newId", newId);
      map.put("userId", userId);
      // Need_self=1 is fixed text in the template: getWelcomeUser(1, "f", 9) requests
      // "?ID=1&Gender=f&New_id=9&Need_self=1".
      return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}&Gender={gender}&New_id={newId}&Need_self=1"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<WelcomeNewUserResp>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<GroupOfList> getXXZHistoryOfListData(long userId, long groupId, long ofId)
  {
    try
    {
      HashMap map = new HashMap<>();
      map.put("ofId", ofId);
      map.put("groupId", groupId);
      map.put("userId", userId);
      // getXXZHistoryOfListData(1, 8, 3) requests "?ID=1&Group_id=8&Of_id=3", with the caller
      // choosing Of_id.
      return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}&Group_id={groupId}&Of_id={ofId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<GroupOfList>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<GroupOfList> getXXZOfListData(long userId, long groupId, String refresh)
  {
    try
    {
      HashMap map = new HashMap<>();
      map.put("groupId", groupId);
      map.put("refresh", refresh);
      map.put("userId", userId);
      // Of_id=0 is fixed in the template, so getXXZOfListData(1, 8, "r") always requests
      // "?ID=1&Group_id=8&Refresh=r&Of_id=0", unlike the history variant above.
      return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}&Group_id={groupId}&Refresh={refresh}&Of_id=0"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<GroupOfList>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<AddArticleRequest> getXYQArticleDetail(long oFId, int version)
  {
    try
    {
      HashMap map = new HashMap<>();
      map.put("oFId", oFId);
      map.put("version", version);
      // Decodes AddArticleRequest, the same type postAddArticle and putModifyArticle send:
      // getXYQArticleDetail(3, 2) requests "?Of_id=3&Version=2".
      return (Response)restTemplate.exchange(rootUrl.concat("?Of_id={oFId}&Version={version}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<AddArticleRequest>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<XYQList> getXYQAttention(long userId, long oFId)
  {
    try
    {
      HashMap map = new HashMap<>();
      map.put("oFId", oFId);
      map.put("userId", userId);
      // getXYQAttention(1, 3) requests "?ID=1&Of_id=3".
      return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}&Of_id={oFId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<XYQList>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<MyXYQHome> getXYQHome(long userId, long oFId, long idO)
  {
    try
    {
      HashMap map = new HashMap<>();
      map.put("oFId", oFId);
      map.put("idO", idO);
      map.put("userId", userId);
      // Refer_new=X is fixed text: getXYQHome(1, 3, 4) requests
      // "?ID=1&Of_id=3&ID_o=4&Refer_new=X".
      return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}&Of_id={oFId}&ID_o={idO}&Refer_new=X"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<MyXYQHome>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<XYQList> getXYQHomeFromBanner(long userId, long oFId, String t)
  {
    try
    {
      HashMap map = new HashMap<>();
      map.put("oFId", oFId);
      map.put("t", t);
      map.put("userId", userId);
      // The string t fills the T parameter: getXYQHomeFromBanner(1, 3, "b") requests
      // "?ID=1&Of_id=3&T=b".
      return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}&Of_id={oFId}&T={t}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<XYQList>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<XYQList> getXYQList(long userId, String refresh, String channel, long ofId)
  {
    try
    {
      HashMap map = new HashMap<>();
      map.put("ofId", ofId);
      map.put("channel", channel);
      map.put("refresh", refresh);
      map.put("userId", userId);
      // getXYQList(1, "r", "c", 3) expands to "?ID=1&Refresh=r&Channel=c&Of_id=3".
      return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}&Refresh={refresh}&Channel={channel}&Of_id={ofId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<XYQList>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<XYQList> getXYQListHistory(long userId, String channel, long articleId)
  {
    try
    {
      HashMap map = new HashMap<>();
      map.put("articleId", articleId);
      map.put("channel", channel);
      map.put("userId", userId);
      // The article identifier fills Of_id: getXYQListHistory(1, "c", 3) requests
      // "?ID=1&Of_id=3&Channel=c".
      return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}&Of_id={articleId}&Channel={channel}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<XYQList>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<XYQList> getXYQListRecycle(long userId, long articleId)
  {
    try
    {
      HashMap map = new HashMap<>();
      map.put("articleId", articleId);
      map.put("userId", userId);
      // getXYQListRecycle(1, 3) requests "?ID=1&Of_id=3", the same query shape getXYQAttention
      // sends.
      return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}&Of_id={articleId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<XYQList>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<XYQSubComments> getXYQReplyComments(long userId, long objectId, long pId, String type)
  {
    try
    {
      HashMap map = new HashMap<>();
      map.put("pId", pId);
      map.put("type", type);
      map.put("userId", userId);
      map.put("objectId", objectId);
      // getXYQReplyComments(1, 2, 3, "t") expands to "?ID=1&Object_id=2&Parent_id=3&Type=t"; pId
      // fills Parent_id.
      return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}&Object_id={objectId}&Parent_id={pId}&Type={type}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<XYQSubComments>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<XYQRewardLog> getXYQRewardLog(long userId, long ofId)
  {
    try
    {
      HashMap map = new HashMap<>();
      map.put("ofId", ofId);
      map.put("userId", userId);
      // Of_id comes before ID in this template: getXYQRewardLog(1, 3) requests "?Of_id=3&ID=1".
      return (Response)restTemplate.exchange(rootUrl.concat("?Of_id={ofId}&ID={userId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<XYQRewardLog>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<XYQSetting> getXYQSetting(long userId)
  {
    try
    {
      HashMap map = new HashMap<>();
      map.put("userId", userId);
      // Reads the XYQSetting; postXYQSetting writes the same type.
      return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<XYQSetting>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<XYQSubComments> getXYQSubComments(long userId, String position, long oFId, String newSign, long topCommentId)
  {
    try
    {
      HashMap map = new HashMap<>();
      map.put("oFId", oFId);
      map.put("newSign", newSign);
      map.put("topCommentId", topCommentId);
      map.put("position", position);
      map.put("userId", userId);
      // getXYQSubComments(1, "p", 3, "n", 4) expands to
      // "?ID=1&Position=p&Of_id=3&New_sign=n&Top_comment=4".
      return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}&Position={position}&Of_id={oFId}&New_sign={newSign}&Top_comment={topCommentId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<XYQSubComments>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<WelcomeItem> getXYQWelcome(long userId)
  {
    try
    {
      HashMap map = new HashMap<>();
      map.put("userId", userId);
      // Single-parameter GET decoding WelcomeItem.
      return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<WelcomeItem>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<GrantFlowerResponse> grantCard(GrantCardRequest request)
  {
    try
    {
      // POSTs the GrantCardRequest but decodes a GrantFlowerResponse, the same result type
      // grantFlower and postBuyProp use.
      HttpEntity entity = new HttpEntity<>(request);
      return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, entity, new ParameterizedTypeReference<Response<GrantFlowerResponse>>() {}).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<GrantFlowerResponse> grantFlower(GrantFlowerRequest request)
  {
    try
    {
      // POSTs the GrantFlowerRequest to the root URL and reads GrantFlowerResponse.
      HttpEntity entity = new HttpEntity<>(request);
      return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, entity, new ParameterizedTypeReference<Response<GrantFlowerResponse>>() {}).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<User> login(String nameOrPhone, String password)
  {
    try
    {
      HashMap map = new HashMap<>();
      map.put("password", password);
      map.put("nameOrPhone", nameOrPhone);
      // Credentials travel as query parameters of a GET: login("n", "p") requests
      // "?Name=n&Password=p"; the one-argument login overload further down reads the same User
      // type by ID.
      return (Response)restTemplate.exchange(rootUrl.concat("?Name={nameOrPhone}&Password={password}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<User>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<UserContactsResponse> matchContacts(UserContactsRequest request)
  {
    try
    {
      // POSTs the UserContactsRequest and decodes UserContactsResponse.
      HttpEntity entity = new HttpEntity<>(request);
      return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, entity, new ParameterizedTypeReference<Response<UserContactsResponse>>() {}).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<Object> modifyComment(ModifyComment comment)
  {
    try
    {
      // Sends the ModifyComment body with PUT.
      HttpEntity entity = new HttpEntity<>(comment);
      return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.PUT, entity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<Object> modifyUser(PostUser user)
  {
    try
    {
      // Sends the PostUser body with PUT; a success carries an untyped payload.
      HttpEntity entity = new HttpEntity<>(user);
      return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.PUT, entity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<Object> notifySeverPullResult(long userId)
  {
    try
    {
      HashMap map = new HashMap<>();
      map.put("userId", userId);
      // A GET with only ID, used as a notification; the reply payload is untyped.
      return (Response)restTemplate.exchange(rootUrl.concat("?ID={userId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<Object>>() {}, map).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
  
  @Override
  public Response<Object> pop(Suggest suggest)
  {
    try
    {
      // POSTs the Suggest bean to the root URL.
      HttpEntity entity = new HttpEntity<>(suggest);
      return (Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, entity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (restErrorHandler != null)
      {
        restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }

/**
 * REST client for the UserMethod calls. Each method sends a POST request to the server and
 * returns the typed response body, passing any REST client exception to the error handler
 * when one is set.
 */
    @Override
    public Response<Object> postAFComment(AFCommentRequest body) {
        // This group names the entity and response types explicitly, so no cast is needed on
        // getBody(); the null check on the handler comes first, with the same outcome as before.
        try {
            HttpEntity<AFCommentRequest> _httpEntity = new HttpEntity<AFCommentRequest>(body);
            ResponseEntity<Response<Object>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Object>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<Map<String, Object>> postAFQuestion(CreateAFRequest body) {
        // POSTs a CreateAFRequest and returns the reply data as an untyped map; postAFComment
        // posts comments separately.
        try {
            HttpEntity<CreateAFRequest> _httpEntity = new HttpEntity<CreateAFRequest>(body);
            ResponseEntity<Response<Map<String, Object>>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Map<String, Object>>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<VideoWaitResponse> postAcceptVideo(PostAcceptVideo body) {
        // Decodes VideoWaitResponse, the same result type postVideoWait returns.
        try {
            HttpEntity<PostAcceptVideo> _httpEntity = new HttpEntity<PostAcceptVideo>(body);
            ResponseEntity<Response<VideoWaitResponse>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<VideoWaitResponse>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<Object> postAdStatus(ADStatus body) {
        // POSTs the ADStatus bean; the reply payload is untyped.
        try {
            HttpEntity<ADStatus> _httpEntity = new HttpEntity<ADStatus>(body);
            ResponseEntity<Response<Object>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Object>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<Object> postAdVideoStatus(RewardVideoRequest body) {
        // Sends a RewardVideoRequest, the body type postFlowerAd also uses, to a different
        // endpoint.
        try {
            HttpEntity<RewardVideoRequest> _httpEntity = new HttpEntity<RewardVideoRequest>(body);
            ResponseEntity<Response<Object>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Object>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<PublishOfResponse> postAddArticle(AddArticleRequest body) {
        // Returns PublishOfResponse, the type putModifyArticle also returns when it PUTs the same
        // body type.
        try {
            HttpEntity<AddArticleRequest> _httpEntity = new HttpEntity<AddArticleRequest>(body);
            ResponseEntity<Response<PublishOfResponse>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<PublishOfResponse>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<Map<String, Object>> postAddress(ShopAddress body) {
        // POSTs a ShopAddress and reads the reply data as an untyped map.
        try {
            HttpEntity<ShopAddress> _httpEntity = new HttpEntity<ShopAddress>(body);
            ResponseEntity<Response<Map<String, Object>>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Map<String, Object>>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<RestAlarm> postAlarms(PostAlarm body) {
        // POSTs a PostAlarm and decodes RestAlarm; getAlarms reads alarms back as PostAlarm
        // objects.
        try {
            HttpEntity<PostAlarm> _httpEntity = new HttpEntity<PostAlarm>(body);
            ResponseEntity<Response<RestAlarm>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<RestAlarm>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<RechargeResult> postAlbumOrderRequest(AlbumOrderRequest body) {
        // Decodes RechargeResult, the type requestRechargeResult fetches by order identifier.
        try {
            HttpEntity<AlbumOrderRequest> _httpEntity = new HttpEntity<AlbumOrderRequest>(body);
            ResponseEntity<Response<RechargeResult>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<RechargeResult>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<Map<String, Object>> postAlbumShare(AlbumShareRequest body) {
        // POSTs an AlbumShareRequest; the reply data is an untyped map, as in postVoiceShare.
        try {
            HttpEntity<AlbumShareRequest> _httpEntity = new HttpEntity<AlbumShareRequest>(body);
            ResponseEntity<Response<Map<String, Object>>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Map<String, Object>>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<Object> postAlipayLog(ID body) {
        // POSTs the ID bean as the body; the reply payload is untyped.
        try {
            HttpEntity<ID> _httpEntity = new HttpEntity<ID>(body);
            ResponseEntity<Response<Object>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Object>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<Map<String, String>> postAsr(Map<String, String> body) {
        // A string-to-string map goes out as the body and a string-to-string map comes back as the
        // payload.
        try {
            HttpEntity<Map<String, String>> _httpEntity = new HttpEntity<Map<String, String>>(body);
            ResponseEntity<Response<Map<String, String>>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Map<String, String>>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<UserInfo> postBindPhone(PhoneBind bind) {
        // Returns the same UserInfo payload type that getBindPhoneInfo reads.
        try {
            HttpEntity<PhoneBind> _httpEntity = new HttpEntity<PhoneBind>(bind);
            ResponseEntity<Response<UserInfo>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<UserInfo>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<Object> postBuyBg(BuyBgReq body) {
        // POSTs a BuyBgReq; getBoughtBackground lists the results afterwards.
        try {
            HttpEntity<BuyBgReq> _httpEntity = new HttpEntity<BuyBgReq>(body);
            ResponseEntity<Response<Object>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Object>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<GrantFlowerResponse> postBuyProp(BuyPropRequest body) {
        // POSTs a BuyPropRequest and decodes GrantFlowerResponse.
        try {
            HttpEntity<BuyPropRequest> _httpEntity = new HttpEntity<BuyPropRequest>(body);
            ResponseEntity<Response<GrantFlowerResponse>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<GrantFlowerResponse>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<Object> postCSJAdError(CSJADError body) {
        // POSTs the CSJADError bean; the reply payload is untyped.
        try {
            HttpEntity<CSJADError> _httpEntity = new HttpEntity<CSJADError>(body);
            ResponseEntity<Response<Object>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Object>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<Map<String, Object>> postClaim(Map<String, String> form) {
        // Although the parameter is named form, the map is written by the only registered
        // converter, and no form-encoding converter remains after the constructor cleared the
        // defaults.
        try {
            HttpEntity<Map<String, String>> _httpEntity = new HttpEntity<Map<String, String>>(form);
            ResponseEntity<Response<Map<String, Object>>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Map<String, Object>>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<Map<String, Object>> postClientLog(Map<String, List<CrashLog>> body) {
        // The body maps string keys to lists of CrashLog entities, serialized as a whole.
        try {
            HttpEntity<Map<String, List<CrashLog>>> _httpEntity = new HttpEntity<Map<String, List<CrashLog>>>(body);
            ResponseEntity<Response<Map<String, Object>>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Map<String, Object>>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<Object> postCommentComplain(CommentComplain body) {
        // POSTs the CommentComplain bean.
        try {
            HttpEntity<CommentComplain> _httpEntity = new HttpEntity<CommentComplain>(body);
            ResponseEntity<Response<Object>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Object>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<ExchangeResult> postCouponExchange(CouponExchange body) {
        // Decodes ExchangeResult, the type postInviteVideo also returns.
        try {
            HttpEntity<CouponExchange> _httpEntity = new HttpEntity<CouponExchange>(body);
            ResponseEntity<Response<ExchangeResult>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<ExchangeResult>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<DesBean> postDCReward(DCAward body) {
        // Decodes DesBean, the result type shared with postUserToValid.
        try {
            HttpEntity<DCAward> _httpEntity = new HttpEntity<DCAward>(body);
            ResponseEntity<Response<DesBean>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<DesBean>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<Object> postDelXYQ(XYQIDAndUserIDSRequest body) {
        // Sends an XYQIDAndUserIDSRequest, the same body type postRecoverXYQ sends to its own
        // endpoint.
        try {
            HttpEntity<XYQIDAndUserIDSRequest> _httpEntity = new HttpEntity<XYQIDAndUserIDSRequest>(body);
            ResponseEntity<Response<Object>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Object>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<Object> postDoctorAssess(DoctorAssess body) {
        // POSTs the DoctorAssess bean.
        try {
            HttpEntity<DoctorAssess> _httpEntity = new HttpEntity<DoctorAssess>(body);
            ResponseEntity<Response<Object>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Object>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<Object> postDoctorMoreQuestion(ProblemAgainRequest body) {
        // POSTs a ProblemAgainRequest; the reply payload is untyped, unlike postDoctorQuestion.
        try {
            HttpEntity<ProblemAgainRequest> _httpEntity = new HttpEntity<ProblemAgainRequest>(body);
            ResponseEntity<Response<Object>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Object>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<ProblemResult> postDoctorQuestion(ProblemRequest body) {
        // POSTs a ProblemRequest and decodes ProblemResult.
        try {
            HttpEntity<ProblemRequest> _httpEntity = new HttpEntity<ProblemRequest>(body);
            ResponseEntity<Response<ProblemResult>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<ProblemResult>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<Object> postDoctorView(Map<String, Long> body) {
        // POSTs a Map<String, Long> body.
        try {
            HttpEntity<Map<String, Long>> _httpEntity = new HttpEntity<Map<String, Long>>(body);
            ResponseEntity<Response<Object>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Object>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<Object> postExtraAward(ExtraAward body) {
        // POSTs the ExtraAward bean.
        try {
            HttpEntity<ExtraAward> _httpEntity = new HttpEntity<ExtraAward>(body);
            ResponseEntity<Response<Object>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Object>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<Object> postFMFavour(RadioFavorRequest body) {
        // Sends the same RadioFavorRequest body type as postFMLog; only the root URL separates the
        // two calls.
        try {
            HttpEntity<RadioFavorRequest> _httpEntity = new HttpEntity<RadioFavorRequest>(body);
            ResponseEntity<Response<Object>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Object>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<Object> postFMLog(RadioFavorRequest body) {
        // Identical in shape to postFMFavour.
        try {
            HttpEntity<RadioFavorRequest> _httpEntity = new HttpEntity<RadioFavorRequest>(body);
            ResponseEntity<Response<Object>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Object>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<Object> postFMSearchText(Key body) {
        // POSTs the Key bean.
        try {
            HttpEntity<Key> _httpEntity = new HttpEntity<Key>(body);
            ResponseEntity<Response<Object>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Object>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<Object> postFavour(XYQIDAndUserIDRequest body) {
        // Sends an XYQIDAndUserIDRequest, the body type also used by postHasReadXYQItem and
        // postShare.
        try {
            HttpEntity<XYQIDAndUserIDRequest> _httpEntity = new HttpEntity<XYQIDAndUserIDRequest>(body);
            ResponseEntity<Response<Object>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Object>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<Object> postFinalBlock(FinalBlockReq body) {
        // POSTs the FinalBlockReq bean.
        try {
            HttpEntity<FinalBlockReq> _httpEntity = new HttpEntity<FinalBlockReq>(body);
            ResponseEntity<Response<Object>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Object>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<FitnessLevel> postFitnessRecord(Object body) {
        // Accepts any Object as the body, so anything the single converter can write may be sent;
        // the reply decodes as FitnessLevel.
        try {
            HttpEntity<Object> _httpEntity = new HttpEntity<Object>(body);
            ResponseEntity<Response<FitnessLevel>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<FitnessLevel>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

    @Override
    public Response<Object> postFlowerAd(RewardVideoRequest body) {
        // Sends the RewardVideoRequest body type shared with postAdVideoStatus.
        try {
            HttpEntity<RewardVideoRequest> _httpEntity = new HttpEntity<RewardVideoRequest>(body);
            ResponseEntity<Response<Object>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Object>>() {
                }
            );
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            if (restErrorHandler == null) {
                throw restClientException;
            }
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            return null;
        }
    }

/**
 * REST client methods that send POST requests to the server and return the wrapped
 * response body. Each method wraps its request in an HttpEntity, exchanges it through
 * the RestTemplate, and passes any client exception to the configured RestErrorHandler,
 * rethrowing it if none is set.
 */
    public com.prinomex.bean.Response<Object> postGoodsComment(com.prinomex.bean.SubmitGoodsCommentRequest request) {
        // The raw HttpEntity constructor accepts any body without a compile-time type check; the
        // response type is still fixed by the ParameterizedTypeReference.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<Object> postGoodsPaid(com.prinomex.bean.GoodsPaid goodsPaid) {
        // POSTs the GoodsPaid bean.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(goodsPaid);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<com.prinomex.bean.GrantHeartResponse> postGrantHeart(com.prinomex.bean.GrantHeartRequest request) {
        // POSTs a GrantHeartRequest and decodes GrantHeartResponse.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<com.prinomex.bean.GrantHeartResponse>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<com.prinomex.bean.GrantHeartResponse>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<Object> postGroupChatAdmin(com.prinomex.bean.GroupChatAdminReq request) {
        // POSTs a GroupChatAdminReq; getGroupChatAdmin reads the admin data back.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<Object> postGroupChatTop(com.prinomex.bean.IDAndOfIDReq request) {
        // POSTs an IDAndOfIDReq.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<Object> postGroupDelete(com.prinomex.bean.GroupDeleteRequest request) {
        // POSTs a GroupDeleteRequest.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<Object> postHasReadXYQItem(com.prinomex.bean.XYQIDAndUserIDRequest request) {
        // Same body type as postFavour and postShare, sent to its own endpoint.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<Object> postImei(com.prinomex.bean.ImeiBean imeiBean) {
        // POSTs the ImeiBean.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(imeiBean);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<Object> postInitAds(com.prinomex.bean.InitAds initAds) {
        // POSTs the InitAds bean.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(initAds);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<com.prinomex.bean.ExchangeResult> postInviteVideo(com.prinomex.bean.PostInviteVideoBean request) {
        // Decodes ExchangeResult, as postCouponExchange does.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<com.prinomex.bean.ExchangeResult>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<com.prinomex.bean.ExchangeResult>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<java.util.Map<java.lang.String, Object>> postJoinGroup(com.prinomex.bean.JoinGroupRequest request) {
        // POSTs a JoinGroupRequest and returns the reply data as an untyped map.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<java.util.Map<java.lang.String, Object>>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<java.util.Map<java.lang.String, Object>>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<com.prinomex.bean.PublishOfResponse> postMoods(com.prinomex.bean.SubmitMoodRequest request) {
        // Decodes PublishOfResponse, the type postAddArticle returns.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<com.prinomex.bean.PublishOfResponse>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<com.prinomex.bean.PublishOfResponse>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<Object> postMsgSetting(com.prinomex.bean.MsgSetting msgSetting) {
        // Writes the typed MsgSetting; getMsgSetting reads the settings back as an untyped map.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(msgSetting);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<Object> postMyTag(com.prinomex.bean.TagAction request) {
        // POSTs the TagAction bean; getMyTags reads the result.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<Object> postNewsAction(com.prinomex.bean.NewsActions newsActions) {
        // POSTs the NewsActions bean.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(newsActions);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<Object> postNewsComplain(com.prinomex.bean.NewsComplain newsComplain) {
        // POSTs the NewsComplain bean.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(newsComplain);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<Object> postNoticeStatus(java.util.Map<java.lang.String, java.lang.Long> request) {
        // POSTs a Map<String, Long> body.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<Object> postOfSetting(com.prinomex.bean.OfSettingRequest request) {
        // Sends the OfSettingRequest type that getOfSetting returns.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<com.prinomex.bean.ShopOrderPrepareResult> postOrderConfirm(com.prinomex.bean.ShopOrderPrepareRequest request) {
        // POSTs a ShopOrderPrepareRequest and decodes ShopOrderPrepareResult.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<com.prinomex.bean.ShopOrderPrepareResult>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<com.prinomex.bean.ShopOrderPrepareResult>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<com.prinomex.bean.ShopOrderResult> postOrderCreate(com.prinomex.bean.ShopOrderRequest shopOrderRequest) {
        // POSTs a ShopOrderRequest and decodes ShopOrderResult.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(shopOrderRequest);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<com.prinomex.bean.ShopOrderResult>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<com.prinomex.bean.ShopOrderResult>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<PhotoValidateResult> postPhotoToValid(PhotoValidateResult photoValidateResult) {
        // Uses PhotoValidateResult as both the body and the payload type.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(photoValidateResult);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<PhotoValidateResult>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<PhotoValidateResult>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<Object> postProfession(com.prinomex.bean.ProfessionReq request) {
        // POSTs the ProfessionReq bean.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<Object> postReadOfLog(com.prinomex.manager.ReadTimeManager.ReadTime readTime) {
        // The body is the nested type ReadTimeManager.ReadTime, serialized like any other bean.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(readTime);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<com.prinomex.bean.RechargeResponse> postRecRecharge(com.prinomex.bean.RechargeReq request) {
        // POSTs a RechargeReq and decodes RechargeResponse, the type postRecommBounty also
        // returns.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<com.prinomex.bean.RechargeResponse>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<com.prinomex.bean.RechargeResponse>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<Object> postReceiveConfirm(java.util.Map<java.lang.String, java.lang.Long> request) {
        // POSTs a Map<String, Long> body.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<com.prinomex.bean.RechargeResponse> postRecommBounty(com.prinomex.bean.RecommBountyReq request) {
        // POSTs a RecommBountyReq and decodes RechargeResponse.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<com.prinomex.bean.RechargeResponse>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<com.prinomex.bean.RechargeResponse>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<Object> postRecoverXYQ(com.prinomex.bean.XYQIDAndUserIDSRequest request) {
        // Sends the XYQIDAndUserIDSRequest type that postDelXYQ also sends.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<Object> postRegisterLog(com.prinomex.bean.RegisterUserLog registerUserLog) {
        // POSTs the RegisterUserLog bean.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(registerUserLog);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<Object> postResign(java.util.Map<java.lang.String, java.lang.Long> request) {
        // POSTs a Map<String, Long> body.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<com.prinomex.bean.PostRewardResult> postReward(com.prinomex.bean.Reward request) {
        // POSTs a Reward and decodes PostRewardResult.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<com.prinomex.bean.PostRewardResult>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<com.prinomex.bean.PostRewardResult>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<com.prinomex.bean.UserInfo> postSMSRecommend(com.prinomex.bean.SMSRecommendRequest request) {
        // POSTs an SMSRecommendRequest and decodes UserInfo.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<com.prinomex.bean.UserInfo>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<com.prinomex.bean.UserInfo>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<com.prinomex.bean.BackActionResponse> postSendFlower(java.util.Map<java.lang.String, java.lang.Long> request) {
        // POSTs a Map<String, Long> and decodes BackActionResponse, the type getQuitNotify also
        // reads.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<com.prinomex.bean.BackActionResponse>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<com.prinomex.bean.BackActionResponse>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<Object> postShare(com.prinomex.bean.XYQIDAndUserIDRequest request) {
        // Same body type as postFavour, sent to its own endpoint.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    public com.prinomex.bean.Response<Object> postShareAlbum(com.prinomex.bean.ShareAlbumComment request) {
        // POSTs the ShareAlbumComment bean.
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

/**
 * <p>
 * UserMethod接口的REST请求实现，
 * 支持POST、PUT、GET等多种HTTP请求方式，覆盖分享、用户、视频、XYQ、购物车等多个功能模块。
 * 每个方法通过restTemplate发送请求并返回响应数据，出现REST客户端异常时通过restErrorHandler处理。
 * </p>
 */
	@Override
	public Response<Object> postShareNews(ShareNewsComment body) {
		// rootUrl + "" builds the URL with string concatenation, so a null rootUrl becomes the
		// literal text "null" instead of causing a NullPointerException.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			// This variant lets a handled exception fall through to the return null after the try,
			// with the same result as returning inside the branch.
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Object> postShareVoice(ShareVoiceComment body) {
		// POSTs the ShareVoiceComment bean.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Object> postSingle(SingleStatus body) {
		// Sends the SingleStatus type that getSingle reads.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Object> postThanksRed(ThanksRed body) {
		// POSTs the ThanksRed bean.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Object> postTop(Xyq2Xxz body) {
		// Sends an Xyq2Xxz, the body type shareXyqToXxz also uses, but reads an untyped payload
		// instead of a map.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<UrlDetailResult> postUrlDetail(Map<String, String> body) {
		// POSTs a string-to-string map and decodes UrlDetailResult.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<UrlDetailResult>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Object> postUserAchievementSetting(AchieveDesc body) {
		// Sends the AchieveDesc type that getUserAchievementSetting reads.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Object> postUserLog(UserLogs body) {
		// POSTs the UserLogs bean.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Object> postUserSign(Map<String, Long> body) {
		// POSTs a Map<String, Long> body.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<DesBean> postUserToValid(UserValidateRequest body) {
		// POSTs a UserValidateRequest and decodes DesBean.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<DesBean>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Object> postUserVideo(VideoTag body) {
		// POSTs the VideoTag bean.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Object> postVideoConnectSuccess(VideoConnectSuccessRequest body) {
		// POSTs the VideoConnectSuccessRequest.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<PostVideoGiftResponse> postVideoGift(PostVideoGift body) {
		// POSTs a PostVideoGift and decodes PostVideoGiftResponse.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<PostVideoGiftResponse>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<VideoWaitResponse> postVideoWait(PostInviteVideoWaitBean body) {
		// POSTs a PostInviteVideoWaitBean and decodes VideoWaitResponse.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<VideoWaitResponse>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Map<String, Object>> postVoiceShare(VoiceShareRequest body) {
		// POSTs a VoiceShareRequest and returns the reply data as an untyped map.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<Map<String, Object>>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Object> postWelcomeRed(WelcomeRedReq body) {
		// POSTs the WelcomeRedReq bean.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<GroupWithdrawResponse> postWithdraw(GroupWithdraw body) {
		// POSTs a GroupWithdraw and decodes GroupWithdrawResponse.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<GroupWithdrawResponse>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Object> postXYQAction(XYQActionRequest body) {
		// POSTs the XYQActionRequest.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Object> postXYQAttention(XYQAttentionRequest body) {
		// POSTs the XYQAttentionRequest.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<CommentResult> postXYQComment(XYQCommentRequest body) {
		// Decodes CommentResult, the type submitAlbumComment, submitNewsComment and
		// submitThirdUrlComment also return.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<CommentResult>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Object> postXYQSetting(XYQSetting body) {
		// Sends the XYQSetting type that getXYQSetting reads.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Object> putBodyCondition(BodyCondition body) {
		// The first of this run of PUT calls; it sends back the BodyCondition type that
		// getBodyCondition reads.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.PUT, requestEntity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Object> putGroupOfHighlight(GroupHighlight body) {
		// PUTs the GroupHighlight bean.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.PUT, requestEntity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Object> putHWToken(HWToken body) {
		// PUTs the HWToken bean.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.PUT, requestEntity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<PublishOfResponse> putModifyArticle(AddArticleRequest body) {
		// PUTs the same AddArticleRequest body as postAddArticle and decodes the same
		// PublishOfResponse.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.PUT, requestEntity, new ParameterizedTypeReference<Response<PublishOfResponse>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Object> putNewsChannelSubscribe(NewsChannelSubscribeRequest body) {
		// PUTs a NewsChannelSubscribeRequest.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.PUT, requestEntity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Object> putNewsSettings(NewsSettingRequest body) {
		// PUTs a NewsSettingRequest; getNewsSetting reads NewsSettingResponse.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.PUT, requestEntity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<ShopCartGoodsResponse> putShopCartStatus(PutShopCartRequest body) {
		// PUTs a PutShopCartRequest and decodes ShopCartGoodsResponse.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.PUT, requestEntity, new ParameterizedTypeReference<Response<ShopCartGoodsResponse>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Object> putXYQInvalid(XYQRemoveActionRequest body) {
		// Sends the XYQRemoveActionRequest with PUT.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.PUT, requestEntity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Object> relation(AddTargetRequest body) {
		// Sends the AddTargetRequest with PUT, not POST.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.PUT, requestEntity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Object> removeMsg(RemoveMsgRequest body) {
		// Removal is a POST with a RemoveMsgRequest body, not an HTTP DELETE.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(body);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Map<String, Integer>> replayTrack(Map<String, Object> formParams) {
		// POSTs a Map<String, Object> and reads Map<String, Integer>, matching startTrack and
		// continueTrack.
		try {
			HttpEntity<?> requestEntity = new HttpEntity(formParams);
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<Map<String, Integer>>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<Object> requestAnonyPermission(long id) {
		try {
			Map<String, Object> args = new HashMap<String, Object>();
			// The key "Id" matches the {Id} placeholder exactly: requestAnonyPermission(5)
			// requests "?ID=5".
			args.put("Id", id);
			return restTemplate.exchange((rootUrl + "?ID={Id}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<Object>>() {}, args).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

	@Override
	public Response<UserInfoResult> requestGroupChatMembers(long userId) {
		try {
			Map<String, Object> args = new HashMap<String, Object>();
			// Decodes UserInfoResult, the type the five-argument findXY also returns.
			args.put("userId", userId);
			return restTemplate.exchange((rootUrl + "?ID={userId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<UserInfoResult>>() {}, args).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw(e);
			}
		}
		return null;
	}

  /**
   * The first argument fills ID and the second Order_id: requestRechargeResult(1, 9001) requests
   * "?ID=1&Order_id=9001".
   */
  public Response<RechargeResult> requestRechargeResult(long id, long orderid)
  {
    try
    {
      Map<String, Object> urlVariables = new HashMap<String, Object>();
      urlVariables.put("orderId", Long.valueOf(orderid));
      
      urlVariables.put("id", Long.valueOf(id));
      
      ResponseEntity<Response<RechargeResult>> _result = this.restTemplate.exchange(this.rootUrl.concat("?ID={id}&Order_id={orderId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<RechargeResult>>() {}, urlVariables);
      
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      // The handler is read into a local once, so the null check and the call below use the same
      // reference even if setRestErrorHandler runs in between.
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<TipsResult> requestRechargeTips(long id)
  {
    try
    {
      Map<String, Object> urlVariables = new HashMap<String, Object>();
      urlVariables.put("id", Long.valueOf(id));
      
      // Single-parameter GET decoding TipsResult.
      ResponseEntity<Response<TipsResult>> _result = this.restTemplate.exchange(this.rootUrl.concat("?ID={id}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<TipsResult>>() {}, urlVariables);
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<Object> resetPW(ResetPassword password)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(password);
      
      // Sends the ResetPassword bean with PUT.
      ResponseEntity<Response<Object>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.PUT, _headers, new ParameterizedTypeReference<Response<Object>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<Object> resetPushPara(PushPara para)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(para);
      
      // PUTs a PushPara and reads an untyped payload; setPushPara PUTs the same type but decodes a
      // string map.
      ResponseEntity<Response<Object>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.PUT, _headers, new ParameterizedTypeReference<Response<Object>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<ShopMainPage> searchGoods(long userId, String keyword, int page)
  {
    try
    {
      Map<String, Object> urlVariables = new HashMap<String, Object>();
      urlVariables.put("page", Integer.valueOf(page));
      
      urlVariables.put("keyword", keyword);
      
      urlVariables.put("userId", Long.valueOf(userId));
      
      // searchGoods(1, "q", 2) expands to "?ID=1&Key=q&Page=2"; the keyword is URI-encoded during
      // expansion.
      ResponseEntity<Response<ShopMainPage>> _result = this.restTemplate.exchange(this.rootUrl.concat("?ID={userId}&Key={keyword}&Page={page}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<ShopMainPage>>() {}, urlVariables);
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<User> searchUser(String keyword)
  {
    try
    {
      Map<String, Object> urlVariables = new HashMap<String, Object>();
      urlVariables.put("keyword", keyword);
      
      // The keyword fills Name: searchUser("n") requests "?Name=n" and decodes User.
      ResponseEntity<Response<User>> _result = this.restTemplate.exchange(this.rootUrl.concat("?Name={keyword}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<User>>() {}, urlVariables);
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<SendChatResponse> sendChatMsg(ChatMsg msg)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(msg);
      
      // POSTs a ChatMsg and decodes SendChatResponse, the type sendGroupChatMsg also returns.
      ResponseEntity<Response<SendChatResponse>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.POST, _headers, new ParameterizedTypeReference<Response<SendChatResponse>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<SendChatResponse> sendGroupChatMsg(GroupChatMsgRequest request)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(request);
      
      // POSTs a GroupChatMsgRequest and decodes SendChatResponse.
      ResponseEntity<Response<SendChatResponse>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.POST, _headers, new ParameterizedTypeReference<Response<SendChatResponse>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<Object> sendVideoReadStatus(VideoDialogShowRequest request)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(request);
      
      // POSTs the VideoDialogShowRequest.
      ResponseEntity<Response<Object>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.POST, _headers, new ParameterizedTypeReference<Response<Object>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<Object> setAllNewsRead(SetAllNewsReadRequest request)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(request);
      
      // Sends the SetAllNewsReadRequest with PUT.
      ResponseEntity<Response<Object>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.PUT, _headers, new ParameterizedTypeReference<Response<Object>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<Object> setBanUser(BanUser user)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(user);
      
      // POSTs the BanUser bean; getBanMember and getBannedMember read the lists.
      ResponseEntity<Response<Object>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.POST, _headers, new ParameterizedTypeReference<Response<Object>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<Object> setGroupChatBanUser(GroupChatBanUser user)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(user);
      
      // POSTs the GroupChatBanUser bean.
      ResponseEntity<Response<Object>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.POST, _headers, new ParameterizedTypeReference<Response<Object>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<Object> setGroupManager(CreateGroupManagerReq req)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(req);
      
      // POSTs the CreateGroupManagerReq.
      ResponseEntity<Response<Object>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.POST, _headers, new ParameterizedTypeReference<Response<Object>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<Object> setHomeAndTime(HomeAndTime time)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(time);
      
      // PUTs the HomeAndTime type that getHomeAndTime reads.
      ResponseEntity<Response<Object>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.PUT, _headers, new ParameterizedTypeReference<Response<Object>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<Object> setLocation(LocationBean location)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(location);
      
      // POSTs the LocationBean.
      ResponseEntity<Response<Object>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.POST, _headers, new ParameterizedTypeReference<Response<Object>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<Map<String, String>> setPushPara(PushPara para)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(para);
      
      // PUTs a PushPara and decodes a string-to-string map payload.
      ResponseEntity<Response<Map<String, String>>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.PUT, _headers, new ParameterizedTypeReference<Response<Map<String, String>>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  /**
   * Passing null restores the rethrow behaviour, and any non-null handler makes every request
   * method report failures and return null; the field is read at each call, so the change affects
   * calls already in progress only if they have not yet reached their catch.
   */
  public void setRestErrorHandler(RestErrorHandler restErrorHandler)
  {
    this.restErrorHandler = restErrorHandler;
  }
  
  /**
   * The replacement is used as given, so the constructor's converter, interceptor and request
   * factory apply only if the new template carries equivalent settings; getNetworkTime and test
   * use it too.
   */
  public void setRestTemplate(RestTemplate restTemplate)
  {
    this.restTemplate = restTemplate;
  }
  
  /**
   * With root R, getWallet(5) requests R + "?ID=5", so R must name the full endpoint; a null root
   * makes the concat-based methods throw NullPointerException outside their catch, while the
   * +-based ones send the text "null".
   */
  public void setRootUrl(String rootUrl)
  {
    this.rootUrl = rootUrl;
  }
  
  public Response<Map<String, Object>> shareXyqToXxz(Xyq2Xxz xyq2Xxz)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(xyq2Xxz);
      
      // POSTs an Xyq2Xxz and returns the reply data as an untyped map, unlike postTop, which sends
      // the same type.
      ResponseEntity<Response<Map<String, Object>>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.POST, _headers, new ParameterizedTypeReference<Response<Map<String, Object>>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<Map<String, Integer>> startTrack(Map<String, Object> startTrackRequest)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(startTrackRequest);
      
      // POSTs the track request map and reads Map<String, Integer>, the same pair of types as
      // continueTrack and replayTrack.
      ResponseEntity<Response<Map<String, Integer>>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.POST, _headers, new ParameterizedTypeReference<Response<Map<String, Integer>>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<CommentResult> submitAlbumComment(SubmitAlbumCommentRequest request)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(request);
      
      // POSTs a SubmitAlbumCommentRequest and decodes CommentResult.
      ResponseEntity<Response<CommentResult>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.POST, _headers, new ParameterizedTypeReference<Response<CommentResult>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<Object> submitAppName(AppRequest request)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(request);
      
      // POSTs the AppRequest bean.
      ResponseEntity<Response<Object>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.POST, _headers, new ParameterizedTypeReference<Response<Object>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<Object> submitDuration(EndVideoChatRequest request)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(request);
      
      // POSTs the EndVideoChatRequest.
      ResponseEntity<Response<Object>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.POST, _headers, new ParameterizedTypeReference<Response<Object>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<Object> submitGameScore(GameScoreRequest request)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(request);
      
      // Sends the GameScoreRequest with PUT, not POST.
      ResponseEntity<Response<Object>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.PUT, _headers, new ParameterizedTypeReference<Response<Object>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<Object> submitGoodsQuestion(GoodsQuestionRequest question)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(question);
      
      // POSTs the GoodsQuestionRequest.
      ResponseEntity<Response<Object>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.POST, _headers, new ParameterizedTypeReference<Response<Object>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<CommentResult> submitNewsComment(SubmitNewsCommentRequest request)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(request);
      
      // POSTs a SubmitNewsCommentRequest and decodes CommentResult.
      ResponseEntity<Response<CommentResult>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.POST, _headers, new ParameterizedTypeReference<Response<CommentResult>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<Object> submitNoMsgOrderId(OrderIdReq req)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(req);
      
      // POSTs the OrderIdReq bean.
      ResponseEntity<Response<Object>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.POST, _headers, new ParameterizedTypeReference<Response<Object>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<CommentResult> submitThirdUrlComment(SubmitThirdUrlCommentRequest request)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(request);
      
      // POSTs a SubmitThirdUrlCommentRequest and decodes CommentResult.
      ResponseEntity<Response<CommentResult>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.POST, _headers, new ParameterizedTypeReference<Response<CommentResult>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Object test()
  {
    try
    {
      HttpEntity<?> _headers = null;
      
      // Ignores rootUrl and requests a fixed absolute URL with no body, asking for Object.class,
      // so the shape of the result is left entirely to the converter and no Response wrapper is
      // applied.
      ResponseEntity<Object> _result = this.restTemplate.exchange("http://203.0.113.1/test", HttpMethod.GET, _headers, Object.class);
      
 
      return _result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<Object> transferGroup(TransferReq req)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(req);
      
      // POSTs the TransferReq bean.
      ResponseEntity<Response<Object>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.POST, _headers, new ParameterizedTypeReference<Response<Object>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<Object> unregister(UnregisterRequest unregisterRequest)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(unregisterRequest);
      
      // POSTs the UnregisterRequest.
      ResponseEntity<Response<Object>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.POST, _headers, new ParameterizedTypeReference<Response<Object>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<Object> withdrawGroupChatMsg(WithdrawGroupChatMsg request)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(request);
      
      // POSTs the WithdrawGroupChatMsg bean.
      ResponseEntity<Response<Object>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.POST, _headers, new ParameterizedTypeReference<Response<Object>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<Object> withdrawMsg(WithdrawMsg request)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(request);
      
      // POSTs the WithdrawMsg bean.
      ResponseEntity<Response<Object>> _result = this.restTemplate.exchange(this.rootUrl.concat(""), HttpMethod.POST, _headers, new ParameterizedTypeReference<Response<Object>>() {});
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<User> login(long usrId)
  {
    try
    {
      Map<String, Object> urlVariables = new HashMap<String, Object>();
      // Overloads login by user identifier alone: login(5) requests "?ID=5" and decodes the same
      // User type as the name-and-password version.
      urlVariables.put("ID", Long.valueOf(usrId));
      
      ResponseEntity<Response<User>> _result = this.restTemplate.exchange(this.rootUrl.concat("?ID={ID}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<User>>() {}, urlVariables);
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<Map<String, String>> getNotice(long id, String area)
  {
    try
    {
      Map<String, Object> urlVariables = new HashMap<String, Object>();
      urlVariables.put("area", area);
      
      urlVariables.put("id", Long.valueOf(id));
      
      // Overloads getNotice with an area string: getNotice(1, "a") requests "?ID=1&Area=a" and
      // decodes a string map rather than NoticeData.
      ResponseEntity<Response<Map<String, String>>> _result = this.restTemplate.exchange(this.rootUrl.concat("?ID={id}&Area={area}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<Map<String, String>>>() {}, urlVariables);
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  public Response<UserInfo> findXY(String index)
  {
    try
    {
      Map<String, Object> urlVariables = new HashMap<String, Object>();
      urlVariables.put("index", index);
      
      // Overloads findXY with only the index: findXY("2") requests "?Index=2" and decodes
      // UserInfo, not the UserInfoResult returned by the five-argument form.
      ResponseEntity<Response<UserInfo>> _result = this.restTemplate.exchange(this.rootUrl.concat("?Index={index}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<UserInfo>>() {}, urlVariables);
      
 
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      RestErrorHandler errorHandler = this.restErrorHandler;
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }

}
