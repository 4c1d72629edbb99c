// Stand-in for SuperTagGroup's obfuscated tag interface (not served): the text and the tag string of one tag.
package com.jacksen.taggroup;

public interface a {
    CharSequence getText();

    /** The tag string given to the builder's B(). */
    String z();
}
