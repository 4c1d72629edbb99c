// Stand-in for the Tencent COS v4 SDK's COSClient (not served).
package com.tencent.cos;

import android.content.Context;

import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.Task;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The object store is a local folder (cos/<bucket>/ in the app's cache dir). putObject copies the
 * file there and answers onSuccess with a file:// URL of the copy, onFailed when the source can't
 * be read, on the calling thread.
 */
public class COSClient {
    private final File root;
    private final List<Task> tasks = new CopyOnWriteArrayList<>();

    public COSClient(Context context, String appId, COSConfig config, String persistenceId) {
        File base = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        root = new File(base, "cos");
    }

    /** Uploads still running; cancelling one makes it answer onCancel instead of onSuccess. */
    public List<Task> listTasks() {
        return tasks;
    }

    public PutObjectResult putObject(PutObjectRequest request) {
        IUploadTaskListener listener = request.getListener();
        PutObjectResult result = new PutObjectResult();
        Task task = new Task();
        tasks.add(task);
        try {
            File src = new File(request.getSrcPath());
            File dest = new File(new File(root, request.getBucket()), request.getCosPath());
            dest.getParentFile().mkdirs();
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (task.isCancelled()) {
                result.code = -1;
                result.msg = "cancelled";
                if (listener != null) {
                    listener.onCancel(request, result);
                }
                return result;
            }
            result.access_url = "file://" + dest.getAbsolutePath();
            result.msg = "SUCCESS";
            request.setDownloadUrl(result.access_url);
            if (listener != null) {
                listener.onProgress(request, src.length(), src.length());
                listener.onSuccess(request, result);
            }
        } catch (IOException | RuntimeException e) {
            result.code = -1;
            result.msg = String.valueOf(e);
            if (listener != null) {
                listener.onFailed(request, result);
            }
        } finally {
            tasks.remove(task);
        }
        return result;
    }
}
