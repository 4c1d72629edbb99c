/*
 * Shows a ranking of new users under a header that tracks progress on six tasks. setupViews sets
 * the title and background, adds the header before attaching the rank adapter, tracks scroll state
 * and starts loadRankData. A successful load fills the header through showRank and passes the rank
 * list to the adapter. Each task row shows either its progress or an action button that opens
 * another screen, and tapping a rank row opens that user's home page. On every resume the data is
 * reloaded when the last recorded page is one of a fixed set of screens.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.NewUserRank;
import com.prinomex.bean.RecommendRank;
import com.prinomex.ccxinterface.RecyclerViewScrollState;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.adapter.AdapterForRecommendRank;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.ShiftyTextView;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_new_user_rank)
public class NewUserRankActivity extends BaseActivity implements AdapterView.OnItemClickListener, RecyclerViewScrollState {
    @ViewById
    ImageView image;
    @ViewById(R.id.rank_list)
    protected ListView rankList;
    @Bean
    protected XYQManager xyqManager;

    /**
     * Kept because showRank fills its child views again on every load.
     */
    private View headerView;

    private AdapterForRecommendRank adapter;
    /**
     * True in any non-idle scroll state; read through isScrolling.
     */
    private boolean scrolling;

    @AfterViews
    void setupViews() {
        initCustomTitleBar("新心友排行榜", true, -1, -1, -1, false);
        Glide.with(NewUserRankActivity.this)
                .load("file:///android_asset/article_bg/2_古典祥纹.jpg")
                .into(image);

        // The header goes in before setAdapter, an order that older ListView versions require for
        // header views.
        addHeaderView();

        adapter = new AdapterForRecommendRank(this);
        rankList.setAdapter(adapter);
        rankList.setOnItemClickListener(this);
        rankList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    scrolling = false;
                    // Redraws the rows once when scrolling stops.
                    adapter.notifyDataSetChanged();
                } else {
                    scrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // 加载排行数据
        loadRankData();
    }

    private void addHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.item_new_user_head, null, false);
        rankList.addHeaderView(headerView);
    }

    void loadRankData() {
        // Shown before the request; onSuccess dismisses it before it checks the result.
        progressBar.show();
        xyqManager.getNewUserRank(new IDataCallBack<NewUserRank>() {
            @Override
            public void onSuccess(NewUserRank result) {
                dismissProgressDialog();
                // A null result only shows a warning and leaves the header and list as they were.
                if (result == null) {
                    showWarnToastLong("系统错误，请稍后再试！");
                } else {
                    // Fills the header first, then the list rows, both from the same result.
                    showRank(result);
                    adapter.setRanks(result.getNewUserRank());
                }
            }

            @Override
            public void onError(int code, String message) {
                xyqManager.showResponseError(NewUserRankActivity.this, code, message);
            }
        });
    }

    private void showRank(final NewUserRank newUserRank) {
        // Count-up animation lasting 2000 ms, started 500 ms later by the posted runnable.
        ShiftyTextView amount = headerView.findViewById(R.id.amount);
        amount.setDuration(2000);
        amount.setPostfixString("%");
        amount.setEnableAnim(true);
        amount.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Writes the absolute value back into the object, so Percent itself changes. For
                // example, -3.5 becomes 3.5 and is formatted as "3.50" with two decimals in the
                // default locale.
                newUserRank.Percent = Math.abs(newUserRank.Percent);
                amount.setNumberString(String.format("%.2f", newUserRank.Percent));
            }
        }, 500);

        TextView rankTitle = headerView.findViewById(R.id.rankTitle);
        int rankScore = newUserRank.Rank_score;
        // A score above zero is appended to the title, so 120 gives "您当前分数：120 分"; zero or a
        // negative score leaves the plain title.
        rankTitle.setText(rankScore > 0 ? String.format(Locale.CHINA, "新心友排行榜 - 您当前分数：%d 分", rankScore) : "新心友排行榜");

        ImageView bannerBg = headerView.findViewById(R.id.bannerBg);
        // The banner loads only for a non-empty value; otherwise bannerBg keeps what it had.
        if (!TextUtils.isEmpty(newUserRank.Banner)) {
            Glide.with(this).load(newUserRank.Banner).into(bannerBg);
        }

        // Parallel arrays: the row id at index i shows the task name at index i. The loop bounds
        // on itemDiff and reads tasks by the same index, so both arrays must keep six entries in
        // the same order.
        int[] itemDiff = {R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6};
        String[] tasks = {"阅读一条心友圈", "认真阅读心友文章", "维护个人信息", "赠送心友鲜花", "发表一条评论", "发表自我介绍"};

        // 去阅读点击事件
        View.OnClickListener onReadClickListener = this::openXYQList;
        // 去维护点击事件
        View.OnClickListener onMaintainClickListener = this::openMyInfo;
        // 去赠送点击事件
        View.OnClickListener onPresentClickListener = this::openWelcomeNewUser;
        // 去发表点击事件
        View.OnClickListener onPublishClickListener = this::openPublishMood;

        for (int i = 0; i < itemDiff.length; i++) {
            int childId = itemDiff[i];
            String taskName = tasks[i];
            View item = headerView.findViewById(childId);
            TextView mTaskName = item.findViewById(R.id.taskName);
            TextView progress = item.findViewById(R.id.progress);
            TextView action = item.findViewById(R.id.action);

            // Each index has a pair of branches. A zero count or empty text hides progress and
            // shows the action button with its listener; otherwise the button hides and progress
            // shows the count or "已完成". For example, Read_am of 3 on row 0 shows "已阅读 3 篇".
            if (i == 0 && newUserRank.Read_am == 0) {
                progress.setVisibility(View.GONE);
                action.setVisibility(View.VISIBLE);
                action.setText("去阅读");
                action.setOnClickListener(onReadClickListener);
            } else if (i == 0) {
                progress.setVisibility(View.VISIBLE);
                action.setVisibility(View.GONE);
                progress.setText(String.format(Locale.CHINA, "已阅读 %d 篇", newUserRank.Read_am));
            } else if (i == 1 && newUserRank.Deep_read_am == 0) {
                progress.setVisibility(View.GONE);
                action.setVisibility(View.VISIBLE);
                action.setText("去阅读");
                action.setOnClickListener(onReadClickListener);
            } else if (i == 1) {
                progress.setVisibility(View.VISIBLE);
                action.setVisibility(View.GONE);
                progress.setText(String.format(Locale.CHINA, "已阅读 %d 篇", newUserRank.Deep_read_am));
            } else if (i == 2 && TextUtils.isEmpty(newUserRank.Has_name)) {
                progress.setVisibility(View.GONE);
                action.setVisibility(View.VISIBLE);
                action.setText("去维护");
                action.setOnClickListener(onMaintainClickListener);
            } else if (i == 2) {
                progress.setVisibility(View.VISIBLE);
                action.setVisibility(View.GONE);
                progress.setText("已完成");
                // Draws the completed icon to the left of the text, as the last row also does.
                progress.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.status_complete), null, null, null);
            } else if (i == 3 && newUserRank.Flower_am == 0) {
                progress.setVisibility(View.GONE);
                action.setVisibility(View.VISIBLE);
                action.setText("去赠送");
                action.setOnClickListener(onPresentClickListener);
            } else if (i == 3) {
                progress.setVisibility(View.VISIBLE);
                action.setVisibility(View.GONE);
                progress.setText(String.format(Locale.CHINA, "已赠送 %d 朵", newUserRank.Flower_am));
            } else if (i == 4 && newUserRank.Comment_am == 0) {
                progress.setVisibility(View.GONE);
                action.setVisibility(View.VISIBLE);
                action.setText("去发表");
                // The comment row's button uses the same listener as the reading rows.
                action.setOnClickListener(onReadClickListener);
            } else if (i == 4) {
                progress.setVisibility(View.VISIBLE);
                action.setVisibility(View.GONE);
                progress.setText(String.format(Locale.CHINA, "已发表 %d 条", newUserRank.Comment_am));
            } else if (TextUtils.isEmpty(newUserRank.Self_introduce_am)) {
                progress.setVisibility(View.GONE);
                action.setVisibility(View.VISIBLE);
                action.setText("去发表");
                action.setOnClickListener(onPublishClickListener);
            } else {
                progress.setVisibility(View.VISIBLE);
                action.setVisibility(View.GONE);
                progress.setText("已完成");
                progress.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.status_complete), null, null, null);
            }

            // Every row gets its task name, whichever branch ran.
            mTaskName.setText(taskName);
        }
    }

    @Override
    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // getAdapter returns the ListView's wrapping adapter, so position counts the header. The
        // header position yields a null item, which the check below skips, along with any ID of
        // zero or less.
        RecommendRank rank = (RecommendRank) adapterView.getAdapter().getItem(position);
        if (rank != null && rank.ID > 0L) {
            XYQHomeActivity_.intent(NewUserRankActivity.this).userId(rank.ID).userName(rank.Name).start();
        }
    }

    private void openXYQList(View view) {
        XYQListActivity_.intent(NewUserRankActivity.this).start();
    }

    private void openMyInfo(View view) {
        MyInfoActivity_.intent(NewUserRankActivity.this).start();
    }

    private void openWelcomeNewUser(View view) {
        WelcomeNewUserActivity_.intentBuilder(this).start();
    }

    private void openPublishMood(View view) {
        // Users whose info is not filled in get a dialog instead of the publish screen; each path
        // logs its own analytics event.
        if (!UserUtil.theUserInfoIsFilled()) {
            MobclickAgent.onEvent(NewUserRankActivity.this, "event_fill_user_from_wyysyxq");
            UserUtil.showFillUserInfoDialog(NewUserRankActivity.this);
            return;
        }
        MobclickAgent.onEvent(NewUserRankActivity.this, "event_publish_mood_from_wyysyxq");
        PublishMoodActivity_.intentFor(NewUserRankActivity.this).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 其他界面跳转回排行榜时刷新排行榜
        refreshIfOnPage();
    }

    /**
     * Matching is by substring on the comma-joined names, not by exact element. A last page of
     * "MineActivity_" triggers loadRankData, and so does any name contained in one of the listed
     * names.
     */
    private void refreshIfOnPage() {
        StringBuilder pageBuilder = new StringBuilder();
        pageBuilder.append(WelcomeNewUserActivity_.class.getSimpleName()).append(",")
                .append(XYQListActivity_.class.getSimpleName()).append(",")
                .append(XXZListActivity_.class.getSimpleName()).append(",")
                .append(GroupIndexActivity_.class.getSimpleName()).append(",")
                .append(NewFriendActivity_.class.getSimpleName()).append(",")
                .append(MineActivity_.class.getSimpleName()).append(",")
                .append(XYQHomeActivity_.class.getSimpleName()).append(",")
                .append(MyInfoActivity_.class.getSimpleName());

        String lastContextName = CCXApplication.getInstance().getLastContextName();
        boolean match = pageBuilder.toString().contains(lastContextName);
        if (!match) return;

        loadRankData();
    }
}
