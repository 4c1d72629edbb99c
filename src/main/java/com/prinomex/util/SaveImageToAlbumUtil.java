/*
 * Saves a remote image into an app album folder and asks the media scanner to index the copy.
 * showDialog is the entry point: once the user confirms, Glide fetches the URL as a cached file.
 * On success, saveImage runs on a new thread, picks a .gif or .jpg extension through isGif, copies
 * the file, requests a scan and posts a toast back through the given view. A failed load only
 * shows a failure toast.
 */
package com.prinomex.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prinomex.Constants;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 保存图片到相册
 */
public class SaveImageToAlbumUtil {

    /**
     * 判断文件是否是gif
     */
    private static boolean isGif(File imgFile) {
        // A file counts as GIF only if its first four bytes are ASCII "GIF8" and its last byte is
        // ';', the GIF trailer. Any exception, including a missing file, yields false, so the copy
        // gets a .jpg name.
        try {
            FileInputStream fin = new FileInputStream(imgFile);
            int[] size = new int[5];
            size[0] = fin.read();
            size[1] = fin.read();
            size[2] = fin.read();
            size[3] = fin.read();
            // Skipping available() minus one bytes leaves only the final byte to read. For
            // example, in a 100-byte file, 96 bytes remain after four reads, so skipping 95
            // reaches byte 99.
            fin.skip(fin.available() - 1);
            size[4] = fin.read();
            fin.close();
            if (size[0] == 'G' && size[1] == 'I' && size[2] == 'F' && size[3] == '8' && size[4] == ';') {
                return true;
            }
            return false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 复制文件到相册并刷新相册数据
     */
    static void saveImage(final Context context, final File imageFile, final View view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String filePath;
                String rootDir = Constants.getRootDir(context);
                File dir = new File(rootDir, "CCXAlbum");
                if (!dir.exists()) {
                    // mkdir creates only the last level, so the root directory must already exist.
                    dir.mkdir();
                }
                String endsWith;
                if (isGif(imageFile)) {
                    endsWith = ".gif";
                } else {
                    endsWith = ".jpg";
                }
                filePath = "forum-" + String.valueOf(System.currentTimeMillis()) + endsWith;
                final File file = new File(dir, filePath);
                try {
                    // A copy failure is only logged, and execution continues to the scan and the
                    // toast.
                    FileUtil.copyFile(imageFile, file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The path is rebuilt from the same root, folder and name as file, so it names the
                // copy just written.
                MediaScannerConnection.scanFile(context, new String[]{rootDir + File.separator + "CCXAlbum" + File.separator + filePath}, null, null);

                //回到主线程提示保存结果
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastMaster.makeText(context, "成功保存图片到相册！", Toast.LENGTH_LONG, 2, true);
                    }
                });
            }
        }).start();
    }

    /**
     * 显示保存图片对话框
     */
    public static void showDialog(final Context context, final View view, final String s) {
        new CCXDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // asFile with DiskCacheStrategy.DATA hands back the cached original bytes rather
                // than a decoded bitmap, which lets isGif see the real GIF header and trailer.
                Glide.with(context).asFile()
                        .load(s)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                        .into(new SimpleTarget<File>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                ToastMaster.makeText(context, "保存失败！", Toast.LENGTH_LONG, 2, true);
                            }

                            @Override
                            public void onResourceReady(File file, Transition<? super File> transition) {
                                MobclickAgent.onEvent(context, "event_target_click_save_image");
                                saveImage(context, file, view);
                            }
                        });
            }
        }, "确定将该图片保存到相册？", false).show();
    }

}
