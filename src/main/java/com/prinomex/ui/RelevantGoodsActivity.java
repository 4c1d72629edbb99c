/*
 * Shows the list of goods handed in by the caller. Once the views are bound, afterViews attaches
 * the REST error handler and sets the title bar, then setupList puts an OrderDetailAdapter with a
 * vertical linear layout on the RecyclerView and feeds it the goods interleaved with divider rows
 * from buildItems.
 */
package com.prinomex.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.DividerAttr;
import com.prinomex.bean.OrderDetailGoodsListBean;
import com.prinomex.bean.RecyclerViewType;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.OrderDetailAdapter;
import com.prinomex.util.CCXUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_relavant_goods)
public class RelevantGoodsActivity extends BaseActivity {
    /**
     * Filled from the intent extras before the views are bound; stays null if the caller passed no
     * list.
     */
    @Extra
    ArrayList<OrderDetailGoodsListBean> goodsList;
    @RestService
    UserMethod userService;
    @Bean
    CCXRestErrorHandler errorHandler;

    @ViewById
    RecyclerView goodsRecyclerView;

    private OrderDetailAdapter adapter;

    @AfterViews
    void afterViews(){
        // Needs userService and errorHandler to be injected before the views are bound.
        userService.setRestErrorHandler(errorHandler);
        initCustomTitleBar("相关商品", true, -1, -1, -1, false);

        setupList();
    }

    /**
     * Returns null when goodsList is null; an empty list gives an empty result. Otherwise each
     * goods entry is followed by a type-2 divider row, except the last entry. For example, 3 goods
     * give 5 items: goods, divider, goods, divider, goods.
     */
    private List<Object> buildItems() {
        List<Object> items = null;
        if (null != goodsList) {
            items = new ArrayList<>();
            int count = 0;
            int totalCount = goodsList.size();
            for (OrderDetailGoodsListBean goodsListItem : goodsList) {
                items.add(goodsListItem);
                // A divider between goods, none after the last one
                if (count != totalCount - 1) {
                    items.add(new RecyclerViewType(2)
                            .setDividerAttr(createDivider()));
                }
                count++;
            }
        }
        return items;
    }

    /**
     * Creates a fresh DividerAttr for each divider row. The height is 10 dp turned into pixels by
     * the screen density and truncated to an int; at density 2.0 that is 20 px.
     */
    private DividerAttr createDivider() {
        DividerAttr dividerAttr = new DividerAttr();
        dividerAttr.customImageResId = R.drawable.v2_news_split_line;
        dividerAttr.height = (int) (10.0f * CCXUtil.getDensity(CCXApplication.getInstance()));
        return dividerAttr;
    }

    private void setupList() {
        // The adapter is built and initialised before it is attached, so it is ready when the
        // RecyclerView first asks for items.
        adapter = new OrderDetailAdapter(this);
        adapter.init();
        goodsRecyclerView.setAdapter(adapter);
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // addItems runs after the adapter and layout manager are attached; it may receive null when
        // no list was passed in.
        goodsRecyclerView.setHasFixedSize(true);
        adapter.addItems(buildItems());
    }
}
