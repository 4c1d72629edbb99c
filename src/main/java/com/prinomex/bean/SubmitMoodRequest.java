/*
 * Request body for posting or commenting on a mood entry; pictures go in Pics, and a video is
 * described by the nested VideoDetailRequest with its hashes, size and length text.
 */
package com.prinomex.bean;

import java.util.List;

/**
 * 发布和评论mood视频消息的请求实体
 */
public class SubmitMoodRequest {
    public long ID;
    public String Comment;
    public long Ori_of_id;
    public long Ori_comment_id;
    public long Group_id;
    public List<String> Pics;
    public String MGC_match;
    public VideoDetailRequest Video_detail;

    public static class VideoDetailRequest{
        public String MD5;
        public String SHA1;
        public String Original;
        public int Width;
        public int Height;
        public String Length; //视频长度
    }
}
