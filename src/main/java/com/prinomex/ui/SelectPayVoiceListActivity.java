/*
 * Multi-select list of an album's paid tracks with a running total price and a buy or top-up
 * action. initPage sets the sort order and the list, and fetches the wallet balance first when
 * none was passed in. loadPaidTracks then fetches pages, and onTracksLoaded appends each page and
 * searches once for a track to preselect. It ends a load chain in onTrackSelectionReady, which
 * selects that track and up to two after it, scrolls to it and hides the loading UI. The
 * select-all checkbox doubles as state that changes page size and paging. updatePriceDisplay tags
 * buyButton so that confirmBuy either starts a recharge or buys, and a price-change or pay-success
 * event closes the page.
 */
package com.prinomex.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Response;
import com.prinomex.bean.Wallet;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.WalletManager;
import com.prinomex.manager.WalletManager_;
import com.prinomex.ui.adapter.SelectVoiceAdapter;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.Calculator;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.PayAlbumUtil;
import com.prinomex.widget.PullToRefreshView;
import com.prinomex.util.ToastMaster;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 自定选集的多选界面
 */
@EActivity(R.layout.activity_select_pay_voice_list)
public class SelectPayVoiceListActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener {

    /**
     * Created in setupListView with the price of one track. It holds the loaded tracks and the
     * selection that the price display and the purchase read.
     */
    private SelectVoiceAdapter adapter;

    @Extra
    Album album;

    /**
     * Set once by initSortOrder from the album category. When it is non-empty it overrides the
     * sort value picked in loadPaidTracks.
     */
    String sortOrder;
    @ViewById
    ListView listView;

    @ViewById
    CheckBox selectAllCheck;

    @ViewById
    TextView selectedCountText,totalPriceText,buyButton,balanceText;

    @ViewById
    PullToRefreshView pullToRefresh;//刷新
    /**
     * Page size for normal loads. While select-all is ticked, loads request 200 instead.
     */
    private int pageSize = 20;

    /**
     * Track to preselect. 0 means no track was given, so findTrackToSelect picks the first paid
     * track that has not been bought yet.
     */
    @Extra
    long currentTrackId;

    /**
     * Becomes true once a target track is found, so later pages skip the search. onCheckAllClick
     * resets it.
     */
    private boolean autoSelected=false;

    @ViewById
    View refreshBg;

    /**
     * Balance as a decimal string. If it is empty, initPage fetches it before loading any tracks.
     * updatePriceDisplay parses it with Double.valueOf.
     */
    @Extra
    String balance;//余额

    private void hideLoading() {
        // Ends both the dialog spinner and the footer refresh, whichever one started this load.
        progressBar.dismiss();
        pullToRefresh.onFooterRefreshComplete();
    }

    /**
     * 加载声音列表失败
     */
    private void onLoadError(int code, String msg) {
        hideLoading();
        // With no network the user gets the no-network message. Any other failure shows a generic
        // error, and code and msg are not shown.
        if (!CCXUtil.isNetworkAvailable(this)) {
            ToastMaster.makeText(this, R.string.network_no, Toast.LENGTH_LONG, 1);
            return;
        }
        ToastMaster.makeText(this, "系统异常，请稍后再试！", Toast.LENGTH_LONG, 2);
    }

    /**
     * 声音列表加载完成
     */
    private synchronized void onTracksLoaded(TrackList soundList) {
        // Read before this page is added, so the paging decision below uses the select-all state
        // as it was at load time.
        final boolean allSelectedFlag =isAllSelected();//全选
        Track selectData=null;
        boolean flag=true;
        if (soundList != null) {
            int totalPage = soundList.getTotalPage();
            int currentPage = soundList.getCurrentPage();
            List<Track> data = soundList.getTracks();
            // A next page exists whenever the current page differs from the total, for example
            // page 2 of 5. The same flag decides whether the footer may load more.
            final boolean hasNextPage= totalPage != currentPage;
            pullToRefresh.isAllowDisplayFooter(hasNextPage);
            adapter.addTracks(data);

            final List<Track> tracks=data;
            if(!autoSelected){
                selectData=findTrackToSelect(data);//查找自动选中item data
                autoSelected=( selectData!=null);
            }
            // If the target is among the last three items of this page (index + 4 > size; with 20
            // tracks, index 17 or later) and more pages exist, one more page is fetched first.
            // Selection then runs against the longer list whether that fetch succeeds or fails.
            if(autoSelected&&hasNextPage&&tracks.indexOf(selectData)+4>tracks.size()){
                final Track lastTrack=selectData;
                // Clearing flag hands the final onTrackSelectionReady call to the callback, so it
                // does not also run at the end of this method.
                flag=false;
                loadPaidTracks( new IDataCallBack<TrackList>() {
                    @Override
                    public void onSuccess(@Nullable TrackList trackList) {
                        if(trackList!=null&&trackList.getTracks()!=null){
                            adapter.addTracks(trackList.getTracks());//添加完成刷新
                        }
                        onTrackSelectionReady(lastTrack);
                    }
                    @Override
                    public void onError(int i, String s) {
                        onTrackSelectionReady(lastTrack);
                    }
                });
            }else if((allSelectedFlag||!autoSelected)&&hasNextPage){
                flag=false;
                loadPaidTracks( null);
            }
        } else {
            // A null track list is reported to ExceptionUtil as a response with code 999.
            Response response = new Response();
            response.Code = 999;
            ExceptionUtil.handleExceptionCode(response);
        }

        // Reached only when no further page was requested, so selection and hiding the loading UI
        // happen once per load chain.
        if(flag){
            onTrackSelectionReady(  selectData);
        }
    }

    /**
     * 查找需要自动选中的声音：未指定声音时取第一个需付费且未购买的，否则取指定的声音
     * @param tracks
     * @return
     */
    private Track findTrackToSelect(List<Track> tracks) {
        // Returns the first match in list order. A track matches when currentTrackId is 0 and the
        // track is paid, not a trailer, not free and not authorized, or when its data id equals
        // currentTrackId.
        if (tracks==null||tracks.isEmpty()){
            return null;
        }
        for (Track track : tracks) {
            if (currentTrackId==0 && track.isPaid() && !track.isTrailer() && !track.isFree() && !track.isAuthorized() ) {
                return track;
            }else if(track.getDataId()==currentTrackId){
                return track;
            }
        }
        return null;
    }

    /**
     * 初始化声音列表
     */
    private void setupListView(){
        adapter = new SelectVoiceAdapter(this,PayAlbumUtil.getAlbumPrice(album,1));
        listView.setAdapter(adapter);
        pullToRefresh.setOnFooterRefreshListener(this);
        // Pull-to-refresh from the header is off. The footer stays hidden until onTracksLoaded
        // finds a next page.
        pullToRefresh.isAllowDisplayHeader(false);
        pullToRefresh.isAllowDisplayFooter(false);
        pullToRefresh.setRefreshLogoBg(refreshBg);
        listView.setOnItemClickListener(this);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            /**
             * 是否滚动到底部
             */
            public boolean isAtBottom() {
                // True only when the last adapter item is visible, the footer is allowed and that
                // item's top is above the list's bottom edge. An empty adapter never counts as at
                // the bottom.
                if(adapter.getCount()==0){
                    return false;
                }
                //ListView滚动到底部
                if ((listView.getLastVisiblePosition() == adapter.getCount() - 1) && pullToRefresh.getIsAllowDisplayFooter()) {
                    //当拉到最后一个item出现的时候
                    if (listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()) != null && listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()).getTop() < listView.getMeasuredHeight()) {
                        return true;
                    }
                }
                return false;
            }


            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Checked only on scroll-state changes. Reaching the end starts the footer
                // refresh.
                if (isAtBottom()) {
                    pullToRefresh.footerRefreshing();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {

            }
        });
    }

    /**
     *初始化排序方式
     */
    private void initSortOrder(){
        int catId = album.getCategoryId();
        // Categories 3 and 0 sort oldest first, category 1 newest first, and every other category
        // uses "asc".
        if(catId==3||catId==0){
            sortOrder = "time_asc";
        }else if (catId==1){
            sortOrder = "time_desc";
        }else{
            sortOrder =  "asc";
        }
    }

    /**
     * 加载专辑已付费声音列表
     * @param callBack
     */
    private void loadPaidTracks(IDataCallBack<TrackList> callBack) {

        // The page number comes from how many tracks are already loaded. With 40 loaded and 20 per
        // page, page = 40/20 + 1 = 3, and an empty adapter asks for page 1.
        int begin = adapter.getCount();
        int page = 1;
        // Under select-all the page size is 200, and begin is divided by that size as well.
        int requestPageSize=isAllSelected()?200:pageSize;
        if (begin != 0) {
            page = ( begin / requestPageSize)+1;
        }
        //参数一:请求参数，MAP结构<br/>
        //参数二:返回数据回调接口，IDataCallBack<TrackList> <br/>
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(requestPageSize));

        // Sort starts as "asc" and becomes "time_asc" for categories 3 and 0. sortOrder wins
        // whenever it is non-empty, and initSortOrder always leaves it non-empty.
        params.put("sort", "asc");
        int cid = album.getCategoryId();
        if(cid==3||cid==0){
            params.put("sort", "time_asc");
        }
        if(!TextUtils.isEmpty(sortOrder)){
            params.put("sort", sortOrder);
        }
        params.put("album_id",String.valueOf(album.getId()));

        // A null callBack means the default handling: success goes to onTracksLoaded and failure
        // to onLoadError.
        CommonRequest.getPaidTrackByAlbum(params, callBack == null ? new IDataCallBack<TrackList>() {
                    @Override
                    public void onSuccess(TrackList trackList) {
                        onTracksLoaded(trackList);
                    }

                    @Override
                    public void onError(int i, String s) {
                        onLoadError(i, s);
                    }
                } :
                callBack);
    }

    /**
     * 定位到选中的位置
     * @param position
     */
    private void scrollToPosition(final int position){
        // Scrolls to the row above the target so the previous track stays in view. Position 0
        // stays at 0, and the scroll runs after a 200 ms delay.
        final int positionAbove=position==0?0:position-1;
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(positionAbove);
            }
        },200);
    }

    private void updateSelectAllState() {
        // Ticked only when the adapter reports all tracks selected and the footer is hidden,
        // meaning no page is left to load.
        selectAllCheck.setChecked(adapter.isAllSelected() && !pullToRefresh.getIsAllowDisplayFooter());
    }

    private void onTrackSelectionReady(Track selectData){
        if (selectData != null) {
            final List<Track> tracks = adapter.getTracks();
            int position = tracks.indexOf(selectData);//选中该声音及其后两个
            if(position>=0){
                int total =tracks.size();
                // Selects the target and up to two tracks after it, cut off at the list end. With
                // 10 tracks and position 8 the range is 8 to 9.
                List<Track> selectTracks=  tracks.subList(position,total>position+3?position+3:total);
                adapter.selectTracks(selectTracks);
                scrollToPosition(position);
                updateSelectAllState();
            }
        }
        // Under select-all, scrolls to the adapter's first locked index when that index is above
        // 0.
        if(isAllSelected()){
            int position=adapter.getFirstLockedIndex();
            if (position>0){
                scrollToPosition(position);
            }
        }
        hideLoading();//关闭加载
    }

    @Override
    protected void onPreDestroy() {
        // Pairs with the register call in initViews, so onEvent receives events only between the
        // two.
        eventBus.unregister(this);
    }


    @Override
    protected void initViews() {
        eventBus.register(this);//订阅
    }

    @Click
    void onCheckAllClick() {
        // The new state is the opposite of the box's current one, set here by hand.
        boolean isAllSelected=!selectAllCheck.isChecked();
        selectAllCheck.setChecked(isAllSelected);
        // Reset so that a reload searches for a target track again.
        autoSelected=false;
        // Ticking with pages left clears the list and reloads from page 1 at 200 per page. Ticking
        // with nothing left selects the loaded tracks directly, and unticking clears the
        // selection.
        if(isAllSelected&&!isFooterHidden()){
            adapter.clearTracks();
            progressBar.show();
            loadPaidTracks(null);
        }else if(!isAllSelected){
            adapter.clearSelection();
        }else {
            adapter.selectAll();
        }
    }

    @AfterViews
    void initPage() {
        // Without an album there is nothing to list, so the page closes.
        if(album==null){
            showWarnToastLong("数据异常，请稍后再试");
            finish();
            return;
        }
        initCustomTitleBar("点击声音选择-"+album.getAlbumTitle(), true, -1, -1, -1, false);
        initSortOrder();
        setupListView();
        selectAllCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selectAllCheck.setTextColor( (isChecked?Color.parseColor("#e7653f"):getResources().getColor(R.color.v2_color_1)) );
            }
        });
        progressBar.show();
        // Tracks load only once a balance is known. An empty extra triggers a wallet fetch first,
        // and a null wallet stops with a warning and no load.
        if(TextUtils.isEmpty(balance)){
            WalletManager_.getInstance_(this).getWalletBalance(new IDataCallBack<Wallet>() {
                @Override
                public void onSuccess(@Nullable Wallet wallet) {
                    if(wallet!=null){
                        balance=wallet.Balance;
                        loadPaidTracks(null);
                    }else{
                        showWarnToastLong("数据异常，请稍后再试");
                    }
                }

                @Override
                public void onError(int i, String s) {
                    onLoadError(i, s);
                }
            });
        }else{
            loadPaidTracks(null);
        }
    }

    /**列表没有更多*/
    public boolean isFooterHidden(){
        return !pullToRefresh.getIsAllowDisplayFooter();
    }

    /** 是否全选*/
    public boolean isAllSelected(){
        // The checkbox itself serves as the select-all flag that the load and selection code
        // reads.
        return selectAllCheck.isChecked();
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pulling the footer loads the next page through the default callback.
        loadPaidTracks(null);
    }

    public void updatePriceDisplay(){
        int count= adapter.getSelectedCount();
        String price="0";
        // With nothing selected, price stays "0", so the check below compares the whole balance.
        if(count==0){
            selectedCountText.setText("");
            totalPriceText.setText("￥0.00");
        }else{
            selectedCountText.setText("已选"+count+"集");
            price=PayAlbumUtil.getAlbumPrice(album,count);
            totalPriceText.setText("￥"+price);
        }

        {
            // Passes the subtraction to Calculator.conversion as a text expression. For example,
            // balance 10.00 and price 12.50 form "10.00-12.50", and a negative result means a
            // shortfall.
            String restPrice= Calculator.conversion(balance+"-"+price);//余额减去购买价格
            if(Double.valueOf(restPrice)<0){//不足
                buyButton.setText("充值购买");
                // tag1 holds the negative remainder and tag2 the price. confirmBuy reads both to
                // start the recharge.
                buyButton.setTag(R.id.tag1, restPrice);
                buyButton.setTag(R.id.tag2, price);
                if(Double.valueOf(balance)==0){//钱包中没有金额、 不显示
                    balanceText.setVisibility(View.GONE);
                }else{
                    balanceText.setVisibility(View.VISIBLE);
                    // Shows the shortfall without its minus sign.
                    balanceText.setText("您的钱包余额￥"+balance+",还需充值￥" + restPrice.replace("-", ""));
                }
            }else{
                balanceText.setVisibility(View.GONE);
                // On this path the price is stored as the untagged tag, and tag1 is cleared so
                // confirmBuy goes straight to buying.
                buyButton.setTag(R.id.tag1, null);
                buyButton.setTag(price);
                buyButton.setText("购买");
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Clicks on items whose check view is disabled are ignored.
        if(!view.findViewById(R.id.check).isEnabled()){//不可选的item点击无效
           return;
        }
        // Deselecting any item unticks select-all before the toggle. updateSelectAllState ticks it
        // again only when everything is selected and no page is left.
        if(adapter.isSelected(adapter.getItem(i))){//如果选中
            selectAllCheck.setChecked(false);
        }
        adapter.toggleSelection(adapter.getItem(i));
        updateSelectAllState();

    }


    public void confirmBuy(View view){
        // All selected track ids as one string. It is also the key passed to getTitleById.
        String selectdIds = adapter.getSelectedIds();
        if (TextUtils.isEmpty(selectdIds)){
            showWarnToastLong("请先选择您要购买的声音哦");
            return;
        }

        Object restPrice= view.getTag(R.id.tag1);
        // A negative tag1 sends the user to recharge with the ids, album, remainder, titles and
        // the tag2 price. A null or non-negative tag1 falls through to a direct purchase.
        if(restPrice!=null&&Double.valueOf(restPrice.toString()) <0){//钱不够、跳转充值
            WalletManager_.getInstance_(this).register().startRecharge(this,
                    WalletManager.getRechargeParaAlbum(selectdIds+"",album,restPrice.toString(),adapter.getTitleById(selectdIds),view.getTag(R.id.tag2).toString()));
            return;
        }

        final WalletManager payManager = WalletManager_.getInstance_(this);
        payManager.toBuyAlbumOrTrack(null, album, selectdIds, adapter.getTitleById(selectdIds),false);
    }

    //专辑价格变动或支付成功后关闭页面
    public void onEvent(CCXEvent event) {
        // Both events make the current selection and prices outdated, so the page closes.
        if(event == CCXEvent.GeneralEvent.EVENT_ALBUM_PRICE_CHANGE || event== CCXEvent.GeneralEvent.EVENT_PAY_SUCCESS){
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the adapter each time the activity comes back after being stopped.
        adapter.refresh();
    }
}
