// Stand-in for the Tencent COS v4 SDK's COSResult (not served): 0 means success.
package com.tencent.cos.model;

public class COSResult {
    public int code;
    public String msg;
}
