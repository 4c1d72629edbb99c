// Stands in for the Ximalaya SDK's AddDownloadException (not served): why tracks could not be added for download.
package com.ximalaya.ting.android.sdkdownloader.exception;

public class AddDownloadException extends BaseRuntimeException {
    private final int code;

    public AddDownloadException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
