// Stands in for the Ximalaya SDK's BaseRuntimeException (not served): failure of a downloader operation.
package com.ximalaya.ting.android.sdkdownloader.exception;

public class BaseRuntimeException extends RuntimeException {
    public BaseRuntimeException(String message) {
        super(message);
    }
}
