/*
 * A plain View holding a boolean flag a. Each of its methods c, b and a throws
 * NullPointerException as soon as it is called.
 */
package com.bytedance.android.gaia.activity.slideback;

import android.content.Context;
import android.view.View;

class g extends View {
    boolean a;

    public g(Context context) {
        super(context);
    }

    protected void c() {
        throw new NullPointerException();
    }

    public void b(View view) {
        throw new NullPointerException();
    }

    public View a() {
        throw new NullPointerException();
    }
}
