/*
 * Browses groups by category: a category list on one side and a paged RecyclerView of groups
 * beside it. afterViews sizes the category column, sets up the list and pull or load-more
 * listeners, then loadCategories fetches the categories and shows groups for the stored selection.
 * The selection lives in tags on categoryList: tag_first holds the GroupCategory and tag_second
 * holds its position, and both paging and the category id read them. Pull-down reloads categories
 * and load-more fetches the next page after the last group's id. Group creation or deletion events
 * trigger a full reload.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.GroupCategory;
import com.prinomex.bean.GroupCategoryList;
import com.prinomex.bean.GroupItem;
import com.prinomex.bean.NextPageGroupItem;
import com.prinomex.ccxinterface.GlideScrollListener;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.QuitAppActionManager;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.adapter.GroupAdapter;
import com.prinomex.ui.adapter.GroupCategoryAdapter;
import com.prinomex.util.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_group_index)
public class GroupIndexActivity extends BaseActivity {

    /**
     * Besides showing categories, its tags store the current selection that the other methods
     * read.
     */
    @ViewById
    ListView categoryList;
    @ViewById
    View emptyView;
    @ViewById
    SHSwipeRefreshLayout swipeRefresh;
    @ViewById
    RecyclerView recyclerView;

    @Bean
    XXZManager xxzManager;
    @Bean
    QuitAppActionManager quitAppActionManager;

    /**
     * Created in initRecyclerView; the page loaders append to it and category switches clear it.
     */
    private GroupAdapter groupAdapter;
    /**
     * Created the first time categories arrive; later loads reuse it and pass reSet true.
     */
    private GroupCategoryAdapter categoryAdapter;

    /**
     * Takes the list for the given index straight from the manager with no callback; clearing
     * first makes appendGroups see zero items and treat this as a first page.
     */
    private void loadGroupsByCategory(int index) {
        ArrayList<GroupItem> allFirstData = xxzManager.getXXZListByCategory(index);

        groupAdapter.clearItems();
        appendGroups(allFirstData);
    }

    /**
     * Called for both outcomes of loadCategories, so the refresh state and the progress indicator
     * end either way.
     */
    private void finishRefresh() {
        swipeRefresh.m();
        swipeRefresh.n();
        progressBar.dismiss();
    }

    /**
     * Returns the Category field of the selected category, or 0 before any selection is stored.
     */
    private int getFirstCategoryId() {
        Object tag = categoryList.getTag(R.id.tag_first);
        if (tag == null) {
            return 0;
        }
        return ((GroupCategory) tag).Category;
    }

    /**
     * The position is stored as an Integer and parsed back through toString; with no tag yet it
     * returns 0, so the first load shows index 0.
     */
    private int getSecondCategoryIndex() {
        Object tag = categoryList.getTag(R.id.tag_second);
        if (tag == null) {
            return 0;
        }
        return Integer.valueOf(tag.toString());
    }

    /**
     * The last item's id is the cursor that tells the server where the next page starts.
     */
    private long getLastGroupId() {
        return groupAdapter.getLastGroupItemId();
    }

    private void loadCategories() {
        xxzManager.getXXZCategories(new IDataCallBack<GroupCategoryList>() {
            @Override
            public void onSuccess(GroupCategoryList groupCategoryList) {
                finishRefresh();

                // A null or empty category list only shows a toast; the current categories and
                // groups stay on screen.
                if (groupCategoryList == null ||
                        groupCategoryList.Group_list == null || groupCategoryList.Group_list.isEmpty()) {
                    showWarnToastLong("系统异常，请稍后再试！");
                    return;
                }

                setCategories(groupCategoryList.Group_list);
                // Reloads groups for the stored position, so a pull-down refresh keeps the user's
                // current category.
                loadGroupsByCategory(getSecondCategoryIndex());
            }

            @Override
            public void onError(int code, String message) {
                if (!TextUtils.isEmpty(message)) {
                    showWarnToastLong(message);
                }
                finishRefresh();
            }
        });
    }

    /**
     * The first call attaches a new adapter with reSet false; every later call updates that
     * adapter with reSet true.
     */
    private void setCategories(ArrayList<GroupCategory> categories) {
        boolean reSet;
        if (categoryAdapter == null) {
            reSet = false;
            categoryAdapter = new GroupCategoryAdapter(this, categoryList);
            categoryList.setAdapter(categoryAdapter);
        } else {
            reSet = true;
        }
        categoryAdapter.setCategories(categories, reSet);
    }

    private void initRecyclerView() {
        groupAdapter = new GroupAdapter(this);
        recyclerView.setAdapter(groupAdapter);
        // Kept alongside the listener set below, because RecyclerView keeps the single
        // setOnScrollListener listener separately from the added ones.
        recyclerView.addOnScrollListener(new GlideScrollListener(this));

        disableItemAnimation(recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastScrollY;

            public boolean isSlideToBottom(RecyclerView recyclerView) {
                if (recyclerView == null) {
                    return false;
                }
                // At the bottom when the visible extent plus the offset reaches the range, e.g.
                // 800 + 1200 >= 2000.
                if (recyclerView.computeVerticalScrollExtent()
                        + recyclerView.computeVerticalScrollOffset()
                        >= recyclerView.computeVerticalScrollRange()) {
                    return true;
                }
                return false;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Triggers h only at the bottom after a last scroll delta above zero and with the
                // s and q checks passing; resetting lastScrollY afterwards stops a later state
                // change with no new scroll from triggering it again.
                if (isSlideToBottom(recyclerView) && !swipeRefresh.s() && lastScrollY > 0
                        && swipeRefresh.q()) {
                    swipeRefresh.h();
                }
                lastScrollY = 0;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollY = dy;
            }
        });

        // Load-more fetches the next page, while pull-down reloads categories and then the group
        // list; the two other callbacks do nothing.
        swipeRefresh.setOnRefreshListener(new SHSwipeRefreshLayout.j() {
            @Override
            public void onLoading() {
                loadNextPage();
            }

            @Override
            public void onRefresh() {
                loadCategories();
            }

            @Override
            public void a(float v, int i) {

            }

            @Override
            public void b(float v, int i) {

            }
        });
    }

    private void adjustCategoryWidth() {
        int screenWidth = CCXUtil.getScreenWidth(this);
        ViewGroup.LayoutParams layoutParams = categoryList.getLayoutParams();
        // Below 720, as returned by CCXUtil.getScreenWidth, the column is 70dp wide, otherwise
        // 80dp; the params object is changed in place.
        if (screenWidth < 720) {
            layoutParams.width = CCXUtil.dip2px(this, 70);
        } else {
            layoutParams.width = CCXUtil.dip2px(this, 80);
        }
    }

    private void loadNextPage() {
        // Pages by the last loaded group id within the selected category's Category value.
        xxzManager.getNextPageGroup(new IDataCallBack<NextPageGroupItem>() {
            @Override
            public void onSuccess(NextPageGroupItem nextPageGroupItem) {
                appendGroups(nextPageGroupItem.Group_list);
            }

            // On failure the list is kept and only the refresh state ends; no item is added.
            @Override
            public void onError(int i, String s) {
                swipeRefresh.m();
                swipeRefresh.n();
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }
        }, getLastGroupId(), getFirstCategoryId());
    }

    private void appendGroups(ArrayList<GroupItem> groups) {
        swipeRefresh.m();
        swipeRefresh.n();
        // Counted before adding, so dataCount tells a first page (0) from an appended one.
        int groupCount = groups.size();
        int dataCount = groupAdapter.getItemCount();

        // a full page of 10 means more pages may follow
        boolean enableLoadMore = groupCount != 0 && groupCount % 10 == 0;
        swipeRefresh.setLoadmoreEnable(enableLoadMore);

        // The two flags tell the manager whether this is the first page or an appended one.
        groupAdapter.addItems(xxzManager.getGroupInfoDataHasBtn(groups, dataCount == 0, dataCount > 0, getFirstCategoryId()));
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the back action before the base teardown runs.
        quitAppActionManager.toggleRequestBackAction(null);
        super.onDestroy();
    }

    /**
     * Zero durations and no change animation make appended pages appear at once; the cast holds
     * for RecyclerView's default animator.
     */
    public void disableItemAnimation(RecyclerView recyclerView) {
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Uses getId() of the selected category, unlike getFirstCategoryId, which reads the Category
     * field.
     */
    public int getSelectedCategoryId() {
        return ((GroupCategory) categoryList.getTag(R.id.tag_first)).getId();
    }

    public void onEvent(CCXEvent ccxEvent) {
        // Creating or deleting a group changes the categories and lists, so both are reloaded.
        if (ccxEvent == CCXEvent.GeneralEvent.EVENT_CREATE_GROUP_SUCCESS ||
                ccxEvent == CCXEvent.GeneralEvent.EVENT_DELETE_GROUP_SUCCESS) {
            loadCategories();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        eventBus.register(this);
    }

    @AfterViews
    void afterViews() {
        MobclickAgent.onEvent(this, "event_target_come_in_group_home_count");
        initCustomTitleBar("心小组", true, R.drawable.icon_text_my_group, R.drawable.icon_action_group_search, -1, false);
        adjustCategoryWidth();
        initRecyclerView();

        progressBar.show();

        loadCategories();
    }

    @ItemClick
    void onCategoryClick(int position) {
        GroupCategory item = categoryAdapter.getItem(position);
        GroupCategory tag = ((GroupCategory) categoryList.getTag(R.id.tag_first));
        // Both tags are stored before the comparison, so tapping the current category again still
        // updates the stored position.
        categoryList.setTag(R.id.tag_first, item);
        categoryList.setTag(R.id.tag_second, position);

        // The comparison uses the previous selection; if its id is unchanged nothing is reloaded.
        if (tag.getId() == item.getId()) {
            return;
        }

        groupAdapter.clearItems();
        categoryAdapter.notifyDataSetChanged();

        loadGroupsByCategory(position);
        // Jumps to the top so the new category's list starts at its first item.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void clickRight(View view) {
        // The base handling runs first; btn2 opens group search and any other right-side view
        // opens the user's own groups.
        super.clickRight(view);

        if (view.getId() == R.id.btn2) {
            FindXXZActivity_.intentBuilder(this).start();
        } else {
            MyGroupActivity_.intent(this).start();
        }
    }


    public void create(View v) {
        MobclickAgent.onEvent(this, "event_g_create_from_group_index_ui");
        // Creating a group requires a filled-in profile; otherwise the fill-in dialog opens and no
        // request is sent.
        if (!UserUtil.theUserInfoIsFilled()) {
            UserUtil.showFillUserInfoDialog(this);
            return;
        } else {
            showProgressDialog();
            xxzManager.checkCreatePermission(new IDataCallBack<Object>() {
                @Override
                public void onError(int i, String s) {
                    dismissProgressDialog();
                    // Error code 264 with a message opens a dialog that links to recommendations;
                    // any other error with a message is only toasted.
                    if (!TextUtils.isEmpty(s) && i == 264) {
                        new CCXDialog(GroupIndexActivity.this, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //跳转好友推荐
                                IRecommendActivity_.intentBuilder(GroupIndexActivity.this).start();
                            }
                        }, R.drawable.icon_text_known_, R.drawable.icon_text_go_recommend, s, false).show();
                    } else if (!TextUtils.isEmpty(s)) {
                        showWarnToastLong(s);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    dismissProgressDialog();
                    // Permission granted, so the first creation step opens.
                    CreateGStep1Activity_.createIntentBuilder(GroupIndexActivity.this).start();
                }
            });
        }
    }
}
