/*
 * Request body pairing a user ID with a collection channel, both set once through the constructor.
 */
package com.prinomex.bean;

/**
 * 清空用户的收藏夹
 */
public class ClearCollectionRequest {
    public ClearCollectionRequest(long paraID, String paraChannel) {
        ID = paraID;
        Channel = paraChannel;
    }

    public long ID; // 当前用户ID
    public String Channel; // 收藏渠道
}
