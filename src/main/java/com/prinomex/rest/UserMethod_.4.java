package com.prinomex.rest;
import com.prinomex.bean.BanResult;
import com.prinomex.bean.Fans;
import com.prinomex.bean.GroupCategoryList;
import com.prinomex.bean.GroupChatBanResult;
import com.prinomex.bean.GroupChatBannedResult;
import com.prinomex.bean.GroupChatMsgs;
import com.prinomex.bean.GroupDetail;
import com.prinomex.bean.GroupSearchResult;
import com.prinomex.bean.GuardResponse;
import com.prinomex.bean.HomeAndTime;
import com.prinomex.bean.HomePageShare;
import com.prinomex.bean.HotAlbums;
import com.prinomex.bean.HotComments;
import com.prinomex.bean.JoinedGroup;
import com.prinomex.bean.KeywordFilter;
import com.prinomex.bean.LifeRecords;
import com.prinomex.bean.LikeRadio;
import com.prinomex.bean.MineResult;
import com.prinomex.bean.Problems;
import com.prinomex.bean.RecommendRankList;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShopMainPage;
import com.prinomex.bean.SubLocation;
import com.prinomex.bean.XYQList;
import com.prinomex.dao.HealthNews;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;

/**
 * Implements UserMethod by sending a Spring RestTemplate GET to rootUrl for each call and
 * returning the deserialized body. Every method follows the same pattern, so a change to error
 * handling or URL building has to be repeated in each one.
 */
public final class UserMethod_
    implements UserMethod
{

    private org.springframework.web.client.RestTemplate restTemplate;
    private String rootUrl;
    private RestErrorHandler restErrorHandler;

    @Override
    public Response<GroupChatBanResult> getGroupChatBanMember(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            // The {userId} placeholder is filled from the map by name, not by position, so the
            // order of the put calls does not matter. Renaming a key without renaming its
            // placeholder leaves the template variable unresolved and the call throws.
            org.springframework.http.ResponseEntity<Response<GroupChatBanResult>> response = restTemplate.exchange(rootUrl+"?ID={userId}", HttpMethod.GET, null, new ParameterizedTypeReference<Response<GroupChatBanResult>>() {
            }, urlVariables);
            // The body can be null when the server sends no content, so callers must handle a null
            // Response even when no exception was thrown.
            return response.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            // When a handler is installed, the failure is reported to it and the method returns
            // null. Callers therefore cannot tell a failed request from an empty body by the
            // return value alone.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                // With no handler installed, the original Spring exception is rethrown as is, so
                // callers see the same exception type the template raised.
                throw e;
            }
        }
    }

    @Override
    public Response<GroupChatBannedResult> getGroupChatBannedMember(long userId) {
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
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
            // This query uses ID_o and ID_t instead of ID. The target is a String and is
            // substituted as given, so any characters in it are URI-encoded by the template before
            // the request is sent.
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
            // All four values are placed in the query string of a GET, so the password appears in
            // the request URL. The date is passed as a plain String, so its format is whatever the
            // server expects; no check is made here.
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
            // The page argument is sent as Page_size, not as a page index. For example, page = 20
            // produces Page_size=20 in the URL.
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
            // The names do not match the query keys. homePageUserID is sent as ID and
            // currentUserId is sent as Share_id, so swapping the arguments at a call site changes
            // which user the request is for.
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
            // The response body is read as a flat map of String to String. A non-string JSON value
            // would fail conversion and come back through the NestedRuntimeException path.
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
            // Unlike most keys in this class, the query keys here are lower case (clinic_no,
            // order_id). A null clinicNo or orderId is substituted as an empty value rather than
            // being left out of the URL.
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
            // There are no URL variables here. The request goes to rootUrl itself, and the
            // exchange overload without a variables map is used.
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
            // Like getKeyword, this calls rootUrl with no query string, so both methods hit the
            // same address and differ only in the type the body is converted to.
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
            // This is the only method keyed by group alone. No user ID is sent, so the result
            // depends only on groupId.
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
            // Album_id comes before ID in this query, which is the reverse of the usual order.
            // Because values are bound by name, the order of the parameters does not affect which
            // value goes where.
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
            // ids is sent as one String in Goods_ids. Any list joining must be done by the caller;
            // the template only URI-encodes the string as given.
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
            // Several methods share the identical ?ID={userId} query and differ only in the target
            // type. Which endpoint is reached depends entirely on rootUrl for this instance.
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
            // Both values are free-text names placed in the query. Spaces and non-ASCII characters
            // are URI-encoded by the template's variable expansion; they are not encoded by this
            // code.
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

}
