/*
 * Runs a one-to-one private chat screen: it loads history page by page and new replies on demand,
 * shows them through a QuestionDetailAdapter, and sends text, images and video to the partner
 * identified by userId. Each outgoing item is added to the adapter in status 1 first, then
 * uploaded if needed and sent through PrivateMsgManager, whose callback sets status 0 or 2; upload
 * callbacks find their element again by uuid. Media work runs in @Background methods and returns
 * through @UiThread ones, e.g. compressImages, onImagesPrepared, uploadImageFiles, uploadImages,
 * showImageMessage, then sendMsg. Bus events drive refreshes, and replies arriving while messages
 * are still sending are deferred until sendingCount falls back to zero.
 */
package com.prinomex.ui;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.BlockUser;
import com.prinomex.bean.ChatMsg;
import com.prinomex.bean.ChatMsgs;
import com.prinomex.bean.ChatOfDetail;
import com.prinomex.bean.CheckChatResult;
import com.prinomex.bean.ElementLeftVideo;
import com.prinomex.bean.ElementRightImage;
import com.prinomex.bean.ElementRightText;
import com.prinomex.bean.ElementRightVideo;
import com.prinomex.bean.ImageInfo;
import com.prinomex.bean.QuestionElement;
import com.prinomex.bean.SendChatResponse;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.VideoInitial;
import com.prinomex.bean.WithdrawMsg;
import com.prinomex.bean.XYQListData;
import com.prinomex.ccxinterface.CancelMsg;
import com.prinomex.ccxinterface.ImageUploadStateListener;
import com.prinomex.ccxinterface.MsgResend;
import com.prinomex.ccxinterface.OnSizeChangedCallback;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.MediaManager;
import com.prinomex.manager.PrivateMsgManager;
import com.prinomex.manager.UploadTaskManager;
import com.prinomex.manager.WrapContentLinearLayoutManager;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.adapter.QuestionDetailAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.PhotoPopWindow;
import com.prinomex.ui.custom.ResizeRelativeLayout;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.FileUtil;
import com.prinomex.util.PhotoUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.VideoUtil;
import com.prinomex.util.ToastMaster;
import com.darsh.multipleimageselect.models.Image;
import com.hitomi.tilibrary.TransferImage;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import net.bither.util.NativeUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

/**
 * Implements MsgResend, CancelMsg and OnSizeChangedCallback so the adapter and the root layout can
 * call back into resend, cancel and onSizeChanged; the adapter receives this activity as both of
 * its constructor arguments.
 */
@EActivity(R.layout.activity_private_msg_detail)
@RuntimePermissions
public class PrivateMsgActivity extends BaseActivity implements MsgResend, CancelMsg, OnSizeChangedCallback {
    /**
     * Id of the chat partner, copied from userInfo.ID in initViews73 and replaced in onNewIntent;
     * it is the recipient of every message, the source of the notification id and the value
     * incoming bus events are filtered by.
     */
    private long userId;

    @Extra
    UserInfo userInfo;

    /**
     * Optional extra; its ID is overwritten with userId after views are bound, and it is added
     * once as a banner element when a full history load yields no elements and its Top_banner is
     * non-empty.
     */
    @Extra
    CheckChatResult chatResult;

    @ViewById
    View headerView;

    @Bean
    PrivateMsgManager msgManager;

    @Bean
    MediaManager mediaManager;

    @Bean
    XYQManager xyqManager;

    @ViewById
    View bottomBar;

    @ViewById
    SHSwipeRefreshLayout swipeRefreshLayout;

    @ViewById
    RecyclerView recyclerView;

    private QuestionDetailAdapter adapter;

    private LinearLayoutManager layoutManager;

    private TransferImage transferImage;

    /**
     * Read once in initViews73 and sent with both the history request and the new-replies request.
     */
    private int versionCode;

    @ViewById
    EditText inputEdit;

    @ViewById
    ResizeRelativeLayout rootLayout;

    private PhotoPopWindow photoPopWindow;

    /**
     * True while the root layout is more than 200dp shorter than its root view; only the change
     * from true back to false triggers a scroll to the bottom.
     */
    private boolean keyboardShown = false;

    /**
     * Shared by every image upload started in uploadImages; video uploads use their own listener
     * inside sendVideo.
     */
    private ImageUploadStateListener uploadListener;

    /**
     * Count of this chat's messages reported in status 1 by status-change events and not yet
     * reported as 0 or 2; while it is above zero, new-reply fetches are postponed.
     */
    private AtomicInteger sendingCount = new AtomicInteger(0);

    /**
     * Set when a new-reply event arrives during a send; cleared when loadNewMsgs succeeds or the
     * partner changes in onNewIntent.
     */
    private AtomicBoolean needAfterSendingRequest = new AtomicBoolean(false);

    private String userName;

    /**
     * Becomes true at most once, the first time a history response carries a non-empty
     * Allow_video, and at that moment switches the photo popup to offer video as well.
     */
    private boolean videoAllowed;

    /**
     * Anchors the popup at the bottom of the decor view, lifted by the height hidden below the
     * visible frame. With a decor height of 2400 and a visible bottom of 1600 the y offset is 800,
     * so the popup sits above whatever covers the lower screen; with nothing covering it the
     * offset is 0.
     */
    private void showPhotoPopWindow() {
        Rect bounds = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(bounds);
        int length = getWindow().getDecorView().getHeight();
        photoPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, length - bounds.bottom);
    }

    /**
     * Avatar URL built from the partner's Icon and Favicon in loadMsgList and passed to history
     * conversion in handleMsgs.
     */
    private String faceUrl;

    /**
     * Both buttons end the activity, one after opening the privacy settings screen; the dialog's
     * back key is turned off so one of them has to be chosen. Shown after a successful block when
     * no only-friends setting is stored.
     */
    private void showPrivacyDialog() {
        new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacySettingActivity_.intent(PrivateMsgActivity.this).start();
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.icon_text_sure, R.drawable.icon_text_no,
                "担心被私信骚扰？可以进入“隐私管理”选择禁止陌生人私信哦！点击“确定”去看看吧！",
                false).setSupportBackKey(false).show();
    }

    /**
     * Rejects input that is empty after trimming, e.g. only spaces, with a toast and puts the
     * focus back on the field.
     */
    private boolean checkInputValid() {
        if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
            ToastMaster.makeText(this, R.string.p_msg_content_not_valid, Toast.LENGTH_LONG, 1);
            inputEdit.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Cancels the system notification whose id is userId narrowed to int; runs when the screen
     * opens and after every handled batch of messages.
     */
    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(Long.valueOf(userId).intValue());
    }

    /**
     * Merges a ChatMsgs response into the adapter. A full load (incremental false) is older
     * history: its elements are prepended and the list scrolls to the last prepended item, so the
     * reader's place is kept; a full load with no elements adds the chatResult banner once. An
     * incremental load appends new replies and scrolls to the bottom.
     */
    private void handleMsgs(ChatMsgs msgs, boolean incremental) {
        // Network callbacks can arrive after the activity is gone, so view work is skipped then.
        if (isActivityIsDestroyed()) return;
        swipeRefreshLayout.n();
        if (null == msgs) {
            return;
        }
        List<QuestionElement> elements = msgs.convertToElements(incremental, faceUrl);
        if (null == elements && !incremental && chatResult != null
                && !TextUtils.isEmpty(chatResult.Top_banner) && !adapter.containsElement(chatResult)) {
            adapter.addElement(chatResult);
        } else if (null != elements && !incremental) {
            adapter.prependElements(elements);
            recyclerView.scrollToPosition(elements.size() - 1);
        } else if (null != elements && !elements.isEmpty()) {
            // Failed outgoing messages are lifted out and appended after the new replies so they
            // stay at the end of the list, e.g. new replies A and B with a failed F give A, B, F.
            List<QuestionElement> failedElements = adapter.removeFailedMessages();
            if (failedElements != null && !failedElements.isEmpty()) {
                elements.addAll(failedElements);
            }
            adapter.clearUnreadMarks();
            adapter.addElements(elements);
            scrollToBottom();
        }
        cancelNotification();
    }

    /**
     * Shows an outgoing video at once and uploads its parts. imageInfos must hold at least two
     * entries: entry 0's upload URL becomes imageUrl and entry 1's becomes videoUrl, and entry 1's
     * uuid also identifies the element so callbacks can find it. Without network the element is
     * put in status 2 and no upload starts; resend calls this method again.
     */
    private void sendVideo(Image image, ArrayList<ImageInfo> imageInfos) {
        final ElementRightVideo elementVideo = new ElementRightVideo();
        elementVideo.image = image;
        elementVideo.imageInfo = imageInfos;
        elementVideo.bitmap = image.g;
        elementVideo.md5 = image.m;
        elementVideo.path = image.c;
        // A URL already stored for this MD5 is put on the element before any upload.
        elementVideo.videoUrl = mediaManager.getUrlByMd5(elementVideo.md5);
        final String firstImageUuid = imageInfos.get(0).uuid;
        final String secondImageUuid = imageInfos.get(1).uuid;
        final String videoUuid = secondImageUuid;
        elementVideo.uuid = videoUuid;
        elementVideo.isMine = true;
        boolean isNetWorkAvailable = NetworkUtils.isAvailable(this);
        // 1: sending, 2: failed
        int status = isNetWorkAvailable ? 1 : 2;
        elementVideo.setStatus(status, userId);
        adapter.addElement(elementVideo);
        scrollToBottom();

        if (isNetWorkAvailable) {
            new UploadTaskManager(new ImageUploadStateListener() {

                // Collects each part's URL by uuid so both can be picked out once every part has
                // finished.
                private Map<String, String> uploadResult = new HashMap<>();

                @Override
                public void onFail(String uuid) {
                    // A failure of any part fails the whole element, keyed by the video uuid
                    // rather than the part's own uuid.
                    setMsgStatusFail(videoUuid, false, "");
                }

                @Override
                public void onSucceed(String uuid, String url, String repeatPath) {
                    uploadResult.put(uuid, url);
                }

                @Override
                public void onAllSucceed(List<String> urls) {
                    // The element is looked up in the adapter again, and the message is sent only
                    // after both URLs are set on it.
                    ElementRightVideo elem =
                            (ElementRightVideo) adapter.findRightMediaByUuid(videoUuid);
                    elem.imageUrl = uploadResult.get(firstImageUuid);
                    elem.videoUrl = uploadResult.get(secondImageUuid);
                    sendMsg(elem);
                }

                @Override
                public void onProgress(String uuid, int progress) {
                }

            }).setImagesInfo(imageInfos).uploadImage();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    /**
     * Creates the image viewer, adapter and layout manager. Pull-to-refresh is on and load-more
     * off, so pulling down calls loadMsgList, which asks for the page before
     * adapter.getFirstChatId() and so walks further back on each pull.
     */
    private void initRecyclerView() {
        transferImage = TransferImage.q(this);
        adapter = new QuestionDetailAdapter(this, this);

        recyclerView.setAdapter(adapter);
        layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                PrivateMsgActivity.this.recyclerView.removeCallbacks(null);
            }
        });

        swipeRefreshLayout.setRefreshEnable(true);
        swipeRefreshLayout.setLoadmoreEnable(false);
        swipeRefreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.j() {
            @Override
            public void a(float percent, int offset) {
            }

            @Override
            public void b(float percent, int offset) {
            }

            @Override
            public void onRefresh() {
                loadMsgList();
            }

            @Override
            public void onLoading() {

            }

        });
    }

    private void initPhotoPopWindow() {
        photoPopWindow = new PhotoPopWindow(this, 1, R.string.inquiry_select_photo_msg);
        photoPopWindow.init();
    }

    /**
     * Detects the soft keyboard from layout size. With density 3 the threshold is 600 px: a root
     * view of 2400 px and a layout of 1500 px differ by 900 px, read as shown; when the difference
     * drops back to 600 or less after that, the list scrolls to the bottom once. The root layout
     * also reports size changes through onSizeChanged.
     */
    private void initKeyboardListener() {
        ViewGroup parent = (ViewGroup) inputEdit.getParent();
        parent.setFocusable(true);

        rootLayout.setSizeChangedCallback(this);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int screenHeight = rootLayout.getRootView().getHeight();
                int changedHeight = screenHeight - rootLayout.getHeight();
                int threshHold = (int) (200 * CCXUtil.getDensity(PrivateMsgActivity.this));
                if (changedHeight > threshHold) {
                    keyboardShown = true;
                } else if (keyboardShown) {
                    scrollToBottom();
                    keyboardShown = false;
                }
            }
        });
    }

    /**
     * Per-image listener: a success with an empty URL counts as a failure, while a real URL goes
     * to showImageMessage, which sends the message once the image loads. onAllSucceed is left
     * empty because each image is sent on its own.
     */
    private void initUploadListener() {
        uploadListener = new ImageUploadStateListener() {
            @Override
            public void onAllSucceed(List<String> list) {
                // 此处用不到
            }

            @Override
            public void onSucceed(String uuid, String url, String repeatPath) {
                if (TextUtils.isEmpty(url)) {
                    setMsgStatusFail(uuid, false, "");
                } else {
                    showImageMessage(url, uuid);
                }
            }

            @Override
            public void onFail(String uuid) {
                setMsgStatusFail(uuid, false, "");
            }

            @Override
            public void onProgress(String uuid, int progress) {
            }
        };
    }

    /**
     * Posts a block with action "B" for userId. On success it announces EVENT_BLOCK_LIST_CHANGED
     * with a BlockUser payload, then offers the privacy dialog when no only-friends setting is
     * stored for the current user.
     */
    private void blockUser() {
        progressBar.show();
        xyqManager.postBlockUser(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                progressBar.dismiss();
                showTipsToastLong("添加黑名单成功！");
                CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_BLOCK_LIST_CHANGED;
                BlockUser user = new BlockUser();
                user.ID = userId;
                user.Action = "B";
                Message message = Message.obtain();
                message.obj = user;
                event.setMessage(message);
                // This activity's own handler finishes it when the blocked ID equals userId;
                // unregistering around the post keeps it from reacting to the event it raises, so
                // the privacy dialog can still appear.
                eventBus.unregister(PrivateMsgActivity.this);
                eventBus.post(event);
                eventBus.register(PrivateMsgActivity.this);
                String flag = CCXUtil.getPara("SETTING_ALLOW_MSG_ONLY_FRIEND" + UserUtil.getCurrentUserID(), PrivateMsgActivity.this);
                if (TextUtils.isEmpty(flag)) {
                    showPrivacyDialog();
                }
            }

            @Override
            public void onError(final int errCode, final String errString) {
                progressBar.dismiss();
                if (!TextUtils.isEmpty(errString)) {
                    showWarnToastLong(errString);
                }
            }
        }, userId, "B");
    }

    /**
     * Posting the scroll lets pending adapter changes lay out first, so the last index is current
     * when it runs; an empty list is skipped because its last index would be -1.
     */
    private void scrollToBottom() {
        if (adapter.getItemCount() == 0) return;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null,
                            adapter.getItemCount() - 1);
                } catch (IllegalArgumentException e) {
                    // Errors from the smooth scroll are printed instead of thrown.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The confirm button records an analytics event and runs blockUser; there is no cancel
     * handler. The text names the partner through userName, which is set only once a history
     * response has arrived.
     */
    private void showBlockDialog() {
        CCXDialog dialog = new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(PrivateMsgActivity.this, "event_target_click_add_block_from_msg");
                blockUser();
            }
        }, null, "是否确定将“" + userName + "”加入黑名单？您将不会再看到这位心友或者被其骚扰。\n\n和微信不同，在青禾对方完全无法发现您将他加入了黑名单，大胆的将不喜欢的人都加入黑名单吧！", false);
        dialog.show();
    }


    /**
     * A permanently denied storage permission is handed to the base class.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void onWriteStorageNeverAskAgain() {
        super.onPermissionDeniedSdcard();
    }

    /**
     * Pairs with the registration done in initViews.
     */
    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    /**
     * Builds a ChatMsg from the element's type: "T" carries the text, "I" the uploaded image URL
     * and "V" the image and video URLs joined by "|", e.g. "a.jpg|b.mp4". The trimmed input is
     * captured now so onMsgSent can tell whether the field still holds the same text. Success
     * stores the server chat id and a local timestamp and sets status 0; failure sets status 2 and
     * shows the server text if any.
     */
    void sendMsg(final QuestionElement question) {
        final ChatMsg msg = new ChatMsg();
        msg.ID_f = UserUtil.getCurrentUserID();
        msg.ID_t = userId;
        final boolean isText = question instanceof ElementRightText;
        final String inputText = inputEdit.getText().toString().trim();
        if (isText) {
            ElementRightText text = (ElementRightText) question;
            msg.Type = "T";
            msg.Content = text.text;
        } else if (question instanceof ElementRightImage) {
            msg.Type = "I";
            msg.Content = ((ElementRightImage) question).imageUrl;
        } else if (question instanceof ElementRightVideo) {
            ElementRightVideo video = (ElementRightVideo) question;
            msg.Type = "V";
            msg.Content = video.imageUrl + "|" + video.videoUrl;
        }

        msgManager.sendMsg(new IDataCallBack<SendChatResponse>() {
            @Override
            public void onSuccess(SendChatResponse sendChatResponse) {
                question.chatId = sendChatResponse.Chat_id;
                question.timestamp = CCXUtil.getFormatDate("yyyy-MM-dd HH:mm:ss.SSS");
                // Status 0 is what clickVideo requires before one of the user's own videos can
                // play.
                question.setStatus(0, userId);
                adapter.notifyElementChanged(question);
                onMsgSent(isText, inputText);
            }

            @Override
            public void onError(int errCode, String errString) {
                question.setStatus(2, userId);
                if (!TextUtils.isEmpty(errString)) {
                    showTipsToastLong(errString);
                }
            }
        }, msg);
    }

    /**
     * Runs on the UI thread because uploadImageFiles calls it from a background thread.
     * ImageInfo.removeAd may leave the list empty, in which case nothing is uploaded.
     */
    @UiThread
    public void uploadImages(ArrayList<ImageInfo> imagesInfo) {
        ImageInfo.removeAd(imagesInfo);
        if (imagesInfo.isEmpty()) return;
        new UploadTaskManager(uploadListener).setImagesInfo(imagesInfo).uploadImage();
    }

    /**
     * Asks for microphone and camera together; only when both are granted is the video setup
     * fetched for userId and its dialog shown, and a null result gets a generic warning. A denial
     * does nothing.
     */
    public void requestVideoRecord() {
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA
        ), new CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {
                showProgressDialog();
                msgManager.getVideoInitial(new IDataCallBack<VideoInitial>() {
                    @Override
                    public void onSuccess(@Nullable VideoInitial videoInitial) {
                        dismissProgressDialog();
                        if (null != videoInitial) {
                            videoInitial.toggleShowDialog(PrivateMsgActivity.this, userInfo);
                        } else {
                            showWarnToastLong("系统异常，请稍后再试");
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        dismissProgressDialog();
                        if (!TextUtils.isEmpty(message)) {
                            showWarnToastLong(message);
                        }
                    }
                }, userId);
            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
            }
        });
    }

    /**
     * Retracts a sent message by its server chatId. The element is removed locally only after the
     * server accepts; an error keeps it and shows the server text or a generic one.
     */
    void withdrawMsg(final QuestionElement question) {
        progressBar.show();
        WithdrawMsg msg = new WithdrawMsg();
        msg.ID_f = UserUtil.getCurrentUserID();
        msg.ID_t = userId;
        msg.Chat_id = question.chatId;
        msgManager.withdrawMsg(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                progressBar.dismiss();
                adapter.getItems().remove(question);
                adapter.notifyDataSetChanged();
                showTipsToastLong("撤销成功");
            }

            @Override
            public void onError(int errCode, String errString) {
                progressBar.dismiss();
                if (!TextUtils.isEmpty(errString)) {
                    showWarnToastLong(errString);
                } else {
                    showWarnToastLong("操作失败");
                }
            }
        }, msg);
    }

    /**
     * Closes the keyboard first and waits 300 ms so showPhotoPopWindow measures the visible frame
     * after the keyboard is gone.
     */
    public void addImage(View v) {
        hideKeyboard();
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                showPhotoPopWindow();
            }
        }, 300);
    }

    /**
     * Prepares each file off the main thread, pairing targetInfos[i] with imageElements[i], so
     * targetInfos must be at least as long as imageElements. When the file's MD5 already has a
     * stored URL the original path is kept. Otherwise a copy in imageDir named by the path's
     * hashCode is made or written, and the element and info are pointed at the path chosen below
     * before uploadImages runs.
     */
    @Background
    public void uploadImageFiles(ArrayList<ImageInfo> targetInfos, List<ElementRightImage> imageElements) {
        for (int i = 0, len = imageElements.size(); i < len; i++) {
            ImageInfo info = targetInfos.get(i);
            final String oldPath = info.path;
            String path = oldPath;
            // The target name depends only on the source path, so sending the same path twice
            // writes one file, e.g. a path whose hashCode is 12345 maps to imageDir + "12345".
            String scalePath = Constants.DirPaths.imageDir + path.hashCode();
            final String md5String = FileUtil.getFileMD5(new File(path));
            info.md5 = md5String;
            ElementRightImage imageElem = imageElements.get(i);
            String md5Url = mediaManager.getUrlByMd5(md5String);
            info.url = md5Url;
            if (!TextUtils.isEmpty(md5Url)) {
                imageElem.path = path;
                imageElem.firstPath = path;
            } else {
                // GIFs are copied to scalePath, but the element and info keep the original path.
                if (path.toLowerCase().contains(".gif")) {
                    FileUtil.copyFile(path, scalePath);
                    imageElem.path = path;
                    imageElem.firstPath = path;
                    info.path = path;
                } else if (NativeUtil.d(path, scalePath, 300)) {
                    path = scalePath;
                    imageElem.path = path;
                    imageElem.firstPath = path;
                    info.path = path;
                } else {
                    // Fallback: the copy is used for upload and display, while firstPath keeps the
                    // original path.
                    FileUtil.copyFile(path, scalePath);
                    path = scalePath;
                    imageElem.path = path;
                    imageElem.firstPath = oldPath;
                    info.path = path;
                }
            }
        }
        uploadImages(targetInfos);
    }

    /**
     * The tapped view must be an ImageView whose R.id.tag_first tag holds the image URL; the
     * viewer is built for that single image.
     */
    public void clickImage(View view) {
        hideKeyboard();
        ImageView imageView = (ImageView) view;
        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add(imageView);
        List<String> urls = new ArrayList<>();
        urls.add(view.getTag(R.id.tag_first).toString());
        TransferImage.Builder builder = new TransferImage.Builder(this);
        builder.a(-1);
        builder.c(imageViews);
        builder.b(urls);
        builder.d(0);
        builder.e(transferImage);
        transferImage.A();
    }

    /**
     * Annotated for the CAMERA permission; the body only reports the grant to the caller's
     * callback.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    @Override
    public void startCameraPermission(PermissionRequestCallback callback) {
        callback.onGrantPermission();
    }

    /**
     * Annotated for the storage permission; the body only reports the grant to the caller's
     * callback.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @Override
    public void startGetSdcardPermission(PermissionRequestCallback callback) {
        callback.onGrantPermission();
    }

    @Override
    public void cancel(final QuestionElement question) {
        CCXDialog dialog = new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdrawMsg(question);
            }
        }, "确定撤回该消息？", false);
        dialog.show();
    }

    @Override
    public void clickRight(View view) {
        if (view.getId() == R.id.btn2) {
            showBlockDialog();
        } else if (view.getId() == R.id.btn3) {
            ComplainReportActivity_.intent(this).withComplainUserId(userId).start();
        } else {
            MobclickAgent.onEvent(this, "event_target_go_to_home_from_chat_detail");
            XYQHomeActivity_.intent(this).userName(userName).userId(userId).start();
        }
    }

    /**
     * Own videos play only once their send has reached status 0; received videos always play. A
     * tag of any other type is ignored.
     */
    public void clickVideo(View view) {
        Object videoElement = view.getTag();
        if (null != videoElement && videoElement instanceof ElementRightVideo) {
            ElementRightVideo video = ((ElementRightVideo) videoElement);
            if (video.getStatus() != 0) {
                showWarnToastLong("当前状态下不能播放视频哦");
            } else {
                FullScreenActivity_.intent(this).url(video.videoUrl).start();
            }
        } else if (null != videoElement && videoElement instanceof ElementLeftVideo) {
            ElementLeftVideo video = ((ElementLeftVideo) videoElement);
            FullScreenActivity_.intent(this).url(video.videoUrl).start();
        }
    }

    /**
     * Runs off the main thread. The file's MD5 is stored on the image; only when the file is at
     * least 30 MiB (31,457,280 bytes), its shorter side exceeds 520 px and no URL is stored for
     * that MD5 is it scaled, e.g. 1920x1040 gives ratio 0.5, a 960x520 target and 960*520*5 =
     * 2,496,000 as the last argument. The returned path replaces image.c.
     */
    @Background
    public void compressVideo(Image image) {
        try {
            String srcPath = image.c;
            VideoUtil.fillSizeInfo(image);
            File video = new File(srcPath);
            int realWidth = image.j;
            int realHeight = image.k;
            int minSize = Math.min(realWidth, realHeight);

            String md5 = FileUtil.getFileMD5(video);
            image.m = md5;
            if (video.length() >= 30 * 1024 * 1024 && minSize > 520
                    && TextUtils.isEmpty(mediaManager.getUrlByMd5(md5))) {
                float ratio = 520f / minSize;
                final int scaleWidth = (int) (realWidth * ratio);
                final int scaleHeight = (int) (realHeight * ratio);

                // The progress text is changed on the UI thread because this method is not on it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setText("视频处理中,大概一到两分钟左右...");
                        progressBar.setCanceledOnTouchOutside(false);
                        configureProgressDialog();
                    }
                });
                String path = com.iceteck.silicompressorr.videocompression.a.a(srcPath, VideoUtil.getTargetPath(),
                        scaleWidth, scaleHeight, scaleWidth * scaleHeight * 5);

                image.c = path;
            }
        } catch (URISyntaxException e) {
            // A URI error leaves image.c unchanged, and the video still goes on to onVideoReady.
            e.printStackTrace();
        }
        onVideoReady(image, ImageInfo.getImagesInfoByPVideo(image));
    }

    @UiThread
    void onImagesPrepared(ArrayList<Bitmap> bitmaps, ArrayList<String> compressedPaths) {
        progressBar.dismiss();
        if (null == compressedPaths || compressedPaths.isEmpty()) return;
        int size = compressedPaths.size();
        ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>(size);
        List<ElementRightImage> imageElements = new ArrayList<ElementRightImage>(size);
        // 加入RecyclerView中
        for (int i = 0, end = size; i < end; i++) {
            String path = compressedPaths.get(i);
            ImageInfo info = new ImageInfo(path);
            ElementRightImage imageElement = new ElementRightImage();
            imageElement.bitmap = bitmaps.get(i);
            imageElement.setStatus(1, userId);
            imageElement.uuid = info.uuid;
            imageElement.path = path;
            imageElement.isMine = true;

            imageInfos.add(info);
            imageElements.add(imageElement);
        }
        adapter.addElements(imageElements);
        scrollToBottom();
        uploadImageFiles(imageInfos, imageElements);
    }

    @Background
    public void compressImages(String[] paths) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        ArrayList<String> compressedPaths = new ArrayList<>();
        for (String path : paths) {
            try {
                PhotoUtil.validAndModifyOrientation(path);
                bitmaps.add(NativeUtil.b(path, 320, 480));
                compressedPaths.add(path);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        onImagesPrepared(bitmaps, compressedPaths);
    }

    /**
     * Shows the text in status 1 before the request so the list responds at once; sendMsg then
     * moves it to 0 or 2.
     */
    void sendText() {
        String content = inputEdit.getText().toString().trim();
        final ElementRightText elementText = new ElementRightText();
        elementText.text = content;
        elementText.isMine = true;
        elementText.setStatus(1, userId);
        adapter.addElement(elementText);
        scrollToBottom();
        sendMsg(elementText);
    }

    public void flowerBtnClick(View view) {
        // The tapped view's tag must be a CheckChatResult, whose Favicon is passed on with userId.
        CheckChatResult result = (CheckChatResult) view.getTag();
        GrantFlowerActivity_.intentBuilder(this).userId(userId).favicon(result.Favicon).start();
    }

    /**
     * Clears the input only when it still equals the sent text, e.g. if "hi" was sent and the user
     * typed "hi there" meanwhile, "hi there" stays. Every successful send posts
     * EVENT_MSG_HAS_SEND.
     */
    void onMsgSent(boolean isText, String sentText) {
        if (isText) {
            String currentText = inputEdit.getText().toString().trim();
            if (currentText.equals(sentText)) {
                inputEdit.getText().clear();
            }
        }
        eventBus.post(CCXEvent.GeneralEvent.EVENT_MSG_HAS_SEND);
    }

    @UiThread
    void showImageMessage(final String url, final String uuid) {
        Glide.with(this).load(CCXUtil.replaceImageUrl(url)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                setMsgStatusFail(uuid, false, "");
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                ElementRightImage imageElem = (ElementRightImage) adapter.findRightMediaByUuid(uuid);
                imageElem.imageUrl = url;
                sendMsg(imageElem);
            }
        });
    }

    @UiThread
    protected void onVideoReady(Image image, ArrayList<ImageInfo> imageInfos) {
        if (isActivityIsDestroyed()) return;
        if(image.h){
            return;
        }
        setupProgressDialogListener();
        progressBar.dismiss();
        String path = image.c;
        File file = new File(path);
        // Despite its name, this holds the URL stored for the MD5, not the hash itself.
        String md5 = mediaManager.getUrlByMd5(image.m);
        if (file.length() > 100 * 1024 * 1024 && TextUtils.isEmpty(md5)) {
            CCXDialog dialog = new CCXDialog(this, null,
                    "您的视频太大啦，建议您先把视频通过微信发给一个好友，然后在微信内打开播放的时候长按保存到手机，再重新上传被微信压缩过的新保存的视频哦！",
                    false);
            dialog.show();
        } else {
            if (TextUtils.isEmpty(md5)) {
                showTipsToastLong("视频处理成功");
            }
            sendVideo(image, imageInfos);
        }
    }

    @UiThread
    void setMsgStatusFail(final String uuid, boolean allSuccess, String repeatPath) {
        adapter.updateMediaStatus(uuid, allSuccess, repeatPath, userId);
    }

    public void submitQuestion(View view) {
        if (checkInputValid()) {
            sendText();
        }
    }

    /**
     * The view's tag must be a long id. Types F, N, W and A open the video player when the detail
     * is a video and the type is not A, otherwise the article screen; R opens the radio list, S
     * the video player or sub-comments, V the voice detail, and any other type does nothing.
     */
    public void toOfDetail(View view) {
        final long ofId = (long) view.getTag();
        showProgressDialog();
        msgManager.requestChatOfDetail(new IDataCallBack<ChatOfDetail>() {
            @Override
            public void onSuccess(ChatOfDetail chatOfDetail) {
                dismissProgressDialog();

                if (null == chatOfDetail) {
                    showWarnToastLong("系统异常，请稍后再试！");
                    return;
                }

                XYQListData item = chatOfDetail.Of_detail;
                String type = item.Type;
                PrivateMsgActivity activity = PrivateMsgActivity.this;

                if ("FNWA".contains(type)) {
                    if (item.Detail.isVideo() && !"A".equals(type)) {
                        // 视频播放
                        XYQVideoActivity_.createIntentBuilder(activity)
                                .xyqListData(item).start();
                    } else {
                        // 文章类 / 非视频图文
                        ArticleDetailActivity_.intentBuilder(activity)
                                .withData(item).start();
                    }
                } else if ("R".equals(item.Type)) {
                    // 听电台
                    VoiceListActivity_.intentBuilder(activity).xyqListData(item).id(item.Detail.Radio_id)
                            .ofId(item.Of_id).start();
                } else if ("S".equals(type)) {
                    if (item.Detail.isVideo()) {
                        XYQVideoActivity_.createIntentBuilder(activity)
                                .xyqListData(item).start();
                    } else {
                        XYQSubCommentsActivity_.intent(activity)
                                .xyqListData(item).start();
                    }
                } else if ("V".equals(type)) {
                    VoiceDetailActivity_.intentBuilder(activity)
                            .voiceId(item.Detail.Radio_id).ofId(item.Of_id)
                            .start();
                }
            }

            @Override
            public void onError(int code, String message) {
                dismissProgressDialog();
                // Error code 270 gets a fixed dialog; every other error goes to the manager's
                // generic handler.
                if (code == 270) {
                    new CCXDialog(PrivateMsgActivity.this, null, R.drawable.icon_text_known, "该条心友圈已被删除！",true).show();
                } else {
                    msgManager.showResponseError(PrivateMsgActivity.this, code, message);
                }
            }
        }, ofId);
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    @AfterViews
    protected void initViews73() {
        if (userInfo == null) {
            finish();
            return;
        }

        userId = userInfo.ID;
        if (chatResult != null) {
            // Aligns chatResult's ID with userId before it can be added to the adapter as a
            // banner.
            chatResult.ID = userId;
        }

        cancelNotification();
        initCustomTitleBar("私信详情", true, R.drawable.icon_text_his_home, R.drawable.action_text_block_user_in_msg, R.drawable.icon_text_complaint, false);
        initKeyboardListener();
        initRecyclerView();
        versionCode = CCXUtil.getVersionCode(this);
        initUploadListener();
        initPhotoPopWindow();
        swipeRefreshLayout.i();

    }

    /**
     * Requests the page of history before the adapter's first chat id. The response goes to
     * handleMsgs before userName and faceUrl are read from it and the title is set; on error only
     * swipeRefreshLayout.n() runs.
     */
    public void loadMsgList() {
        msgManager.requestList(new IDataCallBack<ChatMsgs>() {
            @Override
            public void onSuccess(ChatMsgs chatMsgs) {
                if ((!videoAllowed) && null != chatMsgs && !TextUtils.isEmpty(chatMsgs.Allow_video)) {
                    videoAllowed = true;
                    photoPopWindow.setSendVideoBtn();
                }
                handleMsgs(chatMsgs, false);
                if (null == chatMsgs) return;
                userName = chatMsgs.Name;
                faceUrl = UserUtil.getFaceUrl(chatMsgs.Icon, chatMsgs.Favicon);
                setTitleBarTitle(userName);
            }

            @Override
            public void onError(int code, String message) {
                swipeRefreshLayout.n();
            }
        }, userId, adapter.getFirstChatId(), versionCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1002) {

            if (resultCode == Activity.RESULT_OK && photoPopWindow != null) {
                final String photoPath = photoPopWindow.getPhotoPath();
                if (!TextUtils.isEmpty(photoPath)) {
                    progressBar.show();
                    final File photoFile = new File(photoPath);
                    if (photoFile.length() == 0) {
                        // wait up to 15 seconds for the camera to finish writing the file
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < 15; i++) {
                                    if (photoFile.length() > 0) {
                                        compressImages(new String[]{photoPath});
                                        return;
                                    } else {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // After 15 checks the path is compressed whatever its size.
                                compressImages(new String[]{photoPath});
                            }
                        }).start();
                    } else {
                        compressImages(new String[]{photoPath});
                    }
                }
            }

        } else if (requestCode == 2000) {

            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<Image> images = data.getParcelableArrayListExtra("images");
                String[] imagePaths = new String[images.size()];
                for (int i = 0; i < images.size(); i++) {
                    imagePaths[i] = images.get(i).c;
                }
                progressBar.show();
                compressImages(imagePaths);
            }
        } else if (requestCode == 1008) {

            if (resultCode == Activity.RESULT_OK && null != data) {
                ArrayList<Image> images = data.getParcelableArrayListExtra("images");
                if (null != images && !images.isEmpty()) {
//                  压缩视频
                    new CCXDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            compressVideo(images.get(0));
                        }
                    }, "确定发送该视频？", false).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (transferImage != null && transferImage.isShown()) {
            transferImage.o();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (null != adapter) {
            adapter.stopPlayback();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtil.deleteDirChild(new File(Constants.DirPaths.photoDir));
                } catch (Throwable e) {
                }
            }
        }).start();
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CCXEvent.GeneralEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_NEW_PRIVATE_MSG_REPLIES) {
            long chatId = (long) event.getMessage().obj;
            if (isCurrentUser(chatId)) {
                if (sendingCount.get() == 0) {
                    loadNewMsgs();
                } else {
                    needAfterSendingRequest.set(true);
                }
            }
        } else if (event == CCXEvent.GeneralEvent.EVENT_MSG_STATUS_CHANGED) {
            long chatId = (long) event.getMessage().obj;
            int status = event.getMessage().arg1;
            if (isCurrentUser(chatId)) {
                if (status == 1) {
                    sendingCount.incrementAndGet();
                } else if (status == 0 || status == 2) {
                    if (sendingCount.get() <= 0) return;
                    int resultCount = sendingCount.decrementAndGet();
                    if (resultCount == 0) {
                        if (needAfterSendingRequest.get()) {
                            loadNewMsgs();
                        }
                    }
                }
            }
        } else if (event == CCXEvent.GeneralEvent.EVENT_BLOCK_LIST_CHANGED) {
            Message message = event.getMessage();
            if (null != message) {
                if (null != message.obj) {
                    BlockUser stateChange = (BlockUser) message.obj;
                    if (stateChange.ID == userId) {
                        finish();
                    }
                }
            }
        }
    }

    public void loadNewMsgs() {
        // Fetches replies newer than the adapter's last chat id from the other side; success
        // clears the deferred flag before merging incrementally.
        msgManager.requestNewList(new IDataCallBack<ChatMsgs>() {
            @Override
            public void onSuccess(ChatMsgs chatMsgs) {
                needAfterSendingRequest.set(false);
                handleMsgs(chatMsgs, true);
            }

            @Override
            public void onError(int code, String message) {
                if (!TextUtils.isEmpty(message)) {
                    showWarnToastLong(message);
                }
            }
        }, userId, adapter.getLastOtherChatId(), versionCode);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UserInfo targetUserInfo = (UserInfo) intent.getSerializableExtra("targetUserInfo");
        if (null == targetUserInfo) return;
        if (userInfo.ID != targetUserInfo.ID) {
            chatResult = null;
            needAfterSendingRequest.set(false);
            sendingCount.set(0);
            userId = targetUserInfo.ID;
            userInfo = targetUserInfo;
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
            progressBar.show();
            loadMsgList();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            sendingCount = (AtomicInteger) savedInstanceState.getSerializable("sendingCount");
            needAfterSendingRequest = (AtomicBoolean) savedInstanceState.getSerializable("needAfterSendingRequest");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // AtomicInteger and AtomicBoolean are Serializable, so they go into the bundle as they
        // are.
        savedInstanceState.putSerializable("sendingCount", sendingCount);
        savedInstanceState.putSerializable("needAfterSendingRequest", needAfterSendingRequest);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onSizeChanged() {
        scrollToBottom();
    }

    @Override
    public void resend(QuestionElement element) {
        element.setStatus(1, userId);
        if (element instanceof ElementRightImage) {
            ElementRightImage imageElement = (ElementRightImage) element;

            adapter.addElement(element);
            scrollToBottom();

            ArrayList<ImageInfo> imagesInfo = new ArrayList<ImageInfo>();
            imagesInfo.add(new ImageInfo(imageElement.path, imageElement.uuid));

            ArrayList<ElementRightImage> imageElements = new ArrayList<ElementRightImage>();
            imageElements.add(imageElement);

            uploadImageFiles(imagesInfo, imageElements);
        } else if (element instanceof ElementRightText) {
            adapter.addElement(element);
            scrollToBottom();
            sendMsg(element);
        } else if (element instanceof ElementRightVideo) {
            ElementRightVideo video = (ElementRightVideo) element;
            sendVideo(video.image, video.imageInfo);
        }
    }

    /**
     * Compares an event's id with the current partner.
     */
    public boolean isCurrentUser(long id) {
        return userId == id;
    }

    /**
     * A permanently denied camera permission is handed to the base class.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    protected void onCameraNeverAskAgain() {
        super.onPermissionDeniedCamera();
    }

}
