package com.prinomex.bean;

/**
 * 标签开关/屏蔽 的实体
 */
public class TagAction {
    /**
     * Plain payload for switching or blocking a tag.
     */
    public long ID; //当前用户ID
    public String Type; //标签类型
    public String Action; //操作类型
    public String Tag; //标签
}
