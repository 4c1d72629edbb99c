/*
 * ScrollListener posts this task once scrolling stops, and it asks the fragment to autoplay the
 * visible video.
 */
package com.prinomex.ui.fragment;

class LoadVisibleRunnable implements Runnable {

    final ScrollListener scrollListener;

    LoadVisibleRunnable(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void run() {
        scrollListener.fragment.autoPlayVisibleVideo(scrollListener.manager);
    }
}
