/*
 * Shows the remaining custom functions in a grid. A tap passes the item's pinyin to
 * CustomFunctionManager.handleRedirect, and the title's right button opens ManageFunctionActivity.
 * The activity listens on the event bus from initViews to onPreDestroy and finishes itself when
 * EVENT_CHANGE_CUSTOM_FUNCTION arrives, rather than refreshing the grid.
 */
package com.prinomex.ui;

import android.view.View;
import android.widget.AdapterView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.CustomFunctionManager;
import com.prinomex.ui.adapter.AdapterForMoreFunction;
import com.prinomex.ui.custom.LineGridView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_more_function)
public class MoreFunctionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewById
    LineGridView gridView;

    @Bean
    CustomFunctionManager functionManager;

    AdapterForMoreFunction adapter;

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }
    @Override
    protected void initViews() {
        eventBus.register(this);
    }
    @AfterViews
    void setupFunctionGrid() {
        initCustomTitleBar("更多栏目",true,R.drawable.icon_action_fun_edit,-1,-1,false);

        adapter = new AdapterForMoreFunction(this);
        gridView.setAdapter(adapter);
        adapter.setFunctions(functionManager.getRemainFunctions());
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void clickRight(View v) {
        ManageFunctionActivity_.createIntentBuilder(this).start();
    }

    public void onEvent(CCXEvent event) {
        // Matched by identity against the GeneralEvent constant; any other event is ignored.
        if (event == CCXEvent.GeneralEvent.EVENT_CHANGE_CUSTOM_FUNCTION) {
            MoreFunctionActivity.this.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter directly, so it must match the list given to setFunctions.
        CustomFunctionManager.handleRedirect(adapter.getItem(position).getPinyin(), this);
    }
}
