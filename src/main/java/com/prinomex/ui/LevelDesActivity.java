/*
 * Fills the level description screen with twenty rows. Each row is a task view whose name and
 * score text come from parallel arrays.
 */
package com.prinomex.ui;

import android.view.View;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_level_des)
public class LevelDesActivity extends BaseActivity {
    @AfterViews
    void onViewsReady() {
        initCustomTitleBar("等级说明",true,-1,-1,-1,false);

        int[] ids = new int[]{R.id.task1,R.id.task2,R.id.task3,R.id.task4,R.id.task5,R.id.task6,R.id.task7,R.id.task8,R.id.task9,R.id.task10,
                R.id.task11,R.id.task12,R.id.task13,R.id.task14,R.id.task15,R.id.task16,R.id.task17,R.id.task18,R.id.task19,R.id.task20};
        // Indexed in step with ids, so both need the same length, and ts needs ids.length / 4
        // entries.
        int[] scores = new int[]{100, 200, 300, 500, 800, 1300, 2100, 3400, 5500, 8900, 14400, 23300, 37700, 61000, 98700, 159700,258400,418100, 676500, 1094600};
        String[] ts = new String[]{"见习青铜", "精英白银", "荣耀黄金", "永恒钻石", "至尊皇冠"};
        String[] ls = new String[]{"I", "II", "III", "IV"};

        // Each tier spans four consecutive levels
        for(int i=0;i<ids.length;i++){
            // For example, i = 5 gives index 1 and i % 4 = 1, so the row reads ts[1] + "II" with
            // score 1300.
            int index = i/4;
            View task = findViewById(ids[i]);
            // Each included row has its own task_name and task_score, so they are looked up inside
            // the row, not on the activity.
            TextView name = (TextView) task.findViewById(R.id.task_name);
            TextView score = (TextView) task.findViewById(R.id.task_score);
            name.setText(ts[index]+ls[i%4]);
            score.setText(""+scores[i]);
        }
    }
}
