/*
 * Binds mood posts that have exactly six pictures and are neither pinned nor videos, showing them
 * in a six-cell grid. The adapter selects it through isForViewType. onBindViewHolder then fills
 * the user info, the content with comments and the bottom bar through XYQManager, and loads the
 * six pictures. One positionsById map is created per delegate and handed to every binding. When a
 * row is recycled, clearImages cancels the Glide requests and empties the image views.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.prinomex.R;
import com.prinomex.bean.XYQListData;
import com.prinomex.ccxinterface.RecyclerViewItemClick;
import com.prinomex.manager.XYQManager;
import com.prinomex.util.PhotoUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XYQMoodStyle8AdapterDelegate extends AdapterDelegate<List<Object>> {
    private LayoutInflater layoutInflater;
    private Activity activity;
    /**
     * Created once in the constructor and passed to XYQManager.updateContentComment on every bind,
     * so all rows of this delegate share the same map.
     */
    private Map<Long,Integer> positionsById;
    public XYQMoodStyle8AdapterDelegate(Activity activity){
        this.activity = activity;
        layoutInflater = this.activity.getLayoutInflater();
        positionsById=new HashMap<>();
    }
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_xyq_mood_style_8,parent,false),activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        Object object=items.get(position);
        if(object instanceof XYQListData){
            final XYQListData data= (XYQListData) object;
            boolean isPictureEmpty=data.Detail.Pics == null || data.Detail.Pics.isEmpty() ;
            // Every condition must hold. The null-or-empty check comes first, so that size() is
            // never called on a null list. bindPictures reads indices 0 to 5 and relies on the
            // exact count of 6 checked here.
            return data.isMood() && !data.isTop() && !isPictureEmpty && !data.Detail.isVideo() && data.Detail.Pics.size()==6;
        }
        return false;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((ViewHolder)holder).bindData((XYQListData)items.get(position),position,positionsById);
    }
    /**
     * Called by RecyclerView when a row leaves the screen. Clearing here stops a pending image
     * load from landing in a holder that has since been reused for another post.
     */
    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder){
        ((ViewHolder)holder).clearImages();
        super.onViewRecycled(holder);

    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView userFaceView,cell1View,cell2View,cell3View,cell4View,cell5View,cell6View;
        private Activity activity;

        private ViewHolder(View itemView,Activity activity) {
            super(itemView);
            userFaceView=(ImageView)itemView.findViewById(R.id.userface);
            cell1View=(ImageView)itemView.findViewById(R.id.cell1);
            cell2View=(ImageView)itemView.findViewById(R.id.cell2);
            cell3View=(ImageView)itemView.findViewById(R.id.cell3);
            cell4View=(ImageView)itemView.findViewById(R.id.cell4);
            cell5View=(ImageView)itemView.findViewById(R.id.cell5);
            cell6View=(ImageView)itemView.findViewById(R.id.cell6);
            this.activity=activity;

            // The click listener is attached only when the activity implements
            // RecyclerViewItemClick. It passes the whole item view, whose tag holds the bound
            // item.
            if(this.activity instanceof RecyclerViewItemClick){
                final RecyclerViewItemClick itemClick= (RecyclerViewItemClick) activity;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick.onItemClick(itemView);
                    }
                });
            }

        }

        /**
         * The item is set as the view tag first, so the XYQManager helpers and the click listener
         * can read it. Any exception thrown while binding is caught and printed, and the steps
         * after it are skipped.
         */
        private void bindData(XYQListData item,int position,Map<Long,Integer> positionsById){
            try {
                itemView.setTag(item);
                XYQManager.initUserInfoView(itemView,item,position,activity);
                XYQManager.updateContentComment(itemView,item,positionsById,item.Of_id);
                XYQManager.updateXYQBottomInfo(itemView,item,position,activity);
                bindPictures(item,position);
                // The row height is reset to wrap its content after every bind.
                itemView.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * Cancels the Glide request of each image view and then removes its drawable, so a reused
         * row does not show the previous post's pictures. The avatar's tag_first is cleared as
         * well.
         */
        private void clearImages(){
            RequestManager requestManager=Glide.with(activity);
            userFaceView.setTag(R.id.tag_first,null);
            requestManager.clear(userFaceView);
            requestManager.clear(cell1View);
            requestManager.clear(cell2View);
            requestManager.clear(cell3View);
            requestManager.clear(cell4View);
            requestManager.clear(cell5View);
            requestManager.clear(cell6View);
            userFaceView.setImageDrawable(null);
            cell1View.setImageDrawable(null);
            cell2View.setImageDrawable(null);
            cell3View.setImageDrawable(null);
            cell4View.setImageDrawable(null);
            cell5View.setImageDrawable(null);
            cell6View.setImageDrawable(null);
        }
        /**
         * One new list per bind is passed to all six loadPicture calls. Each call appends its
         * view, so once binding ends every cell's tag_three refers to the same list of all six
         * views, in cell order.
         */
        private void bindPictures(XYQListData item,int position){
            ArrayList<String> pictures = item.Detail.Pics;
            ArrayList<ImageView> imageViews=new ArrayList<>();
            loadPicture(item,position,pictures.get(0),cell1View,imageViews,0);
            loadPicture(item,position,pictures.get(1),cell2View,imageViews,1);
            loadPicture(item,position,pictures.get(2),cell3View,imageViews,2);
            loadPicture(item,position,pictures.get(3),cell4View,imageViews,3);
            loadPicture(item,position,pictures.get(4),cell5View,imageViews,4);
            loadPicture(item,position,pictures.get(5),cell6View,imageViews,5);
        }

        /**
         * Each cell gets four tags: the post (tag_first), its index 0 to 5 (tag_second), the
         * adapter position (tag_four) and the shared view list (tag_three). Code that handles a
         * tap on one picture can get the post, the picture's place and its sibling views from
         * these tags.
         */
        private void loadPicture(XYQListData item ,int position,String pictureUrl,ImageView view,ArrayList<ImageView> imageViews,int index){
            PhotoUtil.loadImage(PhotoUtil.getSuffixImage(true, pictureUrl), view, activity);
            view.setTag(R.id.tag_first,item);
            view.setTag(R.id.tag_second,index);
            view.setTag(R.id.tag_four,position);
            view.setTag(R.id.tag_three,imageViews);
            imageViews.add(view);
        }

    }
}
