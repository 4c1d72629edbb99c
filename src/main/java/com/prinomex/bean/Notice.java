package com.prinomex.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Serializable so notices can travel inside Intents. The field names match the JSON keys shown
 * below, and Json holds the raw click payload, whose contents depend on Click.
 */
public class Notice implements Serializable{

    private static final long serialVersionUID = 1L;
    /*{
     "ID": 1234,   //Notification ID,小组ID，活动ID等
    "Push_id": 1234567890,
    "Title": "收到通知",
    "Description": "收到他人评论，点击进入查看评论详情",
    "Timestamp": "刚刚", //包括： ”刚刚”，”10分钟前”，”昨天”，”2月27日” ”2013年8月13日”四种类型
    "Type": "T",
    //T:新闻评论 Q:提问 A: 回答 L: 打赏，当前无可用push notification的用户获得的私信代表打赏
    //S: 新闻分享 M：推送新闻 N：推送问题和广播
    //C: 邀请好友/助理 I:关注小组 G:小组成员变动(加人禁言移交等) V: 活动 R:小组审核
    //O:订单更新
    "Click": "F”,         // F: function方法，U: URL，（N:无动作，只显示）
    "Json": // click是function 方法时包括function_json,是url时包括url
            "Json": {
            "function": "openMessage/openQuestion/openADQuestion/openSystemQuestion/openGroup/openAD/openNews/openWeb",
                    "is_user_click":"Y",//:可不带,带时即值为”Y”
                    "user_id": 2,
                    :可不带,默认为当前用户
                    新闻: "parameter": {"news_id": "-", "news_aid":"-", "user_id": 2},
             私信: "parameter": {"user_id": 2},
                    公共系统问题: "parameter": {
                    "open_type": "open_common_answer",//open_common_answer:打开标答页面
                            "common_answer_id": 4,//打开标答页面时需带,标答的ID
                                答案的用户没有注册 打开标签页面时可带: {"open_type": "open_common_answer","common_answer_id": 4, "to_user_id": -1, "question_id": 5, "social_category": "N", "answer_id": 128}
                    或打开标答时可不带用户信息 {"open_type": "open_common_answer","common_answer_id": 4}
                        即打开公共系统问题标答页面,
                        回答页面: {"user_id": -1, "question_id": 123}
                        即打开私人系统问题标答页面
                    }
                            打开问答页面: {"question_id": 123}
                               活动: {"user_id": 23, "prinomex_id": "-", "event_id": 3234}
                     小组: {"group_id": 23}
                    里程碑: {"user_id": 23, "prinomex_id": "-"}
                    详细排名页: {"user_id": 23, "prinomex_id": "-", "year_definite": 2013,"title": "2013射手王","url": "-","title_style"(可带)：：{},"rank_statistics"(可带()：{},"page_switch"(可带)：：{}   }"
                    非网页: "url": "/main/adrecommends/-"
                        打开普通网页:"url": "-" /:url可不带协议,但地址前可带/来区分内外链
                    即可取function方法
                    function=openMessage
                            function=openGroup function=openAD function=openNews function=openWeb

                    }
                    }
                    }]
                    }*/

    public int ID;
    /**
     * Push_id is a long, as the sample value exceeds the int range.
     */
    public long Push_id;
    public String Title;
    public String Description;
    public String Timestamp;
    public String Type;
    public String Click;
    public HashMap<String, Object> Json;
    /**
     * Unread is a string flag.
     */
    public String Unread;

}
