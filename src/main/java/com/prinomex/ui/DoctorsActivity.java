/*
 * Lists the doctors of one clinic five at a time and lets the user pick one. initData configures
 * the REST client and the list, then loadDoctors fetches a page on a background thread, using the
 * number of items already shown as the offset. onDoctorsLoaded appends each page on the UI thread
 * and decides whether further pages may be requested. Scrolling to the bottom or pulling the
 * footer calls loadDoctors again, while the header pull only shows a hint. Tapping a doctor opens
 * DoctorDetailActivity_, and a confirmed choice from it is passed on as this activity's result.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Doctor;
import com.prinomex.bean.Doctors;
import com.prinomex.bean.Response;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.DoctorListAdapter;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.PullToRefreshView;
import com.prinomex.util.ToastMaster;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_doctors)
public class DoctorsActivity extends BaseActivity
    implements PullToRefreshView.OnHeaderRefreshListener,
    PullToRefreshView.OnFooterRefreshListener,  AdapterView.OnItemClickListener  {

    @RestService
    UserMethod userService;
    @Bean
    CCXRestErrorHandler errorHandler;
    @ViewById
    ListView listView;
    @ViewById
    View emptyView;

    @Extra
    int clinicId;
    @Extra
    int currentPoint;
    @ViewById
    PullToRefreshView refreshView;

    private DoctorListAdapter adapter;

    @AfterViews
    void initData() {
        userService.setRestErrorHandler(errorHandler);
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_doctors"));
        initCustomTitleBar(getString(R.string.inquiry_doctor_list), true, -1, -1, -1, false);
        setupListView();
        progressBar.show();
        loadDoctors();
    }

    private void setupListView() {
        // The adapter must exist before loadDoctors runs, since the offset is read from
        // adapter.getCount().
        adapter = new DoctorListAdapter(this, false);
        listView.setAdapter(adapter);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // Both pulls start disabled. The footer is enabled later only when a full page arrives.
        refreshView.isAllowDisplayHeader(false);
        refreshView.isAllowDisplayFooter(false);
        refreshView.setRefreshLogoBg(emptyView);
        listView.setOnItemClickListener(this);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // 滚动到底部时触发加载分页
                if (shouldLoadMore())
                    refreshView.footerRefreshing();
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }

            // True only when the list is non-empty, the last adapter item is the last visible row,
            // footer loading is allowed, and that row's top lies above the list's bottom edge.
            public boolean shouldLoadMore() {
                if (adapter.getCount() == 0) return false;
                return ((listView.getLastVisiblePosition() == adapter.getCount() - 1) && refreshView.getIsAllowDisplayFooter()
                    && listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()) != null
                    && listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()).getTop()
                    < listView.getMeasuredHeight());
            }
        });
    }

    @UiThread
    public void onDoctorsLoaded(Response<Doctors> response) {
        // Footer completion and progress dismissal run on every outcome, including a null
        // response.
        refreshView.onFooterRefreshComplete();
        progressBar.dismiss();
        if (response != null && response.Code == 0
            && response.getData() != null && response.getData().doctors != null && !response.getData().doctors.isEmpty()) {
            List<Doctor> doctors = response.getData().doctors;
            final int previousCount = adapter.getCount();
            // A full page of 5 means more doctors may follow. For example, a page of 3 turns
            // footer loading off, so no further page is requested.
            boolean allowFooter = (doctors.size() == 5);
            refreshView.isAllowDisplayFooter(allowFooter);
            adapter.appendDoctors(doctors);
            // scroll to next page top
            if (previousCount >= 5) {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelectionFromTop(previousCount - 2, (int) (25 * CCXUtil.getDensity(DoctorsActivity.this)));
                    }
                });
            }
        } else if (response != null && response.Code == 0
            && response.getData() != null && (response.getData().doctors == null || response.getData().doctors.isEmpty())) {
            refreshView.isAllowDisplayFooter(false); // 当没有更多资料时，不允许上滑刷新
            ToastMaster.makeText(this, R.string.inquiry_no_doctor, Toast.LENGTH_LONG, 2);
        } else if (response != null && response.Code != 0) {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    @Background
    public void loadDoctors() {
        // Both branches of the ternary give the item count, so the offset is the number of doctors
        // already shown, for example 10 after two full pages.
        int offsetId = adapter.getCount() == 0 ? 0 : adapter.getCount();
        // Asks for at most 5 doctors, matching the page-size check in onDoctorsLoaded.
        final Response<Doctors> resultResponse = userService.getDoctorsByClinic(UserUtil.getCurrentUserID(), clinicId, offsetId, 5);
        onDoctorsLoaded(resultResponse);
    }

    @Override
    public void clickRight(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1002 is the request code used in onItemClick. A confirmed selection carries the
        // "doctorData" extra from DoctorDetailActivity and is handed to this activity's caller
        // unchanged.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadDoctors();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Header refresh never reloads anything. It is closed at once and a hint to scroll down
        // for more doctors is shown.
        view.onHeaderRefreshComplete();
        ToastMaster.makeText(this, R.string.inquiry_tips_more_doctors_need_scroll, Toast.LENGTH_LONG, 2);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent(this, DoctorDetailActivity_.class);
        // These keys match the ones DoctorDetailActivity_.injectExtras_ reads. Setting
        // isSelectDoctor to true makes the confirm button visible there, and currentPoint decides
        // whether it is enabled.
        intent.putExtra("doctorId", adapter.getItem(position).doctor_id);
        intent.putExtra("isSelectDoctor", true);
        intent.putExtra("currentPoint", currentPoint);
        startActivityForResult(intent, 1002);
    }

}
