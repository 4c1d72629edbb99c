// Stand-in for zzhoujay RichText's OnUrlClickListener (not served).
package com.zzhoujay.richtext.callback;

public interface OnUrlClickListener {
    /** Returns true when the click was handled. */
    boolean urlClicked(String url);
}
