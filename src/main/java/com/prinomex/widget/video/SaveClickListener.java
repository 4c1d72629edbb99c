/*
 * Confirm handler for the save dialog. It holds the cached video path, its file name and the
 * activity, and on click starts a new thread that runs CopyVideoTask with this listener as its
 * data holder.
 */
package com.prinomex.widget.video;

import android.view.View;

import com.prinomex.base.BaseActivity;

class SaveClickListener implements View.OnClickListener {
    final String cachedPath;
    final String fileName;
    final BaseActivity activity;

    SaveClickListener(SaveLongClickListener caller, String cachedPath, String fileName, BaseActivity activity) {
        this.cachedPath = cachedPath;
        this.fileName = fileName;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new Thread(new CopyVideoTask(this)).start();
    }
}
