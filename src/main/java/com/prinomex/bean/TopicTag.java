/*
 * Serializable topic tag with colour, hide text and a topic marker.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class TopicTag implements Serializable {

    public String Tag;

    public String Color;

    public String Hide;

    public boolean isTopic;
}
