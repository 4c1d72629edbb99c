package com.prinomex.rest;

import com.prinomex.bean.AppRequest;
import com.prinomex.bean.BanUser;
import com.prinomex.bean.ChatMsg;
import com.prinomex.bean.CommentResult;
import com.prinomex.bean.CreateGroupManagerReq;
import com.prinomex.bean.EndVideoChatRequest;
import com.prinomex.bean.GameScoreRequest;
import com.prinomex.bean.GoodsQuestionRequest;
import com.prinomex.bean.GroupChatBanUser;
import com.prinomex.bean.GroupChatMsgRequest;
import com.prinomex.bean.HomeAndTime;
import com.prinomex.bean.LocationBean;
import com.prinomex.bean.OrderIdReq;
import com.prinomex.bean.PushPara;
import com.prinomex.bean.RechargeResult;
import com.prinomex.bean.ResetPassword;
import com.prinomex.bean.Response;
import com.prinomex.bean.SendChatResponse;
import com.prinomex.bean.SetAllNewsReadRequest;
import com.prinomex.bean.ShopMainPage;
import com.prinomex.bean.SubmitAlbumCommentRequest;
import com.prinomex.bean.SubmitNewsCommentRequest;
import com.prinomex.bean.SubmitThirdUrlCommentRequest;
import com.prinomex.bean.TipsResult;
import com.prinomex.bean.TransferReq;
import com.prinomex.bean.UnregisterRequest;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.VideoDialogShowRequest;
import com.prinomex.bean.WithdrawGroupChatMsg;
import com.prinomex.bean.WithdrawMsg;
import com.prinomex.bean.Xyq2Xxz;
import com.prinomex.dao.User;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * Every call is sent to rootUrl as it stands, with no per-method path, so setRootUrl must be
 * called with the full endpoint before any request method runs, and a null rootUrl throws
 * NullPointerException from concat outside the catch. The same holds for restTemplate: it is never
 * created here, so it must be set first.
 */
public final class UserMethod_
  implements UserMethod
{
  private RestErrorHandler restErrorHandler;
  private RestTemplate restTemplate;
  private String rootUrl;
  
  public Response<RechargeResult> requestRechargeResult(long id, long orderid)
  {
    // Only NestedRuntimeException is caught, the base of Spring's RestClientException; other
    // runtime exceptions always reach the caller.
    try
    {
      // Template variables are matched by name, not by position, so the order of the puts does not
      // matter; with orderid 42 and id 7 the query becomes ?ID=7&Order_id=42.
      Map<String, Object> urlVariables = new HashMap<String, Object>();
      urlVariables.put("orderId", Long.valueOf(orderid));
      
      urlVariables.put("id", Long.valueOf(id));
      
      // The anonymous ParameterizedTypeReference subclass keeps the generic type
      // Response<RechargeResult> at runtime, so the converter can build the nested payload instead
      // of a raw map. A plain Class argument would lose the type parameter.
      ResponseEntity<Response<RechargeResult>> _result = this.restTemplate.exchange(this.rootUrl.concat("?ID={id}&Order_id={orderId}"), HttpMethod.GET, null, new ParameterizedTypeReference<Response<RechargeResult>>() {}, urlVariables);
      
      // getBody() can be null when the server sends no content, so a null return does not always
      // mean the error handler ran.
      return (Response)_result.getBody();
    }
    catch (NestedRuntimeException e)
    {
      // The handler is read once into a local so the null check and the call use the same value
      // even if setRestErrorHandler runs on another thread in between.
      RestErrorHandler errorHandler = this.restErrorHandler;
      // With no handler installed the Spring exception goes on to the caller; with one installed
      // the failure is reported to it and the method returns null. Callers therefore have to cope
      // with both a thrown exception and a null result.
      if (errorHandler == null) {
        throw e;
      }
      errorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
  
  /**
   * Same GET pattern as requestRechargeResult, with the user id as the only query value.
   */
  public Response<TipsResult> requestRechargeTips(long id)
  {
    try
    {
      Map<String, Object> urlVariables = new HashMap<String, Object>();
      urlVariables.put("id", Long.valueOf(id));
      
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
  
  /**
   * PUT sends the ResetPassword object as the request body; with no headers given, the content
   * type is chosen by the converters configured on restTemplate.
   */
  public Response<Object> resetPW(ResetPassword password)
  {
    try
    {
      // HttpEntity is built from the body only, so no extra headers are sent; a null password
      // gives a request with no body at all.
      HttpEntity<?> _headers = new HttpEntity(password);
      
      // concat("") leaves rootUrl unchanged; the request goes to the bare root address with no
      // query string.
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
  
  /**
   * Uses the same PUT as setPushPara but expects an untyped payload, whereas setPushPara reads a
   * string map from the response.
   */
  public Response<Object> resetPushPara(PushPara para)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(para);
      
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
  
  /**
   * The keyword is passed as a template variable, so RestTemplate encodes it into the query; a
   * keyword of "a&b" stays one Key value and does not become a second parameter.
   */
  public Response<ShopMainPage> searchGoods(long userId, String keyword, int page)
  {
    try
    {
      Map<String, Object> urlVariables = new HashMap<String, Object>();
      urlVariables.put("page", Integer.valueOf(page));
      
      // A null keyword is allowed into the map; how it is expanded into the URL depends on the
      // template handler on restTemplate.
      urlVariables.put("keyword", keyword);
      
      urlVariables.put("userId", Long.valueOf(userId));
      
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
  
  /**
   * Searches by name through the Name parameter and expects a single User in the response, not a
   * list.
   */
  public Response<User> searchUser(String keyword)
  {
    try
    {
      Map<String, Object> urlVariables = new HashMap<String, Object>();
      urlVariables.put("keyword", keyword);
      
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
  
  /**
   * POST with the message as body; the server answer is read as SendChatResponse, the same type
   * sendGroupChatMsg uses.
   */
  public Response<SendChatResponse> sendChatMsg(ChatMsg msg)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(msg);
      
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
  
  /**
   * Group messages share the response type with direct chat but send a GroupChatMsgRequest body.
   */
  public Response<SendChatResponse> sendGroupChatMsg(GroupChatMsgRequest request)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(request);
      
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
  
  /**
   * Each of the POST and PUT methods below follows one pattern: the argument becomes the body,
   * rootUrl is the target and the reply is a generic Response.
   */
  public Response<Object> sendVideoReadStatus(VideoDialogShowRequest request)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(request);
      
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
  
  /**
   * Uses PUT, not POST; the HTTP method is part of the call, so changing it changes what the
   * endpoint receives.
   */
  public Response<Object> setAllNewsRead(SetAllNewsReadRequest request)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(request);
      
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
  
  /**
   * PUT, like resetPW, setAllNewsRead, setPushPara and submitGameScore; all other body-carrying
   * calls here use POST.
   */
  public Response<Object> setHomeAndTime(HomeAndTime time)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(time);
      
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
  
  /**
   * The reply is read as a map of string to string, so any non-string values the server sends must
   * still fit that declared type.
   */
  public Response<Map<String, String>> setPushPara(PushPara para)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(para);
      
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
   * Swapping the handler at runtime only affects calls that have not yet reached their catch
   * block, since each call reads the field once.
   */
  public void setRestErrorHandler(RestErrorHandler restErrorHandler)
  {
    this.restErrorHandler = restErrorHandler;
  }
  
  /**
   * No default template exists, so any request before this is set fails with NullPointerException
   * outside the catch.
   */
  public void setRestTemplate(RestTemplate restTemplate)
  {
    this.restTemplate = restTemplate;
  }
  
  /**
   * The value is used verbatim as a prefix; query templates such as "?ID={id}" are appended
   * directly, so rootUrl must not already contain a query string.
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
  
  /**
   * The request is a free-form map sent as the body, so its keys go over the wire as they are put
   * in.
   */
  public Response<Map<String, Integer>> startTrack(Map<String, Object> startTrackRequest)
  {
    try
    {
      HttpEntity<?> _headers = new HttpEntity(startTrackRequest);
      
      // The reply is read as a map of string to Integer; the generic type reference is what makes
      // the converter aim for Integer values.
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
  
  /**
   * Unlike every other method this ignores rootUrl and always calls a fixed absolute address with
   * a GET and no body.
   */
  public Object test()
  {
    try
    {
      HttpEntity<?> _headers = null;
      
      // Object.class gives no generic type, so the converter picks whatever generic structure it
      // produces for the payload.
      ResponseEntity<Object> _result = this.restTemplate.exchange("http://203.0.113.10/test", HttpMethod.GET, _headers, Object.class);
      
 
      // No cast is needed here since the declared return type is Object.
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
  
  /**
   * The template variable is named ID to match the query key; the name in braces must equal the
   * map key, not the parameter name.
   */
  public Response<User> login(long usrId)
  {
    try
    {
      Map<String, Object> urlVariables = new HashMap<String, Object>();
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
  
  /**
   * A null area goes into the map as it is; the id and area are both expanded into one GET query.
   */
  public Response<Map<String, String>> getNotice(long id, String area)
  {
    try
    {
      Map<String, Object> urlVariables = new HashMap<String, Object>();
      urlVariables.put("area", area);
      
      urlVariables.put("id", Long.valueOf(id));
      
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
  
  /**
   * The index is a string and is sent as the Index query value without any check of its form.
   */
  public Response<UserInfo> findXY(String index)
  {
    try
    {
      Map<String, Object> urlVariables = new HashMap<String, Object>();
      urlVariables.put("index", index);
      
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
