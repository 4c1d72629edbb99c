package com.prinomex.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Response;

/**
 * Shows what a failed server response says. Code 266 carries a text the user must confirm, so it
 * is shown in a dialog; any other failure as a toast.
 */
public class ExceptionUtil {

    private static final int CODE_SHOW_DIALOG = 266;

    /**
     * The server's text of a failed response: Des, else Error, else "".
     */
    public static String getValue(Response<?> response) {
        if (response == null) {
            return "";
        }
        if (!TextUtils.isEmpty(response.Des)) {
            return response.Des;
        }
        return response.Error == null ? "" : response.Error;
    }

    public static void handleExceptionCode(Response<?> response) {
        if (response == null) {
            return;
        }
        show(null, getValue(response), response.Code == CODE_SHOW_DIALOG, null);
    }

    /**
     * A response whose Code is dialogCode shows its text in a dialog on the given screen.
     */
    public static void handleExceptionCode(Context context, Response<?> response, int dialogCode) {
        if (response == null) {
            show(context, "", false, null);
            return;
        }
        show(context, getValue(response), response.Code == dialogCode, null);
    }

    /**
     * For the managers' callbacks: true when the code was dealt with here and the caller should
     * not show the message. The callers show the server's text themselves (266 in a dialog), so
     * no code needs more here.
     */
    public static boolean handleExceptionCode(Context context, String message, int code) {
        return false;
    }

    public static void handleExceptionCodeMayUseDefault(Response<?> response, String defaultMessage) {
        show(null, getValue(response), response != null && response.Code == CODE_SHOW_DIALOG, defaultMessage);
    }

    /**
     * Runs on the main thread; an empty text shows defaultMessage, or the generic error tip.
     */
    private static void show(final Context context, final String message, final boolean dialog, final String defaultMessage) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BaseActivity current = CCXApplication.getInstance().getCurrentContext();
                Context target = context != null ? context : current;
                if (target == null) {
                    target = CCXApplication.getInstance();
                }
                if (dialog && !TextUtils.isEmpty(message) && CCXUtil.isValidContext(target) && target != CCXApplication.getInstance()) {
                    new CCXDialog(target, null, message, true).show();
                } else if (!TextUtils.isEmpty(message)) {
                    ToastMaster.makeText(target, message, Toast.LENGTH_LONG, 1);
                } else if (!TextUtils.isEmpty(defaultMessage)) {
                    ToastMaster.makeText(target, defaultMessage, Toast.LENGTH_LONG, 1);
                } else {
                    ToastMaster.makeText(target, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
                }
            }
        });
    }
}
