/*
 * Shows the private-message chat list, with the first server entry pinned in a notices header row,
 * an optional recommended-group banner and optional list ads. Startup may wait for an ad load,
 * then builds the list and fetches chats. That response fills the header and rows and triggers a
 * second request whose items go to the top. The shared progress dialog is shown before loading and
 * dismissed by whichever callback ends the chain. Bus events and lifecycle callbacks either reload
 * at once or set a flag that onRestart consumes, while taps open chats, notices or a dialog and
 * long presses lead to deletion on the server.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.ChatList;
import com.prinomex.bean.ChatListItem;
import com.prinomex.bean.UserInfo;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ActivityManager;
import com.prinomex.manager.ListAdManager;
import com.prinomex.manager.PrivateMsgManager;
import com.prinomex.ui.adapter.ChatListAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.RedDialog;
import com.prinomex.ui.custom.SwipeListView;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_msg_list)
public class MsgListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    @ViewById
    SwipeListView listView;

    @ViewById
    View bottomImage;

    @ViewById
    ImageView bannerBg;

    @Bean
    PrivateMsgManager privateMsgManager;

    private TextView emptyView;
    private ChatListAdapter adapter;
    private View headerView;
    private ListAdManager adManager;
    /**
     * Set when a refresh-worthy event arrives while the list can't be reloaded right away;
     * onRestart and onEvent clear it.
     */
    private boolean needRefreshOnResume;

    /**
     * Clears the per-user new-notice flag by storing an empty string under the user id plus a
     * fixed suffix, skipped when nobody is signed in. The change event is posted either way so
     * other subscribers can react.
     */
    private void markNoticeRead() {
        if (UserUtil.getCurrentUser() != null) {
            CCXUtil.savePara(this, UserUtil.getCurrentUserID() + "HAVE_A_NEW_NOTICE", "");
        }
        eventBus.post(CCXEvent.GeneralEvent.EVENT_NOTICE_TAG_CHANGED);
    }

    /**
     * Creates the adapter and the header row, so it must run before loadChatList, whose callbacks
     * write into both. The header reuses the chat row layout with its red view hidden, and the
     * footer holds a hint text.
     */
    private void setupList() {
        adapter = new ChatListAdapter(this, adManager);
        headerView = LayoutInflater.from(this).inflate(R.layout.item_msg_list, null);
        View red = headerView.findViewById(R.id.red);
        red.setVisibility(View.GONE);
        View footer = LayoutInflater.from(this).inflate(R.layout.item_empty_footer, null);
        emptyView = (TextView) footer.findViewById(R.id.empty);
        emptyView.setText("在列表中按住上方聊天的好友，向左滑动或者直接长按不动，都可以删除和好友的私信聊天记录哦！");
        listView.addHeaderView(headerView);
        listView.addFooterView(footer);
        listView.setAdapter(adapter);
        listView.setHeaderViewCanSwipe(false);
        listView.setFooterDividersEnabled(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        updateEmptyView();
    }

    private void openGroup(ChatList chatList, View item) {
        XXZListActivity_.intentBuilder(this).categoryId(chatList.Category).groupId(chatList.Group_id).title(chatList.Group_name).start();
    }

    /**
     * Fetches the chat list and rebuilds the view from scratch. On success the chain continues
     * into loadRedChatList, which is where the progress dialog is normally dismissed.
     */
    private void loadChatList() {
        privateMsgManager.requestChatList(new IDataCallBack<ChatList>() {
            @Override
            public void onSuccess(ChatList chatList) {
                // Callbacks can arrive after the activity is gone, so view work stops here.
                if (isActivityIsDestroyed()) {
                    return;
                }
                try {
                    // The adapter is cleared before the null checks, so an empty or null response
                    // leaves the list empty rather than stale. In that case progressBar is
                    // dismissed here because loadRedChatList is never reached.
                    adapter.clearItems();
                    if (chatList == null || chatList.List == null || chatList.List.isEmpty()) {
                        progressBar.dismiss();
                        return;
                    }
                    // the first entry is shown in the header row
                    setHeaderItem(chatList.List.get(0));
                    showRecommendGroup(chatList);
                    // The header entry is removed before the rest are added so it doesn't appear
                    // twice; e.g. a response of five entries gives one header and four list rows.
                    chatList.List.remove(0);
                    adapter.addItems(chatList.List);
                    loadRedChatList();
                    // This runs before the second request returns, so at this point it reflects
                    // only the main rows.
                    updateEmptyView();

                } catch (Exception e) {
                   e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, String errString) {
                // An error ends the load chain, so the dialog is dismissed here; an empty message
                // shows no toast.
                progressBar.dismiss();
                if (!TextUtils.isEmpty(errString)) {
                    showTipsToastLong(errString);
                }
            }
        });
    }

    /**
     * Second stage of a reload: fetches extra items and places them ahead of the regular rows. The
     * dialog is dismissed first so it closes even when nothing comes back.
     */
    private void loadRedChatList() {
        privateMsgManager.requestRedChatList(new IDataCallBack<ChatList>() {
            @Override
            public void onSuccess(ChatList chatList) {
                if (isActivityIsDestroyed()) {
                    return;
                }
                progressBar.dismiss();
                if (adapter == null || chatList == null || chatList.getData() == null || chatList.getData().isEmpty())
                    return;
                adapter.prependItems(chatList.getData());

            }

            @Override
            public void onError(int i, String s) {
                progressBar.dismiss();
                if (!TextUtils.isEmpty(s)) {
                    showTipsToastLong(s);
                }
            }
        });
    }

    /**
     * The bottom banner appears only when the response has a recommended group. The analytics
     * event fires each time the banner is shown, and a tap opens that group's list using the
     * captured response.
     */
    private void showRecommendGroup(ChatList chatList) {
        if (chatList.hasRecommendGroup()) {
            bottomImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(chatList.Image).into(bannerBg);
            MobclickAgent.onEvent(this, "event_click_msg_list_bottom");
            bottomImage.setClickable(true);
            bottomImage.setOnClickListener(v -> openGroup(chatList, v));
        } else {
            bottomImage.setVisibility(View.GONE);
        }
    }

    /**
     * The footer hint is visible only while the adapter has rows: a count of 0 hides it, a count
     * of 3 shows it.
     */
    private void updateEmptyView() {
        int count = adapter.getCount();
        emptyView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Keeps the item as the header's tag, which onItemClick reads back for position 0. It binds
     * the item through the adapter's own binding code with the true flag, so the header is drawn
     * like a list row.
     */
    private void setHeaderItem(ChatListItem item) {
        headerView.setTag(item);
        ChatListAdapter.ChatListHolder holder = new ChatListAdapter.ChatListHolder();
        holder.bindViews(headerView);
        adapter.bindItem(item, holder, true);
    }

    /**
     * Runs once views are bound. When an ad is configured for "msgList", showContent waits until
     * the ad request ends, by success or by error. Otherwise content loads at once.
     */
    @AfterViews
    void initAfterViews() {
        initCustomTitleBar("消息列表", true, R.drawable.v2_btn_option, R.drawable.icon_action_search_xy, R.drawable.icon_text_friend_list, false);
        adManager = new ListAdManager(this, "msgList");
        if (adManager.hasConfigAd()) {
            progressBar.show();
            adManager.loadAd(new IDataCallBack() {
                @Override
                public void onError(int i, String s) {
                    showContent();
                }

                @Override
                public void onSuccess(Object o) {
                    if (isActivityIsDestroyed()) {
                        return;
                    }
                    showContent();
                }
            });
        } else {
            showContent();
        }
    }

    /**
     * Builds the list and makes sure the progress dialog is up, since the ad path may already have
     * shown it. It then starts the chat fetch and marks notices read.
     */
    void showContent() {
        setupList();
        if (!progressBar.isShowing()) {
            progressBar.show();
        }
        loadChatList();
        markNoticeRead();
    }

    @Override
    public void clickRight(View view) {
        int id = view.getId();
        if (id == R.id.btn1) {
            MobclickAgent.onEvent(this, "event_target_go_to_private_setting");
            PrivacySettingActivity_.intent(this).start();
        } else if (id == R.id.btn3) {
            MobclickAgent.onEvent(this, "event_target_go_to_friend_list");
            FriendListActivity_.intentBuilder(this).start();
        } else {
            MobclickAgent.onEvent(this, "event_target_go_to_find_xy_from_chat_list");
            FindXYV2Activity_.intentBuilder(this).start();
        }
    }

    /**
     * Reads the item from the view's tag, so callers must tag the view with a ChatListItem first.
     * Items of type "R" get a different confirmation text. After confirmation, removal is
     * requested by item ID, and only on success is the row removed locally, the swipe state reset
     * and the footer hint recomputed.
     */
    public void deleteMsg(View view) {
        final ChatListItem item = (ChatListItem) view.getTag();
        String defaultMessage = "确定删除您和该心友的所有聊天记录?";
        if ("R".equals(item.Type)) {
            defaultMessage = "该红包还未领取，是否继续删除？";
        }
        CCXDialog deleteDialog = new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.show();
                privateMsgManager.requestRemoveMst(new IDataCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        if (isActivityIsDestroyed()) {
                            return;
                        }
                        progressBar.dismiss();
                        showTipsToastLong("删除成功");
                        adapter.removeItem(item);
                        listView.clearCurrent();
                        updateEmptyView();
                    }

                    @Override
                    public void onError(int i, String s) {
                        progressBar.dismiss();
                        if (!TextUtils.isEmpty(s)) {
                            showWarnToastLong(s);
                        }
                    }
                }, item.ID);
            }
        }, defaultMessage, false);
        deleteDialog.show();
    }

    @Override
    protected boolean canGoBack() {
        onBackPressed();
        return false;
    }

    @Override
    public void onBackPressed() {
        if (ActivityManager.getSXActivityManager().getCount() == 1) {
            if (UserUtil.isNewTabUser()) {
                TabMainActivity_.getIntentBuilder(this).start();
            } else {
                TargetMainActivity_.createIntentBuilder(this).start();
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // adManager stays null until initAfterViews runs, hence the check.
        if (adManager != null) {
            adManager.recycle();
        }
        super.onDestroy();
    }

    /**
     * Bus handler, active between initViews and onPreDestroy. New replies reload now unless the
     * activity is paused, in which case the reload is deferred. Sent messages and block-list
     * changes always defer.
     */
    public void onEvent(CCXEvent.GeneralEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_NEW_PRIVATE_MSG_REPLIES) {
            // Posting to the list view runs the check on the main thread after the current
            // message, where the pause state and adapter can be touched.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityIsPause()) {
                        loadChatList();
                        needRefreshOnResume = false;
                    } else {
                        needRefreshOnResume = true;
                    }
                }
            });
        } else if (event == CCXEvent.GeneralEvent.EVENT_MSG_HAS_SEND || event == CCXEvent.GeneralEvent.EVENT_BLOCK_LIST_CHANGED) {
            needRefreshOnResume = true;
        }
    }

    /**
     * Position 0 is the header: it opens notices, then the stored item has its unread mark cleared
     * and is rebound, because the adapter doesn't draw the header. Other positions go through the
     * ListView's wrapping adapter, which offsets for the header. The footer has no item and ad
     * rows are ignored. Any opened item ends with its unread mark cleared and the list redrawn.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        ChatListItem item;
        // position 0 is the notices header row
        if (position == 0) {
            item = (ChatListItem) headerView.getTag();
            NoticesActivity_.intentBuilder(this).start();
            if (item != null) {
                item.Unread = "";
                setHeaderItem(item);
            }
        } else {
            item = (ChatListItem) adapterView.getAdapter().getItem(position);
            if (item == null) {
                return;
            }
            if (item.isAD) {
                return;
            }
            if ("R".equals(item.Type)) {
                new RedDialog(this, item).show();
            } else {
                MobclickAgent.onEvent(this, "event_target_go_to_chat_detail_from_msg_list");
                PrivateMsgActivity_.intent(this).targetUserInfo(UserInfo.toUserInfo(item)).start();
            }
        }
        if (item != null) {
            item.Unread = "";
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A long press on a list row opens the same confirmation as deleteMsg. A throwaway view
     * carries the item as its tag because deleteMsg reads its item that way. Returning true
     * consumes the press so no click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (position == 0) {
            return false;
        }
        ChatListItem item = (ChatListItem) adapterView.getAdapter().getItem(position);
        if (item == null) {
            return false;
        }
        View dummyTag = new View(this);
        dummyTag.setTag(item);
        deleteMsg(dummyTag);
        return true;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadChatList();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (needRefreshOnResume) {
            loadChatList();
            needRefreshOnResume = false;
        }
        markNoticeRead();
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }
}
