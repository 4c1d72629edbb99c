/*
 * Gets a one-tap login access code through WoSdkManager and then opens the authorization page
 * through CuccOAuthManager, as a process-wide singleton of AbstractLoginImpl. getAccessToken first
 * checks the SIM serial against the stored one. It then either reuses the access code cached in
 * VerifyCache or calls preGetAccessToken, which fetches and caches a new code, before openAuthPage
 * runs. The AuthPageView busy flag, shared through SecVerifyManager, stops a fetch or a second
 * page open while the page is busy. initOperatorSDK passes clientId and clientSecret to
 * WoSdkManager.init and records the result in sdkInitialized.
 */
package com.mob.secverify.login.impl;

import android.text.TextUtils;

import com.mob.secverify.common.callback.InternalCallback;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.core.SecVerifyManager;
import com.mob.secverify.core.VerifyCache;
import com.mob.secverify.datatype.AccessCode;
import com.mob.secverify.datatype.AccessCodeWO;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.log.VerifyLog;
import com.mob.secverify.login.AbstractLoginImpl;
import com.mob.secverify.login.impl.cucc.CuccOAuthManager;
import com.mob.secverify.pure.core.ope.wo.WoSdkManager;
import com.mob.secverify.pure.core.ope.wo.listener.ResultListener;
import com.mob.secverify.util.AuthPageView;
import com.mob.secverify.util.ParamsFormatter;
import com.mob.secverify.util.RetryCounter;
import com.mob.secverify.util.SimSerialStore;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WoOneKeyImpl extends AbstractLoginImpl {

    /**
     * Passed to requestAccessCode and defaults to 10000. preGetAccessToken overwrites it with a
     * positive cs or dcs timeout from VerifyCache.
     */
    public int accessTimeout = 10000;
    private static WoOneKeyImpl instance;
    /**
     * Holds the boolean returned by WoSdkManager.init in initOperatorSDK.
     */
    boolean sdkInitialized = false;

    private WoOneKeyImpl() {
        VerifyLog.getInstance().d("[SecVerify] ==>%s", "WoOneKeyImpl", "WoOneKeyImpl", "Initialize WoOneKeyImpl.");
    }

    /**
     * The second null check inside the lock on OneKeyImplLock.class means threads racing on the
     * first call create the instance only once.
     */
    public static WoOneKeyImpl getInstance() {
        if (instance == null) {
            synchronized (OneKeyImplLock.class) {
                if (instance == null) {
                    instance = new WoOneKeyImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void getAccessToken(final InternalCallback<VerifyResult> callback) {
        VerifyLog.getInstance().d("[SecVerify] ==>%s", "WoOneKeyImpl", "getAccessToken",
                "Start getting operator token from wo");
        // Drop the cached access code when the SIM card has changed
        if (RetryCounter.getCount() < 1 && !VerifyCache.getInstance().getExcludedFields().contains("simserial")) {
            // On the first pass the current serial is stored. On later passes a different serial
            // clears the cached code before the new serial is stored. This whole check is skipped
            // on retries (count of 1 or more) and when "simserial" is an excluded field.
            if (TextUtils.isEmpty(SimSerialStore.getSimSerial())) {
                SimSerialStore.setSimSerial(telephonyManager.getSimSerialNumber());
            } else if (!TextUtils.isEmpty(SimSerialStore.getSimSerial())
                    && !SimSerialStore.getSimSerial().equals(telephonyManager.getSimSerialNumber())) {
                VerifyCache.getInstance().setAccessCode((AccessCode) null);
                SimSerialStore.setSimSerial(telephonyManager.getSimSerialNumber());
            }
        }
        // Example: a code expiring 20000 ms from now fails the test, because the 30000 ms margin
        // is larger, so a new code is fetched.
        AccessCode accessCode = VerifyCache.getInstance().getAccessCode();
        // Reuse the cached code only if it stays valid for at least 30 more seconds
        if (accessCode != null && (accessCode.getExpireAt() - 30000L > System.currentTimeMillis())) {
            VerifyLog.getInstance().d("[SecVerify] ==>%s", "WoOneKeyImpl", "getAccessToken",
                    "Use cached access token.");
            openAuthPage(callback);
        } else {
            VerifyLog.getInstance().d("[SecVerify] ==>%s", "WoOneKeyImpl", "getAccessToken",
                    "No cache, invoke preGetAccessToken firstly.");
            // preGetAccessToken has already cached the new code on success. Any failure is passed
            // on with phase "preVerify", whatever phase it arrived with.
            preGetAccessToken(new InternalCallback<AccessCode>() {
                @Override
                public void onSuccess(AccessCode o) {
                    openAuthPage(callback);
                }

                @Override
                public void onFailure(VerifyException e, String phase) {
                    callback.onFailure(e, "preVerify");
                }
            });
        }
    }

    private void openAuthPage(final InternalCallback<VerifyResult> callback) {
        AuthPageView view = SecVerifyManager.getInstance().getAuthPageView();
        // The view is marked busy before the login call, so a repeated call while the page is busy
        // returns without calling the callback. With no view there is no busy guard.
        if (view != null) {
            if (view.isBusy()) {
                return;
            }
            view.markBusy();
        }
        // Failures from the page are passed on with phase "authPageOpend".
        CuccOAuthManager.getInstance().login(context, 2, authPageConfig, authPageExtra, new InternalCallback<VerifyResult>() {
            @Override
            public void onSuccess(VerifyResult o) {
                callback.onSuccess(o);
            }

            @Override
            public void onFailure(VerifyException e, String phase) {
                callback.onFailure(e, "authPageOpend");
            }
        });
    }

    @Override
    public void preGetAccessToken(final InternalCallback<AccessCode> callback) {
        // Unlike openAuthPage, this only checks the busy flag and never sets it. A busy view makes
        // it return without calling the callback.
        AuthPageView view = SecVerifyManager.getInstance().getAuthPageView();
        if (view != null) {
            if (view.isBusy()) {
                return;
            }
        }
        int csTimeOut = VerifyCache.getInstance().getCsTimeout();
        int dcsTimeout = VerifyCache.getInstance().getDcsTimeout();
        // Example: cs 5000 and dcs 8000 give 5000. Cs 0 and dcs 8000 give 8000. If both are 0, the
        // current accessTimeout is kept, which may be a value set by an earlier call.
        if (csTimeOut > 0) {
            accessTimeout = csTimeOut;
        } else if (dcsTimeout > 0) {
            accessTimeout = dcsTimeout;
        }

        WoSdkManager.getInstance().requestAccessCode(accessTimeout, new ResultListener() {
            @Override
            public void onResult(String result) {
                VerifyLog.getInstance().d("[SecVerify][%s][%s] ==>%s", "WoOneKeyImpl",
                        "Wo login response", result);
                try {
                    JSONObject resultObject = new JSONObject(result);
                    String resultCode = resultObject.optString("resultCode");
                    String resultMsg = resultObject.optString("resultMsg");
                    String resultData = resultObject.optString("resultData");
                    // optString yields "" for a missing key, so a response without resultCode goes
                    // to the failure branch.
                    if ("0".equals(resultCode)) {
                        // resultData is a JSON string parsed a second time. An empty or malformed
                        // value throws JSONException and lands in the handler below.
                        JSONObject objData = new JSONObject(resultData);
                        String accessCode = objData.optString("accessCode");
                        long expireTime = objData.optLong("expires");
                        String mobile = objData.optString("mobile");
                        final AccessCodeWO token = new AccessCodeWO(accessCode, expireTime, mobile);
                        // Caching here is what lets getAccessToken skip the fetch on later calls
                        // while the code is still valid.
                        VerifyCache.getInstance().setAccessCode(token);
                        callback.onSuccess(token);
                    } else {
                        // Every failure path clears the cache, so a failed fetch leaves no old
                        // code for getAccessToken to reuse.
                        VerifyCache.getInstance().setAccessCode((AccessCode) null);
                        // Integer.valueOf throws NumberFormatException on a non-numeric or empty
                        // resultCode, which is reported through the handler below.
                        String message = "{\"status\":" + Integer.valueOf(resultCode)
                                + ", \"message\":\"" + resultMsg + "\"}";
                        // Example: resultCode "1" with resultMsg "busy" produces {"status":1,
                        // "message":"busy"} as the cause.
                        VerifyException e = new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_CU_OPERATOR_ACCESS_CODE_ERR,
                                new Throwable(message));
                        callback.onFailure(e, "preVerify");
                    }
                } catch (JSONException e) {
                    VerifyCache.getInstance().setAccessCode((AccessCode) null);
                    final VerifyException verifyException = new VerifyException(e);
                    callback.onFailure(verifyException, "preVerify");
                } catch (NumberFormatException e) {
                    VerifyCache.getInstance().setAccessCode((AccessCode) null);
                    callback.onFailure(new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_CU_OPERATOR_ACCESS_CODE_ERR, e),
                            "preVerify");
                }
            }
        });
    }

    @Override
    public void finishOperatorAuth() {
        CuccOAuthManager.getInstance().finishAuth();
    }

    @Override
    public void setDebugMode(boolean isDebugMode) {
        try {
            // Errors from obtaining the manager or setting debug mode are only logged, never
            // rethrown.
            WoSdkManager.getInstance();
            WoSdkManager.setDebugMode(isDebugMode);
        } catch (Throwable e) {
            VerifyLog.getInstance().d("[SecVerify] ==>%s", "Wo debug mode  error: " + e.getMessage());
        }
    }

    public WoOneKeyImpl initOperatorSDK(HashMap params) {
        VerifyLog.getInstance().d("[SecVerify] ==>%s", "WoOneKeyImpl", "initOperatorSDK",
                "Initialize operator sdk. params: " + (params == null ? null : ParamsFormatter.format(params)));
        // Both values are cast to String, and the singleton is returned so calls can be chained.
        sdkInitialized = WoSdkManager.getInstance().init(context, (String) params.get("clientId"),
                (String) params.get("clientSecret"));
        return instance;
    }

    @Override
    public void resetOperatorAuth() {
        CuccOAuthManager.getInstance().resetAuth();
    }
}
