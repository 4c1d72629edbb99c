/*
 * Edits the current user's profile (name, phone, age, gender, avatar, and a password on the first
 * fill) and offers a switch between target and monitor roles. onCreate captures the role and
 * whether the profile is already filled, starts loadUserSetting in the background, fills the form
 * from the stored user and builds the avatar picker. Text-change handlers keep the hints and the
 * roleText tip in step with the form. clickRight validates the form and calls submitUserInfo on a
 * background thread. That method either modifies an existing profile or fills a new one, and the
 * response goes back to onModifyUserResult or onFillInfoResult on the UI thread. A role switch
 * runs confirmRoleChange, then requestRoleChange, then onChangeRoleResult.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.PostUser;
import com.prinomex.bean.Response;
import com.prinomex.bean.UserSetting;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ExitAppManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.secure.DesCipher;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.RegexUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity
@SuppressLint("InflateParams")
public class ChildInfoActivity extends BaseActivity {

	@ViewById
	EditText nameEdit,
			phoneEdit, ageEdit, passwordEdit;
	@ViewById
	View footerView, passwordRow;
	@ViewById
	RadioGroup genderGroup;
	@ViewById
	TextView roleText, nameHint, phoneHint, passwordHint;
	@ViewById
	ImageView iconImage;
	@ViewById
	ImageButton roleButton;
	@StringRes
	String targetTip, monitorTip, changeTip, deleteTargetTip, deleteMonitorTip,
			targetToMonitorTip;
	@RestService
	UserMethod userService;
	@Bean
	CCXRestErrorHandler errorHandler;

	/**
	 * Assigned in onCreate from UserUtil.getCurrentUser; submitUserInfo writes the form into it,
	 * and update persists it only on a successful response.
	 */
	User user;
	/**
	 * Both are captured in onCreate; hasUserInfo decides whether the password row is shown and
	 * which endpoint submitUserInfo calls.
	 */
	private boolean isTarget, hasUserInfo;
	/**
	 * dialogView is inflated once in setupIconDialog; selectedIconView is the avatar currently
	 * marked selected in the picker.
	 */
	private View dialogView, selectedIconView;
	/**
	 * Index into UserUtil.cuteFaceResIds; it starts from the user's icon string and is replaced
	 * when an icon is picked, then sent back as the icon.
	 */
	private int iconIndex = 0;
	private Dialog faceDialog;

	/**
	 * Copies the user's fields as they stand, so in the modify path it carries the values
	 * submitUserInfo has just set.
	 */
	private PostUser buildPostUser() {
		PostUser PostUser = new PostUser();
		PostUser.Email = user.getEmail();
		PostUser.Age = user.getAge();
		PostUser.Gender = user.getGender();
		PostUser.Icon = user.getIcon();
		PostUser.ID = user.getID();
		PostUser.Name = user.getName();
		PostUser.Password = user.getPassword();
		PostUser.Phone_no = user.getPhone_no();
		PostUser.Type = user.getType();
		return PostUser;
	}

	private void fillForm() {
		Integer age = user.getAge();
		if (age != null) {
			// A stored age of 0 is shown as an empty field (0 gives "", 7 gives "7"); a null age
			// leaves the field untouched.
			ageEdit.setText(age == 0 ? "" : age + "");
		}

		String phone = user.getPhone_no();

		phoneEdit.setText(phone);
		// The name is pre-filled only once the profile counts as filled.
		if (UserUtil.theUserInfoIsFilled()) {
			nameEdit.setText(user.getName());
		}

		int index = 0;
		// A gender of "1" checks male; any other value, including null, checks woman.
		index = "1".equals(user.getGender()) ? R.id.male : R.id.woman;
		genderGroup.check(index);
		// A non-numeric icon falls back to 0, while "5" gives 5; the modulo below wraps larger
		// values, e.g. 14 shows face 2.
		iconIndex = CCXUtil.isNumeric(user.getIcon()) ? Integer.valueOf(user
				.getIcon()) : 0;
		iconImage.setImageResource(UserUtil.cuteFaceResIds[iconIndex % 12]);
	}

	private void setupIconDialog() {
		// 绑定图标菜单
		dialogView = getLayoutInflater().inflate(R.layout.dialog_user_child_face,
				null);
		// Three rows of four icons give tag indices 0 to 11, matching the modulo 12 used in
		// fillForm.
		bindIconGroup(R.id.group1, 0);
		bindIconGroup(R.id.group2, 1);
		bindIconGroup(R.id.group3, 2);
	}

	private void bindIconGroup(int groupId, int groupIndex) {
		final LinearLayout group = (LinearLayout) dialogView
				.findViewById(groupId);

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setSelected(true);
				if (selectedIconView != null) {
					selectedIconView.setSelected(false);
				}
				selectedIconView = v;
				iconIndex = (Integer) selectedIconView.getTag();
				iconImage.setImageResource(UserUtil.cuteFaceResIds[iconIndex]);
				// The short delay lets the new selection show before the dialog closes; faceDialog
				// already exists here because dialogView only becomes visible through
				// showFaceDialog.
				group.postDelayed(new Runnable() {
					@Override
					public void run() {
						faceDialog.dismiss();
					}
				}, 200);
			}
		};

		int defaultCount = 4;

		for (int cx = 0; cx < defaultCount; cx++) {
			ImageView child = (ImageView) group.getChildAt(cx);
			// Example: group index 1, child 2 gives tag 1 * 4 + 2 = 6.
			int realIndex = groupIndex * defaultCount + cx;
			child.setTag(realIndex);
			// Highlights the avatar fillForm chose, which is why onCreate calls fillForm before
			// setupIconDialog.
			if ((iconIndex % 12) == realIndex) {
				selectedIconView = child;
				selectedIconView.setSelected(true);
			}
			child.setImageResource(UserUtil.cuteFaceResIds[realIndex]);
			child.setOnClickListener(onClickListener);
		}
	}

	public static boolean isNumericString(String str) {
		// Accepts an optional sign followed by digits with an optional fraction, or by a bare
		// fraction; "13800000000" matches, "12a" does not, and because the second branch is
		// optional an empty string also matches.
		return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
	}

	private void savePasswordHistory(String password) {
		String history = CCXUtil.getPara(
				"PASSWORD_HISTORY_STACK" + UserUtil.getCurrentUserID(), this);
		boolean isEmpty = TextUtils.isEmpty(history);
		// contains is a substring check, so an entry already present anywhere in the stored string
		// is not added again.
		if (isEmpty || !history.contains(password)) {
			if (isEmpty) {
				history = UserUtil.getmp();
				// An empty history is seeded first with UserUtil.getmp(), or with the fixed value
				// when that is empty too.
				if (TextUtils.isEmpty(history)) {
					history = "8786FA0ABB32FE9F";
				}
			}
			// Newest entry goes first: adding "h2" to "h1" stores "h2,h1".
			history = password + "," + history;
			CCXUtil.savePara(this, "PASSWORD_HISTORY_STACK"
					+ UserUtil.getCurrentUserID(), history);
		}
	}

	private void confirmRoleChange() {
		// Replaces the literal "role" in the template with the name of the opposite role.
		String msg = getString(R.string.tips_confirm_change).replaceAll(
				"role",
				getString(isTarget ? R.string.monitor : R.string.target));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.tips_title);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.sport_yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The progress bar stays up until onChangeRoleResult dismisses it.
						progressBar.show();
						requestRoleChange();
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	private void showFaceDialog() {
		// Created once and reused; it needs the dialogView that setupIconDialog built in onCreate.
		if (faceDialog == null) {
			faceDialog = new Dialog(this, R.style.dialog);
			faceDialog.setContentView(dialogView);
		}
		faceDialog.show();
	}

	private void showDeleteRelationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String msg = isTarget ? deleteMonitorTip : deleteTargetTip;
		builder.setTitle(R.string.tips_title);
		builder.setMessage(Html.fromHtml(msg));
		builder.setPositiveButton(R.string.tips_to_delete_relationship,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A target is sent to the monitor list; a monitor posts the menu event and
						// closes this screen.
						if (isTarget) {
							MyMonitorActivity_.intent(
									ChildInfoActivity.this).start();
						} else {
							eventBus.post(CCXEvent.GeneralEvent.EVENT_OPEN_TARGET_MENU);
							finish();
						}
					}
				});
		builder.setNegativeButton(R.string.tips_to_not_delete_relationship,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	private void updateRegisterTip() {
		boolean isEmptyPhone = TextUtils.isEmpty(phoneEdit.getText()
				.toString().trim());
		boolean isEmptyName = TextUtils.isEmpty(nameEdit.getText().toString()
				.trim());
		boolean isEmptyPsw = TextUtils.isEmpty(passwordEdit.getText()
				.toString().trim());
		String tip = roleText.getText().toString();
		String tinEmpty = getString(R.string.register_tips);
		// The tip is managed here only while roleText is empty or holds the register tip; a role
		// tip set by onUserSettingResult or onChangeRoleResult is left alone.
		if (!TextUtils.isEmpty(roleText.getText().toString())
				&& !tip.equals(tinEmpty)) {
			return;
		}
		// The tip clears once phone and name are filled and either a password is entered or the
		// password row is hidden.
		if (!isEmptyPhone
				&& !isEmptyName
				&& (!isEmptyPsw || passwordRow.getVisibility() != View.VISIBLE)) {
			roleText.setText("");
		} else {
			roleText.setText(getString(R.string.register_tips));
		}
	}

	@AfterTextChange
	void onPasswordChanged() {
		updateRegisterTip();
		// Unlike the phone and name hints, the password hint becomes INVISIBLE and not GONE, so it
		// keeps its space.
		passwordHint
				.setVisibility(TextUtils.isEmpty(passwordEdit.getText()
						.toString().trim()) ? View.VISIBLE : View.INVISIBLE);
	}

	@AfterTextChange
	void onPhoneChanged() {
		updateRegisterTip();
		phoneHint.setVisibility(TextUtils.isEmpty(phoneEdit.getText()
				.toString().trim()) ? View.VISIBLE : View.GONE);
	}

	@AfterTextChange
	void onNameChanged() {
		updateRegisterTip();
		nameHint.setVisibility(TextUtils.isEmpty(nameEdit.getText().toString()
				.trim()) ? View.VISIBLE : View.GONE);
	}

	private boolean validateForm() {
		// This local shadows the field and is read fresh from UserUtil for the validation helper.
		boolean isTarget = UserUtil.isTarget();

		String password = passwordEdit.getText().toString();
		boolean result;

		result = CCXUtil.validateEditTextIsEmpty(nameEdit,
				R.string.register_tips_user_is_empty, isTarget)
				&& CCXUtil.validateEditTextIsEmpty(phoneEdit,
				R.string.register_tips_phone_is_empty, isTarget);

		// A password is required only before the profile is filled; if name or phone already
		// failed, the password check is skipped by short-circuit.
		if (!UserUtil.theUserInfoIsFilled()
				&& (!result || !CCXUtil
						.validateEditTextIsEmpty(passwordEdit,
								R.string.register_tips_passw_is_empty,
								isTarget))) {
			result = false;
		}
		if (!result) {
			return false;
		}
		// Passwords shorter than four characters are rejected and cleared, e.g. "abc".
		if (!UserUtil.theUserInfoIsFilled() && password.length() < 4) {
			ToastMaster.makeText(this, R.string.register_tips_passw_length_not_valid, Toast.LENGTH_LONG,
					1);
			passwordEdit.setText("");
			passwordEdit.requestFocus();
			return false;
		}
		if (!RegexUtil.isMobileNO(phoneEdit.getText().toString().trim())) {
			ToastMaster.makeText(this, R.string.register_tips_phone_not_valid, Toast.LENGTH_LONG,
					1);
			phoneEdit.requestFocus();
			return false;
		}
		// 用户明可以由除数字外的字符组成，数字也可以，如果是数字并且长度为11和手机号一样，就是非法用户
		String name_ = nameEdit.getText().toString().trim();
		// An 11-digit numeric name starting with 1 is rejected unless it equals the phone text;
		// with phone 13800000000, the name 13900000000 fails while 13800000000 passes.
		if (name_.startsWith("1") && isNumericString(name_)
				&& name_.length() == 11
				&& !name_.equals(phoneEdit.getText().toString())) {
			ToastMaster.makeText(this, R.string.register_tips_use_other_phone, Toast.LENGTH_LONG,
					1);
			nameEdit.requestFocus();
			return false;
		}

		String age = ageEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(age)) {
			int ag = Integer.valueOf(age);
			// Ages above 120 and the exact text "0" are rejected; an empty age is allowed.
			if (ag > 120 || age.equals("0")) {
				ToastMaster.makeText(this, R.string.register_tips_age_not_valid, Toast.LENGTH_LONG,
						1);
				ageEdit.requestFocus();
				return false;
			}
		}
		return true;
	}

	@Background
	void requestRoleChange() {
		// userService is shared between calls to different endpoints, so each request sets its own
		// root URL first.
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Post_role_change"));
		Map<String, Long> params = new HashMap<String, Long>();
		params.put("ID", UserUtil.getCurrentUserID());
		onChangeRoleResult(userService.changeRole(params));

	}

	@UiThread
	void onChangeRoleResult(Response<Object> response) {
		progressBar.dismiss();
		// Code 0 exits the app through ExitAppManager, 233 asks to delete the relationship first,
		// 234 shows changeTip and hides the switch button, and other codes go to ExceptionUtil; a
		// null response only dismisses the progress bar.
		if (response != null && response.Code == 0) {
			ToastMaster.makeText(this, "角色转换成功！正在为您跳转...", Toast.LENGTH_LONG,
					2);
			ExitAppManager.exitApp(true, this, false);
			finish();
		} else if (response != null && response.Code == 233) {
			showDeleteRelationDialog();
		} else if (response != null && response.Code == 234) {
			roleText.setText(changeTip.replaceAll("other",
					getString(isTarget ? R.string.monitor : R.string.target)));
			roleButton.setVisibility(View.GONE);
		} else if (response != null) {
			ExceptionUtil.handleExceptionCode(response);
		}
	}

	public void changeRole(View v) {
		confirmRoleChange();
	}

	public void clickRight(View view) {
		// The progress bar is shown only for a valid form and is cancelled by whichever result
		// method submitUserInfo calls.
		if (validateForm()) {
			progressBar.show();
			submitUserInfo();
		}
	}

	@Background
	void loadUserSetting() {
		// The error handler is attached before the request, so failures reach errorHandler and not
		// the caller.
		userService.setRestErrorHandler(errorHandler);
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_user_setting_pass"));
		onUserSettingResult(userService.getUserSetting(
				UserUtil.getCurrentUserID(), UserUtil.getmp()));
	}

	@UiThread
	void onUserSettingResult(Response<UserSetting> re) {
		UserSetting setting = null;
		// Codes 0 and 202 both carry data; a non-empty Role_change shows the switch tip and button
		// and stops here.
		if (re != null && (re.Code == 0 || re.Code == 202)) {
			setting = re.getData();
			if (setting != null && !TextUtils.isEmpty(setting.Role_change)) {
				roleText.setText(isTarget ? monitorTip : targetToMonitorTip);
				roleButton.setVisibility(View.VISIBLE);
				if (!isTarget) {

					roleButton.setImageDrawable(CCXUtil.scaleImageResource(
							ChildInfoActivity.this,
							R.drawable.v2_monitor_to_target, 2.4f));
				} else {
					roleButton.setImageResource(R.drawable.v2_target_to_monitor);
				}
				return;
			}
		}

		String other = getString(!isTarget ? R.string.target
				: R.string.monitor);

		// Otherwise code 202 with an empty Role_change shows targetTip when the profile is
		// unfilled, and codes 0 or 202 show changeTip when it is filled; for targets the tip text
		// is empty, and "other" is replaced by the opposite role name.
		if (re != null && re.Code == 202 && setting != null
				&& TextUtils.isEmpty(setting.Role_change) && !hasUserInfo) {
			String thisTip = !isTarget ? targetTip : "";
			roleText.setText(thisTip.replaceAll("other", other));
		} else if (re != null
				&& (re.Code == 202 || re.Code == 0)
				&& setting != null && TextUtils.isEmpty(setting.Role_change)
				&& hasUserInfo) {
			String thisTip = !isTarget ? changeTip : "";
			roleText.setText(thisTip.replaceAll("other", other));
		}
	}

	@Click
	protected void onFaceClick() {
		showFaceDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isTarget = UserUtil.isTarget();
		setContentView(R.layout.activity_my_info_of_children);
		initCustomTitleBar(getString(R.string.target_menu_user_info), true,
				R.drawable.v2_btn_save, -1, -1, false);
		isTarget = UserUtil.isTarget();
		hasUserInfo = UserUtil.theUserInfoIsFilled();

		// Started before user is assigned; its result touches only roleText and roleButton.
		loadUserSetting();
		if (!hasUserInfo) {
			passwordRow.setVisibility(View.VISIBLE);
		}
		user = UserUtil.getCurrentUser();
		if (!isTarget) {
			setTitleBarImageDrawable(R.id.btn1, CCXUtil.scaleImageResource(
					ChildInfoActivity.this, R.drawable.v2_btn_save, 2.4f));
		}
		// fillForm must run before setupIconDialog, because the picker's initial highlight reads
		// iconIndex.
		fillForm();
		setupIconDialog();
	}

	@UiThread
	public void onFillInfoResult(Response<Map<String, Object>> re,
			final User user) {

		progressBar.cancel();
		if (re != null && re.Code == 0) {
			try {
				// The field is hashed again here; the hash goes into the history and the user
				// keeps an encrypted form of it. A failure in either step is only logged, and the
				// user is still updated.
				String md5Password = PasswordHasher.hash(passwordEdit
						.getText().toString());
				savePasswordHistory(md5Password);
				user.setPassword(DesCipher.encrypt(md5Password,
						"nozuodie"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			user.update();
			ToastMaster.makeText(this, R.string.tips_handle_success, Toast.LENGTH_LONG,
					2);
			finish();
		} else {
			// On any failure the password set by submitUserInfo is cleared from the passed user
			// object.
			user.setPassword("");
			if (re == null) {
				ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG,
						1);
			} else {
				// Codes 204 and 230 mean the phone number is already registered: OK goes to login
				// with that number, and Cancel clears the phone field.
				if (re.Code == 204 || re.Code == 230) {
					CCXDialog dialog = new CCXDialog(this,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									ExitAppManager.exitAppToLogin(ChildInfoActivity.this,
											phoneEdit.getText().toString());
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									phoneEdit.setText("");
									phoneEdit.requestFocus();
								}
							}, "系统检测到手机号" + phoneEdit.getText().toString()
									+ "已注册过用户，如果是您曾经注册的，您可以点击确定直接使用手机号+密码登录，点击取消换个手机号注册", false);
					// Neither back nor an outside touch dismisses it, so the user has to pick one
					// of the two buttons.
					dialog.setSupportBackKey(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					return;
				}
				ExceptionUtil.handleExceptionCode(re);
			}
		}
	}

	@Background
	public void submitUserInfo() {

		// An empty age is stored as 0, which fillForm shows as an empty field again.
		if (!TextUtils.isEmpty(ageEdit.getText().toString())) {
			user.setAge(Integer.valueOf((ageEdit.getText().toString())));
		} else {
			user.setAge(0);
		}

		user.setEmail("");
		user.setGender(genderGroup.getCheckedRadioButtonId() == R.id.male ? "1"
				: "0");
		user.setIcon(iconIndex + "");
		// The type is copied from the stored current user, so this form never changes it.
		user.setType(UserUtil.getCurrentUser().getType());
		user.setName(nameEdit.getText().toString());
		user.setPhone_no(String.valueOf(phoneEdit.getText()));
		userService.setRestErrorHandler(errorHandler);
		// An already-filled profile goes to the modify endpoint, a new one to the fill endpoint
		// along with a password.
		if (hasUserInfo) {
			userService.setRootUrl(SystemSettingManager.getUrlByKey("Put_user_setting"));
			onModifyUserResult(userService.modifyUser(buildPostUser()), user);
		} else {
			// The hash is sent as New_password and put on user; onFillInfoResult then replaces it
			// on success or clears it on failure.
			String password = PasswordHasher.hash(passwordEdit.getText()
					.toString());
			user.setPassword(password);
			userService.setRootUrl(SystemSettingManager.getUrlByKey("Post_real_user"));
			// The ID is taken from the session user so the server fills the existing account.
			user.setID(UserUtil.getCurrentUserID());
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("New_password", password);
			map.put("ID", user.getID());
			map.put("Name", user.getName());
			map.put("Phone_no", user.getPhone_no());
			map.put("Gender", user.getGender());
			map.put("Age", user.getAge());
			map.put("Icon", user.getIcon());
			map.put("Email", user.getEmail());
			onFillInfoResult(userService.fillUserInfo(map), user);
		}
	}

	@UiThread
	public void onModifyUserResult(Response<Object> re, final User user) {

		// Unlike the fill path, no password is touched here; only the profile fields are persisted
		// on success.
		progressBar.cancel();
		if (re != null && re.Code == 0) {
			user.update();
			ToastMaster.makeText(this, R.string.tips_handle_success, Toast.LENGTH_LONG,
					2);
			finish();
		} else {
			if (re == null) {
				ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG,
						1);
			} else {
				ExceptionUtil.handleExceptionCode(re);
			}
		}
	}

}
