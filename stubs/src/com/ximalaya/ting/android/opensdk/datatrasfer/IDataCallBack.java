// Stands in for the Ximalaya SDK's IDataCallBack (not served): result callback of every request.
package com.ximalaya.ting.android.opensdk.datatrasfer;

public interface IDataCallBack<T> {
    void onSuccess(T object);

    void onError(int code, String message);
}
