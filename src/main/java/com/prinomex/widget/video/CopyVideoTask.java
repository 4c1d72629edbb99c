/*
 * Copies a cached video into videoCopyDir under the same file name, off the UI thread. It then has
 * the media scanner index both the source and the copy, and posts the success toast back onto the
 * UI thread.
 */
package com.prinomex.widget.video;

import android.media.MediaScannerConnection;

import com.prinomex.Constants;
import com.prinomex.util.FileUtil;

class CopyVideoTask implements Runnable {
    final SaveClickListener owner;

    CopyVideoTask(SaveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FileUtil.copyFile(owner.cachedPath, Constants.DirPaths.videoCopyDir + owner.fileName);
        // Both paths are scanned, with no MIME types and no completion callback.
        MediaScannerConnection.scanFile(owner.activity, new String[]{owner.cachedPath, Constants.DirPaths.videoCopyDir + owner.fileName}, null, null);
        owner.activity.runOnUiThread(new ShowSaveSuccessTask(this));
    }
}
