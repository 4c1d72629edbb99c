/*
 * Callback that receives the tapped option view and the platform it maps to.
 */
package com.prinomex.share;

import android.view.View;

public interface ShareClickListener {

    void OnClick(View v, SharePlatform sharePlatform);
}
