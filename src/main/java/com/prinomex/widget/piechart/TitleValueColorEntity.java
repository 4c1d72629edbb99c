package com.prinomex.widget.piechart;

/**
 * One pie slice: its legend title, its value and its colour.
 */
public class TitleValueColorEntity {

    private String title;
    private float value;
    private int color;

    public TitleValueColorEntity(String title, float value, int color) {
        this.title = title;
        this.value = value;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
