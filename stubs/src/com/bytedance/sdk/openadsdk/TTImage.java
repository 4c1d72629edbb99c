// Stand-in for the Pangle (CSJ) ads SDK's TTImage (not served).
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    boolean isValid();

    String getImageUrl();
}
