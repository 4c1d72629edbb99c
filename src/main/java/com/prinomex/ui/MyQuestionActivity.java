package com.prinomex.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.DoctorAssess;
import com.prinomex.bean.Problem;
import com.prinomex.bean.Problems;
import com.prinomex.bean.Response;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.FunctionGuideManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.QuestionAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.PullToRefreshView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Screen listing the current user's questions. Rows are marked read, unread, answered or closed
 * from bus events without reloading; a pull or the refresh button reloads the whole list.
 */
@EActivity(R.layout.activity_my_question)
public class MyQuestionActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener {

    @RestService
    UserMethod userMethodService;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    @ViewById(R.id.listview)
    ListView questionList;

    @ViewById(R.id.refreshBg)
    View refreshBackground;

    @ViewById(R.id.refreshBtn)
    ImageView refreshButton;

    @ViewById(R.id.empty)
    TextView emptyView;

    @ViewById(R.id.pull_to_refresh)
    PullToRefreshView pullToRefresh;
    @ViewById(R.id.refresh_layout)
    View refreshLayout;

    @ViewById(R.id.ask)
    Button askButton;

    private QuestionAdapter questionAdapter;

    /**
     * Runs once from initAfterViews, before the first refresh, so the adapter and header listener
     * exist before openRefreshView can trigger onHeaderRefresh.
     */
    private void setupViews() {
        questionAdapter = new QuestionAdapter(this);
        questionList.setAdapter(questionAdapter);
        questionList.setOnItemClickListener(this);
        pullToRefresh.setOnHeaderRefreshListener(this);
        pullToRefresh.isAllowDisplayHeader(true); // 允许显示头部
        pullToRefresh.isAllowDisplayFooter(false); // 不显示尾部
        pullToRefresh.setRefreshLogoBg(refreshBackground);
    }

    /**
     * The empty hint follows the adapter count, not the last response, so a failed or empty reload
     * keeps showing earlier rows and hides the hint.
     */
    private void updateEmptyView() {
        int count = questionAdapter.getCount();
        emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }


    /**
     * 提示免费问诊业务已经停止。
     */
    @Click(R.id.ask)
    public void showServiceStoppedDialog() {
        // The ask button no longer opens a form; it only shows this notice.
        CCXDialog dialog = new CCXDialog(this, null, R.drawable.icon_text_known,
                "非常抱歉，由于公司业务调整的原因，为心友提供免费问诊的业务已经停止，希望您可以理解。我们将会尽快努力为大家推出更加优质的服务。", true);

        dialog.show();
    }

    @Override
    protected void initViews() {
        // Registers for bus events; onPreDestroy unregisters, so events stop reaching a destroyed
        // screen.
        eventBus.register(this);
    }


    @AfterViews
    void initAfterViews() {
        initCustomTitleBar(getString(R.string.inquiry_my_question), true,
                R.drawable.menu_rule, -1, -1, false);
        setupViews();
        // Starts the first load by opening the refresh header, which calls onHeaderRefresh and
        // then loadMyProblems.
        refreshQuestion(null);
    }

    /**
     * Runs off the UI thread; the result, or null from the error handler, is always passed to
     * onProblemsLoaded so the spinners stop.
     */
    @Background
    public void loadMyProblems() {
        userMethodService.setRestErrorHandler(restErrorHandler);
        // The service root is set on every call from the current settings, so a changed URL takes
        // effect on the next refresh.
        userMethodService.setRootUrl(SystemSettingManager.getUrlByKey("Get_my_problems"));
        onProblemsLoaded(userMethodService.getMyProblems(UserUtil.getCurrentUserID()));

    }

    @UiThread
    public void onProblemsLoaded(Response<Problems> problems) {
        // All three loading indicators are cleared before the result is checked, so a null or
        // failed response never leaves them running.
        progressBar.dismiss();
        stopRoundLoading(refreshButton);
        pullToRefresh.onHeaderRefreshComplete();

        // Only a non-empty list replaces the adapter data. An empty success keeps the old rows; a
        // null response shows nothing here.
        if (problems != null && problems.Code == 0
                && problems.getData() != null && problems.getData().problems != null
                && !problems.getData().problems.isEmpty()) {
            questionAdapter.setProblems(problems.getData().problems);
            questionList.setSelection(0);
        } else if (problems != null && problems.Code != 0) {
            ExceptionUtil.handleExceptionCode(problems);
        }

        updateEmptyView();
    }

    @Override
    public void clickRight(View view) {
        FunctionGuideManager_.getInstance_(this).toFunctionNews(this, "Doctor");
    }

    /**
     * Called by the event bus on the main thread. The message's what field carries the order id as
     * a number, turned into a string to match adapter rows.
     */
    public void onEventMainThread(CCXEvent.GeneralEvent generalEvent) {
        if (generalEvent == CCXEvent.GeneralEvent.EVENT_COMMENT_DOCTOR_SUCCESS) {
            DoctorAssess da = (DoctorAssess) generalEvent.getMessage().obj;
            questionAdapter.markClosed(da.order_id);
        } else if (generalEvent == CCXEvent.GeneralEvent.EVENT_NEW_DOCTOR_REPLIES ||
                generalEvent == CCXEvent.GeneralEvent.EVENT_REFRESH_MY_PROBLEMS_STATUS) {
            String orderId = generalEvent.getMessage().what + "";

            BaseActivity activity = CCXApplication.getInstance().getCurrentContext();

            // If that order's detail screen is open and alive, the reply is seen now, so it is
            // marked answered rather than unread.
            if (activity != null && activity instanceof MyQuestionDetailActivity) {
                MyQuestionDetailActivity ma = (MyQuestionDetailActivity) activity;
                if (!ma.isActivityIsDestroyed() && ma.isCurrentOrder(orderId)) {
                    questionAdapter.markAnswered(orderId);
                } else {
                    questionAdapter.markUnread(orderId);
                }
            } else {
                questionAdapter.markUnread(orderId);
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadMyProblems();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Problem problem = questionAdapter.getItem(position);
        // "X" marks an unread row; it is cleared locally before opening the detail, without asking
        // the server.
        if ("X".equals(problem.unread)) {
            problem.status = "s";
            problem.unread = "";
            questionAdapter.notifyDataSetChanged();
        }
        MyQuestionDetailActivity_.intent(this).setOrderId(problem.order_id).setFromSquare(false).start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent for the running screen reloads instead of keeping stale data.
        refreshQuestion(null);
    }

    public void refreshQuestion(View view) {
        // Stops a running spin first so starting it again does not stack animations.
        if (isRoundLoading(refreshButton)) {
            stopRoundLoading(refreshButton);
        }
        startRoundLoading(refreshButton);
        pullToRefresh.openRefreshView();
    }
}
