/*
 * Runs a timed mental-arithmetic drill. The first tap of the start button shows an expression of
 * three numbers from 4 to 9 and stores the start time and the answer as button tags. The next tap
 * reveals the answer and the elapsed whole seconds, then clears the tags for a new round.
 */
package com.prinomex.ui;

import android.widget.Button;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;

import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_test)
public class TestActivity extends BaseActivity {

    @ViewById
    TextView testText;

    @ViewById(R.id.second)
    TextView secondText;

    @ViewById(R.id.start)
    Button startButton;

    @AfterViews
    void initTitle() {
        initCustomTitleBar("抢答", true, -1, -1, -1, false);
    }

    @Click(R.id.start)
    void onStartClick() {
        // A non-null tag_first means a round is running, so this tap reveals the result.
        if (startButton.getTag(R.id.tag_first) != null) {
            testText.setText(String.valueOf(startButton.getTag(R.id.tag_second)));
            startButton.setText("开始");
            // The tag must hold a Long for this cast, as set below. Integer division truncates, so
            // 4,500 ms shows as 4 seconds.
            secondText.setText("总共耗时："+(System.currentTimeMillis() - (long) startButton.getTag(R.id.tag_first))/1000
                    +" 秒");

            // Clearing both tags sends the next tap down the new-round path.
            startButton.setTag(R.id.tag_first, null);
            startButton.setTag(R.id.tag_second, null);
            return;
        }

        startButton.setText("结果");
        secondText.setText("");
        Random random = new Random();
        // nextInt(6) yields 0 to 5, so each operand falls in 4 to 9.
        int n = random.nextInt(6);
        int first = n+4;

        n = random.nextInt(6);
        int second = n+4;

        n = random.nextInt(6);
        int third = n+4;

        int result;
        String mode;
        // The form is picked so the answer stays positive. For example, 7,5,6 gives 7-5+6 = 8;
        // 4,8,5 gives 4+8-5 = 7; 4,5,6 gives 4+5+6 = 15.
        if (first > second) {
            result = first - second + third;
            mode = "%d-%d+%d";
        } else if (second > third) {
            result = first + second - third;
            mode = "%d+%d-%d";
        } else {
            result = first + second + third;
            mode = "%d+%d+%d";
        }

        // Stores a Long start time and an Integer answer, which the reveal path reads back.
        startButton.setTag(R.id.tag_first, System.currentTimeMillis());
        startButton.setTag(R.id.tag_second, result);
        testText.setText(String.format(mode, first,second,third));
    }
}
