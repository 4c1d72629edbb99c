// Stand-in for MobTech SecVerify's one-tap phone sign-in (not served).
package com.mob.secverify;

import android.os.Handler;
import android.os.Looper;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;

/**
 * There is no SIM or operator here, so preVerify and verify answer onFailure ("no phone ready")
 * on the main thread, unless a test has set a phone with setReadyPhone; then preVerify completes
 * and verify answers its result.
 */
public class SecVerify {
    public static final int NO_PHONE_READY = 1;

    private static volatile VerifyResult readyPhone;

    /** For tests: the phone verify answers with; null (the default) means no phone is ready. */
    public static void setReadyPhone(VerifyResult phone) {
        readyPhone = phone;
    }

    public static void preVerify(final OperationCallback<Void> callback) {
        final VerifyResult phone = readyPhone;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (phone == null) {
                    callback.onFailure(new VerifyException(NO_PHONE_READY, "no phone ready"));
                } else {
                    callback.onComplete(null);
                }
            }
        });
    }

    public static void verify(final OperationCallback<VerifyResult> callback) {
        final VerifyResult phone = readyPhone;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (phone == null) {
                    callback.onFailure(new VerifyException(NO_PHONE_READY, "no phone ready"));
                } else {
                    callback.onComplete(phone);
                }
            }
        });
    }
}
