/*
 * Shows a pull-to-refresh list of questions from a REST endpoint, which can be filtered by a
 * clinic picked from a grid inside a curtain panel. afterViews sets up the REST client, title bar,
 * clinic grid and list, then calls loadQuestions. loadQuestions sends the clinic id and the
 * adapter's last order key, and passes the response to handleProblems, which appends rows or shows
 * a toast or error. Event-bus messages, received between register in initViews and unregister in
 * onPreDestroy, mark orders closed, unread or replied. Tapping a row opens
 * MyQuestionDetailActivity for that order.
 */
package com.prinomex.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.DoctorAssess;
import com.prinomex.bean.IntStringBean;
import com.prinomex.bean.Problem;
import com.prinomex.bean.Problems;
import com.prinomex.bean.Response;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.ClinicAdapter;
import com.prinomex.ui.adapter.InquirySquareAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.CurtainView;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.PullToRefreshView;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 问答广场
 */
@EActivity(R.layout.activity_inquiry_square)
public class InquirySquareActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        AdapterView.OnItemClickListener {

    @ViewById(R.id.listview)
    ListView listView;
    @ViewById
    View refreshBg;
    @ViewById(R.id.pull_to_refresh)
    PullToRefreshView pullToRefresh;
    @ViewById(R.id.ask)
    Button askButton;
    @ViewById(R.id.tips_refresh)
    ImageView tipsRefreshIcon;
    @ViewById(R.id.refreshBtn)
    ImageView refreshButton;
    @ViewById
    CurtainView curtainView;
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler errorHandler;
    /**
     * Holds the loaded problems and supplies the order key sent with each request; rows are
     * appended, so it must be cleared before loading a different clinic.
     */
    private InquirySquareAdapter questionAdapter;
    private ClinicAdapter clinicAdapter;
    /**
     * Null until a clinic is tapped; null or an ID of 0 both mean no clinic filter in
     * loadQuestions and handleProblems.
     */
    private IntStringBean selectedClinic;
    /**
     * Read once in afterViews; a problem whose ID equals it counts as the user's own question in
     * onItemClick.
     */
    private long currentUserId;

    private void initClinicPopup() {
        View conentView = LayoutInflater.from(this).inflate(R.layout.item_my_channel, null);
        clinicAdapter = new ClinicAdapter(this);
        GridView gridView = (GridView) conentView.findViewById(R.id.gridView);
        gridView.setAdapter(clinicAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final IntStringBean clinic = clinicAdapter.getItem(position);
                clinicAdapter.setSelected(clinic);

                // The selected clinic is marked in the grid at once, but the reload and the
                // curtain toggle run 100 ms later from curtainView's message queue.
                curtainView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectClinic(clinic);
                        // This is the same toggle onBackPressed uses to close an open curtain, so
                        // picking a clinic closes the panel.
                        curtainView.onRopeClick();
                    }
                }, 100);
            }
        });
        curtainView.setView(conentView);
    }

    private void initQuestionList() {
        questionAdapter = new InquirySquareAdapter(this);
        listView.setAdapter(questionAdapter);
        listView.setOnItemClickListener(this);
        pullToRefresh.setOnHeaderRefreshListener(this);
        // Only the header refresh is enabled, so new loads come from pull-down (onHeaderRefresh)
        // or a clinic change, never from a footer.
        pullToRefresh.isAllowDisplayHeader(true);
        pullToRefresh.isAllowDisplayFooter(false);
        pullToRefresh.setRefreshLogoBg(refreshBg);
    }

    @Override
    protected void onPreDestroy() {
        // Pairs with the register in initViews; without it the event bus would keep calling
        // onEventMainThread on a finished activity.
        eventBus.unregister(this);
    }

    @Click(R.id.ask)
    public void onAskClick() {
        CCXDialog dialog = new CCXDialog(this, null, R.drawable.icon_text_known,
                "非常抱歉，由于公司业务调整的原因，为心友提供免费问诊的业务已经停止，希望您可以理解。我们将会尽快努力为大家推出更加优质的服务。",
                true);
        dialog.show();
    }

    /**
     * Clears the list first, because handleProblems appends. The spinner shown here is dismissed
     * in handleProblems whatever the response.
     */
    public void selectClinic(final IntStringBean clinic) {
        questionAdapter.clear();
        selectedClinic = clinic;
        progressBar.show();
        loadQuestions();
    }

    @AfterViews
    void afterViews() {
        // The order matters: the error handler and root URL must be set before any request.
        // initQuestionList must come before loadQuestions, which reads
        // questionAdapter.getLastOrderKey().
        currentUserId = UserUtil.getCurrentUserID();
        userMethod.setRestErrorHandler(errorHandler);
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_doctor_problems"));
        initCustomTitleBar(getString(R.string.inquiry_square), true, R.drawable.icon_text_my_question,
                R.drawable.v2_action_category_set, -1, false);
        initClinicPopup();
        initQuestionList();
        loadQuestions();
    }

    @UiThread
    void handleProblems(Response<Problems> response) {
        // The three loading indicators stop first, so they stop even for a null or failed
        // response.
        progressBar.dismiss();
        stopRoundLoading(refreshButton);
        pullToRefresh.onHeaderRefreshComplete();
        // Success with rows appends and scrolls to the top. Code 0 with no rows shows a toast. Any
        // other code goes to ExceptionUtil. A null response only stops the indicators.
        if (response != null
                && response.Code == 0
                && response.getData() != null
                && response.getData().problems != null
                && !response.getData().problems.isEmpty()) {
            questionAdapter.setGoodsInfo(response.Data);
            questionAdapter.appendProblems(response.getData().toMap());
            // Posted so the selection and scroll run after the list has processed the appended
            // rows.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(0);
                    listView.scrollTo(0, 0);
                }
            });
        } else if (response != null && response.Code == 0) {
            // The clinic-specific message is chosen only when a clinic with a non-zero ID is
            // selected; otherwise the square-wide message is used.
            ToastMaster.makeText(this, getString(
                    (selectedClinic != null && selectedClinic.ID != 0) ? R.string.inquiry_no_question_in_clinic : R.string.inquiry_no_question_in_square),
                    Toast.LENGTH_LONG, 2);
        } else if (response != null) {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    @Background
    void loadQuestions() {
        // Stays empty when no clinic filter applies; a clinic with ID 12 sends "12".
        String clinicID = "";
        if (selectedClinic != null && selectedClinic.ID != 0) {
            clinicID = String.valueOf(selectedClinic.ID);
        }
        // Blocking REST call, so this must run off the UI thread; the response is passed on even
        // when null.
        Response<Problems> response = userMethod.getInquirySquareData(currentUserId, clinicID,
                questionAdapter.getLastOrderKey());
        handleProblems(response);
    }

    @Override
    public void clickRight(View v) {
        // btn1 opens the user's own questions and btn2 toggles the clinic curtain; each first logs
        // an analytics event.
        switch (v.getId()) {
            case R.id.btn1:
                MobclickAgent.onEvent(this, "event_target_click_my_question");
                MyQuestionActivity_.intent(this).start();
                break;

            case R.id.btn2:
                MobclickAgent.onEvent(this, "event_target_click_choose_clinic");
                curtainView.onRopeClick();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An open curtain takes the first back press and closes itself; only a closed curtain lets
        // the activity finish.
        if (curtainView != null && curtainView.isOpen) {
            curtainView.onRopeClick();
        } else {
            super.onBackPressed();
        }
    }

    public void onEventMainThread(CCXEvent.GeneralEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_COMMENT_DOCTOR_SUCCESS) {
            // The message object must be a DoctorAssess; its order_id marks that problem closed in
            // the list.
            DoctorAssess doctorAssess = (DoctorAssess) event.getMessage().obj;

            questionAdapter.closeProblem(doctorAssess.order_id);

        } else if (event == CCXEvent.GeneralEvent.EVENT_NEW_DOCTOR_REPLIES
                || event == CCXEvent.GeneralEvent.EVENT_REFRESH_MY_PROBLEMS_STATUS) {
            // The order id arrives in the message's int field and is turned into text, so what =
            // 305 gives "305".
            String orderID = "" + event.getMessage().what;
            BaseActivity baseActivity = CCXApplication.getInstance().getCurrentContext();

            // A reply counts as read only when the screen in front is MyQuestionDetailActivity, it
            // is not destroyed, and it shows this same order; every other case marks the order
            // unread.
            if (baseActivity != null && baseActivity instanceof MyQuestionDetailActivity) {
                MyQuestionDetailActivity activity = (MyQuestionDetailActivity) baseActivity;

                if (activity.isActivityIsDestroyed()
                        || !activity.isCurrentOrder(orderID)) {

                    // 不是同一个单号，那就显示新消息
                    questionAdapter.markUnread(orderID);
                } else {
                    questionAdapter.markReplied(orderID);
                }
            } else {
                questionAdapter.markUnread(orderID);
            }
        }
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadQuestions();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the row clicked. For the user's own unread question ("X" and ID equal to
        // currentUserId), status becomes "s" and unread is cleared locally before the row is
        // redrawn.
        Problem problem = questionAdapter.getItem(position);
        problem.itemIsClicked = true;
        if ("X".equals(problem.unread) && problem.ID == currentUserId) {
            problem.status = "s";
            problem.unread = "";
        }
        questionAdapter.notifyDataSetChanged();

        // fromSquare is true only when the question belongs to someone else.
        MyQuestionDetailActivity_.intent(this).setOrderId(problem.order_id)
                .setFromSquare(problem.ID == currentUserId ? false : true)
                .start();
    }

    public void refreshQuestion(View view) {
        // The first manual refresh hides the hint icon and saves NEWS_HAS_USE_REFRESH as "1".
        if (tipsRefreshIcon.getVisibility() == View.VISIBLE) {
            tipsRefreshIcon.clearAnimation();
            tipsRefreshIcon.setVisibility(View.GONE);
            CCXUtil.savePara(this, "NEWS_HAS_USE_REFRESH", "1");
        }

        // A second tap while the refresh button is spinning is ignored; handleProblems stops the
        // spinner when the load returns.
        if (isRoundLoading(refreshButton)) {
            // 已经在加载中
            return;
        }

        startRoundLoading(refreshButton);
        pullToRefresh.openRefreshView();

    }
}
