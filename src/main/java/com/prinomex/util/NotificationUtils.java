/*
 * Decides whether the system notification style is dark. It builds a default NotificationCompat
 * notification, inflates its content layout, reads the title text color and measures its RGB
 * distance from black. resolveTitleColor chooses how the title is found, traverseViews walks the
 * inflated tree through a Filte callback, and isDarkNotification caches the verdict in
 * darkModeState.
 */
package com.prinomex.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

public class NotificationUtils {

    /**
     * Set during findDummyTitleColor's walk when a TextView reads "DUMMY"; if none does, the value
     * from before (0 at start) is what gets returned.
     */
    public static int dummyTextColor;

    /**
     * 0 means not yet checked, 1 dark, 2 light.
     */
    public static int darkModeState;

    /**
     * AppCompatActivity contexts use the largest-text rule; any other context looks for a TextView
     * showing "DUMMY".
     */
    private static int resolveTitleColor(Context context) {
        if (context instanceof AppCompatActivity) {
            return findAppCompatTitleColor(context);
        }
        return findDummyTitleColor(context);
    }

    private static int findAppCompatTitleColor(Context context) {
        final List<TextView> views = new ArrayList<TextView>();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default");
        int layoutId = builder.build().contentView.getLayoutId();
        View view = LayoutInflater.from(context).inflate(layoutId, null);

        // A root that is not a ViewGroup throws here; isDarkNotification catches it and answers
        // false.
        ViewGroup viewGroup = (ViewGroup) view;
        TextView title = (TextView) viewGroup.findViewById(android.R.id.title);
        if (title == null) {
            traverseViews(viewGroup, new Filte() {
                @Override
                public void filter(View view) {
                    if (view instanceof TextView) {
                        views.add((TextView) view);
                    }
                }
            });
            //找到textSize最大的，就是title
            float biggest = Integer.MIN_VALUE;
            // Takes the first TextView with the largest text size, and ties keep the earlier one;
            // with no TextView at all, get(0) throws and the caller's catch returns false.
            int biggestPos = 0;
            for (int i = 0; i < views.size(); i++) {
                float textSize = views.get(i).getTextSize();
                if (textSize > biggest) {
                    biggest = textSize;
                    biggestPos = i;
                }
            }
            return views.get(biggestPos).getCurrentTextColor();
        }

        return title.getCurrentTextColor();
    }

    private static int findDummyTitleColor(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default");
        int layoutId = builder.build().contentView.getLayoutId();
        View view = LayoutInflater.from(context).inflate(layoutId, null);

        ViewGroup viewGroup = (ViewGroup) view;
        TextView title = (TextView) viewGroup.findViewById(android.R.id.title);
        if (title == null) {
            traverseViews(viewGroup, new Filte() {
                @Override
                public void filter(View view) {
                    if (view instanceof TextView) {
                        TextView text = (TextView) view;
                        if ("DUMMY".equals(text.getText().toString())) {
                            dummyTextColor = text.getCurrentTextColor();
                        }
                    }
                }
            });
            return dummyTextColor;
        }

        return title.getCurrentTextColor();
    }

    private static boolean isColorSimilar(int background, int titleColor) {
        // Forcing alpha to 0xff leaves only the RGB channels to compare.
        background |= 0xff000000;
        titleColor |= 0xff000000;
        int redDiff = Color.red(background) - Color.red(titleColor);
        int greenDiff = Color.green(background) - Color.green(titleColor);
        int blueDiff = Color.blue(background) - Color.blue(titleColor);
        // Euclidean RGB distance, truncated. Black against white gives sqrt(3*255*255) = 441,
        // which is not similar; black against grey 100,100,100 gives 173, which is below 180 and
        // so similar.
        int sum = Double.valueOf(
                Math.sqrt(redDiff * redDiff + greenDiff * greenDiff
                        + blueDiff * blueDiff)).intValue();
        return sum < 180;
    }

    private static void traverseViews(View rootView, Filte callback) {
        if (rootView == null || callback == null) {
            return;
        }
        // Pre-order: the callback sees each view, the root included, before its children.
        callback.filter(rootView);

        if (!(rootView instanceof ViewGroup)) {
            return;
        }
        ViewGroup container = (ViewGroup) rootView;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            traverseViews(child, callback);
        }
    }

    private interface Filte {
        void filter(View view);
    }

    public static boolean isDarkNotification(Context context) {
        try {
            if (darkModeState > 0) {
                //已经判断过
                return darkModeState == 1;
            }
            // A title color 180 or more away from black sets state 1.
            if (!isColorSimilar(Color.BLACK, resolveTitleColor(context))) {
                //推送栏是黑色
                darkModeState = 1;
                return true;
            }
            darkModeState = 2;
            return false;
        } catch (Exception e) {
            // Failures leave darkModeState at 0, so the next call checks again.
            return false;
        }
    }
}
