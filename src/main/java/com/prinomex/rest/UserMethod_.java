package com.prinomex.rest;

import android.content.Context;
import com.prinomex.bean.AFDetailResult;
import com.prinomex.bean.AFGoodsResult;
import com.prinomex.bean.AFListResult;
import com.prinomex.bean.AddCartGoodsRequest;
import com.prinomex.bean.BlockUser;
import com.prinomex.bean.ClearCollectionRequest;
import com.prinomex.bean.CreateGroupRequest;
import com.prinomex.bean.CreateOrderReq;
import com.prinomex.bean.DeleteCommentRequest;
import com.prinomex.bean.FlowerAd;
import com.prinomex.bean.OrderDetailResult;
import com.prinomex.bean.RechargePointsReq;
import com.prinomex.bean.RecommendationRequest;
import com.prinomex.bean.Response;
import com.prinomex.bean.TempUser;
import com.prinomex.bean.UserInfoResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class UserMethod_
    implements UserMethod
{

    private RestErrorHandler restErrorHandler;
    private RestTemplate restTemplate;
    private String rootUrl;

    /**
     * Every call is built on rootUrl, which starts empty, so each request goes only to the query
     * string or relative path in its template until rootUrl is given a value.
     */
    public UserMethod_(Context context)
    {
        restTemplate = new RestTemplate();
        rootUrl = "";
        // The default converters are removed so CCXGsonHttpMessageConverter is the only one; every
        // request body and every response body is read and written as JSON by it.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new CCXGsonHttpMessageConverter());
        // A fresh list is set before adding, so HttpBasicAuthenticatorInterceptor runs on every
        // request made through this template.
        restTemplate.setInterceptors(new ArrayList());
        restTemplate.getInterceptors().add(new HttpBasicAuthenticatorInterceptor());
        // All methods share this one template and request factory, so changes here affect every
        // endpoint below.
        restTemplate.setRequestFactory(new HttpComponentsClientHttpRequestFactory());
    }

    /**
     * Sends the request object as the POST body and returns the parsed Response.
     */
    @Override
    public Response<Object> PostPointsRecharge(RechargePointsReq rechargepointsreq)
    {
        HttpEntity httpentity;
        try
        {
            httpentity = new HttpEntity(rechargepointsreq);
            // The anonymous ParameterizedTypeReference subclass keeps the full generic type, so
            // the converter fills Response with a typed payload instead of raw maps.
            return ((Response)restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, httpentity, new ParameterizedTypeReference<Response<Object>>() {

            }).getBody());
        }
        catch (NestedRuntimeException nestedruntimeexception)
        {
            // Only NestedRuntimeException is caught. With no restErrorHandler it is rethrown
            // unchanged. With a handler the method returns null, so callers must check for null.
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
    public Response<Map<String, Object>> activateTemp(Map<String, String> map)
    {
        HttpEntity httpentity;
        try
        {
            httpentity = new HttpEntity(map);
            // Sends the map as a JSON body with PUT. The reply payload is read as a string-keyed
            // map.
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
            httpentity = new HttpEntity(map);
            // Sends the map as a JSON body with PUT.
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
            httpentity = new HttpEntity(map);
            // Sends the Integer map as the POST body.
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
            httpentity = new HttpEntity(map);
            // Sends the map as a JSON body with PUT.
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
            // The empty form map is sent as the POST body, so all data goes in the query string.
            LinkedMultiValueMap multivaluemap = new LinkedMultiValueMap();
            HttpEntity httpentity = new HttpEntity(multivaluemap);
            HashMap hashmap = new HashMap();
            hashmap.put("orderId", Long.valueOf(l1));
            hashmap.put("userId", Long.valueOf(l));
            // Spring fills the {userId} and {orderId} placeholders from hashmap by name, so every
            // placeholder needs a key. Here l is the user ID and l1 is the order ID.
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
            HashMap hashmap = new HashMap();
            hashmap.put("userId", Long.valueOf(l));
            // A null entity sends a GET with no body and no extra headers. The value of l is sent
            // as ID.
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
            hashmap.put("imei", s2);
            hashmap.put("type", s1);
            hashmap.put("deviceId", s);
            hashmap.put("mac", s3);
            hashmap.put("androidId", s4);
            // The argument order differs from the query order. s is User_id, s1 is Type, s2 is
            // imei, s3 is mac and s4 is androidid.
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
            hashmap.put("name", s);
            // The group name is passed through the template variable, so Spring encodes it rather
            // than it being concatenated into the URL.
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
            httpentity = new HttpEntity(clearcollectionrequest);
            // Sends the request object as a JSON body with PUT.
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
            httpentity = new HttpEntity(map);
            // Sends the map with POST. The reply payload is read as a map of Integer values.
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
            httpentity = new HttpEntity(map);
            // Sends the string map with POST. The reply payload is read as a string-keyed map.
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
            httpentity = new HttpEntity(createorderreq);
            // The reply payload is deserialized as OrderDetailResult.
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
            httpentity = new HttpEntity(tempuser);
            // Sends the TempUser object with POST. The reply payload is read as a string-keyed
            // map.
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
            // Only this method sets an Accept header of application/json; the other calls leave
            // Accept to the converter.
            HttpHeaders httpheaders = new HttpHeaders();
            httpheaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
            HttpEntity httpentity = new HttpEntity(httpheaders);
            HashMap hashmap = new HashMap();
            hashmap.put("currentUserId", Long.valueOf(l1));
            hashmap.put("alarm_id", Long.valueOf(l));
            // Here l is the alarm ID and l1 is the current user ID, which is the reverse of the
            // order used in cancelOrder and deleteOrder.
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
            httpentity = new HttpEntity(deletecommentrequest);
            // The delete goes out as a PUT carrying the request body, not as an HTTP DELETE.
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
            hashmap.put("id", Long.valueOf(l));
            hashmap.put("deviceId", s);
            // s fills User_id and l fills ID.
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
            hashmap.put("password", s1);
            hashmap.put("userId", Long.valueOf(l));
            hashmap.put("delete", s);
            // s is sent as All_delete and s1 as Password, both in the DELETE query string with no
            // body.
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
            hashmap.put("orderId", Long.valueOf(l1));
            hashmap.put("userId", Long.valueOf(l));
            // l is the user ID and l1 is the order ID, matching cancelOrder.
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
            hashmap.put("userId", Long.valueOf(l));
            hashmap.put("addressId", Integer.valueOf(i));
            // The address ID is an int, unlike the long IDs used by the other calls.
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
            hashmap.put("Single", s3);
            hashmap.put("index", s);
            hashmap.put("Id", Long.valueOf(l));
            hashmap.put("Gender", s1);
            hashmap.put("Age", s2);
            // l is sent as ID, s as Index, s1 as Gender, s2 as Age and s3 as Single. The map keys
            // must keep the template's spelling and case, for example "Id" and "Single".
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
            hashmap.put("orderId", Long.valueOf(l1));
            hashmap.put("userId", Long.valueOf(l));
            // l is the user ID and l1 is the order ID.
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
            hashmap.put("orderId", Long.valueOf(l));
            // Only the order ID is sent, with no user ID.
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
            hashmap.put("aFId", Long.valueOf(l));
            // The key "aFId" must match the {aFId} placeholder exactly.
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
            hashmap.put("ofId", Long.valueOf(l1));
            hashmap.put("thanksId", Long.valueOf(l2));
            hashmap.put("userId", Long.valueOf(l));
            // l is sent as ID, l1 as Of_id and l2 as To_thanks.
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

}
