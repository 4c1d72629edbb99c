/*
 * Finds another user by phone number and links them to the current user. A search click runs
 * searchUser in the background; onUserResult on the main thread shows the name, masked phone,
 * avatar and follow notice, and shows attentionButton only for someone who is not a monitor, not
 * already stored as a target and not the current user. Confirming the password dialog runs
 * addRelation, whose success stores a Target, posts an event and closes the screen. Codes 202 or 4
 * with a valid number lead to a share dialog, createTempUser and an invite SMS. targetUser is set
 * by the search and read by every later step.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AddTargetRequest;
import com.prinomex.bean.Response;
import com.prinomex.bean.TempUser;
import com.prinomex.dao.Target;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ReLoginManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_find_target)
public class FindTargetActivity extends BaseActivity {

	@ViewById
	EditText phoneEdit;
	@ViewById
	Button searchButton;
	@ViewById
	RelativeLayout resultLayout;
	@ViewById
	ImageView avatarView;
	@ViewById
	TextView nameText;
	@ViewById
	TextView noticeText;
	@ViewById
	TextView maskedPhoneText;
	@ViewById
	Button attentionButton;

	/**
	 * Kept so the successful relation branch in onUserResult can dismiss the dialog opened by
	 * showPasswordDialog.
	 */
	private Dialog validateDialog;

	@RestService
	UserMethod userService;
	@Bean
	CCXRestErrorHandler restErrorHandler;

	/**
	 * Set only by a successful search; showPasswordDialog, addRelation and loadFollowNotice read
	 * it, so the password dialog is only meaningful after a search has found someone.
	 */
	private User targetUser;

	/**
	 * Addresses the SMS to the typed number; the body is two lines taken from the system settings.
	 * Any failure, such as no app handling ACTION_SENDTO, ends in a toast.
	 */
	private void sendInviteSms(){
		try{
			Uri smsToUri = Uri.parse("smsto:"+ phoneEdit.getText().toString());
			Intent intent = new Intent(Intent.ACTION_SENDTO,smsToUri);
			intent.putExtra("sms_body", SystemSettingManager.getUrlByKey("Share_old")
					+"\n" + SystemSettingManager.getUrlByKey("OLD_APK"));
			intent.putExtra("exit_on_sent", true);
			startActivity(intent);
		}catch (Exception ex){
			ToastMaster.makeText(this, R.string.tips_cannot_send_msg, Toast.LENGTH_LONG, 1);
		}
	}

	private void showValidateDialog(View view) {
		// A new Dialog is made each time and replaces the field, so validateDialog always refers
		// to the most recent one.
		validateDialog = new Dialog(this,R.style.dialog);
		validateDialog.setContentView(view);
		validateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// Asks for the keyboard once the dialog is visible, pointed at the password field
				// of the inflated view.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(view.findViewById(R.id.passwd), InputMethodManager.SHOW_IMPLICIT);
			}
		});
		validateDialog.show();
	}

	private void showShareTipsDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(FindTargetActivity.this);
		String content = getString(R.string.target_need_share_tips);
		builder.setTitle(R.string.tips_title).setMessage(content)
				.setPositiveButton(R.string.tips_btn_agree, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialoginterface, int i) {
						// The temp-user request is only started with a network; the progress bar
						// shown here is cancelled in onTempUserCreated.
						if(!CCXUtil.isNetworkAvailable(FindTargetActivity.this)){
							ToastMaster.makeText(FindTargetActivity.this
									, R.string.tips_no_network, Toast.LENGTH_LONG, 1);
						}else {
							progressBar.show();
							createTempUser();
						}
					}
				})
				.setNegativeButton(R.string.tips_btn_confuse, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	private boolean validatePhone(){
		return CCXUtil.validateEditTextIsEmpty(phoneEdit,R.string.register_tips_phone_is_empty, UserUtil.isTarget());
	}

	@SuppressLint("InflateParams")
	@Click
	public void showPasswordDialog(){
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_validate_pw, null);
		final EditText passwordEdit = (EditText) view.findViewById(R.id.passwd);

		(view.findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = passwordEdit.getText().toString();

				if(CCXUtil.validateEditTextIsEmpty(passwordEdit, R.string.register_tips_passw_is_empty, UserUtil.isTarget())){
					// Type "F" is a monitor account, which cannot be linked; the same check hides
					// attentionButton in onUserResult.
					if(targetUser.getType().equals("F")){
						//Monitor
						ToastMaster.makeText(FindTargetActivity.this
								, R.string.tips_selected_is_monitor, Toast.LENGTH_LONG, 1);
					}else {
						progressBar.show();
						addRelation(password);
					}
				}
			}
		});

		showValidateDialog(view);
	}

	@Background
	public void createTempUser(){
		// userService is shared by every request on this screen, so the handler and root URL are
		// set again before each call instead of relying on an earlier one.
		userService.setRestErrorHandler(restErrorHandler);
		TempUser user = new TempUser();
		user.ID_f = UserUtil.getCurrentUserID();
		user.Phone_no = phoneEdit.getText().toString();
		String url = SystemSettingManager.getUrlByKey("Post_create_temp");
		userService.setRootUrl(url);

		Response<Map<String, Object> > resp = userService.createTempUser(user);
		// onTempUserCreated runs on the main thread, so the reply can update the UI even though
		// this method runs in the background.
		onTempUserCreated(resp);
	}

	@UiThread
	public <T> void onUserResult(Response<T> userResp, int optType){
		// If the activity is no longer running, the reply is ignored entirely, including the
		// progress-bar cancel and any dialog dismissal.
		if(!CCXUtil.activityIsRunning(this)){
			return;
		}

		progressBar.cancel();
		String phone = phoneEdit.getText().toString();

		// optType tells which request replied: 0 is the search, which carries a User; 1 is the
		// relation request, whose data is not read.
		if(userResp != null && userResp.Code == 0 && optType == 0){//GET user info
			// Assigned before loadFollowNotice starts, because that background task reads this
			// field.
			targetUser = (User) userResp.getData();

			boolean isMonitor = targetUser.getType().equals("F");
			//IF user is old user then load note from server
			if(!isMonitor) {
				loadFollowNotice();
			}

			// The attention button is hidden when linking is pointless: a monitor account, a user
			// already stored as a local target, or the current user.
			if (isMonitor || app.getDaoSession().getTargetDao().load(targetUser.getID()) != null
					|| targetUser.getID() == UserUtil.getCurrentUserID()) {
				if (isMonitor) {
					ToastMaster.makeText(FindTargetActivity.this
							, R.string.tips_is_monitor, Toast.LENGTH_LONG, 1);
				}
				attentionButton.setVisibility(View.GONE);
			} else {
				attentionButton.setVisibility(View.VISIBLE);
			}

			resultLayout.setVisibility(View.VISIBLE);
			String phoneNo = targetUser.getPhone_no();

			if (TextUtils.isEmpty(phoneNo)) {
				phoneNo = getString(R.string.tips_no_phone);

			} else {
				int len = phoneNo.length();
				// Hides the four middle characters: for an 11-digit number len / 2 is 5, so
				// characters 0 to 2 are kept, "xxxx" follows, and the tail starts at index 7,
				// keeping the length at 11.
				phoneNo = phoneNo.substring(0, len / 2 - 2) + "xxxx" + phoneNo.substring(len / 2 + 2);
			}
			maskedPhoneText.setText(phoneNo);
			nameText.setText(targetUser.getName());

			if (TextUtils.isEmpty(targetUser.getFavicon())) {
				String icon = targetUser.getIcon();
				// A user without a favicon gets a built-in face picked by remainder: an icon value
				// of "27" gives index 3.
				int index = Integer.valueOf(icon) % 12;
				avatarView.setImageResource(UserUtil.cuteFaceResIds[index]);

			} else {
				// A configured suffix is appended as a query string, and the image is drawn
				// through a circle transform, with the app drawable shown while it loads.
				String iconUrl = targetUser.getFavicon() + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix1");
				Glide.with(this).load(iconUrl)
						.apply(new RequestOptions().placeholder(R.drawable.prinomex).transform(new GlideCircleTransform(this))).into(avatarView);
			}

		}else if(userResp != null && userResp.Code == 0 && optType == 1){//PUT add old
			ToastMaster.makeText(this, R.string.tips_handle_success, Toast.LENGTH_LONG, 2);
			// The Target is saved locally with the current user as owner, which lets the search
			// branch above recognize this user next time.
			Target target = UserUtil.UserToTartet(targetUser);
			//Owner of the target is the current user
			target.setUserId(UserUtil.getCurrentUserID());
			app.getDaoSession().getTargetDao().insert(target);

			validateDialog.dismiss();

			eventBus.post(CCXEvent.GeneralEvent.Event_ATTENTION_OLD_SUCCESS);
			finish();
		}else {
			// Code 202 or 4 for a well-formed number leads to the invitation path; other codes go
			// to the shared error handler.
			if(userResp != null && (userResp.Code == 202 || userResp.Code == 4)
					&& CCXUtil.isPhoneNo(phone)){
				showShareTipsDialog();
			}else {
				if (userResp == null) {
					ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
				} else {
					ExceptionUtil.handleExceptionCode(userResp);
				}
			}
		}
	}

	@UiThread
	public void onTempUserCreated(Response<Map<String, Object>> userResp){
		if(!CCXUtil.activityIsRunning(this)){
			return;
		}

		progressBar.cancel();
		// Code 4 counts as success here as well as 0, so the invitation SMS is still sent.
		if(userResp != null && (userResp.Code == 0 || userResp.Code == 4)){
			//Refresh the SystemSetting then send sms.
			ReLoginManager_.getInstance_(this).requestSystemSetting();
			sendInviteSms();
		}else{
			if (userResp == null) {
				ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
			} else {
				ExceptionUtil.handleExceptionCode(userResp);
			}
		}
	}

	@AfterViews
	protected void initTitle(){
		// Sets the title bar; the meaning of the -1 and boolean arguments depends on
		// BaseActivity.initCustomTitleBar.
		initCustomTitleBar("添加老人", true, -1, -1, -1, false);

	}

	@Background
	protected void addRelation(String password){
		AddTargetRequest addTargetRequest = new AddTargetRequest();
		addTargetRequest.ID_f = UserUtil.getCurrentUserID();
		addTargetRequest.ID_t = targetUser.getID();
		// Only the hash of the typed password is put in the request, never the plain text.
		addTargetRequest.Password = PasswordHasher.hash(password);
		addTargetRequest.Validation = "X";

		String url = SystemSettingManager.getUrlByKey("Put_relation");
		userService.setRootUrl(url);
		userService.setRestErrorHandler(restErrorHandler);
		Response<Object> response = userService.relation(addTargetRequest);

		// Reported as optType 1 so onUserResult takes the relation-success branch.
		onUserResult(response, 1);
	}

	@Background
	void loadFollowNotice(){
		// Without a searched user there is no notice to load, so an empty text is shown and the
		// progress bar is dismissed.
		if(targetUser == null){
			showNotice("");
			return ;
		}

		long userId = targetUser.getID();
		// Notices are cached per user under a key like "42Follow" for user 42; the server is asked
		// only when that cache is empty.
		String noticeKey = userId + "Follow";
		String note = CCXUtil.getPara(noticeKey, this);
		if(TextUtils.isEmpty(note)){
			String url = SystemSettingManager.getUrlByKey("Get_user_notice");
			userService.setRootUrl(url);
			Response<Map<String, String>> resp = userService.getNotice(userId, "Follow");
			// Only a non-empty Notice is cached, so an empty reply is requested again on the next
			// search.
			if(resp != null && resp.getData() != null
					&& resp.getData().size() > 0 && !TextUtils.isEmpty(resp.getData().get("Notice"))){
				note = resp.getData().get("Notice");
				CCXUtil.savePara(this, noticeKey, note);
			}
		}

		showNotice(note);
	}

	@Background
	public void searchUser(){
		userService.setRestErrorHandler(restErrorHandler);
		String url = SystemSettingManager.getUrlByKey("Get_search_user");
		userService.setRootUrl(url);
		// The number is read from the field when the task runs, not when the click happened.
		Response<User> response = userService.searchUser(phoneEdit.getText().toString());

		onUserResult(response, 0);
	}

	@Click
	public void onSearchClick(){
		// The search starts only when validatePhone passes, so the progress bar is not shown for
		// input that fails validation.
		if(validatePhone()){
			progressBar.show();
			searchUser();
		}
	}

	@UiThread
	void showNotice(String note){
		// Dismisses the progress bar here as well, since this can run after onUserResult has
		// already cancelled it.
		progressBar.dismiss();
		// Only the first occurrence of the prefix is removed.
		noticeText.setText(note.replaceFirst("【小贴士】\n", ""));
	}

	/**
	 * Picks a phone number from the contacts; the result arrives in onActivityResult with request code 0.
	 */
	public void gotoContact(View v) {
		try {
			Intent in = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			// setType replaces the data URI given to the constructor, so the picker is chosen by
			// the phone content type.
			in.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
			startActivityForResult(in, 0);

		} catch (Exception ex) {
			ToastMaster.makeText(this, R.string.tips_no_support_contact, Toast.LENGTH_LONG, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request code is not checked, so any successful result is read as a contact pick.
		if (resultCode == Activity.RESULT_OK) {
			try {
				String phoneNo = CCXUtil.getPhoneNumber(this, data);

				if (TextUtils.isEmpty(phoneNo)) {
					ToastMaster.makeText(this, R.string.recommend_agree_tips, Toast.LENGTH_LONG, 1);
				} else {
					phoneEdit.setText(phoneNo);

				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
