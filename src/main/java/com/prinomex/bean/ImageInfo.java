/*
 * Describes one media attachment (local path, id, optional remote url and md5) and builds lists of
 * these from a picked video item, from a list of paths, or from a saved bitmap. The video entries
 * get their url from MediaManager by md5. The image entries save a file with PhotoUtil, then keep
 * either that path or a new timestamped .jpg path, depending on the NativeUtil call. The factories
 * return null instead of a list on their failure paths.
 */
package com.prinomex.bean;

import android.graphics.Bitmap;

import com.prinomex.Constants;
import com.prinomex.manager.MediaManager;
import com.prinomex.util.PhotoUtil;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.bither.util.NativeUtil;

public class ImageInfo {
    public String uuid;
    public String path;
    public String url;
    //    是否视频
    public boolean isVideo;
    //是否广告
    public boolean isAD;

    public String md5;
    public long length;

    public ImageInfo(String path) {
        // Makes a 32-character id from a random UUID string by removing its four hyphens.
        uuid = UUID.randomUUID().toString().replace("-", "");
        this.path = path;
    }

    /**
     * Uses the caller's id as given, so two instances can share a uuid.
     */
    public ImageInfo(String path, String id) {
        uuid = id;
        this.path = path;
    }

    public static void removeAd(ArrayList<ImageInfo> list) {
        // Walks from the end, so removing an entry does not shift the indexes still to be visited;
        // every isAD entry is removed in place.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).isAD) {
                list.remove(i);
            }
        }
    }

    /**
     * 选择视频发布时，获取视频的信息
     */
    public static ArrayList<ImageInfo> getVideoInfoByPVideo(Image image) {
        // Returns null when the image or its g member is null, and also when any exception is
        // caught below; otherwise the list holds exactly one video entry.
        if (image == null || image.g == null) {
            return null;
        }
        try {
            ArrayList<ImageInfo> videoInfos = new ArrayList<>();
            ImageInfo imageInfo = new ImageInfo(image.c);
            imageInfo.isVideo = true;
            imageInfo.md5 = image.m;
            // Each call creates a new MediaManager just for this md5 lookup.
            imageInfo.url = new MediaManager().getUrlByMd5(imageInfo.md5);
            videoInfos.add(imageInfo);
            return videoInfos;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a two-element list, with the still image first and the video entry second; null on
     * null input or an IOException, while other exceptions reach the caller.
     */
    public static ArrayList<ImageInfo> getImagesInfoByPVideo(Image image) {
        if (image == null || image.g == null) return null;
        try {
            ArrayList<ImageInfo> imageInfos = new ArrayList<>();
            String path = PhotoUtil.saveFile(image.g);
            String pathCompress = Constants.DirPaths.fileDir + System.currentTimeMillis() + ".jpg";
            // Only when this returns true is the first saved file deleted and the new path used;
            // otherwise the first path is kept.
            if (NativeUtil.d(path, pathCompress, 200)) {
                new File(path).delete();
                path = pathCompress;
            }
            ImageInfo imageInfo = new ImageInfo(path);
            imageInfo.isVideo = false;
            imageInfos.add(imageInfo);

            imageInfo = new ImageInfo(image.c);
            imageInfo.isVideo = true;
            imageInfo.md5 = image.m;
            imageInfo.url = new MediaManager().getUrlByMd5(imageInfo.md5);
            imageInfos.add(imageInfo);
            return imageInfos;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ArrayList<ImageInfo> getImagesInfoByPath(List<String> paths) {
        // Null or empty input gives null rather than an empty list; each path gets its own random
        // uuid.
        if (paths == null || paths.isEmpty()) return null;
        ArrayList<ImageInfo> imageInfos = new ArrayList<>(paths.size());
        for (String path : paths) {
            imageInfos.add(new ImageInfo(path));
        }
        return imageInfos;
    }

    public static ArrayList<ImageInfo> getImageByBitmap(Bitmap bitmap) {
        // An IOException while saving yields null; otherwise the list holds one non-video entry.
        ArrayList<ImageInfo> imageInfos = new ArrayList<>();
        try {
            String path = PhotoUtil.saveFile(bitmap);
            String pathCompress = Constants.DirPaths.fileDir + System.currentTimeMillis() + ".jpg";
//            压缩
            if (NativeUtil.d(path, pathCompress, 200)) {
                new File(path).delete();
                path = pathCompress;
            }
            ImageInfo imageInfo = new ImageInfo(path);
            imageInfo.isVideo = false;
            imageInfos.add(imageInfo);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return imageInfos;
    }
}
