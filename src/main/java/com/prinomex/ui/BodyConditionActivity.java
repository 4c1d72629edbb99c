/*
 * Lets the user view and edit age, height, weight and gender. afterViews preselects gender from
 * the stored user, attaches the error handler and, when the network is up, fetches the saved
 * values on a background thread. clickRight validates the form into bodyCondition and saves it in
 * the background. Both requests end in handleResponse on the UI thread: type 0 fills the form, and
 * type 1 copies age and gender into the local User row and closes the page. bodyCondition is
 * shared by these steps and is replaced by the fetched object.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.BodyCondition;
import com.prinomex.bean.Response;
import com.prinomex.dao.User;
import com.prinomex.manager.RequestManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 身体状况录入页面
 */

@EActivity(R.layout.activity_my_healthy_info)
public class BodyConditionActivity extends BaseActivity {
    @ViewById
    EditText ageInput, heightInput, weightInput;
    @ViewById
    RadioGroup genderGroup;
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;
    /**
     * Starts in afterViews as an empty object carrying the current user ID. fillForm swaps in the
     * fetched object, and validateInput writes into whichever one is current.
     */
    private BodyCondition bodyCondition;

    /**
     * Any value other than "1", including null, checks the woman button.
     */
    private void selectGender() {
        String gender = UserUtil.getCurrentUser().getGender();
        genderGroup.check("1".equals(gender) ? R.id.male : R.id.woman);
    }

    /**
     * ID is overwritten with the current user's ID, so a later save targets that user.
     */
    private void fillForm(BodyCondition data) {
        bodyCondition = data;
        String gender = data.Gender;
        data.Gender = gender;
        data.ID = UserUtil.getCurrentUserID();

        // A zero value leaves the field blank so its hint shows. For example, Age 0 prints "0" and
        // is skipped, while Age 25 fills "25".
        if (!String.valueOf((data.Age)).equals("0"))
            ageInput.setText(String.valueOf(data.Age));

        if (!String.valueOf((data.Height)).equals("0"))
            heightInput.setText(String.valueOf(data.Height));

        if (!String.valueOf((data.Weight)).equals("0"))
            weightInput.setText(String.valueOf(data.Weight));

        // An empty gender keeps the choice made by selectGender.
        if (!TextUtils.isEmpty(gender))
            genderGroup.check("1".equals(gender) ? R.id.male : R.id.woman);
    }

    /**
     * Each empty field shows its own hint as the message. Input that is not numeric or exceeds
     * int range, for example "999999999999", also shows that field's hint.
     */
    private boolean validateInput() {
        View[] inputs = {ageInput, heightInput, weightInput};

        for (View v : inputs) {
            TextView tv = (TextView) v;
            if (tv.getText().toString().trim().equals("")) {
                ToastMaster.makeText(this, tv.getHint()
                        .toString(), Toast.LENGTH_LONG, 1);
                return false;
            }
        }
        // Parsing runs only after every field passed the emptiness check, so the first blank field
        // is reported before any parse error.
        int[] values = new int[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            TextView tv = (TextView) inputs[i];
            try {
                values[i] = Integer.valueOf(tv.getText().toString());
            } catch (NumberFormatException e) {
                ToastMaster.makeText(this, tv.getHint()
                        .toString(), Toast.LENGTH_LONG, 1);
                return false;
            }
        }
        // Any checked id other than male, including -1 when nothing is checked, maps to "0".
        int sexId = genderGroup.getCheckedRadioButtonId();
        bodyCondition.Gender = sexId == R.id.male ? "1" : "0";
        // bodyCondition is written only after all three values parse, so a failed validation
        // leaves it unchanged.
        bodyCondition.Age = values[0];
        bodyCondition.Height = values[1];
        bodyCondition.Weight = values[2];
        return true;
    }

    @UiThread
    void handleResponse(Response<?> response, int type) {
        progressBar.cancel();
        if (response != null && response.Code == 0) {
            BodyCondition data = (BodyCondition) response.getData();
            if (type == 0) {
                if (data == null) {
                    ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
                    return;
                }
                fillForm(data);
            } else {
                showToastById(R.string.tips_handle_success, 2);
                // Only age and gender are mirrored into the local User record before the page
                // closes.
                User user = UserUtil.getCurrentUser();
                user.setAge(bodyCondition.Age);
                user.setGender(bodyCondition.Gender);
                app.getDaoSession().getUserDao().update(user);

                finish();
            }
        } else if (response == null) {
            ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
        } else {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    @AfterViews
    void afterViews() {
        RequestManager.getInstance();
        initCustomTitleBar(getString(R.string.register_body), true, R.drawable.v2_btn_save, -1, -1, false);
        bodyCondition = new BodyCondition();
        bodyCondition.ID = UserUtil.getCurrentUserID();
        selectGender();
        // Set before either request, so both fetch and save report errors through this handler.
        userMethod.setRestErrorHandler(restErrorHandler);
        // Without network nothing is fetched, and the form keeps only the gender preselected from
        // the stored user.
        if (!CCXUtil.isNetworkAvailable(this)) {
            showToastById(R.string.tips_no_network, 1);
            return;
        }

        progressBar.show();
        fetchBodyCondition();
    }

    @Background
    void fetchBodyCondition() {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_body_condition"));
        Response<?> response = userMethod.getBodyCondition(UserUtil.getCurrentUserID());
        handleResponse(response, 0);
    }

    @Background
    void saveBodyCondition() {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Put_body_condition"));
        Response<?> response = userMethod.putBodyCondition(bodyCondition);
        handleResponse(response, 1);
    }

    @Override
    public void clickRight(View v) {
        if (validateInput()) {
            progressBar.show();
            saveBodyCondition();
        }
    }
}
