/*
 * Lets the current user fill in or edit a profile (name, phone, password, gender, birthday,
 * avatar) and saves it to the server. onCreate picks a layout by role, binds the cached User into
 * the form, registers the SMS callback, and loads the relationship status and private-message
 * settings. The save button (clickRight) validates input and requires an SMS code when the phone
 * is new and not yet verified. It then checks and uploads a pending cropped avatar, and
 * saveUserInfo posts either a first-time fill or a modify request in the background. UI-thread
 * handlers then update the local user and chain the follow-up dialogs, with pendingSettings,
 * verifiedPhones, avatarIndex and localAvatarPath carrying decisions across these asynchronous
 * steps.
 */
package com.prinomex.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.ImageInfo;
import com.prinomex.bean.PostUser;
import com.prinomex.bean.QRCodeResult;
import com.prinomex.bean.RegisterUserLog;
import com.prinomex.bean.Response;
import com.prinomex.bean.SingleStatus;
import com.prinomex.bean.UserInfo;
import com.prinomex.ccxinterface.ImageUploadStateListener;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.ccxinterface.SMSResendInterface;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ExitAppManager;
import com.prinomex.manager.KeywordFilterManager;
import com.prinomex.manager.PrivateMsgManager;
import com.prinomex.manager.SecVerifyManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.UploadTaskManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.secure.DesCipher;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.PhotoPopWindow;
import com.prinomex.ui.custom.SingleChooseDialog;
import com.prinomex.ui.custom.TimeSelectWindow;
import com.prinomex.ui.custom.ValidCodeDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.DateUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.RegexUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;
import com.darsh.multipleimageselect.models.Image;
import com.mob.MobSDK;
import com.mob.secverify.datatype.VerifyResult;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.bither.util.NativeUtil;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

/**
 * 个人信息维护Activity
 * 
 */
@SuppressLint("InflateParams")
@EActivity
@RuntimePermissions
public class MyInfoActivity extends BaseActivity implements
		ImageUploadStateListener, SMSResendInterface {

	/**
	 * Password area; onCreate makes it visible only when the profile was empty on entry, and
	 * updateRegisterTips counts an empty password as missing only while it is visible.
	 */
	@ViewById
	View registerLayout;
	@ViewById(R.id.password)
	EditText passwordEdit;
	@ViewById(R.id.usname)
	EditText nameEdit;
	@ViewById
	ImageView avatarView;
	@ViewById
	TextView birthdayText;
	@ViewById
	TextView passwordLabel;
	@ViewById
	ImageView saveHintIcon;
	@ViewById(R.id.phone)
	EditText phoneEdit;
	@ViewById
	TextView nameHintText, phoneHintText, passwordHintText, registerTipsText,
			nameTipsText;
	@ViewById
	ImageButton roleChangeButton;
	@ViewById
	RadioGroup genderGroup;
	@ViewById
	CheckBox agreeCheckBox;
	@ViewById
	View bottomView;

	/**
	 * Current user from UserUtil; saveUserInfo changes it in place before posting, and the
	 * response handlers persist it with update().
	 */
	User user;
	// 默认头像的索引(负数默认为1)
	private int avatarIndex = -1;
	// 原始电话
	private String originalPhone = "";
	// 是否拒绝低等级陌生人私信
	private boolean rejectStrangerChat = false;
	// 私信设置的其余字段
	private String onlyFriendsSetting = "";
	/**
	 * The three settings strings are filled by loadMsgSettings and posted back unchanged, next to
	 * the "X" flag, when the stranger-chat suggestion is accepted in checkPrivacyPrompt.
	 */
	private String showAngelSetting = "";
	private String noReadStatusSetting = "";
	// 验证成功了的电话号码
	private Set<String> verifiedPhones = new HashSet<String>();
	/**
	 * Once true, checkPrivacyPrompt never shows the stranger-chat suggestion again for this
	 * screen, whether it was accepted or declined.
	 */
	private boolean rejectPromptDismissed = false;//拒绝弹框提示已经关闭
	/**
	 * 10 means no code has been checked yet; onSmsVerifyResult sets 3 on success (unless it is
	 * already 2) and 4 on failure, and onDestroy appends the value to an analytics event name.
	 */
	public int smsVerifyState = 10;//短信验证状态

	@StringRes
	String targetDeleteTips, monitorDeleteTips, roleHintTemplate;
	/**
	 * Shared REST client; every request first sets its root URL from SystemSettingManager, so each
	 * call site must set it before calling.
	 */
	@RestService
	UserMethod userService;
	@Bean
	CCXRestErrorHandler restErrorHandler;
	@Bean
	PrivateMsgManager privateMsgManager; 
	@Bean
	SecVerifyManager secVerifyManager;

	/**
	 * Set only by onActivityResult after a successful crop; a non-empty value makes clickRight go
	 * through checkAvatarQrCode and makes onBackPressed ask before leaving.
	 */
	private String localAvatarPath;// 用户选择的本地头像路径

	/**
	 * Captured once in onCreate, while UserUtil.theUserInfoIsFilled() becomes true after a
	 * successful first save; saveUserInfo and onDestroy read this field to know the state at
	 * entry.
	 */
	private boolean infoAlreadyFilled;// 进入页面时资料是否已填写

	// 拍照窗口
	private PhotoPopWindow photoPopWindow; 
	// 时间选择窗口
	private TimeSelectWindow timeSelectWindow; 

	// 短信回调
	private EventHandler smsEventHandler;
	// 我的情感状态
	private String singleStatus; 
	// 重名时暂存的提交结果
	private Map<String, Object> pendingSettings;
	// 注册过程日志
	private RegisterUserLog registerLog;
	// 低等级陌生人私信设置确认框
	private CCXDialog lowLevelChatDialog;
	// 用户选择的头像Item
	private View selectedAvatarView;
	private Dialog customDialog;
	// 弹出框信息窗口
	private CCXDialog resultDialog;
	// 短信验证码输入对话框
	private ValidCodeDialog validCodeDialog;
	/**
	 * Role captured in onCreate; it chooses the layout, the role names in dialog texts and where
	 * the delete-relation dialog navigates.
	 */
	private boolean isTargetRole;
	/**
	 * Assigned in onBackPressed; toggleSaveButtonBlink stops its blink loop once this dialog
	 * exists but is no longer showing.
	 */
	CCXDialog leaveConfirmDialog;// 离开确认对话框

	/**
	 * 切换目标人和监护人的监听事件
	 * @param view 角色切换按钮控件
	 */
	public void changeRole(View view) {
        // Wired from the layout; it only asks for confirmation, and the request goes out from the
        // positive button.
        showChangeRoleDialog();
	}

	/**
	 * 显示切换角色的dialog
	 * */
	private void showChangeRoleDialog(){
		// Every literal "role" in the confirmation text is replaced with the role being switched
		// to: a target sees the monitor label, a monitor sees the target label.
		String roles = getString(R.string.tips_confirm_change).replaceAll("role", getString(isTargetRole?R.string.monitor:R.string.target));
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(R.string.tips_title);
		alertDialog.setMessage(roles);
		alertDialog.setPositiveButton(R.string.sport_yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Shown here and dismissed in handleRoleChangeResponse, which
						// postRoleChange reaches on every outcome.
						MyInfoActivity.this.progressBar.show();
						// 发送角色转变请求
						postRoleChange();
					}
				});
		alertDialog.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}
	
	/**
	 * 检查是否需要拒绝低等级陌生人私信提示
	 * @param single 当前的婚恋信息
	 * @param finishAfter 在检查完后是否要结束页面
	 * @return 是否弹出了发表自我介绍的提示
	 */
	private boolean checkPrivacyPrompt(String single, final boolean finishAfter){
		// The suggestion needs all four conditions: status "M", woman selected, prompt not
		// dismissed before, and stranger-chat rejection not already on.
		if ("M".equals(single) 
				&& genderGroup.getCheckedRadioButtonId() == R.id.woman
				&& !rejectPromptDismissed 
				&& !rejectStrangerChat
				) {
			//拒绝低等级的陌生人进行私信
			lowLevelChatDialog= new CCXDialog(MyInfoActivity.this, new OnClickListener() {
						@Override
						public void onClick(View v) {
							progressBar.show();
							configureProgressDialog();
							// Accepting posts "X" together with the three other settings exactly
							// as loaded, so only the stranger-chat flag changes.
							privateMsgManager.postMsgSetting(new IDataCallBack<Object>() {
								@Override
								public void onError(int code, String message) {
									// The callback may arrive after the activity is gone, so the
									// progress bar is touched only while it is alive; the dialog
									// is dismissed either way, which fires the dismiss listener
									// below.
									if (!isActivityIsDestroyed()) {
										progressBar.dismiss();										
									}
									showWarnToastLong(TextUtils.isEmpty(message)?"拒绝低等级陌生人私信设置失败":message);
									lowLevelChatDialog.dismiss();
								}

								@Override
								public void onSuccess(Object cc) {
									if (!isActivityIsDestroyed()) {
										progressBar.dismiss();
										// Both flags are set so this prompt cannot appear again on
										// a later save.
										rejectPromptDismissed = true;
										rejectStrangerChat = true;										
									}
									showTipsToastLong("拒绝低等级陌生人私信设置成功");
									lowLevelChatDialog.dismiss();
								}
								
						}, "X",
					onlyFriendsSetting, showAngelSetting,
					noReadStatusSetting);
						}
					},
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Declining sets only the dismissed flag; rejectStrangerChat stays
							// false.
							rejectPromptDismissed = true;
							lowLevelChatDialog.dismiss();
						}
					}, R.drawable.icon_btn_text_well,
					R.drawable.icon_text_not_agree,
					"根据您的个人属性，我们建议您将隐私设置的“拒绝低等级陌生人私信”打开",false);
			lowLevelChatDialog.show();	
			// Buttons do not close the dialog by themselves; it stays open until the network
			// callback or the decline handler dismisses it.
			lowLevelChatDialog.setAutoDismiss(false);//点击按钮不自动关闭
			lowLevelChatDialog.setSupportBackKey(false);//不响应返回键
			lowLevelChatDialog.setCanceledOnTouchOutside(false);//点击窗体外不关闭
			// finishAfter is applied on dismiss, so the page closes only after whichever path
			// closed the dialog.
			lowLevelChatDialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (finishAfter) {
						finish();
					}
				}
			});
			// Returns false although a dialog is showing, so handleModifyUserResponse still shows
			// its success toast.
			return false;
		}else if(!TextUtils.isEmpty(CCXUtil.getPara("HAS_COME_IN_WELCOME", this)) 
				&& !infoAlreadyFilled 
				&& finishAfter){
			// Second case: the welcome flag has been saved, the profile was empty on entry and the
			// page is about to close. Instead of closing directly it offers the self-introduction
			// page, both buttons finish, and true tells callers a prompt replaced their toast.
			CCXDialog dialog = new CCXDialog(this,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							PublishMoodActivity_.intentFor(MyInfoActivity.this).start();
							finish();
						}
					},R.drawable.icon_text_no,
					R.drawable.icon_text_go_ahead,
					"现在去发表一段自我介绍就可以登上迎新墙哦，这样心友们就都能认识您啦！点击“前往”按钮去发表吧。",false).setCanceledOnTouchOutside_(false)
					.setSupportBackKey(false);
			dialog.show();
			dialog.setTitle("个人信息维护成功！");
			return true;
		}
		// No prompt applied: close immediately when the caller asked for it.
		if(finishAfter){
			finish();
		}
		return false;
	}

	/**
	 * Shown when a role change is refused with code 233; the positive button leads a target to the
	 * monitor-management screen, while a monitor posts an event and closes this page.
	 */
	private void showDeleteRelationDialog() {
		// Display relationship delete warning
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				MyInfoActivity.this);
		// The tip strings hold HTML, rendered through Html.fromHtml; a target user gets the
		// monitor-deletion text.
		String information = this.isTargetRole ? monitorDeleteTips
				: targetDeleteTips;
		alertDialog.setTitle(R.string.tips_title);
		alertDialog.setMessage(Html.fromHtml(information));
		alertDialog.setPositiveButton(R.string.tips_to_delete_relationship,
				new DialogInterface.OnClickListener() {
					// To the manage interface
					public void onClick(DialogInterface dialog, int which) {
						if (isTargetRole) {
							// 跳转到被监护人管理界面
							MyMonitorActivity_.intent(
									MyInfoActivity.this).start();
						} else {
							eventBus.post(
									CCXEvent.GeneralEvent.EVENT_OPEN_TARGET_MENU);
							finish();
						}
					}
				});
		alertDialog.setNegativeButton(R.string.tips_to_not_delete_relationship,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	/** 注册填写提示 **/
	private void updateRegisterTips() {
		// Runs after each text change in the name, phone or password field.
		boolean phoneEmpty = TextUtils
				.isEmpty(phoneEdit.getText().toString().trim());
		boolean nameEmpty = TextUtils.isEmpty(nameEdit.getText().toString()
				.trim());
		boolean passwordEmpty = TextUtils.isEmpty(passwordEdit.getText()
				.toString().trim());
		String current = registerTipsText.getText().toString();
		String registerTips = getString(R.string.register_tips);

		// Only an empty tips line or the generic register tip is replaced, so the role-change
		// message set by handleRoleChangeResponse is never overwritten.
		if (TextUtils.isEmpty(registerTipsText.getText().toString())
				|| current.equals(registerTips)) {
			// Password only counts as missing while the password area is visible, that is on first
			// fill.
			if (phoneEmpty
					|| nameEmpty
					|| (passwordEmpty && registerLayout.getVisibility() == View.VISIBLE)) {
				registerTipsText.setText(getString(R.string.register_tips));
			} else {
				registerTipsText.setText("");
			}
		}
	}
	
	/** 提交注册时间日志 */
	private void submitRegisterLog(){
		// startTime > 0 prevents a second post: after sending, startTime and Second are reset to
		// 0, so onDestroy after a home-key post sends nothing unless onResume has set startTime
		// again.
		if (registerLog!=null && registerLog.startTime >0) {
			registerLog.calculateTime();
			privateMsgManager.postRegisterLog(registerLog.clone());
			registerLog.startTime = 0;
			registerLog.Second = 0;
		}
	}
	
	/**
	 * 处理保存成功后的推荐信息
	 * @return 是否弹出了提示
	 */
	private boolean handleRecommendPrompt(Map<String, Object> data) {
		// Need_recomm equal to "X" shows the referral dialog, whose buttons both finish, and
		// returns true; a null map, a missing key or another value falls through to the privacy
		// check with finishAfter true.
		if (data != null && data.containsKey("Need_recomm") && data.get("Need_recomm")!=null && data.get("Need_recomm").equals("X")) {
			CCXDialog dialog = new CCXDialog(MyInfoActivity.this,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							RecommendMeActivity_.intentFromContext(
									MyInfoActivity.this).start();
							finish();
						}
					}, new OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					}, R.drawable.icon_text_sure,
					R.drawable.icon_text_no,
					"个人信息维护成功！如果您是经人推荐加入寸草心，可以点击“确定”按钮，填写您的推荐人哦！您和推荐人都可以获得福星高照(价值10元)奖励呢。",false);
			dialog.show();
			return true;
		}
		return checkPrivacyPrompt(singleStatus, true);
	}

	/** 记录注册信息 view-需要记录的填写控件 */
	private void recordRegisterInput(EditText view) {
		// registerLog exists only when the profile was empty on entry, so editing an existing
		// profile records nothing.
		if (registerLog == null) {
			return;
		}
		int id = view.getId();
		String value = view.getText().toString().trim();
		boolean hasValue = !TextUtils.isEmpty(value);
		// Empty values are ignored, so clearing a field keeps the last non-empty value in the log.
		if (id == R.id.phone && hasValue) {
			registerLog.Phone_no = value;
		} else if (id == R.id.usname && hasValue) {
			registerLog.Name = value;
		} else if (id == R.id.password && hasValue) {
			// Only the fact that a password was typed is logged, as "X", not its text.
			registerLog.Password = "X";
		}
	}

	/**
	 * 校验用户输入信息
	 */
	private boolean validateInput() {
		// 未选中服务条款
		if (!checkProtocolAgreed()) {
			return false;
		}

		boolean isValid;
		// Checks run in a fixed order and stop at the first failure, each showing its own message:
		// agreement, empty fields, name formatting, length and spaces, password length and
		// simplicity, phone format, then a name that looks like another phone number.
		boolean isTarget = UserUtil.isTarget();
		// 密码
		String password = passwordEdit.getText().toString();

		isValid = CCXUtil.validateEditTextIsEmpty(nameEdit,
				R.string.register_tips_user_is_empty, isTarget)
				&& CCXUtil.validateEditTextIsEmpty(phoneEdit,
						R.string.register_tips_phone_is_empty, isTarget);
		
		// 资料未填写时才校验密码
		if(!UserUtil.theUserInfoIsFilled()){
			// The password is required only while the profile is still unfilled; once filled it is
			// not checked at all.
			isValid = isValid ? CCXUtil.validateEditTextIsEmpty(passwordEdit, R.string.register_tips_passw_is_empty, isTarget) : false;
		}

		if (!isValid) {
			return false;
		}

		// 格式化用户名
		String userName = nameEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(userName)) {
			try {
				// The formatted name is written back and re-read, so the checks below see the
				// formatted text; if formatting throws, the original text stays.
				nameEdit.setText(CCXUtil.emojiFormat(userName));
			} catch (Exception e) {
				e.printStackTrace();
			}
			userName = nameEdit.getText().toString().trim();
		}
		//判断用户名的长度
		if(userName.length() == 1){
			// Only a single character is rejected here; an empty name already failed above.
			showWarnToastLong("用户名长度至少两位哦");
			nameEdit.requestFocus();
			return false;
		}
		
		//判断用户名是否有空格
		if (userName.contains(" ")){
			// Trimming already removed outer spaces, so this rejects spaces inside the name.
			showWarnToastLong("用户名不能有空格哦");
			nameEdit.requestFocus();
			return false;
		}
		
		//对密码的处理
		if (!UserUtil.theUserInfoIsFilled() && password.length() < 4) {
			// Passwords shorter than 4 characters fail on first fill, e.g. "123", and the field is
			// cleared.
			ToastMaster.makeText(MyInfoActivity.this,
					R.string.register_tips_passw_length_not_valid,
					Toast.LENGTH_LONG, 1);
			passwordEdit.setText("");
			passwordEdit.requestFocus();
			return false;
		}else{
			// The digit runs are searched for the password, so any password that is a run of
			// either sequence fails, e.g. "3456" or "8765", while "3465" passes.
			if (!UserUtil.theUserInfoIsFilled() && ("1234567890".contains(password) || "9876543210".contains(password))) {
				showWarnToastLong("您的密码太过简单，请重新输入！");
				passwordEdit.setText("");
				passwordEdit.requestFocus();
				return false;
			}
		}

		// 验证电话
		String phone = phoneEdit.getText().toString().trim();
		boolean isMobileNO = RegexUtil.isMobileNO(phone);
		if (!isMobileNO) {
			ToastMaster.makeText(MyInfoActivity.this,
					R.string.register_tips_phone_not_valid, Toast.LENGTH_LONG,
					1);
			phoneEdit.requestFocus();
			return false;
		}

		// 非本人手机号不能作为用户名
		String newUserName = nameEdit.getText().toString().trim();
		// An 11-character numeric name starting with 1 must equal the phone text, e.g. name
		// 13800000000 with phone 13900000000 is rejected.
		if (newUserName.startsWith("1") && isNumeric(newUserName)
				&& newUserName.length() == 11 
				&& !newUserName.equals(phoneEdit.getText().toString())) {
			ToastMaster.makeText(MyInfoActivity.this,
					R.string.register_tips_use_other_phone, Toast.LENGTH_LONG,
					1);
			nameEdit.requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * 校验协议是否勾选
	 *
	 * @return boolean 是否勾选了协议
	 */
	private boolean checkProtocolAgreed() {
		if (agreeCheckBox.isChecked()) {
			return true;
		}
		ToastMaster.makeText(MyInfoActivity.this, R.string.tips_agree_protocal,
				Toast.LENGTH_LONG, 1);
		return false;
	}
	
	/**
	 * 通过一键验证绑定手机号
	 */
	private void verifyPhoneBySecVerify() {
		// Does nothing unless pre-verification already succeeded; a null result or any error other
		// than code -1 shows the bind-phone error tips with code 999.
		if (SecVerifyManager.preVerifySucceeded) {
			secVerifyManager.verify(MyInfoActivity.this,
					new IDataCallBack<VerifyResult>() {
						@Override
						public void onSuccess(@Nullable VerifyResult data) {
							if (data == null) {
								secVerifyManager.showBindPhoneErrorTips(
										MyInfoActivity.this, 999);
							} else {
								secVerifyManager.postBindPhone(
										MyInfoActivity.this, data);
							}
						}

						@Override
						public void onError(int code, String msg) {
							// Code -1 ends quietly without showing a message.
							if (code != -1) {
								secVerifyManager.showBindPhoneErrorTips(
										MyInfoActivity.this, 999);
							}
						}
					});
		}
	}

	/** 构建 普通用户post实体 */
	private PostUser buildPostUser(String newIcon) {

		// Copies the User fields as saveUserInfo has just set them; a non-empty newIcon overrides
		// Favicon, and MGC_match is taken from the name through KeywordFilterManager.
		PostUser postUser = new PostUser();
		postUser.Email = user.getEmail();
		postUser.Age = user.getAge();
		postUser.Gender = user.getGender();
		postUser.Icon = user.getIcon();
		postUser.ID = user.getID();
		postUser.Name = user.getName();
		postUser.Password = user.getPassword();
		postUser.Phone_no = user.getPhone_no();
		postUser.Type = user.getType();
		postUser.Favicon = user.getFavicon();
		postUser.Birthday = user.getBirthday();
		if (!TextUtils.isEmpty(newIcon)) {
			postUser.Favicon = newIcon;
		}
		postUser.MGC_match = KeywordFilterManager.getFilterText(user.getName());
		return postUser;

	}

	/** 填写个人信息 */
	private void bindUserInfo() {
		// 1900-01-01 is treated as unset; saveUserInfo writes that same value back when the tag is
		// empty.
		String birthday = user.getBirthday();
		if (TextUtils.equals("1900-01-01", birthday)) {
			// 初始化日期视为未设置
			birthday = "";
		}
		birthdayText.setText(DateUtil.changeDate(birthday, isTargetRole));
		// The raw date stays in the tag because the text shows a formatted version; saveUserInfo
		// and showBirthDialog read the tag.
		birthdayText.setTag(birthday);
		
		String phone = user.getPhone_no();
		phoneEdit.setText(phone);
		//姓名
		if (UserUtil.theUserInfoIsFilled()) {
			// The name is prefilled only for a filled profile; on first fill an account without a
			// phone gets the device number instead.
			nameEdit.setText(user.getName());
		}else{
			if (TextUtils.isEmpty(phone)) {
				// 手机号为空时取本机号码
				phoneEdit.setText(CCXUtil.getTelephone(this));
			}
		}
		//性别
		String gender = user.getGender();
		// "2" (undisclosed) or empty leaves the group unchecked; "1" checks male and any other
		// value checks woman.
		if(!"2".equals(gender) && !TextUtils.isEmpty(gender)){
			//不是性别保密
			genderGroup.check("1".equals(user.getGender())?R.id.male:R.id.woman);
		}
		//头像
		if (TextUtils.isEmpty(user.getFavicon())) {
			// Icon holds an index of built-in faces: non-numeric gives 0, negatives become 1, and
			// the slot is index % 12, e.g. 13 → slot 1. Setting avatarIndex here makes
			// saveUserInfo store this index and clear Favicon unless a new upload exists.
			int avatarId = CCXUtil.isNumeric(user.getIcon())?Integer.valueOf(user.getIcon()):0;
			avatarId = avatarIndex = avatarId<0?1:avatarId;// 负数的处理
			avatarView.setImageResource(UserUtil.cuteFaceResIds[
										(avatarIndex % 12)]);
		} else {
			// Remote avatars get the Favicon_suffix1 setting appended as a query string.
			String imgUrl = user.getFavicon()
					+ "?"
					+ SystemSettingManager
							.getUrlByKey("Favicon_suffix1");
			Glide.with(this).load(imgUrl)
			.apply(new RequestOptions().placeholder(R.drawable.prinomex).transform(new GlideCircleTransform(this)))
			.into(avatarView);
		}
		
	}

	/** 开始图片裁剪 **/
	private void startImageCrop(String path) {
		// Request code 1003 is handled in onActivityResult, which reads the cropped file back from
		// the "path" extra.
		Intent intent = new Intent(MyInfoActivity.this,
				ImageCropActivity_.class);
		intent.putExtra("path", path);
		startActivityForResult(intent, 1003);
	}
	
	/** 验证码是否过期 */
	private boolean isCodeExpired(String phone){
		String codeTime = CCXUtil.getPara(phone + "code", this);
		// The send time is stored per phone under phone + "code"; no stored time or more than
		// 60,000 ms counts as expired, e.g. sent at t and checked at t+61 s, so clickRight
		// requests a new SMS.
		return  TextUtils.isEmpty(codeTime) || System.currentTimeMillis() - Long.valueOf(codeTime)>60*1000;
	}
	
	/** 隐藏键盘 */
	private void hideKeyboard(){
	    View view = getCurrentFocus();
	    if (view != null) {
	        InputMethodManager inputManger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	        inputManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
	    }
	}

	/** 判断是否是数字 **/
	public static boolean isNumeric(String str) {
		// Matches an optional sign followed by digits with an optional fraction, or a bare
		// fraction, e.g. "12", "-3.5", ".5".
		Pattern pattern = Pattern.compile("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
		return pattern.matcher(str).matches();
	}
	
	/** 通知用户资料修改成功 */
	private void notifyUserInfoChanged(){
		// 通知个人信息维护的改变
		eventBus.post(CCXEvent.GeneralEvent.EVENT_MODIFY_USER_INFO_SUCCESS);
		// Clears the device-user marker and records the saved name as the last user; called after
		// each successful save and after each name change in the duplicate-name dialog.
		CCXUtil.savePara(MyInfoActivity.this, "LAST_USER_IS_DEVICE_USER", "");
		// 保存最后登陆用户
		CCXUtil.savePara(MyInfoActivity.this, "LAST_USER", user.getName());
	}

	/**
	 * Blink phase, 0 or 1; each toggleSaveButtonBlink call flips it and schedules the next tick
	 * 400 ms later.
	 */
	private int blinkState = 0;
	/**
	 * 保存按钮闪烁提示
	 */
	private void toggleSaveButtonBlink() {
		if (isActivityIsDestroyed()) {
			return;
		}
		// The first call from onBackPressed runs before the new dialog is assigned, so it normally
		// sees null and starts blinking; a later tick stops the loop once that dialog has been
		// closed, resetting the button and dropping the reference.
		if (leaveConfirmDialog!=null && !leaveConfirmDialog.isShowing()) {
			setTitleBarImageBtnRes(R.id.btn1,R.drawable.icon_text_btn_light);
			saveHintIcon.setVisibility(View.GONE);
			leaveConfirmDialog = null;
			return;
		}
		if (blinkState == 0) {
			setTitleBarImageBtnRes(R.id.btn1,
					R.drawable.icon_text_btn_light);
			saveHintIcon.setVisibility(View.VISIBLE);
			blinkState = 1;
		} else {
			saveHintIcon.setVisibility(View.GONE);
			setTitleBarImageBtnRes(R.id.btn1,
							R.drawable.v2_btn_save);
			blinkState = 0;
		}
		// phoneEdit serves only as the view that posts the next tick.
		phoneEdit.postDelayed(blinkRunnable, 400);
	}

	/**
	 * 注册短信验证回调
	 */
	private void registerSmsHandler() {
		// 创建短信事件监听回调
		smsEventHandler = new EventHandler() {
			// Only the code-submission event is forwarded; onSmsVerifyResult is @UiThread, so the
			// result is handled on the main thread whatever thread calls back.
			public void afterEvent(int event, int result, Object data) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					onSmsVerifyResult(result, data);
				}
			}

		};
		// 注册短信事件监听回调
		SMSSDK.registerEventHandler(smsEventHandler);
	}

	/** 加载私信设置 **/
	private void loadMsgSettings() {
		privateMsgManager.requestMsgSetting(new IDataCallBack<Map<String, Object>>() {	
			@Override
			public void onSuccess(Map<String, Object> data) {
				progressBar.dismiss();
				// Any non-empty No_low_chat value counts as enabled; the other three keys are
				// optional and keep their empty defaults when absent.
				if (data != null) {
					// 拒绝陌生人会话
					rejectStrangerChat = TextUtils.isEmpty(data.get(
							"No_low_chat").toString()) ? false : true;
					if (data.containsKey("Only_friends")) {
						onlyFriendsSetting = data.get("Only_friends")
								.toString();
					}
					// 是否会上天使墙
					if (data.containsKey("Show_angel")) {
						showAngelSetting = data.get("Show_angel")
								.toString();
					}
					if (data.containsKey("No_read_status")) {
						noReadStatusSetting = data.get(
								"No_read_status").toString();
					}

				}
			}

				@Override
				public void onError(int code, String errorDes) {
					progressBar.dismiss();
					if (!TextUtils.isEmpty(errorDes)) {
						showWarnToastLong(errorDes);
					}
			}
		});
	}
	
	/** 缓存登陆密码历史 */
	private void savePasswordHistory(String passwordMD5){
		// History is a comma-joined string per user ID, newest first. A hash already in it is not
		// added; otherwise it is prepended to the stored string, or on first use to
		// UserUtil.getmp() or a fixed initial value, e.g. stored "B,A" with new "C" becomes
		// "C,B,A".
		String psHist = "PASSWORD_HISTORY_STACK" + UserUtil.getCurrentUserID();
		String actionParameter = CCXUtil.getPara(psHist,
				MyInfoActivity.this);
		if (TextUtils.isEmpty(actionParameter) || !actionParameter.contains(passwordMD5)) {
			// 记录旧密码
			String oldMD5 = TextUtils.isEmpty(actionParameter) ? UserUtil
					.getmp() : actionParameter;
			if (TextUtils.isEmpty(oldMD5)) {
				oldMD5 = "8786FA0ABB32FE9F";//初始化
			}
			String passwordAll = passwordMD5 + "," + oldMD5;
			CCXUtil.savePara(MyInfoActivity.this,psHist, passwordAll);
		}
	}

	/**
	 * 选择情感状态
	 */
	@UiThread
	public void showSingleChooseDialog() {
		if (isActivityIsDestroyed()) {
			return;
		}
		SingleChooseDialog dialog = new SingleChooseDialog(this, new
				View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The tapped option's tag is the new status value sent to
						// postSingleSetting.
						postSingleSetting(view.getTag().toString());
					}
				}, singleStatus);
		dialog.show();
	}
	
	/** 上传头像 */
	@UiThread
	public void uploadAvatar(ImageInfo imageInfo){
		if (isActivityIsDestroyed()) {
			return;
		}
		// Runs on the UI thread because checkAvatarQrCode calls it from a background thread; this
		// activity implements ImageUploadStateListener, and onSucceed continues the save.
		UploadTaskManager taskManager = new UploadTaskManager(MyInfoActivity.this);
		taskManager.setImageInfo(imageInfo).uploadImage();
	}
	
	@Override
	protected void onPreDestroy() {
		// Pairs with the register call in initViews.
		eventBus.unregister(this);
	}

	/**
	 * PermissionsDispatcher never-ask-again handlers; both delegate to the base activity.
	 */
	@OnNeverAskAgain(Manifest.permission.CAMERA)
	protected void onCameraPermissionDenied(){
		super.onPermissionDeniedCamera();
	}
	@OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	protected void onSdcardPermissionDenied(){
		super.onPermissionDeniedSdcard();
	}
	
	@AfterTextChange(R.id.usname)
	void onNameTextChanged(){
		// Each watcher refreshes the register tip, records the value in the registration log and
		// toggles its own hint.
		updateRegisterTips();
		recordRegisterInput(nameEdit);
		nameHintText.setVisibility(
				TextUtils.isEmpty(nameEdit.getText().toString().trim()) ? 
						View.VISIBLE : View.GONE);
	}
	
	@AfterTextChange(R.id.phone)
	void onPhoneTextChanged(){
		updateRegisterTips();
		recordRegisterInput(phoneEdit);
		phoneHintText.setVisibility(
				TextUtils.isEmpty(phoneEdit.getText().toString().trim()) ? 
						View.VISIBLE : View.GONE);
	}
	
	@AfterTextChange(R.id.password)
	void onPasswordTextChanged(){
		updateRegisterTips();
		recordRegisterInput(passwordEdit);
		// The password hint uses INVISIBLE instead of GONE, so it keeps its space in the layout.
		passwordHintText.setVisibility(
				TextUtils.isEmpty(passwordEdit.getText().toString().trim()) ? 
						View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onProgress(String filePath, int percent) {

	}

	@Override
	public void onFail(String des) {
		// Upload failure ends the save attempt: progress is dismissed and no profile request is
		// sent.
		progressBar.dismiss();
		showToastLong("上传头像失败，请稍后再试", 1);
	}
	
	@Override
	public void onAllSucceed(List<String> images) {

	}

	@Override
	@NeedsPermission(Manifest.permission.CAMERA)
	public void startCameraPermission(final PermissionRequestCallback callback) {
		// PermissionsDispatcher calls this only when the permission is held, so the callback is
		// simply told it was granted.
		callback.onGrantPermission();
	}

	@Override
	@NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	public void startGetSdcardPermission(final PermissionRequestCallback callback) {
		callback.onGrantPermission();
	}
	
	@Override
	public void onSucceed(String code, String imgUrl, String imgName) {
		// saveUserInfo starts from the main thread with the uploaded URL, which becomes the new
		// favicon.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 上传头像完成,保存个人信息
				progressBar.setText("上传个人资料中...");
				saveUserInfo(imgUrl);
			}

		});
	}

	@Override
	protected void initViews() {
		// Registered here so onEvent receives the home-key event; onPreDestroy unregisters.
		eventBus.register(this);
	}

	@UiThread
	protected void onSmsVerifyResult(int result, Object data) {
		if (isActivityIsDestroyed()) {
			return;
		}
		// On success the current phone joins verifiedPhones and clickRight(null) runs again, which
		// now passes the phone check and saves; with v null the analytics count and the Save log
		// flag are skipped.
		if (result == SMSSDK.RESULT_COMPLETE) {
			// 验证码验证成功
			 if (smsVerifyState != 2) {
				smsVerifyState = 3;
			}
			logger.d("验证码正确，将注册信息提交到服务器。");
			verifiedPhones.add(phoneEdit.getText().toString());
			// 验证成功后提交数据
			progressBar.setText("短信验证成功，上传数据到服务器...");
			clickRight(null);
		} else {
			// Failure records state 4, cancels progress and reopens the code dialog for the same
			// phone if it was ever created.
			smsVerifyState = 4;
			// 验证码不正确
			progressBar.cancel();
			logger.d("验证码不正确，结果值：" + result);
			showToastLong("请输入正确的验证码!", Toast.LENGTH_LONG);
			// 验证码不正确再次显示输入框
			if (validCodeDialog == null) {
				return;
			}
			validCodeDialog.setPhone(phoneEdit.getText().toString());
			validCodeDialog.show();
		}
	}
	
	private Runnable blinkRunnable = new Runnable() {
		@Override
		public void run() {
			toggleSaveButtonBlink();
		}
	};
	
	/** 打开寸草心隐私政策 */
	@Click
	void openPrivacyPolicy(){
		WebBrowserActivity_.intent(this)
		.title("寸草心隐私政策")
		.url(SystemSettingManager.getUserPrivacy())
		.start();
	}
	
	@Click
	void openTerms(){
		WebBrowserActivity_.intent(this)
		.title("寸草心使用条款")
		.url(SystemSettingManager.getAppTerms())
		.start();
	}

	// 设置手机号
	public void setPhoneText(String text) {
		phoneEdit.setText(text);
	}

	/** 维护信息保存事件 **/
	@Override
	public void clickRight(View v) {
		// Validation runs first, so its messages appear even when the phone still needs a code.
		// Saving goes ahead when the phone equals the value at entry or was verified here (by SMS
		// or prefilled by SecVerify); otherwise a code is requested unless one went out within the
		// last minute, and the code dialog opens.
		String phone = phoneEdit.getText().toString().trim();
		boolean validateSuccess = validateInput();
		
		// v is null for internal calls (after SMS success or from the duplicate-name dialog), so
		// only real taps are counted and marked in the log.
		if (validateSuccess && v!=null && !UserUtil.theUserInfoIsFilled()) {
			MobclickAgent.onEvent(this, "event_click_submit_info_btn_count");
		}
		// 记录点击
		if (v!= null && registerLog != null) {
			registerLog.Save = "X";
		}
		boolean phoneModified = !phone.equals(originalPhone);
		// 没改手机号或改了验证通过了的可以提交保存
		if (validateSuccess && (!phoneModified || verifiedPhones.contains(phone))) {
			// Without a new local avatar the profile is saved with an empty URL; with one, the
			// avatar is checked first and the save continues from onSucceed after the upload.
			progressBar.show();
			//有头像则先检测头像是否包含二维码
			if (TextUtils.isEmpty(localAvatarPath)) {
				saveUserInfo("");
			}else{
				configureProgressDialog();
				progressBar.setText("头像处理中..");
				checkAvatarQrCode();
			}
		} else if(validateSuccess) {
			if(isCodeExpired(phone)){
				// All SMS requests use the fixed country code 86; the send time is stored so
				// isCodeExpired can throttle repeats.
				SMSSDK.getVerificationCode("86", phone);
				CCXUtil.savePara(this, phone + "code", System.currentTimeMillis() + "");
			}
			showValidCodeDialog(false);
		}
	}

	/**
	 * 检查上传的头像是不是二维码相片
	 */
	@Background
	public void checkAvatarQrCode() {
		// 压缩图片
		ImageInfo imageInfo = new ImageInfo(localAvatarPath);
		// The file name comes from the source path's hashCode, so one source path always maps to
		// the same file in the image directory.
		String targetPath = Constants.DirPaths.imageDir + localAvatarPath.hashCode();
		QRCodeResult qrCodeResult = new QRCodeResult(); 
		// When this call returns true, the file at targetPath is uploaded instead of the original;
		// qrCodeResult is passed in and read right after.
		if (NativeUtil.e(localAvatarPath, targetPath,
				200, qrCodeResult)) {
			imageInfo.path=targetPath;
		} 
		// Either flag blocks the upload and shows an explanation; localAvatarPath stays set, so
		// the next save checks again.
		if (!qrCodeResult.isQRCode() && !qrCodeResult.isQQ()) {
			// 不包含二维码，开始上传图片
			uploadAvatar(imageInfo);
		}else{
			runOnUiThread(new Runnable() {
				public void run() {
					dismissProgressDialog();
					new CCXDialog(MyInfoActivity.this, null, R.drawable.icon_text_known_,
							"系统检测您上传的头像可能包含二维码广告，为了维护心友圈环境，请替换二维码图片后再重新上传",true).show();
				}
			});
		}
	}

	/**
	 * 展示头像选择窗口
	 */
	@Click
	protected void showAvatarDialog(){
		showCustomDialog(null);
	}

	/** 获取验证码 */
	public void getCode(View view) {
		// 触发操作
		String phoneN = phoneEdit.getText().toString().trim();
		// Unlike clickRight and resendCode, this does not store the send time, so isCodeExpired is
		// not reset by it.
		SMSSDK.getVerificationCode("86", phoneN);
	}

	/** 修改我的状态，即取得当前的婚恋状态 */
	public void modifyStatus(View view) {
		loadSingleStatus(true);
	}
	
	/** 取得当前的婚恋状态 */
	@Background
	public void loadSingleStatus(boolean showDialog){
		// The status is fetched once and cached; later calls go straight to the dialog. onCreate
		// passes false to cache only, modifyStatus passes true.
		if (singleStatus == null) {
			showProgressDialog();
			userService.setRootUrl(SystemSettingManager
					.getUrlByKey("Get_single_setting"));
			final Response<SingleStatus> single = userService.getSingle(UserUtil.getCurrentUserID());
			dismissProgressDialog();
			if (single == null || single.getData() == null) {
				runOnUiThread(new Runnable() {
					public void run() {
						ExceptionUtil.handleExceptionCodeMayUseDefault(single,
								"获取婚恋信息失败");
					}
				});
			} else {
				String singleStr = single.getData().Single;
				// Null or empty is cached as "", which still stops later refetches.
				singleStatus = TextUtils.isEmpty(singleStr) ? "" : singleStr;
				if (showDialog) {
					showSingleChooseDialog();
				}
			}
		} else {
			showSingleChooseDialog();
		}
	}
	
	/**
	 * 提交婚恋状态改变
	 * singleStr 新的婚恋状态
	 * 
	 */
	@Background
	public void postSingleSetting(final String singleStr) {
		showProgressDialog();
		userService.setRootUrl(SystemSettingManager
				.getUrlByKey("Post_single_setting"));
		SingleStatus status = new SingleStatus();
		status.ID = UserUtil.getCurrentUserID();
		status.Single = singleStr;
		final Response<Object> single = userService.postSingle(status);

		// Success needs a non-null response with Code 0; only then is the cache updated and the
		// privacy check run without closing the page.
		dismissProgressDialog();
		// 成功后同步更新当前的情感状态
		if (single == null || single.Code != 0) {
			runOnUiThread(new Runnable() {
				public void run() {
					ExceptionUtil.handleExceptionCodeMayUseDefault(single,
							"婚恋信息设置失败！");
				}
			});

		} else {
			singleStatus = singleStr;
			showTipsToastLong("婚恋信息设置成功！");
            //成功了提示更改状态
			handleSingleChanged(singleStr, false);
		}
	}
	
	/** 情感状态改变后相应处理 */
	@UiThread
	public void handleSingleChanged(String single, boolean finishAfter){
		// Called from a background thread after a status change; @UiThread moves it to the main
		// thread before any dialog is built.
		checkPrivacyPrompt(single, finishAfter);
	}
	
	/** 提交角色转变请求 */
	@Background
	void postRoleChange() {
		userService.setRootUrl(SystemSettingManager
				.getUrlByKey("Post_role_change"));
		// The request carries only the current user ID.
		Map<String, Long> data = new HashMap<String, Long>();
		data.put("ID", UserUtil.getCurrentUserID());
		//调用转换角色
		final Response<Object> result = userService.changeRole(data);
		handleRoleChangeResponse(result);
	}

	/** 处理角色转换请求响应 */
	@UiThread
	void handleRoleChangeResponse(Response<Object> result) {
		// Code 0 restarts the app under the new role through ExitAppManager and closes this page;
		// 233 needs relations removed first; 234 replaces "other" in the template with the
		// opposite role and hides the button. Other codes go to the shared handler, and null only
		// dismisses progress.
		progressBar.dismiss();
		
		if (result != null && result.Code == 0) {// 转换成功
			ToastMaster.makeText(MyInfoActivity.this,
					"角色转换成功！正在为您跳转...", Toast.LENGTH_LONG, 2);
			// 角色转换
			ExitAppManager.exitApp(true, this, false);
			finish();
		} else if (result != null && result.Code == 233) {
			// 显示关系删除警告
			showDeleteRelationDialog();
		} else if (result != null && result.Code == 234) {
			// 提示无法转换
			registerTipsText.setText(roleHintTemplate
					.replaceAll("other", 
							getString(isTargetRole?R.string.monitor:R.string.target))
					);
			// 隐藏角色转换按钮
			roleChangeButton.setVisibility(View.GONE);
		} else if(result != null){
			// 其他错误
			ExceptionUtil.handleExceptionCode(result);
		}
	}

	/** 保存用户信息 */
	@Background
	public void saveUserInfo(final String avatarUrl) {
		// 保存birtday
		String birthday = birthdayText.getTag()==null
				|| TextUtils.isEmpty(birthdayText.getTag().toString())?
						"1900-01-01" :birthdayText.getTag().toString();
		// Runs on a background thread reading the form widgets directly; an empty birthday tag is
		// sent as 1900-01-01, the value bindUserInfo treats as unset.
		user.setAge(user.getAge() == null ? 0 :user.getAge());
		user.setBirthday(birthday);
		//邮箱字段去掉
		user.setEmail("");
		// 保存性别
		if(genderGroup.getCheckedRadioButtonId() == -1){
			// No selection is saved as "2" (undisclosed); male is "1", anything else "0".
			user.setGender("2");//性别是保密的
		}else{
			user.setGender(genderGroup.getCheckedRadioButtonId() == R.id.male ? "1" : "0");
		}
		String favicon = CCXUtil.replaceImageUrl(avatarUrl);
		// avatarIndex -1 means no built-in face was chosen, so the existing Icon is kept ("0" if
		// empty); otherwise the index is stored.
		user.setIcon(avatarIndex == -1 ? 
				(TextUtils.isEmpty(user.getIcon())?"0":user.getIcon()) : avatarIndex + "");
		user.setType(UserUtil.getCurrentUser().getType());
		user.setName(nameEdit.getText().toString());
		user.setPhone_no(phoneEdit.getText().toString());
		// A new upload URL wins; otherwise a chosen built-in face (avatarIndex > -1) clears
		// Favicon so the face shows; otherwise the existing favicon is kept.
		user.setFavicon(TextUtils.isEmpty(favicon) ? 
				avatarIndex > -1 ? "" : user.getFavicon() : favicon);
		user.setBirthday(birthday);
		// The first fill goes to Post_real_user with the hashed password; once a duplicate-name
		// response has set pendingSettings, the retry uses the modify endpoint, as does every edit
		// of a profile filled on entry.
		userService.setRestErrorHandler(restErrorHandler);

		// 如果是填写用户信息
		if (!infoAlreadyFilled && pendingSettings == null) {
			// 保存密码
			String passwordMD5 = PasswordHasher.hash(passwordEdit.getText()
					.toString());
			// The hash sits in the in-memory user only for this request; handleUserInfoResponse
			// replaces it on success and clears it on failure.
			user.setPassword(passwordMD5);
			userService
					.setRootUrl(SystemSettingManager.getUrlByKey("Post_real_user"));
			user.setID(UserUtil.getCurrentUserID());
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("New_password", passwordMD5);
			data.put("ID", user.getID());
			// Sent with every first-fill request; a name already taken comes back as New_name in
			// Data, handled in handleUserInfoResponse.
			data.put("Pre_dedupli", "X");
			data.put("Name", user.getName());
			data.put("Phone_no", user.getPhone_no());
			data.put("Gender", user.getGender());
			data.put("Age", user.getAge());
			data.put("Icon", user.getIcon());
			data.put("Version", CCXUtil.getVersionCode(this));
			data.put("Email", user.getEmail());
			data.put("MGC_match", KeywordFilterManager.getFilterText(user.getName()));
			// Favicon is included only when an upload produced a URL.
			if (!TextUtils.isEmpty(favicon)) {
				data.put("Favicon", favicon);
			}
			data.put("Birthday", birthday);
			Response<Map<String, Object>> result = userService
					.fillUserInfo(data);
			// 处理返回结果
			handleUserInfoResponse(result, user);
			MobclickAgent.onEvent(this, "event_target_fill_userinfo");
		} else {
			// 如果是个人信息维护
			userService
					.setRootUrl(SystemSettingManager.getUrlByKey("Put_user_setting"));
			// The modify request is built from the user as updated above, with the new favicon if
			// any.
			final Response<Object> userMf = userService
					.modifyUser(buildPostUser(favicon));
			handleModifyUserResponse(userMf, user);
			MobclickAgent.onEvent(this, "event_target_modify_userinfo");
		}
	}
	
	/** 处理用户实名信息的响应 */
	@UiThread
	public void handleUserInfoResponse(final Response<Map<String, Object>> result, User saveUser){
		if (isActivityIsDestroyed()) {
			return;
		}
		progressBar.cancel();
		String newUserName = "";
		//代表重名弹框只出现一次
		boolean hasShowDialog = true;
		// hasShowDialog is read only in the error branch, after being recomputed from
		// resultDialog.
		if (result != null && result.Code == 0) {
			try {
				// 保存密码
				String passwordMD5 = PasswordHasher.hash(passwordEdit.getText()
						.toString());
				// Both use the hash of the current password field; an exception is logged and the
				// rest of the success path still runs.
				savePasswordHistory(passwordMD5);
				saveUser.setPassword(DesCipher.encrypt(passwordMD5, "nozuodie"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (result.Data != null) {
				newUserName = (String) result.Data.get("New_name");
			}
			// 如果同名了
			if (!TextUtils.isEmpty(newUserName)) {
				// Duplicate name: the account is stored locally under a fallback name built from
				// the ID and the password field is locked. The server Data is kept in
				// pendingSettings, so the retry becomes a modify request and the referral check
				// can use it later.
				final String userName = newUserName;
				final String defaultUserName = "心友" + saveUser.getID();//心友默认名
				saveUser.setName(defaultUserName);//先提交心友...
				saveUser.update();//心友存到本地
				//表示用户名设置已经成功了
				notifyUserInfoChanged();
				// 密码框置灰不可编辑
				int su_cccc = getResources().getColor(R.color.v2_color_2);
				passwordLabel.setTextColor(su_cccc);
				passwordEdit.setTextColor(su_cccc);
				passwordEdit.getBackground().setAlpha(60);
				passwordEdit.setEnabled(false);
				
				pendingSettings = result.Data;
		        Spanned tip = Html.fromHtml("个人信息维护成功，但您的用户名已经被其他心友占用啦！系统推荐您使用<font color='#bd5151'>" + userName + "</font>"
		                        		+"为您的用户名，点击“好的”确认使用");
		        resultDialog = new CCXDialog(MyInfoActivity.this, new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Accepting writes the suggested name and re-runs the save with v null;
						// since pendingSettings is set, saveUserInfo takes the modify path.
						nameEdit.setText(userName);
						clickRight(null);
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Declining keeps the fallback name locally and focuses the name field;
						// the next save also goes through modify.
						nameEdit.setText(defaultUserName);
						saveUser.setName(defaultUserName);
						saveUser.update();
						notifyUserInfoChanged();
						nameEdit.requestFocus();
					}
				},"用户名设置失败！", R.drawable.icon_text_well,
						R.drawable.icon_text_reset_name,tip,false)
				.setSupportBackKey(false);
				resultDialog.setCanceledOnTouchOutside(false);
		        resultDialog.show();
			} else {
				// 更新本地用户信息数据
				saveUser.update();
				// 通知个人信息维护的改变
				notifyUserInfoChanged();
				ToastMaster.makeText(MyInfoActivity.this,
						R.string.tips_handle_success, Toast.LENGTH_LONG, 2);
				// Shows the referral or privacy prompt, which closes the page when done.
				handleRecommendPrompt(result.Data);
			}
		} else {
			// On failure the hashed password is removed from the in-memory user.
			saveUser.setPassword("");
			if (result == null) {
				ToastMaster.makeText(MyInfoActivity.this,
						R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
			} else {
				// Codes 230 and 204 mean the phone is already registered; the dialog is skipped
				// while an earlier result dialog is still showing, so two are never stacked.
				hasShowDialog = resultDialog!=null && resultDialog.isShowing();
				int errorCode = result.Code;
				if(errorCode==230 || errorCode==204){
					//如果遇到有重名弹框后，直接忽略该操作，不能连续弹出多个
					if (hasShowDialog) {
						return;
					}
					//手机号已经存在了,弹框提示
					resultDialog = new CCXDialog(MyInfoActivity.this, new OnClickListener() {
								@Override
								public void onClick(View v) {
                                    //退出到登入界面，使用手机号+密码登入
									ExitAppManager.exitAppToLogin(MyInfoActivity.this, phoneEdit.getText().toString());
								}
							}, new OnClickListener() {

								@Override
								public void onClick(View v) {
									//重新填入手机号
									phoneEdit.setText("");
									phoneEdit.requestFocus();
								}
							},"系统检测到手机号"+phoneEdit.getText().toString()+"已注册过用户，如果是您"
									+ "曾经注册的，您可以点击确定直接使用手机号+密码登录，"
									+ "点击取消换个手机号注册",false).setSupportBackKey(false);
										resultDialog.setCanceledOnTouchOutside(false);
										resultDialog.show();
				}else{
						// 处理错误
						ExceptionUtil.handleExceptionCode(result);
					}
			}
		}
	}
	
	/** 处理用户信息修改响应 */
	@UiThread
	public void handleModifyUserResponse(final Response<Object> result, User user){
		progressBar.cancel();
		
		if (result != null && result.Code == 0) {
			try {
				// 保存到本地
				user.update();
				// 通知个人信息维护的改变
				notifyUserInfoChanged();
				// 检查推荐和拒绝弹框
				boolean showed = false;
				// After a duplicate-name retry the stored server Data drives the referral prompt
				// (falling back to the privacy check) and is cleared; ordinary edits run only the
				// privacy check. The success toast appears only when no prompt replaced it.
				if (pendingSettings != null) {
					showed = handleRecommendPrompt(pendingSettings);
					//处理完后变空
					pendingSettings = null;
				} else {
					// 否则检查拒绝提示
					showed = checkPrivacyPrompt(singleStatus, true);
				}

				if(!showed){
					ToastMaster.makeText(MyInfoActivity.this,
							R.string.tips_handle_success, Toast.LENGTH_LONG, 2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (result != null) {
			// Code 203 shows the server's own Des text in an info dialog; other codes go to the
			// shared handler, and a null result only cancels progress.
			if(result.Code == 203){
				CCXDialog resultDialog = new CCXDialog(MyInfoActivity.this, null, R.drawable.icon_text_known_, result.Des, true);
				resultDialog.show();
			}else{
				ExceptionUtil.handleExceptionCode(result);
			}
		}
	}

	/** 展示自定义弹出框 */
	public void showCustomDialog(View view) {
		// 取消上一次的弹出框
		if (customDialog != null) {
			// The popup window is created once and reused on later opens.
			customDialog.dismiss();
		}
		if (photoPopWindow == null) {
			photoPopWindow = new PhotoPopWindow(MyInfoActivity.this, 1, -1);
			photoPopWindow.init();
		}

		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int height = getWindow().getDecorView().getHeight();
		// The y offset is the height hidden below the visible frame, e.g. a 1920-px decor view
		// whose visible frame ends at 1800 gives 120, so the popup sits above the covered bottom
		// part.
		photoPopWindow.showAtLocation(
				MyInfoActivity.this.getWindow().getDecorView(), Gravity.BOTTOM,
				0, height - rect.bottom);
	}

	/** 显示生日选择框 */
	public void showBirthDialog(View view) {
		hideKeyboard();
		// The 300 ms delay lets the keyboard close before the visible frame is measured; the
		// window is created once and re-initialised with the current tag afterwards.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isActivityIsDestroyed()) {
					return;
				}
				Object birthOb = birthdayText.getTag();
				String birth = birthOb == null ? "" : birthOb.toString();
				if (timeSelectWindow == null) {
					timeSelectWindow = new TimeSelectWindow(MyInfoActivity.this,
							birth, birthdayText);
				} else {
					timeSelectWindow.initData(birth, birthdayText);
				}
				timeSelectWindow.init();

				Rect rect = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
				int height = getWindow().getDecorView().getHeight();
				timeSelectWindow.showAtLocation(
						MyInfoActivity.this.getWindow().getDecorView(),
						Gravity.BOTTOM, 0, height - rect.bottom);
			}
		}, 300);
	}

	/** 显示验证码输入框 */
	public void showValidCodeDialog(boolean forgotPassword) {
		// The dialog is created once; its submit sends the code from the clicked view's tag with
		// the current trimmed phone, and the result returns through smsEventHandler.
		phoneEdit.postDelayed(new Runnable() {
					@Override
					public void run() {
						String phone = phoneEdit.getText().toString().trim();
						if (validCodeDialog == null) {
							validCodeDialog = new ValidCodeDialog(MyInfoActivity.this, new OnClickListener() {
										@Override
										public void onClick(View v) {
											String code = v.getTag().toString();
											progressBar.setText("短信验证中...");
											SMSSDK.submitVerificationCode("86",
													phoneEdit.getText()
															.toString().trim(),
													code);
										}
									},
									MyInfoActivity.this);
						}
						validCodeDialog.show();
						validCodeDialog.setPhone(phone);
					}
				}, 10);
	}

	/** 重新发送验证码 **/
	@Override
	public void resendCode() {
		// Storing the send time here makes isCodeExpired count the full minute from this resend.
		SMSSDK.getVerificationCode("86", phoneEdit.getText().toString());
		CCXUtil.savePara(this, phoneEdit.getText().toString() + "code", System.currentTimeMillis() + "");
		showToastLong("验证短信发送成功，请注意查收！", 2);
	}
	
	@Override
	protected boolean canGoBack() {
		// Back from the title bar goes through onBackPressed so the same leave prompt applies;
		// false is returned to the caller.
		onBackPressed();
		return false;
	}

	/** 初始化mob短信sdk */
	void initMobSdk() {
		// 启动mob短信认证
		MobSDK.init(this, "YOUR_MOB_APP_KEY", 
				"YOUR_MOB_APP_SECRET");
		// 启用短信sdk
		registerSmsHandler();
	}

	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		// The error handler is attached before any background request can run.
		super.onCreate(savedInstanceState);
		userService.setRestErrorHandler(restErrorHandler);
		
		// 目标人与监护人使用不同布局
		isTargetRole = UserUtil.isTarget();
		// The @ViewById fields are bound when setContentView runs, so views can be used only after
		// this line, and both layouts must supply them.
		setContentView(isTargetRole?R.layout.activity_my_info:R.layout.activity_my_info_of_children);
		
		// 设置titlebar
		initCustomTitleBar(getString(R.string.target_menu_user_info), true,
					R.drawable.icon_text_btn_light, -1, -1, false);

		// 资料是否已填写
		infoAlreadyFilled = UserUtil.theUserInfoIsFilled();
		
		// A profile empty on entry gets the registration log and the password area; a filled one
		// shows the rename-card note and keeps the keyboard hidden.
		if (!infoAlreadyFilled) {
			registerLog = new RegisterUserLog();
			registerLayout.setVisibility(View.VISIBLE);
		}else{
			nameTipsText.setText("提示:用户名首次保存成功, 再次修改, 将会消耗您的改名卡道具。");
			nameTipsText.setVisibility(View.VISIBLE);
			// 隐藏软键盘
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
		
		user = UserUtil.getCurrentUser();
		// Without a current user there is nothing to edit, so the page closes before any other
		// setup.
		if (user == null) {
			showWarnToastLong("数据错误，请稍后再试！");
			finish();
			return;
		}else{
			// Kept for clickRight, which asks for an SMS code only when the phone differs from
			// this value.
			originalPhone = user.getPhone_no();
		}
		if (!isTargetRole) {
			//监护人设置图标变小
			setTitleBarImageDrawable(R.id.btn1, CCXUtil.scaleImageResource(this, R.drawable.v2_btn_save, 2.4f));
		}
		//绑定用户资料
		bindUserInfo();
		// 初始化mob sdk
		initMobSdk();

		// Progress shown here is dismissed by loadMsgSettings's callback; loadSingleStatus(false)
		// only caches the status.
		progressBar.show();
		loadSingleStatus(false);
		// 加载私信设置
		loadMsgSettings();

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// On first fill the device number is fetched through SecVerify: a returned number fills
		// and locks the phone field and counts as verified, so no SMS is needed; no number or an
		// error falls back to one-tap verification.
		if (!infoAlreadyFilled) {
			// 获取手机号
			secVerifyManager.getPhoneNo(this, new IDataCallBack<UserInfo>() {
				@Override
				public void onSuccess(@Nullable UserInfo data) {
					if (data != null
							&& !TextUtils.isEmpty(data.Phone_no)) {
						String phone = data.Phone_no;
						phoneEdit.setText(phone);
						phoneEdit.setEnabled(false);
						verifiedPhones.add(phone);
					} else {
						// 预取号成功但没有手机号
						verifyPhoneBySecVerify();
					}
				}

				@Override
				public void onError(int code, String msg) {
					// 预取号失败则走一键验证
					verifyPhoneBySecVerify();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume calls calculateTime on the log and restarts startTime at now, which also
		// re-arms submitRegisterLog.
		if (!infoAlreadyFilled && registerLog != null) {
			registerLog.calculateTime();
			registerLog.startTime = System.currentTimeMillis();
		}
	}

	/** 返回键事件处理 **/
	@Override
	public void onBackPressed() {
		// The prompt appears when a first-fill form has name, phone and password with no save in
		// progress, or whenever a new avatar is pending; && binds tighter than ||, so the avatar
		// alone is enough. Save in the dialog calls clickRight with a real view.
		String phone = phoneEdit.getText().toString();
         // 资料已填但未保存，或选了新头像时，提示保存
		if (!UserUtil.theUserInfoIsFilled()
				&& !TextUtils.isEmpty(nameEdit.getText().toString())
		        && !TextUtils.isEmpty(phone) 
		        && !TextUtils.isEmpty(passwordEdit.getText().toString())
		        && !progressBar.isShowing() ||
		        !TextUtils.isEmpty(localAvatarPath)) {
			toggleSaveButtonBlink();
			leaveConfirmDialog = new CCXDialog(this,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							clickRight(v);
						}
					}, R.drawable.icon_btn_text_leave,
					R.drawable.icon_action_text_save,
					"您需要点击“保存”按钮来保存您的个人信息哦！\n\n直接离开的话，刚维护的个人信息将不会被保存",false);
			leaveConfirmDialog.setSupportBackKey(false);//不响应返回键
			leaveConfirmDialog.show();
			leaveConfirmDialog.setRightTextRedBg();
		} else {
			// With a pending duplicate-name result, back shows the referral or privacy prompt,
			// which closes the page, instead of leaving directly.
			if (pendingSettings != null) {
				handleRecommendPrompt(pendingSettings);
				pendingSettings = null;
			} else {
				super.onBackPressed();
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1002 crops the photo the popup saved, 2000 crops the first gallery image, and 1003
		// receives the cropped file.
		if (requestCode == 1002) {
			// 拍照
			if (resultCode == RESULT_OK) { 
				if (photoPopWindow != null) {
					startImageCrop(photoPopWindow.getPhotoPath());
				}
			}
		} else if (requestCode == 2000
				&& resultCode == RESULT_OK) {
			// 选择相册图片
			if (data != null) {
				// 获取选择的图片集合
				ArrayList<Image> images = data
						.getParcelableArrayListExtra("images");
				if (images.size() > 0) {
					// 裁剪选择的图片
					startImageCrop(images.get(0).c);
				}
			}
		} else if (requestCode == 1003
				&& resultCode == RESULT_OK && data != null) {
			// 剪裁返回
			String path = data
					.getStringExtra("path");
			// A non-empty path whose file is missing is rejected as an animated image. Otherwise
			// the avatar is shown, localAvatarPath set and avatarIndex reset to -1, so
			// saveUserInfo keeps Icon and uses the upload URL.
			File file = new File(path);
			if (!TextUtils.isEmpty(path) && !file.exists()) {
				showWarnToastLong("头像不支持动图哦");
			} else {
				// 修改过头像
				if (registerLog != null) {
					registerLog.Favicon = "X";
				}

				// 记录用户选择的图片路径
				localAvatarPath = data
						.getStringExtra("path");
				
				// 更新用户用户头像
				Glide.with(this)
						.load(Uri.fromFile(file))
						.apply(new RequestOptions().transform(new GlideCircleTransform(this)))
						.into(avatarView);

				// 取消默认头像选择
				avatarIndex = -1;
				if (selectedAvatarView != null) {
					selectedAvatarView.setSelected(false);
				}

			}
		}
	}

	@Override
	protected void onDestroy() {
		// Only for screens opened with an empty profile: success or failure is logged with the SMS
		// state, failure only once a code was checked (state not 10), and the registration log is
		// posted if still unfilled.
		if (!infoAlreadyFilled) {
			boolean submitSuccess = UserUtil.theUserInfoIsFilled();
			// 信息提交成功
			if (submitSuccess) {
				MobclickAgent.onEvent(this, "event_info_submit_success_sms_"+smsVerifyState);
			} else if (smsVerifyState != 10) {
				MobclickAgent.onEvent(
						this, "event_info_submit_fail_sms_"+smsVerifyState);
			}
			
			if (!submitSuccess) {
				submitRegisterLog();
			}
		}
		try {
			// 取消短信事件注册
			SMSSDK.unregisterAllEventHandler();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	public void onEvent(CCXEvent.GeneralEvent event) {
		// A home-key press posts the registration log now; the startTime reset keeps onDestroy
		// from posting it again unless onResume re-arms it.
		if (event == CCXEvent.GeneralEvent.EVENT_HOME_KEY_PRESS) {
			submitRegisterLog();
		}
	}

}
