/*
 * A Runnable that requests every album id in the activity's hostAlbums in one batch call; the
 * result goes to an AlbumBatchCallback that holds this loader and reads its activity and params.
 */
package com.prinomex.ui;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import java.util.HashMap;
import java.util.Map;

class AlbumBatchLoader implements Runnable {

    AlbumBatchLoader(AlbumListActivity activityA, Map param) {
        activity = activityA;
        params = param;
    }

    final AlbumListActivity activity;
    final Map params;

    @Override
    public void run() {
        Map<String, String> map = new HashMap<>();
        map.put("ids", activity.hostAlbums);
        CommonRequest.getBatch(map, new AlbumBatchCallback(this));
    }
}
