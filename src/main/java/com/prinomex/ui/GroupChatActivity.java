/*
 * Runs a group chat screen that polls the server for new messages, pages in older ones on
 * pull-down, and sends text and image messages with local placeholders. RefreshHandler drives
 * polling: each loadChatList fetches messages after the adapter's last chat id, passes them to
 * handleMessages and reschedules itself as message 0, which onPause and onDestroy remove and
 * onRestart starts again. Text goes submitQuestion → sendTextMessage → sendMessage; images go
 * onActivityResult → compressImages → onImagesSelected → processImagesAndUpload → uploadImages,
 * then the upload listener → loadImageAndSend → sendMessage. Each outgoing element carries a
 * status that sendMessage and updateSendStatus change, and image callbacks find their element
 * again by uuid. Auto-scrolling to the newest message is held back while the user has scrolled by
 * hand in the last ten seconds, tracked through lastScrollTime and programmaticScroll.
 */
package com.prinomex.ui;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.bean.ChatOfDetail;
import com.prinomex.bean.CheckChatResult;
import com.prinomex.bean.ElementRightImage;
import com.prinomex.bean.ElementRightText;
import com.prinomex.bean.GroupChatMsgRequest;
import com.prinomex.bean.GroupChatMsgs;
import com.prinomex.bean.ImageInfo;
import com.prinomex.bean.QRCodeResult;
import com.prinomex.bean.QuestionElement;
import com.prinomex.bean.SendChatResponse;
import com.prinomex.bean.WithdrawGroupChatMsg;
import com.prinomex.bean.XYQListData;
import com.prinomex.ccxinterface.CancelMsg;
import com.prinomex.ccxinterface.ImageUploadStateListener;
import com.prinomex.ccxinterface.MsgResend;
import com.prinomex.ccxinterface.OnSizeChangedCallback;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.manager.MediaManager;
import com.prinomex.manager.PrivateMsgManager;
import com.prinomex.manager.UploadTaskManager;
import com.prinomex.manager.WrapContentLinearLayoutManager;
import com.prinomex.ui.adapter.QuestionDetailAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.PhotoPopWindow;
import com.prinomex.ui.custom.ResizeRelativeLayout;
import com.prinomex.ui.delegate.XXZTopItemDelegate;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.FileUtil;
import com.prinomex.util.PhotoUtil;
import com.prinomex.util.UserUtil;
import com.darsh.multipleimageselect.models.Image;
import com.hitomi.tilibrary.TransferImage;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.bither.util.NativeUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

@EActivity(R.layout.activity_private_msg_detail)
@RuntimePermissions
public class GroupChatActivity extends XYQBaseListActivity implements MsgResend, CancelMsg, OnSizeChangedCallback {
    /**
     * Polls the chat list in a loop: each handled message runs loadChatList, which schedules the
     * next message 0 itself, and removing any queued message first keeps polls from piling up on
     * the handler side. The activity is held through a SoftReference so a queued message alone
     * does not keep it alive.
     */
    static class RefreshHandler extends Handler {
        SoftReference<GroupChatActivity> activityRef;

        private RefreshHandler(GroupChatActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        /**
         * Asks for messages newer than the adapter's last chat id. On success the next poll is set
         * Refresh_seconds later (for example 5 becomes 5000 ms); on error it retries after 10
         * seconds. Once the activity is gone or destroyed it returns without rescheduling, which
         * ends the loop.
         */
        public void loadChatList() {
            removeMessages(0);
            GroupChatActivity activity = activityRef.get();
            if (activity == null || activity.isActivityIsDestroyed()) {
                return;
            }

            final QuestionDetailAdapter adapter = activity.adapter;
            activity.privateMsgManager.requestGroupChatList(new IDataCallBack<GroupChatMsgs>() {
                @Override
                public void onSuccess(GroupChatMsgs result) {
                    XYQListData topItem = result.Top_of;
                    if (topItem != null) {
                        activity.updateTopItem(topItem);
                    }
                    // Read before the new messages are added: with an empty list scroll is false
                    // and scrollToBottom jumps unconditionally; with existing messages it only
                    // jumps if the user has left the list alone for ten seconds.
                    boolean hasElement = adapter.getItemCount() != 0;
                    activity.handleMessages(result, true, hasElement);
                    sendEmptyMessageDelayed(0, result.Refresh_seconds * 1000);
                }

                @Override
                public void onError(int errCode, String errStr) {
                    activity.swipeRefreshLayout.n();
                    sendEmptyMessageDelayed(0, 10 * 1000L);
                }
            }, adapter.getLastChatId());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadChatList();
        }
    }

    @Bean
    PrivateMsgManager privateMsgManager;
    @Bean
    MediaManager mediaManager;

    @ViewById
    View topItemLayout;
    @ViewById
    ImageView addPhotoButton;
    @ViewById
    EditText inputEditText;
    @ViewById
    SHSwipeRefreshLayout swipeRefreshLayout;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    ResizeRelativeLayout resizeLayout;

    private XXZTopItemDelegate.ViewHolder topItemHolder;


    private QuestionDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Full-screen image viewer created once in initViews40 and shared by clickImage and
     * onBackPressed.
     */
    private TransferImage transferImage2;
    /**
     * Last keyboard state seen by the layout listener; only a change from true to false triggers a
     * scroll.
     */
    private boolean keyboardVisible = false;

    private RefreshHandler refreshHandler;
    private PhotoPopWindow photoPopWindow;

    private ImageUploadStateListener uploadStateListener;
    /**
     * Set just before scrollToLastItem scrolls so onScrolled can tell that scroll apart from one
     * by the user; onScrolled clears it after every callback.
     */
    private AtomicBoolean programmaticScroll = new AtomicBoolean(false);
    /**
     * Time in ms of the last scroll made by the user; scrollToBottom(true) measures against it,
     * and onRestart pushes it into the future.
     */
    private long lastScrollTime;

    @Override
    @AfterViews
    protected void afterViews() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(32);

        initCustomTitleBar("聊天群", true, R.drawable.btn_text_online, R.drawable.btn_text_manage, R.drawable.btn_action_history_topic, false);
        // The handler and top-item holder are built before the views are wired, since the
        // pull-down listener and poll callbacks use them.
        refreshHandler = new RefreshHandler(this);
        topItemHolder = new XXZTopItemDelegate.ViewHolder(topItemLayout, this);

        initKeyboardListener();
        initViews40();
        initUploadListener();
        initPhotoPopWindow();
        swipeRefreshLayout.i();

        // The welcome dialog appears only while nothing is saved under HAS_SHOW_GROUP_CHAT_DIALOG;
        // saving a value right after keeps it from showing again while that value stays stored.
        String hasShow = CCXUtil.getPara("HAS_SHOW_GROUP_CHAT_DIALOG", this);
        if (TextUtils.isEmpty(hasShow)) {
            new CCXDialog(this, null, R.drawable.icon_text_known, "欢迎加入晨曦聊天群！赶快向心友们打个招呼吧！\n" +
                    "请注意文明聊天，不发广告、不攻击心友。如果您是资深心友，也可以尝试申请成为管理员", true).show();
            CCXUtil.savePara(this, "HAS_SHOW_GROUP_CHAT_DIALOG", "yes");
        }
    }

    /**
     * The layout listener infers the keyboard from how much shorter resizeLayout is than the root
     * view.
     */
    private void initKeyboardListener() {
        // 处理窗口大小变化的监听器
        ViewGroup vgInputPanel = (ViewGroup) inputEditText.getParent();
        vgInputPanel.setFocusable(true);
        resizeLayout.setSizeChangedCallback(this);

        // 监听软键盘状态
        resizeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int rootViewHeight = resizeLayout.getRootView().getHeight();
                int rvHeight = resizeLayout.getHeight();
                int differentHeight = rootViewHeight - rvHeight;
                // The threshold is 200 dp in pixels; at density 3 that is 600 px, so a 700 px
                // shortfall counts as keyboard shown and a 100 px one does not.
                int densityHeight = (int) (200 * CCXUtil.getDensity(GroupChatActivity.this));
                if (differentHeight > densityHeight) {
                    keyboardVisible = true;
                } else {
                    // Scrolls only on the shown-to-hidden change, not on every layout pass while
                    // the keyboard is down.
                    if (keyboardVisible) {
                        scrollToBottom(false); // 软键盘收起后滑动到底部
                    }
                    keyboardVisible = false;
                }
            }
        });
    }

    /**
     * Sets up the list so it fills from the bottom like a chat, and wires pull-down to load either
     * the first batch or older history.
     */
    private void initViews40() {
        inputEditText.setHint("输入想群聊的内容");
        addPhotoButton.setImageResource(R.drawable.icon_add_photo_no_video);

        transferImage2 = TransferImage.q(this);

        adapter = new QuestionDetailAdapter(this, this);
        recyclerView.setAdapter(adapter);
        layoutManager = new WrapContentLinearLayoutManager(this);
        // setStackFromEnd keeps a short list pinned to the bottom edge.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                GroupChatActivity.this.recyclerView.removeCallbacks(null);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only scrolls not flagged as programmatic update lastScrollTime; the flag is
                // reset afterwards so the next scroll counts as the user's.
                if (!programmaticScroll.get()) {
                    lastScrollTime = System.currentTimeMillis();
                }
                programmaticScroll.set(false);
            }
        });

        // Load-more at the bottom is off; older history comes only from pulling down.
        swipeRefreshLayout.setRefreshEnable(true);
        swipeRefreshLayout.setLoadmoreEnable(false);
        swipeRefreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.j() {

            @Override
            public void onRefresh() {
                // Pull-down with an empty list runs a normal poll, which also restarts the loop;
                // with messages present it fetches the page before the first chat id.
                int itemCount = adapter.getItemCount();
                if (itemCount == 0) {
                    refreshHandler.loadChatList();
                } else {
                    loadGroupChatHistory();
                }
            }

            @Override
            public void onLoading() {

            }

            @Override
            public void a(float percent, int refreshState) {

            }

            @Override
            public void b(float percent, int refreshState) {

            }
        });
    }

    private void initPhotoPopWindow() {
        photoPopWindow = new PhotoPopWindow(this, 1, "");
        photoPopWindow.init();
    }

    /**
     * One listener is shared by every UploadTaskManager; results are keyed by uuid so each reaches
     * the placeholder made in onImagesSelected or resend.
     */
    private void initUploadListener() {
        uploadStateListener = new ImageUploadStateListener() {
            @Override
            public void onSucceed(String uuid, String path, String jsonResult) {
                // An upload reported as succeeded but without a path is treated as a failed send.
                if (TextUtils.isEmpty(path)) {
                    updateSendStatus(uuid, false, "");
                } else {
                    loadImageAndSend(path, uuid);
                }
            }

            @Override
            public void onAllSucceed(List<String> paths) {

            }

            @Override
            public void onFail(String uuid) {
                updateSendStatus(uuid, false, "");
            }

            @Override
            public void onProgress(String uuid, int percent) {

            }
        };
    }

    /**
     * With delay true it scrolls only if the user has not scrolled by hand for at least ten
     * seconds: dt 9500 ms gives 9 and skips, 10000 ms gives 10 and scrolls. Posting runs the jump
     * after the current layout, and scrollToLastItem reads the item count at that time, so items
     * just added are included.
     */
    private void scrollToBottom(boolean delay) {
        int itemCount = adapter.getItemCount();
        if (itemCount == 0) {
            return;
        }

        if (delay) {
            long dt = System.currentTimeMillis() - lastScrollTime;
            if (dt / 1000 < 10) {
                return;
            }
        }

        recyclerView.post(()->scrollToLastItem());
    }

    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    /**
     * Requires a filled profile, hides the keyboard and opens the photo window 300 ms later, so
     * showPhotoPopWindow measures the visible frame after the keyboard has gone.
     */
    public void addImage(View view) {
        if (!UserUtil.theUserInfoIsFilled()) {
            UserUtil.showFillUserInfoDialog(this);
            return;
        }

        hideKeyboard();
        view.postDelayed(()->showPhotoPopWindowDelayed(), 300L);
    }

    private void showPhotoPopWindowDelayed() {
        showPhotoPopWindow();
    }

    private void showPhotoPopWindow() {
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int height = getWindow().getDecorView().getHeight();
        int bottom = outRect.bottom;
        // deltaH is the part of the window hidden at the bottom: a decor height of 1920 with a
        // visible bottom of 1800 lifts the popup 120 px from the bottom.
        int deltaH = height - bottom;
        photoPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, deltaH);
    }

    /**
     * The PermissionsDispatcher-generated helper calls this only once the camera permission is
     * granted; it then just reports success to the caller.
     */
    @Override
    @NeedsPermission({Manifest.permission.CAMERA})
    public void startCameraPermission(PermissionRequestCallback callback) {
        callback.onGrantPermission();
    }

    /**
     * Called by the dispatcher when the user chose never to be asked again; the base class handles
     * the response.
     */
    @OnNeverAskAgain({Manifest.permission.CAMERA})
    protected void onCameraPermissionDenied() {
        super.onPermissionDeniedCamera();
    }

    @Override
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void startGetSdcardPermission(PermissionRequestCallback callback) {
        callback.onGrantPermission();
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    protected void onSdcardPermissionDenied() {
        super.onPermissionDeniedSdcard();
    }

    /**
     * Rebinds only when the layout's tag holds no item or one with a different ID, so a poll
     * returning the same pinned item does not redraw it.
     */
    private void updateTopItem(XYQListData topItem) {
        XYQListData currentTopItem = (XYQListData) topItemLayout.getTag();
        if (currentTopItem == null || currentTopItem.ID != topItem.ID) {
            topItemLayout.setVisibility(View.VISIBLE);
            topItemHolder.bindData(topItem, 0);
        }
    }

    /**
     * Rebinds the item already held in the tag; does nothing when none has been shown.
     */
    public void refreshTopItem() {
        XYQListData currentTopItem = (XYQListData) topItemLayout.getTag();
        if (currentTopItem != null) {
            topItemHolder.bindData(currentTopItem, 0);
        }
    }

    private boolean checkInputNotEmpty() {
        String inputText = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(inputText)) {
            showWarnToastLong("请先输入群聊天的内容哦");
            inputEditText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * last true means a poll result: new messages go to the end, failed local messages are moved
     * behind them and recall ids are applied. last false means a history page: messages are
     * prepended and the newest of them is scrolled into view, so 20 older items puts position 19
     * on screen.
     */
    private void handleMessages(GroupChatMsgs result, boolean last, boolean scroll) {
        if (isActivityIsDestroyed()) {
            return;
        }

        // swipeRefreshLayout.n() and m() run before the null check, so they run for every response
        // that arrives while the activity lives.
        swipeRefreshLayout.n();
        swipeRefreshLayout.m();
        if (result == null) {
            return;
        }

        List<QuestionElement> elements = result.convertToElements(last);
        if (elements != null && !last) {
            adapter.prependElements(elements);
            recyclerView.scrollToPosition(elements.size() - 1);
        } else if (elements != null && !elements.isEmpty()) {
            // Unsent messages that failed are taken out and re-added after the new server messages
            // so they stay at the bottom rather than above them.
            List<QuestionElement> failedMsgs = adapter.removeFailedMessages();
            if (failedMsgs != null && !failedMsgs.isEmpty()) {
                elements.addAll(failedMsgs);
            }
            adapter.addElements(elements);
            scrollToBottom(scroll);
        }

        String recallIds = result.Recent_chat_ids;
        // Recall ids are applied only on polls, never on history pages.
        if (!TextUtils.isEmpty(recallIds) && last) {
            adapter.recallMessages(recallIds);
        }
    }

    /**
     * Adds one placeholder per image with status 1, the in-flight value (sendMessage sets 0 on
     * success, 2 on failure), then hands processing to a background thread. bitmaps and paths are
     * paired by index; compressImages adds to both lists in the same step so they stay aligned.
     */
    @UiThread
    void onImagesSelected(ArrayList<Bitmap> bitmaps, ArrayList<String> paths) {
        progressBar.dismiss();
        if (paths != null && !paths.isEmpty()) {
            int size = paths.size();
            ArrayList<ImageInfo> imageInfos = new ArrayList<>(size);
            List<ElementRightImage> elementRightImages = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                String imagePath = paths.get(i);
                ImageInfo imageInfo = new ImageInfo(imagePath);
                ElementRightImage elementRightImage = new ElementRightImage();
                elementRightImage.bitmap = bitmaps.get(i);
                elementRightImage.setStatus(1, -1L);
                // The placeholder takes the ImageInfo's uuid, which links later upload callbacks
                // back to it.
                elementRightImage.uuid = imageInfo.uuid;
                elementRightImage.path = imagePath;
                elementRightImage.isMine = true;
                elementRightImage.name = UserUtil.getCurrentUser().getName();
                imageInfos.add(imageInfo);
                elementRightImages.add(elementRightImage);
            }
            adapter.addElements(elementRightImages);
            scrollToBottom(false);
            processImagesAndUpload(imageInfos, elementRightImages);
        }
    }

    /**
     * For each image picks which file to upload and which paths the placeholder shows. The output
     * name is the source path's hashCode under imageDir, so the same source path always maps to
     * the same file name.
     */
    @Background
    public void processImagesAndUpload(ArrayList<ImageInfo> imageInfos, List<ElementRightImage> elementRightImages) {
        for (int i = 0; i < elementRightImages.size(); i++) {
            ImageInfo imageInfo = imageInfos.get(i);
            String srcPath = imageInfo.path;
            int minHash = srcPath.hashCode();
            String outPath = Constants.DirPaths.imageDir + minHash;
            String fileMD5 = FileUtil.getFileMD5(new File(srcPath));
            imageInfo.md5 = fileMD5;
            // A URL found for the file's MD5 marks an image sent before; the element then keeps
            // the source path and the URL travels on imageInfo to the upload step.
            String oldUrl = mediaManager.getUrlByMd5(fileMD5);
            imageInfo.url = oldUrl;
            ElementRightImage elementRightImage = elementRightImages.get(i);
            if (!TextUtils.isEmpty(oldUrl)) {
                elementRightImage.path = srcPath;
                elementRightImage.firstPath = srcPath;
            } else if (srcPath.toLowerCase().contains(".gif")) {
                FileUtil.copyFile(srcPath, outPath);
                elementRightImage.path = srcPath;
                elementRightImage.firstPath = srcPath;
                imageInfo.path = srcPath;
            } else if (NativeUtil.d(srcPath, outPath, 300)) {
                elementRightImage.path = outPath;
                elementRightImage.firstPath = outPath;
                imageInfo.path = outPath;
            } else {
                FileUtil.copyFile(srcPath, outPath);
                elementRightImage.path = outPath;
                elementRightImage.firstPath = srcPath;
                imageInfo.path = outPath;
            }
        }

        // Hands the list to uploadImages, which runs on the UI thread.
        uploadImages(imageInfos);
    }

    /**
     * ImageInfo.removeAd filters the list first; if nothing is left, no upload starts and no
     * listener callback follows.
     */
    @UiThread
    public void uploadImages(ArrayList<ImageInfo> imageInfos) {
        ImageInfo.removeAd(imageInfos);
        if (imageInfos.isEmpty()) {
            return;
        }
        new UploadTaskManager(uploadStateListener).setImagesInfo(imageInfos).uploadImage();
    }

    @UiThread
    void updateSendStatus(String uuid, boolean ok, String url) {
        adapter.updateMediaStatus(uuid, ok, url, -1L);
    }


    /**
     * Fetches the page before the adapter's first chat id and prepends it through handleMessages
     * with last false; on error a toast appears only when the server sent text.
     */
    public void loadGroupChatHistory() {
        privateMsgManager.requestGroupChatHistories(new IDataCallBack<GroupChatMsgs>() {
            @Override
            public void onSuccess(GroupChatMsgs result) {
                handleMessages(result, false, false);
            }

            @Override
            public void onError(int errCode, String errStr) {
                if (!TextUtils.isEmpty(errStr)) {
                    showWarnToastLong(errStr);
                }
            }
        }, adapter.getFirstChatId());
    }

    /**
     * Runs after an upload succeeds: the returned path is loaded with Glide first, and only once
     * it loads is the element given that path as imageUrl and sent; a load failure marks it failed
     * instead.
     */
    @UiThread
    void loadImageAndSend(String path, String uuid) {
        Glide.with(this).load(CCXUtil.replaceImageUrl(path)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                ElementRightImage elementRightImage = (ElementRightImage) adapter.findRightMediaByUuid(uuid);
                elementRightImage.imageUrl = path;
                sendMessage(elementRightImage);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);

                updateSendStatus(uuid, false, "");
            }
        });
    }

    void sendMessage(QuestionElement element) {
        final GroupChatMsgRequest request = new GroupChatMsgRequest();
        request.ID = UserUtil.getCurrentUserID();

        boolean isText = element instanceof ElementRightText;
        final String content = inputEditText.getText().toString().trim();
        if (isText) {
            ElementRightText elementRightText = (ElementRightText) element;
            request.Type = "T";
            request.Content = elementRightText.text;
        } else if (element instanceof ElementRightImage) {
            ElementRightImage elementRightImage = (ElementRightImage) element;
            request.Type = "I";
            request.Content = elementRightImage.imageUrl;
        }

        privateMsgManager.sendGroupChatMsg(new IDataCallBack<SendChatResponse>() {
            @Override
            public void onSuccess(SendChatResponse result) {
                // On success the element takes the server chat id, which withdrawMessage later
                // needs, plus a locally formatted timestamp.
                element.chatId = result.Chat_id;
                element.name = UserUtil.getCurrentUser().getName();
                element.timestamp = CCXUtil.getFormatDate("yyyy-MM-dd HH:mm:ss.SSS");

                element.setStatus(0, -1L);
                adapter.notifyElementChanged(element);
                clearInputIfSent(isText, content);
            }

            @Override
            public void onError(int code, String str) {
                element.setStatus(2, -1L);
                if (!TextUtils.isEmpty(str)) {
                    showTipsToastLong(str);
                }

                // Error code 266 also removes the element from the list instead of leaving it
                // marked failed.
                if (code == 266) {
                    adapter.removeElement(element);
                }
            }
        }, request);
    }

    /**
     * Clears only if the box still holds the text that was sent, so anything typed while the
     * request was running is kept.
     */
    void clearInputIfSent(boolean isSendAtInputText, String oldInputText) {
        // 如果是发送输入框中的text就清除输入框,发送图片不需要清除输入框
        if (isSendAtInputText) {
            Editable editable = inputEditText.getText();
            String newInputText = inputEditText.getText().toString().trim();
            // The trimmed current text is compared with the trimmed captured text, so leading or
            // trailing spaces do not stop the box from being cleared.
            if (newInputText.equals(oldInputText)) {
                editable.clear();
            }
        }
    }


    /**
     * View handler for sending: requires a filled profile and non-empty input before anything is
     * built.
     */
    public void submitQuestion(View view) {
        if (!UserUtil.theUserInfoIsFilled()) {
            UserUtil.showFillUserInfoDialog(this);
            return;
        }

        if (checkInputNotEmpty()) {
            sendTextMessage();
        }
    }

    /**
     * The element is added and shown with status 1 before the request goes out; sendMessage later
     * updates the same object in place.
     */
    void sendTextMessage() {
        String text = inputEditText.getText().toString().trim();

        ElementRightText elementRightText = new ElementRightText();
        elementRightText.text = text;
        elementRightText.name = UserUtil.getCurrentUser().getName();
        elementRightText.isMine = true;
        elementRightText.setStatus(1, -1L);
        adapter.addElement(elementRightText);
        scrollToBottom(false);
        sendMessage(elementRightText);
    }


    /**
     * Opens the tapped image in the full-screen viewer using the value stored under tag_first; any
     * failure, such as a missing tag, is only logged.
     */
    @Override
    public void clickImage(View view) {
        try {
            hideKeyboard();

            ImageView imageView = (ImageView) view;
            List<ImageView> imageViewList = new ArrayList<>();
            imageViewList.add(imageView);
            List<String> stringList = new ArrayList<>();
            stringList.add(view.getTag(R.id.tag_first).toString());

            TransferImage.Builder builder = new TransferImage.Builder(this);
            builder.a(Color.WHITE);
            builder.c(imageViewList);
            builder.b(stringList);
            builder.d(0);
            builder.e(transferImage2);
            transferImage2.A();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickRight(View view) {
        // btn2 opens group management, btn3 the top list, and any other right button the member
        // list.
        if (view.getId() == R.id.btn2) {
            GroupChatManagerActivity_.intent(this).start();
        } else if (view.getId() == R.id.btn3) {
            GroupChatTopListActivity_.intentBuilder(this).start();
        } else {
            GroupChatMembersActivity_.intent(this).start();
        }
    }

    /**
     * The 1002 branch reads the camera photo path from photoPopWindow; the 2000 branch reads the
     * picked images from the images extra. Both need RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            if (photoPopWindow != null) {
                String uploadImagePath = photoPopWindow.getPhotoPath();
                if (TextUtils.isEmpty(uploadImagePath)) {
                    return;
                }

                // The progress bar shown here is dismissed later in onImagesSelected or
                // showQrCodeWarning.
                progressBar.show();
                File file = new File(uploadImagePath);
                // A zero-length file is treated as not yet written, so a separate thread waits
                // before compressing; otherwise compression starts at once.
                if (file.length() == 0) {
                    new Thread(()->waitForFileAndCompress(file, uploadImagePath)).start();
                } else {
                    compressImages(new String[]{uploadImagePath});
                }
            }
        } else if (requestCode == 2000 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<Image> list = data.getParcelableArrayListExtra("images");
                String[] imagePaths = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    imagePaths[i] = list.get(i).c;
                }

                progressBar.show();
                compressImages(imagePaths);
            }
        }
    }

    // 等待拍照文件写入完成，最多等待15秒
    private void waitForFileAndCompress(File file, String uploadImagePath) {
        // After the 15th empty check compression still runs, so the flow always reaches
        // onImagesSelected or showQrCodeWarning and the progress bar is dismissed.
        for (int i = 0; i < 15; i++) {
            if (file.length() > 0) {
                compressImages(new String[] {uploadImagePath});
                return;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        compressImages(new String[] {uploadImagePath});
    }

    /**
     * Fixes each image's orientation and decodes a bitmap with NativeUtil.c at 320 by 480, which
     * also fills qrCodeResult. An image that runs out of memory is skipped in both lists, keeping
     * bitmaps and paths aligned.
     */
    @Background
    public void compressImages(String []imagePaths) {
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Bitmap> list = new ArrayList<>();
        QRCodeResult qrCodeResult = new QRCodeResult();
        for (String path : imagePaths) {
            try {
                PhotoUtil.validAndModifyOrientation(path);
                Bitmap bitmap = NativeUtil.c(path, 320, 480, qrCodeResult);
                list.add(bitmap);
                paths.add(path);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        // If qrCodeResult.isQQ() is true the whole batch is dropped and a warning shown; otherwise
        // the images move on to onImagesSelected.
        if (qrCodeResult.isQQ()) {
            runOnUiThread(()->showQrCodeWarning());
        } else {
            onImagesSelected(list, paths);
        }
    }

    private void showQrCodeWarning() {
        progressBar.dismiss();
        new CCXDialog(this, null, R.drawable.icon_text_known_,
                "系统检测您上传的图片可能包含二维码广告，为了维护群聊环境，请不要上传二维码图片", true).show();
    }

    /**
     * Stops playback and the poll loop, then clears photoDir's contents on a separate thread,
     * ignoring any error.
     */
    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.stopPlayback();
        }
        refreshHandler.removeMessages(0);
        new Thread(()->{
            try {
                FileUtil.deleteDirChild(new File(Constants.DirPaths.photoDir));
            } catch (Throwable e) {

            }
        }).start();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pausing stops polling; onRestart starts it again.
        super.onPause();
        refreshHandler.removeMessages(0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Setting the last scroll time 8 s ahead holds back auto-scroll after returning: dt is
        // -8000 at once, 2000 after 10 s, and reaches 10000, which scrolls, only 18 s after the
        // restart.
        lastScrollTime = System.currentTimeMillis() + 8 * 1000;
        refreshHandler.loadChatList();
    }

    public void flowerBtnClick(View v){
        CheckChatResult checkChatResult = (CheckChatResult) v.getTag();

    }

    /**
     * The view's tag holds the item id as a long. The detail is routed by Type: F, N, W and A open
     * the video screen when the detail is a video and the type is not A, else the article screen;
     * R and V open voice screens with Radio_id; S opens video or sub-comments. Other types open
     * nothing.
     */
    public void toOfDetail(View v) {
        long of_id = (long) v.getTag();
        showProgressDialog();
        privateMsgManager.requestChatOfDetail(new IDataCallBack<ChatOfDetail>() {
            @Override
            public void onSuccess(ChatOfDetail chatOfDetail) {
                dismissProgressDialog();

                if (chatOfDetail == null) {
                    showWarnToastLong("系统异常，请稍后再试！");
                    return;
                }
                GroupChatActivity activity = GroupChatActivity.this;
                XYQListData of_detail = chatOfDetail.Of_detail;

                String type = of_detail.Type;
                // String.contains matches any substring of FNWA, not only a single letter.
                if ("FNWA".contains(type)) {
                    String link = of_detail.Detail.Link;
                    if (of_detail.Detail.isVideo() && !"A".equals(type)) {
                        XYQVideoActivity_.createIntentBuilder(activity).xyqListData(of_detail).start();
                    } else {
                        ArticleDetailActivity_.intentBuilder(activity).withData(of_detail).start();
                    }
                } else if ("R".equals(of_detail.Type)) {
                    VoiceListActivity_.intentBuilder(activity)
                            .xyqListData(of_detail)
                            .id(of_detail.Detail.Radio_id)
                            .ofId(of_detail.Of_id)
                            .start();
                } else if ("S".equals(type)) {
                    if (of_detail.Detail.isVideo()) {
                        XYQVideoActivity_.createIntentBuilder(activity).xyqListData(of_detail).start();
                    } else {
                        XYQSubCommentsActivity_.intent(activity).xyqListData(of_detail).start();
                    }
                } else if ("V".equals(type)) {
                    VoiceDetailActivity_.intentBuilder(activity)
                            .voiceId(of_detail.Detail.Radio_id)
                            .ofId(of_detail.Of_id)
                            .start();
                }
            }

            @Override
            public void onError(int errCode, String errStr) {
                dismissProgressDialog();
                // Error 270 gets its own dialog saying the item was deleted; other errors go to
                // showResponseError.
                if (errCode == 270) {
                    new CCXDialog(GroupChatActivity.this, null, R.drawable.icon_text_known,
                            "该条心友圈已被删除！", true).show();
                } else {
                    privateMsgManager.showResponseError(GroupChatActivity.this, errCode, errStr);
                }
            }
        }, of_id);
    }

    @Override
    public void onSizeChanged() {
        scrollToBottom(false);
    }

    /**
     * Marks the scroll as programmatic so onScrolled does not count it as user activity; an
     * IllegalArgumentException from the list is only logged.
     */
    private void scrollToLastItem() {
        try {
            programmaticScroll.set(true);
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (transferImage2 != null && transferImage2.isShown()) {
            transferImage2.o();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Asks for confirmation before withdrawing; the dialog callback passes the element on.
     */
    @Override
    public void cancel(QuestionElement element) {
        new CCXDialog(this, (v) -> onCancelConfirmed(element, v), "确定撤回该消息？", false).show();
    }

    private void onCancelConfirmed(QuestionElement element, View v) {
        withdrawMessage(element);
    }

    /**
     * Needs the chatId that sendMessage set on success. On success the message is applied locally
     * through the same recallMessages used for polled recall ids, with the single id as a string.
     */
    void withdrawMessage(QuestionElement element) {
        progressBar.show();

        WithdrawGroupChatMsg withdrawGroupChatMsg = new WithdrawGroupChatMsg();
        withdrawGroupChatMsg.ID = UserUtil.getCurrentUserID();
        withdrawGroupChatMsg.Chat_id = element.chatId;
        privateMsgManager.withdrawGroupMsg(new IDataCallBack<Object>() {
            @Override
            public void onError(int errCode, String errStr) {
                progressBar.dismiss();
                if (!TextUtils.isEmpty(errStr)) {
                    showWarnToastLong(errStr);
                } else {
                    showWarnToastLong("操作失败");
                }
            }

            @Override
            public void onSuccess(Object result) {
                progressBar.dismiss();
                adapter.recallMessages("" + element.chatId);
                showTipsToastLong("撤销成功");
            }
        }, withdrawGroupChatMsg);
    }

    /**
     * Puts a failed element back in flight with status 1 and adds it to the end of the list.
     * Images are reprocessed from their stored path with the same uuid, so upload callbacks find
     * this element; text goes straight to sendMessage.
     */
    @Override
    public void resend(QuestionElement failedElement) {
        failedElement.setStatus(1, -1L);

        if (failedElement instanceof ElementRightImage) {
            ElementRightImage elementRightImage = (ElementRightImage) failedElement;
            adapter.addElement(failedElement);
            scrollToBottom(false);
            // 发送图片
            ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
            imageInfoList.add(new ImageInfo(elementRightImage.path, elementRightImage.uuid));
            ArrayList<ElementRightImage> rightImages = new ArrayList<>();
            rightImages.add(elementRightImage);
            processImagesAndUpload(imageInfoList, rightImages);
        } else if (failedElement instanceof ElementRightText) {
            adapter.addElement(failedElement);
            scrollToBottom(false);
            // 发送文本
            sendMessage(failedElement);
        }
    }
}
