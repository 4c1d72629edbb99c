package com.prinomex.rules.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;
import com.prinomex.R;
import com.prinomex.bean.EmptyBean;
import com.prinomex.host.HostTestRunner;
import com.prinomex.ui.delegate.EmptyDelegate;
import com.prinomex.widget.AmountEditText;
import com.prinomex.widget.countdown.CountDownListener;
import com.prinomex.widget.countdown.CountDownView;
import com.prinomex.widget.piechart.PieChart;
import com.prinomex.widget.piechart.TitleValueColorEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The countdown of a video call, the amount field, the pie chart and the empty-state row. */
@RunWith(HostTestRunner.class)
public class FieldsAndChartsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static String type(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            field.getText().append(String.valueOf(key));
        }
        return field.getText().toString();
    }

    @Test
    public void amountFieldKeepsFiveDigitsTwoDecimalsAndNoLeadingZero() {
        assertEquals("12345.67", type(new AmountEditText(activity), "123456.678"));
        assertEquals("0.5", type(new AmountEditText(activity), ".5"));
        assertEquals("0", type(new AmountEditText(activity), "05"));
        AmountEditText field = new AmountEditText(activity);
        type(field, "9.9");
        field.getText().delete(0, 1);
        assertEquals("deleting is always allowed", ".9", field.getText().toString());
    }

    @Test
    public void countdownTicksWarnsOnceAtTheMarkAndEndsAtZero() {
        int[] warns = {0};
        int[] finishes = {0};
        CountDownView countdown = new CountDownView(activity);
        activity.setContentView(countdown);
        countdown.setOnFinishListener(new CountDownListener() {
            @Override
            public void onWarn() {
                warns[0]++;
            }

            @Override
            public void onFinish() {
                finishes[0]++;
            }
        });

        countdown.start(65, 60);
        assertEquals("01:05", countdown.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("01:01", countdown.getText().toString());
        assertEquals(0, warns[0]);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, warns[0]);

        // Seconds bought during the call lift it above the mark; it warns again on the way down.
        countdown.addSecond(30);
        assertEquals("01:29", countdown.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(2, warns[0]);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertEquals("00:00", countdown.getText().toString());
        assertEquals(1, finishes[0]);
        assertEquals(2, warns[0]);
        assertEquals(0, countdown.getRemainSecond());
    }

    @Test
    public void pieSlicesTakeTheirValuesShareClockwiseFromTwelve() {
        PieChart chart = new PieChart(activity);
        chart.layout(0, 0, 200, 200);
        chart.setData(Arrays.asList(new TitleValueColorEntity("走路", 36, Color.RED),
                new TitleValueColorEntity("跑步", 12, Color.GREEN),
                new TitleValueColorEntity("骑车", 2, Color.BLUE),
                new TitleValueColorEntity("错误", -4, Color.BLACK)));
        List<float[]> arcs = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        chart.draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
                arcs.add(new float[]{start, sweep});
                colors.add(paint.getColor());
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
            }
        });

        assertEquals(Arrays.asList(Color.RED, Color.GREEN, Color.BLUE, Color.BLACK), colors);
        float[][] expected = {{-90f, 259.2f}, {169.2f, 86.4f}, {255.6f, 14.4f}, {270f, 0f}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], arcs.get(i)[0], 0.01f);
            assertEquals(expected[i][1], arcs.get(i)[1], 0.01f);
        }
        assertEquals("slices under 5% carry no label", Arrays.asList("72%", "24%"), labels);
    }

    /** The tip of an empty-state row takes the background colour its bean names, an opaque one too; the default leaves the layout's. */
    @Test
    public void emptyRowTipTakesItsBackgroundColour() {
        assertEquals(Integer.valueOf(Color.rgb(0xf0, 0xf0, 0xf0)), emptyRowTipColour(new EmptyBean("暂无记录", 16, Color.rgb(0xf0, 0xf0, 0xf0))));
        assertEquals(Integer.valueOf(Color.TRANSPARENT), emptyRowTipColour(new EmptyBean("暂无记录", 16, Color.TRANSPARENT)));
        assertNull(emptyRowTipColour(new EmptyBean("暂无记录")));
    }

    /** The background colour of the bound row's tip, null when it has none. */
    private Integer emptyRowTipColour(EmptyBean bean) {
        ListDelegationAdapter<List<Object>> adapter = new ListDelegationAdapter<>(new EmptyDelegate(activity));
        adapter.setItems(Collections.singletonList((Object) bean));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        Drawable background = holder.itemView.findViewById(R.id.empty).getBackground();
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : null;
    }
}
