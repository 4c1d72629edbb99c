/*
 * Counts of the user's free cards and uses; Lucky_star is a string and the rest are ints.
 */
package com.prinomex.bean;

public class MyCards {
    //    幸运之星点亮的星个数，0-3
    public String Lucky_star;
    //    自由变更名字次数
    public int Change_name;
    //    免费复活卡次数
    public int Resign;
    //    免费医生问答次数
    public int Doctor_question;
    //    免费鲜花次数
    public int Free_flower;
}
