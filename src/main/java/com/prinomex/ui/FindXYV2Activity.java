/*
 * Search screen that takes a phone number or keyword plus gender, marital and age filters picked
 * from three grids, then opens a result screen with them as codes. Each grid's click listener
 * stores the clicked label as that grid's tag. When the sure button is pressed, the get...Code
 * methods turn those tags into request codes. onResume recomputes userInfoFilled, which both greys
 * out the second and third filter levels and blocks clicks on their grids. A contact can be picked
 * to fill the phone field; when no number comes back, a dialog sends the user to the app's
 * permission settings.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.ui.adapter.CategoryFilterAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.widget.OtherGridView;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.MIUIUtils;
import com.prinomex.util.SystemSettingUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_find_xy_2)
public class FindXYV2Activity extends BaseActivity {

    @ViewById
    EditText phoneInput;

    @ViewById
    ImageButton sureButton;

    @ViewById
    TextView secondLevelText, thirdLevelText, thirdLevelTips, secondLevelTips;

    @ViewById
    OtherGridView firstGridView, secondGridView, thirdGridView;

    /**
     * True when the user's profile is filled or a phone number is registered. It is refreshed in
     * each onResume and read by the grid listeners.
     */
    private boolean userInfoFilled;

    private List<String> buildAgeOptions() {
        List<String> ageList = new ArrayList<>();
        ageList.add("小于50岁");
        ageList.add("50多岁");
        ageList.add("60多岁");
        ageList.add("70多岁");
        ageList.add("80多岁");

        return ageList;
    }

    /**
     * Maps the third grid's tag to an age code by prefix. "60多岁" starts with "60" and gives "2";
     * "小于50岁" matches no prefix and gives "0". Only the exact tag "不限" gives an empty code, which
     * counts as no age filter.
     */
    private String getAgeCode() {
        String currentType = thirdGridView.getTag().toString();

        if (currentType.startsWith("50"))
            return "1";

        if (currentType.startsWith("60"))
            return "2";

        if (currentType.startsWith("70"))
            return "3";

        if (currentType.startsWith("80"))
            return "4";

        if ("不限".equals(currentType))
            return "";

        return "0";
    }

    private List<String> buildGenderOptions() {
        List<String> genderList = new ArrayList<>();
        genderList.add("男");
        genderList.add("女");

        return genderList;
    }

    /**
     * Returns empty for "不限", "1" for "男", and "0" for any other tag, "女" included.
     */
    private String getGenderCode() {
        String currentType = firstGridView.getTag().toString();

        if ("不限".equals(currentType))
            return "";

        return "男".equals(currentType) ? "1" : "0";
    }

    private List<String> buildMaritalOptions() {
        List<String> maritalList = new ArrayList<>();
        maritalList.add("有伴");
        maritalList.add("单身");

        return maritalList;
    }

    /**
     * Returns empty for "不限", "M" for "有伴", and "S" for any other tag.
     */
    private String getMaritalCode() {
        String currentType = secondGridView.getTag().toString();

        if ("不限".equals(currentType))
            return "";

        return "有伴".equals(currentType) ? "M" : "S";
    }

    /**
     * The intent returned by the contact picker. It is kept until a number is read from it and
     * then cleared.
     */
    private Intent contactResult;

    private void showContactPermissionDialog() {
        // Evaluated once and captured by the click listener, so the dialog text and the follow-up
        // toast take the same branch.
        final boolean miui = MIUIUtils.isMIUI();
        String msg;
        if (miui) {
            msg = "晴川需要读取您的手机联系人完成该操作，是否前往系统设置允许晴川读取您的联系人";
        } else {
            msg = "晴川需要读取您的手机通讯录完成该操作，是否前往系统设置允许晴川读取您的联系人？";
        }
        new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens system settings with request code 1000; the toast below then tells the
                // user which entries to tap there.
                SystemSettingUtil.settingPermissionActivity(FindXYV2Activity.this, 1000);

                if (miui) {
                    showTipsToastLong("点击'读取联系人'后选择'允许'");
                } else {
                    showTipsToastLong("点击'权限'进入下一页,在下一页点击'通讯录'即可");
                }
            }

        }, R.drawable.icon_text_go_ahead, msg, false).show();
    }

    private void fillPhoneFromContact() {
        String phoneNum = CCXUtil.getPhoneNumber(this, contactResult);
        // 未获取到手机号
        if (TextUtils.isEmpty(phoneNum)) {
            // An empty number is handled by asking the user to grant contact access, not by
            // showing an error.
            showContactPermissionDialog();
        } else {
            //获取到手机号
            phoneInput.setText(phoneNum);
            // Cleared only on success; when no number is found the intent stays in the field.
            contactResult = null;
        }
    }

    private void setupGrid(final OtherGridView gridView, List<String> dataList) {
        // Each grid gets its own adapter. The listener closes over that adapter and over gridView,
        // so each grid keeps its own selection.
        final CategoryFilterAdapter adapter = new CategoryFilterAdapter(this, true);
        adapter.addCategories(dataList);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 只有第一项条件对未完善资料的用户开放
                if (!userInfoFilled && gridView.getId() != R.id.firstGridView) {
                    // The view id decides which grid is open, not the grid's position. The dialog
                    // is shown and the tag is left unchanged.
                    UserUtil.showFillUserInfoDialog(FindXYV2Activity.this);
                    return;
                }

                String item = adapter.getItem(position);
                // The tag is set to the clicked item on every accepted click, and the tag is what
                // the get...Code methods read.
                adapter.toggleSelection(item);

                gridView.setTag(item);
            }
        });
    }

    private void refreshLevelViews() {
        // The first color marks the second and third levels as usable, the second marks them as
        // locked.
        int activeColor = getResources().getColor(R.color.v2_color_1);
        int disabledColor = getResources().getColor(R.color.v2_color_2);
        if (userInfoFilled) {
            secondLevelText.setTextColor(activeColor);
            thirdLevelText.setTextColor(activeColor);
            secondLevelTips.setVisibility(View.GONE);
            thirdLevelTips.setVisibility(View.GONE);
        } else {
            secondLevelText.setTextColor(disabledColor);
            thirdLevelText.setTextColor(disabledColor);
            secondLevelTips.setVisibility(View.VISIBLE);
            thirdLevelTips.setVisibility(View.VISIBLE);
        }
    }

    @AfterViews
    protected void setupViews() {
        initCustomTitleBar("查找心友", true, R.drawable.icon_action_to_pair, -1, -1, false);
        // The gender grid is the one open to every user, since its id is the one exempt from the
        // profile check.
        setupGrid(firstGridView, buildGenderOptions());
        setupGrid(secondGridView, buildMaritalOptions());
        setupGrid(thirdGridView, buildAgeOptions());
    }

    @Click
    public void onSureClick() {
        // A one-character keyword stops the search before any code is computed.
        if (!validatePhoneInput()) return;

        // All four empty means the user set no condition at all. Instead of running an empty
        // search, the recommended-users screen from clickRight is opened.
        final boolean hasNoCondition = TextUtils.isEmpty(getAgeCode())
                && TextUtils.isEmpty(getGenderCode())
                && TextUtils.isEmpty(getMaritalCode())
                && TextUtils.isEmpty(phoneInput.getText().toString().trim());

        if (hasNoCondition) {
            clickRight(null);
            return;
        }

        // The codes are computed again here rather than cached, so they match the current tags;
        // the trimmed text is passed as index.
        SearchOFResultActivity_.intentBuilder(this)
                .age(getAgeCode())
                .gender(getGenderCode())
                .index(phoneInput.getText().toString().trim())
                .single(getMaritalCode())
                .start();
    }

    private boolean validatePhoneInput() {
        String keyword = phoneInput.getText().toString().trim();
        // Empty input passes, and so does input of two or more characters. Only exactly one
        // character fails: "a" has length 1 and brings a warning.
        if (!TextUtils.isEmpty(keyword) && keyword.length() < 2) {
            showWarnToastLong("再输入一个字就可以搜索哦");
            return false;
        }
        return true;
    }

    @Override
    public void clickRight(View view) {
        // Also the handler for the title bar's right action. onSureClick passes null because the
        // view argument is not read.
        RecommendUsersActivity_.intent(this).start();
    }

    public void gotoContact(View view) {
        // 跳转到联系人
        try {
            Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // The phone MIME type narrows the picker to phone entries. Request code 9 matches the
            // check in onActivityResult.
            i.setType("vnd.android.cursor.dir/phone_v2");
            startActivityForResult(i, 9);

        } catch (Exception e) {
            // Any exception from starting the picker, such as there being no app to handle it,
            // ends in a toast instead of a crash.
            ToastMaster.makeText(this, R.string.tips_no_support_contact, Toast.LENGTH_LONG, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results with RESULT_OK are handled; a cancelled pick leaves the phone field
        // as it was.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            try {
                contactResult = data;
                fillPhoneFromContact();
            } catch (RuntimeException e) {
                // A runtime failure while reading the contact is logged and dropped, so the screen
                // keeps running.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume, so a profile filled on another screen unlocks the levels on
        // return.
        userInfoFilled = UserUtil.theUserInfoIsFilled() || UserUtil.hasRegisterPhoneNum();
        refreshLevelViews();
    }
}
