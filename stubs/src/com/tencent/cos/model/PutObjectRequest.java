// Stand-in for the Tencent COS v4 SDK's PutObjectRequest (not served): one file to upload.
package com.tencent.cos.model;

import com.tencent.cos.task.listener.IUploadTaskListener;

public class PutObjectRequest extends COSRequest {
    private String bucket;
    private String cosPath;
    private String srcPath;
    private IUploadTaskListener listener;

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }

    public void setCosPath(String cosPath) {
        this.cosPath = cosPath;
    }

    public String getCosPath() {
        return cosPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public void setListener(IUploadTaskListener listener) {
        this.listener = listener;
    }

    public IUploadTaskListener getListener() {
        return listener;
    }

    public void setDownloadUrl(String url) {
        downloadUrl = url;
    }

    /** The stand-in store needs no signature. */
    public void setSign(String sign) {
    }

    /** The stand-in store always overwrites. */
    public void setInsertOnly(String insertOnly) {
    }

    /** The stand-in store copies whole files, never in slices. */
    public void setSliceFlag(boolean slice) {
    }

    public void setSliceSize(int sliceSize) {
    }
}
