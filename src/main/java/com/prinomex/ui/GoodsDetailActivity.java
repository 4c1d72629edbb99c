/*
 * Shows one goods item's detail screen. requestDetail fetches the detail off the UI thread through
 * userMethod, and onDetailLoaded then fills the RecyclerView with images, detail text, detail
 * images and optional recommendations. It also sets the cart count and purchase controls, and may
 * start an inline cover video. Event-bus events set needRefresh, which onRestart consumes to
 * reload. onNewIntent reloads the same instance for a new goodsId. Banner pausing, the full-screen
 * image viewer, video lifecycle and back handling are coordinated through the adapter,
 * transferImage and videoPlayer fields.
 */
package com.prinomex.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AddCartGoodsRequest;
import com.prinomex.bean.DividerAttr;
import com.prinomex.bean.GoodsDetail;
import com.prinomex.bean.GoodsDetailText;
import com.prinomex.bean.GoodsFromServer;
import com.prinomex.bean.GoodsHeadPlace;
import com.prinomex.bean.RecyclerViewType;
import com.prinomex.bean.Response;
import com.prinomex.ccxinterface.GoodsItemClickListener;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.GoodsDetailAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.TagSelectPopWindow;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.video.SampleVideo;
import com.hitomi.tilibrary.TransferImage;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_ccx_goods_detail)
public class GoodsDetailActivity extends BaseActivity implements GoodsItemClickListener,
    TransferImage.i, TransferImage.j {

  @RestService
  UserMethod userMethod;

  @Bean
  CCXRestErrorHandler restErrorHandler;

  /**
   * Filled from the "goodsId" intent extra and overwritten from the new intent in onNewIntent
   * before each reload; requestDetail and addToCart both send it.
   */
  @Extra
  long goodsId;

  @ViewById
  RecyclerView recyclerView;

  @ViewById
  TextView amountText, fullScreenText, cancelText, tipText;

  @ViewById
  View addToCartView, saleView, labelPlaceView;

  @ViewById
  SampleVideo videoPlayer;

  /**
   * Null until the first successful onDetailLoaded; setupVideo checks for null, while the click
   * handlers that read it depend on a load having finished.
   */
  private GoodsDetail goodsDetail;

  private TransferImage transferImage;

  /**
   * Built lazily on the first sale click and then reused; onEvent and onNewIntent set it to null
   * so the next click rebuilds it from the current goodsDetail.
   */
  private TagSelectPopWindow tagSelectWindow;

  /**
   * Default title kept when the intent has no "goodsName" extra; onNewIntent overwrites it with
   * whatever the new intent carries, including null.
   */
  @Extra
  String goodsName = "商品详情";

  private GoodsDetailAdapter adapter;

  /**
   * Adapter index of the detail-image item, recorded in onDetailLoaded; while it is 0 the scroll
   * listener never shows labelPlaceView.
   */
  private int labelPlacePosition;

  /**
   * Set by bus events that may arrive while the screen is in the background, and consumed once in
   * onRestart.
   */
  private boolean needRefresh = false;

  /**
   * Interleaves recommended goods with divider rows, so n goods give 2n-1 items: three goods
   * become good, divider, good, divider, good. Null or empty input returns null rather than an
   * empty list.
   */
  private List<Object> buildRecommendItems(ArrayList<GoodsFromServer> list) {
    if (list == null || list.isEmpty()) {
      return null;
    }

    List<Object> items = new ArrayList<>();
    for (int index = 0, length = list.size(); index < length; index++) {
      items.add(list.get(index));
      // Skipping the divider after the last good means the list never ends with a divider.
      if (index == length - 1) {
        continue;
      }

      // Each divider row gets its own fresh DividerAttr from createDividerAttr.
      items.add(new RecyclerViewType(2).setDividerAttr(createDividerAttr()));
    }

    return items;
  }

  private DividerAttr createDividerAttr() {
    final DividerAttr dividerAttr = new DividerAttr();
    dividerAttr.customImageResId = R.drawable.v2_news_split_line;
    // Ten density-independent pixels converted to pixels, e.g. 30 px at density 3.0; the cast
    // truncates any fraction.
    dividerAttr.height = (int) (10 * CCXUtil.getDensity(this));
    return dividerAttr;
  }

  /**
   * Builds a new adapter and a new transferImage on every call, so a call from onNewIntent
   * discards the previous list; this activity is registered for the viewer's dismiss and
   * page-change callbacks.
   */
  private void initRecyclerView() {
    adapter = new GoodsDetailAdapter(this);
    transferImage = TransferImage.q(this);
    transferImage.setDismissListener(this);
    transferImage.setPageChangeListener(this);
    recyclerView.setAdapter(adapter);
    final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // labelPlaceView appears only while the detail-image item is the first visible row, and
        // stays hidden before any detail has loaded because labelPlacePosition is still 0.
        final int position = layoutManager.findFirstVisibleItemPosition();
        boolean isShow = labelPlacePosition != 0 && position == labelPlacePosition;
        labelPlaceView.setVisibility(isShow ? View.VISIBLE : View.GONE);
      }
    });
  }

  /**
   * True only when Status is non-empty and Stock is positive; a Stock of 0 or less counts as out
   * of stock. It reads goodsDetail, so it must run after a successful load.
   */
  private boolean isInStock() {
    return !(TextUtils.isEmpty(goodsDetail.Status) || goodsDetail.Stock <= 0);
  }

  private void setupVideo() {
    // The cover video plays inline only when the detail has a non-empty Cover_video and the device
    // is on Wi-Fi; otherwise the player and its full-screen label are hidden.
    if (goodsDetail != null && !TextUtils.isEmpty(goodsDetail.Cover_video) && CCXUtil.isWifi(
        this)) {
      videoPlayer.setUp(goodsDetail.Cover_video, true, new File(Constants.DirPaths.videoDir),
          "");

      videoPlayer.setNeedShowWifiTip(false);

      //增加封面
      ImageView imageView = new ImageView(this);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      videoPlayer.setThumbImageView(imageView);
      videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);

      videoPlayer.getTitleTextView().setText("");
      videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);

      videoPlayer.setAutoFullWithSize(true);

      // The button is set GONE again right after startPlayLogic, so full screen is then reached
      // through clickFullScreen.
      videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          videoPlayer.startWindowFullscreen(GoodsDetailActivity.this, true, true);
        }
      });
      videoPlayer.getBackButton().setVisibility(View.GONE);

      OrientationUtils orientationUtils = new OrientationUtils(GoodsDetailActivity.this,
          videoPlayer);
      // With orientation following disabled, rotating the device does not switch the player to
      // full screen.
      orientationUtils.setEnable(false);

      videoPlayer.initPlayerView();
      videoPlayer.setIsTouchWiget(false);
      videoPlayer.setLooping(true);
      // Playback starts at once and loops, and touch gestures on the player were turned off just
      // above.
      videoPlayer.startPlayLogic();
      videoPlayer.getFullscreenButton().setVisibility(View.GONE);

      // Only onPrepared acts; every other callback in this listener is empty.
      videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
        @Override
        public void onStartPrepared(String url, Object... objects) {

        }

        @Override
        public void onPrepared(String url, Object... objects) {
          // The player and both of its labels become visible only after the video is prepared, so
          // nothing shows for a video that never prepares.
          videoPlayer.setVisibility(View.VISIBLE);
          fullScreenText.setVisibility(View.VISIBLE);
          cancelText.setVisibility(View.VISIBLE);

          int videoWidth = videoPlayer.getCurrentVideoWidth();
          int videoHeight = videoPlayer.getCurrentVideoHeight();
          // Width is half the screen, and the height keeps the video's aspect ratio: on a 1080 px
          // screen a 1920x1080 video gives 540 wide and 1080*540/1920 = 303 high.
          int width = CCXUtil.getScreenWidth(GoodsDetailActivity.this) / 2;
          int height = videoHeight * width / videoWidth;

          videoPlayer.getLayoutParams().height = height;
          videoPlayer.getLayoutParams().width = width;

          if (height > width) {
            // a tall video is limited to the given width as its height
            videoPlayer.getLayoutParams().height = width;
            // Keeps the aspect ratio after the cap: a 1080x1920 video first gives 540x960, then
            // height 540 and width 540*540/960 = 303.
            videoPlayer.getLayoutParams().width = width * width / height;
          }

        }

        @Override
        public void onClickStartIcon(String url, Object... objects) {

        }

        @Override
        public void onClickStartError(String url, Object... objects) {

        }

        @Override
        public void onClickStop(String url, Object... objects) {

        }

        @Override
        public void onClickStopFullscreen(String url, Object... objects) {

        }

        @Override
        public void onClickResume(String url, Object... objects) {

        }

        @Override
        public void onClickResumeFullscreen(String url, Object... objects) {

        }

        @Override
        public void onClickSeekbar(String url, Object... objects) {

        }

        @Override
        public void onClickSeekbarFullscreen(String url, Object... objects) {

        }

        @Override
        public void onAutoComplete(String url, Object... objects) {

        }

        @Override
        public void onEnterFullscreen(String url, Object... objects) {

        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {

        }

        @Override
        public void onQuitSmallWidget(String url, Object... objects) {

        }

        @Override
        public void onEnterSmallWidget(String url, Object... objects) {

        }

        @Override
        public void onTouchScreenSeekVolume(String url, Object... objects) {

        }

        @Override
        public void onTouchScreenSeekPosition(String url, Object... objects) {

        }

        @Override
        public void onTouchScreenSeekLight(String url, Object... objects) {

        }

        @Override
        public void onPlayError(String url, Object... objects) {

        }

        @Override
        public void onClickStartThumb(String url, Object... objects) {

        }

        @Override
        public void onClickBlank(String url, Object... objects) {

        }

        @Override
        public void onClickBlankFullscreen(String url, Object... objects) {

        }
      });
    } else {
      videoPlayer.setVisibility(View.GONE);
      fullScreenText.setVisibility(View.GONE);
    }
  }

  @Override
  protected void initViews() {
    // Registers for the bus events handled by onEvent; onPreDestroy unregisters.
    eventBus.register(this);
  }

  @Override
  protected void onPreDestroy() {
    eventBus.unregister(this);
  }

  /**
   * Runs on the UI thread with addToCart's result and does nothing once the activity is destroyed.
   * On Code 0 it raises the shown cart count by one locally instead of reloading, so an empty
   * label becomes "1" and "4" becomes "5". A null response only hides the progress bar; other
   * codes go to ExceptionUtil.
   */
  @UiThread
  void onAddToCartResult(Response<Object> response) {
    if (isActivityIsDestroyed()) {
      return;
    }
    progressBar.dismiss();

    if (response != null && response.Code == 0) {
      String amount = amountText.getText().toString();
      if (TextUtils.isEmpty(amount)) {
        amountText.setText("1");
      } else {
        int number = Integer.valueOf(amount);
        amountText.setText(String.valueOf(number + 1));
      }
    } else {
      if (response != null) {
        ExceptionUtil.handleExceptionCode(response);
      }
    }
  }

  @AfterViews
  protected void init() {
    MobclickAgent.onEvent(this, "event_shop_goods_detail_total");
    // The error handler is attached before the first request is sent.
    userMethod.setRestErrorHandler(restErrorHandler);

    initCustomTitleBar(goodsName, true, R.drawable.icon_text_comment, -1, -1, false);
    initRecyclerView();
    // The progress bar shown here is dismissed in onDetailLoaded.
    progressBar.show();
    requestDetail();
  }

  /**
   * Click handler that shows the progress bar on the UI thread; addToCart then runs in the
   * background, and onAddToCartResult dismisses the bar.
   */
  public void addToShoppingCart(View view) {
    progressBar.show();
    addToCart();
  }

  /**
   * Adds goodsId to the current user's cart. The root URL is set just before the call because
   * userMethod is shared with requestDetail, which points it at a different key.
   */
  @Background
  void addToCart() {
    MobclickAgent.onEvent(this, "event_shop_click_add_to_cart_from_goods_detail");
    AddCartGoodsRequest request = new AddCartGoodsRequest();
    request.ID = UserUtil.getCurrentUserID();
    request.Goods_id = goodsId;

    userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_add_cart_goods"));
    Response<Object> result = userMethod.addCartGoods(request);
    onAddToCartResult(result);
  }

  @Override
  public void clickGoodsItem(GoodsFromServer goodsFromServer) {
    MobclickAgent.onEvent(this, "event_shop_click_goods_from_goods_detail");
    GoodsDetailActivity_.intentBuilder(this).goodsId(goodsFromServer.Goods_id)
        .goodsName(goodsFromServer.Name)
        .start();
  }

  /**
   * The first click builds the pop-up from the current goodsDetail and shows it at the bottom of
   * the window. Later clicks reshow the same window, which keeps the goodsDetail it was built with
   * until tagSelectWindow is cleared.
   */
  public void sale(View view) {
    MobclickAgent.onEvent(this, "event_to_d_dialog_from_g_d");
    if (tagSelectWindow == null) {
      tagSelectWindow = new TagSelectPopWindow(this, goodsDetail);
      tagSelectWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    } else {
      tagSelectWindow.show(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
  }

  public void toDeliveryDes(View view) {
    // Shows a fixed text dialog about the two delivery modes; no server data is read.
    new CCXDialog(this, null, R.drawable.icon_text_known_,

        "全球精选的商品有海外直邮和保税国内发货两种方式：\n\n" +
            "海外直邮是由专人在海外直接代购，通过国际快递将商品直接寄送到消费者手中的一种发货方式。商品100%采自国外，但是由于距离较远一般需要一至两个礼拜的发货时间。\n" +
            "\n" +
            "保税国内发货是在商品已经被预先代购进口的情况下，存储在国内保税区，消费者下单后将会由保税区发货寄送到消费者手中。送货时间相对较短。",

        true).
        show();
  }

  /**
   * A cart-amount change only marks the detail stale. Payment success and order creation also
   * close and drop the selection pop-up, so the next sale click rebuilds it.
   */
  public void onEvent(CCXEvent.GeneralEvent event) {
    if (event == CCXEvent.GeneralEvent.EVENT_SHOP_CART_AMOUNT_CHANGED) {
      needRefresh = true;
    } else if (event == CCXEvent.GeneralEvent.EVENT_PAY_SUCCESS
        || event == CCXEvent.GeneralEvent.EVENT_CREATE_GOODS_ORDER_SUCCESS)

    {
      needRefresh = true;
      if (tagSelectWindow != null && tagSelectWindow.isShowing()) {
        tagSelectWindow.dismiss();
        tagSelectWindow = null;
      }
    }
  }

  /**
   * Pauses the adapter's banner before the full-screen viewer opens; onDismiss resumes it.
   */
  public void showBannerImages(int currentPosition, List<ImageView> imageViews,
      List<String> images) {
    MobclickAgent.onEvent(this, "event_shop_click_banner_from_goods_detail");
    adapter.pauseBanner();
    final TransferImage.Builder builder = new TransferImage.Builder(this);
    builder.a(-1);
    builder.c(imageViews);
    builder.b(images);
    builder.d(currentPosition);
    builder.e(transferImage);
    transferImage.A();
  }

  @Override
  public void e(int position) {
    adapter.onImagePageChanged(position);
  }

  @Override
  public void onBackPressed() {
    if (GSYVideoManager.backFromWindowFull(this))

    {
      return;
    }
    if (null != transferImage && transferImage.isShown())

    {
      transferImage.o();
      return;
    }

    super.onBackPressed();
  }

  @Override
  protected void onPause() {
    super.onPause();
    adapter.pauseBanner();
    if (videoPlayer.getVisibility() == View.VISIBLE) {
      videoPlayer.onVideoPause();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    if (videoPlayer.getVisibility() == View.VISIBLE) {
      // Resume is called only when the player is not already in a playing state.
      if (!videoPlayer.isInPlayingState()) {
        videoPlayer.onVideoResume();
      }
    }
  }

  public void toAQ(View view) {
    // Opens AQBeforeSaleActivity_ for the same goodsId.
    MobclickAgent.onEvent(this, "event_shop_click_to_g_aq_from_goods_detail");
    AQBeforeSaleActivity_.intent(this).goodsId(goodsId).start();
  }

  /**
   * Runs on the UI thread with requestDetail's result and does nothing once the activity is
   * destroyed. It clears and rebuilds the whole list, so a reload replaces the content rather than
   * appending to it. A null response only hides the progress bar, while a non-zero Code or null
   * data goes to ExceptionUtil and leaves the old content in place.
   */
  @UiThread
  void onDetailLoaded(Response<GoodsDetail> detailResponse) {
    if (isActivityIsDestroyed()) {
      return;
    }
    progressBar.dismiss();
    if (detailResponse != null && detailResponse.Code == 0
        && detailResponse.getData() != null) {
      goodsDetail = detailResponse.getData();
      setTitleBarTitle(goodsDetail.Name);
      adapter.getItems().clear();
      adapter.setCoverVideo(goodsDetail.Cover_video);
      // Items are added in a fixed order, images, detail text and detail images; the index
      // recorded next therefore points at the detail images.
      adapter.addItem(goodsDetail.getGoodsImages());
      adapter.addItem(goodsDetail.getGoodsDetailText());
      adapter.addItem(goodsDetail.getGoodsDetailImage());
      // save the index of place label
      labelPlacePosition = adapter.getItems().size() - 1;
      // The header and recommendation rows come after the recorded index, so they never change
      // labelPlacePosition.
      if (goodsDetail.hasRecommend()) {
        adapter.addItem(new GoodsHeadPlace());
        adapter.addItems(buildRecommendItems(goodsDetail.Recomm_list));
      }

      amountText.setText(goodsDetail.getCartNum());

      // An empty Status shows the tip and hides both purchase buttons. Otherwise the sale button
      // appears only when the item is in stock. The add-to-cart view is set GONE in both branches.
      if (TextUtils.isEmpty(goodsDetail.Status)) {
        tipText.setVisibility(View.VISIBLE);
        addToCartView.setVisibility(View.GONE);
        saleView.setVisibility(View.GONE);
      } else {
        tipText.setVisibility(View.GONE);
        saleView.setVisibility(isInStock() ? View.VISIBLE : View.GONE);
        addToCartView.setVisibility(View.GONE);
      }

      // Runs last because it reads Cover_video from the goodsDetail set above.
      setupVideo();
    } else {
      if (detailResponse != null) {
        ExceptionUtil.handleExceptionCode(detailResponse);
      }
    }
  }

  @Override
  public void clickRight(View view) {
    MobclickAgent.onEvent(this, "event_shop_click_comment_from_goods_detail");
    GoodsCommentActivity_.intentBuilder(this).goodsId(goodsId).start();
  }

  /**
   * Runs off the UI thread with the current user's ID. The root URL is set immediately before the
   * call because addToCart changes it on the same userMethod.
   */
  @Background
  void requestDetail() {
    userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_goods_detail"));
    Response<GoodsDetail> detailResponse = userMethod.getGoodsDetail(UserUtil.getCurrentUserID(),
        goodsId);
    onDetailLoaded(detailResponse);
  }

  /**
   * Passes the html of the detail-image item to the viewer; it needs goodsDetail to be loaded.
   */
  public void seeBigImage(View view) {
    MobclickAgent.onEvent(this, "event_shop_click_see_big_image");
    GoodsImageViewer_.intent(this).webContent(goodsDetail.getGoodsDetailImage().html).start();
  }

  public void toShoppingCar(View view) {
    MobclickAgent.onEvent(this, "event_shop_click_cart_from_goods_detail");
    ShopCartActivity_.intentBuilder(this).start();
  }

  /**
   * Expects the clicked view's tag to be the GoodsDetailText of its row; its Campaign_id selects
   * the campaign.
   */
  public void goActivity(View view) {
    MobclickAgent.onEvent(this, "event_shop_click_to_campaign_from_goods_detail");
    final GoodsDetailText detailText = (GoodsDetailText) view.getTag();

    ShoppingCampaignActivity_.createIntent(this).setCampaignId(detailText.Campaign_id).start();
  }

  /**
   * Uses the same tag lookup as goadActivity and flags the coupon screen as opened from the goods
   * detail.
   */
  public void toCoupon(View view) {
    MobclickAgent.onEvent(this, "event_to_c_detail_from_g_d");
    final GoodsDetailText detailText = (GoodsDetailText) view.getTag();

    CouponDetailActivity_.intentBuilder(this).couponId(detailText.Coupon_id)
        .isFromGoodsDetail(true).start();
  }

  @Override
  @TargetApi(Build.VERSION_CODES.KITKAT)
  protected void onDestroy() {
    // Both release calls are skipped when the player is hidden, which is the state setupVideo's
    // no-video branch and clickReleaseVideo leave it in.
    if (videoPlayer.getVisibility() == View.VISIBLE) {
      videoPlayer.release();
      GSYVideoManager.releaseAllVideos();
    }
    super.onDestroy();
  }

  public void clickFullScreen(View view) {
    videoPlayer.startWindowFullscreen(this, true, true);
  }

  /**
   * Frees the video for good and hides its labels; from then on onPause, onResume and onDestroy
   * skip the player because it is GONE.
   */
  public void clickReleaseVideo(View view) {
    videoPlayer.release();
    GSYVideoManager.releaseAllVideos();
    videoPlayer.setVisibility(View.GONE);
    cancelText.setVisibility(View.GONE);
    fullScreenText.setVisibility(View.GONE);
  }

  @Override
  public void onDismiss() {
    adapter.resumeBanner();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    adapter.resumeBanner();
    if (needRefresh) {
      progressBar.show();
      requestDetail();
      needRefresh = false;
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    goodsId = intent.getLongExtra("goodsId", 0);
    goodsName = intent.getStringExtra("goodsName");
    setTitleBarTitle(goodsName);
    tagSelectWindow = null;

    initRecyclerView();

    progressBar.show();
    requestDetail();
  }
}
