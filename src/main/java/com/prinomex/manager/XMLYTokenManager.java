package com.prinomex.manager;

import android.content.Context;
import android.text.TextUtils;

import com.prinomex.util.CCXUtil;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Renews the Ximalaya SDK's access token once a day, or again after a logout cleared
 * XMLY_TOKEN_REFRESH_SUCCESS_TIME. The SDK is a stand-in here whose requests need no token, so a
 * renewal only records its time.
 */
@EBean
public class XMLYTokenManager {

    private static final long REFRESH_INTERVAL = 86400000L;

    @RootContext
    Context context;

    public void toggleRefreshToken() {
        String last = CCXUtil.getPara("XMLY_TOKEN_REFRESH_SUCCESS_TIME", context);
        if (TextUtils.isEmpty(last) || System.currentTimeMillis() - Long.valueOf(last) >= REFRESH_INTERVAL) {
            CCXUtil.savePara(context, "XMLY_TOKEN_REFRESH_SUCCESS_TIME", String.valueOf(System.currentTimeMillis()));
        }
    }
}
