/*
 * Tab screen that pairs a category ListView with a RecyclerView of group items. Categories come
 * from XXZManager through a callback. Once they arrive, the groups for the stored category
 * position are read from the manager and shown. A load-more asks for the next page using the last
 * group id and the selected category id. The ListView's tags hold the selection: tag_first holds
 * the chosen GroupCategory and tag_second its position. A failed or empty category load sets
 * needRefresh, which is checked when the tab is shown again, and group create or delete events
 * reload the categories.
 */
package com.prinomex.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.base.BaseFragment;
import com.prinomex.bean.GroupCategory;
import com.prinomex.bean.GroupCategoryList;
import com.prinomex.bean.GroupItem;
import com.prinomex.bean.NextPageGroupItem;
import com.prinomex.ccxinterface.GlideScrollListener;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.QuitAppActionManager;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.CreateGStep1Activity_;
import com.prinomex.ui.FindXXZActivity_;
import com.prinomex.ui.IRecommendActivity_;
import com.prinomex.ui.MyGroupActivity_;
import com.prinomex.ui.adapter.GroupAdapter;
import com.prinomex.ui.adapter.GroupCategoryAdapter;
import com.prinomex.util.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_group_index)
public class TabXXZFragment extends BaseFragment {

    @ViewById
    RecyclerView recyclerView;

    @ViewById
    View lineView;

    @ViewById
    SHSwipeRefreshLayout refreshLayout;

    @Bean
    XXZManager xxzManager;

    @Bean
    QuitAppActionManager quitAppManager;

    @ViewById
    ListView listView;

    private GroupAdapter groupAdapter;
    private GroupCategoryAdapter categoryAdapter;
    /**
     * Set when the latest category load failed or came back empty, and cleared at the start of
     * each load.
     */
    private boolean needRefresh = false;

    private void loadGroupsByCategory(int selectItemIndex) {
        // The manager returns this list directly, with no callback. The adapter is cleared first,
        // so showGroups treats the list as a fresh fill.
        ArrayList<GroupItem> result = xxzManager.getXXZListByCategory(selectItemIndex);
        groupAdapter.clearItems();
        showGroups(result);
    }

    private int getFirstCategoryId() {
        GroupCategory first = (GroupCategory) listView.getTag(R.id.tag_first);
        // Returns zero while no category is stored. loadNextPage sends this value.
        if (first == null)
            return 0;
        return first.Category;
    }

    private int getSecondCategoryIndex() {
        Object second = listView.getTag(R.id.tag_second);
        // Returns zero before any click, so the first load uses position 0. The tag holds an
        // Integer position, which is read back through its string form.
        if (second == null)
            return 0;
        return Integer.valueOf(second.toString());
    }

    private long getLastGroupId() {
        return groupAdapter.getLastGroupItemId();
    }

    private void loadCategories() {
        // Cleared before the request so that only this load's outcome decides the flag.
        needRefresh = false;
        xxzManager.getXXZCategories(new IDataCallBack<GroupCategoryList>() {
            @Override
            public void onSuccess(GroupCategoryList groupCategoryList) {
                // dismiss() runs before the empty check, so the progress bar is hidden on both the
                // early return and the normal path.
                dismiss();
                if (groupCategoryList == null || groupCategoryList.Group_list == null || groupCategoryList.Group_list.isEmpty()) {
                    needRefresh = true;
                    showWarnToast("系统异常，请稍后再试！");
                    return;
                }
                showCategories(groupCategoryList.Group_list);

                // Groups are loaded only after the categories are shown, using the position stored
                // in tag_second.
                loadGroupsByCategory(getSecondCategoryIndex());
            }

            @Override
            public void onError(int i, String s) {
                needRefresh = true;
                if (!TextUtils.isEmpty(s))
                    showWarnToast(s);
                dismiss();
            }
        });
    }

    private void showCategories(ArrayList<GroupCategory> categorys_list) {
        boolean isUpdate = true;
        // The adapter is built once with the ListView. Later loads pass isUpdate true to the same
        // adapter.
        if (categoryAdapter == null) {
            categoryAdapter = new GroupCategoryAdapter(activity, listView);
            isUpdate = false;
            listView.setAdapter(categoryAdapter);
        }
        categoryAdapter.setCategories(categorys_list, isUpdate);
    }

    private void initGroupList() {
        groupAdapter = new GroupAdapter(activity);
        final RecyclerView.Adapter adapter = groupAdapter;
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new GlideScrollListener(activity));
        disableItemAnimations(recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        // Uses the same bottom test and dy tracking as ScrollListener. Only a scroll whose last dy
        // was positive and that ends at the full scroll range reaches the refresh layout calls.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastDy;

            public boolean isSlideToBottom(RecyclerView recyclerView) {
                if (recyclerView == null) return false;
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                        >= recyclerView.computeVerticalScrollRange())
                    return true;
                return false;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (isSlideToBottom(recyclerView) && !refreshLayout.s()) {
                    if (lastDy > 0 && refreshLayout.q()) {
                        refreshLayout.m();
                        refreshLayout.h();
                    }
                }
                // Cleared so that a state change with no new movement does not repeat those calls.
                lastDy = 0;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastDy = dy;
            }
        });

        refreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.j() {
            @Override
            public void a(float percent, int offset) {

            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the categories, which in turn reload the groups for the
                // stored position.
                refreshLayout.m();
                loadCategories();
            }

            @Override
            public void b(float percent, int offset) {

            }

            @Override
            public void onLoading() {
                refreshLayout.n();
                // Load-more fetches the page after the last shown group. The adapter is not empty
                // at that point, so showGroups appends the page.
                loadNextPage();
            }
        });
    }

    private void adjustCategoryWidth() {
        int width = CCXUtil.getScreenWidth(activity);
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // A screen width value below 720 gets a 70dp category column and anything else gets 80dp.
        // For example, 1080 gives 80dp.
        if (width < 720) {
            layoutParams.width = CCXUtil.dip2px(activity, 70);
        } else {
            layoutParams.width = CCXUtil.dip2px(activity, 80);
        }
    }

    private void loadNextPage() {
        // Sends the last shown group id and the selected category id. A success goes through
        // showGroups while the adapter already has items, so it counts as a load-more.
        xxzManager.getNextPageGroup(new IDataCallBack<NextPageGroupItem>() {
            @Override
            public void onSuccess(NextPageGroupItem groupItem) {
                showGroups(groupItem.Group_list);
            }

            @Override
            public void onError(int i, String s) {
                // On failure, the refresh layout calls that showGroups would have made are made
                // here instead.
                refreshLayout.m();
                refreshLayout.n();
                if (!TextUtils.isEmpty(s))
                    showWarnToast(s);
            }
        }, getLastGroupId(), getFirstCategoryId());
    }

    public static TabXXZFragment newInstance(BaseActivity activity) {
        // Built through the subclass builder so that its managers and views get wired. The
        // activity is then set directly on the field.
        TabXXZFragment myFragment = TabXXZFragment_.builder().build();
        myFragment.activity = activity;
        return myFragment;
    }

    private void showGroups(ArrayList<GroupItem> items) {
        // items must be non-null, and its size is read before the adapter grows.
        int count = items.size();
        int totalItemCount = groupAdapter.getItemCount();

        // Exactly one of these flags is true: an empty adapter means a fresh fill, and any
        // existing items mean a later page.
        boolean isRefresh = totalItemCount == 0;
        boolean isLoadMore = totalItemCount > 0;

        List<Object> dataHasBtn = xxzManager.getGroupInfoDataHasBtn(items, isRefresh, isLoadMore, getFirstCategoryId());
        groupAdapter.addItems(dataHasBtn);
        // Load-more stays on only for a non-empty multiple of 10. A count of 10 or 20 enables it,
        // while 15 or 0 disables it.
        boolean enableLoadMore = count != 0 && (count % 10 == 0);
        refreshLayout.setLoadmoreEnable(enableLoadMore);
        refreshLayout.m();
        refreshLayout.n();
    }

    private void dismiss() {
        refreshLayout.m();
        refreshLayout.n();
        progressBar.dismiss();
    }

    public void disableItemAnimations(RecyclerView recyclerView) {
        // Zero durations and no change animations make adapter updates redraw rows at once. The
        // cast needs the animator to be a SimpleItemAnimator.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public int getSelectedCategoryId() {
        return ((GroupCategory)listView.getTag(R.id.tag_first)).getId();
    }

    @ItemClick
    void onCategoryItemClick(final int position) {
        GroupCategory category = categoryAdapter.getItem(position);
        GroupCategory last = (GroupCategory) listView.getTag(R.id.tag_first);
        // The tags are written before the same-id check, so tapping the current category still
        // records its position without reloading.
        listView.setTag(R.id.tag_first, category);
        listView.setTag(R.id.tag_second, position);
        if (last.getId() == category.getId()) {
            return;
        }
        groupAdapter.clearItems();
        // Redraws the category list so the new selection shows, then fills the group list for the
        // new position and scrolls back to the top.
        categoryAdapter.notifyDataSetChanged();
        loadGroupsByCategory(position);
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void clickRight(View view) {
        super.clickRight(view);
        // btn2 opens FindXXZActivity_, and any other view passed here opens MyGroupActivity_.
        if (view.getId() == R.id.btn2) {
            FindXXZActivity_.intentBuilder(this).start();
        } else {
            MyGroupActivity_.intent(this).start();
        }
    }

    public void create(View view) {
        MobclickAgent.onEvent(activity, "event_g_create_from_group_index_ui");
        // Users with incomplete profile info get the fill-in dialog, and no permission request is
        // sent.
        if (!UserUtil.theUserInfoIsFilled()) {
            UserUtil.showFillUserInfoDialog(activity);
        } else {
            showProgress();
            xxzManager.checkCreatePermission(new IDataCallBack<Object>() {
                @Override
                public void onSuccess(Object codeVO) {
                    dismissProgress();
                    // The category comes from categoryAdapter's own selection, not from the
                    // ListView tags.
                    CreateGStep1Activity_.createIntentBuilder(activity)
                            .category(categoryAdapter.getSelectedCategoryId())
                            .start();
                }

                @Override
                public void onError(int i, String s) {
                    dismissProgress();
                    // An error with an empty message ends quietly after the progress is dismissed.
                    if (!TextUtils.isEmpty(s)) {
                        // 264: no permission to create, offer the recommend page instead
                        if (i == 264) {
                            // The dialog shows the error message s. One of its click handlers is
                            // null, and the other opens IRecommendActivity_.
                            CCXDialog ccxDialog = new CCXDialog(activity, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IRecommendActivity_.intentBuilder(activity).start();
                                }
                            }, R.drawable.icon_text_known_, R.drawable.icon_text_go_recommend, s, false);
                            ccxDialog.show();
                        } else {
                            showWarnToast(s);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // This registration pairs with the unregister in releaseViews, and onEvent receives events
        // only while registered.
        eventBus.register(this);
    }

    @Override
    protected void releaseViews() {
        eventBus.unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        MobclickAgent.onEvent(activity, "event_target_come_in_group_home_count");
        // Width and list setup run before loadCategories, because its callbacks use groupAdapter
        // and refreshLayout.
        adjustCategoryWidth();
        initGroupList();
        progressBar.show();
        loadCategories();
    }

    @Override
    public void onDestroy() {
        quitAppManager.toggleRequestBackAction(null);
        super.onDestroy();
    }

    public void onEvent(CCXEvent event) {
        // A create or delete event triggers a full category reload, and any other event is
        // ignored.
        if (event == CCXEvent.GeneralEvent.EVENT_CREATE_GROUP_SUCCESS
                || event == CCXEvent.GeneralEvent.EVENT_DELETE_GROUP_SUCCESS) {
            loadCategories();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the tab becomes visible after a failed or empty load. refreshLayout is
        // null once the view has been destroyed.
        if (!hidden && needRefresh && refreshLayout != null) {
            refreshLayout.i();
        }
    }
}
