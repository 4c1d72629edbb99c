package com.prinomex.util;

import android.media.MediaMetadataRetriever;

import com.darsh.multipleimageselect.models.Image;
import com.prinomex.Constants;

public class VideoUtil {

    /**
     * Dir of the app's compressed video copies.
     */
    public static String getTargetPath() {
        return Constants.DirPaths.videoCopyDir;
    }

    /**
     * Width and height (j, k) of the picked video as it is shown, i.e. swapped when it is
     * recorded turned by 90 or 270 degrees.
     */
    public static void fillSizeInfo(Image video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.c);
            int width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            boolean turned = rotation == 90 || rotation == 270;
            video.j = turned ? height : width;
            video.k = turned ? width : height;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static int parse(String value) {
        return CCXUtil.isNumeric(value) ? Integer.parseInt(value) : 0;
    }
}
