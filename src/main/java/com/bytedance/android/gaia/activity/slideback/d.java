/*
 * Drives slide-to-go-back for the AppCompatActivity held in b. The slide layout a_4 reports
 * progress through a(View, float). That method has c(...) draw the previous activity's view behind
 * the slide, and on completion it posts task k, which calls onBackPressed with no transition
 * animation. j() finds the previous activity, caches it in d_3 and observes its lifecycle, so its
 * destruction runs m(), which looks for another or turns sliding off. The stop flag j stops k from
 * finishing while the activity is stopped.
 */
package com.bytedance.android.gaia.activity.slideback;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bytedance.novel.pangolin.R;
import com.bytedance.novel.proguard.l;

import java.util.ArrayList;

public class d implements c<h>, j {
    // background drawn when there is no previous activity view
    private Drawable l_3;
    // cached previous activity
    private Activity d_3;
    /**
     * Scale for the distance passed while sliding: with c at 300 and slideOffset at 0.25, a(...)
     * passes 300 * 0.75 = 225.
     */
    private float c;
    protected h a_4;
    protected AppCompatActivity b;
    // true while the activity is stopped
    protected boolean j;
    private f i;
    private boolean h = false;
    // whether a previous activity may still be looked up
    private boolean e = true;
    private LifecycleObserver f = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            d.this.m();
        }
    };
    // set once the slide reached the end and the finish task is pending
    private boolean g = false;
    private Runnable k;

    public d(@NonNull AppCompatActivity activity) {
        new ArrayList<>();
        this.j = false;
        this.k = new Runnable() {
            @Override
            public void run() {
                if (l.b()) {
                    l.a("MainSlideBack", "SlideActivity mFinishTask.run()   finish activity.");
                }
                // Clearing g first means a later b(View, boolean) call will not repost the task.
                // The task then gives up if i vetoes through i.a(), or while j marks the activity
                // stopped.
                d.this.g = false;
                if (d.this.i != null && d.this.i.a()) {
                    return;
                }
                d manager = d.this;
                if (manager.j) {
                    return;
                }
                manager.b.onBackPressed();
                d.this.b.overridePendingTransition(R.anim.none, R.anim.none);
            }
        };
        if ((Object) activity instanceof com.bytedance.novel.proguard.d) {
            e(true);
        }
        this.b = activity;
    }

    private void c(Pair<View, Activity> pair, float slideDistance) {
        h slideLayout = this.a_4;
        if (slideLayout == null) {
            return;
        }
        // When h is false the previous view is still passed, but at distance 0.
        if (!this.h) {
            slideDistance = 0.0f;
        }
        Drawable drawable = null;
        // With a previous activity, its view, the distance and its decor background go to f(...);
        // an activity implementing e first gets a() when the view is non-null. With none, l_3 is
        // drawn through d(...) if it is set, otherwise f gets nulls.
        if (pair != null) {
            View view = pair.first;
            Activity activity = pair.second;
            if (view != null && (activity instanceof e)) {
                ((e) activity).a();
            }
            if (activity != null) {
                drawable = activity.getWindow().getDecorView().getBackground();
            }
            slideLayout.f(view, slideDistance, drawable);
            return;
        }
        Drawable background = this.l_3;
        if (background != null) {
            slideLayout.d(slideDistance, background);
        } else {
            slideLayout.f(null, slideDistance, null);
        }
    }

    /**
     * Drops the cached activity once it is finishing. A fresh lookup via a.a(b) happens only while
     * e is true. A null result clears e, so lookups stop for good, and a LifecycleOwner that is
     * found gets observer f added.
     */
    private Activity j() {
        Activity activity = this.d_3;
        if (activity != null && activity.isFinishing()) {
            this.d_3 = null;
            activity = null;
        }
        if (activity == null && this.e) {
            activity = com.bytedance.android.gaia.activity.slideback.a.a(this.b);
            this.d_3 = activity;
            if (activity == null) {
                this.e = false;
            }
            if (activity instanceof LifecycleOwner) {
                ((LifecycleOwner) activity).getLifecycle().addObserver(this.f);
            }
        }
        return activity;
    }

    /**
     * Detaches observer f before forgetting the cached activity, so a later destroy of that
     * activity no longer reaches m().
     */
    final void l() {
        Activity activity = this.d_3;
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().removeObserver(this.f);
        }
        this.d_3 = null;
    }

    private void m() {
        if (l.b()) {
            StringBuilder sb = new StringBuilder();
            sb.append("onPreviousActivityDestroyed(), previous activity destroy. Current activity = ");
            sb.append(this.b.getLocalClassName());
            sb.append(" Previous activity = ");
            Activity activity = this.d_3;
            sb.append(activity != null ? activity.getLocalClassName() : "");
            l.a("MainSlideBack", sb.toString());
        }
        // Clearing the cache first forces j() to do a new lookup instead of returning the
        // destroyed activity. If none is found, sliding is switched off.
        l();
        this.d_3 = j();
        if (l.b()) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("try to find previous activity = ");
            Activity activity2 = this.d_3;
            sb2.append(activity2 != null ? activity2.getLocalClassName() : "null");
            l.a("MainSlideBack", sb2.toString());
        }
        if (this.d_3 == null) {
            this.e = false;
            i(false);
        }
    }

    @Override
    public void a() {
        h slideLayout = this.a_4;
        if (slideLayout != null) {
            slideLayout.o();
        }
    }

    @Override
    public void b(View view, boolean willFinish) {
        // Acts only while a completed slide has set g and willFinish is false. Calling
        // removeCallbacks before post keeps at most one k pending.
        if (this.g && !willFinish) {
            this.g = false;
            this.a_4.removeCallbacks(this.k);
            this.a_4.post(this.k);
        }
    }

    public void i(boolean slideable) {
        h slideLayout = this.a_4;
        if (slideLayout != null) {
            slideLayout.setSlideable(slideable);
        }
    }

    public void e(boolean enable) {
    }

    @Override
    public void a(View view, float slideOffset) {
        // g records completion. An offset of 0 or less draws no previous view, and offsets between
        // 0 and 1 shrink the distance toward 0. An offset of 1 or more removes every layout child
        // except the first and posts k.
        this.g = slideOffset >= 1.0f;
        if (slideOffset <= 0.0f) {
            c(null, 0.0f);
        } else if (slideOffset < 1.0f) {
            c(g(), this.c * (1.0f - slideOffset));
        } else {
            c(g(), 0.0f);
            int childCount = this.a_4.getChildCount();
            if (childCount >= 2) {
                this.a_4.removeViews(1, childCount - 1);
            }
            this.a_4.post(this.k);
        }
    }

    /**
     * Uses the view from a() for activities implementing b, otherwise android.R.id.content;
     * returns null when j() finds no previous activity.
     */
    public Pair<View, Activity> g() {
        Activity activity = j();
        if (activity != null) {
            if (activity instanceof b) {
                return Pair.create(((b) activity).a(), activity);
            }
            return Pair.create(activity.findViewById(android.R.id.content), activity);
        }
        return null;
    }
}
