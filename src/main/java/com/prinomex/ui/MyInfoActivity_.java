/*
 * Subclasses MyInfoActivity to fill its strings, managers, REST client and views, and to move
 * chosen methods onto other threads. The posting, saving, loading and checking methods run the
 * base implementation on a background executor. The response handlers, the dialog and the avatar
 * upload are queued onto the main thread. Views are bound in onViewChanged whenever a
 * setContentView overload runs, and that step also attaches click listeners and text watchers that
 * call back into the base class. Camera and storage requests first pass through MyInfoPermissions.
 * permissionPending tells the first call apart from the one that follows the request, and
 * onRequestPermissionsResult clears it.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.bean.ImageInfo;
import com.prinomex.bean.Response;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.dao.User;
import com.prinomex.manager.PrivateMsgManager_;
import com.prinomex.manager.SecVerifyManager_;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class MyInfoActivity_
    extends MyInfoActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: init_ registers this activity with it, and every setContentView
     * overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> onServiceDisconnectedListeners_ = new HashMap<Class<?> , Object> ();
    /**
     * True while a request from startCameraPermission or startGetSdcardPermission awaits its
     * result; both methods share it, and onRequestPermissionsResult clears it.
     */
    private boolean permissionPending;

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so init_ registers on it, and restores the previous
        // one after the base onCreate. No layout is set here, so views are bound only when a later
        // setContentView call arrives.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // Strings, managers, the error handler and the REST client are all set before
        // super.onCreate runs, so the base class can use them from its onCreate onward.
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        resources_.getString(R.string.tips_fill_monitor_info);
        resources_.getString(R.string.tips_fill_target_info);
        resources_.getString(R.string.tips_device_user_info_out_of_48);
        roleHintTemplate = resources_.getString(R.string.tips_really_user_info_out_of_48);
        targetDeleteTips = resources_.getString(R.string.tips_to_delete_target_before_change_role);
        monitorDeleteTips = resources_.getString(R.string.tips_to_delete_monitor_before_change_role);
        privateMsgManager = PrivateMsgManager_.getInstance_(this, null);
        secVerifyManager = SecVerifyManager_.getInstance_(this, null);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        userService = new UserMethod_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after inflation so onViewChanged can look up the new views; each overload
        // triggers a full rebind and attaches fresh listeners to the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void postSingleSetting(final String value) {
        // Runs the base method on a background thread and returns at once, so callers see none of
        // its effects on return.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MyInfoActivity_.super.postSingleSetting(value);
                } catch (Throwable e) {
                    // Any error from the base method goes to the process's default
                    // uncaught-exception handler instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void uploadAvatar(final ImageInfo imgInfo) {
        // Queues the base method on the main thread with no delay, so it can touch views even when
        // called from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyInfoActivity_.super.uploadAvatar(imgInfo);
            }

        }, 0L);
    }

    @Override
    public void handleSingleChanged(final String tips, final boolean visible) {
        // The tips text and visibility flag are captured and applied by the base method on the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyInfoActivity_.super.handleSingleChanged(tips, visible);
            }

        }, 0L);
    }

    @Override
    protected void onSmsVerifyResult(final int type, final Object response) {
        // type and response are passed unchanged to the base method once the main thread runs the
        // task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyInfoActivity_.super.onSmsVerifyResult(type, response);
            }

        }, 0L);
    }

    @Override
    public void showSingleChooseDialog() {
        // The dialog is shown from the main thread whatever thread asks for it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyInfoActivity_.super.showSingleChooseDialog();
            }

        }, 0L);
    }

    @Override
    public void checkAvatarQrCode() {
        // The avatar check runs off the main thread; failures are reported as uncaught exceptions.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MyInfoActivity_.super.checkAvatarQrCode();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void postRoleChange() {
        // The role change request runs in the background; its response is expected through
        // handleRoleChangeResponse, which returns to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MyInfoActivity_.super.postRoleChange();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void handleRoleChangeResponse(final Response<Object> response) {
        // Delivers the role change response on the main thread, where the base handler can update
        // views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyInfoActivity_.super.handleRoleChangeResponse(response);
            }

        }, 0L);
    }

    @Override
    public void saveUserInfo(final String json) {
        // The JSON string is captured and saved by the base method on a background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MyInfoActivity_.super.saveUserInfo(json);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void loadSingleStatus(final boolean refresh) {
        // The refresh flag is handed unchanged to the base loader running in the background.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MyInfoActivity_.super.loadSingleStatus(refresh);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void handleUserInfoResponse(final Response<Map<String, Object>> response, final User user) {
        // The response and user references are captured as they are, so changes made to those
        // objects before the task runs are visible to the base handler.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyInfoActivity_.super.handleUserInfoResponse(response, user);
            }

        }, 0L);
    }

    @Override
    public void handleModifyUserResponse(final Response<Object> response, final User user) {
        // Like handleUserInfoResponse, this moves the modify-user result and the user onto the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyInfoActivity_.super.handleModifyUserResponse(response, user);
            }

        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the current layout lacks the id; the casts assume the widget
        // types shown.
        registerLayout = hasViews.internalFindViewById(R.id.pw);
        passwordEdit = ((EditText) hasViews.internalFindViewById(R.id.password));
        nameEdit = ((EditText) hasViews.internalFindViewById(R.id.usname));
        avatarView = ((ImageView) hasViews.internalFindViewById(R.id.userface));
        birthdayText = ((TextView) hasViews.internalFindViewById(R.id.birth));
        passwordLabel = ((TextView) hasViews.internalFindViewById(R.id.pw_lable));
        saveHintIcon = ((ImageView) hasViews.internalFindViewById(R.id.arrow_tips));
        phoneEdit = ((EditText) hasViews.internalFindViewById(R.id.phone));
        nameHintText = ((TextView) hasViews.internalFindViewById(R.id.utip));
        phoneHintText = ((TextView) hasViews.internalFindViewById(R.id.ptip));
        passwordHintText = ((TextView) hasViews.internalFindViewById(R.id.pwtip));
        registerTipsText = ((TextView) hasViews.internalFindViewById(R.id.tips));
        nameTipsText = ((TextView) hasViews.internalFindViewById(R.id.username_tips));
        roleChangeButton = ((ImageButton) hasViews.internalFindViewById(R.id.changeRole));
        agreeCheckBox = ((CheckBox) hasViews.internalFindViewById(R.id.agree));
        bottomView = hasViews.internalFindViewById(R.id.main);
        genderGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.sexGroup));
        View view_face = hasViews.internalFindViewById(R.id.face_layout);
        View view_terms = hasViews.internalFindViewById(R.id.appTerms);
        View view_pp = hasViews.internalFindViewById(R.id.userPrivacy);
        // Listeners are attached only to views the layout contains; a missing face, terms or
        // privacy view is skipped.
        if (view_face != null) {
            view_face.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyInfoActivity_.this.showAvatarDialog();
                }

            });
        }
        if (view_terms != null) {
            view_terms.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyInfoActivity_.this.openTerms();
                }

            });
        }
        if (view_pp != null) {
            view_pp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyInfoActivity_.this.openPrivacyPolicy();
                }

            });
        }
        // Same view as phoneEdit, looked up again as a TextView to attach the watcher; only
        // afterTextChanged reacts.
        TextView tvPhone = ((TextView) hasViews.internalFindViewById(R.id.phone));
        if (tvPhone != null) {
            tvPhone.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    MyInfoActivity_.this.onPhoneTextChanged();
                }

            });
        }
        // Name field watcher: every finished change, including a programmatic setText, calls
        // onNameTextChanged.
        TextView tvName = ((TextView) hasViews.internalFindViewById(R.id.usname));
        if (tvName != null) {
            tvName.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    MyInfoActivity_.this.onNameTextChanged();
                }

            });
        }
        // The password watcher works the same way and calls onPasswordTextChanged after each
        // change.
        TextView tvPassword = ((TextView) hasViews.internalFindViewById(R.id.password));
        if (tvPassword != null) {
            tvPassword.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    MyInfoActivity_.this.onPasswordTextChanged();
                }

            });
        }
    }

    @Override
    public <T> T getBean(Class<T> className) {
        // Returns null for a class never stored; the cast is unchecked.
        return(T)(onServiceDisconnectedListeners_.get(className));
    }

    @Override
    public <T> void putBean(Class<T> className, T bean) {
        onServiceDisconnectedListeners_.put(className, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is absent from the current layout.
        return(T) findViewById(id);
    }

    // The first call goes through the permission request; the repeated call runs the real method.
    @Override
    public void startCameraPermission(PermissionRequestCallback cb) {
        if (!permissionPending) {
            permissionPending = true;
            MyInfoPermissions.requestCameraPermission(this, cb);
        } else {
            permissionPending = false;
            super.startCameraPermission(cb);
        }
    }

    /**
     * Works like the camera variant and shares the same flag, so after either request is started,
     * the next call to either method runs its base implementation directly.
     */
    @Override
    public void startGetSdcardPermission(PermissionRequestCallback cb) {
        if (!permissionPending) {
            permissionPending = true;
            MyInfoPermissions.requestStoragePermission(this, cb);
        } else {
            permissionPending = false;
            super.startGetSdcardPermission(cb);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Base handling runs first, and then MyInfoPermissions acts on the grant results; the
        // permissions array is not passed on. Because the flag is cleared after the delegate, any
        // start call made while the result is handled still sees it set and reaches the base
        // method. The next user-started call goes through a request again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MyInfoPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        permissionPending = false;
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment supportFragment_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MyInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is the fragment's host activity, and results from startForResult go back
            // to the fragment.
            super(fragment.getActivity(), MyInfoActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then an Activity context.
            // Any other context gets a plain start that ignores requestCode.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
