/*
 * Holds a push message's title, description and custom key-value payload; the fixed
 * serialVersionUID keeps the serialized form stable.
 */
package com.prinomex.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 推送的bean
 */
public class PushBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String title;
    public String description;
    public Map<String,Object> custom_content;
}
