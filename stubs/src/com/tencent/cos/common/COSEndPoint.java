// Stand-in for the Tencent COS v4 SDK's COSEndPoint (not served): the region of the bucket.
package com.tencent.cos.common;

public enum COSEndPoint {
    COS_SH
}
