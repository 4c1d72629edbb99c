/*
 * Shows video messages (ElementLeftVideo) as an avatar and a cover image. The cover is
 * center-cropped and then masked to the left bubble shape. No playback happens here: binding
 * stores the element as a tag on videoLayout so that other code can find the row's data.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.bean.ElementLeftVideo;
import com.prinomex.bean.QuestionElement;
import com.prinomex.util.CCXUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

import jp.wasabeef.glide.transformations.MaskTransformation;

public class LeftVideoAdapterDelegate extends AdapterDelegate<List<QuestionElement>> {
    private LayoutInflater inflater;
    /**
     * Holds only the last holder created, and nothing in this class reads it.
     */
    private LeftVideoAdapterDelegate.LeftImageViewHolder viewHolder;
    public LeftVideoAdapterDelegate(Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        viewHolder = new LeftVideoAdapterDelegate.LeftImageViewHolder(inflater.inflate(R.layout.item_left_msg_video, parent, false));
        return viewHolder;
    }

    @Override
    protected boolean isForViewType(@NonNull List<QuestionElement> questionElements, int i) {
        // The cast in onBindViewHolder depends on this check.
        return questionElements.get(i) instanceof ElementLeftVideo;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<QuestionElement> questionElements, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list) {
        ElementLeftVideo element = (ElementLeftVideo) questionElements.get(i);
        LeftVideoAdapterDelegate.LeftImageViewHolder holder = (LeftVideoAdapterDelegate.LeftImageViewHolder) viewHolder;
        holder.bind(element);
    }

    public static class LeftImageViewHolder extends RecyclerView.ViewHolder {
        private View videoLayout;
        private ImageView iconView;

        private LeftImageViewHolder(View itemView) {
            super(itemView);

            CCXUtil.getDensity(CCXApplication.getInstance());

            videoLayout = itemView.findViewById(R.id.video_layout);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
        }


        private void bind(ElementLeftVideo elementLeftImage) {
            // Always passes false for isSend, and bindVideo does not read it.
            bindVideo(itemView, elementLeftImage, false);
        }

        public void bindVideo(View itemView, final ElementLeftVideo elementLeftImage, boolean isSend) {
            try{
                ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
                final String imageUrl = elementLeftImage.videoCoverUrl;
                // The element is kept on the video layout, so whatever reads the tag gets the row
                // bound most recently.
                videoLayout.setTag(elementLeftImage);
                Context context = iconView.getContext();
                // The avatar shows a built-in face while loading and the load-fail image on error.
                Glide.with(context).load(elementLeftImage.doctorFaceUrl)
                        .apply(new RequestOptions().placeholder(R.drawable.prinomex)//头像未加载前显示的图像
                                .error(R.drawable.msg_image_load_fail)).into(iconView);//加载出错时显示的图像
            // Loading into imageView with into() replaces any request still running for that view,
            // so a recycled holder does not get the previous cover.
            Glide.with(context).load(imageUrl)
                    .apply(RequestOptions
                            .bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(), new MaskTransformation(R.drawable.icon_msg_left_bg))))
                    .into(imageView);
            } catch (Exception e){
                // Exceptions are only printed.
                e.printStackTrace();
            }
        }
    }
}
