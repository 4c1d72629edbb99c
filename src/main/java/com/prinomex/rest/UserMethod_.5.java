package com.prinomex.rest;
import com.prinomex.bean.BountyLogsV2;
import com.prinomex.bean.ChatMsgs;
import com.prinomex.bean.MyCards;
import com.prinomex.bean.NewBannerResponse;
import com.prinomex.bean.NewFriend;
import com.prinomex.bean.NewUserRank;
import com.prinomex.bean.NewsCommentsResult;
import com.prinomex.bean.NewsNoticeResult;
import com.prinomex.bean.NewsNotificationResult;
import com.prinomex.bean.NewsSettingResponse;
import com.prinomex.bean.NewsStatistic;
import com.prinomex.bean.NextPageGroupItem;
import com.prinomex.bean.NoticeData;
import com.prinomex.bean.OfSettingRequest;
import com.prinomex.bean.OrderDetailResult;
import com.prinomex.bean.OrderInfoSign;
import com.prinomex.bean.OrderResult;
import com.prinomex.bean.PaidAlbums;
import com.prinomex.bean.PaidCategories;
import com.prinomex.bean.PieChartResponse;
import com.prinomex.bean.PluginGameInfoExt;
import com.prinomex.bean.PopularityRankResult;
import com.prinomex.bean.Problems;
import com.prinomex.bean.Response;
import com.prinomex.bean.TimeResponse;
import com.prinomex.bean.TrackAmount;
import com.prinomex.bean.XYQList;
import com.prinomex.dao.Location;
import com.prinomex.dao.News;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.web.client.RestTemplate;

/*
 * REST lookups for user-related data. Each method fills the URL variables, calls the
 * server through the shared RestTemplate, and hands any client exception to the error
 * handler when one is set.
 */
public final class UserMethod_
    implements UserMethod
{
    private RestErrorHandler restErrorHandler;
    private RestTemplate restTemplate;
    private String rootUrl;

    @Override
    public Response<MyCards> getMyCards(long userId) {
        try {
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            org.springframework.http.HttpEntity<?> _result = restTemplate.exchange(rootUrl.concat("?ID={userId}"), org.springframework.http.HttpMethod.GET, null, new org.springframework.core.ParameterizedTypeReference<Response<MyCards>>() {
            }
            , urlVariables);
            return ((Response<MyCards> ) _result.getBody());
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
    public Response<Problems> getMyProblems(long userId) {
        try {
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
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
            String rootUrl_ = this.rootUrl;
            java.util.Map<String, Object> urlVariables = new java.util.HashMap<String, Object>();
            urlVariables.put("userId", userId);
            urlVariables.put("groupId", groupId);
            urlVariables.put("category", category);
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

}
