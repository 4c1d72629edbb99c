package com.prinomex.rest;
import com.prinomex.bean.AchieveDesc;
import com.prinomex.bean.AddArticleRequest;
import com.prinomex.bean.GrantCardRequest;
import com.prinomex.bean.GrantFlowerRequest;
import com.prinomex.bean.GrantFlowerResponse;
import com.prinomex.bean.GroupOfList;
import com.prinomex.bean.ModifyComment;
import com.prinomex.bean.MyXYQHome;
import com.prinomex.bean.PostUser;
import com.prinomex.bean.Response;
import com.prinomex.bean.Suggest;
import com.prinomex.bean.UserContactsRequest;
import com.prinomex.bean.UserContactsResponse;
import com.prinomex.bean.UserSetting;
import com.prinomex.bean.VideoGifts;
import com.prinomex.bean.VideoInitial;
import com.prinomex.bean.VideoUserInfo;
import com.prinomex.bean.WaitCommentGoodsResult;
import com.prinomex.bean.Wallet;
import com.prinomex.bean.WelcomeItem;
import com.prinomex.bean.WelcomeNewUserResp;
import com.prinomex.bean.XYQList;
import com.prinomex.bean.XYQRewardLog;
import com.prinomex.bean.XYQSetting;
import com.prinomex.bean.XYQSubComments;
import com.prinomex.dao.User;
import java.util.HashMap;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

public final class UserMethod_
  implements UserMethod
{
  private RestErrorHandler restErrorHandler;
  private RestTemplate restTemplate;
  private String rootUrl;
  
  @Override
  public Response<AchieveDesc> getUserAchievementSetting(long userId)
  {
    try
    {
      HashMap map = new HashMap<>();
      map.put("userId", userId);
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
}
