/*
 * Loads images for URLs through a memory cache, a disk cache and a network download, handing
 * results back through a callback. loadDrawable answers from the shared LRU cache at once when it
 * can; otherwise loadAsync runs loadpicFromUrl on a fixed pool of worker threads. loadpicFromUrl
 * checks memory, then a disk file named by the URL's hash, then downloads into that file and
 * decodes it. The worker optionally scales the result, stores it in the cache and posts it to a
 * Handler so the callback runs on the thread that started the load.
 */
package com.prinomex.widget;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.prinomex.CCXApplication;
import com.prinomex.Constants;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.MyLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {

    /**
     * Static, so every loader instance shares one cache; the first constructed instance creates
     * it, and later instances reuse it.
     */
    private static LruCache<String, Drawable> memoryCache;
    private static final File cacheDir = new File(Constants.DirPaths.imageDir);
    private ExecutorService threadPool;
    /**
     * Per-instance decode settings (RGB_565, no subsampling) set in the constructor and reused by
     * every disk decode of this loader.
     */
    private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    private MyLogger logger = MyLogger.getLogger("AsyncImageLoader");

    /**
     * When non-zero, the next image completed by loadAsync is scaled toward this size, after which
     * both fields go back to zero.
     */
    public int targetWidth;
    public int targetHeight;


    /**
     * Renders any drawable into a new bitmap of the given size, using ARGB_8888 unless the
     * drawable reports itself opaque, in which case the smaller RGB_565 format is enough.
     */
    private Bitmap drawToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static void clearAll() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    // 从硬盘读取图片
    private Drawable loadFromDisk(String filename) {
        Bitmap image = null;
        try {
            decodeOptions.inJustDecodeBounds = false;
            image = getFitSampleBitmap(Constants.DirPaths.imageDir + filename, decodeOptions);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            if (memoryCache != null && memoryCache.size() > 0) {
                memoryCache.evictAll();
                return loadFromDisk(filename);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        if (image != null) {
            Drawable drawable = new BitmapDrawable(image);
            return drawable;
        } else {
            return null;
        }

    }

    /**
     * Creates missing parent directories, copies the stream in 1 KiB chunks until read returns -1,
     * then closes both streams.
     */
    private static void saveStream(File file, BufferedInputStream is) throws IOException {
        if (file != null && file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        byte[] buffer = new byte[1024];
        int read = 0;
        FileOutputStream fos = new FileOutputStream(file);
        while ((read = is.read(buffer)) != -1) {
            fos.write(buffer, 0, read);
        }
        fos.close();
        is.close();
    }


    /**
     * The Handler is bound to the calling thread's Looper, so this must be called on a thread that
     * has one, and the callback runs there even though loading runs on the pool.
     */
    private void loadAsync(final String url, final ImageCallback callback) {
        final String filename = url.substring(url.lastIndexOf("/") + 1);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                callback.imageLoaded((Drawable) message.obj, url);
            }
        };
        getThreadPool().submit(new Runnable() {
            public void run() {
                Drawable drawable = loadpicFromUrl(url, filename);
                if (null != drawable) {
                    if (targetWidth != 0) {
                        try {
                            drawable = scaleDrawable(drawable, targetWidth, targetHeight, filename);
                        } catch (OutOfMemoryError ex) {
                            ex.printStackTrace();
                        }
                        targetWidth = 0;
                        targetHeight = 0;
                    }
                    // An entry already present, for example one set by resetDrawable, is kept
                    // rather than overwritten.
                    if (memoryCache.get(url) == null) {
                        memoryCache.put(url, drawable);
                    }
                }
                // Posted even when drawable is null, so the callback always learns that the load
                // ended.
                handler.sendMessage(handler.obtainMessage(0, drawable));
            }
        });
    }

    /**
     * Scale factors are the target size over the drawable's intrinsic size, while the bitmap drawn
     * has the file's pixel size. The case picks the factor: a file within the target on both sides
     * gets twice the screen density; a file too tall only follows height; too wide only keeps
     * width; too large both ways takes the smaller factor. Example with intrinsic size equal to an
     * 800x600 file and target 400x400: width 0.5, height about 0.667, smaller is 0.5, giving
     * 400x300.
     */
    private Drawable scaleDrawable(Drawable drawable, int newWidth, int newHeight, String filename) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Reads only the file's pixel dimensions, with options of its own: the shared ones are in
        // use by loadFromDisk on other pool threads.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(Constants.DirPaths.imageDir + filename, bounds);
        int screenWidth = bounds.outWidth;
        int screenHeight = bounds.outHeight;
        drawable.setBounds(0, 0, screenWidth, screenHeight);
        int origineW = screenWidth;
        int origineH = screenHeight;
        screenWidth = Math.min(screenWidth, newWidth);
        screenHeight = Math.min(screenHeight, newHeight);
        float scaleWidth = ((float) newWidth) / w;
        float scaleHeight = ((float) newHeight) / h;
        Matrix matrix = new Matrix();
        float scale = scaleWidth;
        if (screenWidth == origineW && screenHeight == origineH) {
            float density = CCXApplication.getInstance().getResources().getDisplayMetrics().density;
            scale = density * 2.0f;
        } else if (screenWidth == origineW && screenHeight == newHeight) {
            scale = scaleHeight;
        } else if (screenWidth == newWidth && screenHeight == origineH) {
            // 保持按宽度缩放
        } else {
            scale = Math.min(scaleWidth, scaleHeight);
        }
        Bitmap bm = drawToBitmap(drawable, origineW, origineH);
        matrix.postScale(scale, scale);
        Bitmap resizeBitmap = Bitmap.createBitmap(bm, 0, 0, origineW, origineH, matrix, true);
        return new BitmapDrawable((Resources) null, resizeBitmap);
    }

    /****
     * 按给定的解码选项从文件读取图片
     *
     * @param path
     * @param opts
     * @return
     */
    public static Bitmap getFitSampleBitmap(String path, BitmapFactory.Options opts)
            throws IOException {
        FileInputStream stream = new FileInputStream(path);
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(stream.getFD(), null, opts);
        stream.close();
        return bitmap;
    }

    public Drawable getDrawableFromMemory(String url) {
        Drawable drawable = null;
        if (memoryCache != null) {
            drawable = memoryCache.get(url);
        }
        return drawable;
    }

    /**
     * Created lazily with double-checked locking; after shutDown clears the field, the next call
     * builds a fresh pool of 20 threads.
     */
    public ExecutorService getThreadPool() {
        if (threadPool == null) {
            synchronized (ExecutorService.class) {
                if (threadPool == null) {
                    threadPool = Executors.newFixedThreadPool(20);
                }
            }
        }
        return threadPool;
    }

    // 可以对这个图片进行缓存
    @SuppressLint("HandlerLeak")
    public Drawable loadDrawable(final String url,
                                 ImageCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (memoryCache.get(url) != null) {
            Drawable drawable = memoryCache.get(url);
            if (drawable != null) {
                // Cache entries are expected to be BitmapDrawables; a recycled bitmap cannot be
                // drawn, so the entry is dropped and the image loaded again.
                if (((BitmapDrawable)drawable).getBitmap().isRecycled()) {
                    memoryCache.remove(url);
                    loadAsync(url, callback);
                    return null;
                } else {
                    return drawable;
                }
            }
        }
        loadAsync(url, callback);
        return null;
    }

    /**
     * Returns null when the URL is empty, the device is offline or the download fails. The result
     * is not put into the memory cache here; callers such as loadAsync do that.
     */
    public Drawable loadpicFromUrl(final String url, final String filename) {
        // The disk file name is the decimal hashCode of the full URL, which
        // BlurNetworkImageView.isExist also relies on.
        final String hashFilenam = String.valueOf(url.hashCode());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (memoryCache.get(url) != null) {
            return memoryCache.get(url);
        }
        File imageFile = new File(cacheDir, hashFilenam);
        if (imageFile.exists()) {
            return loadFromDisk(hashFilenam);
        } else if (!CCXUtil.isNetworkAvailable(CCXApplication.getInstance())) {
            return null;
        } else {
            HttpURLConnection conn = null;
            BufferedInputStream is = null;
            try {
                logger.d("load image url is " + url);
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.connect();
                is = new BufferedInputStream(conn.getInputStream());
                // The file is written in full before decoding; a download that fails partway
                // deletes its partial file below, so a later load downloads it again.
                saveStream(imageFile, is);
                is.close();
                try {
                    return loadFromDisk(hashFilenam);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    return null;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                imageFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                        is = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

    }


    /**
     * Fills the disk cache without decoding into memory for the caller; the callback always gets a
     * null drawable and runs on a pool thread, not the caller's thread.
     */
    public void onlyDownloadImage(final String url, final ImageCallback callback) {
        getThreadPool().submit(new Runnable() {
            public void run() {
                final String filename = url.substring(url.lastIndexOf("/") + 1);
                loadpicFromUrl(url, filename);
                if (null != callback) {
                    callback.imageLoaded(null, url);
                }
            }
        });
    }


    public AsyncImageLoader(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = manager.getMemoryClass();
        // sizeOf counts in units of 2 KiB, so the cache holds about one-eighth of the app's memory
        // class: with a 64 MB class, cacheSize is 4096 units, which is 8 MiB.
        final int cacheSize = 1024 * memClass / 16;
        if (memoryCache == null)
            memoryCache = new LruCache<String, Drawable>(cacheSize) {
                @Override
                protected int sizeOf(String key, Drawable value) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) value;
                    // Size of the bitmap's pixel data in bytes divided by 2048, matching the 2 KiB
                    // units of cacheSize.
                    return bitmapDrawable.getBitmap().getRowBytes() * bitmapDrawable.getBitmap().getHeight() / 2048;
                }
            };

        decodeOptions.inJustDecodeBounds = false;
        decodeOptions.inDither = true;
        decodeOptions.inSampleSize = 1;
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    /**
     * Replaces any cached drawable for the URL; an empty URL or null drawable is ignored.
     */
    public void resetDrawable(String url, Drawable drawable) {
        if (memoryCache != null && !TextUtils.isEmpty(url) && drawable != null) {
            memoryCache.put(url, drawable);
        }

    }


    /**
     * shutdownNow interrupts running loads, and their callbacks may never be called.
     */
    public synchronized void shutDown() {
        if (threadPool != null) {
            threadPool.shutdownNow();
            threadPool = null;
        }
    }


    public interface ImageCallback {
        void imageLoaded(Drawable imageDrawable, String imageUrl);
    }
}
