/*
 * Lists the members of group groupId that can be banned, with an autocomplete search over the same
 * list. afterViews prepares the list, then loadBanMembers fetches a BanResult. On success it fills
 * the list and only then wires the search box, because both the search adapter and the empty-text
 * reset read banResult. Lock-status events set needRefresh, and onResume reloads when it is set.
 * Row taps open the ban screen or a member's home page, and the title-bar right action opens the
 * banned list.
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
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.adapter.XYQFansAdapter;
import com.prinomex.ui.adapter.BanSearchAdapter;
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
public class XXZBanActivity extends BaseActivity {
	@ViewById(R.id.username)
	AutoCompleteTextView searchInput;
	@ViewById(R.id.form)
	View resultContainer;
	/**
	 * Given banResult.List in setupSearch; its suggestions feed both item selection and sure.
	 */
	@Bean
	BanSearchAdapter searchAdapter;
	/**
	 * Built in setupList rather than injected, and shared by the load, search and selection paths.
	 */
	XYQFansAdapter fansAdapter;
	@ViewById(R.id.recyclerView)
	RecyclerView memberList;
	@ViewById(R.id.refresh)
	SHSwipeRefreshLayout refreshLayout;
	@Bean
	XXZManager xxzManager;

	/**
	 * Group whose members are loaded; also passed on to the ban and banned-list screens.
	 */
	@Extra
	long groupId;
	/**
	 * Set by lock-status change events so the list reloads on the next onResume.
	 */
	private boolean needRefresh;
    /**
     * Last successful load; null until the first success.
     */
    private BanResult banResult;
	/**
	 * Pull-to-refresh and load-more are off, so reloads happen only through loadBanMembers.
	 * Turning off change animations stops an updated row from cross-fading.
	 */
	private void setupList(){
	        refreshLayout.setRefreshEnable(false);
	        refreshLayout.setLoadmoreEnable(false);
	        fansAdapter = new XYQFansAdapter(this);
	        memberList.setAdapter(fansAdapter);
	        ((SimpleItemAnimator) memberList
	                .getItemAnimator()).setSupportsChangeAnimations(false);
	        memberList.setLayoutManager(new LinearLayoutManager(this));
	        memberList.setHasFixedSize(true);
	}
	 /**
	  * The result is stored before showMembers is called, because showMembers reads banResult. On
	  * error only a toast is shown, and only if the message is non-empty; the list keeps its
	  * previous content.
	  */
	 private void loadBanMembers() {
			progressBar.show();
			xxzManager.getBanMember(new IDataCallBack<BanResult>() {
	            @Override
	            public void onSuccess(BanResult result) {
	                dismissProgressDialog();
	                banResult = result;
	                showMembers(banResult.List);
	                setupSearch();
	            }

	            @Override
	            public void onError(int code, String message) {
	                dismissProgressDialog();
	                if (!TextUtils.isEmpty(message))
	                    showWarnToastLong(message);
	            }
	        }, groupId);
		}

	/**
	 * Must run after banResult is set, because both the text watcher and setAllBans read
	 * banResult.List. Picking a suggestion replaces the list with that one member, and clearing
	 * the text restores the full list.
	 */
	private void setupSearch(){
	        resultContainer.setVisibility(View.VISIBLE);
	        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                Ban ban = searchAdapter.getBan(position);
	            	fansAdapter.clearItems();
	            	fansAdapter.addItem(ban);
	            }
	        });
	        searchInput.setAdapter(searchAdapter);
	        // The offset is in pixels below the input.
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
	                if (TextUtils.isEmpty(s.toString())) {
	                	showMembers(banResult.List);
	                }
	            }
	        });
	        searchAdapter.setAllBans(banResult.List);
	    }

	 /**
	  * Clears the adapter and refills it with rows built by BanResult.getBanMemberList, passing
	  * whether a load has succeeded.
	  */
	 private void showMembers(ArrayList<Ban> banList){
	    	fansAdapter.clearItems();
			fansAdapter.addItems(BanResult.getBanMemberList(this, banList,banResult != null, false));
	    }
	@AfterViews
	void afterViews() {
		// setupList runs first so fansAdapter exists before the load callback uses it.
		setupList();
		 initCustomTitleBar("可封禁名单", true, R.drawable.action_lock_list, -1, -1,
				 false);
		loadBanMembers();

	}
	
	/**
	 * The tapped view carries its Ban as a tag. A member whose Banned field is non-empty is
	 * skipped, so only unbanned members open the ban screen.
	 */
	public void clickBan(View v){
		Ban ban = (Ban) v.getTag();
		if(!TextUtils.isEmpty(ban.Banned)){
			return;
		}
		MobclickAgent.onEvent(this, "event_g_to_set_banned_ui");
        BanUserActivity_.intentFor(this).setGroupId(groupId).setBan(ban).start();
	}
	
	@Override
	public void clickRight(View v){
		MobclickAgent.onEvent(this, "event_g_to_banned_ui");
        XXZBannedActivity_.intentBuilder(this)
                .groupId(groupId)
                .start();
	}
	
	/**
	 * Opens the member's home page using the ID and Name from the Ban tag.
	 */
	public void clickUserInfo(View v){
		Ban ban = (Ban) v.getTag();
        XYQHomeActivity_.intent(this)
                .userId(ban.ID)
                .userName(ban.Name)
                .start();
	}
	
	@Override
	protected void initViews() {
		eventBus.register(this);
	}

	@Override
	protected void onPreDestroy() {
		eventBus.unregister(this);
	}

	/**
	 * Only the lock-status change matters here; the reload is deferred to onResume rather than
	 * done at once.
	 */
	public void onEvent(CCXEvent event) {
		if (event == CCXEvent.GeneralEvent.EVENT_USER_LOCK_STATUS_CHANGED) {
			needRefresh = true;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(needRefresh){
			loadBanMembers();
		}
	}
	/**
	 * Empty or whitespace-only input is rejected with a hint; otherwise the list is replaced by
	 * the search adapter's bans.
	 */
	public void sure(View v){
		String input = searchInput.getText().toString().trim();
		if(TextUtils.isEmpty(input)){
			showWarnToastLong("再输入一个字就可以搜索了");
			return;
		}
		MobclickAgent.onEvent(this, "event_g_search_group_member");
		showMembers(searchAdapter.getBans());
	}
}
