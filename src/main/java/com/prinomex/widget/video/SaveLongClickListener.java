/*
 * Long-press handler that offers to save an item's video. It finds the cached file for the item's
 * video link and, if the file exists, asks for confirmation through CCXDialog with
 * SaveClickListener as the confirm action. Otherwise it shows a toast saying the download is not
 * finished.
 */
package com.prinomex.widget.video;

import android.content.Context;
import android.view.View;

import com.prinomex.Constants;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.XYQListData;
import com.prinomex.util.CCXDialog;
import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;

final class SaveLongClickListener implements View.OnLongClickListener {
    final Context context;
    final XYQListData data;

    SaveLongClickListener(Context context, XYQListData data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public boolean onLongClick(View v) {
        // context must be a BaseActivity, or this cast throws.
        BaseActivity activity = (BaseActivity) context;
        // News videos use Detail.Link; other items keep the video URL at Pics index 1, the same
        // choice bindItem makes.
        String R_linkUrl = data.isNewsVideo() ? data.Detail.Link : data.Detail.Pics.get(1);
        // The file name is the MD5-based name of the link. It is looked up under videoDir, the
        // cache directory bindItem passes to setUpLazy.
        String fileName = new Md5FileNameGenerator().generate(R_linkUrl);
        String cachedPath = Constants.DirPaths.videoDir + fileName;
        if (new File(cachedPath).exists()) {
            new CCXDialog(activity, new SaveClickListener(this, cachedPath, fileName, activity), "确定将该视频保存到本地么？", false).show();
        } else {
            activity.showTipsToastLong("视频还未下载完成，可以稍后尝试保存哦！");
        }
        // Returning false leaves the long press unconsumed by this listener.
        return false;
    }
}
