/*
 * Lets the user pick a friend to receive the feed item given by feedId as a private message. Once
 * views are ready it sets up a non-refreshing list and loads the candidate members through
 * xxzManager. On success the full result is kept in banResult and shown, and the search form is
 * revealed and fed the same members. Choosing a suggestion shows just that member, clearing the
 * text restores the full list, and the search button shows the suggestion adapter's bans. Tapping
 * a member asks for confirmation, then sends a message carrying the feed id and, on success, opens
 * the chat with that member and closes this screen.
 */
package com.prinomex.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Ban;
import com.prinomex.bean.BanResult;
import com.prinomex.bean.ChatMsg;
import com.prinomex.bean.SendChatResponse;
import com.prinomex.bean.UserInfo;
import com.prinomex.manager.PrivateMsgManager_;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.adapter.BanSearchAdapter;
import com.prinomex.ui.adapter.XYQFansAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.UserUtil;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_xxz_ban)
public class MaySendMsgFriendActivity extends BaseActivity {
    /**
     * Full member list from the last successful load; it is null until then, and showMembers
     * passes that null check on to getBanMemberList.
     */
    private BanResult banResult;

    @Bean
    XXZManager xxzManager;
    @Bean
    BanSearchAdapter suggestAdapter;
    @ViewById
    AutoCompleteTextView usernameInput;
    @ViewById
    View formView;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    SHSwipeRefreshLayout refreshLayout;
    /**
     * Id of the feed item to share; it is sent as the message content.
     */
    @Extra
    long feedId;

    XYQFansAdapter fansAdapter;

    /**
     * Pull refresh and load-more are off because the whole list comes from a single load. Change
     * animations are disabled so changed items are redrawn without a cross-fade.
     */
    private void setupList() {
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setLoadmoreEnable(false);
        fansAdapter = new XYQFansAdapter(this);
        recyclerView.setAdapter(fansAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
    }

    /**
     * banResult is stored before showMembers, so the flag showMembers passes is true.
     * setupSearchInput runs only afterwards because it reads banResult.List. On error the progress
     * is dismissed and the message is shown only when one is given.
     */
    private void loadMembers() {
        progressBar.show();
        xxzManager.getMaySMsgMember(new IDataCallBack<BanResult>() {
            @Override
            public void onSuccess(BanResult banResult) {
                dismissProgressDialog();
                MaySendMsgFriendActivity.this.banResult = banResult;
                showMembers(banResult.List);
                setupSearchInput();
            }

            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }
        });
    }

    /**
     * Builds a message of type O from the current user to the chosen member, with the feed id as
     * text for its content. On success the private chat with that member is opened and this screen
     * finishes; on failure the manager reports the error.
     */
    private void sendShareMessage(final Ban ban) {
        progressBar.show();
        ChatMsg msg = new ChatMsg();
        msg.Type = "O";
        msg.ID_t = ban.ID;
        msg.ID_f = UserUtil.getCurrentUserID();
        msg.Content = String.valueOf(feedId);
        PrivateMsgManager_.getInstance_(this).sendMsg(new IDataCallBack<SendChatResponse>() {
            @Override
            public void onSuccess(SendChatResponse sendChatResponse) {
                dismissProgressDialog();
                PrivateMsgActivity_.intent(MaySendMsgFriendActivity.this).targetUserInfo(UserInfo.toUserInfo(ban)).start();
                finish();
            }

            @Override
            public void onError(int i, final String s) {
                PrivateMsgManager_.getInstance_(MaySendMsgFriendActivity.this).showResponseError(MaySendMsgFriendActivity.this, i, s);
            }
        }, msg);
    }

    /**
     * Called only from a successful load, so banResult is set here; the form stays hidden until
     * then.
     */
    private void setupSearchInput() {
        formView.setVisibility(View.VISIBLE);
        usernameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a suggestion replaces the list with just that member.
                Ban ban = suggestAdapter.getBan(i);
                fansAdapter.clearItems();
                fansAdapter.addItem(ban);
            }
        });
        usernameInput.setAdapter(suggestAdapter);
        usernameInput.setDropDownVerticalOffset(5);
        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the input restores the full loaded list.
                if (TextUtils.isEmpty(editable.toString())) {
                    showMembers(banResult.List);
                }
            }
        });
        suggestAdapter.setAllBans(banResult.List);
    }

    /**
     * Replaces the list contents with the entries getBanMemberList builds from the given members.
     */
    private void showMembers(ArrayList<Ban> members) {
        fansAdapter.clearItems();
        List<Object> result = BanResult.getBanMemberList(this, members, banResult != null, true);
        fansAdapter.addItems(result);
    }

    @AfterViews
    void initAfterViews() {
        setupList();
        // The list must be set up before loadMembers, whose callback fills fansAdapter.
        initCustomTitleBar("选择一个好友", true, -1, -1, -1, false);
        loadMembers();
    }

    /**
     * Click handler that takes the member from the clicked view's tag, which must hold a Ban. The
     * message is sent only when the confirmation dialog's action is chosen.
     */
    public void clickUserInfo(View view) {
        MobclickAgent.onEvent(this, "event_g_click_friend");
        final Ban ban = (Ban) view.getTag();
        CCXDialog confirmDialog;
        confirmDialog = new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendShareMessage(ban);
            }
        }, "是否分享本条心友圈给" + ban.Name + "心友？", false);
        confirmDialog.show();
    }

    public void sure(View view) {
        // Input that is empty or only whitespace shows a hint and searches nothing.
        if (TextUtils.isEmpty(usernameInput.getText().toString().trim())) {
            showWarnToastLong("再输入一个字就可以搜索了");
            return;
        }
        MobclickAgent.onEvent(this, "event_g_search_friend");
        showMembers(suggestAdapter.getBans());
    }
}
