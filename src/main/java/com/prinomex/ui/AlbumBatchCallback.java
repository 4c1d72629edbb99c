/*
 * Receives the batch album result requested by AlbumBatchLoader, shows it in the loader's
 * activity, and then either ends loading or requests metadata albums using the loader's params.
 */
package com.prinomex.ui;

import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;

class AlbumBatchCallback implements IDataCallBack<BatchAlbumList> {

    AlbumBatchCallback(AlbumBatchLoader loaderA) {
        loader = loaderA;
    }

    final AlbumBatchLoader loader;

    @Override
    public void onSuccess(BatchAlbumList batchAlbumList) {
        int realSize = batchAlbumList.getAlbums().size();
        loader.activity.showBatchAlbums(batchAlbumList, true);
        // Example: 7 albums come back, 7 < 10, so metadata albums are loaded to fill the list.
        if (realSize >= 10)// 不足 10 个时继续加载
            loader.activity.dismissLoading();
        else
            loader.activity.loadMetadataAlbums(loader.params);
    }

    @Override
    public void onError(int i, String s) {
        loader.activity.showError(i, s);
    }
}
