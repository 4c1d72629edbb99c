package com.prinomex.bean;

/**
 * 评论举报拉黑
 */

public class CommentComplain {
    /**
     * Report payload; Comment_id matters only when Obj_type is a comment.
     */
    public long ID;
    public String Obj_type; //需要举报的对象类型：歌曲/会话/评论
    public long Of_id; // 歌曲/光年/评论 的ID
    public String Type; // 举报类型
    public String Add_black; // 是否加入黑名单
    public long Comment_id; // 当Obj_type=评论 时需传此参数

}
