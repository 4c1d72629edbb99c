/*
 * Shows the user's level page. updateLevelView fills the progress bar, level icons, score,
 * next-level target and description from levelManager. onViewsReady also asks mineManager for an
 * experience breakdown, which fillExpTable writes into table. The score label is placed over the
 * bar's progress point once its width is measured and is made visible about a second later. The
 * title bar's right button opens LevelDesActivity_.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.manager.LevelManager;
import com.prinomex.manager.MineManager;
import com.prinomex.ui.custom.TableView;
import com.prinomex.util.CCXUtil;
import com.prinomex.widget.AnimatedProgressBar;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_level_detail)
public class LevelActivity extends BaseActivity {

    @Bean
    LevelManager levelManager;

    @Bean
    MineManager mineManager;

    @ViewById(R.id.progress_view)
    AnimatedProgressBar progressBar2;
    @ViewById(R.id.my_level_score)
    TextView scoreView;
    @ViewById(R.id.des)
    TextView descView;
    @ViewById(R.id.level_icon_h)
    ImageView levelIconH;
    @ViewById(R.id.level_icon_b)
    ImageView levelIconB;

    @ViewById(R.id.next_icon_h)
    ImageView nextIconH;
    @ViewById(R.id.max)
    TextView maxView;

    @ViewById
    TableView table;

    /**
     * Each value is turned into text with any ".0" removed, so 120.0 shows as 120. A missing key
     * makes toString throw; the catch reports it, and refreshTable is not reached. The inherited
     * progressBar is dismissed first, so it closes even then.
     */
    private void fillExpTable(Map<String, Object> map) {
        progressBar.dismiss();
        try {
            table.clearTableContents().setColumnWeights(2, 1).setHeader("总经验", map.get("Total_exp").toString().replace(".0", ""))
                    .addContent("签到经验",map.get("Sign_exp").toString().replace(".0", ""))
                    .addContent("被心友回复经验",map.get("User_reply").toString().replace(".0", ""))
                    .addContent("被点赞和送花经验",map.get("User_favour").toString().replace(".0", ""))
                    .addContent("分享文章经验",map.get("Share_exp").toString().replace(".0", ""))
                    .addContent("被粉丝关注经验",map.get("Fans_exp").toString().replace(".0", ""))
                    .addContent("推荐好友经验",map.get("Recomm_exp").toString().replace(".0", ""))
                    .addContent("原创长文经验",map.get("Article_exp").toString().replace(".0", ""))
                    .addContent("游戏周赛经验",map.get("Rank_exp").toString().replace(".0", ""))
                    .addContent("新手奖励经验",map.get("Gift_exp").toString().replace(".0", ""))
                    .addContent("充值心币所得经验",map.get("Pay_exp").toString().replace(".0", ""))
                    .refreshTable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateLevelView() {
        int score = levelManager.getCurrentExp();
        int max = levelManager.nextLevelExp();
        // Integer percentage of the way to the next level; for example, score 250 and max 500 give
        // 50.
        int progress = score*100/max;

        progressBar2.setProgress(progress);
        levelIconH.setImageResource(levelManager.getTitle());
        levelIconB.setImageResource(levelManager.getLevel(levelManager.getCurrentExp()).iconB);

        scoreView.setText(""+score);
        // Position the score label once its width is known
        scoreView.post(new Runnable() {
            @Override
            public void run() {
                positionScoreView(progress);
            }
        });

        String desc = getString(R.string.mine_exp_des);
        // The word "exp" in the mine_exp_des string is replaced by the experience still needed for
        // the next level.
        descView.setText(desc.replace("exp",""+levelManager.getDistanceToNextLevel()));

        nextIconH.setImageResource(levelManager.getNextTitle());
        maxView.setText(""+max);

        // The label keeps its layout visibility until this delayed run, 1050 ms later.
        progressBar2.postDelayed(new Runnable() {
            @Override
            public void run() {
                scoreView.setVisibility(View.VISIBLE);
            }
        }, 1050);
    }

    // Centres the score label over the current progress point of the bar
    private void positionScoreView(int progress) {
        // Widths are non-zero only after layout, which is why this runs through scoreView.post.
        int widthProgress = progressBar2.getWidth();
        int scoreViewW = scoreView.getWidth();
        // Treats the bar as centred on screen: half the leftover width, plus the progress share of
        // the bar, minus half the label. Screen 1080, bar 900, progress 50 and label 60 give 90 +
        // 450 - 30 = 510.
        int margin = (CCXUtil.getScreenWidth(this)-widthProgress)/2 + widthProgress*progress/100-scoreViewW/2;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scoreView.getLayoutParams();
        lp.leftMargin = margin;
        // The new leftMargin takes effect only after a layout pass, which requestLayout asks for.
        scoreView.requestLayout();
    }

    @AfterViews
    void onViewsReady() {
        initCustomTitleBar("我的等级",true, R.drawable.icon_level_des, -1, -1, false);
        // The level part comes from levelManager alone and is drawn before the request; the table
        // fills in when the callback arrives.
        updateLevelView();
        progressBar.show();
        mineManager.getExpDetail(new IDataCallBack<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> stringObjectMap) {
                fillExpTable(stringObjectMap);
            }

            @Override
            public void onError(int i, String s) {
                progressBar.dismiss();
                if(!TextUtils.isEmpty(s)){
                    showWarnToastLong(s);
                }
            }
        });
    }

    /**
     * Logs an analytics event before opening the level description screen.
     */
    @Override
    public void clickRight(View view) {
        super.clickRight(view);
        MobclickAgent.onEvent(this, "event_target_click_level_des_from_my_level");
        LevelDesActivity_.createIntentBuilder(this).start();
    }
}
