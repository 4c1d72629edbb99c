/*
 * Uploads a batch of local image and video files to cloud object storage and reports per-file
 * progress, per-file success, overall success and failure to an ImageUploadStateListener. Callers
 * first hand over the files through setImageInfo or setImagesInfo, which record each file's byte
 * length and the batch total, then call uploadImage. That method fetches fresh upload signatures
 * and, on a new thread, starts one put request per file. Each request's callbacks feed
 * notifyProgress and onUploadSuccess, which share the URL list, the succeeded-byte counter and the
 * progress byte count. A failure notifies the listener and cancels every task the client still
 * lists.
 */
package com.prinomex.manager;

import android.text.TextUtils;

import androidx.annotation.UiThread;

import com.prinomex.CCXApplication;
import com.prinomex.bean.ImageInfo;
import com.prinomex.ccxinterface.ImageUploadStateListener;
import com.prinomex.ccxinterface.SignCallback;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.Task;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.tencent.cos.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 上传工具类
 */
public class UploadTaskManager {
    /**
     * Storage client settings fixed to the Shanghai endpoint; the client built from them carries
     * out every put request and lists the tasks that clear cancels.
     */
    private COSConfig cosConfig;
    private COSClient cosClient;

    /**
     * Files of the current batch; setImagesInfo replaces this list, and onUploadSuccess compares
     * its size with the URL count to detect that every file is done.
     */
    private ArrayList<ImageInfo> imageInfos;
    /**
     * Signatures delivered by the sign callback in uploadImage; each request takes the video one
     * or the image one according to its file kind.
     */
    private String imageSign;
    private String videoSign;
    /**
     * Result URLs in completion order, recreated at the start of each upload run, so it stays null
     * until uploadImage's sign callback has run.
     */
    private ArrayList<String> uploadedUrls;
    private ImageUploadStateListener uploadListener;

    /**
     * Byte length per file path, filled by computeFileLengths and read in onUploadSuccess; two
     * entries with the same path share one key.
     */
    private Map<String, Long> fileLengths = new HashMap<String, Long>();

    /**
     * Bytes counted as finished, reset to zero by uploadImage; being static, it is shared by every
     * instance of this class.
     */
    private static long progressBytes = 0;
    /**
     * Sum of all file lengths in the batch, used as the denominator of the percentage in
     * notifyProgress.
     */
    private long totalLength;

    private AtomicLong succeededBytes;

    private MediaManager mediaManager;

    /**
     * Starts with an empty file list, so setImageInfo can append to it before any batch is set.
     */
    public UploadTaskManager(ImageUploadStateListener listener) {
        this.uploadListener = listener;
        imageInfos = new ArrayList<ImageInfo>();

        cosConfig = new COSConfig();

        cosConfig.setEndPoint(COSEndPoint.COS_SH);

        mediaManager = new MediaManager();
        // The client is bound to the application instance rather than to any screen.
        cosClient = new COSClient(CCXApplication.getInstance(), "YOUR_COS_APP_ID", cosConfig, "qcloudphoto");
    }

    /**
     * 上传单个文件
     *
     * @param imageInfo
     */
    private void uploadSingleImage(final ImageInfo imageInfo) {
        // Any exception while building or submitting the request is reported to the listener as a
        // failure for this file and cancels all listed tasks, the same as an upload failure.
        try {
            final String uuid = imageInfo.uuid;
            final boolean isVideo = imageInfo.isVideo;
            // The target bucket is chosen by file kind: one bucket for videos, another for images.
            String bucket = isVideo ? "cuncxvideo" : "cuncaoxin";
            final String path = imageInfo.path;
            final String md5 = imageInfo.md5;
            String url = imageInfo.url;

            // A file that already has a URL is not uploaded: it is reported at once as fully
            // progressed and succeeded, with its existing URL.
            if (!TextUtils.isEmpty(url)) {//如果这张图片不用上传 ，那么url可以为链接
                notifyProgress(uuid, imageInfo.length);
                onUploadSuccess(url, uuid, path, imageInfo.length,md5);
                return;
            }

            PutObjectRequest putObjectRequest = new PutObjectRequest();

            putObjectRequest.setBucket(bucket);
            // The object path joins the uuid directly to the name FileUtils derives from the local
            // path, with no separator between them.
            putObjectRequest.setCosPath("/" + uuid + FileUtils.getFileName(path));

            putObjectRequest.setSrcPath(imageInfo.path);
            putObjectRequest.setInsertOnly("1");
            putObjectRequest.setSign(isVideo ? videoSign : imageSign);

            // Files over 20 MiB (20 * 1024 * 1024 = 20,971,520 bytes) are sent in 1 MiB slices;
            // smaller ones go in one piece. The length tested is the one computeFileLengths read
            // from disk.
            if (imageInfo.length > 20 * 1024 * 1024) {
                putObjectRequest.setSliceFlag(true);//大于20M时分片上传
                putObjectRequest.setSliceSize(1024 * 1024);
            }

            putObjectRequest.setListener(new IUploadTaskListener() {
                // Holds the last total size reported by onProgress; it is the length handed to
                // onUploadSuccess, and stays 0 if no progress callback arrived before success.
                long uploadedLength;

                @Override
                public void onProgress(COSRequest request, long currentSize, long totalSize) {
                    // This file's bytes so far are added on top of progressBytes to form the batch
                    // percentage.
                    notifyProgress(uuid, currentSize);
                    this.uploadedLength= totalSize;
                }

                @Override
                @UiThread
                public void onSuccess(COSRequest request, COSResult result) {
                    PutObjectResult putResult = (PutObjectResult) result;

                    // Image URLs have "file.myqcloud" replaced by "image.myqcloud"; video URLs are
                    // used as returned.
                    final String absoluteUrl = (isVideo ? putResult.access_url :
                            /*这里的逻辑：图片 replace  视频不用 replace*/ putResult.access_url.replace("file.myqcloud", "image.myqcloud"));

                    onUploadSuccess(absoluteUrl, uuid, imageInfo.path, uploadedLength,md5);
                }

                @Override
                @UiThread
                public void onFailed(COSRequest request, COSResult result) {
                    // The message carries the result code and text, plus the request id and
                    // download URL only when a request object is present.
                    String response = "上传出错： ret =" + result.code + "; msg =" + result.msg + ";requestId=" + (request != null ? request.getRequestId() + ";downloadUrl=" + request.getDownloadUrl() : "");
                    ClientLogManager_ logm = ClientLogManager_.getInstance_(CCXApplication.getInstance());
                    CCXApplication app = CCXApplication.getInstance();
                    // The failure text is sent to the log server through the client log manager.
                    logm.addLogToServer(new StringBuffer("text=" + response),app,"I",true);

                    if (uploadListener != null) {
                        uploadListener.onFail(uuid);
                    }

                    // Cancels every task the client lists, so one failed file stops the rest of
                    // the batch.
                    clear();
                }

                @Override
                public void onCancel(COSRequest request, COSResult result) {
                    String response = "上传出错： ret =" + result.code + "; msg =" + result.msg;
                }
            });

            // Submits the request; results arrive later through the listener above.
            cosClient.putObject(putObjectRequest);
        } catch (Throwable e) {
            if (uploadListener != null) {
                uploadListener.onFail(imageInfo.uuid);
            }
            clear();
            e.printStackTrace();
        }
    }

    /**
     * Records one finished file: stores its URL, adds its recorded length to succeededBytes,
     * notifies the listener, and fires onAllSucceed once the URL count reaches the number of
     * files. It then adds the given length to progressBytes and, when an md5 is present, stores
     * the md5-to-URL pair through MediaManager.
     */
    private void onUploadSuccess(String absoluteUrl, String uuid, String path, long length,String md5) {
        uploadedUrls.add(absoluteUrl);
        // The path must have been recorded by computeFileLengths, since the stored Long is unboxed
        // here.
        succeededBytes.getAndAdd(fileLengths.get(path));

        //通知某张图片成功
        if (uploadListener != null) {
            uploadListener.onSucceed(uuid, absoluteUrl, path);
        }

        //如果全部成功
        if (uploadedUrls.size() == imageInfos.size()) {
            if (uploadListener != null) {
                uploadListener.onAllSucceed(uploadedUrls);
            }
        }

        progressBytes += length;

        if (!TextUtils.isEmpty(md5)){
            mediaManager.saveMediaInfo(md5,absoluteUrl);
        }
    }

    /**
     * Percentage is (progressBytes + currentSize) * 100 / totalLength, truncated: 10,000 bytes
     * done, 5,000 in flight and 60,000 total give 1,500,000 / 60,000 = 25. Synchronized so
     * callbacks from several uploads compute one at a time.
     */
    private synchronized void notifyProgress(String uuid, long currentSize) {
        int p = (int) ((progressBytes + currentSize) * 100 / totalLength);
        if (uploadListener != null) {
            uploadListener.onProgress(uuid, p);
        }

    }

    /**
     * Cancels every task the storage client currently lists; the URL list and byte counters are
     * left as they are.
     */
    public void clear() {
        if (cosClient != null) {
            List<Task> tasks = cosClient.listTasks();
            if (tasks != null) {
                for (Task task : tasks) {
                    task.cancel();
                }
            }
        }
    }

    public ArrayList<ImageInfo> getImageInfo() {
        return imageInfos;
    }

    /**
     * Reads each file's size from disk, writes it into the ImageInfo and into fileLengths, and
     * sums it into totalLength; a null or empty list leaves totalLength at 0, and a missing file
     * counts as 0 bytes per File.length.
     */
    void computeFileLengths() {
        totalLength = 0;
        if (imageInfos == null || imageInfos.isEmpty()) {
            return;
        }
        int size = imageInfos.size();
        for (int i = 0;
                i < size; i++) {
            String path = imageInfos.get(i).path;
            File file = new File(path);
            long length = file.length();
            imageInfos.get(i).length = length;
            fileLengths.put(path, length);
            totalLength += length;
        }
    }

    /**
     * Appends to the current list and recomputes all lengths, so repeated calls build up one
     * batch.
     */
    public UploadTaskManager setImageInfo(ImageInfo imageInfo) {
        imageInfos.add(imageInfo);
        return setImagesInfo(imageInfos);
    }

    /**
     * Keeps the caller's own list object and recomputes lengths; later setImageInfo calls append
     * to that same list.
     */
    public UploadTaskManager setImagesInfo(ArrayList<ImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
        computeFileLengths();
        return this;
    }

    /**
     * Resets progress, asks the sign manager for signatures, and once they arrive starts one
     * upload per file on a new background thread.
     */
    public void uploadImage() {
        //避免重复
        progressBytes = 0;

        SignManager_ sign = SignManager_.getInstance_(CCXApplication.getInstance());
        
        sign.toggleUpdateSign(new SignCallback() {
            @Override
            public void onSign(final String imageSign, final String videoSign) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Signatures are stored before the loop because each request reads them
                        // while being built.
                        UploadTaskManager.this.imageSign = imageSign;
                        UploadTaskManager.this.videoSign = videoSign;
                        // Fresh result containers per run, so URLs and bytes from an earlier run
                        // are not counted again.
                        uploadedUrls = new ArrayList<String>();
                        succeededBytes = new AtomicLong();

                        int size = imageInfos.size();
                        // Requests are submitted one after another without waiting; the order they
                        // finish in depends on the uploads.
                        for (int i = 0; i < size; i++) {
                            uploadSingleImage(imageInfos.get(i));
                        }
                    }
                }).start();
            }
        });
    }
}
