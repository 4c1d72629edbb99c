/*
 * Renders feed entries whose Type is "2" as a goods ad card. XYQManager fills the user header and
 * the content and comment area, VideoPlayerHelper binds an inline player, and a third button is
 * labelled according to GoodsAdType. The whole card and the button both carry the entry in their
 * tag and share one listener. That listener logs an analytics event, then opens the goods detail
 * page for type "G" and the mall page for any other type. The comment-count map is owned by the
 * delegate and passed into every bind.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.XYQListData;
import com.prinomex.bean.XYQUIHelper;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.CCXMallActivity_;
import com.prinomex.ui.GoodsDetailActivity_;
import com.prinomex.widget.video.SwitchVideo;
import com.prinomex.widget.video.VideoPlayerHelper;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XYQGoodsADAdapterDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;
    private Activity activity;

    /**
     * One map is shared by every holder this delegate binds. It is handed to
     * XYQManager.updateContentComment together with the entry's Of_id.
     */
    private Map<Long, Integer> commentCounts;

    public XYQGoodsADAdapterDelegate(Activity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.commentCounts = new HashMap<>();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_xyq_goods_ad, parent, false),activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        Object object = items.get(position);

        if(object instanceof XYQListData){
            XYQListData listData = (XYQListData) object;

            // Only the exact string "2" matches; a null Type or any other value is left to other
            // delegates.
            if("2".equals(listData.Type)){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((ViewHolder) holder).bindData((XYQListData) items.get(position), position,commentCounts);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private BaseActivity activity;

        private ImageView cover;
        private TextView nameText;
        private TextView levelText;
        private TextView thirdButton;

        private SwitchVideo videoPlayer;//视频播放器
        private View videoLayout;//视频布局

        /**
         * The view's tag is the XYQListData set in bindData. Because the literal is compared
         * against GoodsAdType, a null type falls into the mall branch instead of throwing.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XYQListData data = (XYQListData) view.getTag();
                if("G".equals(data.GoodsAdType)){
                    MobclickAgent.onEvent(activity,"event_to_goods_detail_from_xyq_ad");
                    GoodsDetailActivity_.intentBuilder(activity).goodsId(data.Goods_id).start();
                }else{
                    MobclickAgent.onEvent(activity,"event_to_ccx_mall_from_xyq_ad");
                    CCXMallActivity_.intentBuilder(activity).start();
                }

            }
        };

        private void bindViews(View itemView) {
            nameText = itemView.findViewById(R.id.usname);
            levelText = itemView.findViewById(R.id.level_text);
            videoLayout = itemView.findViewById(R.id.video_layout);
            videoPlayer = itemView.findViewById(R.id.video_item_player);
            thirdButton = itemView.findViewById(R.id.thirdBtn);
        }

        private void bindData(XYQListData data, int position,Map<Long,Integer> commentCounts) {
            // Any exception stops the rest of this bind and is only printed, so views set before
            // the failure keep the new data and those after keep whatever they showed before.
            try {
                itemView.setTag(data);

                itemView.setOnClickListener(clickListener);

                //用户信息
                XYQManager.updateUserInfoIcon(itemView, data,activity, new XYQUIHelper(activity,data));

                //绑定上面一段
                nameText.setText(data.Name);
                // data.Detail must be non-null here; otherwise the catch below ends the bind.
                levelText.setText(data.Detail.Title);

                //内容 和 评论
                XYQManager.updateContentComment(itemView, data, commentCounts, data.Of_id);


                //绑定视频
                bindVideo(data,position);

                //绑定第三个按钮
                String type = data.GoodsAdType;

                // The button gets the same listener and tag as the card, so tapping either opens
                // the same page.
                thirdButton.setOnClickListener(this.clickListener);
                thirdButton.setTag(data);

                if("G".equals(type)){
                    thirdButton.setText("立即购买");
                }else{
                    thirdButton.setText("查看详情");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void bindVideo(XYQListData data,int position){

            videoLayout.setTag(data);

            // cover is a detached ImageView built in the constructor, not part of the inflated
            // layout. It is passed to the helper as the cover argument.
            VideoPlayerHelper.bindItem(activity,videoPlayer,position,cover,data,null);

        }



        private ViewHolder(View view, Activity activity) {
            super(view);
            cover = new ImageView(activity);
            // The activity passed in must be a BaseActivity, otherwise creating the holder throws
            // ClassCastException.
            this.activity = (BaseActivity) activity;
            bindViews(view);
        }
    }

}
