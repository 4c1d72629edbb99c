// Stand-in for RichPath's RichPath (not served): a named path with a rotation that redraws its view.
package com.richpath;

import android.graphics.Path;
import android.view.View;

public class RichPath extends Path {
    final String name;
    View owner;
    private float rotation;

    RichPath(String name) {
        this.name = name;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        if (owner != null) {
            owner.invalidate();
        }
    }
}
