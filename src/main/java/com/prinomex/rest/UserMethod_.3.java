package com.prinomex.rest;
import com.prinomex.bean.AQBeforeSaleResult;
import com.prinomex.bean.BannerNews;
import com.prinomex.bean.BlockUserList;
import com.prinomex.bean.BountyLogsV2;
import com.prinomex.bean.DDZHighScoreRanks;
import com.prinomex.bean.DivisionResult;
import com.prinomex.bean.DoctorDetail;
import com.prinomex.bean.Doctors;
import com.prinomex.bean.Fans;
import com.prinomex.bean.FareRes;
import com.prinomex.bean.FitnessReport;
import com.prinomex.bean.FlowerList;
import com.prinomex.bean.GiftMarket;
import com.prinomex.bean.GoodsComment;
import com.prinomex.bean.GoodsDetail;
import com.prinomex.bean.GoodsFilterResult;
import com.prinomex.bean.GroupBounties;
import com.prinomex.bean.GroupChatAdmin;
import com.prinomex.bean.HotSearch;
import com.prinomex.bean.JoinedGroup;
import com.prinomex.bean.NewsCollectionsResult;
import com.prinomex.bean.RadioFavorResult;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShopMainPage;
import com.prinomex.bean.UserFlowers;
import com.prinomex.bean.XYQGoodsAd;
import com.prinomex.dao.FitnessLevel;
import com.prinomex.dao.HealthNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

/**
 * Every method here sends a GET to rootUrl with a query string appended, fills the {name}
 * placeholders from a map by name, and reads the body as the shown Response type. The map keys
 * must match the placeholder names exactly, including case, but the order in which they are put
 * does not matter. When restErrorHandler is set, any NestedRuntimeException becomes a null return,
 * so callers must check for null.
 */
public final  class UserMethod_
    implements UserMethod
{

    private String rootUrl;
    /**
     * Used with no null check. If it is null, the call throws a NullPointerException, which is not
     * a NestedRuntimeException, so it escapes the catch even when an error handler is set.
     */
    private RestTemplate restTemplate;
    /**
     * Optional. When null, client errors are rethrown to the caller. When set, they are passed
     * here and the method returns null instead of a result.
     */
    private RestErrorHandler restErrorHandler;

    @Override
    public Response<DDZHighScoreRanks> getDDZHighScore(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // The anonymous ParameterizedTypeReference subclass keeps the full generic type
            // Response<DDZHighScoreRanks> at runtime. Without it the body could only be read as a
            // raw Response and the inner type would be lost.
            Response<DDZHighScoreRanks> result = restTemplate.exchange(rootUrl.concat("?ID={userId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<DDZHighScoreRanks>>() {
            }
                , urlVariables).getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                // Reached only after the handler has been notified. Callers cannot tell this null
                // apart from an empty response body.
                return null;
            } else {
                // Rethrown unchanged when no handler is installed, so the caller sees the original
                // client exception.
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
            // Both ints are formatted as decimal text. For example, divisionCode 110000 and level
            // 2 give "?Division_code=110000&Level=2".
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
            // doctorId is a String and is expanded as text, with the template encoding applied to
            // it.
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
            // startNum and count page through the results. For example, 0 and 20 give
            // "&start_num=0&count=20".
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
            // The body is read into an untyped map, so callers must cast each value to whatever
            // type the JSON parser produced for it.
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
            // Four placeholders are filled from four map entries. A key that is missing from the
            // map makes template expansion fail before any request is sent.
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
    public Response<NewsCollectionsResult> getFavorNews(long userId, String channel, int pageSize, long newsId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("newsId", newsId);
            urlVariables.put("channel", channel);
            urlVariables.put("pageSize", pageSize);
            urlVariables.put("userId", userId);
            // The {newsId} placeholder appears twice, and both occurrences expand to the same
            // newsId value.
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
            // The server parameter names are Max_news_id and Min_news_id, but the map keys are max
            // and min. Only the keys have to match the placeholders.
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
            // The key here is "ID" in upper case, to match {ID} in the template below. Renaming
            // just one of the two breaks the expansion.
            urlVariables.put("ID", id);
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
            // The key "gf_id" must stay in step with the {gf_id} placeholder, not with the method
            // parameter name.
            urlVariables.put("gf_id", gfId);
            urlVariables.put("userId", userId);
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
            // hasLoadIds is sent as one Exclude value. Building that string from several IDs is
            // left to the caller.
            urlVariables.put("hasLoadIds", hasLoadIds);
            urlVariables.put("userId", userId);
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
            // The body is typed as Response<Object>, so the score arrives as whatever generic
            // structure the JSON parser builds.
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
            // The parameter t is sent under the query name Temperature.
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
            // Six placeholders are used, and c is sent as Class. For example, with page 1 and
            // tradeType 0 the query ends in "&Trade_type=0&Page=1".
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
            // This is the only query here with no ID parameter. It sends just Goods_id.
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
            // The key "CampaignId" is capitalised to match {CampaignId} in the template.
            urlVariables.put("CampaignId", campaignId);
            urlVariables.put("name", name);
            urlVariables.put("userId", userId);
            // The body is read into a LinkedHashMap, so the key order from the response is kept
            // for callers that rely on it.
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

}
