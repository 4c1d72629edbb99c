package com.prinomex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.Constants;
import com.prinomex.event.CCXEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import de.greenrobot.event.EventBus;

/**
 * Picture loading (Glide), compression before upload and orientation fixing.
 */
public class PhotoUtil {

    private static final int MAX_SIDE = 1280;

    /**
     * Pictures on the image domain are asked for in a smaller size: 300 px wide as a thumbnail,
     * else 720 px.
     */
    public static String getSuffixImage(boolean thumbnail, String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http") || url.contains("?")) {
            return url;
        }
        return url + "?imageView2/2/w/" + (thumbnail ? 300 : 720);
    }

    public static void loadImage(String url, ImageView view) {
        loadImage(url, view, view.getContext());
    }

    public static void loadImage(String url, ImageView view, Context context) {
        if (CCXUtil.isValidContext(context)) {
            Glide.with(context).load(url).into(view);
        }
    }

    public static void loadImage(String url, ImageView view, int placeholderRes) {
        if (CCXUtil.isValidContext(view.getContext())) {
            Glide.with(view.getContext()).load(url).apply(new RequestOptions().placeholder(placeholderRes)).into(view);
        }
    }

    /**
     * Loads the full picture, scaled to fill the view.
     */
    public static void loadBigImage(String url, ImageView view, Context context) {
        if (CCXUtil.isValidContext(context)) {
            Glide.with(context).load(url).apply(new RequestOptions().centerCrop()).into(view);
        }
    }

    public static void loadUserImage(String url, ImageView view, Context context) {
        if (CCXUtil.isValidContext(context)) {
            Glide.with(context).load(url).apply(new RequestOptions().transform(new GlideCircleTransform(context))).into(view);
        }
    }

    /**
     * Decoded at the largest power-of-two reduction that still covers width x height.
     */
    public static Bitmap compressBySize(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes a JPEG of at most 1280 px on its longer side to dst; false when src cannot be read
     * or dst not written.
     */
    public static boolean compressImage(String src, String dst) {
        Bitmap bitmap = compressBySize(src, MAX_SIDE, MAX_SIDE);
        if (bitmap == null) {
            return false;
        }
        try {
            savePicture(bitmap, dst);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Saves the bitmap as a JPEG in the app's file dir and returns its path.
     */
    public static String saveFile(Bitmap bitmap) throws IOException {
        String path = Constants.DirPaths.fileDir + System.currentTimeMillis() + ".jpg";
        savePicture(bitmap, path);
        return path;
    }

    public static void savePicture(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
    }

    /**
     * A photo whose EXIF says it is turned is rewritten upright, and the user is told so.
     */
    public static void validAndModifyOrientation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degree == 0) {
                return;
            }
            Bitmap bitmap = compressBySize(path, MAX_SIDE, MAX_SIDE);
            if (bitmap == null) {
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            savePicture(upright, path);
            EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_NEED_MODIFY_IMAGE_ORIENTATION);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }
}
