// Stands in for the Ximalaya SDK's Tag (not served): an album tag of a category.
package com.ximalaya.ting.android.opensdk.model.tag;

public class Tag {
    private String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
