/*
 * Lets the user search groups by text and act on the results. onSearchClick rejects blank input,
 * shows a progress dialog and passes the URL-encoded query to xxzManager.getGroupSearch with this
 * activity as the IDataCallBack; onSuccess replaces the adapter's items and onError shows the
 * returned message. clickUserInfo opens XXZListActivity_ for the tapped row, and create checks the
 * profile and then the create permission before opening CreateGStep1Activity_.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.GroupSearchItem;
import com.prinomex.bean.GroupSearchResult;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.adapter.GroupAdapter;
import com.prinomex.util.CCXDialog;
import com.prinomex.util.UserUtil;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.net.URLEncoder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_find_xxz)
public class FindXXZActivity extends BaseActivity implements IDataCallBack<GroupSearchResult> {

    @Bean
    XXZManager xxzManager;

    @ViewById
    TextView searchButton;

    @ViewById
    EditText phoneInput;

    @ViewById
    RecyclerView resultList;

    @ViewById
    SHSwipeRefreshLayout refreshLayout;

    /**
     * Created in setupList; onSuccess assumes the views were set up before any search returns.
     */
    GroupAdapter groupAdapter;

    @AfterViews
    protected void initViews35() {
        initCustomTitleBar("心小组搜索", true, -1, -1, -1, false);
        MobclickAgent.onEvent(this, "event_g_to_xxz_search_ui");
        setupList();
    }

    private void setupList() {
        // Pull-to-refresh and load-more are off, so the list only changes when a search succeeds.
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setLoadmoreEnable(false);
        groupAdapter = new GroupAdapter(this);
        resultList.setAdapter(groupAdapter);
        ((SimpleItemAnimator) resultList.getItemAnimator()).setSupportsChangeAnimations(false);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setHasFixedSize(true);
        refreshLayout.setLoadmoreEnable(false);
    }

    private void searchGroups() {
        // The input is trimmed, then encoded with the platform default charset, e.g. " a b "
        // becomes "a+b".
        xxzManager.getGroupSearch(this, URLEncoder.encode(phoneInput.getText().toString().trim()));
    }

    /**
     * The click event is logged on every press, including rejected ones; input of only spaces
     * counts as empty.
     */
    private boolean checkInput() {
        MobclickAgent.onEvent(this, "event_g_click_xxz_search_btn");
        if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
            showWarnToastLong("输入一个字就可以搜索哦");
            return false;
        }
        return true;
    }


    @Override
    public void onError(int i, String s) {
        progressBar.dismiss();
        refreshLayout.m();
        // An empty message produces no toast.
        if (!TextUtils.isEmpty(s)) {
            showTipsToastLong(s);
        }

    }

    @Click
    public void onSearchClick() {
        if (checkInput()) {
            showProgressDialog();
            searchGroups();
        }
    }

    @Override
    public void onSuccess(GroupSearchResult groupSearchResult) {
        // Clearing first means each search replaces the earlier results instead of appending to
        // them.
        dismissProgressDialog();
        groupAdapter.clearItems();
        groupAdapter.addItems(xxzManager.getGroupSearchBtnData(groupSearchResult.Group_list));
    }

    public void clickUserInfo(View view) {
        MobclickAgent.onEvent(this, "event_g_to_g_home_from_search_ui");
        // The tapped view's tag must be a GroupSearchItem; its Group_id and Category become the
        // launch extras.
        GroupSearchItem item = (GroupSearchItem) view.getTag();
        XXZListActivity_.intentBuilder(this)
                .groupId(item.Group_id)
                .categoryId(item.Category)
                .start();
    }

    public void create(View view) {
        MobclickAgent.onEvent(this, "event_g_create_from_search_ui");
        // An incomplete profile stops here with a prompt, and no permission request is sent.
        if (!UserUtil.theUserInfoIsFilled()) {
            UserUtil.showFillUserInfoDialog(this);
            return;
        }
        showProgressDialog();
        xxzManager.checkCreatePermission(new IDataCallBack<Object>() {
            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(s)) {
                    // Code 264 with a message shows a dialog whose second button opens
                    // IRecommendActivity_; other codes with a message show a warning toast, and an
                    // empty message shows nothing.
                    if (i == 264) {
                        new CCXDialog(FindXXZActivity.this, null, dialog -> {
                            //前往推荐
                            IRecommendActivity_.intentBuilder(FindXXZActivity.this)
                                    .start();
                        }, R.drawable.icon_text_known_, R.drawable.icon_text_go_recommend, s, false).show();
                    } else {
                        showWarnToastLong(s);
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
                dismissProgressDialog();
                CreateGStep1Activity_.createIntentBuilder(FindXXZActivity.this).start();
            }
        });
    }
}
