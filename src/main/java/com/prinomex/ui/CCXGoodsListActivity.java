/*
 * Shows a paged list of shop goods in a RecyclerView, with a divider row between goods. The source
 * is picked from the extras: preset goods shown as given with no fetching, goods chosen by
 * selected ids, a keyword search, or a category listing narrowed by filters from the filter
 * screen. fetchGoods runs off the main thread, requests page loadedCount / 10 through the REST
 * service, and passes the response to onGoodsLoaded on the main thread. onGoodsLoaded appends
 * rows, shows the empty hint or marks the end of the list. Reaching the bottom requests the next
 * page while the count stays a multiple of 10, and a filter result resets the count and clears the
 * list before reloading.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.DividerAttr;
import com.prinomex.bean.GoodsFromServer;
import com.prinomex.bean.RecyclerViewType;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShopMainPage;
import com.prinomex.ccxinterface.GoodsItemClickListener;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.CCXMallAdapter;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_ccx_goods_list)
public class CCXGoodsListActivity extends BaseActivity implements GoodsItemClickListener {

    @ViewById
    RecyclerView goodsList;

    @ViewById
    TextView emptyHint;

    @Extra
    String category = "";

    @Extra
    String searchKeyword;

    /**
     * When set, the list shows only these goods and paging is off.
     */
    @Extra
    ArrayList<GoodsFromServer> presetGoods;

    @Extra
    String selectedIds;

    @Extra
    boolean isMallMode;

    @RestService
    UserMethod userService;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    private CCXMallAdapter mallAdapter;

    /**
     * Filter picks from the filter screen: index 0 holds categories, 1 brands, and an optional 2
     * shipping. Stays null until a filter result arrives.
     */
    private ArrayList<LinkedHashSet> filterSets;
    private String filterCategories = "";
    private String filterBrands = "";
    private int shipType = 0;

    /**
     * Goods rows appended so far, dividers excluded. With 20 goods loaded, page 20 / 10 = 2 is
     * requested next.
     */
    private int loadedCount = 0;
    /**
     * Set when a fetch returns no goods while rows already exist, and cleared at the start of each
     * fetch.
     */
    private boolean noMoreData = false;

    private void appendGoods(List<GoodsFromServer> goodses) {
        // Empty input adds nothing, not even a divider, and leaves loadedCount unchanged.
        if (goodses == null || goodses.isEmpty()) return;

        List<Object> goods = new ArrayList<>();
        // A divider bridges to the previous batch only when rows already exist.
        if (loadedCount != 0) {
            goods.add(new RecyclerViewType(RecyclerViewType.TYPE_DIVIDER).setDividerAttr(createDividerAttr()));
        }
        final int size = goodses.size();
        loadedCount += size;
        for (int i = 0; i < size; i++) {
            goods.add(goodses.get(i));
            // Dividers go between goods, never after the last one. Three goods give G,D,G,D,G, and
            // a later batch of two adds D,G,D,G.
            if (i != size - 1) {
                goods.add(new RecyclerViewType(RecyclerViewType.TYPE_DIVIDER).setDividerAttr(createDividerAttr()));
            }
        }
        mallAdapter.addItems(goods);
    }

    private DividerAttr createDividerAttr() {
        DividerAttr dividerAttr = new DividerAttr();
        dividerAttr.customImageResId = R.drawable.v2_news_split_line;
        // Height is 10 units scaled by the screen density, e.g. 10 × 3.0 = 30 px.
        dividerAttr.height = (int) (10 * CCXUtil.getDensity(this));
        return dividerAttr;
    }

    private void setupRecyclerView() {
        mallAdapter = new CCXMallAdapter(this, isMallMode);
        goodsList.setAdapter(mallAdapter);
        goodsList.setLayoutManager(new LinearLayoutManager(this));
        goodsList.setHasFixedSize(true);
        goodsList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // True when the latest scroll step moved down by more than 10 px; used only to decide
            // whether to show the end-of-list toast.
            private boolean scrolledDown = false;

            boolean canLoadMore() {
                // True only when the count is a multiple of 10, no preset goods are shown, and the
                // end has not been seen. A count of 20 allows another page and 23 does not; 0 also
                // passes.
                return loadedCount % 10 == 0 && presetGoods == null && !noMoreData;
            }

            public boolean isSlideToBottom(RecyclerView recyclerView) {
                if (recyclerView == null) return false;
                // At the bottom when visible extent plus offset reaches the total range, e.g. 800
                // + 1200 >= 2000.
                return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                        >= recyclerView.computeVerticalScrollRange();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                boolean isLoadedAll = canLoadMore();
                boolean isSlideToBottom = isSlideToBottom(goodsList);
                boolean isLoading = mallAdapter.hasLoadingFooter();

                // The loading footer blocks a second request while one is in flight. The footer is
                // added and scrolled into view before the fetch starts.
                if (isSlideToBottom && !isLoading && isLoadedAll) {
                    mallAdapter.addLoadingFooter();
                    goodsList.smoothScrollToPosition(mallAdapter.getItemCount() - 1);
                    loadNextPage();
                } else if (isSlideToBottom && !isLoading && scrolledDown) {
                    showToastLong("没有更多商品了", 2);
                    scrolledDown = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward steps over 10 px arm the toast; any other step disarms it.
                scrolledDown = Math.abs(dy) > 10 && dy > 0;
            }
        });
    }

    private void resetAndReload() {
        loadedCount = 0;
        // Resetting the count makes the next fetch request page 0.
        mallAdapter.clearItems();

        progressBar.show();
        fetchGoods();
    }

    private void applyFilterSets() {
        if (filterSets != null) {
            // Joins each set's elements in insertion order with commas, so {A, B} becomes "A,B"
            // and an empty set gives "".
            LinkedHashSet categorySet = filterSets.get(0);
            filterCategories = "";
            for (Object category : categorySet) {
                String element = category.toString();
                filterCategories += TextUtils.isEmpty(filterCategories) ? element : ("," + element);
            }
            LinkedHashSet brandSet = filterSets.get(1);
            filterBrands = "";
            for (Object brand : brandSet) {
                String element = brand.toString();
                filterBrands += TextUtils.isEmpty(filterBrands) ? element : ("," + element);
            }

            // The shipping set is optional and only its first element counts: the first fixed
            // label gives 0, the second 1, anything else 2. With two sets or fewer, shipType keeps
            // its previous value.
            if (filterSets.size() > 2) {
                LinkedHashSet shipSet = filterSets.get(2);
                shipType = 0;

                String shipCategory = shipSet.iterator().next().toString();
                if (shipCategory.equals("不限")) {
                    shipType = 0;
                } else if (shipCategory.equals("海外发货")) {
                    shipType = 1;
                } else {
                    shipType = 2;
                }
            }

            // The reload happens only when a filter result has arrived; a null filterSets does
            // nothing.
            resetAndReload();
        }
    }

    @UiThread
    void onGoodsLoaded(Response<ShopMainPage> res) {
        progressBar.dismiss();

        // Goods present: the hint is hidden, rows are appended, and RESULT_OK is set for the
        // caller.
        if (res != null && res.Code == 0 &&
                res.getData() != null && res.getData().Goods_list != null &&
                !res.getData().Goods_list.isEmpty()) {
            emptyHint.setVisibility(View.GONE);
            appendGoods(res.getData().Goods_list);
            setResult(RESULT_OK);
        } else if (res != null && res.Code == 0 && res.getData() != null) {
            if (mallAdapter.getItemCount() == 0) {
                emptyHint.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(searchKeyword)) {
                    emptyHint.setText("没有找到相关商品，去看看别的商品吧！");
                }
            } else {
                emptyHint.setVisibility(View.GONE);
                noMoreData = true;
            }
            mallAdapter.removeLoadingFooter();
            mallAdapter.notifyDataSetChanged();
        } else if (res != null && res.Code != 0) {
            mallAdapter.removeLoadingFooter();
            ExceptionUtil.handleExceptionCode(res);
        } else {
            mallAdapter.removeLoadingFooter();
            mallAdapter.notifyDataSetChanged();
            if (mallAdapter.getItemCount() == 0) {
                emptyHint.setVisibility(View.VISIBLE);
            }
        }
    }

    @AfterViews
    protected void initPage() {
        mallAdapter = new CCXMallAdapter(this, isMallMode);
        setupRecyclerView();

        userService.setRestErrorHandler(restErrorHandler);

        // Title and source follow a fixed precedence: search keyword, the featured category name,
        // selected ids, preset goods, then plain category.
        if (!TextUtils.isEmpty(searchKeyword)) {
            initCustomTitleBar("搜索结果", true, -1, -1, -1, false);
        } else if ("全球精选".equals(category)) {
            initCustomTitleBar(category, true, -1, -1, -1, false);
        } else if (!TextUtils.isEmpty(selectedIds)) {
            initCustomTitleBar(category, true, -1, -1, -1, false);
        } else if (presetGoods != null) {
            initCustomTitleBar("预订商品列表", true, -1, -1, -1, false);
            emptyHint.setVisibility(View.GONE);
            // Preset goods are shown as they are, and the return skips any request.
            appendGoods(presetGoods);
            return;
        } else {
            initCustomTitleBar(category, true, -1, -1, -1, false);
        }

        progressBar.show();
        fetchGoods();
    }

    public void loadNextPage() {
        fetchGoods();
    }

    @Background
    void fetchGoods() {
        noMoreData = false;
        // The page number comes from rows loaded, so 0 rows is page 0 and 10 rows is page 1.
        final int page = loadedCount / 10;
        Response<ShopMainPage> res;

        // Selected ids take priority over the search keyword. Without either, a filtered category
        // listing is requested with the current filter strings and shipType. Each branch first
        // points the service at a URL taken from settings.
        if (!TextUtils.isEmpty(selectedIds)) {
            userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_selected_goods"));
            res = userService.getBannerGoodsList(UserUtil.getCurrentUserID(),
                    category, filterCategories, selectedIds, page);
        } else if (TextUtils.isEmpty(searchKeyword)) {
            userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_goods_filter"));
            res = userService.getGoodsByFilter(UserUtil.getCurrentUserID(), category,
                    filterCategories, filterBrands, shipType, page);
        } else {
            userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_goods_search"));
            res = userService.searchGoods(UserUtil.getCurrentUserID(), searchKeyword, page);
        }

        // Hands the response, which may be null, to the main thread.
        onGoodsLoaded(res);
    }

    @Override
    public void clickGoodsItem(GoodsFromServer goods) {
        MobclickAgent.onEvent(this, "event_shop_click_goods_item_from_g_list");
        GoodsDetailActivity_.intentBuilder(this).goodsId(goods.Goods_id).goodsName(goods.Name).start();
    }

    @Override
    public void clickRight(View v) {
        if (v.getId() == R.id.btn1) {
            MobclickAgent.onEvent(this, "event_shop_click_cart_from_g_list");
            ShopCartActivity_.intentBuilder(this).start();
        } else {
            MobclickAgent.onEvent(this, "event_shop_click_filter_from_g_list");
            Intent intent = new Intent(this, GoodsFilterActivity_.class);
            // Current picks and selected ids are sent to the filter screen so it can start from
            // them; its result returns under request code 1001.
            if (filterSets != null) {
                intent.putExtra("selectedList", filterSets);
            }
            if (!TextUtils.isEmpty(selectedIds)) {
                intent.putExtra("name", selectedIds);
            }
            intent.putExtra("category", category);
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted result for code 1001 replaces filterSets and reloads the list.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            filterSets = (ArrayList<LinkedHashSet>) data.getSerializableExtra("filter");
            applyFilterSets();
        }
    }

}
