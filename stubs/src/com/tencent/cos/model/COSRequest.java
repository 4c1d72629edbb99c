// Stand-in for the Tencent COS v4 SDK's COSRequest (not served).
package com.tencent.cos.model;

public class COSRequest {
    private static int lastRequestId;
    private final String requestId;
    String downloadUrl;

    public COSRequest() {
        synchronized (COSRequest.class) {
            requestId = String.valueOf(++lastRequestId);
        }
    }

    public String getRequestId() {
        return requestId;
    }

    /** The URL of the stored copy once the upload succeeded, else null. */
    public String getDownloadUrl() {
        return downloadUrl;
    }
}
