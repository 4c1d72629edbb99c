package com.prinomex.rest;

import com.prinomex.bean.ADStatus;
import com.prinomex.bean.AFCommentRequest;
import com.prinomex.bean.AddArticleRequest;
import com.prinomex.bean.AlbumOrderRequest;
import com.prinomex.bean.AlbumShareRequest;
import com.prinomex.bean.BuyBgReq;
import com.prinomex.bean.BuyPropRequest;
import com.prinomex.bean.CSJADError;
import com.prinomex.bean.CommentComplain;
import com.prinomex.bean.CouponExchange;
import com.prinomex.bean.CreateAFRequest;
import com.prinomex.bean.DCAward;
import com.prinomex.bean.DesBean;
import com.prinomex.bean.DoctorAssess;
import com.prinomex.bean.ExchangeResult;
import com.prinomex.bean.ExtraAward;
import com.prinomex.bean.FinalBlockReq;
import com.prinomex.bean.GrantFlowerResponse;
import com.prinomex.bean.ID;
import com.prinomex.bean.Key;
import com.prinomex.bean.PhoneBind;
import com.prinomex.bean.PostAcceptVideo;
import com.prinomex.bean.PostAlarm;
import com.prinomex.bean.ProblemAgainRequest;
import com.prinomex.bean.ProblemRequest;
import com.prinomex.bean.ProblemResult;
import com.prinomex.bean.PublishOfResponse;
import com.prinomex.bean.RadioFavorRequest;
import com.prinomex.bean.RechargeResult;
import com.prinomex.bean.Response;
import com.prinomex.bean.RestAlarm;
import com.prinomex.bean.RewardVideoRequest;
import com.prinomex.bean.ShopAddress;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.VideoWaitResponse;
import com.prinomex.bean.XYQIDAndUserIDRequest;
import com.prinomex.bean.XYQIDAndUserIDSRequest;
import com.prinomex.dao.CrashLog;
import com.prinomex.dao.FitnessLevel;
import java.util.List;
import java.util.Map;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * REST client for the UserMethod calls. Each method sends a POST request to the server and
 * returns the typed response body, passing any REST client exception to the error handler
 * when one is set.
 */
public final class UserMethod_
    implements com.prinomex.rest.UserMethod
{

    /**
     * When this is null, every call rethrows client exceptions to the caller. When it is set, the
     * handler receives them and the call returns null instead. Callers must be ready for both
     * outcomes.
     */
    private RestErrorHandler restErrorHandler;
    /**
     * Every request goes through this template. It is read on each call, so it must be assigned
     * before the first method runs, or that call fails with a NullPointerException outside the
     * catch below.
     */
    private RestTemplate restTemplate;
    /**
     * This is the full target of every request. Each method appends an empty string, so all calls
     * in this class post to the same address, and the typed request body is what tells them apart.
     * A null value fails with a NullPointerException that the catch below does not cover.
     */
    private String rootUrl;

    /**
     * This method shows the shape every method in this class follows: wrap the body, POST it to
     * rootUrl, read a Response envelope of the declared type, and send failures through
     * restErrorHandler.
     */
    @Override
    public Response<Object> postAFComment(AFCommentRequest body) {
        try {
            // A null body is accepted here and produces a request with no payload. Headers are
            // left empty, so the template's converters choose the content type from the body's
            // class.
            HttpEntity<AFCommentRequest> _httpEntity = new HttpEntity<AFCommentRequest>(body);
            // The anonymous subclass keeps the full generic type Response<Object> at runtime. A
            // plain Class argument would lose it to erasure, and the converter could not build the
            // nested envelope.
            ResponseEntity<Response<Object>> _responseEntity = restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, _httpEntity, new ParameterizedTypeReference<Response<Object>>() {
                }
            );
            // This can be null even on success, for example when the server answers with an empty
            // body. Callers cannot treat null as proof that the call failed.
            return _responseEntity.getBody();
        } catch (NestedRuntimeException restClientException) {
            // RestClientException and its HTTP status subclasses extend NestedRuntimeException, so
            // server errors, I/O failures and unreadable responses all arrive here. Other runtime
            // exceptions pass through untouched.
            if (restErrorHandler == null) {
                // The original exception is rethrown unchanged, so callers without a handler see
                // the real cause and status.
                throw restClientException;
            }
            // The handler runs on the calling thread before the method returns. Anything it throws
            // replaces the null return below.
            restErrorHandler.onRestClientExceptionThrown(restClientException);
            // Here null means the call failed and was handled. Since a successful call with an
            // empty body also returns null, callers cannot tell the two apart from the return
            // value alone.
            return null;
        }
    }

    @Override
    public Response<Map<String, Object>> postAFQuestion(CreateAFRequest body) {
        // The Map payload in the response has no fixed schema here. Values come back in whatever
        // types the JSON converter picks, such as Integer, Long or Double for numbers, so readers
        // must cast with care.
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
        // This sends the same kind of POST as the other methods. Only the request and response
        // types differ, so the server must accept every request type at rootUrl.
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
        // The response content is typed as Object, so the converter fills it with a generic
        // structure such as a Map, a List or a scalar, not a specific bean.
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
        // postFlowerAd sends the same RewardVideoRequest type to the same address. Since both
        // methods go through this one client, the two calls look the same on the wire.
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
        try {
            // A null return from a payment call does not mean nothing happened on the server. The
            // request may have reached it before a read or parse error was raised.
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

}
