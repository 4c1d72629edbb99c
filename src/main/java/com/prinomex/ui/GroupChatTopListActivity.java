/*
 * Shows a RecyclerView of group-chat topics in one of two modes picked by the isHistoryList extra.
 * In history mode it pages through history topics with load-more, first fetching the group-chat
 * admin record once to refresh the set-top permission. Otherwise it loads one list of topics that
 * may be set on top, keeps it in topicList and then turns on the search form, whose suggestion
 * adapter filters that same list. Results reach articleAdapter through chatManager.handleTopics,
 * except a picked suggestion, which is added as it is. Users with the set-top permission get a
 * confirm dialog from clickComment that hands the chosen item to SetTopClickListener.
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
import com.prinomex.bean.GroupChatAdmin;
import com.prinomex.bean.XYQList;
import com.prinomex.bean.XYQListData;
import com.prinomex.manager.GroupChatManager;
import com.prinomex.manager.ShareManager;
import com.prinomex.ui.adapter.ArticleHomeAdapter;
import com.prinomex.ui.adapter.XyqArticleAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.widget.video.VideoPlayerHelper;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_group_chat_top_list)
public class GroupChatTopListActivity extends XYQBaseListActivity {

    /**
     * Drop-down adapter for titleInput; initSearch fills it with the whole may-top list, and
     * sure() shows whatever items it currently holds.
     */
    @Bean
    XyqArticleAdapter suggestionAdapter;
    @Bean
    GroupChatManager chatManager;

    @ViewById(R.id.title)
    AutoCompleteTextView titleInput;
    /**
     * initSearch makes this form visible once the may-top list has arrived; history mode never
     * calls initSearch.
     */
    @ViewById(R.id.form)
    View formView;
    @ViewById
    RecyclerView recyclerView;
    @ViewById(R.id.refresh)
    SHSwipeRefreshLayout refreshLayout;
    /**
     * Picks the mode: true pages through history topics with load-more, false loads the single
     * may-top list with search.
     */
    @Extra
    boolean isHistoryList;
    /**
     * Starts as the intent extra; in history mode a successful admin fetch overwrites it, and
     * clickComment reads it through isSetTopPermission.
     */
    @Extra
    boolean hasSetTopPermission;
    @Bean
    ShareManager shareManager;

    ArticleHomeAdapter articleAdapter;
    /**
     * Full may-top list, kept so an emptied search box can restore it; stays null in history mode,
     * which makes showTopics pass false to handleTopics.
     */
    private XYQList topicList;

    /**
     * Must run before loadTopics, since the loaders read and fill the articleAdapter created here.
     */
    private void initList() {
        // Pull-to-refresh is off in both modes; only history mode can load more.
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setLoadmoreEnable(isHistoryList);
        articleAdapter = new ArticleHomeAdapter(this);
        recyclerView.setAdapter(articleAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Last vertical delta from onScrolled, so a state change can tell a downward scroll
            // from an idle or upward one.
            private int scrollDy;

            public boolean isSlideToBottom(RecyclerView recyclerView) {
                if (recyclerView == null) return false;
                // At the bottom when the visible extent plus the offset reaches the full range,
                // e.g. extent 800 + offset 1200 >= range 2000.
                return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                    >= recyclerView.computeVerticalScrollRange();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only history mode asks for the next page, and only when the list sits at the
                // bottom, the last scroll went down and refreshLayout.s() is false.
                if (isSlideToBottom(recyclerView) && !refreshLayout.s() && scrollDy > 0 && isHistoryList) {
                    refreshLayout.h();
                }
                // Reset on every state change so a later change without fresh scrolling cannot
                // fire again.
                scrollDy = 0;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step, handing the list and articleAdapter to
                // VideoPlayerHelper.releaseOffscreen.
                VideoPlayerHelper.releaseOffscreen(recyclerView, articleAdapter, GroupChatTopListActivity.this);
                scrollDy = dy;
            }

        });
        refreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.j() {

            @Override
            public void a(float scale, int moveDis) {
            }

            @Override
            public void b(float scale, int moveDis) {
            }

            @Override
            public void onRefresh() {
                refreshLayout.m();
            }

            @Override
            public void onLoading() {
                // Load-more re-enters loadTopics, which in history mode appends the next page.
                refreshLayout.n();
                loadTopics();
            }

        });
    }

    /**
     * Replaces the whole list with the one picked suggestion, added as-is without going through
     * handleTopics.
     */
    private void onSuggestionClick(AdapterView parent, View view, int position, long id) {
        XYQListData jXYQListData = suggestionAdapter.getItemAt(position);
        articleAdapter.clearItems();
        articleAdapter.addItem(jXYQListData);
    }

    /**
     * Set only on a successful admin fetch; after an error it stays false, so the next page asks
     * for the admin record again.
     */
    private boolean hasLoadedAdmin;

    private void loadTopics() {
        progressBar.show();
        // In history mode the admin record comes first, so the permission is current before the
        // first page shows; an admin error still goes on to the history page with the permission
        // from the intent.
        if (isHistoryList && !hasLoadedAdmin) {
            chatManager.getGroupChatAdmin(new IDataCallBack<GroupChatAdmin>() {
                @Override
                public void onSuccess(GroupChatAdmin admin) {
                    hasLoadedAdmin = true;
                    hasSetTopPermission = admin.hasSetTopicPermission();
                    loadHistoryTopics();
                }

                @Override
                public void onError(int i, String s) {
                    loadHistoryTopics();
                }
            });
        } else {
            if (isHistoryList) {
                loadHistoryTopics();
            } else {
                chatManager.getMayTopTopics(new IDataCallBack<XYQList>() {
                    @Override
                    public void onSuccess(XYQList xyqList) {
                        dismissProgressDialog();
                        topicList = xyqList;
                        // topicList is set before showTopics so handleTopics gets true, and before
                        // initSearch, whose listener and suggestion adapter read it.
                        showTopics(xyqList.Of_list);
                        initSearch();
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
        }
    }

    private void loadHistoryTopics() {
        // The request carries articleAdapter.getLastArticleId(), read when the call is made, so it
        // depends on the items already appended.
        chatManager.getHistoryTopics(new IDataCallBack<XYQList>() {
            @Override
            public void onSuccess(XYQList xyqList) {
                dismissProgressDialog();
                refreshLayout.m();
                // A null or empty page adds nothing unless the list is still empty, in which case
                // handleTopics(null, false) supplies the rows and load-more stops.
                if(xyqList != null && xyqList.Of_list != null && xyqList.Of_list.size() > 0){
                    articleAdapter.appendItems(chatManager.handleTopics(xyqList.Of_list, false));
                    // A page that is not a multiple of 10 items is the last one
                    if (xyqList.Of_list != null && xyqList.Of_list.size() % 10 != 0) {
                        // E.g. 7 items gives 7 % 10 = 7 and turns load-more off; 10 items gives 0
                        // and leaves it on.
                        refreshLayout.setLoadmoreEnable(false);
                    }
                }else{
                    if(articleAdapter.getItemCount() == 0){
                        articleAdapter.appendItems(chatManager.handleTopics(null, false));
                        refreshLayout.setLoadmoreEnable(false);
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }
        }, articleAdapter.getLastArticleId());
    }

    /**
     * Runs only after getMayTopTopics succeeds, so topicList is non-null for the text listener and
     * setAllItems below.
     */
    private void initSearch() {
        formView.setVisibility(View.VISIBLE);
        titleInput.setOnItemClickListener(((parent, view, position, id) -> {
            onSuggestionClick(parent, view, position, id);
        }));
        titleInput.setAdapter(suggestionAdapter);
        titleInput.setDropDownVerticalOffset(5);
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box restores the full may-top list; non-empty text leaves filtering
                // to the drop-down.
                if (TextUtils.isEmpty(s.toString())) {
                    showTopics(topicList.Of_list);
                }
            }
        });
        suggestionAdapter.setAllItems(topicList.Of_list);
    }

    /**
     * Search button handler: whitespace-only input shows a warning and stops; otherwise the list
     * shows the suggestion adapter's current items.
     */
    public void sure(View btnTitleRight) {
        if (TextUtils.isEmpty(titleInput.getText().toString().trim())) {
            showWarnToastLong("再输入一个字就可以搜索了");
            return;
        }
        showTopics(suggestionAdapter.getItems());
    }

    private void showTopics(ArrayList<XYQListData> topics) {
        articleAdapter.clearItems();
        // The flag passed to handleTopics is true once the may-top list has loaded and false in
        // history mode.
        articleAdapter.appendItems(chatManager.handleTopics(topics, topicList != null));
    }

    @AfterViews
    @Override
    void afterViews() {
        super.afterViews();
        initList();
        initCustomTitleBar(isHistoryList ? "历史话题" : "聊天群话题设置", true, -1, -1, -1, false);
        loadTopics();
    }

    @Override
    public ArticleHomeAdapter getAdapter() {
        return articleAdapter;
    }

    public boolean isSetTopPermission() {
        return hasSetTopPermission;
    }

    public boolean isHistoryListEnabled() {
        return isHistoryList;
    }

    @Override
    public void shareOF(View view) {
        // The share dialog is anchored on refreshLayout and given the tapped view's tag.
        shareManager.showShareDialog(refreshLayout, view.getTag());
    }

    @Override
    public void clickComment(View btnShare) {
        // Without the set-top permission the base comment action runs instead.
        if (!isSetTopPermission()) {
            super.clickComment(btnShare);
            return;
        }
        XYQListData jXYQListData = (XYQListData) btnShare.getTag();
        // Any non-empty Top counts as already on top; the listener keeps this value so the
        // callback can flip it.
        boolean isTop = !TextUtils.isEmpty(jXYQListData.Top);
        CCXDialog ccxDialog = new CCXDialog(this, new SetTopClickListener(this, jXYQListData, isTop), "确定将该篇文章设置为当前聊天群的新话题？" +
            "\n设置话题后2天有效，无法取消，但您可以设置新话题顶掉旧话题哦！", false);
        ccxDialog.show();
    }

    @Override
    public void clickUserInfo(View view) {
        XYQListData xyqListData = (XYQListData) view.getTag();
        // Opens the user's home page from the tapped item's ID and Name.
        XYQHomeActivity_.intent(this).userId(xyqListData.ID).userName(xyqListData.Name).start();
    }
}
