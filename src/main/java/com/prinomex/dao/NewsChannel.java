/*
 * Holds one channel entry, a name plus a selection value, a colour string and a type number, as a
 * plain object with constructors, getters and setters and no logic of its own.
 */
package com.prinomex.dao;

public class NewsChannel {
    private String Channel_name;
    /**
     * Stored as an Integer, not a Boolean; the no-argument constructor leaves all four fields
     * null, and the name-only constructor leaves every field but the name null.
     */
    private Integer isSelected;
    private String color;
    private Integer type;
    public NewsChannel() {
    }
    
    public NewsChannel(String Channel_name) {
        this.Channel_name = Channel_name;
    }
    
    public NewsChannel( String Channel_name, Integer isSelected, String color, Integer type) {
        this.Channel_name = Channel_name;
        this.isSelected = isSelected;
        this.color = color;
        this.type = type;
    }
    
    public String getChannel_name() {
        return Channel_name;
    }

    public String getColor() {
        return color;
    }

    public Integer getIsSelected() {
        return isSelected;
    }

    public Integer getType() {
        return type;
    }

    public void setChannel_name(String channel_name) {
        Channel_name = channel_name;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setIsSelected(Integer isSelected) {
        this.isSelected = isSelected;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
