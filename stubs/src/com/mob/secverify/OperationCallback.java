// Part of the MobTech SecVerify stand-in (not served): the answer to preVerify and verify.
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;

public interface OperationCallback<T> {
    void onComplete(T data);

    void onFailure(VerifyException e);
}
