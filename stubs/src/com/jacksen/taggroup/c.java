// Stand-in for SuperTagGroup's obfuscated click listener (not served).
package com.jacksen.taggroup;

import android.util.SparseArray;

public interface c {
    /** A tag (or, for the empty-area listener, no tag: position -1 and null) was clicked; true keeps the selection unchanged. */
    boolean onTagClick(int position, a tag);

    /** The selected tags by position after a click changed them. */
    void onSelected(SparseArray<SuperTagView> selectedTags);
}
