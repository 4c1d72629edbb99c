/*
 * Upload callbacks keyed by local path: progress, per-file success with URL, failure, then all
 * URLs.
 */
package com.prinomex.ccxinterface;

import java.util.List;

public interface ImageUploadStateListener {
    void onProgress(String localPath, int progress);

    void onSucceed(String localPath, String url, String opts);

    void onFail(String localPath);

    void onAllSucceed(List<String> urls);
}
