/*
 * Shows the user's recommender and recharge rewards, lets a user with no recommender search for
 * another user and bind them as recommender, and claims the two recharge rewards. A host pushes a
 * Recommendation through onDataChanged, which resets the panels and redraws them through
 * updateView. Search and bind both go through userMethod on a background thread and report to
 * onRecommendResult with type 0 or 1. Reward claims go through postRecharge and onRechargeResult,
 * which edit the stored Recommendation before redrawing. The add button becomes visible only after
 * a successful search, so bindRecommendation relies on searchedUser being set by that search.
 */
package com.prinomex.ui.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.base.BaseFragment;
import com.prinomex.bean.RechargeReq;
import com.prinomex.bean.RechargeResponse;
import com.prinomex.bean.Recommendation;
import com.prinomex.bean.RecommendationRequest;
import com.prinomex.bean.Response;
import com.prinomex.dao.User;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.RecommendActivity;
import com.prinomex.ui.RecommendMeActivity;
import com.prinomex.util.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.RootUtils;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;
import com.umeng.commonsdk.utils.UMUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EFragment(R.layout.fragment_referee)
public class RefereeFragment extends BaseFragment {

    /**
     * Search input: validateInput checks its trimmed text, while searchUser sends the raw text.
     */
    @ViewById
    EditText phone;
    /**
     * form holds the search input and is shown only when the user has no recommender and manual
     * input is allowed; rechargeInfo holds the two reward claim buttons.
     */
    @ViewById
    View form, rechargeInfo;
    @ViewById
    ImageButton add;

    @ViewById
    View result;
    /**
     * Descriptions of the two rewards, taken from Init_recharge_des and Succ_recharge_des.
     */
    @ViewById
    TextView reward1, reward2;
    /**
     * get2Recharge is styled from Init_recharge and claims type "I"; get1Recharge is styled from
     * Succ_recharge and claims type "S".
     */
    @ViewById
    TextView get2Recharge, get1Recharge;

    @ViewById
    ImageView userface;
    @ViewById
    TextView usname;


    @ViewById
    TextView resultPhone;
    /**
     * Tip or introduction text under the user details; the tips-only paths also show it alone,
     * with innerGrayLayout hidden.
     */
    @ViewById
    TextView outerTips;
    @ViewById
    ImageButton search;

    /**
     * Wraps the face, name and masked phone; hideResults and showRecommender make it visible, and
     * the tips-only paths hide it.
     */
    @ViewById
    View innerGrayLayout;

    /**
     * One REST client serves search, bind and recharge, so each request sets its error handler and
     * root URL just before calling, because the endpoint differs per request.
     */
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler errorHandler;
    /**
     * User found by the last successful search and the target of bindRecommendation; cleared
     * whenever new data arrives.
     */
    private User searchedUser;
    /**
     * Latest data from onDataChanged; onRechargeResult edits its claim statuses in place so
     * updateView can redraw without reloading.
     */
    private Recommendation recommendation;


    private void showResult() {
        this.result.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws everything from recommendation, which must already be set. The claim row is hidden
     * when needHideTopBtn is true; otherwise each button is styled from its status. Then one of
     * three cases applies: no recommender with Manual_input "X" shows the search form, plus the
     * comment as a tip if there is one, and stops; a non-empty Recommender shows that person's
     * details; otherwise only the comment is shown as a tip.
     */
    private void updateView() {
        this.reward1.setText(recommendation.Init_recharge_des);
        this.reward2.setText(recommendation.Succ_recharge_des);
        if (this.recommendation.needHideTopBtn()) {
            rechargeInfo.setVisibility(View.GONE);
        } else {
            rechargeInfo.setVisibility(View.VISIBLE);
            setRechargeButton(recommendation.Init_recharge, this.get2Recharge);
            setRechargeButton(recommendation.Succ_recharge, this.get1Recharge);
        }


        if (!hasRecommender() && TextUtils.equals(recommendation.Manual_input, "X")) {
            form.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(recommendation.Recomm_comment)) {
                result.setVisibility(View.VISIBLE);
                innerGrayLayout.setVisibility(View.GONE);
                this.outerTips.setText(recommendation.Recomm_comment);
            }
            return;
        }

        if (!TextUtils.isEmpty(recommendation.Recommender)) {

            result.setVisibility(View.VISIBLE);

            showRecommender(recommendation.Recomm_phone, recommendation.Recommender, recommendation.Icon, recommendation.Recomm_comment, recommendation.Favicon);

        } else {//没有推荐人，显示tips

            result.setVisibility(View.VISIBLE);
            innerGrayLayout.setVisibility(View.GONE);
            this.outerTips.setText(recommendation.Recomm_comment);

        }

    }


    /**
     * Maps a claim status to the button's look. Empty or "T" gives a clickable red button labelled
     * as claimable ("领取"). "I" and "S" give a non-clickable transparent button labelled as claimed
     * ("领取成功"), in blue for "I" and a fixed hex color for "S". Any other status leaves the button
     * as it was.
     */
    private void setRechargeButton(String status, TextView button) {
        if (TextUtils.isEmpty(status) || "T".equals(status)) {
            button.setBackgroundResource(R.drawable.v2_btn_red_selector);
            button.setClickable(true);
            button.setText("领取");
            button.setTextColor(getResources().getColor(R.color.white));

        } else if ("I".equals(status)) {
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setClickable(false);
            button.setText("领取成功");
            button.setTextColor(getResources().getColor(R.color.blue));
        } else if ("S".equals(status)) {
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setClickable(false);
            button.setText("领取成功");
            button.setTextColor(Color.parseColor("#5c7a29"));
        }
    }

    /**
     * Fills the inner panel with a masked phone, a name, a face and an optional introduction. For
     * 11 characters, position is 5, so characters 3 to 6 become "xxxx" and the first 3 and last 4
     * remain. The minimum length of 6 keeps position - 2 at least 1. Shorter or empty numbers show
     * the no-phone string instead.
     */
    private void showRecommender(String phoneStr, String name, String icon, String introduce, String face_url) {
        innerGrayLayout.setVisibility(View.VISIBLE);
        String formatPhone;
        if (!TextUtils.isEmpty(phoneStr) && phoneStr.length() >= 6) {
            int position = phoneStr.length() / 2;
            formatPhone = phoneStr.substring(0, position - 2) + "xxxx" + phoneStr.substring(position + 2);
        } else {
            formatPhone = getString(R.string.tips_no_phone);
        }

        resultPhone.setText(formatPhone);
        usname.setText(name);

        if (TextUtils.isEmpty(face_url)) {
            // With no face URL, icon is parsed as an integer and taken modulo 12 to pick a
            // built-in face; for example, icon "25" picks index 1.
            int resId = UserUtil.cuteFaceResIds[Integer.valueOf(icon) % 12];
            userface.setImageResource(resId);
        } else {
            // The face URL gets a query suffix read from the settings under "Favicon_suffix1" and
            // is loaded cropped to a circle, with the app drawable as placeholder.
            String urlString = face_url + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix1");
            Glide.with(this).load(urlString).apply(new RequestOptions().placeholder(R.drawable.prinomex).transform(new GlideCircleTransform(getActivity()))).into(userface);
        }

        // An empty introduction hides the tip and drops the gray background; otherwise the tip is
        // shown on a rounded gray shape.
        if (TextUtils.isEmpty(introduce)) {
            outerTips.setText("");
            outerTips.setVisibility(View.GONE);
            innerGrayLayout.setBackgroundColor(Color.TRANSPARENT);

        } else {
            outerTips.setVisibility(View.VISIBLE);
            outerTips.setText(introduce);
            innerGrayLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gray_round));

        }
    }

    /**
     * Starts from CCXUtil's check on the phone field. It then also fails, with a long toast, when
     * the trimmed input equals the current user's name or phone number, so users cannot search for
     * themselves. A current user from UserUtil is required.
     */
    private boolean validateInput() {
        boolean result = CCXUtil.validateEditTextIsEmpty(phone, R.string.recommend_input_not_empty, UserUtil.isTarget());

        String phoneNum = this.phone.getText().toString().trim();

        User currentUser = UserUtil.getCurrentUser();
        if (result && (
                TextUtils.equals(phoneNum, currentUser.getName())
                        || TextUtils.equals(phoneNum, currentUser.getPhone_no()))) {
            ToastMaster.makeText(activity, R.string.recommend_search_self_tips, Toast.LENGTH_LONG, 1);
            result = false;
        }


        return result;
    }

    /**
     * Claims a reward of type "S" or "I". When the success reward's status is "T" and the type is
     * "S", no request is sent, even though the button looks claimable; a dialog shows
     * Succ_recharge_Tdes instead. Otherwise a progress dialog opens, which onRechargeResult later
     * dismisses.
     */
    private void doRecharge(String type) {
        if ("T".equals(recommendation.Succ_recharge) && "S".equals(type)) {
            new CCXDialog(activity, null, R.drawable.icon_text_known, recommendation.Succ_recharge_Tdes, true).show();

            return;
        }
        activity.showProgressDialog();
        postRecharge(type);
    }

    /**
     * True when no data has arrived yet, or when either the recommender name or the recommender
     * phone is set; updateView offers manual search only in the false case.
     */
    private boolean hasRecommender() {
        return recommendation == null || !TextUtils.isEmpty(recommendation.Recommender) || !TextUtils.isEmpty(recommendation.Recomm_phone);
    }


    /**
     * Ignores calls that pass no arguments array or that arrive while the views are unbound (phone
     * is null). Otherwise it forgets the last search, resets the panels and redraws from the first
     * argument, which must be a Recommendation.
     */
    @Override
    public void onDataChanged(Object... objects) {
        if (objects == null || phone == null)
            return;
        searchedUser = null;
        hideResults();
        this.recommendation = (Recommendation) objects[0];
        updateView();
    }


    @AfterViews
    void afterViews() {
        hideResults();
    }

    /**
     * Resets to the empty state: form, result and add button hidden, inner panel visible, so the
     * next redraw decides what to show.
     */
    private void hideResults() {
        form.setVisibility(View.GONE);
        result.setVisibility(View.GONE);
        add.setVisibility(View.GONE);
        innerGrayLayout.setVisibility(View.VISIBLE);
    }

    @Click
    public void search() {

        // Hiding the earlier result first means a failed validation leaves no stale user on
        // screen; onRecommendResult cancels the progress bar shown below.
        result.setVisibility(View.GONE);
        if (!validateInput())
            return;
        activity.progressBar.show();
        searchUser();
    }

    /**
     * Runs off the main thread and reports with type 0, which marks a search.
     */
    @Background
    public void searchUser() {
        userMethod.setRestErrorHandler(errorHandler);
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_search_user"));

        Response<User> response = userMethod.searchUser(this.phone.getText().toString());
        onRecommendResult(response, 0);
    }

    @Click
    public void add() {
        activity.progressBar.show();
        bindRecommendation();
    }

    /**
     * Sends the current user's ID and phone, the found user's ID as Recomm_id, the device ID, the
     * app version code, the Umeng device token and IDs, and the root flag. searchedUser must be
     * set, which holds while the add button is visible. The reply goes to onRecommendResult with
     * type 1.
     */
    @Background
    public void bindRecommendation() {
        userMethod.setRestErrorHandler(errorHandler);
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_recommendation"));
        RecommendationRequest request = new RecommendationRequest();
        User user = UserUtil.getCurrentUser();
        request.ID = user.getID();
        request.Phone_no = user.getPhone_no();
        request.Recomm_id = searchedUser.getID();
        request.User_id = CCXUtil.getDeviceId(activity);
        request.Version = CCXUtil.getVersionCode(activity);

        request.Device_token = UMUtils.getDeviceToken(this.activity);
        request.Um_id = UMUtils.getUMId(this.activity);
        request.Is_root = RootUtils.isRoot();
        request.UTD_id = UMUtils.getUUIDForZid(activity);

        Response<Object> response = userMethod.bindRecommendation(request);
        onRecommendResult(response, 1);
    }

    /**
     * Posts a claim of the given type for the current user's ID and passes the response, with the
     * same type, to onRechargeResult.
     */
    @Background
    public void postRecharge(String type) {
        userMethod.setRestErrorHandler(errorHandler);

        RechargeReq req = new RechargeReq();
        req.ID = UserUtil.getCurrentUserID();
        req.Type = type;

        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_recomm_recharge"));
        Response<RechargeResponse> response = userMethod.postRecRecharge(req);
        onRechargeResult(response, type);
    }


    @Click
    public void get1Recharge() {
        doRecharge("S");
    }

    @Click
    public void get2Recharge() {
        doRecharge("I");
    }

    /**
     * 查找结果
     * 绑定结果
     *
     */
    @UiThread
    public <T> void onRecommendResult(Response<T> response, int type) {
        // The progress bar is cancelled for every reply; a null response does nothing more.
        activity.progressBar.cancel();
        // Type 0 is a search and type 1 a bind. A successful search that carries no data skips
        // both success branches and ends in the exception handling at the bottom.
        if (response != null && response.Code == 0 && type == 0 && response.getData() != null) {
            showResult();
            searchedUser = (User) response.getData();

            // A user of type "F" counts as a monitor, and a user whose ID is greater than the
            // current user's counts as registered later; either case hides the add button. For
            // example, with current ID 100, found ID 150 hides add and shows the
            // later-registration tip ("该用户比您晚注册哦"), while found ID 80 of another type shows add
            // with no tip.
            boolean isMonitor = searchedUser.getType().equals("F");
            boolean resultB = (searchedUser.getID() > UserUtil.getCurrentUserID());

            add.setVisibility(isMonitor || resultB ? View.GONE : View.VISIBLE);

            showRecommender(searchedUser.getPhone_no(), searchedUser.getName(), searchedUser.getIcon(), isMonitor ? getString(R.string.recommend_search_monitor_tips) : (resultB ? "该用户比您晚注册哦" : ""), searchedUser.getFavicon());

        } else if (response != null && response.Code == 0 && type == 1) {
            // After a successful bind, the hosting activity reloads the recommendation if it is
            // one of the two known types; other hosts get no refresh.
            if (activity instanceof RecommendActivity) {
                //刷新
                ((RecommendActivity) activity).loadRecommendation();
            } else if (activity instanceof RecommendMeActivity) {
                ((RecommendMeActivity) activity).loadRecommendation();
            }
        } else if (response != null) {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    @UiThread
    public void onRechargeResult(Response<RechargeResponse> response, String type) {

        // Closes the dialog opened in doRecharge before reading the result.
        activity.dismissProgressDialog();
        if (response != null && response.Code == 0) {
            // On success the claimed status becomes "I" locally, so updateView redraws that button
            // as claimed and non-clickable without refetching.
            if ("S".equals(type)) {
                this.recommendation.Succ_recharge = "I";
            } else if ("I".equals(type)) {
                this.recommendation.Init_recharge = "I";
            }
            String des = response.Data.Des;
            if (!TextUtils.isEmpty(des)) {
                new CCXDialog(activity, null, R.drawable.icon_text_known, des, true).show();
            }
            updateView();

        } else if (response != null && (response.Code <= 200 || response.Code == 999)) {
            ExceptionUtil.handleExceptionCode(response);
        } else if (response != null) {
            new CCXDialog(activity, null, R.drawable.icon_text_known, response.Des, true).show();

        }
    }

    /**
     * Prefills the search input; valid only while the view is bound, because phone is null before
     * binding and after onDestroyView.
     */
    public void setPhoneText(String phone) {
        this.phone.setText(phone);
    }

}
