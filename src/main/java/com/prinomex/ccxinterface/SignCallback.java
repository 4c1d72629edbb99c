/*
 * Callback that delivers a signing result as a key and URL pair.
 */
package com.prinomex.ccxinterface;

/**
 * 签名
 */
public interface SignCallback {
    void onSign(String key, String url);
}
