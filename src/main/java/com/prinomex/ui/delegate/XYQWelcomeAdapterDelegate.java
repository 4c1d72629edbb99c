/*
 * Binds the welcome card in the XYQ feed. The card shows a title, a subtitle, an expandable
 * description and up to five pictures, and its third button opens WelcomeNewUserActivity_. The
 * adapter picks this delegate for WelcomeItem entries, and bindItem fills the holder's views from
 * the item.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.PublicBounty;
import com.prinomex.bean.WelcomeItem;
import com.prinomex.ui.WelcomeNewUserActivity_;
import com.prinomex.ui.custom.ExpandTextView;
import com.prinomex.util.PhotoUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.ArrayList;
import java.util.List;

public class XYQWelcomeAdapterDelegate extends AdapterDelegate<List<Object>>{
    private LayoutInflater layoutInflater;
    private Activity activity;

    public XYQWelcomeAdapterDelegate(Activity activity){
        this.activity = activity;
        layoutInflater = this.activity.getLayoutInflater();
    }
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_xyq_welcome,parent,false),activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        // Only WelcomeItem entries are routed to this delegate.
        return items.get(position) instanceof WelcomeItem;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((ViewHolder)holder).bindItem((WelcomeItem) items.get(position),position);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView userNameText,levelText,thirdButtonText;
        private ImageView cell1View,cell2View,cell3View,cell4View,cell5View;
        private ExpandTextView expandText;
        /**
         * Holds the activity passed in at creation. It is used to start the welcome activity and
         * to load pictures.
         */
        private Context context ;

        private ViewHolder(View itemView,Activity activity) {
            super(itemView);
            this.context = activity;
            bindViews(itemView);

        }
        private void bindViews(View itemView){
            cell1View=(ImageView)itemView.findViewById(R.id.cell1);
            cell2View=(ImageView)itemView.findViewById(R.id.cell2);
            cell3View=(ImageView)itemView.findViewById(R.id.cell3);
            cell4View=(ImageView)itemView.findViewById(R.id.cell4);
            cell5View=(ImageView)itemView.findViewById(R.id.cell5);
            userNameText=(TextView)itemView.findViewById(R.id.usname);
            ImageView photoImage=(ImageView)itemView.findViewById(R.id.userface);
            thirdButtonText=(TextView)itemView.findViewById(R.id.thirdBtn);
            levelText =(TextView)itemView.findViewById(R.id.level_text);
            expandText =(ExpandTextView)itemView.findViewById(R.id.expandText);
            // The listener is set once when the holder is created, not on each bind. It always
            // starts the same activity, whatever item the row shows.
            thirdButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WelcomeNewUserActivity_.intentBuilder(context).start();
                }
            });
        }
        /**
         * Sets the item as the view tag and fills the text views. Any exception is caught and
         * printed, and binding stops at that step.
         */
        private void bindItem(WelcomeItem item,int position){
            try {
                itemView.setTag(item);
                userNameText.setText(item.Title);
                levelText.setText(item.Sub_title);
                expandText.setText(item.Des,false);
                bindPictures(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Pictures fill the cells in list order. With three pictures, cells 1 to 3 get images and
         * cells 4 and 5 are left unchanged.
         */
        private void bindPictures(WelcomeItem item){
            ArrayList<PublicBounty> pictures=item.Welcome_pics;
            ImageView[] cellViews=new ImageView[]{cell1View,cell2View,cell3View,cell4View,cell5View};
            int i=0;
            for (PublicBounty picture:pictures){
                // Loads the Favicon URL of each picture through PhotoUtil, after getSuffixImage
                // has been applied with true.
                PhotoUtil.loadImage(PhotoUtil.getSuffixImage(true,picture.Favicon), cellViews[i++], context);
            }
        }
    }
}
