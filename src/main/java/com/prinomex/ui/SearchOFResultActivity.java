/*
 * Shows the users that match the index, gender, age and single extras passed to the screen. Once
 * the views are bound, setupPage sets the title, configures a list with refresh and load-more
 * turned off, shows the progress bar and asks contactManager.findXY to search, with this activity
 * as the callback. onSuccess adds the returned users to the adapter, and onError shows any
 * message. Both paths dismiss the progress bar and call showResult, which either shows an
 * empty-state message or marks the result OK. Tapping a user opens that user's home page.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.UserInfoResult;
import com.prinomex.manager.ContactManager;
import com.prinomex.ui.adapter.XYQFansAdapter;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_of_search_result)
public class SearchOFResultActivity extends BaseActivity implements IDataCallBack<UserInfoResult> {
    @ViewById
    SHSwipeRefreshLayout refreshLayout;

    @ViewById
    RecyclerView recyclerView;

    @ViewById
    TextView emptyView;

    XYQFansAdapter adapter;

    @Extra
    String index;

    @Extra
    String gender;

    @Extra
    String age;

    @Extra
    String single;

    @Bean
    ContactManager contactManager;


    private void setupList() {
        // Refresh is turned off before any data arrives, and load-more is turned off both here and
        // again in onSuccess.
        refreshLayout.setRefreshEnable(false);
        adapter = new XYQFansAdapter(this);
        recyclerView.setAdapter(adapter);

        //remove blink animation when refresh
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        refreshLayout.setLoadmoreEnable(false);
    }

    private void searchUsers(){
        // The four extras are passed as given and may be null if the caller did not set them; the
        // reply arrives through onSuccess or onError.
        contactManager.findXY(this,index,gender,age,single);
    }


    private void showResult(){
        // The result is set to OK only when at least one user is listed; with zero items it stays
        // at the activity's default of RESULT_CANCELED.
        if(adapter.getItemCount() == 0){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("很抱歉，没找到匹配的用户。");
        }else{
            setResult(Activity.RESULT_OK);
            emptyView.setVisibility(View.GONE);
        }
    }

    @AfterViews
    void setupPage() {

        initCustomTitleBar("搜索结果", true,-1,-1,-1,false);
        setupList();
        progressBar.show();
        searchUsers();

    }


    @Override
    public void onSuccess(UserInfoResult userInfoResult) {
        progressBar.dismiss();
        refreshLayout.m();
        refreshLayout.setLoadmoreEnable(false);
        adapter.addItems(userInfoResult.getUiList(this));
        // Called after addItems, so getItemCount includes the users just added.
        showResult();
    }

    public void clickUserInfo(View view){
        // The clicked view's tag must hold a UserInfo; its ID and Name are forwarded to the home
        // screen.
        UserInfo userInfo = (UserInfo)view.getTag();
        XYQHomeActivity_.intent(this).userId(userInfo.ID).userName(userInfo.Name).start();
    }

    @Override
    public void onError(int i, String s) {
        progressBar.dismiss();
        refreshLayout.m();
        // An empty or null message shows no toast, but showResult still runs so the empty state
        // appears.
        if(!TextUtils.isEmpty(s))
            showTipsToastLong(s);
        showResult();
    }
}
