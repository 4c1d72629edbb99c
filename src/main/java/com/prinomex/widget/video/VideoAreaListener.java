/*
 * Callbacks that a SwitchVideo fires when its control widgets are shown or hidden.
 */
package com.prinomex.widget.video;

public interface VideoAreaListener {
    void onVideoAreaShown();
    void onVideoAreaHidden();
}
