// Stands in for the Ximalaya SDK's download task Callback (not served): holds the cancel signal.
package com.ximalaya.ting.android.sdkdownloader.task;

public interface Callback {
    class CancelledException extends RuntimeException {
        public CancelledException(String message) {
            super(message);
        }
    }
}
