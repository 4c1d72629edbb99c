// Stand-in for bither's libjpeg NativeUtil (not served; obfuscated statics): decodes, QR-checks and JPEG-compresses pictures with android.graphics.
package net.bither.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prinomex.bean.QRCodeResult;
import com.prinomex.util.QRCodeDecoder;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class NativeUtil {

    /** The picture at path, decoded at a sample size that keeps it at least width x height. */
    public static Bitmap b(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Like b(), and puts any QR code text found in the picture into result. */
    public static Bitmap c(String path, int width, int height, QRCodeResult result) {
        Bitmap bitmap = b(path, width, height);
        checkQrCode(bitmap, result);
        return bitmap;
    }

    /** Writes src to dest as a JPEG of at most maxKb kilobytes; false when src cannot be read or dest written. */
    public static boolean d(String src, String dest, int maxKb) {
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        return bitmap != null && compress(bitmap, dest, maxKb);
    }

    /** Like d(), and puts any QR code text found in the picture into result. */
    public static boolean e(String src, String dest, int maxKb, QRCodeResult result) {
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap == null) {
            return false;
        }
        checkQrCode(bitmap, result);
        return compress(bitmap, dest, maxKb);
    }

    private static void checkQrCode(Bitmap bitmap, QRCodeResult result) {
        if (bitmap != null && result != null) {
            result.result = new QRCodeDecoder.Builder().build().decode(bitmap);
        }
    }

    /** Lowers the JPEG quality, then the size, until the file fits in maxKb. */
    private static boolean compress(Bitmap bitmap, String dest, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        while (true) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (out.size() <= maxKb * 1024 || (quality <= 10 && Math.min(bitmap.getWidth(), bitmap.getHeight()) <= 100)) {
                break;
            }
            if (quality > 10) {
                quality -= 10;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * 3 / 4), Math.max(1, bitmap.getHeight() * 3 / 4), true);
            }
        }
        try (FileOutputStream file = new FileOutputStream(dest)) {
            out.writeTo(file);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
