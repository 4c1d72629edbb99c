// Stand-in for SiliCompressor's obfuscated video compressor (not served): no transcoder here, so it copies the video into the destination folder and returns the copy's path.
package com.iceteck.silicompressorr.videocompression;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

public class a {

    /** "Compresses" src for width x height at bitrate into destDir; returns the new file's path, or src if copying fails. */
    public static String a(String src, String destDir, int width, int height, int bitrate) throws URISyntaxException {
        File dir = new File(destDir);
        dir.mkdirs();
        File dest = new File(dir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return dest.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            dest.delete();
            return src;
        }
    }
}
