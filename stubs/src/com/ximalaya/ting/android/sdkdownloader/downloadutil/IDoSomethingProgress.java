// Stands in for the Ximalaya SDK's IDoSomethingProgress (not served): progress of a download-list operation.
package com.ximalaya.ting.android.sdkdownloader.downloadutil;

import com.ximalaya.ting.android.sdkdownloader.exception.BaseRuntimeException;

public interface IDoSomethingProgress<T extends BaseRuntimeException> {
    void begin();

    void success();

    void fail(T exception);
}
