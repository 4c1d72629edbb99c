/*
 * Wraps a scanned string and classifies it.
 */
package com.prinomex.bean;

import android.text.TextUtils;

public class QRCodeResult {
    public String result;
    public boolean isQRCode(){
        return !TextUtils.isEmpty(result);
    }
    public boolean isQQ(){
       // Matches either domain anywhere in the text, ignoring case; an empty result gives false.
       return isQRCode() && (result.toLowerCase().contains("qq.com") || result.toLowerCase().contains("wechat.com"));
    }
}
