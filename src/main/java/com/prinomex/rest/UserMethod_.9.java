package com.prinomex.rest;
import com.prinomex.bean.PhotoValidateResult;

/**
 * REST client methods that send POST requests to the server and return the wrapped
 * response body. Each method wraps its request in an HttpEntity, exchanges it through
 * the RestTemplate, and passes any client exception to the configured RestErrorHandler,
 * rethrowing it if none is set.
 */
public final class UserMethod_
        implements UserMethod
{

    /**
     * The handler is optional. Whether it is null decides whether client errors become null
     * returns or propagate to the caller.
     */
    private org.androidannotations.rest.spring.api.RestErrorHandler restErrorHandler;
    /**
     * This must be set before any call is made. Every method dereferences it inside the try block,
     * and the resulting NullPointerException is not caught.
     */
    private org.springframework.web.client.RestTemplate restTemplate;
    /**
     * This must be non-null before any call is made. concat on a null rootUrl throws a
     * NullPointerException that the catch clauses do not intercept.
     */
    private String rootUrl;

    /**
     * Posts a goods comment and returns the wrapped response. The result is null if a client error
     * was given to the handler.
     */
    public com.prinomex.bean.Response<Object> postGoodsComment(com.prinomex.bean.SubmitGoodsCommentRequest request) {
        try {
            // The entity carries only the body and no headers, so RestTemplate picks the content
            // type from its registered message converters based on the runtime class of the
            // request.
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            // The anonymous ParameterizedTypeReference subclass keeps the full generic type
            // Response<Object> at runtime, so the message converter can build the nested body
            // type. A plain Class token would lose the type argument.
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            // The body can be null when the server sends an empty response, so callers must handle
            // a null result even when no exception was thrown.
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            // With a handler set, the failure is reported and swallowed, and the method returns
            // null. Without one, the caller receives the original exception. Code that calls these
            // methods must therefore cope with both a null result and a thrown exception.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                // A null here means the request failed and was already passed to the handler. It
                // is not the same as an empty response body.
                return null;
            } else {
                // The caught exception is rethrown unchanged, so callers see the original type and
                // cause chain.
                throw e;
            }
        }
    }

    /**
     * Posts a goods-paid record. It follows the same null-or-rethrow rule on client errors as
     * every method in this class.
     */
    public com.prinomex.bean.Response<Object> postGoodsPaid(com.prinomex.bean.GoodsPaid goodsPaid) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(goodsPaid);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts a grant-heart request. The wrapper is typed to GrantHeartResponse through the type
     * reference below, so changing that response type requires changing the declared return type
     * and the type reference together.
     */
    public com.prinomex.bean.Response<com.prinomex.bean.GrantHeartResponse> postGrantHeart(com.prinomex.bean.GrantHeartRequest request) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            // The generic argument here must match the declared return type, or the conversion and
            // the unchecked assignment will disagree at runtime.
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<com.prinomex.bean.GrantHeartResponse>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<com.prinomex.bean.GrantHeartResponse>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts a group chat admin request and returns the wrapped response, or null after the handler
     * has been notified.
     */
    public com.prinomex.bean.Response<Object> postGroupChatAdmin(com.prinomex.bean.GroupChatAdminReq request) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts a group chat top request, with the same null-or-rethrow rule on client errors.
     */
    public com.prinomex.bean.Response<Object> postGroupChatTop(com.prinomex.bean.IDAndOfIDReq request) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts a group delete request, with the same null-or-rethrow rule on client errors.
     */
    public com.prinomex.bean.Response<Object> postGroupDelete(com.prinomex.bean.GroupDeleteRequest request) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts a has-read XYQ item request, with the same null-or-rethrow rule on client errors.
     */
    public com.prinomex.bean.Response<Object> postHasReadXYQItem(com.prinomex.bean.XYQIDAndUserIDRequest request) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts the ImeiBean, with the same null-or-rethrow rule on client errors.
     */
    public com.prinomex.bean.Response<Object> postImei(com.prinomex.bean.ImeiBean imeiBean) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(imeiBean);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts the InitAds body, with the same null-or-rethrow rule on client errors.
     */
    public com.prinomex.bean.Response<Object> postInitAds(com.prinomex.bean.InitAds initAds) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(initAds);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts an invite-video request. The body is read as Response<ExchangeResult>.
     */
    public com.prinomex.bean.Response<com.prinomex.bean.ExchangeResult> postInviteVideo(com.prinomex.bean.PostInviteVideoBean request) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<com.prinomex.bean.ExchangeResult>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<com.prinomex.bean.ExchangeResult>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts a join-group request. The data is read as a String-keyed map, so the converter decides
     * the runtime types of the values; for example, JSON numbers may arrive as Integer or Long
     * depending on their size.
     */
    public com.prinomex.bean.Response<java.util.Map<java.lang.String, Object>> postJoinGroup(com.prinomex.bean.JoinGroupRequest request) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<java.util.Map<java.lang.String, Object>>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<java.util.Map<java.lang.String, Object>>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts a mood and reads the result as Response<PublishOfResponse>.
     */
    public com.prinomex.bean.Response<com.prinomex.bean.PublishOfResponse> postMoods(com.prinomex.bean.SubmitMoodRequest request) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<com.prinomex.bean.PublishOfResponse>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<com.prinomex.bean.PublishOfResponse>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts the MsgSetting body, with the same null-or-rethrow rule on client errors.
     */
    public com.prinomex.bean.Response<Object> postMsgSetting(com.prinomex.bean.MsgSetting msgSetting) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(msgSetting);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts a tag action, with the same null-or-rethrow rule on client errors.
     */
    public com.prinomex.bean.Response<Object> postMyTag(com.prinomex.bean.TagAction request) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts the NewsActions body, with the same null-or-rethrow rule on client errors.
     */
    public com.prinomex.bean.Response<Object> postNewsAction(com.prinomex.bean.NewsActions newsActions) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(newsActions);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts the NewsComplain body, with the same null-or-rethrow rule on client errors.
     */
    public com.prinomex.bean.Response<Object> postNewsComplain(com.prinomex.bean.NewsComplain newsComplain) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(newsComplain);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Sends the map as the request body. An empty map is still posted, and null values are
     * serialised however the converter handles them.
     */
    public com.prinomex.bean.Response<Object> postNoticeStatus(java.util.Map<java.lang.String, java.lang.Long> request) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts an OfSettingRequest, with the same null-or-rethrow rule on client errors.
     */
    public com.prinomex.bean.Response<Object> postOfSetting(com.prinomex.bean.OfSettingRequest request) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts an order confirm request and reads the result as Response<ShopOrderPrepareResult>.
     */
    public com.prinomex.bean.Response<com.prinomex.bean.ShopOrderPrepareResult> postOrderConfirm(com.prinomex.bean.ShopOrderPrepareRequest request) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<com.prinomex.bean.ShopOrderPrepareResult>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<com.prinomex.bean.ShopOrderPrepareResult>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts an order create request and reads the result as Response<ShopOrderResult>. A null
     * return means either an empty body or a handled client error, and callers cannot tell the two
     * apart from the value alone.
     */
    public com.prinomex.bean.Response<com.prinomex.bean.ShopOrderResult> postOrderCreate(com.prinomex.bean.ShopOrderRequest shopOrderRequest) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(shopOrderRequest);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<com.prinomex.bean.ShopOrderResult>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<com.prinomex.bean.ShopOrderResult>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * The same PhotoValidateResult type serves as both the request body and the response data
     * type.
     */
    public com.prinomex.bean.Response<PhotoValidateResult> postPhotoToValid(PhotoValidateResult photoValidateResult) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(photoValidateResult);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<PhotoValidateResult>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<PhotoValidateResult>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts a ProfessionReq, with the same null-or-rethrow rule on client errors.
     */
    public com.prinomex.bean.Response<Object> postProfession(com.prinomex.bean.ProfessionReq request) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * The body is the nested ReadTimeManager.ReadTime type, so the converter must be able to
     * serialise that class.
     */
    public com.prinomex.bean.Response<Object> postReadOfLog(com.prinomex.manager.ReadTimeManager.ReadTime readTime) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(readTime);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts a RechargeReq and reads the result as Response<RechargeResponse>.
     */
    public com.prinomex.bean.Response<com.prinomex.bean.RechargeResponse> postRecRecharge(com.prinomex.bean.RechargeReq request) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<com.prinomex.bean.RechargeResponse>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<com.prinomex.bean.RechargeResponse>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Sends the String-to-Long map as the body, with the same null-or-rethrow rule on client
     * errors.
     */
    public com.prinomex.bean.Response<Object> postReceiveConfirm(java.util.Map<java.lang.String, java.lang.Long> request) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * The response data shares the RechargeResponse type with postRecRecharge.
     */
    public com.prinomex.bean.Response<com.prinomex.bean.RechargeResponse> postRecommBounty(com.prinomex.bean.RecommBountyReq request) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<com.prinomex.bean.RechargeResponse>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<com.prinomex.bean.RechargeResponse>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts an XYQIDAndUserIDSRequest, with the same null-or-rethrow rule on client errors.
     */
    public com.prinomex.bean.Response<Object> postRecoverXYQ(com.prinomex.bean.XYQIDAndUserIDSRequest request) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts a RegisterUserLog, with the same null-or-rethrow rule on client errors.
     */
    public com.prinomex.bean.Response<Object> postRegisterLog(com.prinomex.bean.RegisterUserLog registerUserLog) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(registerUserLog);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Sends the String-to-Long map as the body, with the same null-or-rethrow rule on client
     * errors.
     */
    public com.prinomex.bean.Response<Object> postResign(java.util.Map<java.lang.String, java.lang.Long> request) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts a Reward and reads the result as Response<PostRewardResult>.
     */
    public com.prinomex.bean.Response<com.prinomex.bean.PostRewardResult> postReward(com.prinomex.bean.Reward request) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<com.prinomex.bean.PostRewardResult>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<com.prinomex.bean.PostRewardResult>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts an SMS recommend request and reads the result as Response<UserInfo>.
     */
    public com.prinomex.bean.Response<com.prinomex.bean.UserInfo> postSMSRecommend(com.prinomex.bean.SMSRecommendRequest request) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<com.prinomex.bean.UserInfo>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<com.prinomex.bean.UserInfo>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Sends the String-to-Long map and reads the result as Response<BackActionResponse>.
     */
    public com.prinomex.bean.Response<com.prinomex.bean.BackActionResponse> postSendFlower(java.util.Map<java.lang.String, java.lang.Long> request) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<com.prinomex.bean.BackActionResponse>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<com.prinomex.bean.BackActionResponse>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Uses the same request type as postHasReadXYQItem, with the same null-or-rethrow rule on
     * client errors.
     */
    public com.prinomex.bean.Response<Object> postShare(com.prinomex.bean.XYQIDAndUserIDRequest request) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
        } catch (org.springframework.core.NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts a ShareAlbumComment, with the same null-or-rethrow rule on client errors.
     */
    public com.prinomex.bean.Response<Object> postShareAlbum(com.prinomex.bean.ShareAlbumComment request) {
        try {
            org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity(request);
            org.springframework.http.ResponseEntity<com.prinomex.bean.Response<Object>> responseEntity = restTemplate.exchange(rootUrl.concat(""), org.springframework.http.HttpMethod.POST, requestEntity, new org.springframework.core.ParameterizedTypeReference<com.prinomex.bean.Response<Object>>() {
            });
            return responseEntity.getBody();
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
