/*
 * Edit request body for a post or one of its comments, holding the new text, mode strings and a
 * "|"-joined list of image indexes to delete.
 */
package com.prinomex.bean;

public class ModifyComment {
    public long ID;
    /*
	'传空串表示修改博文，不为空时修改评论
    */
    public String Comment_id;
    /*
    '生活模式修改博文时可用两种方式传值：
	'若是纯文本但包含MGC时，Is_TextMatch=Y
	'若全文转为图片时，自定义Background，最好前缀加Textlen:100/2000（修改后的全文字数）
    */
    public String type;
    /*
    '全图传'Text_all'(old)，'Prinomex_all'(new)，公益链传'Prinomex_sns',
	'首页默认传""，表示人工/系统判定是否新版，
	'旧版仍然是""
    */
    public String MGC_match;
    public String Comment;
    //    删除图片的index，Index|Index2
    public String Del_pic;
}
