// Stand-in for androidx.percentlayout's PercentLayoutHelper (not served): holds a child's percent size.
package androidx.percentlayout.widget;

public class PercentLayoutHelper {

    public static class PercentLayoutInfo {
        /** Width as a fraction of the parent's width; negative means not set. */
        public float widthPercent = -1f;
    }
}
