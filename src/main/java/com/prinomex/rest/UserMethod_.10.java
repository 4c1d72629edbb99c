package com.prinomex.rest;

import com.prinomex.bean.AchieveDesc;
import com.prinomex.bean.AddArticleRequest;
import com.prinomex.bean.AddTargetRequest;
import com.prinomex.bean.BodyCondition;
import com.prinomex.bean.CommentResult;
import com.prinomex.bean.DesBean;
import com.prinomex.bean.GroupHighlight;
import com.prinomex.bean.GroupWithdraw;
import com.prinomex.bean.GroupWithdrawResponse;
import com.prinomex.bean.HWToken;
import com.prinomex.bean.NewsChannelSubscribeRequest;
import com.prinomex.bean.NewsSettingRequest;
import com.prinomex.bean.PostInviteVideoWaitBean;
import com.prinomex.bean.PostVideoGift;
import com.prinomex.bean.PostVideoGiftResponse;
import com.prinomex.bean.PublishOfResponse;
import com.prinomex.bean.PutShopCartRequest;
import com.prinomex.bean.RemoveMsgRequest;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShareNewsComment;
import com.prinomex.bean.ShareVoiceComment;
import com.prinomex.bean.ShopCartGoodsResponse;
import com.prinomex.bean.SingleStatus;
import com.prinomex.bean.ThanksRed;
import com.prinomex.bean.UrlDetailResult;
import com.prinomex.bean.UserInfoResult;
import com.prinomex.bean.UserLogs;
import com.prinomex.bean.UserValidateRequest;
import com.prinomex.bean.VideoConnectSuccessRequest;
import com.prinomex.bean.VideoTag;
import com.prinomex.bean.VideoWaitResponse;
import com.prinomex.bean.VoiceShareRequest;
import com.prinomex.bean.WelcomeRedReq;
import com.prinomex.bean.XYQActionRequest;
import com.prinomex.bean.XYQAttentionRequest;
import com.prinomex.bean.XYQCommentRequest;
import com.prinomex.bean.XYQRemoveActionRequest;
import com.prinomex.bean.XYQSetting;
import com.prinomex.bean.Xyq2Xxz;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

/**
 * <p>
 * UserMethod接口的REST请求实现，
 * 支持POST、PUT、GET等多种HTTP请求方式，覆盖分享、用户、视频、XYQ、购物车等多个功能模块。
 * 每个方法通过restTemplate发送请求并返回响应数据，出现REST客户端异常时通过restErrorHandler处理。
 * </p>
 */
public final class UserMethod_ implements UserMethod {

	/**
	 * When this is null, every method rethrows REST client exceptions to the caller. When it is
	 * set, the handler receives them and the method returns null, so callers must handle a null
	 * result as well as a null body.
	 */
	private RestErrorHandler restErrorHandler;
	/**
	 * Every method goes through this template. Serialization of request bodies and parsing of the
	 * Response wrappers depend on the message converters it was configured with.
	 */
	private RestTemplate restTemplate;
	/**
	 * Every method sends to exactly this URL, with nothing appended except the query string on the
	 * two GET methods. Which endpoint is reached therefore depends on the value held here.
	 */
	private String rootUrl;

	/**
	 * Sends the comment as the POST body and returns the parsed Response. Returns null if the
	 * exchange fails and a restErrorHandler has consumed the exception.
	 */
	@Override
	public Response<Object> postShareNews(ShareNewsComment body) {
		try {
			// The body goes into the entity without any headers, so the content type comes from
			// whichever converter the template picks for the body's class.
			HttpEntity<?> requestEntity = new HttpEntity(body);
			// The anonymous ParameterizedTypeReference subclass keeps the generic argument at
			// runtime, so the JSON is read as Response<Object> and not as a raw type. getBody()
			// can still be null, for example on an empty reply.
			return restTemplate.exchange((rootUrl + ""), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Response<Object>>() {}).getBody();		
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				// With no handler installed, the original exception propagates unchanged, so
				// callers see the Spring exception type.
				throw(e);
			}
		}
		// This is reached only after the handler has consumed an exception. A null return means
		// the call failed, which is different from a Response the server returned.
		return null;
	}

	@Override
	public Response<Object> postShareVoice(ShareVoiceComment body) {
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

	/**
	 * The map is sent as the request body. Its keys become the serialized field names, so they
	 * must match the names the server expects.
	 */
	@Override
	public Response<UrlDetailResult> postUrlDetail(Map<String, String> body) {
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

	/**
	 * The Long values are written as JSON numbers by the body converter.
	 */
	@Override
	public Response<Object> postUserSign(Map<String, Long> body) {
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

	/**
	 * Sends the body with PUT instead of POST. Apart from the HTTP method, the error handling and
	 * null-return rules are the same as for the POST methods.
	 */
	@Override
	public Response<Object> putBodyCondition(BodyCondition body) {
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

	/**
	 * PUT with a typed reply. The result is read as Response<PublishOfResponse>, so the server's
	 * reply has to deserialize into that type.
	 */
	@Override
	public Response<PublishOfResponse> putModifyArticle(AddArticleRequest body) {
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

	/**
	 * PUT whose reply is parsed as Response<ShopCartGoodsResponse>. This method follows the same
	 * null-on-handled-error rule as the others.
	 */
	@Override
	public Response<ShopCartGoodsResponse> putShopCartStatus(PutShopCartRequest body) {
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

	/**
	 * This method uses PUT even though its name does not start with "put". Keep the HTTP method in
	 * sync with what the server route accepts.
	 */
	@Override
	public Response<Object> relation(AddTargetRequest body) {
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

	/**
	 * This method uses POST despite its name. A handled failure returns null, just as in the other
	 * methods.
	 */
	@Override
	public Response<Object> removeMsg(RemoveMsgRequest body) {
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

	/**
	 * The map goes into the HttpEntity as the body. Whether it is sent as a form or as JSON
	 * depends on the converter the template chooses for a Map.
	 */
	@Override
	public Response<Map<String, Integer>> replayTrack(Map<String, Object> formParams) {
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

	/**
	 * GET request with no body. The id is sent only as the ID query parameter.
	 */
	@Override
	public Response<Object> requestAnonyPermission(long id) {
		try {
			// The URI variables are filled by name from this map. The key must equal the
			// placeholder name inside the braces, "Id" here, or the template cannot expand the
			// URL.
			Map<String, Object> args = new HashMap<String, Object>();
			// The long is boxed and converted to its decimal text when the URI is expanded, so an
			// id of 42 produces "?ID=42".
			args.put("Id", id);
			// A null entity means the request has no body and no extra headers. The query
			// parameter is named "ID", while the map key fills the "{Id}" placeholder, and the two
			// names are independent.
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

	/**
	 * Same pattern as requestAnonyPermission. The userId is sent as the ID query parameter, and
	 * the reply is parsed as Response<UserInfoResult>.
	 */
	@Override
	public Response<UserInfoResult> requestGroupChatMembers(long userId) {
		try {
			Map<String, Object> args = new HashMap<String, Object>();
			// The key "userId" must match the "{userId}" placeholder in the URL string below.
			// Renaming one without the other breaks the expansion.
			args.put("userId", userId);
			// The query parameter name stays "ID" regardless of the placeholder name, so a userId
			// of 7 produces a request ending in "?ID=7".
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

}
