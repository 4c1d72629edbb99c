/*
 * Serializable response describing a back action by type, class, title, description, URL and size.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class BackActionResponse implements Serializable{

    public String 			Type;
    public String 			NClass;
    public String 			Title;			//使用标题
    public String 			Desc;           //描述
    public String 			URL;
    public int 				Width;
    public int 				Height;
    @Override
    public String toString() {
        return "Type = "+Type+";Nclass ="+NClass+";Desc = "+Desc+";Title = "+Title;
    }
}
