/*
 * Callback that receives the clicked stepper button and the stepper's new value.
 */
package com.bigkoo.snappingstepper.listener;

import android.view.View;

public interface a {
    void a(View view, int i);
}
