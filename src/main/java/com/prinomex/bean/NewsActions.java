package com.prinomex.bean;

import java.util.List;

/**
 * 记录新闻行为--用户上传新闻行为
 * {
 “ID”: //:登录用户的ID
 “Actions”: [ //用户产生行为的新闻id,和行为
 {
 “News_id”: //:行为的新闻ID
 “Action”: “S” // 行为类型,R:阅读 F:点赞(取赞) S:转发
 “Channel”: “C” //行为新闻的所属频道名
 }, …… ]
 }
 */

public class NewsActions {
    /**
     * ID is the logged-in user's ID; Actions may batch several news actions in one upload.
     */
    public long ID;
    public List<NewsAction> Actions;
}
