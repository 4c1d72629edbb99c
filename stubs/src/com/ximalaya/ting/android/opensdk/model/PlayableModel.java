// Stands in for the Ximalaya SDK's PlayableModel (not served): anything the player can play.
package com.ximalaya.ting.android.opensdk.model;

public class PlayableModel {
    protected long dataId;
    protected String kind;

    public long getDataId() {
        return dataId;
    }

    public String getKind() {
        return kind;
    }
}
