/*
 * Lifecycle observer for a d manager, which must be assigned before any event arrives. Destroy
 * calls manager.l(); stop sets manager.j and start clears it, and the finish task checks j before
 * pressing back.
 */
package com.bytedance.android.gaia.activity.slideback;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

class DClosure2 implements LifecycleObserver {
    d manager;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
        this.manager.l();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected void onStop() {
        this.manager.j = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onStart() {
        this.manager.j = false;
    }
}
