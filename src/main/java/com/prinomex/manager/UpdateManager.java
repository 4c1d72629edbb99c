package com.prinomex.manager;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.ToastMaster;

/**
 * The upgrade dialog of VersionManager: "update" downloads the new APK through the system download
 * manager, whose notification opens it. A forced upgrade cannot be put off.
 */
public class UpdateManager {

    private Context context;
    private final String apkUrl;
    private final boolean isForceUpgrade;

    public UpdateManager(Context context, String apkUrl, boolean isForceUpgrade) {
        this.context = context;
        this.apkUrl = apkUrl;
        this.isForceUpgrade = isForceUpgrade;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Dialog showNoticeDialog() {
        CCXDialog dialog = new CCXDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadApk();
            }
        }, null, -1, isForceUpgrade ? "发现新版本，请升级后继续使用" : "发现新版本，是否立即升级？", !isForceUpgrade);
        // A forced upgrade stays on screen after "update" too.
        dialog.setAutoDismiss(!isForceUpgrade);
        dialog.setSupportBackKey(!isForceUpgrade).setCanceledOnTouchOutside_(!isForceUpgrade);
        dialog.show();
        return dialog;
    }

    private void downloadApk() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, Uri.parse(apkUrl).getLastPathSegment());
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        ToastMaster.makeText(context, "新版本下载中，完成后点击通知安装", Toast.LENGTH_LONG, 2);
    }
}
