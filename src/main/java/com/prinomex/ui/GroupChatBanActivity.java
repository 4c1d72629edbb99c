/*
 * Shows a list of group-chat members that can be banned, with a search box, and lets the user open
 * the ban screen or a member's profile. Once views are bound, initViews41 sets up the list and
 * title bar, then loads members through xxzManager. A successful load shows every member and only
 * then enables search, because the search parts read banResult.List. A lock-status event from the
 * event bus sets needRefresh, and onResume reloads the list when that flag is set. Taps are routed
 * by the views' tags to clickBan and clickUserInfo, and clickRight opens the banned list with the
 * same type extra.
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
import com.prinomex.bean.GroupChatBan;
import com.prinomex.bean.GroupChatBanResult;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.adapter.XYQFansAdapter;
import com.prinomex.ui.adapter.MemberSearchAdapter;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_xxz_ban)
public class GroupChatBanActivity extends BaseActivity {
    /**
     * Read here only to pass on to the banned-members screen in clickRight.
     */
    @Extra
    String type;
    @Bean
    XXZManager xxzManager;

    @ViewById
    RecyclerView recyclerView;
    @ViewById
    SHSwipeRefreshLayout refreshLayout;
    @ViewById
    View searchContainer;
    @ViewById
    AutoCompleteTextView searchInput;

    /**
     * Created in setupList, not injected, so it is null until afterViews has run.
     */
    XYQFansAdapter adapter;

    @Bean
    MemberSearchAdapter searchAdapter;

    /**
     * Null until the first successful load; showMembers passes whether it is set to the list
     * builder.
     */
    private GroupChatBanResult banResult;
    /**
     * Set by the lock-status event and checked in onResume.
     */
    private boolean needRefresh;

    private void setupList() {
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setLoadmoreEnable(false);
        adapter = new XYQFansAdapter(this);
        recyclerView.setAdapter(adapter);
        // The cast requires the default item animator to be a SimpleItemAnimator. Turning off
        // change animations stops rows from cross-fading when they are updated.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
    }

    @AfterViews
    void initViews41() {
        setupList();
        initCustomTitleBar("可封禁名单", true, R.drawable.action_lock_list, -1, -1, false);
        loadBanMembers();
    }

    private void loadBanMembers() {
        // Both callbacks dismiss the progress dialog, so it never stays up after a reply.
        progressBar.show();
        xxzManager.getGroupChatBanMember(new IDataCallBack<GroupChatBanResult>() {
            @Override
            public void onSuccess(GroupChatBanResult groupName) {
                dismissProgressDialog();
                // Stored before showMembers so that banResult != null is already true when the
                // list is built.
                banResult = groupName;
                showMembers(banResult.List);
                // Runs only after a result exists, since the text watcher and searchAdapter both
                // read banResult.List.
                setupSearch();
            }

            @Override
            public void onError(int Status, String Msg) {
                dismissProgressDialog();
                // Empty messages are skipped; the list keeps whatever it showed before.
                if (!TextUtils.isEmpty(Msg))
                    showWarnToastLong(Msg);
            }
        });
    }

    private void setupSearch() {

        searchContainer.setVisibility(View.VISIBLE);

        searchInput.setOnItemClickListener((adapterView, view, i, l) -> onSearchItemClick(adapterView, view, i, l));

        searchInput.setAdapter(searchAdapter);
        // Moves the suggestion dropdown 5 px below the input.
        searchInput.setDropDownVerticalOffset(5);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the input brings back the full member list after a narrowed search.
                if (TextUtils.isEmpty(s.toString())) {
                    showMembers(banResult.List);
                }
            }
        });

        // Gives the suggestion adapter the full loaded list as its source.
        searchAdapter.setSourceMembers(banResult.List);
    }

    private void onSearchItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i refers to the dropdown row, so the member comes from searchAdapter, not from
        // adapter.
        GroupChatBan member = searchAdapter.getMember(i);


        // Replaces the whole list with just the chosen member.
        adapter.clearItems();
        adapter.addItem(member);
    }

    private void showMembers(ArrayList<GroupChatBan> source) {
        adapter.clearItems();
        // Converts the raw members into list items before adding them; clearing first keeps rows
        // from doubling on a reload.
        adapter.addItems(GroupChatBanResult.getBanMemberList(this, source, banResult != null, false));
    }

    public void clickBan(View v) {
        // The tapped view's tag must hold the row's GroupChatBan.
        GroupChatBan member = (GroupChatBan) v.getTag();
        // Members already banned do nothing on tap; only others open the ban screen.
        if (member.isBanned()) {//已封禁
        } else {
            MobclickAgent.onEvent(this, "event_g_to_set_banned_ui");
            GroupChatBanUserActivity_.intent(this).setBan(member).start();
        }
    }

    public void clickUserInfo(View v) {
        GroupChatBan member = (GroupChatBan) v.getTag();
        XYQHomeActivity_.intent(this).userId(member.ID).userName(member.Name).start();
    }


    @Override
    public void clickRight(View view) {
        MobclickAgent.onEvent(this,"event_g_to_banned_ui");
        GroupChatBannedActivity_.createIntentBuilder(this).type(type).start();
    }

    @Override
    protected void initViews() {
        // Paired with unregister in onPreDestroy, so onEvent receives events only while the
        // activity lives.
        eventBus.register(this);
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    public void sure(View view) {
        String key = searchInput.getText().toString().trim();

        // Blank or all-space input shows a warning and leaves the list as it is.
        if (TextUtils.isEmpty(key)) {
            showWarnToastLong("再输入一个字就可以搜索了");
            return;
        }

        MobclickAgent.onEvent(this,"event_g_search_group_member");

        // Shows whatever members searchAdapter currently holds for the typed text.
        ArrayList<GroupChatBan> result = searchAdapter.getMembers();
        showMembers(result);

    }

    public void onEvent(CCXEvent event) {
        // Compares by reference against the one event constant; any other event is ignored.
        if (event == CCXEvent.GeneralEvent.EVENT_GROUP_CHAT_USER_LOCK_STATUS_CHANGED) {
            needRefresh = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after a lock-status change has been seen.
        if (needRefresh)
            loadBanMembers();
    }
}
