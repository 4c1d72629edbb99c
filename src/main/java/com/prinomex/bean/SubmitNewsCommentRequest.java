/*
 * Request body for a news comment; the constructor fills Group_id from
 * XYQCommentRequest.needGroupIdPara(), so each new instance starts with that value.
 */
package com.prinomex.bean;

public class SubmitNewsCommentRequest {
        public long ID;
        public String Comment;
        public long News_id;
        public int Version;
        public long Of_id;
        public long At;
        public long Group_id;
        public long Parent_id;
        public String Pic_url;
        public String Check_lucky;
        public String MGC_match;
        public SubmitNewsCommentRequest(){
            Group_id = XYQCommentRequest.needGroupIdPara();
        }
}
