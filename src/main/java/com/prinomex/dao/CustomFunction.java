/*
 * Plain data holder for one CUSTOM_FUNCTION row, which CustomFunctionDao stores with pinyin as the
 * key. Every field is a wrapper type or String, so a NULL column can be held as null. The
 * one-argument constructor builds an instance that carries only the key. The seven-argument
 * constructor takes its values in the table's column order, which CustomFunctionDao.readEntity
 * relies on.
 */
package com.prinomex.dao;

public class CustomFunction {

    private String name;
    private Integer icon;
    private Integer index;
    private Integer defaultIndex;   //默认排序号
    /**
     * isSelected and hasNotice are Strings rather than booleans and are stored as TEXT.
     */
    private String isSelected;
    private String hasNotice;
    private String pinyin;  //主键

    public Integer getDefaultIndex() {
        return defaultIndex;
    }

    public void setDefaultIndex(Integer defaultIndex) {
        this.defaultIndex = defaultIndex;
    }

    public String getHasNotice() {
        return hasNotice;
    }

    public void setHasNotice(String hasNotice) {
        this.hasNotice = hasNotice;
    }

    public Integer getIcon() {
        return icon;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public CustomFunction() {

    }

    public CustomFunction(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Parameter order from name to pinyin matches column ordinals 0 to 6, because readEntity
     * passes cursor values to it by position.
     */
    public CustomFunction(String name, Integer icon, Integer index, Integer defaultIndex, String isSelected, String hasNotice, String pinyin) {
        this.name = name;
        this.icon = icon;
        this.index = index;
        this.defaultIndex = defaultIndex;
        this.isSelected = isSelected;
        this.hasNotice = hasNotice;
        this.pinyin = pinyin;
    }
}
