/*
 * Supplies images for HTML text in a TextView: getDrawable returns a holder drawable at once and
 * starts a Glide load that fills it later. When the image arrives it is scaled to a fixed width
 * and placed in the holder. The TextView's text is then set again so layout picks up the new size.
 * A map of sources that loaded successfully decides whether the default placeholder is drawn
 * first.
 */
package com.prinomex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.Map;

public class UrlImageGetter implements Html.ImageGetter {
    private Context context;
    private TextView textView;
    private int maxWidth;
    private Map<String, Boolean> loadedImages;

    /***
     * Construct the getter which loads images with Glide and refreshes the container
     * @param t
     * @param context
     */
    public UrlImageGetter(TextView t, Context context) {
        this.context = context;
        this.textView = t;
        // Target width in pixels: 150 times the density from CCXUtil, e.g. 300 px at density 2.
        maxWidth = (int) (CCXUtil.getDensity(context) * 150);
        loadedImages = new HashMap<>();

    }

    @Override
    public Drawable getDrawable(final String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();

        Glide.with(context).load(source).into(new SimpleTarget<Drawable>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {

                super.onLoadFailed(errorDrawable);
                // A failed load shows the failure image at its natural size and is not recorded,
                // so the next request for this source starts from the default placeholder again.
                urlDrawable.bitmap = BitmapFactory.decodeResource(context.getResources(), com.prinomex.R.drawable.msg_image_load_fail);

                urlDrawable.setBounds(0, 0, urlDrawable.bitmap.getWidth(), urlDrawable.bitmap.getHeight());
                textView.invalidate();
                textView.setText(textView.getText());
            }

            @Override
            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                Bitmap bitmap;
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    // Non-bitmap drawables are drawn onto a new bitmap; Math.max keeps each side
                    // at least 1 px, since intrinsic size is -1 when a drawable has none.
                    bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                }
                // One factor scales both axes to reach maxWidth, so small images are enlarged too.
                // With maxWidth 300, a 600×400 image becomes 300×200 and a 100×50 one becomes
                // 300×150.
                float density = (float) maxWidth / bitmap.getWidth();
                Matrix result = new Matrix();
                result.postScale(density, density);

                Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), result, true);
                urlDrawable.bitmap = resizedBitmap;
                urlDrawable.setBounds(0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight());
                textView.invalidate();
                CharSequence oldText = textView.getText();
                textView.setText(oldText);
                loadedImages.put(source, true);
            }


        });
        // Runs after into() because Glide may deliver a cached image before returning. Sources
        // already loaded once skip the placeholder so it cannot overwrite that image.
        if (!loadedImages.containsKey(source)) {
            urlDrawable.bitmap = BitmapFactory.decodeResource(context.getResources(), com.prinomex.R.drawable.msg_default_image);

            urlDrawable.setBounds(0, 0, urlDrawable.bitmap.getWidth(), urlDrawable.bitmap.getHeight());
        }


        return urlDrawable;
    }

    class UrlDrawable extends BitmapDrawable {
        protected Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            // Draws nothing until a bitmap is set, then draws it at the canvas origin.
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }

}
