/*
 * Second step of group creation: it lists the categories returned by manager.getSelectCategories
 * and stores the chosen one in the draft obtained from CreateGStep1Activity.getRequest(). The
 * adapter receives the draft's current category along with the list. Back and pre write any
 * non-null selection into the draft before leaving, while next requires a nonzero category and
 * then opens step 3. A create-success event closes the screen.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.CXXZCategories;
import com.prinomex.bean.CreateGroupRequest;
import com.prinomex.bean.GroupCategory;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.adapter.CategoryAdapter;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_create_g_step_2)
public class CreateGStep2Activity extends BaseActivity {
    @Bean
    XXZManager manager;

    @ViewById
    ListView categoryList;

    private CreateGroupRequest request;
    private CategoryAdapter adapter;

    /**
     * The progress bar shown before this call is dismissed on both paths; a null or empty result
     * only shows a warning and leaves the adapter unfilled.
     */
    private void loadCategories() {
        manager.getSelectCategories(new IDataCallBack<CXXZCategories>() {
            @Override
            public void onSuccess(CXXZCategories categories) {
                progressBar.dismiss();
                if (categories == null || categories.Categorys == null || categories.Categorys.isEmpty()) {
                    showWarnToastLong("系统异常，请稍后再试");
                    return;
                }

                // The draft's current category goes with the list, so a choice made on an earlier
                // visit, or the category from step 1's extra, reaches the adapter.
                adapter.setCategories(categories.Categorys, request.Category);
            }

            @Override
            public void onError(int i, String s) {
                progressBar.dismiss();
                if (!TextUtils.isEmpty(s))
                    showWarnToastLong(s);
            }
        });
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    /**
     * Runs once the views are bound; the draft is fetched before loading because the load callback
     * and every selection handler read it.
     */
    @AfterViews
    void initCategoryViews() {
        MobclickAgent.onEvent(this, "event_g_create_g_step_2");
        initCustomTitleBar("选择分类", true, -1, -1, -1, false);
        adapter = new CategoryAdapter(this, categoryList);
        categoryList.setAdapter(adapter);
        categoryList.setFooterDividersEnabled(false);
        request = CreateGStep1Activity.getRequest();
        progressBar.show();
        loadCategories();
    }

    /**
     * Saving the selection before going back keeps it in the draft, so reopening step 2 hands it
     * to the adapter again.
     */
    @Override
    protected boolean canGoBack() {
        GroupCategory category = adapter.getSelectedCategory();
        if (category != null)
            request.Category = category.Category;
        return super.canGoBack();
    }

    public void next(View view) {
        GroupCategory category = adapter.getSelectedCategory();

        // A category value of 0 counts as no choice.
        if (category == null || category.Category == 0) {
            showWarnToastLong("请选择一个分类！");
        } else {
            request.Category = category.Category;
            CreateGStep3Activity_.createIntentBuilder(this).start();
        }
    }

    public void onEvent(CCXEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_CREATE_GROUP_SUCCESS)
            finish();
    }

    /**
     * Saves any selection the same way as back, then finishes directly.
     */
    public void pre(View view) {
        GroupCategory category = adapter.getSelectedCategory();
        if (category != null)
            request.Category = category.Category;
        finish();
    }

    /**
     * Registering here pairs with unregistering in onPreDestroy; onEvent finishes this step on
     * EVENT_CREATE_GROUP_SUCCESS.
     */
    @Override
    protected void initViews() {
        super.initViews();
        eventBus.register(this);
    }
}
