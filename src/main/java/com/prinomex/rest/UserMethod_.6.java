package com.prinomex.rest;

import com.prinomex.bean.BackActionResponse;
import com.prinomex.bean.BountyLogsV2;
import com.prinomex.bean.CXXZCategories;
import com.prinomex.bean.ChatListItem;
import com.prinomex.bean.FavoursListResult;
import com.prinomex.bean.HotComments;
import com.prinomex.bean.IntStringBean;
import com.prinomex.bean.LikeRadio;
import com.prinomex.bean.MarketProp;
import com.prinomex.bean.NewFriendsResult;
import com.prinomex.bean.PaidCategories;
import com.prinomex.bean.ProblemDetails;
import com.prinomex.bean.RadioCheck;
import com.prinomex.bean.RecommendRankList;
import com.prinomex.bean.RecommendUsers;
import com.prinomex.bean.Recommendation;
import com.prinomex.bean.RemainPoints;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShareUsersResult;
import com.prinomex.bean.ShopAddressResult;
import com.prinomex.bean.ShopMainPage;
import com.prinomex.bean.SignResult;
import com.prinomex.bean.SingleStatus;
import com.prinomex.bean.Tips;
import com.prinomex.bean.TodayTask;
import com.prinomex.bean.ToolsItemsResult;
import com.prinomex.bean.UserAchievement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/*
 * REST call methods that fetch user-related data from the server.
 */
public final class UserMethod_ implements UserMethod {

	/**
	 * When this is set, every call hands the NestedRuntimeException to the handler and returns
	 * null. When it is null, the exception reaches the caller. Callers must therefore be ready for
	 * either a null result or a thrown exception, depending on how the class was configured.
	 */
	private RestErrorHandler restErrorHandler;
	private org.springframework.web.client.RestTemplate restTemplate;
	/**
	 * Every request URL is built by appending a query string to this value. The paths differ only
	 * in their parameters, so rootUrl must already hold the complete endpoint, and it must not be
	 * null when a method runs.
	 */
	private java.lang.String rootUrl;

	@Override
	public Response<ProblemDetails> getProblemDetails(long userId, String orderId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("orderId", orderId);
			urlVariables.put("userId", userId);
			// Each placeholder in the template is filled by name from urlVariables, so the order
			// of the map entries does not matter, but every {name} in the template needs a
			// matching key. Spring's RestTemplate expands the values and URI-encodes them, so an
			// orderId containing '&' or '=' cannot add extra query parameters.
			String url = rootUrl.concat("?ID={userId}&order_id={orderId}");
			final ResponseEntity<Response<ProblemDetails>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<Response<ProblemDetails>>() { }, urlVariables);
			// getBody() can also return null when the server sends an empty body, so a null result
			// does not always mean an error was reported.
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			// Only NestedRuntimeException and its subclasses, which include Spring's
			// RestClientException, are caught here. Other runtime exceptions raised while building
			// the request go straight to the caller.
			if (restErrorHandler!= null) {
				restErrorHandler.onRestClientExceptionThrown(e);
				// A null here means the request failed and the handler was told. It is a different
				// case from a successful call whose body is null.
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
			// The map key "ID_t" matches the {ID_t} placeholder in the template, which is why it
			// differs from the naming used for the other keys.
			urlVariables.put("ID_t", propTypeId);
			// pageNum is a String and is sent as given, so the caller chooses its format, for
			// example "1".
			urlVariables.put("page", pageNum);
			urlVariables.put("userId", userId);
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
			// The key "No_wel" and the placeholder {No_wel} must stay in step. The value of
			// "yujian" is sent under the query name Has_yujian.
			urlVariables.put("No_wel", disable);
			urlVariables.put("yujian", happen);
			urlVariables.put("userId", userId);
			// Wanglai=X is a fixed part of the template and not a placeholder, so it is sent
			// unchanged on every call.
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
			// targetUserId goes into ID, and currentUserId goes into ID_o. Swapping the two
			// arguments at a call site would still compile and would ask the server about the
			// wrong user.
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
			// The excludes argument is stored under the key "hasAppear", and the template refers
			// to it as {hasAppear}. Renaming one side without the other makes the template fail to
			// expand.
			urlVariables.put("hasAppear", excludes);
			urlVariables.put("type", type);
			urlVariables.put("userId", userId);
			urlVariables.put("recent", recentFriends);
			urlVariables.put("tags", tags);
			// All five values are Strings or longs and go straight into the query. A null String
			// value would be expanded by the template as well, so callers should pass empty
			// strings rather than nulls unless the server accepts the expanded form.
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
			// The parameter called deviceId is sent under the query name User_id, and userId is
			// sent under ID.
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
			// This request has no ID parameter. userIdF is sent as ID_f, and the caller's userId
			// is sent as ID_t.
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

	@Override
	public org.springframework.web.client.RestTemplate getRestTemplate() {
		// Callers get the same RestTemplate instance this class uses, not a copy, so changing its
		// converters or interceptors affects every method in this class.
		return restTemplate;
	}

	@Override
	public Response<BountyLogsV2> getRewardListData(long userId, long ofId) {
		try {
			final HashMap<String, Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("ofId", ofId);
			urlVariables.put("userId", userId);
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
			// The singleUserId argument is sent as the ordinary ID parameter, under the map key
			// "userId".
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
			// This uses the same URL shape as getSingle and depends only on rootUrl to reach a
			// different endpoint.
			urlVariables.put("userId", singleUserId);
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
			// version is an int and is expanded as a decimal string, so 3 becomes Version=3.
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
			// The keys here differ from the parameter names: osVersion is stored as "romV" and rom
			// as "romName", and they reach the query as Rom_version and Rom_name. Keep the key
			// names and the placeholders in step.
			urlVariables.put("romV", osVersion);
			urlVariables.put("source", from);
			urlVariables.put("version", version);
			urlVariables.put("userId", userId);
			urlVariables.put("deviceId", deviceId);
			urlVariables.put("romName", rom);
			// The query starts with Source instead of ID, unlike the other calls. Every one of the
			// six placeholders must have a map entry, or expansion throws an
			// IllegalArgumentException. That exception is not a NestedRuntimeException, so the
			// catch block below does not handle it.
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
			// In this call the requesting user's id goes into ID and the target user's id goes
			// into ID_o. getRecentComments uses ID for the target user instead.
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
			// concat("") adds nothing, so the request goes to rootUrl exactly as it is. The
			// exchange overload used here takes no URI variables, so rootUrl must not contain any
			// {placeholder} text.
			String url = rootUrl.concat("");
			// This call uses the exchange overload without variables, while the others pass
			// urlVariables. If a query parameter is ever added here, it also needs a variables
			// map.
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

}
