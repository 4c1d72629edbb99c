/*
 * Base for managers that deliver results to IDataCallBack listeners on the main thread and track
 * in-flight requests. Every notify and handle method funnels into postResult, which queues
 * deliverResult on the UI thread. deliverResult drops the result when the callback or
 * getActivity() is null, or when the activity is a destroyed BaseActivity and canIgnoreError is
 * set. Keys kept in requestKeys let callers check hasCanceled before using a response.
 */
package com.prinomex.manager;

import android.content.Context;
import android.text.TextUtils;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.DividerAttr;
import com.prinomex.bean.RecyclerViewType;
import com.prinomex.bean.Response;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.UiThreadExecutor;

public abstract class BaseBusinessManager {
    private List<String> requestKeys = new ArrayList<>();

    /**
     * On failure the message is passed empty when ExceptionUtil.handleExceptionCode returns true
     * for the code; otherwise the original message goes through.
     */
    private <T> void deliverResult(IDataCallBack<T> dataCallBack, boolean success, T data, String message, int code, boolean canIgnoreError) {
        Context Activity = getActivity();
        if (dataCallBack == null || Activity == null) {
            return;
        }
        if (Activity instanceof BaseActivity) {
            if (((BaseActivity) Activity).isActivityIsDestroyed() && canIgnoreError) {
                return;
            }
        }
        if (!success) {
            if (ExceptionUtil.handleExceptionCode(getActivity(), message, code)) {
                dataCallBack.onError(code, "");
            } else {
                dataCallBack.onError(code, message);
            }
        } else {
            dataCallBack.onSuccess(data);
        }
    }

    /**
     * The key is the url hashCode, an underscore and the current millis, as in "<hash>_<millis>".
     * Older keys for the same url are dropped first, so only the newest request for a url stays
     * live and hasCanceled turns true for earlier ones.
     */
    public String addRequest(String url) {
        String request = url.hashCode() + "_" + String.valueOf(System.currentTimeMillis());
        removeAllSameUrlKey(url);
        requestKeys.add(request);
        return request;
    }

    <T> void notifyWithDefaultCode(IDataCallBack<T> dataCallBack, boolean success, T data, String message) {
        // 999 is also the code handleResponse uses for a null response.
        notifyWithCode(dataCallBack, success, data, message, 999);
    }

    <T> void notifyWithCode(final IDataCallBack<T> dataCallBack, final boolean success, final T data, final String message, final int code) {
        postResult(dataCallBack, success, data, message, code, true);
    }

    public void cancelRequest(String url) {
        if (requestKeys.contains(url)) {
            requestKeys.remove(url);
        }
    }

    abstract Context getActivity();

    <T> void postResult(final IDataCallBack<T> dataCallBack, final boolean success, final T data, final String message, final int code, final boolean canIgnoreError) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                deliverResult(dataCallBack, success, data, message, code, canIgnoreError);
            }
        }, 0L);
    }

    RecyclerViewType getDefaultViewType() {
        return buildDivider(10);
    }

    RecyclerViewType buildDivider(int dp) {
        DividerAttr attr = new DividerAttr();
        attr.customImageResId = R.drawable.v2_news_split_line;
        // Converts dp to pixels and truncates: 10 dp at density 2.75 gives 27 px.
        attr.height = (int) (dp * CCXUtil.getDensity(getActivity()));
        return new RecyclerViewType(2).setDividerAttr(attr);
    }

    <T> void notifyResponse(IDataCallBack<T> dataCallBack, Response<T> model) {
        handleResponse(dataCallBack, model, true);
    }

    /**
     * A key counts as canceled once it is absent, whether removed by cancelRequest or superseded
     * by a newer addRequest for the same url.
     */
    public boolean hasCanceled(String url) {
        return !requestKeys.contains(url);
    }

    <T> void handleResponse(IDataCallBack<T> dataCallBack, Response<T> model, boolean canIgnoreError) {
        // Code 0 means success and passes model.Data. Any other code fails with the text from
        // ExceptionUtil.getValue, and a null model fails with code 999 and no message.
        if (model != null && model.Code == 0) {
            postResult(dataCallBack, true, model.Data, "", 0, canIgnoreError);
        } else if (model != null) {
            postResult(dataCallBack, false, null, ExceptionUtil.getValue(model), model.Code, canIgnoreError);
        } else {
            postResult(dataCallBack, false, null, "", 999, canIgnoreError);
        }
    }

    public void removeAllSameUrlKey(String requestKey) {
        String hashCode = String.valueOf(requestKey.hashCode());
        // Keys are matched by the hash prefix, and the index steps back after each removal because
        // the list shifts left.
        for (int i = 0; i < requestKeys.size(); i++) {
            String compare = requestKeys.get(i);
            if (compare.startsWith(hashCode)) {
                requestKeys.remove(compare);
                i--;
            }
        }
    }

    public void showResponseError(BaseActivity activity, int httpCode, String errMsg) {
        activity.dismissProgressDialog();
        if (!TextUtils.isEmpty(errMsg)) {
            activity.showWarnToastLong(errMsg);
        }
    }
}
