/*
 * Shows one of four ranking lists, chosen by currentType (0 or not) and period (day or week).
 * afterViews sets up the title bar and a non-refreshable list, then loadRank fetches a
 * PopularityRankResult through xyqManager; both callbacks end in refreshList. When data is
 * present, buildItems places the result itself first as a header, then divider-separated entries
 * from the fourth onward, then an optional notice. The title-bar button btn2 flips currentType and
 * the day/week views change period; each rebuilds the list and the title from rankResult.type.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.DividerAttr;
import com.prinomex.bean.EmptyBean;
import com.prinomex.bean.PopularityRank;
import com.prinomex.bean.PopularityRankResult;
import com.prinomex.bean.RecyclerViewType;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.adapter.ArticleHomeAdapter;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hot_comments)
public class PopularityRankActivity extends BaseActivity {
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    SHSwipeRefreshLayout refreshLayout;
    private ArticleHomeAdapter adapter;
    @Extra
    public int currentType;

    @Bean
    XYQManager xyqManager;

    private PopularityRankResult rankResult;

    private int period;//0: 日， 1:周

    /**
     * The branch sets rankResult.type, which updateTitleBar reads: 0 day/popularity, 1
     * week/popularity, 2 day with currentType 1, 3 otherwise, so any currentType other than 0 or 1
     * always lands on 3.
     */
    private List<Object> buildItems() {
        List<Object> result = new ArrayList<>();
        if (currentType == 0 && period == 0) {
            List<PopularityRank> temp = rankResult.Day_popularity;
            rankResult.type = 0;
            // The header row is the whole result object, added before its rank entries.
            result.add(rankResult);
            addRankItems(result, temp, rankResult.type);
            addNotice(result, rankResult.Day_popularity_notice);
        } else if (currentType == 0) {
            List<PopularityRank> temp = rankResult.Week_popularity;
            rankResult.type = 1;
            result.add(rankResult);
            addRankItems(result, temp, rankResult.type);
            addNotice(result, rankResult.Week_popularity_notice);

        } else if (currentType == 1 && period == 0) {
            List<PopularityRank> temp = rankResult.Day_contribute;
            rankResult.type = 2;
            result.add(rankResult);
            addRankItems(result, temp, rankResult.type);
            addNotice(result, rankResult.Day_contribute_notice);
        } else {
            List<PopularityRank> temp = rankResult.Week_contribute;
            rankResult.type = 3;
            result.add(rankResult);
            addRankItems(result, temp, rankResult.type);
            addNotice(result, rankResult.Week_contribute_notice);
        }
        return result;
    }

    private void setupRecyclerView() {
        adapter = new ArticleHomeAdapter(this, 3);
        recyclerView.setAdapter(adapter);
        disableItemAnimations(recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        // With pull-to-refresh and load-more both off, the list only changes through loadRank and
        // refreshList.
        refreshLayout.setLoadmoreEnable(false);
        refreshLayout.setRefreshEnable(false);
    }

    @AfterViews
    void afterViews() {
        // The first title depends on currentType alone and always names the day list, matching
        // period's initial 0.
        initCustomTitleBar(currentType == 0 ? "人气日榜" : "守护日榜"
                , true, R.drawable.menu_rule, currentType == 0 ? R.drawable.icon_action_view_g_rank : R.drawable.icon_action_view_p_rank, -1, false);

        setupRecyclerView();
        loadRank();
    }

    private void loadRank() {
        // Clearing first keeps stale rows from showing under the progress indicator.
        adapter.clearItems();
        progressBar.show();
        xyqManager.getPopularityRank(new IDataCallBack<PopularityRankResult>() {
            @Override
            public void onSuccess(@Nullable PopularityRankResult popularityRankResult) {
                dismissProgressDialog();
                rankResult = popularityRankResult;
                refreshList();
            }

            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(s))
                    showWarnToastLong(s);
                // Called on error too; with no earlier result, refreshList shows the error entry
                // instead of an empty screen.
                refreshList();
            }
        });
    }

    private void addNotice(List<Object> list, String notice) {
        if (!TextUtils.isEmpty(notice)) {
            list.add(new EmptyBean(notice));
        }
    }

    // The first three entries are skipped; the remaining ones are numbered from 4
    private void addRankItems(List<Object> list, List<PopularityRank> sources, int type) {
        // A divider always leads the entries, even when no entry follows it.
        list.add(new RecyclerViewType(2).setDividerAttr(createDivider()));
        // The entries left out appear in the header item.
        List<PopularityRank> subList = sources.subList(Math.min(3, sources.size()), sources.size());
        // Example: 10 sources give a sub-list of indices 3..9, 7 entries ranked 4 to 10 with 7
        // dividers; 2 sources give an empty sub-list and only the leading divider.
        int size = subList.size();
        for (int i = 0; i < size; i++) {
            PopularityRank popularityRank = subList.get(i);
            // The sub-list holds the same objects as rankResult, so rankIndex and type are written
            // onto the shared entries.
            popularityRank.rankIndex = i + 4;
            popularityRank.type = type;
            list.add(popularityRank);
            if (i != size - 1)
                list.add(new RecyclerViewType(2).setDividerAttr(createDivider()));
        }

    }

    private void refreshList() {
        adapter.clearItems();
        // Only Day_contribute is checked, whichever of the four lists is selected.
        if (rankResult == null || rankResult.Day_contribute == null || rankResult.Day_contribute.isEmpty()) {
            adapter.addItem(new EmptyBean("数据异常，请稍后再试"));
        } else {
            adapter.appendItems(buildItems());
        }
    }

    public void clickDayOrWeek(View view) {
        int id = view.getId();
        if (id == R.id.today) {
            period = 0;
            // refreshList calls buildItems when data is present, and buildItems resets type from
            // currentType and period before updateTitleBar reads it.
            rankResult.type = currentType == 0 ? 0 : 1;
        } else {
            period = 1;
            rankResult.type = currentType == 0 ? 2 : 3;
        }
        refreshList();
        updateTitleBar();
    }

    public void clickUserInfo(View view) {
        // The clicked view's tag must hold a PopularityRank, or the cast throws.
        PopularityRank popularityRank = (PopularityRank) view.getTag();
        XYQHomeActivity_.intent(this).userId(popularityRank.ID).userName(popularityRank.Name).start();
    }

    @Override
    public void clickRight(View view) {
        if (view.getId() == R.id.btn2) {
            // Switching list kind always returns to the day period.
            currentType = currentType == 0 ? 1 : 0;
            period = 0;
            // A missing result is fetched again; otherwise the cached result is re-sliced.
            if (rankResult == null)
                loadRank();
            else
                refreshList();
            updateTitleBar();
        } else {
            RichTextActivity_.intentBuilder(this).contentType(0).start();
        }
    }

    private void updateTitleBar() {
        // With no result yet the title falls back to type 0.
        int type = rankResult == null ? 0 : rankResult.type;
        if (type == 0)
            setTitleBarTitle("人气日榜");
        else if (type == 1)
            setTitleBarTitle("人气周榜");
        else if (type == 2) {
            setTitleBarTitle("守护日榜");
        } else {
            setTitleBarTitle("守护周榜");
        }

        // Types 0 and 1 are the popularity lists, so they share one icon.
        if (type < 2)
            setTitleBarImageBtnRes(R.id.btn2, R.drawable.icon_action_view_g_rank);
        else
            setTitleBarImageBtnRes(R.id.btn2, R.drawable.icon_action_view_p_rank);
    }

    public void disableItemAnimations(RecyclerView recyclerView) {
        // Zero durations make rebuilt rows appear at once.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public DividerAttr createDivider() {
        DividerAttr dividerAttr = new DividerAttr();
        dividerAttr.color = getResources().getColor(R.color.v2_color_3);
        dividerAttr.height = 1;
        return dividerAttr;
    }
}
