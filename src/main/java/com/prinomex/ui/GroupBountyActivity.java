/*
 * Shows a page explaining group bounty rewards, built at runtime from one server response.
 * afterViews turns the banner extra into a News record and requests the data. On success,
 * showBounty appends one image or text view per content item and fills a three-column ranking
 * table. The scroll view reports through this class's OnScrollListener methods to hide or show
 * bottomView, and delayShow brings it back 2.5 seconds after its last call. clickComment and
 * clickShare both use the News record.
 */
package com.prinomex.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.BannerNews;
import com.prinomex.bean.GroupBounties;
import com.prinomex.dao.News;
import com.prinomex.manager.ShareManager;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.adapter.ColumnViewAdapter;
import com.prinomex.ui.custom.ListViewForScrollView;
import com.prinomex.ui.custom.OnScrollListenerScrollView;
import com.prinomex.ui.custom.ProgressTXWebView;
import com.prinomex.util.CCXUtil;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_group_bounty)
public class GroupBountyActivity extends BaseActivity implements ProgressTXWebView.OnScrollListener {
    @ViewById
    LinearLayout contentLayout;

    @Extra
    BannerNews banner;

    @Bean
    XXZManager xxzManager;

    @Bean
    ShareManager shareManager;

    @ViewById
    ImageView backgroundView;

    @ViewById
    TextView title;

    @ViewById
    TextView rankDesc;

    @ViewById
    ListViewForScrollView rankList;

    private ColumnViewAdapter rankAdapter;

    @ViewById
    View bottomView;

    @ViewById
    OnScrollListenerScrollView scrollView;

    /**
     * Created in afterViews and cleared in onDestroy. Any message it handles shows bottomView
     * unless the activity has been destroyed.
     */
    private Handler handler;

    private ImageView createImageView(String url, boolean isSecond){
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params);
        // The first item gets a 4dp top margin and each later one 10dp, converted to pixels.
        // Setting the margin after setLayoutParams still works because the view holds this same
        // params object.
        if (isSecond) params.topMargin = CCXUtil.dip2px(this, 10);
        else params.topMargin = CCXUtil.dip2px(this, 4);
        Glide.with(this).load(url).into(imageView);
        return imageView;
    }

    private TextView createTextView(String text, boolean isSecond){
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        // Padding is 6 raw pixels and line spacing adds 2 pixels with multiplier 1, while the text
        // size of 20 is in sp.
        textView.setPadding(6, 6, 6, 6);
        textView.setLineSpacing(2, 1);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#58576F"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        if (isSecond) params.topMargin = CCXUtil.dip2px(this, 10);
        else params.topMargin = CCXUtil.dip2px(this, 4);
        return textView;
    }

    @AfterViews
    void afterViews(){
        // banner is dereferenced first, so it must be present in the intent; the resulting news is
        // what the comment and share actions use.
        news = banner.toDBNews();
        initCustomTitleBar("心小组奖励金说明", true, -1, -1, -1, false);
        Glide.with(this).load("file:///android_asset/article_bg/2_古典祥纹.jpg").into(backgroundView);
        // Built on the main thread in afterViews, so its messages are handled on the main thread.
        // The destroyed check keeps a late message from touching views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (GroupBountyActivity.this.isActivityIsDestroyed()) return;

                setBottomVisible(true);
            }
        };
        scrollView.setOnScrollListener(this);

        rankAdapter = new ColumnViewAdapter(this);
        rankList.setAdapter(rankAdapter);
        rankList.setFooterDividersEnabled(true);

        progressBar.show();
        // Both branches dismiss the dialog shown above. A null result is treated as bad data, and
        // an error toast appears only when its message is non-empty.
        xxzManager.getGroupBounty(new IDataCallBack<GroupBounties>() {
            @Override
            public void onSuccess(GroupBounties bounties) {
                dismissProgressDialog();
                if (bounties == null) {
                    showWarnToastLong("数据异常，请稍后再试！");
                    return;
                }
                showBounty(bounties);
            }

            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(s)) showWarnToastLong(s);
            }
        });
    }

    private void setBottomVisible(boolean show) {
        int first = bottomView.getVisibility();
        // Returns early when the bar is already in the requested state, so repeated scroll events
        // don't restart the animation. An INVISIBLE bar matches neither check and is always
        // switched.
        if (first == View.VISIBLE && show) return;
        if (first == View.GONE && !show) return;

        bottomView.setVisibility(show ? View.VISIBLE : View.GONE);
        CCXUtil.initViewAnimation(bottomView, show, false);
    }

    private void showBounty(GroupBounties bounties) {
        ArrayList<GroupBounties.GroupBounty> detail = bounties.Detail;
        // With no detail items, nothing is shown, not even the title or the ranking.
        if (detail == null || detail.isEmpty()) return;

        title.setText(bounties.Title);

        int size = detail.size();
        for (int i=0; i<size; i++) {
            GroupBounties.GroupBounty groupBounty = detail.get(i);
            String type = groupBounty.Type;
            if (type.equals("I")){
                contentLayout.addView(createImageView(groupBounty.Content, i == 0 ? false : true));
            }else if (type.equals("T")){
                contentLayout.addView(createTextView(groupBounty.Content, i == 0 ? false : true));
            }
        }

        ArrayList<GroupBounties.GroupRank> rankDetail = bounties.Group_rank;
        // The ranking is optional: with no rank rows, neither the header row nor the description
        // is set.
        if (rankDetail == null || rankDetail.isEmpty()) return;

        rankAdapter.setWeights(27, 13, 27);
        rankAdapter.addRow("昨日排行榜", "活跃", "奖励金");

        if (!TextUtils.isEmpty(bounties.Rank_desc)) rankDesc.setText(bounties.Rank_desc);

        // An exception while building rows is printed and swallowed, and refresh is then skipped;
        // views already added to contentLayout stay in place. Each Active count gets a suffix,
        // e.g. 35 becomes "35人".
        try {
            for (int i = 0, len = rankDetail.size(); i < len; i++) {
                GroupBounties.GroupRank rank = rankDetail.get(i);
                rankAdapter.addRow(rank.getSimpleName(), String.valueOf(rank.Active) + "人", rank.Bounty);
            }

            rankAdapter.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    News news;

    @Override
    public void goBottom() {

    }

    @Override
    public void showOrHide(boolean show) {
        setBottomVisible(show);
    }

    public void clickComment(View view) {
        MobclickAgent.onEvent(this, "event_target_to_view_comments");
        // insertOrReplace overwrites any stored row with the same key instead of adding a
        // duplicate. The comments screen receives only the news id.
        CCXApplication.getInstance().getDaoSession().getNewsDao().insertOrReplace(news);
        NewsCommentsActivity_.intentBuilderFor(this).withNewsId(news.getNews_id()).start();
    }

    public void clickShare(View view) {
        shareManager.showShareDialog(scrollView, news);
    }

    @Override
    public void delayShow() {
        // Removing pending message 1 first restarts the 2500 ms countdown, so rapid calls show the
        // bar once, 2.5 s after the last call.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 2500);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(null);
        handler = null;
        super.onDestroy();
    }
}
