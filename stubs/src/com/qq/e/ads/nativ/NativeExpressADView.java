// Stand-in for the Tencent GDT ads SDK's NativeExpressADView (not served).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The stand-in never delivers one.
 */
public class NativeExpressADView extends FrameLayout {

    NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }
}
