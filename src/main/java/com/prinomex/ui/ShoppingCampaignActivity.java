/*
 * Lists the goods of one shopping campaign, lets the user change how many of each are in the cart,
 * and shows running totals against the campaign's threshold. Startup shows the progress bar and
 * fetches the cart summary in the background. The summary handler stores totals and per-goods
 * amounts and, while the list is still empty, starts the first goods request, so goodsNumbers is
 * ready before any page arrives. Pages of 10 goods are appended as the user scrolls, with the page
 * index taken from goodsCount. A stepper change posts an add-to-cart request whose result moves
 * the totals by the change in quantity, and a filter result rebuilds the filter strings and
 * reloads from page zero.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.snappingstepper.listener.a;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AddCartGoodsRequest;
import com.prinomex.bean.DividerAttr;
import com.prinomex.bean.GoodsFromServer;
import com.prinomex.bean.RecyclerViewType;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShopCampaignGoods;
import com.prinomex.bean.ShopCampaignResult;
import com.prinomex.bean.ShopCampaignSummarizationResult;
import com.prinomex.ccxinterface.GoodsItemClickListener;
import com.prinomex.ccxinterface.ItemListener;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.ShopCampaignAdapter;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.Calculator;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.DynamicCalculationTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

/**
 * Serves as the adapter's stepper listener (a) and item listener; the annotated fields are filled
 * in by ShoppingCampaignActivity_ before initViews90 runs.
 */
@EActivity(R.layout.activity_shop_campaign)
public class ShoppingCampaignActivity extends BaseActivity implements GoodsItemClickListener, a, ItemListener {

    @RestService
    UserMethod userService;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    @ViewById
    RecyclerView recyclerView;

    private ShopCampaignAdapter adapter;

    /**
     * Read from the "campaignId" intent extra and sent with every summary and goods request and to
     * the filter screen.
     */
    @Extra
    int campaignId;
    /**
     * Comma-joined values of the first selected filter set; stays null until a filter result
     * arrives and is passed to getCampaignGoods as it is.
     */
    private String firstFilterValues;
    private String secondFilterValues;
    /**
     * Cart amount per goods id from the summary, applied to each new page by initNum and to rows
     * already shown by updateGoodsAmounts.
     */
    HashMap<Long, Integer> goodsNumbers;

    @ViewById
    DynamicCalculationTextView topTipsView;
    @ViewById
    View bottomView;
    @ViewById
    TextView emptyView;
    @ViewById
    DynamicCalculationTextView totalAmountView;
    @ViewById
    DynamicCalculationTextView tipsView;

    /**
     * Index 0 feeds firstFilterValues and index 1 feeds secondFilterValues; the list is also sent
     * back to the filter screen to restore the selection.
     */
    private ArrayList<LinkedHashSet> selectedFilters;

    /**
     * Totals are kept as decimal strings so they can be spliced into expressions for
     * Calculator.conversion.
     */
    String totalPrice;
    String totalWeight;
    int totalCount;
    /**
     * "W", "A" or "P" chooses whether updateTotals compares weight, item count or price with
     * criteria.
     */
    private String campaignType;

    /**
     * Goods rows appended since the last reload; /10 gives the next page index and %10 tells
     * whether the last page was full.
     */
    private int goodsCount = 0;
    private String criteria;

    /**
     * Divider 10 dp tall, e.g. density 3.0 gives 30 px.
     */
    private DividerAttr createDivider() {
        DividerAttr dividerAttr = new DividerAttr();
        dividerAttr.customImageResId = R.drawable.v2_news_split_line;
        dividerAttr.height = (int) (10 * CCXUtil.getDensity(this));
        return dividerAttr;
    }

    /**
     * Puts a divider between goods, plus one in front when earlier pages exist so the seam between
     * pages also gets one; e.g. page 1 with 3 goods gives G D G D G, and page 2 starts with D.
     */
    private void addGoodsList(List<ShopCampaignGoods> goods) {
        if (goods == null || goods.isEmpty()) {
            return;
        }
        List<Object> data = new ArrayList<>();
        if (goodsCount != 0) {
            data.add(new RecyclerViewType(2).setDividerAttr
                    (createDivider()));
        }
        int size = goods.size();
        goodsCount += size;
        for (int i = 0; i < size; i++) {
            data.add(goods.get(i));
            if (i != size - 1) {
                data.add(new RecyclerViewType(2).setDividerAttr(createDivider
                        ()));
            }
        }
        adapter.appendItems(data);
    }

    /**
     * Set only when a later page comes back empty, and cleared at the start of each loadGoods.
     */
    private boolean endReached = false;

    private void setupRecyclerView() {
        adapter = new ShopCampaignAdapter(this);
        adapter.setStepperListener(this);
        adapter.setItemListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // True when the latest scroll moved down by more than 10 px.
            private boolean hasScrolledDown = false;

            // Pages hold 10 goods; a partial page means there is nothing more to load.
            boolean canLoadMore() {
                // A last page that is exactly full still triggers one more request; its empty
                // reply sets endReached.
                return (goodsCount % 10 == 0 && !endReached);
            }

            // Bottom is reached when visible extent plus offset covers the whole scroll range.
            public boolean isSlideToBottom(RecyclerView recyclerView) {
                if (recyclerView == null) return false;
                return recyclerView.computeVerticalScrollExtent() +
                        recyclerView.computeVerticalScrollOffset() >=
                        recyclerView.computeVerticalScrollRange();
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                boolean canLoadMore = canLoadMore();
                boolean needToLoad = isSlideToBottom(recyclerView);
                boolean isLoading = adapter.hasLoadingFooter();
                if (needToLoad && !isLoading && canLoadMore) {
                    adapter.addLoadingFooter();
                    // The footer is added first so the scroll target includes it.
                    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                    loadMore();
                } else if (needToLoad && !isLoading && hasScrolledDown) {
                    showToastLong("没有更多活动商品了", 2);
                    // Cleared so the toast needs another downward swipe to appear again.
                    hasScrolledDown = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Upward scrolls and moves of 10 px or less clear the flag.
                hasScrolledDown = Math.abs(dy) > 10 && dy > 0;
            }
        });
    }

    public void loadMore() {
        loadGoods();
    }

    /**
     * Resetting goodsCount makes loadGoods ask for page 0 and keeps addGoodsList from adding a
     * leading divider.
     */
    private void reloadGoods() {
        goodsCount = 0;
        adapter.clearItems();
        progressBar.show();
        loadGoods();
    }

    /**
     * The tip shows criteria minus the current total for the campaign type, and 0 or less means
     * the condition is met; e.g. type "P", criteria "100", totalPrice "65.5" gives "100-65.5" =
     * 34.5, so the user is told 34.5 yuan are missing. With empty criteria or another type only
     * the subtotal changes.
     */
    private void updateTotals() {
        totalAmountView.setText("小计:￥" + totalPrice);
        if ("W".equals(campaignType)) {
            adapter.resetGoodsDelegate();
            if (!TextUtils.isEmpty(criteria)) {
                String str = Calculator.conversion(criteria + "-" + totalWeight);
                if (Float.valueOf(str) <= 0) {
                    tipsView.setText("已满足活动条件");
                } else {
                    tipsView.setText("还差" + str + "公斤即可参与活动");
                }
            }
        } else if ("A".equals(campaignType)) {
            if (!TextUtils.isEmpty(criteria)) {
                String str = Calculator.conversion(criteria + "-" + totalCount);
                if (Float.valueOf(str) <= 0) {
                    tipsView.setText("已满足活动条件");
                } else {
                    tipsView.setText("还差" + str + "件即可参与活动");
                }
            }
        } else if ("P".equals(campaignType)) {
            if (!TextUtils.isEmpty(criteria)) {
                String str = Calculator.conversion(criteria + "-" + totalPrice);
                if (Float.valueOf(str) <= 0) {
                    tipsView.setText("已满足活动条件");
                } else {
                    tipsView.setText("还差￥" + str + "元即可参与活动");
                }
            }
        }


    }

    /**
     * Joins each set with commas, e.g. {3, 7} gives "3,7" and an empty set gives "", then reloads
     * from page 0; the list must hold at least two sets.
     */
    private void applyFilters() {
        if (selectedFilters != null) {
            LinkedHashSet stringLinkedHashSet = selectedFilters.get(0);
            firstFilterValues = "";
            Iterator iterator = stringLinkedHashSet.iterator();
            while (iterator.hasNext()) {
                Object o = iterator.next();
                String value = o.toString();
                firstFilterValues += (TextUtils.isEmpty(firstFilterValues) ? value : "," + value);
            }
            LinkedHashSet stringLinkedHashSet1 = selectedFilters.get(1);
            secondFilterValues = "";
            Iterator iterator1 = stringLinkedHashSet1.iterator();
            while (iterator1.hasNext()) {
                Object o = iterator1.next();
                String value = o.toString();
                secondFilterValues += (TextUtils.isEmpty(secondFilterValues) ? value : "," + value);
            }
            reloadGoods();
        }
    }

    @Override
    public void a(View view, int value) {
        MobclickAgent.onEvent(this, "event_shop_click_value_change_from_s_c");
        ShopCampaignGoods goods = (ShopCampaignGoods) view.getTag();
        progressBar.show();
        addGoodsToCart(goods);
        eventBus.post(CCXEvent.GeneralEvent.EVENT_SHOP_CART_AMOUNT_CHANGED);
    }

    @Background
    void addGoodsToCart(ShopCampaignGoods goods) {
        AddCartGoodsRequest request = new AddCartGoodsRequest();
        request.ID = UserUtil.getCurrentUserID();
        request.Goods_id = goods.Goods_id;
        request.Amount = goods.UIAmount;
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Post_add_cart_goods"));
        Response<Object> response = userService.addCartGoods(request);
        onAddCartResult(response, goods);
    }


    @UiThread
    void onAddCartResult(Response<Object> response, ShopCampaignGoods goods) {
        if (isActivityIsDestroyed()) {
            return;
        }
        progressBar.dismiss();
        if (response != null && response.Code == 0) {
            int prevAmount = goods.Amount;
            int amountDiff = goods.UIAmount - prevAmount;
            String price = goods.Price.replace("￥", "");
            totalCount = totalCount + amountDiff;
            totalPrice = Calculator.conversion(totalPrice + "+" + amountDiff + "*" + price);
            totalWeight = Calculator.conversion(totalWeight + "+" + amountDiff + "*" + goods.Weight);
            goods.Amount = goods.UIAmount;
            updateTotals();
            adapter.notifyDataSetChanged();
        } else if (response != null) {
            goods.UIAmount = goods.Amount;
            adapter.notifyDataSetChanged();
            ExceptionUtil.handleExceptionCode(response);
        } else {
            goods.UIAmount = goods.Amount;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteItem(Object category) {

    }

    public void back(View view) {
        ShopCartActivity_.intentBuilder(this).start();
    }

    @AfterViews
    protected void initViews90() {
        initCustomTitleBar("活动商品", true, R.drawable.icon_text_filter, -1, -1, false);
        userService.setRestErrorHandler(restErrorHandler);
        updateTotals();
        setupRecyclerView();
        progressBar.show();
        loadSummary();
    }

    @Background
    void loadSummary() {
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_campaign_summarization"));
        Response<ShopCampaignSummarizationResult> response = userService.getCampaignSummary(UserUtil.getCurrentUserID(), campaignId);
        onSummaryLoaded(response);
    }

    @Background
    void loadGoods() {
        endReached = false;
        int page = goodsCount / 10;
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_campaign_goods"));
        Response<ShopCampaignResult> response = userService.getCampaignGoods(UserUtil.getCurrentUserID(), campaignId, firstFilterValues, secondFilterValues, page);
        onGoodsLoaded(response);
    }

    @UiThread
    void onGoodsLoaded(Response<ShopCampaignResult> response) {
        progressBar.dismiss();
        if (response != null && response.Code == 0 && response.getData() != null && (response.getData().Goods_list != null && !response.getData().Goods_list.isEmpty())) {
            // Type and criteria are refreshed from every page, and initNum applies the summary's
            // cart amounts before the goods reach the adapter.
            campaignType = response.getData().Type;
            response.getData().initNum(goodsNumbers);
            criteria = response.getData().Criteria;
            emptyView.setVisibility(View.GONE);
            topTipsView.setVisibility(View.VISIBLE);
            topTipsView.setText(response.getData().Campaign_desc);
            updateTotals();
            addGoodsList(response.getData().Goods_list);
        } else if (response != null && response.Code == 0 && response.getData() != null) {
            // An empty page shows the empty view when nothing is listed and otherwise marks the
            // end. An empty Validation replaces that with the campaign-ended message.
            adapter.removeLoadingFooter();
            if (adapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                endReached = true;
                emptyView.setVisibility(View.GONE);
            }
            topTipsView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(response.getData().Validation)) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("活动已经结束，再去看看商城其他商品吧！");
            }
            adapter.notifyDataSetChanged();
        } else {
            // Removing the footer on failure lets a later scroll to the bottom try the page again.
            adapter.removeLoadingFooter();
            adapter.notifyDataSetChanged();
            if (response != null && response.Code != 0) {
                ExceptionUtil.handleExceptionCode(response);
            }
        }
    }

    @UiThread
    void onSummaryLoaded(Response<ShopCampaignSummarizationResult> response) {
        if (response != null && response.Code == 0 && response.getData() != null) {
            ShopCampaignSummarizationResult result = response.getData();
            totalPrice = "" + result.Total_price;
            totalWeight = result.Total_weight;
            totalCount = result.Total_amount;
            goodsNumbers = result.convert();
            if (adapter.getItemCount() == 0) {
                loadGoods();
            } else {
                progressBar.dismiss();
                adapter.updateGoodsAmounts(goodsNumbers);
                ShoppingCampaignActivity.this.updateTotals();
            }

        } else if (response != null) {
            progressBar.dismiss();
            response.Code = 999;
            ExceptionUtil.handleExceptionCode(response);
        } else {
            progressBar.dismiss();
        }


    }

    @Override
    public void clickGoodsItem(GoodsFromServer item) {
        GoodsDetailActivity_.intentBuilder(this).goodsId(item.Goods_id).goodsName(item.Name).start();
    }

    @Override
    public void clickItem(Object category) {
        ShopCampaignGoods goods = (ShopCampaignGoods) category;
        GoodsDetailActivity_.intentBuilder(this).goodsId(goods.Goods_id).goodsName(goods.Name).start();
    }

    @Override
    public void clickRight(View view) {
        MobclickAgent.onEvent(this, "event_shop_click_filter_from_s_c");
        Intent i = new Intent(this, GoodsFilterActivity_.class);
        if (selectedFilters != null) {
            i.putExtra("selectedList", selectedFilters);
        }
        i.putExtra("campaignId", campaignId);
        startActivityForResult(i, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1001 is applied, and its data must carry a "filter" extra.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            selectedFilters = (ArrayList<LinkedHashSet>) data.getSerializableExtra("filter");
            applyFilters();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        progressBar.show();
        loadSummary();
    }

}
