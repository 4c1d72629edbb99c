// Stand-in for the Tencent COS v4 SDK's FileUtils (not served).
package com.tencent.cos.utils;

public class FileUtils {

    /** The part of the path after its last '/'. */
    public static String getFileName(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }
}
