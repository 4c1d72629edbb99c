/*
 * Resolves per-background display colours and blur settings from a JSON config in the app assets,
 * and serves article background images, pre-blurred where the config asks for it. getColorByBgName
 * reads the shared volatile styleConfig. While styleConfig is still null, it starts getJsonData
 * and answers from built-in defaults. getJsonData parses the asset on a worker thread, publishes
 * styleConfig, then runs initArticleBg, which writes a blurred copy of each asset background into
 * Constants.DirPaths.imageDir. loadImage later picks either that copy or the raw asset, using the
 * same hashCode-based file name that cacheBlurredBackground wrote.
 */
package com.prinomex.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.CCXApplication;
import com.prinomex.Constants;
import com.prinomex.util.BlurTransformation;
import com.prinomex.util.PhotoUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.androidannotations.annotations.EBean;
import org.json.JSONException;
import org.json.JSONObject;

@EBean(scope = EBean.Scope.Singleton)
public class ArticleBgConfigManager {
    /**
     * Null until the loader thread parses the asset. It is volatile so UI-thread readers see the
     * parsed object once the worker assigns it, and its null check in getJsonData doubles as the
     * loaded flag.
     */
    volatile JSONObject styleConfig;

    /**
     * Used only before styleConfig is loaded; each call reparses the inline JSON and prefixes "#".
     * For need_blur this yields "#0", so callers treat every background as unblurred until the
     * real config arrives.
     */
    private String getDefaultColorValue(String key) {
        String configJson = "{\n" +
                "    \"title\": \"333333\",\n" +
                "    \"content\": \"4b4b4b\",\n" +
                "    \"head\": \"838383\",\n" +
                "    \"author\": \"2d8bcd\",\n" +
                "    \"username\": \"4c77a1\",\n" +
                "    \"province\": \"4c77a1\",\n" +
                "    \"list_content\": \"4e4e4e\",\n" +
                "    \"list_time\": \"9b9997\",\n" +
                "    \"list_draft\": \"bd5151\",\n" +
                "    \"need_blur\": \"0\",\n" +
                "    \"is_dark\": \"no\",\n" +
                "    \"content_bg\":\"76c3c3c3\"\n" +
                "  }";
        try {
            JSONObject jsonObject = new JSONObject(configJson);
            return "#" + jsonObject.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "#333333";
    }

    private void cacheBlurredBackground(String imgName, Context context) {
        String asset = "file:///android_asset/article_bg/" + imgName;

        String radius = getColorByBgName(imgName, "need_blur");
        // A need_blur of "0" means no blur, so no cache file is written and loadImage keeps using
        // the raw asset.
        if ("#0".equals(radius)) {
            return;
        }
        try {
            // Fallback radius when need_blur does not parse. For "#12" the "#" is stripped and the
            // radius becomes 12, while "#abc" throws, is logged, and leaves 5.
            int integer = 5;
            try {
                if (!"#0".equals(radius)) {
                    radius = radius.replace("#", "").trim();
                    integer = Integer.valueOf(radius);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String fileCachePath = Constants.DirPaths.imageDir + asset.hashCode();
            Bitmap blurredBmp = BitmapFactory.decodeStream(context.getAssets().open("article_bg/" + imgName));
            BlurTransformation blur = new BlurTransformation(context, integer);
            // Any decode or blur failure, including an Error, is caught below as Throwable, so one
            // bad image does not stop the loop in initArticleBg.
            Bitmap bitmap = blur.transform(context, BitmapResource.obtain(blurredBmp, blur.getBitmapPool()), 0, 0).get();
            PhotoUtil.savePicture(bitmap, fileCachePath);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up a config value for a background. For "sea.jpg" and key "title" it reads the "sea"
     * entry's title, falls back to the "default" entry when the image has no entry or the value is
     * empty, and returns the value with a "#" prefix; an empty or null imgName goes straight to
     * "default".
     */
    public String getColorByBgName(String imgName, String keyOfColor) {
        if (null == styleConfig) {
            // Starts the asynchronous load with no callback and answers this call from the
            // built-in table, so early callers get defaults instead of waiting.
            getJsonData(CCXApplication.getInstance(), null);
            return getDefaultColorValue(keyOfColor);
        }
        String key = TextUtils.isEmpty(imgName) ? "default" : imgName;
        key = key.replace(".jpg", "");
        JSONObject jsonObject = styleConfig.optJSONObject(key);
        if (null == jsonObject) {
            jsonObject = styleConfig.optJSONObject("default");
        }
        // Both fallbacks here dereference the "default" object directly, so the loaded config must
        // contain one.
        String result = jsonObject.optString(keyOfColor);
        if (TextUtils.isEmpty(result)) {
            result = styleConfig.optJSONObject("default").optString(keyOfColor);
        }
        return "#".concat(result);
    }

    /**
     * Delivers the parsed config to dataCallBack, loading it first if needed. An already loaded
     * config is handed over at once on the caller's thread. Otherwise a new thread reads the asset
     * and reports back through Activity.runOnUiThread, so the callback fires only when context is
     * an Activity.
     */
    public void getJsonData(Context context, IDataCallBack<JSONObject> dataCallBack) {
        if (null != styleConfig && null != dataCallBack) {
            dataCallBack.onSuccess(styleConfig);
            return;
        }
        if (null != styleConfig) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Re-check on the worker: an earlier thread may have finished loading after
                    // this one was started, and returning here skips parsing and blurring a second
                    // time.
                    if (null != styleConfig) {
                        return;
                    }
                    InputStreamReader inputReader = new InputStreamReader(context.getAssets().open("article_bg_style_config.json"), "UTF-8");
                    BufferedReader bufReader = new BufferedReader(inputReader);
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = bufReader.readLine()) != null)
                        result.append(line);
                    bufReader.close();
                    inputReader.close();
                    styleConfig = new JSONObject(result.toString());
                    // styleConfig is assigned before this call so that the need_blur lookups
                    // inside cacheBlurredBackground read the real config. Otherwise they would get
                    // the "#0" defaults and skip every blur.
                    initArticleBg();
                    if (null != dataCallBack) {
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dataCallBack.onSuccess(styleConfig);
                                }
                            });
                        }
                    }
                } catch (Throwable e) {
                    // Any read, parse or blur failure is reported as error code 1 with an empty
                    // message.
                    if (null != dataCallBack) {
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dataCallBack.onError(1, "");
                                }
                            });
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Runs on the loader thread after styleConfig is set, and walks every file under the
     * article_bg asset folder, blurring each one as its config entry says.
     */
    public void initArticleBg() {
        Application context = CCXApplication.getInstance();
        try {
            for (String path : context.getAssets().list("article_bg")) {
                cacheBlurredBackground(path, context);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a background in imageView. When need_blur is not "0" it loads the blurred cache file,
     * otherwise the asset URL; before the config loads, the default "#0" selects the asset.
     */
    public void loadImage(String imgName, ImageView imageView, Context context) {
        String load = "file:///android_asset/article_bg/".concat(imgName);
        if (!"#0".equals(getColorByBgName(imgName, "need_blur"))) {
            load = Constants.DirPaths.imageDir + (load.hashCode());
        }
        // Center-cropped and resized to 360x180, with Glide's disk cache off since the source is
        // already a local file.
        RequestOptions options = new RequestOptions().centerCrop().override(360, 180).diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).load(load).apply(options).into(imageView);
    }

}
