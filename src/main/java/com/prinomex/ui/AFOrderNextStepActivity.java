/*
 * Lets a user pick goods from one order for an after-sales question, then compresses and uploads
 * the attached images and posts the question. afterViews builds the list adapter and the upload
 * handler, then loads the order's goods in the background, and onGoodsLoaded fills the list on the
 * UI thread. Submitting with images runs compressImages, whose message 4 on uploadHandler starts
 * the upload. The upload callbacks post progress, success or failure messages to that same
 * handler, and success hands the returned URLs to uploadImages, which posts the question and lets
 * onQuestionCreated open the detail screen. With no images, uploadImages is called at once with
 * null.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AFGoodsResult;
import com.prinomex.bean.CreateAFRequest;
import com.prinomex.bean.ImageInfo;
import com.prinomex.bean.OrderDetailGoodsListBean;
import com.prinomex.bean.Response;
import com.prinomex.ccxinterface.ImageUploadStateListener;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.UploadTaskManager;
import com.prinomex.push.PushDispatcher;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.AFGoodsAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.PhotoUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@SuppressLint("InflateParams")
@EActivity(R.layout.activity_af_goods)
public class AFOrderNextStepActivity extends BaseActivity implements ImageUploadStateListener {

    /**
     * Built in initUploader with this activity, which implements ImageUploadStateListener, and
     * given the image list twice: first the original paths, then the compressed ones; cleared in
     * onDestroy.
     */
    private UploadTaskManager uploadTaskManager;
    /**
     * Created during afterViews on the main thread, so its messages run there; it is the single
     * channel through which background and upload callbacks change the progress dialog.
     */
    private Handler uploadHandler;

    @Extra
    long orderId;

    @Extra
    String content;

    /**
     * May be null or empty, in which case nothing is uploaded; compressImages rewrites its entries
     * in place.
     */
    @Extra
    ArrayList<String> imagePaths;

    @ViewById
    ListView listView;

    @ViewById
    View emptyView;

    @RestService
    UserMethod userMethod;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    private AFGoodsAdapter goodsAdapter;

    private void initAdapter() {
        //创建适配器
        goodsAdapter = new AFGoodsAdapter(this);
        listView.setAdapter(goodsAdapter);
    }

    private void initUploader() {
        //上传参数初始化
        uploadTaskManager = new UploadTaskManager(this);
        uploadTaskManager.setImagesInfo(ImageInfo.getImagesInfoByPath(imagePaths));
        // Message codes: 4 starts the upload, 1 shows the percent carried in arg1, 0 carries the
        // URL list in obj and submits, 3 only changes the text, and any other code (onFail sends
        // 2) closes the dialog and shows a failure toast.
        uploadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //如果界面已经销毁，直接移除所有消息
                if (isActivityIsDestroyed()) {
                    // A null token removes every pending message and callback, so no queued upload
                    // step touches the dialog of a destroyed screen.
                    removeCallbacksAndMessages(null);
                    return;
                }
                if (msg.what == 3) {
                    progressBar.setText("上传资料中...");
                } else if (msg.what == 1) {
                    progressBar.setText("上传图片中(" + msg.arg1 + "%)...");
                } else if (msg.what == 0) {
                    progressBar.setText("上传资料中...");
                    // The URL list comes from onAllSucceed; uploadImages then posts the question
                    // off the main thread.
                    uploadImages((List<String>) msg.obj);
                } else if (msg.what == 4) {
                    progressBar.setText("初始化环境...");
                    // Reached only after compressImages has swapped in the compressed paths, so
                    // the upload reads the new files.
                    uploadTaskManager.uploadImage();
                } else {
                    progressBar.dismiss();
                    ToastMaster.makeText(AFOrderNextStepActivity.this, "图片上传失败！",
                            Toast.LENGTH_LONG, 2);
                }
            }
        };
    }

    private void startSubmit() {
        progressBar.show();
        if (imagePaths != null && imagePaths.size() > 0) {
            progressBar.setText("图片处理中...");
            compressImages();
        } else {
            //直接上传服务器
            progressBar.setText("提交中...");
            uploadImages(null);
        }
    }

    //压缩图片
    @Background
    void compressImages() {
        // Each non-GIF image is compressed to imageDir plus the hashCode of its source path; a
        // path hashing to 12345 becomes imageDir + "12345". If compression fails the original path
        // is kept; GIFs are left as they are.
        for (int i = 0; i < imagePaths.size(); i++) {
            String imgPath = imagePaths.get(i);
            String newPath = Constants.DirPaths.imageDir + imgPath.hashCode();
            if (imgPath.toLowerCase().endsWith(".gif")) {
                imagePaths.set(i, imgPath);
                continue;
            }
            if (PhotoUtil.compressImage(imgPath, newPath)) {
                imagePaths.set(i, newPath);
            }
        }
        // The uploader is given the paths again because some entries now point at compressed
        // files.
        uploadTaskManager.setImagesInfo(ImageInfo.getImagesInfoByPath(imagePaths));
        uploadHandler.sendEmptyMessage(4);
    }

    @UiThread
    void onGoodsLoaded(Response<AFGoodsResult> info) {
        progressBar.dismiss();
        // A null response only closes the dialog, code 0 with no goods shows the empty view, and a
        // non-zero code is passed to ExceptionUtil.
        if (info == null || info.Code != 0 || info.getData() == null || info.getData().Af_goods == null || info.getData().Af_goods.isEmpty()) {
            // 出错则提示
            if (info != null && info.Code == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else if (info != null) {
                ExceptionUtil.handleExceptionCode(info);
            }

            return;
        }

        emptyView.setVisibility(View.GONE);
        // Goods are appended, not replaced, so the list grows if this runs more than once.
        goodsAdapter.appendGoods(info.getData().Af_goods);
    }

    @Background
    void loadGoods() {
        // The same client serves several endpoints, so the error handler and root URL are set
        // before each call.
        userMethod.setRestErrorHandler(restErrorHandler);
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_order_af_goods"));
        onGoodsLoaded(userMethod.getAFOrderGoods(orderId));
    }

    @UiThread
    public void onQuestionCreated(Response<Map<String, Object>> response) {
        progressBar.dismiss();
        if (response == null || response.Code != 0) {
            if (response != null) {
                ExceptionUtil.handleExceptionCode(response);
            }
            return;
        }

        // 通知创建成功
        eventBus.post(CCXEvent.GeneralEvent.EVENT_CREATE_ORDER_QUESTION_SUCCESS);

        //跳转到详情页面
        AFDetailActivity_.intentBuilder(this)
                .afId(PushDispatcher.toLong(response.getData().get("Af_id")))
                .start();
        finish();
    }

    @Background
    void sendReceiveConfirm(OrderDetailGoodsListBean goodsBean){
        userMethod.setRestErrorHandler(restErrorHandler);
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_goods_receive"));
        // The body holds only the order id and the goods id, both as Long values.
        Map<String, Long> params=new HashMap<>();
        params.put("Order_id",orderId);
        params.put("Goods_id",goodsBean.Goods_id);
        onReceiveConfirmed(userMethod.postReceiveConfirm(params),goodsBean);
    }

    @UiThread
    void onReceiveConfirmed(Response<Object> response,OrderDetailGoodsListBean goods){
        progressBar.dismiss();
        if (response == null || response.Code != 0) {
            if (response != null) {
                ExceptionUtil.handleExceptionCode(response);
            }
            return;
        }
        // On success the bean is marked signed ("S") locally and the list redrawn, without
        // reloading from the server.
        goods.Status="S";
        goods.Status_desc="已签收";
        goodsAdapter.notifyDataSetChanged();
    }

    @AfterViews
    void afterViews() {
        initCustomTitleBar("联系客服-商品选择", true, -1, -1, -1, false);
        // The adapter must exist before loadGoods, because onGoodsLoaded appends to it.
        initAdapter();
        initUploader();
        progressBar.show();
        loadGoods();
    }

    @Background
    public void uploadImages(List<String> urls) {
        //创建参数
        CreateAFRequest request = new CreateAFRequest();
        // The comment text is URL-encoded before it is put in the request.
        request.Comment = URLEncoder.encode(content);
        // The goods list is built from what the user toggled through check.
        request.Goods_list = goodsAdapter.buildGoodsList();
        request.ID = UserUtil.getCurrentUserID();
        request.Order_id = orderId;
        request.Pics = urls;
        //请求服务
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_af_order"));
        onQuestionCreated(userMethod.postAFQuestion(request));
    }

    public void check(View view) {
        // The goods bean is read from the tag of the child with id btn in the clicked view.
        OrderDetailGoodsListBean goods = (OrderDetailGoodsListBean) view.findViewById(R.id.btn).getTag();
        goodsAdapter.toggleSelected(goods);
    }

    public void confirmReceive(final View itemView){
        new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is taken from the tag of the clicked view's parent, not the view
                // itself.
                sendReceiveConfirm((OrderDetailGoodsListBean) ((View)itemView.getParent()).getTag());

            }
        }, "请确定已经收到了该商品。确认收货后发现有运输破损或者质量问题影响使用的，可在7天内联系客服申请退换货",false).show();
    }

    public void submitQuestion(View view) {
        startSubmit();
    }

    @Override
    public void onAllSucceed(List<String> urls) {
        // The URL list is sent as code 0 so submission starts from the main thread.
        Message message = Message.obtain();
        message.what = 0;
        message.obj = urls;
        uploadHandler.sendMessage(message);
    }

    @Override
    protected void onDestroy() {
        // Pending uploads are cleared before the base class tears the activity down.
        uploadTaskManager.clear();
        super.onDestroy();
    }

    @Override
    public void onFail(String error) {
        // Code 2 lands in the handler's final branch, which reports the failure.
        uploadHandler.sendEmptyMessage(2);
    }

    @Override
    public void onProgress(String photoId, int percent) {
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = percent;
        uploadHandler.sendMessage(message);
    }

    @Override
    public void onSucceed(String photoId, String url, String printPath) {
        //图片上传成功
        File file = new File(printPath);
        // The local file is renamed to imageDir plus the hash of its remote URL, so it is named by
        // where it was uploaded.
        if (file.isFile() && file.exists()) {
            //以上传地址的哈希值重命名本地文件
            File newFile = new File(Constants.DirPaths.imageDir + url.hashCode());
            file.renameTo(newFile);
        }
    }

}
