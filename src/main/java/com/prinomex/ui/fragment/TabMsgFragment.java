/*
 * Shows the private-message chat list. The first item of each fetched list is pinned into a header
 * row that opens the notices screen, and the remaining items fill a swipeable list. A second
 * request then prepends more rows once the main list has arrived. Reloads come from lifecycle
 * calls, event-bus events and visibility changes: while the fragment is hidden, a reload is put
 * off by setting needsReload, and on becoming visible it runs if that flag is set or the last load
 * is ten minutes old. Deleting a conversation asks for confirmation, calls the server, and only
 * then removes the row locally.
 */
package com.prinomex.ui.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.base.BaseFragment;
import com.prinomex.bean.ChatList;
import com.prinomex.bean.ChatListItem;
import com.prinomex.bean.UserInfo;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ListAdManager;
import com.prinomex.manager.PrivateMsgManager;
import com.prinomex.ui.FindXYV2Activity_;
import com.prinomex.ui.FriendListActivity_;
import com.prinomex.ui.NoticesActivity_;
import com.prinomex.ui.PrivacySettingActivity_;
import com.prinomex.ui.PrivateMsgActivity_;
import com.prinomex.ui.adapter.ChatListAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.RedDialog;
import com.prinomex.ui.custom.SwipeListView;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_msg_list)
public class TabMsgFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Injected by TabMsgFragment_ in onCreate, before any view callback can use it.
     */
    @Bean PrivateMsgManager privateMsgManager;
    private ChatListAdapter adapter;
    @ViewById SwipeListView listView;
    /**
     * Header row pinned at list position 0; its tag holds the ChatListItem it shows, or null after
     * a load that returned nothing.
     */
    private View headerView;
    private TextView emptyView;
    private ListAdManager adManager;
    /**
     * Time of the last chat-list request from SystemClock.elapsedRealtime, which keeps counting
     * through deep sleep and ignores wall-clock changes; onHiddenChanged compares it against a
     * ten-minute window.
     */
    private long lastLoadTime;
    /**
     * Set when a reload is skipped because the fragment is hidden, when a request fails, or when
     * an event marks the list stale; cleared when a reload is started from an event or visibility
     * change and when the main list loads successfully.
     */
    private boolean needsReload;

    /**
     * Overwrites the stored new-notice marker for the signed-in user with an empty string, keyed
     * as user ID plus "HAVE_A_NEW_NOTICE" (user "42" gives "42HAVE_A_NEW_NOTICE"); the
     * notice-changed event is posted even when no user is signed in.
     */
    private void markNoticeRead(){
        if (null != UserUtil.getCurrentUser()) {
            CCXUtil.savePara(activity, UserUtil.getCurrentUserID() + "HAVE_A_NEW_NOTICE", ""); //清除通知小红点记录
        }
        eventBus.post(CCXEvent.GeneralEvent.EVENT_NOTICE_TAG_CHANGED);
    }

    /**
     * Needs adManager to exist first, because the adapter is constructed with it.
     */
    private void setupListView() {
        adapter = new ChatListAdapter(activity, adManager);
        // The header reuses the chat-row layout so the adapter's bindItem can fill it like a
        // regular row; its red marker view is hidden.
        headerView = LayoutInflater.from(activity).inflate(R.layout.item_msg_list, null);
        headerView.findViewById(R.id.red).setVisibility(View.GONE);

        View footer = LayoutInflater.from(activity).inflate(R.layout.item_empty_footer, null);
        emptyView = (TextView) footer.findViewById(R.id.empty);
        emptyView.setText("\u5728\u5217\u8868\u4e2d\u6309\u4f4f\u4e0a\u65b9\u804a\u5929\u7684\u597d\u53cb\uff0c\u5411\u5de6\u6ed1\u52a8\u6216\u8005\u76f4\u63a5\u957f\u6309\u4e0d\u52a8\uff0c\u90fd\u53ef\u4ee5\u5220\u9664\u548c\u597d\u53cb\u7684\u79c1\u4fe1\u804a\u5929\u8bb0\u5f55\u54e6\uff01");

        // Header and footer are added before setAdapter, an order that ListView on older Android
        // versions requires for them to show.
        listView.addHeaderView(headerView);
        listView.addFooterView(footer);
        listView.setAdapter(adapter);
        listView.setHeaderViewCanSwipe(false);
        listView.setFooterDividersEnabled(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        updateEmptyView();
    }

    public static TabMsgFragment newInstance(BaseActivity activity) {
        TabMsgFragment fragment = TabMsgFragment_.builder().build();
        fragment.activity = activity;
        return fragment;
    }

    /**
     * lastLoadTime is stamped when the request is made, so the staleness window starts at the
     * request, not at the response.
     */
    private void loadChatList() {
        lastLoadTime = SystemClock.elapsedRealtime();
        privateMsgManager.requestChatList(new IDataCallBack<ChatList>() {
            @Override
            public void onSuccess(ChatList chatList) {
                // The list is cleared before the result is checked, so an empty or null result
                // leaves an empty list. In that case the progress bar is dismissed here and the
                // header item is cleared.
                adapter.clearItems();
                if (null != chatList && null != chatList.List && !chatList.List.isEmpty()) {
                    updateHeaderView(chatList.List.get(0));
                    // Removing index 0 keeps the header item out of the adapter rows: for three
                    // returned items, item 0 goes to the header and items 1 and 2 become rows.
                    chatList.List.remove(0);
                    adapter.addItems(chatList.List);
                    // On this path the progress bar stays up until the second request completes,
                    // because its callbacks dismiss it.
                    loadRedChatList();
                } else {
                    headerView.setTag(null);
                    progressBar.dismiss();
                }
                // Runs on both branches so the footer hint follows the new row count.
                updateEmptyView();
                needsReload = false;
            }

            @Override
            public void onError(int code, String message) {
                // A failed load flags a reload, so the next time the tab is shown it retries
                // regardless of the ten-minute window.
                needsReload = true;
                progressBar.dismiss();
                if (!TextUtils.isEmpty(message))
                    showTipsToast(message);
            }
        });
    }

    /**
     * Prepends its items above the rows already in the adapter, so it must run after the main list
     * has been added; a null or empty result leaves the list unchanged.
     */
    private void loadRedChatList(){
        privateMsgManager.requestRedChatList(new IDataCallBack<ChatList>() {
            @Override
            public void onSuccess(ChatList chatList) {
                progressBar.dismiss();
                if (null != chatList && null != chatList.getData() && !chatList.getData().isEmpty()) {
                    adapter.prependItems(chatList.getData());
                }
            }

            @Override
            public void onError(int code, String message) {
                // An error here also flags needsReload, so the whole list is fetched again on the
                // next show.
                needsReload = true;
                progressBar.dismiss();
                if (!TextUtils.isEmpty(message))
                    showTipsToast(message);
            }
        });
    }

    /**
     * Shows the footer hint only while the adapter holds at least one row and hides it at zero;
     * the header and footer belong to the ListView, not to this adapter, so they are not counted.
     */
    private void updateEmptyView() {
        int count = adapter.getCount();
        emptyView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Stores the item as the header's tag, which onItemClick reads back, then binds it into the
     * header through a fresh holder using the adapter's own row binding.
     */
    private void updateHeaderView(ChatListItem item) {
        headerView.setTag(item);
        ChatListAdapter.ChatListHolder holder = new ChatListAdapter.ChatListHolder();
        holder.bindViews(headerView);
        adapter.bindItem(item, holder, true);
    }

    /**
     * Chooses a screen by the clicked view's id: btn1 and btn3 have their own targets, and any
     * other id falls through to FindXYV2Activity_; each path logs an analytics event first.
     */
    @Override
    public void clickRight(View view) {
        int id = view.getId();
        if (id == R.id.btn1) {
            MobclickAgent.onEvent(activity, "event_target_go_to_private_setting");
            PrivacySettingActivity_.intent(this).start();
        } else if (id == R.id.btn3) {
            MobclickAgent.onEvent(activity, "event_target_go_to_friend_list");
            FriendListActivity_.intentBuilder(this).start();
        } else {
            MobclickAgent.onEvent(activity, "event_target_go_to_find_xy_from_chat_list");
            FindXYV2Activity_.intentBuilder(this).start();
        }
    }

    /**
     * Expects the view's tag to be the ChatListItem to delete; onItemLongClick supplies a
     * throwaway view for this. Items of type "R" get a different confirmation text, and nothing is
     * sent until the dialog's confirm listener runs.
     */
    public void deleteMsg(View view) {
        final ChatListItem chatItem = (ChatListItem) view.getTag();
        String msg = "R".equals(chatItem.Type) ? "该红包还未领取，是否继续删除？" : "确定删除您和该心友的所有聊天记录?";
        new CCXDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.show();
                // The removal request is keyed by the item's ID; the row is removed locally only
                // after the server confirms, and updateEmptyView then hides the hint if that was
                // the last row.
                privateMsgManager.requestRemoveMst(new IDataCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        progressBar.dismiss();
                        showTipsToast("删除成功");
                        adapter.removeItem(chatItem);
                        listView.clearCurrent();
                        updateEmptyView();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        progressBar.dismiss();
                        if (!TextUtils.isEmpty(msg))
                            showWarnToast(msg);
                    }
                }, chatItem.ID);
            }
        }, msg, false).show();
    }

    /**
     * Returns early while listView is null, as it is before view binding and after
     * TabMsgFragment_.onDestroyView. When visible it reloads and clears the notice marker at once;
     * when hidden it only flags the reload for onHiddenChanged.
     */
    @Override
    public void onDataChanged(Object... objects){
        if(null==listView){
            return;
        }
        if(!isHidden()){
            loadChatList();
            needsReload = false;
            markNoticeRead();
        }else{
            needsReload = true;
        }
    }

    @Override
    protected void initViews(){
        eventBus.register(this);
    }

    @Override
    protected void releaseViews(){
        eventBus.unregister(this);
    }

    /**
     * Runs after TabMsgFragment_ has bound listView in onViewCreated, so setupListView can use it;
     * the progress bar shown here is dismissed by the load callbacks.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adManager = new ListAdManager((BaseActivity) getActivity(), "msgList");
        setupListView();
        progressBar.show();
        loadChatList();
        markNoticeRead();
    }

    /**
     * A new-reply event is posted to listView so the visibility check and reload run on the view's
     * UI thread; EVENT_MSG_HAS_SEND and EVENT_BLOCK_LIST_CHANGED only flag a reload, and other
     * events are ignored.
     */
    public void onEvent(CCXEvent.GeneralEvent event){
        if(event==CCXEvent.GeneralEvent.EVENT_NEW_PRIVATE_MSG_REPLIES){
            listView.post(new Runnable() {
                              @Override
                              public void run() {
                                  if(!isHidden()){
                                      loadChatList();
                                      needsReload = false;
                                  }else{
                                      needsReload = true;
                                  }
                              }
                          }
            );
        }
        else if(event==CCXEvent.GeneralEvent.EVENT_MSG_HAS_SEND || event==CCXEvent.GeneralEvent.EVENT_BLOCK_LIST_CHANGED){
            //需要刷新
            needsReload = true;
        }
    }

    /**
     * On becoming visible, reloads if flagged or if at least 600000 ms have passed since the last
     * request: a load at elapsed 1,000,000 ms and a show at 1,500,000 ms gives 500,000 ms, so
     * there is no reload unless needsReload is set. The notice marker is cleared on every show.
     */
    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        if(!hidden){
            //fragment从隐藏到显示
            if(needsReload || (SystemClock.elapsedRealtime()- lastLoadTime >= 600000 )){
                loadChatList();
                needsReload = false;
            }
            markNoticeRead();
        }
    }

    /**
     * Position 0 is the header: tapping it opens notices and, if it holds an item, clears that
     * item's unread mark and rebinds it. For other positions, parent.getAdapter() is the
     * ListView's header-aware wrapper, which offsets positions by the header; the footer position
     * yields a null item, hence the early return.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatListItem chatItem;
        if (position == 0) {
            chatItem = (ChatListItem) headerView.getTag();
            NoticesActivity_.intentBuilderFromFragment(this).start();
            if (null != chatItem) {
                chatItem.Unread = "";
                updateHeaderView(chatItem);
            }
        } else {
            chatItem = (ChatListItem) parent.getAdapter().getItem(position);
            if (chatItem == null) {
                return;
            }
            // Items of type "R" open a RedDialog instead of the chat screen.
            if ("R".equals(chatItem.Type)) {
                new RedDialog(activity, chatItem).show();
            } else {
                MobclickAgent.onEvent(activity, "event_target_go_to_chat_detail_from_msg_list");
                PrivateMsgActivity_.intent(this).targetUserInfo(UserInfo.toUserInfo(chatItem)).start();
            }
        }
        // The unread mark is cleared only in memory; notifyDataSetChanged redraws the rows to show
        // it.
        if (null != chatItem) {
            chatItem.Unread = "";
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Long-pressing a chat row wraps its item in a throwaway view's tag so the shared deleteMsg
     * path can read it, and returns true to consume the press; the header and the footer's null
     * item return false.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {
            ChatListItem chatItem = (ChatListItem) parent.getAdapter().getItem(position);
            if (chatItem == null) {
                return false;
            }
            View mockV = new View(activity);
            mockV.setTag(chatItem);
            deleteMsg(mockV);
        }else {
            return false;
        }
        return true;
    }
}
