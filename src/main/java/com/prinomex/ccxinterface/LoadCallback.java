/*
 * Two-step callback: the HTTP-thread step returns an object that the main-thread step receives
 * with the Result.
 */
package com.prinomex.ccxinterface;

import com.prinomex.bean.Result;

public interface LoadCallback {

    Object OnHttpThread(Result result);

    void OnMainThread(Result result, Object obj);
}
