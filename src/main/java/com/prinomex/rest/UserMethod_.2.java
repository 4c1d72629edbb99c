package com.prinomex.rest;
import com.prinomex.bean.AlbumCommentsResult;
import com.prinomex.bean.BanResult;
import com.prinomex.bean.BannedResult;
import com.prinomex.bean.BannerNewsResult;
import com.prinomex.bean.BlockUserList;
import com.prinomex.bean.BodyCondition;
import com.prinomex.bean.BoughtBackgroundsRes;
import com.prinomex.bean.BountyLogs;
import com.prinomex.bean.BountyLogsV2;
import com.prinomex.bean.ChatList;
import com.prinomex.bean.ChatMsgs;
import com.prinomex.bean.ChatOfDetail;
import com.prinomex.bean.CheckChatResult;
import com.prinomex.bean.CouponDetail;
import com.prinomex.bean.CouponResult;
import com.prinomex.bean.FavoursListResult;
import com.prinomex.bean.GameScore;
import com.prinomex.bean.PaidAlbums;
import com.prinomex.bean.PostAlarm;
import com.prinomex.bean.ReplyList;
import com.prinomex.bean.Response;
import com.prinomex.bean.SelectGoods;
import com.prinomex.bean.ShopCampaignResult;
import com.prinomex.bean.ShopCampaignSummarizationResult;
import com.prinomex.bean.ShopMainPage;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.XYQList;
import com.prinomex.dao.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

/**
 * Client for the user-facing endpoints. Every method sends a GET to rootUrl plus a fixed query
 * template and reads the body as a Response of the method's result type. Placeholders in the
 * template are filled by name from a map, so the order of the put calls does not matter. Each key
 * must match a placeholder exactly, and each placeholder must have a key.
 */
public final class UserMethod_
    implements UserMethod
{

    /**
     * Must be set before any call. With a null template, the first exchange call throws a
     * NullPointerException, which the catch blocks do not handle.
     */
    private RestTemplate restTemplate;
    /**
     * Must be set before any call, because every method calls concat on it. A null value throws a
     * NullPointerException that escapes the catch blocks. For example, rootUrl "/alarm" with
     * getAlarms(7, 3) becomes "/alarm?ID_t=7&ID_f=3".
     */
    private String rootUrl;
    /**
     * Optional. When null, client errors reach the caller as exceptions. When set, they go to this
     * handler and the method returns null instead.
     */
    private RestErrorHandler restErrorHandler;

    @Override
    public Response<List<PostAlarm>> getAlarms(long toId, long fromId) {
        // The try covers both building the URL and the exchange. Only NestedRuntimeException is
        // caught, which includes Spring's RestClientException for I/O, HTTP status and conversion
        // failures. Other runtime exceptions propagate unchanged.
        try {
            // The first parameter, toId, goes into ID_t and fromId into ID_f. Swapping the two
            // arguments at a call site swaps sender and receiver on the server.
            String url = rootUrl.concat("?ID_t={ID_t}&ID_f={ID_f}");
            HashMap<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("ID_f", fromId);
            uriVariables.put("ID_t", toId);
            // The anonymous ParameterizedTypeReference subclass keeps the full generic type at
            // runtime. With a plain Response.class, erasure would make the inner list hold untyped
            // maps instead of PostAlarm objects. getBody() can itself be null when the response
            // has no body.
            return restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<List<PostAlarm>>>(){}, uriVariables).getBody();
        } catch (NestedRuntimeException e) {
            // With no handler installed, rethrow so the caller sees the original Spring exception.
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            // Callers must treat null as "request failed and was already reported". It cannot be
            // told apart from a null body.
            return null;
        }
    }

    @Override
    public Response<Map<String, Object>> getAlbumCommentAmount(long albumId) {
        try {
            // The key "albumId" must match the {albumId} placeholder, not the wire name Album_id.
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
            // Appending an empty string leaves rootUrl as is, so this request carries no query
            // parameters. No variables map is passed because the template has no placeholders.
            String url = rootUrl.concat("");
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
            // page is an int and both ids are longs. Each is turned into its decimal text when the
            // template is expanded, e.g. page 2 gives Page=2.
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
            // The password travels as a plain query parameter. RestTemplate URL-encodes the value
            // during expansion, so reserved characters such as '&' or '=' in it do not split the
            // query.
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
            // getBanMember and getBannedMember send identical queries. Only the expected result
            // type differs, BanResult versus BannedResult.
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
            // The short key "c" fills the Class parameter with childCategory, so renaming the key
            // means changing the placeholder too. The string values name and category are
            // URL-encoded on expansion, e.g. "a b" is sent as "a%20b".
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
            // version is sent as given. The server may shape the BannerNewsResult according to it.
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
            // key is sent alongside the user id as the Key query parameter.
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
            // The placeholder is {id} here, unlike the {userId} used by most other single-id
            // methods. The map key has to follow the placeholder.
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
            // Of_id is bound from ofId and Reward_id from rewardId. Passing them in the wrong
            // order silently queries a different record, since all three parameters are longs.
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
            // The parameter is named id, but it is bound under the key "userId" to match the
            // {userId} placeholder.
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
            // Parameter order in the URL differs from the method signature. That is harmless
            // because binding is by name. campaignId is an int here, while other ids are longs.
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
            // userId goes into ID_f and targetUserId into ID_t, the same direction convention as
            // getAlarms but in argument order.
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
            // withRed is a String and is sent verbatim after URL-encoding. Its accepted values are
            // defined by the server.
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
            // This endpoint takes only Of_id and no user id, so the result does not depend on who
            // asks.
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
            // ts is passed as text, so its format must already be what the server expects. No
            // conversion happens here.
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
            // couponId is a String, unlike the numeric ids elsewhere, so any value the server
            // issued can be passed through unchanged.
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

}
