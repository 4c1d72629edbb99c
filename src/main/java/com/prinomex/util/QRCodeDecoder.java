package com.prinomex.util;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * Finds a QR code in a picture (ZXing).
 */
public class QRCodeDecoder {

    private final Map<DecodeHintType, Object> hints;

    private QRCodeDecoder(Map<DecodeHintType, Object> hints) {
        this.hints = hints;
    }

    /**
     * The code's text, or null when the picture holds none.
     */
    public String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new QRCodeReader().decode(image, hints).getText();
        } catch (Exception e) {
            return null;
        }
    }

    public static class Builder {

        /**
         * Searches hard (TRY_HARDER) and reads the text as UTF-8.
         */
        public QRCodeDecoder build() {
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            return new QRCodeDecoder(hints);
        }
    }
}
