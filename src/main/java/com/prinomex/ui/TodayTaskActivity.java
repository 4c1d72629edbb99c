/*
 * Shows the day's reward tasks and lets the user claim a reward. After the views are bound,
 * loadTodayTask sets the claim views from rewardState and asks XYQManager for the task list. On
 * success, a share banner either replaces the content area or the table is shown; on error the
 * plain content is shown. getRewardAmount posts the claim and, on success, moves rewardState to
 * "D", updates the views and sets RESULT_OK. clickBanner opens the news detail for the banner
 * object that showBanner stored on the image's tag.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.BannerNews;
import com.prinomex.bean.DesBean;
import com.prinomex.bean.TodayTask;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.TableView;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_today_task)
public class TodayTaskActivity extends BaseActivity {

    @ViewById
    public TableView tableView;

    @Extra
    public String rewardState;

    @ViewById
    public View rewardButton;

    @ViewById
    public View gottenView;

    @ViewById
    protected ImageView bannerImage;

    @Bean
    XYQManager xyqManager;

    @AfterViews
    public void loadTodayTask() {
        initCustomTitleBar("每日奖励领取", true, -1, -1, -1, false);

        showProgressDialog();
        // Runs before the request, so the claim views reflect the passed-in state even while the
        // list loads or if the request fails.
        updateRewardViews();
        xyqManager.getTodayTask(new IDataCallBack<TodayTask>() {
            @Override
            public void onSuccess(TodayTask entity) {
                dismissProgressDialog();
                try {
                    // The banner is decided first, but the table rows are still built even when a
                    // banner hides the content area.
                    showBanner(entity);

                    // Columns are weighted 62:45, so the name column gets about 58% of the width
                    // (62 / 107). Each status comes from describeStatus. Only the comment row has
                    // one character of its text swapped by replace, which changes its wording.
                    tableView.clearTableContents()
                            .setColumnWeights(62, 45)
                            .setHeader("奖励名称", "领取状态")
                            .addContent("心友圈内发一条评论", describeStatus(entity.Daily_comment, entity.Daily_comment_days).replace("已", "连续"))
                            .addContent("在心小组内发帖一次", describeStatus(entity.Daily_group, entity.Daily_group_days))
                            .addContent("赠送鲜花给一位心友", describeStatus(entity.Daily_flower, entity.Daily_flower_days))
                            .addContent("发表原创长文一篇", describeStatus(entity.Daily_article, entity.Daily_article_days))
                            .addContent("赞赏一篇原创长文", describeStatus(entity.Daily_bounty, entity.Daily_bounty_days))
                            .refreshTable();
                    // Any exception while filling the table, this call included, is caught and
                    // only printed, so the page stays open with whatever was drawn.
                    progressBar.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errCode, String desc) {
                // The progress dialog is dismissed here too; a null banner shows the normal
                // content.
                dismissProgressDialog();
                showBanner(null);
            }
        });
    }

    /**
     * A null or empty status gives the fixed not-claimed text and ignores days. Any other status
     * gives the claimed text with the count: ("Y", 3) yields the claimed prefix, then "3", then
     * the day suffix.
     */
    private String describeStatus(String dailyStatus, int days) {
        String ret;
        if (TextUtils.isEmpty(dailyStatus)) ret = "尚未领取❗";
        else ret = "已领取" + days + "天";
        return ret;
    }

    /**
     * Takes a View so it can serve as a click handler. The progress dialog stays up until the
     * claim request answers.
     */
    public void getRewardAmount(View view) {
        showProgressDialog();
        xyqManager.postDCReward(new IDataCallBack<DesBean>() {
            @Override
            public void onSuccess(DesBean entity) {
                dismissProgressDialog();
                // The server's description, when present, is shown in a dialog whether or not the
                // claim succeeded.
                if (!TextUtils.isEmpty(entity.Des)) {
                    CCXDialog dialog = new CCXDialog(TodayTaskActivity.this, null, R.drawable.icon_text_known, entity.Des, true);
                    dialog.show();
                }

                if (!TextUtils.isEmpty(entity.Success)) {
                    // "D" is the claimed state in updateRewardViews, so the button hides and the
                    // claimed marker shows. RESULT_OK tells a caller that started this activity
                    // for a result that the reward was taken.
                    rewardState = "D";
                    updateRewardViews();
                    setResult(Activity.RESULT_OK);
                }
            }

            @Override
            public void onError(int errCode, String message) {
                dismissProgressDialog();
                // The dialog is dismissed either way; an empty message shows no toast.
                if (!TextUtils.isEmpty(message)) {
                    showWarnToastLong(message);
                }
            }
        });
    }

    /**
     * "X" shows only the claim button and "D" only the claimed marker. Any other value, null
     * included, hides both.
     */
    private void updateRewardViews() {
        if ("X".equals(rewardState)) {
            rewardButton.setVisibility(View.VISIBLE);
            gottenView.setVisibility(View.GONE);
        } else if ("D".equals(rewardState)) {
            rewardButton.setVisibility(View.GONE);
            gottenView.setVisibility(View.VISIBLE);
        } else {
            rewardButton.setVisibility(View.GONE);
            gottenView.setVisibility(View.GONE);
        }
    }

    /**
     * A null task (the error path) or a task without Share_banner shows the content area. A banner
     * hides that area, loads its image with Glide and keeps the banner object under tag1 for
     * clickBanner.
     */
    private void showBanner(TodayTask todayTask) {
        if (todayTask == null) {
            findViewById(R.id.content).setVisibility(View.VISIBLE);
            bannerImage.setVisibility(View.GONE);
        } else if (todayTask.Share_banner != null) {
            findViewById(R.id.content).setVisibility(View.GONE);
            bannerImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(todayTask.Share_banner.Image).into(bannerImage);
            bannerImage.setTag(R.id.tag1, todayTask.Share_banner);
        } else {
            findViewById(R.id.content).setVisibility(View.VISIBLE);
            bannerImage.setVisibility(View.GONE);
        }
    }

    public void clickBanner(View view) {
        MobclickAgent.onEvent(this, "event_click_today_task_banner");
        // Reads back the tag stored by showBanner and casts it to BannerNews, so Share_banner must
        // be of that type for this cast to succeed.
        NewsDetailActivity_.intent(this).news((BannerNews) view.getTag(R.id.tag1)).start();
    }
}
