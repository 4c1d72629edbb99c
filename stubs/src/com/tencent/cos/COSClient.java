// Stand-in for the Tencent COS v4 SDK's COSClient (not served).
package com.tencent.cos;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.Task;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The object store is the replacement backend on this machine: the host the app's manifest
 * meta-data rest_host names (as its REST client's), port 8080 (its bootstrap URL's). putObject
 * sends the file there (PUT /cos/<bucket>/<cos path>), where the backend keeps the bytes and
 * serves them, and answers onSuccess with the object's http:// URL, onFailed when the source
 * can't be read or the store doesn't take it, on the calling thread.
 */
public class COSClient {
    private static final int PORT = 8080;
    private final String host;
    private final List<Task> tasks = new CopyOnWriteArrayList<>();

    public COSClient(Context context, String appId, COSConfig config, String persistenceId) {
        String named = null;
        try {
            Bundle meta = context == null ? null : context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            named = meta == null ? null : meta.getString("rest_host");
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: loopback
        }
        host = named != null ? named : "127.0.0.1";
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
            String url = new URI("http", null, host, PORT, "/cos/" + request.getBucket() + request.getCosPath(), null, null).toASCIIString();
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            http.setRequestMethod("PUT");
            http.setDoOutput(true);
            http.setFixedLengthStreamingMode(src.length());
            try (OutputStream out = http.getOutputStream()) {
                Files.copy(src.toPath(), out);
            }
            int code = http.getResponseCode();
            http.disconnect();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("the store answered " + code);
            }
            if (task.isCancelled()) {
                result.code = -1;
                result.msg = "cancelled";
                if (listener != null) {
                    listener.onCancel(request, result);
                }
                return result;
            }
            result.access_url = url;
            result.msg = "SUCCESS";
            request.setDownloadUrl(result.access_url);
            if (listener != null) {
                listener.onProgress(request, src.length(), src.length());
                listener.onSuccess(request, result);
            }
        } catch (IOException | URISyntaxException | RuntimeException e) {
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
