/*
 * Shows gift history cards. Positions holding a FlowerHistoryData whose isGift() is true are
 * inflated from item_card and filled with the sender's icon, an unread dot, the comment title, a
 * cover image and a thank-you state. The delegate hands its Activity and canThank flag to every
 * holder it creates, so all cards from one delegate share them. bind stores the data object as the
 * tag of the item, video, user, detail and thanks views, so whatever reads those tags gets the
 * record behind the tapped card.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.FlowerHistoryData;
import com.prinomex.util.PhotoUtil;
import com.prinomex.util.UserUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class FlowerHistoryDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;
    /**
     * Whether the viewer may send a thank-you; fixed for the delegate's lifetime and copied into
     * each holder.
     */
    private boolean canThank;
    private Activity activity;

    public FlowerHistoryDelegate(Activity activity, boolean canThank) {
        super();
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
        this.canThank = canThank;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new FlowerHistoryViewHolder(inflater.inflate(R.layout.item_card, parent, false), canThank, activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        Object item = items.get(position);
        // Both checks must pass, so FlowerHistoryData entries that are not gifts fall through to
        // other delegates.
        return item instanceof FlowerHistoryData && ((FlowerHistoryData) item).isGift();
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((FlowerHistoryViewHolder) holder).bind((FlowerHistoryData) items.get(position));
    }

    private static class FlowerHistoryViewHolder extends RecyclerView.ViewHolder {

        private Context context;
        private ImageView icon;
        private ImageView coverImage;
        private TextView nameText;
        private TextView titleText;
        private LinearLayout userLayout;
        private TextView thanksText;
        private TextView statusText;
        private View redPoint;
        private FrameLayout videoLayout;
        private boolean canThank;
        private View detailView;

        private FlowerHistoryViewHolder(@NonNull View itemView, boolean canThank, Context context) {
            super(itemView);

            this.canThank = canThank;
            this.context = context;

            videoLayout = itemView.findViewById(R.id.video_layout);
            coverImage = itemView.findViewById(R.id.image);
            titleText = itemView.findViewById(R.id.video_title);
            userLayout = itemView.findViewById(R.id.user_layout);
            icon = itemView.findViewById(R.id.user_icon);
            nameText = itemView.findViewById(R.id.name);
            thanksText = itemView.findViewById(R.id.thanks);
            statusText = itemView.findViewById(R.id.status);
            redPoint = itemView.findViewById(R.id.red_point);
            detailView = itemView.findViewById(R.id.view_detail);
        }

        /**
         * Any exception while binding is caught and printed, so a bad record leaves the card
         * partly bound instead of stopping the list.
         */
        private void bind(FlowerHistoryData historyData) {
            try {
                itemView.setTag(historyData);
                videoLayout.setTag(historyData);
                userLayout.setTag(historyData);
                detailView.setTag(historyData);

                UserUtil.updateUserIconWithScroll(historyData.Favicon, historyData.Icon, icon);

                // The dot shows whenever Unread is a non-empty string, whatever its content; null
                // and the empty string both hide it.
                redPoint.setVisibility(TextUtils.isEmpty(historyData.Unread) ? View.GONE : View.VISIBLE);

                titleText.setText(historyData.Comment);

                PhotoUtil.loadBigImage(historyData.Cover_page, coverImage, context);

                bindThanks(historyData);

                // Height is set back to wrap_content on every bind, so the card sizes to its
                // content even if its layout params held a fixed height.
                itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Combines two counts and canThank into two views. With To_thanks 0, By_thanks 0 and
         * canThank true, the thanks button shows and the status hides. By_thanks 1 hides the
         * button and labels the card as already thanked. To_thanks 1 with By_thanks 0 hides the
         * button and labels the card as itself a thank-you.
         */
        private void bindThanks(FlowerHistoryData historyData) {
            thanksText.setTag(historyData);
            // Any existing thanks in either direction hides the button even when canThank is true.
            if (historyData.To_thanks > 0 || historyData.By_thanks > 0) {
                thanksText.setVisibility(View.GONE);
            } else if (canThank) {
                thanksText.setVisibility(View.VISIBLE);
            } else {
                thanksText.setVisibility(View.GONE);
            }

            // By_thanks is checked first, so when both counts are positive the already-thanked
            // label wins.
            if (historyData.By_thanks > 0) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("√已答谢");
            } else if (historyData.To_thanks > 0) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("此为答谢");
            } else {
                statusText.setVisibility(View.GONE);
            }

            nameText.setText(historyData.Name);
        }
    }

}
