// Stand-in for the Baidu Mobads SDK's AdView (not served): a plain view; the stand-in shows no ads.
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    public AdView(Context context) {
        super(context);
    }
}
