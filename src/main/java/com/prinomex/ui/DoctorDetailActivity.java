/*
 * Shows one doctor's profile and, when opened for selection, lets the user pick that doctor. Once
 * views are bound, initViews26 points the REST client at the configured URL, shows the progress
 * bar and starts loadDoctorDetail on a background thread. The response goes to onDoctorLoaded on
 * the UI thread, which stores the DoctorDetail and fills the views through bindDetail. onSureClick
 * returns the stored detail to the caller as a RESULT_OK result.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.DoctorDetail;
import com.prinomex.bean.Response;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.custom.StarsView;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@SuppressLint("InflateParams")
@EActivity(R.layout.activity_doctor_detail)
public class DoctorDetailActivity extends BaseActivity {

    @RestService
    UserMethod userService;
    @ViewById
    ImageView faceImage;
    @ViewById
    TextView nameText;
    @ViewById
    TextView personText;
    @ViewById
    TextView clinicText;
    @ViewById
    TextView titleText;
    @ViewById
    TextView hospitalText;
    @ViewById
    TextView hospitalLevelText;
    @ViewById
    StarsView levelStars;
    @ViewById
    TextView goodAtText;
    @ViewById
    TextView introductionText;
    @ViewById
    Button sureButton;
    @Bean
    CCXRestErrorHandler errorHandler;

    @Extra
    String doctorId;
    @Extra
    boolean selectDoctor;
    @Extra
    int currentPoint;

    private DoctorDetail doctorDetail;

    @AfterViews
    protected void initViews26() {
        userService.setRestErrorHandler(errorHandler);
        // The root URL is read from system settings under this key and must be set before
        // loadDoctorDetail sends the request.
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_doctor_detail"));
        initCustomTitleBar(getString(R.string.inquiry_doctor_introduction), true, -1, -1, -1, false);
        progressBar.show();
        loadDoctorDetail();
    }

    @Background
    public void loadDoctorDetail() {
        final Response<DoctorDetail> resultResponse = userService.getDoctorDetails(UserUtil.getCurrentUserID(), doctorId);
        onDoctorLoaded(resultResponse);
    }

    @UiThread
    public void onDoctorLoaded(final Response<DoctorDetail> response) {
        // Dismissed before the destroyed check so the dialog never stays up. When the activity is
        // already gone, the method returns without touching any views.
        progressBar.dismiss();
        if (isActivityIsDestroyed()) {
            return;
        }
        if (response != null && response.Code == 0 && response.getData() != null) {
            doctorDetail = response.getData();
            bindDetail();
        } else if (response != null && response.Code == 0) {
            ToastMaster.makeText(this, R.string.inquiry_no_doctor, Toast.LENGTH_LONG, 2);
        } else if (response != null) {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    private void bindDetail() {
        // The confirm button is made visible only in selection mode; otherwise it keeps the
        // visibility set in the layout.
        if (selectDoctor) {
            sureButton.setVisibility(View.VISIBLE);
        }
        Glide.with(this).load(doctorDetail.image).into(faceImage);
        nameText.setText(doctorDetail.name);
        personText.setText(doctorDetail.purchase_num + "人已购买");
        clinicText.setText(doctorDetail.clinic_name);
        titleText.setText(doctorDetail.title);
        hospitalText.setText(doctorDetail.hospital);
        hospitalLevelText.setText(doctorDetail.hospital_grade);
        // recommend_rate is divided by ten and rounded up to a whole star count. For example, 87
        // gives 8.7 and then 9 stars, and a rate of 0 gives 0.
        levelStars.setLevel(Double.valueOf(Math.ceil(doctorDetail.recommend_rate / 10.0)).intValue());
        goodAtText.setText(doctorDetail.good_at);
        introductionText.setText(doctorDetail.description);

        // points is parsed as a decimal integer, and a value that does not parse throws
        // NumberFormatException. For example, holding 40 points with a price of 50 disables the
        // button and shows text saying the points are not enough.
        if (currentPoint < Integer.valueOf(doctorDetail.points)) {
            sureButton.setText("积分不足以支付该医生问诊");
            sureButton.setEnabled(false);
            sureButton.setBackgroundResource(R.drawable.btn_bg_not_enable);
        } else {
            // Every '0' character in the resource text is replaced by the price string. For
            // example, a text with one 0 and points "30" shows 30 in that place.
            sureButton.setText(getString(R.string.inquiry_select_one_doctor).replace("0", doctorDetail.points));
        }
    }

    @Click
    public void onSureClick() {
        // The caller reads the chosen doctor from the "doctorData" extra. DoctorsActivity passes
        // this intent on unchanged as its own result.
        Intent intent = new Intent();
        intent.putExtra("doctorData", doctorDetail);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
