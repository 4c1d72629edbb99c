/*
 * Shows the shop's main page as a single RecyclerView holding a banner block, a category block and
 * a goods list with dividers, and loads more goods when the user scrolls to the end. setupPage
 * runs after the views are bound, configures the list and starts loadMainPage on a background
 * thread. Its result comes back on the UI thread to onMainPageLoaded, which stores the page in
 * mainPage and fills the adapter through showMainPage. Later goods are fetched by loadRemainGoods
 * once the scroll listener sees the bottom, and onRemainGoodsLoaded appends them. Taps on goods,
 * banners, categories, search and title buttons log an analytics event and open other screens.
 */
package com.prinomex.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.BannerGoodsResult;
import com.prinomex.bean.DividerAttr;
import com.prinomex.bean.GoodsFromServer;
import com.prinomex.bean.RecyclerViewType;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShopBanner;
import com.prinomex.bean.ShopCategory;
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
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_ccx_mall)
public class CCXMallActivity extends BaseActivity implements GoodsItemClickListener {

    @Bean
    CCXRestErrorHandler restErrorHandler;
    @ViewById(R.id.search)
    View searchView;
    @ViewById(R.id.listview)
    RecyclerView listView;
    @RestService
    UserMethod userMethod;

    private CCXMallAdapter adapter;
    /**
     * Null until the first page arrives; the scroll listener checks it before paging, and later
     * goods are appended to its Goods_list.
     */
    private ShopMainPage mainPage;

    @Override
    public void clickGoodsItem(GoodsFromServer goods) {
        MobclickAgent.onEvent(this, "event_shop_click_goods_item_from_main_page");
        GoodsDetailActivity_.intentBuilder(this)
                .goodsId(goods.Goods_id)
                .goodsName(goods.Name)
                .start();

    }

    @Override
    public void clickRight(View view) {
        // The base handler runs first; btn1 then opens coupons, btn2 opens orders, and any other
        // id does nothing further here.
        super.clickRight(view);
        int id = view.getId();
        if (id == R.id.btn1) {
            MobclickAgent.onEvent(this, "event_click_my_coupon_from_mall");
            MyCouponActivity_.intentBuilder(this)
                    .start();

        } else if (id == R.id.btn2) {
            MobclickAgent.onEvent(this, "event_shop_click_my_order_from_main_page");
            MyOrderListActivity_.intent(this).start();
        }
    }

    public void searchGoods(View view) {
        MobclickAgent.onEvent(this, "event_shop_click_search_from_main_page");
        GoodsSearchActivity_.intent(this).start();
        // Replaces the default transition with a fade for the search screen just started.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Chooses the target from banner.Type by exact, case-sensitive match; an unknown or null type
     * opens nothing, though the click event is still logged.
     */
    public void onBannerClick(ShopBanner banner) {
        MobclickAgent.onEvent(this, "event_shop_click_banner_from_main_page");
        String bannerType = banner.Type;
        if ("Goods".equals(bannerType)) {//商品
            GoodsDetailActivity_.intentBuilder(this)
                    .goodsId(banner.ID)
                    .start();
        } else if ("Campaign".equals(bannerType)) {//活动
            // The id passes through Long.valueOf and intValue, so only ids within int range arrive
            // unchanged.
            ShoppingCampaignActivity_.createIntent(this)
                    .setCampaignId(Long.valueOf(banner.ID).intValue())
                    .start();
        } else if ("List".equals(bannerType)) {//专区
            CCXGoodsListActivity_.intentBuilder(this)
                    .withName(banner.Name)
                    .start();
        } else if ("Web".equals(bannerType)) {//网页
            WebBrowserActivity_.intent(this)
                    .title(banner.Name)
                    .url(banner.URL)
                    .fromChat(true)
                    .start();
        } else if ("Coupon".equals(bannerType)) {//优惠券
            // Coupon banners log a second event on top of the banner click event.
            MobclickAgent.onEvent(this, "event_to_c_detail_from_c_mall");
            CouponDetailActivity_.intentBuilder(this).couponId(banner.Coupon_id).start();
        }
    }

    public void onCategoryClick(ShopCategory shopCategory) {
        String name = shopCategory.Category;
        CCXGoodsListActivity_.intentBuilder(this)
                .withDivisionName(name)
                .start();
        // The list screen is already started before this check; a name outside the four listed
        // gets no category event.
        if ("特价款".equals(name)) {
            MobclickAgent.onEvent(this, "event_target_click_shop_category0");
        } else if ("春秋健步".equals(name)) {
            MobclickAgent.onEvent(this, "event_target_click_shop_category1");
        } else if ("轻爽透气".equals(name)) {
            MobclickAgent.onEvent(this, "event_target_click_shop_category2");
        } else if ("保暖防寒".equals(name)) {
            MobclickAgent.onEvent(this, "event_target_click_shop_category3");
        }
    }

    /**
     * Wraps the banner list, which may be null, in one object so the adapter treats the whole
     * banner strip as a single row.
     */
    private BannerGoodsResult buildBannerGoods(ArrayList<ShopBanner> banners) {
        BannerGoodsResult result = new BannerGoodsResult();
        result.List = banners;
        return result;
    }

    /**
     * Returns null for a null or empty list, so callers must check first. Otherwise a divider
     * leads and one separates each pair of goods, with none after the last: 3 goods give divider,
     * g1, divider, g2, divider, g3, six items, twice the goods count.
     */
    private List<Object> buildGoodsItems(ArrayList<GoodsFromServer> goodsList) {
        if (goodsList == null || goodsList.isEmpty()) {
            return null;
        }

        List<Object> items = new ArrayList<>();
        items.add(new RecyclerViewType(RecyclerViewType.TYPE_DIVIDER)
                .setDividerAttr(createGoodsDivider()));
        int size = goodsList.size();
        for (int i = 0; i < size; i++) {
            items.add(goodsList.get(i));
            if (i != (size - 1)) {
                items.add(new RecyclerViewType(RecyclerViewType.TYPE_DIVIDER)
                        .setDividerAttr(createGoodsDivider()));
            }
        }
        return items;
    }

    /**
     * Converts 10 density-independent pixels to device pixels and truncates: density 1.5 gives 15,
     * density 2.75 gives 27.
     */
    private DividerAttr createGoodsDivider() {
        DividerAttr attr = new DividerAttr();
        attr.customImageResId = R.drawable.v2_news_split_line;
        attr.height = (int) (10 * CCXUtil.getDensity(this));
        return attr;
    }

    private void setupRecyclerView() {
        adapter = new CCXMallAdapter(this, false);
        listView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(linearLayoutManager);
        listView.setHasFixedSize(true);
        // Paging is checked when the scroll state changes, not on every scrolled pixel.
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public boolean isSlideToBottom(RecyclerView recyclerView) {
                if (recyclerView == null) return false;
                // Bottom is reached when the visible extent plus the scroll offset covers the full
                // range: extent 800, offset 1200, range 2000 gives 2000 >= 2000, true; offset 1100
                // gives 1900, false.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >=
                        recyclerView.computeVerticalScrollRange())
                    return true;
                return false;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The footer check stops a second request from starting while one is pending, and
                // mainPage must be loaded because hasNextPage and loadRemainGoods read it.
                if (isSlideToBottom(listView) && !adapter.hasLoadingFooter() && mainPage != null && mainPage.hasNextPage()) {
                    adapter.addLoadingFooter();
                    // Scrolls to the last index, which is the footer just added, so the loading
                    // row comes into view.
                    listView.smoothScrollToPosition(adapter.getItemCount() - 1);
                    loadRemainGoods();
                }
            }
        });
    }

    @UiThread
    void onMainPageLoaded(Response<ShopMainPage> result) {
        // Dismissed before the result is checked, so the spinner goes away on success, error code
        // or null result alike.
        progressBar.dismiss();

        // A null result, or a success with null data, shows nothing and reports nothing.
        if (result != null && result.Code == 0 && result.getData() != null) {
            showMainPage(result.getData());
        } else if (result != null && result.Code != 0) {
            ExceptionUtil.handleExceptionCode(result);
        }
    }

    @Background
    public void loadRemainGoods() {
        // The root URL is set before each call because this client is shared with loadMainPage,
        // which points it at a different key.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_shop_mainpage2"));
        // mainPage is read on this worker thread and must be non-null; the scroll listener checks
        // that before calling.
        onRemainGoodsLoaded(userMethod.getMainPageRemainGoods(UserUtil.getCurrentUserID(), mainPage.getFirstPageIds()));
    }

    @AfterViews
    protected void setupPage() {
        // The error handler is attached before any request is made.
        userMethod.setRestErrorHandler(restErrorHandler);
        initCustomTitleBar("商城", true, R.drawable.icon_my_coupon_text, R.drawable.icon_my_order_text, -1, false);

        setupRecyclerView();
        // Shown before the request starts; onMainPageLoaded dismisses it.
        progressBar.show();
        loadMainPage();
    }

    @Background
    void loadMainPage() {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_shop_mainpage"));
        onMainPageLoaded(userMethod.getShopMainPageData(UserUtil.getCurrentUserID()));
    }

    /**
     * Non-empty goods replace the footer (addItems removes it first). An empty success or an
     * error removes the footer too, so that loading can start again.
     */
    @UiThread
    void onRemainGoodsLoaded(Response<ShopMainPage> remainGoodsList) {
        if (remainGoodsList != null && remainGoodsList.Code == 0 && remainGoodsList.getData() != null
                && remainGoodsList.getData().Goods_list != null && !remainGoodsList.getData().Goods_list.isEmpty()) {
            ArrayList<GoodsFromServer> result = remainGoodsList.getData().Goods_list;
            adapter.addItems(buildGoodsItems(result));
            // Keeps mainPage's goods list matching the rows now shown.
            mainPage.Goods_list.addAll(result);
        } else if (remainGoodsList != null && remainGoodsList.Code == 0) {
            adapter.removeLoadingFooter();
            adapter.notifyDataSetChanged();
        } else {
            if (remainGoodsList != null) {
                // A null result skips the error report but still clears the footer.
                ExceptionUtil.handleExceptionCode(remainGoodsList);
            }
            adapter.removeLoadingFooter();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds rows in a fixed order: banner block, then categories, then goods. Nothing is cleared
     * first, so a second call would append a second copy.
     */
    public void showMainPage(ShopMainPage mainPage) {
        this.mainPage = mainPage;
        adapter.addItem(buildBannerGoods(mainPage.Banners));
        adapter.addItem(mainPage.Categories);
        ArrayList<GoodsFromServer> goodsList = mainPage.Goods_list;

        // The guard avoids passing on the null that buildGoodsItems returns for an empty list.
        if (goodsList != null && !goodsList.isEmpty()) {
            adapter.addItems(buildGoodsItems(mainPage.Goods_list));
        }
    }
}
