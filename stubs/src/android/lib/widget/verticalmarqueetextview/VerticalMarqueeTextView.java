// Stand-in for ayltai's VerticalMarqueeTextView (not served): a ScrollView around a TextView that scrolls its text upward once started.
package android.lib.widget.verticalmarqueetextview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

public class VerticalMarqueeTextView extends ScrollView {
    private final TextView textView;
    private int speed = 10;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            int end = textView.getHeight() - getHeight();
            if (end <= 0) {
                running = false;
                return;
            }
            scrollTo(0, getScrollY() >= end ? 0 : getScrollY() + 1);
            postDelayed(this, 1000L / speed);
        }
    };

    public VerticalMarqueeTextView(Context context) {
        this(context, null);
    }

    public VerticalMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /** Color as "#RRGGBB" or "#AARRGGBB". */
    public void setTextColor(String color) {
        textView.setTextColor(Color.parseColor(color));
    }

    /** Size in sp. */
    public void setTextSize(int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** Speed in pixels per second. */
    public void setMarqueeSpeed(int speed) {
        this.speed = Math.max(1, speed);
    }

    /** Starts scrolling; the text restarts from the top after the end. */
    public void e() {
        if (!running) {
            running = true;
            post(step);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
