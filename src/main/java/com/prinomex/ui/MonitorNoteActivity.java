/*
 * Shows one target's fitness level, a level progress bar, and a sport pie chart with a legend and
 * summary text. The targetId extra selects the target. After the views are bound, the name and
 * face come from the local DAO, and fetchData runs in the background: first the fitness-level
 * request, then the pie-chart request, each result handled on the UI thread. The screen registers
 * with the event bus in initViews and unregisters in onPreDestroy, and a completed-sport event
 * triggers a fresh fetch. pieChartResponse holds the latest chart reply, which the legend and text
 * fill from.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.PieChartResponse;
import com.prinomex.bean.Response;
import com.prinomex.dao.FitnessLevel;
import com.prinomex.dao.Target;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.RoundImage;
import com.prinomex.util.ToastMaster;
import com.prinomex.widget.piechart.PieChart;
import com.prinomex.widget.piechart.TitleValueColorEntity;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@SuppressLint("InflateParams")
@EActivity(R.layout.activity_monitor_note)
public class MonitorNoteActivity extends BaseActivity {

    @ViewById
    PieChart pieChart;
    @ViewById
    TextView tipsView, historyView;
    /**
     * Read from the launching intent by the subclass. It is the key for the local Target lookup
     * and the parameter for both requests.
     */
    @Extra
    long targetId;
    @ViewById
    RoundImage userFaceView;
    @ViewById
    TextView userNameView, levelView;
    @ViewById
    ImageView progressBar3, progressBling;
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;
    /**
     * Assigned only in onPieChartResponse, and fillLegend and setTipsText read it only after that.
     */
    private PieChartResponse pieChartResponse;

    /**
     * Swaps the placeholder words "count", "starttime" and "days" in the string resources for
     * reply values; Times 12 turns "count" into "12". Only the first string is parsed as HTML.
     */
    private void setTipsText() {
        tipsView.setText(Html.fromHtml(getString(R.string.tips_sport_time)
                .replace("count", pieChartResponse.Times + "")));

        String txt = getString(R.string.tips_sport_total_days)
                .replace("starttime", pieChartResponse.Start_date)
                .replace("days", pieChartResponse.Amount_days + "");
        historyView.setText(txt);
    }

    /**
     * Loads the Target by targetId. The icon string is parsed as an int, with 3 as the default,
     * and taken modulo 12, so icon "14" selects face 2. A non-numeric icon makes Integer.valueOf
     * throw NumberFormatException.
     */
    private void loadTargetInfo() {
        Target target = CCXApplication.getInstance().getDaoSession()
                .getTargetDao().load(targetId);
        String tFaceRes = target.getIcon();

        int index = 3;
        if (!TextUtils.isEmpty(tFaceRes)) {
            index = Integer.valueOf(tFaceRes);
        }

        userFaceView.setImageResource(UserUtil.cuteFaceResIds[index % 12]);

        userNameView.setText(target.getName());
    }

    /**
     * Each entry fills the matching child of legendLayout: slot 0 is the colour swatch, slot 1 the
     * title, slot 2 the value. The layout needs at least as many children as there are entries.
     */
    private void fillLegend() {
        if (pieChartResponse != null && pieChartResponse.pieData != null) {
            ViewGroup lgView = (ViewGroup) findViewById(R.id.legendLayout);

            List<TitleValueColorEntity> entities = pieChartResponse.pieData;

            for (int i = 0; i < entities.size(); i++) {
                ViewGroup legendItem = (ViewGroup) lgView.getChildAt(i);
                ((TextView) legendItem.getChildAt(1)).setText(entities.get(i)
                        .getTitle());
                legendItem.getChildAt(0).setBackgroundColor(
                        entities.get(i).getColor());
                ((TextView) legendItem.getChildAt(2))
                        .setText(String.valueOf(entities.get(i).getValue())
                                .replace(".0", ""));
            }
        }
    }

    /**
     * A full bar is 160 dp wide, scaled by experience over next_level. At density 2.0 with 30 of
     * 120 experience, 320 px becomes 80 px.
     */
    private void updateProgressBar(FitnessLevel fitnessLevel) {
        int nextLevel = fitnessLevel.getNext_level();
        int experience = fitnessLevel.getExperience();

        float density = CCXUtil.getDensity(this);

        int originWidth = (int) (160 * density);
        int width = (int) (originWidth * ((float) experience / (float) nextLevel));

        progressBar3.getLayoutParams().width = width;
        // The sparkle shows only when the bar is wider than 2 dp.
        progressBling.setVisibility(width > density * 2 ? View.VISIBLE : View.GONE);

        // Needed so the changed width takes effect.
        progressBar3.requestLayout();
    }

    /**
     * A null level shows a failure toast and leaves the views as they are. Otherwise it shows the
     * level name, a line break, then the level number.
     */
    private void showFitnessLevel(FitnessLevel fitnessLevel) {
        if (fitnessLevel == null) {
            ToastMaster.makeText(this, R.string.tips_get_fitness_fail, Toast.LENGTH_LONG, 1);
            return;
        }

        levelView.setText(fitnessLevel.getLevel_name() + "\n等级"
                + fitnessLevel.getLevel());
        updateProgressBar(fitnessLevel);
    }

    /**
     * Pairs with the registration in initViews, so events stop before the activity goes away.
     */
    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    /**
     * Runs on the UI thread through the subclass and always dismisses the progress dialog. A null
     * or non-zero reply changes nothing else.
     */
    @UiThread
    void onPieChartResponse(Response<PieChartResponse> resp) {
        progressBar.cancel();
        if (resp != null && resp.Code == 0) {
            pieChartResponse = resp.getData();
            // pieData is read only after init(this) has run on the reply.
            pieChartResponse.init(this);
            List<TitleValueColorEntity> data = pieChartResponse.pieData;
            pieChart.setData(data);
            pieChart.postInvalidate();
            fillLegend();
            setTipsText();//amount_days,start_date
        }
    }

    /**
     * Null, non-zero and empty replies all end in one failure toast. fetchData also calls this as
     * its general failure path, including when the pie-chart request fails.
     */
    @UiThread
    public void onFitnessLevelResponse(Response<FitnessLevel> resp) {
        progressBar.cancel();
        if (resp == null || resp.Code != 0 || resp.getData() == null)
            showFitnessLevel(null);
        else
            showFitnessLevel(resp.getData());
    }

    @AfterViews
    protected void setupViews() {
        // The right-hand button is passed -1.
        initCustomTitleBar(getString(R.string.target_menu_health_diary), true, -1, -1, -1, false);

        // Set once here, because fetchData reuses the same client for both requests.
        userMethod.setRestErrorHandler(restErrorHandler);

        // The chart is the full screen width and half the screen height.
        pieChart.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        pieChart.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels / 2;

        // Both response handlers cancel this dialog.
        progressBar.show();
        progressBar.show();
        fetchData();

        // Reads local data on the UI thread while the background fetch is already running.
        loadTargetInfo();
    }

    /**
     * Runs on a background thread. With no network it reports failure and sends no request.
     */
    @Background
    void fetchData() {
        if (!CCXUtil.isNetworkAvailable(this)) {
            onFitnessLevelResponse(null);
            return;
        }

        String url = SystemSettingManager
                .getUrlByKey("Get_fitness_level");
        // Both requests share userMethod, so each root URL must be set right before its own call.
        userMethod.setRootUrl(url);

        Response<FitnessLevel> resp = userMethod.getFitnessLevel(targetId);
        // A null fitness reply stops here, and the pie chart is not requested.
        if (resp == null) {
            onFitnessLevelResponse(null);
            return;
        }

        onFitnessLevelResponse(resp);

        url = SystemSettingManager.getUrlByKey("Get_fitness_piechart");
        userMethod.setRootUrl(url);
        Response<PieChartResponse> pieChartResp = userMethod.getPieChat(targetId);
        if (pieChartResp != null) {
            onPieChartResponse(pieChartResp);
        } else {
            // A null pie-chart reply shows the fitness-level failure toast.
            onFitnessLevelResponse(null);
        }
    }

    /**
     * Called on the main thread with sport events while registered. Only
     * EVENT_COMPLETE_SPORT_SUBMIT shows the dialog and fetches again.
     */
    public void onEventMainThread(CCXEvent.SportEvent event) {
        switch (event) {
            case EVENT_COMPLETE_SPORT_SUBMIT:
                progressBar.show();
                fetchData();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the pie-chart screen without passing targetId.
     */
    public void toPieChat(View view) {
        SportPieChartActivity_.intent(this).start();
    }

    /**
     * Registration here is undone in onPreDestroy.
     */
    @Override
    protected void initViews() {
        eventBus.register(this);
    }
}
