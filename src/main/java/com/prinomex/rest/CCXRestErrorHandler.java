/*
 * Turns REST client exceptions into a short generic error toast. The toast is skipped when there
 * is no context, when CCXUtil reports the network as available, or when the caller marked the
 * request as background. If showing it fails, the current activity is used instead.
 */
package com.prinomex.rest;

import android.content.Context;
import android.widget.Toast;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.base.LoggingBase;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.MyLogger;
import com.prinomex.util.ToastMaster;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;

@EBean
public class CCXRestErrorHandler extends LoggingBase implements RestErrorHandler {

    @RootContext
    Context context;

    /**
     * Set by callers before a request so its failures stay silent.
     */
    public boolean isBackGroundRequest = false;

    @Override
    public void onRestClientExceptionThrown(NestedRuntimeException e) {
        showError(e.getMessage());
    }

    /**
     * The generated subclass runs this on the UI thread; calling it directly from a worker thread
     * would skip that.
     */
    @UiThread
    void showError(String message) {
        if (context == null) {
            return;
        }

        // The toast only appears while no network is available; other failures stay silent.
        if (CCXUtil.isNetworkAvailable(CCXApplication.getInstance())) {
            return;
        }

        if (isBackGroundRequest) {
            return;
        }

        try {
            ToastMaster.makeText(context, R.string.tips_unknown_error, Toast.LENGTH_SHORT, 1);
        } catch (Exception e) {
            try {
                BaseActivity currentContext = CCXApplication.getInstance().getCurrentContext();
                // The fallback activity also replaces the stored context, so later errors try it
                // first.
                context = currentContext;
                if (currentContext == null) {
                    return;
                }

                ToastMaster.makeText(currentContext, R.string.tips_unknown_error, Toast.LENGTH_SHORT, 1);
            } catch (Exception e1) {
                MyLogger.getLogger(CCXRestErrorHandler.class.getSimpleName()).e(e1.getMessage());
            }

        }

    }

}
