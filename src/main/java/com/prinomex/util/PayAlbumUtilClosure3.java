/*
 * Callback for a batch album request that joins the returned album ids, each preceded by a comma;
 * for example, ids 5 and 7 give ",5,7". Errors are ignored.
 */
package com.prinomex.util;

import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;

/**
 * 把返回的专辑 id 拼接成逗号分隔的字符串
 */
class PayAlbumUtilClosure3 implements IDataCallBack<BatchAlbumList> {
    @Override
    public void onSuccess(BatchAlbumList albumList) {
        String ids = "";
        for (Album album : albumList.getAlbums()) {
            ids += "," + album.getId();
        }
    }

    @Override
    public void onError(int i, String s) {

    }
}
