/*
 * Wraps the Tencent X5 WebView to add a thin progress bar, scroll-direction callbacks and, below
 * API level JELLY_BEAN_MR1, a JavaScript bridge built on prompt(). On those older levels
 * addJavascriptInterface only stores the object. Once a page passes 20% progress,
 * injectJavascriptInterfaces loads a script that defines window.app with one stub per public
 * method, and each stub calls prompt with a "MyApp:" JSON payload. onJsPrompt passes that payload
 * to handleJsInterface, which parses it, and invokeJsMethod then calls the matching Java method by
 * reflection and answers the prompt with its result. On newer levels the WebView's own interface
 * mechanism is used instead.
 */
package com.prinomex.ui.custom;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.prinomex.base.BaseActivity;
import com.prinomex.ui.BooleanCallback;
import com.prinomex.util.CCXUtil;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgressTXWebView extends WebView {
    private ProgressBar progressBar;
    private OnScrollListener scrollListener;
    /**
     * Scroll offset at the last touch-down, or at the last move that passed the 10-pixel
     * threshold; handleTouchScroll measures each move against it.
     */
    private int lastScrollY;
    private boolean isScrolling = false;
    private Object jsInterface;
    /**
     * Names of java.lang.Object methods that get no JavaScript stub and cannot be called through
     * the bridge; matching is by name only, so every overload with one of these names is excluded.
     */
    private final String[] objectMethods = {"getClass", "hashCode", "notify",
            "notifyAll", "equals", "toString", "wait"};
    /**
     * Bridge script built on first injection and cached; later injections reload this string
     * without rebuilding it.
     */
    private String jsScript = null;
    private boolean needsDisplayNotify = false;
    private BooleanCallback displayListener;
    private boolean destroyed = false;
    /**
     * Cleared whenever progress is at or below 20, which marks a new load, so the bridge is
     * injected again for each page.
     */
    private boolean jsInjected;
    /**
     * Construction context, used to build the alert dialogs in onJsAlert.
     */
    private Context context;

    public ProgressTXWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressTXWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Installed by init; shows JavaScript alerts as dialogs, drives the progress bar and, on older
     * API levels, routes prompt() calls to the bridge.
     */
    public class WebChromeClient extends com.tencent.smtt.sdk.WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            try {
                if (!CCXUtil.isValidContext(context)) return true;

                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setMessage(message)
                        .setTitle("温馨提示")
                        .setMessage(message)
                        .setNeutralButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                });
                builder.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onProgressChanged(final WebView view, final int progress) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // On older API levels, progress at or below 20 resets the flag, and any later
                // callback above 20 injects the bridge while the flag is still false.
                if (progress <= 20) {
                    jsInjected = false;
                } else if (!jsInjected) {
                    injectJavascriptInterfaces();//使javascript与java互相调用
                }
            }

            // The bar is reset to 0 as well as hidden, so the check below can recognise the next
            // load by "progress 0 and GONE" and show the bar again.
            if (progress == 100) {
                progressBar.setVisibility(GONE);
                progressBar.setProgress(0);
            } else {
                // The bar reappears only after a reset at 100, so a bar hidden mid-load by
                // dismissProgressBar stays hidden until that load finishes.
                if (progressBar.getProgress() == 0 && progressBar.getVisibility() == GONE) {
                    progressBar.setVisibility(VISIBLE);
                }
                progressBar.setProgress(progress);
            }
            super.onProgressChanged(view, progress);
        }

        @Override
        public boolean onJsPrompt(final WebView view, final String url, final String message, final String defaultValue, final JsPromptResult result) {
            // On older levels every prompt() goes to the bridge; a false return for messages
            // without the "MyApp:" prefix leaves the prompt to the engine's default handling.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return handleJsInterface(jsInterface, view, url, message, defaultValue, result);
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsTimeout() {
            return super.onJsTimeout();
        }
    }

    /**
     * js交互用的内部对象
     *
     * @param interfaceObj Object
     * @param interfaceName String
     */
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object interfaceObj, String interfaceName) {
        // Always stored so the prompt bridge can reach it; interfaceName is used only by the
        // native mechanism, because the injected script always defines window.app.
        this.jsInterface = interfaceObj;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            super.addJavascriptInterface(interfaceObj, interfaceName);
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        super.destroy();
        destroyed = true;
    }

    /**
     * 隐藏进度条
     */
    public void dismissProgressBar() {
        progressBar.setVisibility(GONE);
    }

    /**
     * Expects a message such as MyApp:{"obj":"app","func":"getName","args":[]}. Without the prefix
     * it returns false and leaves result untouched. Otherwise it parses the JSON and converts the
     * args before delegating. A missing "obj", "func" or "args" key throws inside the try, so
     * malformed payloads end in result.cancel() and false.
     */
    public boolean handleJsInterface(Object callTarget, WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        String prefix = "MyApp:";//MyApp:{obj:'',func:'',args:[]}
        if (!message.startsWith(prefix)) {
            return false;
        }
        String methodCall = message.substring(prefix.length());
        try {
            JSONObject method = new JSONObject(methodCall);
            String objName = method.getString("obj");
            String funcName = method.getString("func");
            JSONArray _args = method.getJSONArray("args");

            Object[] args = null;
            if (_args != null) {
                int len = _args.length();
                if (len > 0) {
                    args = new Object[len];
                    for (int i = 0; i < len; i++) {
                        Object arg = _args.get(i);
                        // JSON null elements become empty strings, so paramTypeOf looks them up as
                        // String parameters; e.g. args [null, 3] become ["", 3] and select a
                        // (String, int) method.
                        if ("null".equals(arg.toString())) {
                            arg = "";
                        }
                        args[i] = arg;
                    }
                }
            }

            // invokeJsMethod confirms result on success and cancels it on failure before
            // returning.
            if (invokeJsMethod(callTarget, result, objName, funcName, args)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.cancel();
        return false;
    }

    /**
     * 注入JS接口
     */
    public void injectJavascriptInterfaces() {
        // With a cached script the string is simply reloaded; its typeof guard leaves window.app
        // alone if the page already has one.
        if (!TextUtils.isEmpty(jsScript)) {
            loadJsScript();
            return;
        }

        // Built from jsInterface, so the object from addJavascriptInterface must be registered
        // before a page passes 20% progress, or that load gets no bridge.
        jsScript = buildInjectionScript();
        loadJsScript();
        jsInjected = true;
    }

    public void invalidate() {
        super.invalidate();
        if (destroyed) {
            return;
        }
        Context context = getContext();
        if (context != null && context instanceof BaseActivity)
            if (((BaseActivity) context).isActivityIsDestroyed()) return;
    }

    /**
     * When needsDisplayNotify is set, the next draw reports false to displayListener and clears
     * the flag, so the callback fires once per request.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (needsDisplayNotify && displayListener != null) {
            displayListener.onResult(false);
            needsDisplayNotify = false;
        }
    }

    /**
     * 设置滑动的回调
     *
     * @param scrollListener OnScrollListener
     */
    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setOnWebViewDisplayListener(BooleanCallback listener) {
        displayListener = listener;
    }

    /**
     * 设置进度
     *
     * @param progress int 进度
     */
    public void setProgress(final int progress) {
        // Posted so it runs on the view's thread; reaching 100 hides the bar but, unlike
        // onProgressChanged, does not reset it to 0.
        post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * 设置进度条
     *
     * @param _progressBar
     */
    public void setProgressBar(ProgressBar _progressBar) {
        // The current bar is hidden before it is replaced; the new bar is not added as a child
        // here, so the caller must place it.
        progressBar.setVisibility(GONE);
        if (progressBar.getParent() != null) {
            removeView(_progressBar);
        }
        progressBar = _progressBar;
    }

    /**
     * 滑动的监听
     */
    public interface OnScrollListener {
        public void showOrHide(boolean hide);

        public void goBottom();

        public void delayShow();
    }

    /**
     * Generates code such as window.app={getName:function(){ return
     * prompt('MyApp:'+JSON.stringify({obj:'app',func:'getName',args:[]}));}, ...}. getMethods
     * includes inherited public methods. Overloads share one key in the object literal, so the
     * last one listed wins in JavaScript. The stub's argument count comes from that overload.
     */
    private void appendJsBridge(Object callTarget, StringBuilder stringBuilder) {
        if (callTarget == null || stringBuilder == null) {
            return;
        }

        Class targetClass = callTarget.getClass();
        Method[] methods = targetClass.getMethods();
        String funcName = "";//方法名
        int argsSize = 0;//参数个数

        String objName = "app";//此处必须与MyApp:{obj:'',func:'',args:[]}保持一致
        stringBuilder.append("if(typeof(window." + objName + ")" + "!='undefined'){");//底层原始方法已经存在
        stringBuilder.append("}else {");//新增原始方法的兼容性代码
        stringBuilder.append("    window." + objName + "={");//把方法挂在window下特定对象上
        for (Method method : methods) {
            funcName = method.getName();
            if (isObjectMethod(funcName)) {
                continue;
            }
            stringBuilder.append("        " + funcName + ":function(");

            Class[] argsClass = method.getParameterTypes();//参数的类型数组
            argsSize = argsClass.length;//参数个数
            if (argsSize > 0) {
                for (int i = 0; i < argsSize - 1; i++) {
                    stringBuilder.append("arg" + i + ",");
                }
                stringBuilder.append("arg" + (argsSize - 1));
            }
            stringBuilder.append(") {");
            // Only non-void stubs return prompt's value, which is the string passed to
            // result.confirm in invokeJsMethod.
            if (method.getReturnType() != void.class) {
                stringBuilder.append("            return ");
                stringBuilder.append("prompt('" + "MyApp:" + "'+");
            } else {
                stringBuilder.append("            prompt('" + "MyApp:" + "'+");
            }
            stringBuilder.append("JSON.stringify({" + "obj" + ":'" + objName
                    + "'," + "func"
                    + ":'" + funcName
                    + "'," + "args" + ":["
            );
            if (argsSize > 0) {
                for (int i = 0; i < argsSize - 1; i++) {
                    stringBuilder.append("arg" + i + ",");
                }
                stringBuilder.append("arg" + (argsSize - 1));
            }
            stringBuilder.append("]})");
            stringBuilder.append(");");
            stringBuilder.append("        }, ");
        }

        stringBuilder.append("    };");
        stringBuilder.append("}");
    }

    private boolean isObjectMethod(String methodName) {
        for (String objectMethod : objectMethods) {
            if (objectMethod.equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    private String buildInjectionScript() {
        if (jsInterface == null) {
            jsScript = null;
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:(function "
                + "JsAddJavascriptInterface_"
                + "(){");

        appendJsBridge(jsInterface, sb);
        sb.append("})()");
        return sb.toString();
    }

    /**
     * Picks the parameter type for the reflective lookup from a parsed JSON value: Integer gives
     * int, Boolean gives boolean, anything else String. So a JavaScript 1.5, parsed as Double,
     * looks for a String parameter.
     */
    private Class<?> paramTypeOf(Object obj) {
        Class<?> clz = obj.getClass();
        if (clz == Integer.class) {
            return int.class;
        } else if (clz == Boolean.class) {
            return boolean.class;
        }
        return String.class;
    }

    /**
     * Adds a full-width bar 15 pixels high as a child view, then attaches the touch listener to
     * getView() so scroll offsets are read from the view that receives the touches.
     */
    private void init(Context context) {
        this.context = context;
        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 15);
        progressBar.setLayoutParams(params);
        addView(progressBar);
        setWebChromeClient(new WebChromeClient());
        getView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouchScroll(event);
            }

        });
    }

    /**
     * Null args leave argsClass null, so getMethod looks up a no-argument method. The call's
     * return value is sent back through result.confirm as a string, and any lookup or invocation
     * exception, including one thrown by the target method, ends in result.cancel().
     */
    private boolean invokeJsMethod(Object callTarget, JsPromptResult result, String objName, String funcName, Object[] args) {
        boolean success = false;

        if (callTarget == null || funcName == null || isObjectMethod(funcName)) {
            result.cancel();
            return success;
        }

        int argsCount = args == null ? 0 : args.length;
        Class[] argsClass = null;
        if (argsCount > 0) {
            argsClass = new Class[argsCount];
            for (int i = 0; i < argsCount; i++) {
                argsClass[i] = paramTypeOf(args[i]);
            }
        }
        try {
            Method jsMethod = callTarget.getClass().getMethod(funcName, argsClass);
            Object r = jsMethod.invoke(callTarget, args);
            String ret = "";
            // A void method's invoke returns null, so the r == null test already covers void
            // methods, and their result is confirmed as "".
            boolean isVoid = r == null || r.getClass() == void.class;
            if (!isVoid) {
                ret = r.toString();
            }
            result.confirm(ret);
            success = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!success) {
            result.cancel();
        }
        return success;
    }

    private void loadJsScript() {
        loadUrl(jsScript);
    }

    /**
     * ACTION_MOVE deliberately falls through to ACTION_CANCEL, so once scrolling has started
     * delayShow runs on every move event. ACTION_UP is not handled. Returning false leaves the
     * touch for the WebView to process.
     */
    private boolean handleTouchScroll(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isScrolling = false;
                lastScrollY = getView().getScrollY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at offset 100, move to 115; the difference is 15 > 10, hide = 100
                // > 115 is false, so showOrHide(false) is called and the reference becomes 115.
                if (Math.abs(lastScrollY - getView().getScrollY()) > 10) {
                    isScrolling = true;
                    boolean hide = lastScrollY > getView().getScrollY();
                    if (scrollListener != null) {
                        scrollListener.showOrHide(hide);
                    }
                    lastScrollY = getView().getScrollY();
                }
                // 移动后同样执行取消时的处理
            case MotionEvent.ACTION_CANCEL:
                if (isScrolling && scrollListener != null) {
                    scrollListener.delayShow();
                }
                break;
        }
        return false;
    }
}
