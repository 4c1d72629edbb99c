/*
 * Shows the user's saved circle articles as a paged list and lets them remove one or all of them.
 * afterViews builds the RecyclerView and adapter, then requests the first page; the paging cursor
 * is the adapter's last article id. Results return to this activity's own onSuccess/onError, which
 * append items and call updateEmptyView to switch between the list and the empty text. Further
 * pages load from the swipe layout's onLoading after a downward scroll reaches the bottom. The
 * activity registers with the event bus in initViews and unregisters in onPreDestroy, and bus
 * events add or remove rows while it is open.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.GroupItem;
import com.prinomex.bean.XYQActionRequest;
import com.prinomex.bean.XYQList;
import com.prinomex.bean.XYQListData;
import com.prinomex.ccxinterface.RecyclerViewItemClick;
import com.prinomex.ccxinterface.RecyclerViewScrollState;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ShareManager;
import com.prinomex.ui.adapter.ArticleHomeAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.ToastMaster;
import com.prinomex.widget.video.VideoPlayerHelper;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The activity is its own page-load callback and also implements the item-click and scroll-state
 * interfaces; initRecyclerView passes it to ArticleHomeAdapter as `this`.
 */
@EActivity(R.layout.activity_article_list)
public class XYQCollectionActivity extends XYQBaseListActivity implements
        RecyclerViewItemClick, IDataCallBack<XYQList>, RecyclerViewScrollState {
    /**
     * These view fields are assigned by the subclass's onViewChanged before afterViews runs, so
     * they are null in any code that runs earlier.
     */
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    TextView emptyView;
    @ViewById
    View bottomView, refreshLayout;
    @ViewById
    SHSwipeRefreshLayout swipeRefresh;

    /**
     * Created in initRecyclerView, so it is null until afterViews has run; loadCollections and
     * every callback below dereference it.
     */
    private ArticleHomeAdapter adapter;

    /**
     * Assigned in the subclass's initBeans during onCreate.
     */
    @Bean
    ShareManager shareManager;

    @Override
    protected void onPreDestroy() {
        // Pairs with the register call in initViews, so the activity gets no bus events after
        // destruction.
        eventBus.unregister(this);
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    @Override
    public ArticleHomeAdapter getAdapter() {
        // Returns null if called before initRecyclerView.
        return this.adapter;
    }

    @Override
    @AfterViews
    void afterViews() {
        // Order matters: initRecyclerView must create the adapter before releaseVideosAndReload,
        // because loadCollections reads adapter.getLastArticleId().
        super.afterViews();
        initCustomTitleBar("心友圈收藏", true, -1, -1, -1, false);
        emptyView.setText("您还没有收藏过心友圈的文章哦！");
        initRecyclerView();
        progressBar.show();
        releaseVideosAndReload();
    }

    @Override
    public void onSuccess(XYQList o) {
        // A page can arrive after the activity is gone, and the views must not be touched then.
        if(isActivityIsDestroyed()){
            return;
        }
        try {
            swipeRefresh.m();
            // There are three cases. If rows already exist and the page is empty, the user is told
            // there are no more. If there are no rows and the page is empty, nothing is added and
            // updateEmptyView shows the empty text. Otherwise the page is converted by xyqManager
            // and appended. For example, an empty first page leaves the count at 0 and takes the
            // second branch.
            if (adapter.getItemCount() > 0
                    && (o.Attention_list == null || o.Attention_list.isEmpty())) {
                showTipsToastLong("您收藏的心友圈就只有这些了");
            } else if (o.Attention_list == null || o.Attention_list.isEmpty()) {
                // nothing to append
            } else {
                adapter.appendItems(xyqManager.getCollectionUIData(o));
            }
            // Runs after every branch, so the empty text and the clear-all button always match the
            // current item count.
            updateEmptyView();
            dismissProgressDialog();
        } catch (Exception ex) {
            // Any exception while handling a page is printed and dropped, so a bad page leaves the
            // list as it was.
            ex.printStackTrace();
        }
    }

    public void refreshXYQ(final View target){

    }

    /**
     * Sends an action request built from the item's Of_id with the action "D". On success, only
     * that row is removed locally and the empty state is refreshed; no reload happens. On error,
     * the progress bar is dismissed and the message is shown only if it is non-empty. The progress
     * bar is shown first and dismissed on both paths.
     */
    public void cancelAttention(final XYQListData item) {
        progressBar.show();
        xyqManager.requestAttentionAction(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                progressBar.dismiss();
                adapter.removeItem(item);
                ToastMaster.makeText(XYQCollectionActivity.this, R.string.tips_xyq_article_clear_one_success_tips, Toast.LENGTH_LONG, 2);
                updateEmptyView();
            }

            @Override
            public void onError(int i, String s) {
                progressBar.dismiss();
                if (!TextUtils.isEmpty(s)) {
                    showToastLong(s, Toast.LENGTH_LONG);
                }
            }
        }, new XYQActionRequest(item.Of_id, "D"));
    }

    void loadCollections() {
        // The results come back through this activity's onSuccess or onError, not through a
        // separate callback.
        xyqManager.getXYQAttention(this, adapter.getLastArticleId());
    }

    @Override
    public void clickComment(final View target) {
        // On this screen, the comment click asks for confirmation. The XYQListData in the clicked
        // view's tag is read only when the user confirms, and is passed to cancelAttention.
        new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XYQListData item = (XYQListData) target.getTag();
                cancelAttention(item);
            }
        }, "是否取消对这篇文章的收藏?", false).show();
    }

    /**
     * With zero rows, the empty text is shown, the title bar button is hidden by passing -1, and
     * load-more is turned off. With any rows, the empty text is hidden and the clear-all icon is
     * shown. The else branch does not turn load-more back on.
     */
    private void updateEmptyView() {
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            setTitleBarImageBtnRes(R.id.btn1, -1);
            swipeRefresh.setLoadmoreEnable(false);
        } else {
            emptyView.setVisibility(View.GONE);
            setTitleBarImageBtnRes(R.id.btn1, R.drawable.action_clear_all);
        }
    }

    @Override
    public boolean isScrolling() {
        // Returns true while the list is being dragged or is settling.
        return recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a group was picked to share the article into
        if (resultCode == RESULT_OK && requestCode == 4500) {
            GroupItem item = (GroupItem) data.getSerializableExtra("data");
            IDataCallBack<Map<String, Object>> callBack = new IDataCallBack<Map<String, Object>>() {
                @Override
                public void onSuccess(Map<String, Object> data) {
                    showTipsToastLong("分享成功");
                }

                @Override
                public void onError(int code, String message) {
                    // The message goes in a dialog when the code is above 200 or the message is
                    // empty; otherwise it is shown as a warning toast. For example, code 500 with
                    // "x" shows a dialog, and code 100 with "x" shows a toast.
                    if (code > 200 || TextUtils.isEmpty(message)) {
                        new CCXDialog(XYQCollectionActivity.this, null, R.drawable.icon_text_known_, message, true).show();
                    } else {
                        showWarnToastLong(message);
                    }
                }
            };

            // Shares into the chosen group's id, using the id that shareManager currently holds.
            xyqManager.shareXyqToXxz(callBack, item.getId(), shareManager.getOfId());
        }
    }


    private void releaseVideosAndReload(){
        // Stops every video player before the next page is fetched.
        GSYVideoManager.releaseAllVideos();
        loadCollections();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initRecyclerView() {
        adapter = new ArticleHomeAdapter(this);
        recyclerView.setAdapter(adapter);
        disableItemAnimations(recyclerView);
        // The bottom button area is not used on this screen.
        bottomView.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Pull-down refresh is off; new data comes only from onLoading at the bottom.
        swipeRefresh.setRefreshEnable(false);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Holds the dy from the last onScrolled and is reset to 0 at each state change. A
            // positive value therefore means the list moved down since the previous state change.
            private int lastDy;
            public boolean isSlideToBottom(RecyclerView recyclerView) {
                if (recyclerView == null) return false;
                // The list is at the bottom when extent plus offset reaches the range. For
                // example, extent 1000 plus offset 2000 against a range of 3000 returns true.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                        >= recyclerView.computeVerticalScrollRange())
                    return true;
                return false;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int startPosition = layoutManager.findFirstVisibleItemPosition();

                int endPosition = layoutManager.findLastVisibleItemPosition();

                // When scrolling stops, the visible rows are rebound. For example, if rows 3
                // through 7 are visible, this calls notifyItemRangeChanged(3, 5).
                if (newState == RecyclerView.SCROLL_STATE_IDLE && endPosition != 0) {
                    adapter.notifyItemRangeChanged(startPosition, endPosition - startPosition + 1);
                }

                // load more only after scrolling down to the bottom
                if (isSlideToBottom(recyclerView) && !swipeRefresh.s()) {
                    // Requiring lastDy > 0 means that stopping at the bottom without a downward
                    // move does not call h().
                    if (lastDy > 0) {
                        swipeRefresh.h();
                    }
                }

                // Cleared so that the next state change only sees movement that happens after this
                // one.
                lastDy = 0;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Offscreen players are checked on every scroll step, before dy is recorded.
                VideoPlayerHelper.releaseOffscreen(recyclerView, adapter, XYQCollectionActivity.this);
                lastDy = dy;
            }
        });

        // Only onLoading does any work: it calls n(), stops all videos, and requests the page
        // after the current last article id.
        swipeRefresh.setOnRefreshListener(new SHSwipeRefreshLayout.j() {
            @Override
            public void a(float progress, int headerHeight) {

            }

            @Override
            public void b(float progress, int footerHeight) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoading() {
                XYQCollectionActivity.this.swipeRefresh.n();
                GSYVideoManager.releaseAllVideos();
                loadCollections();
            }
        });
    }

    private void onAddArticleFlower(CCXEvent event) {
        // The message object must be a Long; the cast unboxes it, and it throws if the object is
        // null or of another type.
        long articleId = (long)event.getMessage().obj;
        adapter.addFlower(articleId);
    }

public void onEvent(CCXEvent.GeneralEvent event) {
    // An empty Detail.Attention means the article is no longer saved, so its row is removed. Any
    // other value adds the article to the list.
    if (event == CCXEvent.GeneralEvent.EVENT_ARTICLE_ATTENTION_OR_FAVOUR_CHANGED) {
        XYQListData xyqListData = (XYQListData) event.getMessage().obj;
        if (TextUtils.isEmpty(xyqListData.Detail.Attention)) {
            adapter.removeArticle(xyqListData);
        } else {
            adapter.addItem(xyqListData);
        }
    } else if (event == CCXEvent.GeneralEvent.EVENT_ADD_ARTICLE_FLOWER) {
        onAddArticleFlower(event);
    }
}
    /**
     * Asks for confirmation using the resource text with "type" replaced. On success, every row is
     * cleared and the activity finishes. On error, a non-empty message is shown as a warning and
     * the empty state is refreshed.
     */
    private void showClearAllDialog() {
        new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.show();
                xyqManager.clearXYQCollections(new IDataCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        progressBar.dismiss();
                        adapter.clearItems();
                        updateEmptyView();
                        showTipsToastLong("收藏的所有心友圈文章已被全部清除！");
                        finish();
                    }

                    @Override
                    public void onError(int i, String s) {
                        progressBar.dismiss();
                        if (!TextUtils.isEmpty(s)) {
                            showWarnToastLong(s);
                        }
                        updateEmptyView();
                    }
                });
            }
        }, getString(R.string.tips_news_clear_confirm_tips).replace("type", "心友圈"), false).show();
    }

    @Override
    public void onError(int code, String message) {
        // Skips all UI work once the activity is destroyed. Otherwise it dismisses the progress
        // bar, calls n() and m() on the swipe layout, and shows a non-empty message.
        if(isActivityIsDestroyed()){
            return;
        }
        progressBar.dismiss();
        swipeRefresh.n();
        swipeRefresh.m();
        if(!TextUtils.isEmpty(message)){
            showToastLong(message, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onItemClick(View view) {

    }

    @Override
    public void shareOF(View view) {
        // Records an analytics event, then opens the share dialog anchored on swipeRefresh for the
        // object in the tapped view's tag.
        MobclickAgent.onEvent(this, "event_target_click_share_from_of_list");
        shareManager.showShareDialog(swipeRefresh, view.getTag());
    }

    @Override
    public void clickRight(View target) {
        // The title bar's right button is the clear-all button set up in updateEmptyView.
        showClearAllDialog();
    }

    @Override
    public void onBackPressed() {
        // When the video manager handles back for a full-screen player, the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Video cleanup on stop is handed to VideoPlayerHelper.
        VideoPlayerHelper.releaseIfNotInVideoActivity();
    }


    @Override
    protected void onDestroy() {
        // All players are released before the base class tears down.
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }
}
