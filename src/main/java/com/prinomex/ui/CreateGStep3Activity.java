/*
 * Final step of the group form: it edits the CreateGroupRequest shared with CreateGStep1Activity
 * (member count, location display, Not_in_of flag) and submits it. submit creates the group at
 * once when Icon already starts with "http". Otherwise compressIcon prepares the icon off the UI
 * thread, uploadIcon starts the upload on the UI thread, and onSucceed writes the returned URL
 * into request.Icon before calling doCreateGroup. A successful create posts
 * EVENT_CREATE_GROUP_SUCCESS and closes the screen; a new group also opens the success screen,
 * while an edit only shows a toast.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.CreateGroupRequest;
import com.prinomex.bean.ImageInfo;
import com.prinomex.ccxinterface.ImageUploadStateListener;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.UploadTaskManager;
import com.prinomex.manager.XXZManager;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.List;

import net.bither.util.NativeUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_create_g_step_3)
public class CreateGStep3Activity extends BaseActivity implements ImageUploadStateListener {

    @ViewById
    TextView positionText;
    @ViewById
    Spinner memberSpinner;
    @ViewById
    TextView addressText;
    @ViewById
    View locationTip;
    @ViewById
    TextView personText;
    @ViewById
    ImageView notToXYQImage;
    @Bean
    XXZManager manager;

    /**
     * The same object CreateGStep1Activity.getRequest() returns, so every edit here changes the
     * request that doCreateGroup later sends.
     */
    private CreateGroupRequest request;

    /**
     * 0 gives the placeholder text; 120 gives "120人"; 500 or more gets a ">" prefix, so 500 gives
     * ">500人".
     */
    private String memberCountText() {
        int count = request.Commit_member;
        if (count == 0) {
            return "未设置";
        }
        if (count < 500) {
            return count + "人";
        }
        return ">" + count + "人";
    }

    /**
     * The tag mirrors the state for setNotToXYQ to read; the request holds "X" when on and an
     * empty string when off.
     */
    private void refreshNotToXYQ(boolean isNot) {
        if (isNot) {
            request.Not_in_of = "X";
            notToXYQImage.setTag("on");
            notToXYQImage.setImageResource(R.drawable.on);
        } else {
            notToXYQImage.setTag("off");
            request.Not_in_of = "";
            notToXYQImage.setImageResource(R.drawable.off);
        }
    }

    @AfterViews
    void afterViews() {
        MobclickAgent.onEvent(this, "event_g_create_g_step_3");
        // Fetched before the spinner listener is attached, since that listener writes into
        // request.
        request = CreateGStep1Activity.getRequest();
        final String[] memberOptions = getResources().getStringArray(R.array.group_members);
        initCustomTitleBar("其他信息", true, -1, -1, -1, false);
        memberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The spinner reports its initial position once on layout; that is not a user choice.
            private boolean initialSelection = true;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (initialSelection) {
                    initialSelection = false;
                    return;
                }
                String selected = memberOptions[pos];
                // Position 0 is the placeholder entry and maps to a count of 0, which
                // memberCountText also shows as the placeholder.
                if (pos == 0) {
                    personText.setText("未设置");
                    request.Commit_member = 0;

                } else {
                    personText.setText(memberOptions[pos]);
                    // Strips ">" and "人", so ">500人" becomes 500; every option after index 0 must
                    // reduce to plain digits, or Integer.valueOf throws NumberFormatException.
                    request.Commit_member = Integer.valueOf(selected.replace(">", "").replace("人", ""));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The adapter is set after the listener, and the initialSelection flag absorbs the first
        // callback that follows.
        memberSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.item_spinner_text, R.id.text, memberOptions));
        // Shows the stored count instead of the spinner's first entry, so returning to this step
        // keeps the earlier choice.
        personText.setText(memberCountText());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on every resume, so a location set while another screen was on top shows up
        // on return.
        if (request.locationIsSet()) {
            positionText.setText("");
            locationTip.setVisibility(View.GONE);
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(request.getWholeAddress());
        } else {
            positionText.setText("未设置");
            addressText.setVisibility(View.GONE);
            locationTip.setVisibility(View.VISIBLE);
        }
        // A non-empty Not_in_of means on; this also gives the image a tag before setNotToXYQ can
        // read it.
        refreshNotToXYQ(!TextUtils.isEmpty(request.Not_in_of));
    }

    public void setNotToXYQ(View view) {
        // Acts as a toggle: an "off" tag turns the flag on, and any other tag turns it off.
        refreshNotToXYQ("off".equals(view.getTag().toString()));
    }

    @Background
    public void compressIcon() {
        ImageInfo info = new ImageInfo(request.Icon);
        // The file name comes from the hashCode of the source path, so the same path always maps
        // to the same target file.
        String newPath = Constants.DirPaths.imageDir + request.Icon.hashCode();
        // If NativeUtil.d returns false, info keeps the original path and the upload still goes
        // ahead.
        if (NativeUtil.d(request.Icon, newPath, 200)) {
            info.path = newPath;
        }
        uploadIcon(info);
    }

    public void submit(View view) {
        showProgressDialog();
        // A value starting with "http" counts as already uploaded and skips the upload step.
        if (!request.Icon.startsWith("http")) {
            progressBar.setText("上传头像中..");
            compressIcon();
        } else {
            doCreateGroup();
        }
    }

    public void pre(View view) {
        finish();
    }

    @UiThread
    public void uploadIcon(ImageInfo info) {
        // Background work can finish after the screen has closed; in that case no upload is
        // started.
        if (isActivityIsDestroyed()) {
            return;
        }
        new UploadTaskManager(CreateGStep3Activity.this).setImageInfo(info)
                .uploadImage();
    }

    private void doCreateGroup() {
        progressBar.setText("上传小组资料中...");
        // Sends getRequest(), which is the same object as request, so the Icon URL written in
        // onSucceed goes with it.
        manager.createGroup(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                dismissProgressDialog();
                eventBus.post(CCXEvent.GeneralEvent.EVENT_CREATE_GROUP_SUCCESS);
                // An edit only shows a toast, while a new group opens the success screen; both
                // paths call finish.
                if (request.isModify) {
                    showTipsToastLong("小组修改成功！");
                } else {
                    MobclickAgent.onEvent(CreateGStep3Activity.this, "event_g_create_g_success");
                    CreateGSuccessActivity_.createIntentBuilder(CreateGStep3Activity.this)
                            .start();
                }
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                dismissProgressDialog();
                // The dialog is always dismissed, but an empty message produces no toast.
                if (!TextUtils.isEmpty(errorMsg)) {
                    showWarnToastLong(errorMsg);
                }
            }
        }, CreateGStep1Activity.getRequest());
    }

    @Override
    public void onProgress(String tag, int percent) {

    }

    @Override
    public void onSucceed(String tag, final String url, String ip) {
        // Moves to the UI thread before touching request and the progress dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                request.Icon = url;
                doCreateGroup();
            }
        });
    }

    @Override
    public void onFail(String msg) {
        // Only the dialog is closed; the request keeps its local Icon path, so another submit
        // retries the upload.
        progressBar.dismiss();
        showToastLong("上传小组头像失败，请稍后再试", 1);
    }

    @Override
    public void onAllSucceed(List<String> urls) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    public void toPosition(View view) {
        AddressSetV2Activity_.newIntentBuilder(this)
                .start();
    }
}
