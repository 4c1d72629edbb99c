// Stand-in for the Tencent COS v4 SDK's COSConfig (not served).
package com.tencent.cos;

import com.tencent.cos.common.COSEndPoint;

public class COSConfig {

    /** The stand-in store is local, in no region. */
    public void setEndPoint(COSEndPoint endPoint) {
    }
}
