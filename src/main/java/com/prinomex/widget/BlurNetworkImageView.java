/*
 * Shows a blurred image loaded from a URL through AsyncImageLoader. A cached image is blurred and
 * shown at once; otherwise a blurred placeholder from a resource is shown while the loader works,
 * and the callback later shows the blurred result or a blurred failure image. The callback skips
 * results when the view's tag names a different URL or the Activity is finishing.
 */
package com.prinomex.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.util.FastBlurUtil;
import com.prinomex.util.MyLogger;

import java.io.File;
import java.io.InputStream;

public class BlurNetworkImageView extends ImageView {
    private AsyncImageLoader imageLoader;
    private Context context;
    /**
     * Radius passed to FastBlurUtil.blur for every image this view shows.
     */
    private int blurRadius = 2;

    public BlurNetworkImageView(Context context) {
        super(context);
        init(context);
    }

    public BlurNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BlurNetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        if (imageLoader == null) {
            imageLoader = new AsyncImageLoader(context);
        }
    }

    /**
     * Decodes a raw resource stream in ARGB_8888.
     */
    private Bitmap decodeResource(Context context, int id) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Resources res = context.getResources();
        InputStream inputStream = res.openRawResource(id);
        return BitmapFactory.decodeStream(inputStream, null, opt);
    }

    public void blur(int defaultResId) {
        setImageBitmap(FastBlurUtil.blur(blurRadius, decodeResource(context, defaultResId), false));
    }

    /**
     * Checks for the disk cache file under the same name AsyncImageLoader uses, the decimal
     * hashCode of the URL.
     */
    public boolean isExist(String url) {
        String filename = String.valueOf(url.hashCode());
        File dir = new File(Constants.DirPaths.imageDir);
        File file = new File(dir, filename);
        return file.exists();
    }

    public void loadImage(String url) {
        loadImage(url, -1);
    }

    /**
     * A loaded drawable takes precedence; otherwise the resource is shown, and with -1 as the
     * resource nothing changes.
     */
    public void setDefaultImageWhenLoading(Drawable drawable, int defaultResId, String url) {
        if (drawable != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            setImageBitmap(FastBlurUtil.blur(blurRadius, bitmap, false));
        } else if (defaultResId != -1) {
            setImageBitmap(FastBlurUtil.blur(blurRadius, decodeResource(context, defaultResId), false));
        }
    }

    public void loadImage(String url, final int defaultResId) {
        // An empty or non-http URL is never fetched: with no default resource nothing happens,
        // otherwise the blurred default is shown.
        if ((TextUtils.isEmpty(url) || !url.toLowerCase().startsWith("http")) && defaultResId == -1) {
            return;
        }

        if ((TextUtils.isEmpty(url) || !url.toLowerCase().startsWith("http")) && defaultResId != -1) {
            setDefaultImageWhenLoading(null, defaultResId, url);
            return;
        }

        MyLogger.getLogger("NetworkImageView").debug(url);
        Drawable drawable =
                imageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {

                    @Override
                    public void imageLoaded(Drawable drawable, String imageUrl) {
                        Object object = getTag();
                        // A String tag naming another URL means the view now shows a different
                        // image, so a late result for the old URL is dropped.
                        if (object != null && object instanceof String && !object.toString().equals(imageUrl)) {
                            return;
                        }
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }
                        if (null == drawable) {
                            setImageBitmap(FastBlurUtil.blur(blurRadius,
                                    decodeResource(context, R.drawable.msg_image_load_fail), false));
                        } else {
                            setDefaultImageWhenLoading(drawable, defaultResId, imageUrl);
                        }
                    }


                });
        // Shows the cached drawable if loadDrawable returned one, else the placeholder until the
        // callback runs.
        setDefaultImageWhenLoading(drawable, defaultResId, url);
    }


}
