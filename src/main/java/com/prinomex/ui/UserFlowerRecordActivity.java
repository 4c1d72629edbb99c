/*
 * Shows the user's paged list of flower-exchange records in a RecyclerView. initData sets up the
 * list, then loadFlowers asks xyqManager for records and passes this activity as the
 * IDataCallBack. onSuccess folds each page's loaded IDs into loadedIds, which later requests send
 * back, and appends the rows that buildItems produces. Scrolling down to the bottom reaches the
 * refresh layout's loading callback, which calls loadFlowers again. The activity is on the event
 * bus between initViews and onPreDestroy, so a successful flower or card grant can update the
 * matching row.
 */
package com.prinomex.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.DividerAttr;
import com.prinomex.bean.EmptyBean;
import com.prinomex.bean.GrantCardRequest;
import com.prinomex.bean.GrantFlowerRequest;
import com.prinomex.bean.RecyclerViewType;
import com.prinomex.bean.UserFlower;
import com.prinomex.bean.UserFlowers;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.QuitAppActionManager;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.adapter.ArticleHomeAdapter;
import com.prinomex.ui.custom.ImageAndTextDialog;
import com.prinomex.util.CCXUtil;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_flower_record)
public class UserFlowerRecordActivity extends BaseActivity implements IDataCallBack<UserFlowers> {

    @Bean
    XYQManager xyqManager;
    @ViewById
    RecyclerView recyclerView;
    @ViewById(R.id.refresh)
    SHSwipeRefreshLayout refreshLayout;

    ArticleHomeAdapter adapter;
    @Bean
    QuitAppActionManager quitAppActionManager;
    /**
     * Comma-joined IDs gathered from every loaded page; null or empty means no page has arrived
     * yet, which is how loadFlowers and onSuccess tell the first page from later ones.
     */
    String loadedIds;
    /**
     * Set once the notice for zero-day records has been inserted, so across all pages the notice
     * appears only before the first record whose Consicutive_days is 0.
     */
    private boolean isMeetEmpty = false;
    /**
     * Builds a divider row (view type 2) drawn with the split-line drawable; the dp height is
     * scaled by screen density and truncated, e.g. 5 dp at density 3.0 gives 15 px.
     */
    private RecyclerViewType createDivider(Context context,int heightDp) {
        RecyclerViewType dividerViewType = new RecyclerViewType(2);
        DividerAttr dividerAttr = new DividerAttr();
        dividerAttr.customImageResId = R.drawable.v2_news_split_line;

        dividerAttr.height = (int) (((float) heightDp) * CCXUtil.getDensity(context));
        dividerViewType.setDividerAttr(dividerAttr);
        return dividerViewType;
    }
    private void setupViews() {
        // Pull-to-refresh is turned off; only the load-more path fetches data.
        refreshLayout.setRefreshEnable(false);
        adapter = new ArticleHomeAdapter(this,6);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // Triggers loading the next page when the list stops at the bottom after scrolling down
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {


            // Vertical delta from the most recent onScrolled call; a positive value means the list
            // was moving toward its end.
            private int lastDy;

            // True when the visible extent plus the scroll offset reaches the total range, e.g.
            // extent 800 + offset 1200 >= range 2000, meaning nothing is left below.
            public boolean isSlideToBottom(RecyclerView recyclerView) {
                if (recyclerView == null) return false;
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                        >= recyclerView.computeVerticalScrollRange())
                    return true;
                return false;
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Acts only when the list rests at the bottom and the last scroll was downward,
                // subject to the refresh layout's own state checks.
                if (isSlideToBottom(recyclerView) && !refreshLayout.s() && lastDy > 0){
                    if (refreshLayout.q())
                        refreshLayout.h();
                }
                // Reset so a later state change without a fresh downward scroll cannot trigger
                // loading again.
                lastDy = 0;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastDy = dy;
            }
        });
        // Of these callbacks only onLoading does any work: it fetches the next page.
        refreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.j() {
            @Override
            public void onRefresh() {


            }

            @Override
            public void onLoading() {
                loadFlowers();
            }

            @Override
            public void a(float percent, int refreshState) {

            }

            @Override
            public void b(float percent, int loadmoreState) {

            }
        });
    }
    /**
     * The progress bar appears only for the first page; later pages pass the accumulated
     * loadedIds, and the reply arrives in onSuccess or onError.
     */
    private void loadFlowers(){
        if(TextUtils.isEmpty(loadedIds))
            progressBar.show();
        xyqManager.getFlowerRecords(this,loadedIds);
    }
    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);

    }

    @Override
    protected void initViews() {
        eventBus.register(this);

    }
    /**
     * Returns only the new rows, for appending. The empty-state message is produced only while the
     * adapter holds nothing and the response has no flowers; otherwise each flower is followed by
     * a 5 dp divider.
     */
    public List<Object> buildItems(Context context, UserFlowers userFlowers){
        List<Object> items = new ArrayList<>();
        if(adapter.getItemCount() == 0 && (userFlowers == null || userFlowers.Flowers == null || userFlowers.Flowers.isEmpty() )){
            items.add(new EmptyBean("您还没有送出鲜花哦，快去别人的主页送出您的第一朵鲜花吧！"));


        }else if (userFlowers != null && userFlowers.Flowers != null) {
            int count = 0;
            for (UserFlower userFlower : userFlowers.Flowers) {
                // At the first zero-day record the notice row is inserted. If this page already
                // added rows, their trailing 5 dp divider becomes 30 dp, so flowers [3 days, 0
                // days] yield flower, 30 dp divider, notice, 5 dp divider, flower, 5 dp divider.
                if (!isMeetEmpty && userFlower.Consicutive_days == 0){
                    if (count!=0) {
                        items.remove(items.size() - 1); // remove divider line
                        items.add(createDivider(this,30));
                    }

                    items.add(new EmptyBean("以下心友由于超过两天没有鲜花往来，连续天数已归零",20,0));
                    items.add(createDivider(this,5));
                    isMeetEmpty = true;
                }
                items.add(userFlower);
                items.add(createDivider(this,5));
                count++;
            }
        }
        return items;
    }
    @AfterViews
    void initData(){
        initCustomTitleBar("鲜花往来",true,-1,-1,-1,false);
        setupViews();
        progressBar.show();

        loadFlowers();
    }
    @Override
    public void onSuccess(UserFlowers userFlowers) {
        progressBar.dismiss();
        refreshLayout.m();

        // Read before loadedIds is updated below, because that update makes it non-empty.
        boolean isFirstPage = TextUtils.isEmpty(loadedIds);
        // A null response, or one that reports no next page, turns off further load-more.
        if (userFlowers == null || !userFlowers.hasNextPage() ){
            refreshLayout.setLoadmoreEnable(false);
        }
        if(userFlowers != null && isFirstPage){
            loadedIds = userFlowers.getHasLoadIds();
        }else if(userFlowers != null) {
            // Later pages append their IDs after a comma, e.g. "1,2" plus "3,4" gives "1,2,3,4".
            loadedIds = loadedIds + "," + userFlowers.getHasLoadIds();
        }
        adapter.appendItems(buildItems(this,userFlowers));
        // Only the first page may pop the dialog, and only when First_date_desc is non-empty; it
        // also shows Pop_image.
        if (isFirstPage && userFlowers!=null && !TextUtils.isEmpty(userFlowers.First_date_desc)){
            new ImageAndTextDialog(UserFlowerRecordActivity.this, null, null, userFlowers.First_date_desc, userFlowers.Pop_image
                    , true, R.drawable.icon_text_known).show();
        }
    }

    /**
     * Opens the home page of the user stored under tag_first on the clicked view; nothing happens
     * when that tag is absent.
     */
    public void clickUser(View view) {
        UserFlower userFlower = (UserFlower) view.getTag(R.id.tag_first);
        if (userFlower!=null){
            XYQHomeActivity_.intent(this).userId(userFlower.ID_t).userName(userFlower.Name).start();
        }
    }

    @Override
    protected void onDestroy() {
        quitAppActionManager.toggleRequestBackAction(null);
        super.onDestroy();
    }

    @Override
    public void onError(int i, String s) {
        progressBar.dismiss();
        refreshLayout.m();
        if (!TextUtils.isEmpty(s))
            showTipsToastLong(s);
    }

    /**
     * The sent-success event carries either a flower or a card grant request; the recipient's ID
     * goes to adapter.toggleFlowerDays. A null payload leaves userId at 0, so nothing changes.
     */
    public void onEvent(CCXEvent event){
        if(event == CCXEvent.GeneralEvent.EVENT_SENT_F_OR_C_SUCCESS){
            long userId = 0;
            Object eventData = event.getMessage().obj;
            if(eventData instanceof GrantFlowerRequest) {
                userId = ((GrantFlowerRequest)eventData).ID_t;
            }else if (eventData!=null){
                userId = ((GrantCardRequest)eventData).ID_t;
            }
            if(userId != 0){
                adapter.toggleFlowerDays(userId);
            }
        }
    }

    /**
     * Opens the grant-flower screen for the record stored as the view's plain tag, passing its ID,
     * icon and favicon.
     */
    public void toSendFlower(View view) {
        UserFlower userFlower = (UserFlower) view.getTag();
        GrantFlowerActivity_.intentBuilder(this).userId(userFlower.ID_t).icon(userFlower.Icon).favicon(userFlower.Favicon).start();
    }
}
