/*
 * Shows one row per UserFlower in a mixed RecyclerView list. The holder caches its views once.
 * bindFlower hands those views to methods of the UserFlower record, which load both user icons and
 * set the status, tip texts and progress. The row's look is therefore decided by the record rather
 * than by this class.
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
import com.prinomex.bean.UserFlower;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class FlowerRecordDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;

    public FlowerRecordDelegate(Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new FlowerRecordViewHolder(inflater.inflate(R.layout.item_flower_record, parent, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof UserFlower;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        FlowerRecordViewHolder flowerRecordViewHolder = (FlowerRecordViewHolder) holder;
        UserFlower userFlower = (UserFlower) items.get(position);
        flowerRecordViewHolder.bindFlower(userFlower);
    }

    static class FlowerRecordViewHolder extends RecyclerView.ViewHolder {

        private ImageView leftUser;
        private ImageView rightUser;
        private TextView upText;
        private View progressView;
        private TextView hasCompleteText;
        private TextView downText;
        private TextView targetUserText;
        private TextView statusText;
        private TextView toSendFlowerButton;
        Context context;

        public FlowerRecordViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            bindViews();
        }

        private void bindViews() {
            leftUser = (ImageView) findChild(R.id.leftUser);
            rightUser = (ImageView) findChild(R.id.rightUser);
            upText = (TextView) findChild(R.id.upText);
            progressView = findChild(R.id.progress);
            hasCompleteText = (TextView) findChild(R.id.has_complete);
            downText = (TextView) findChild(R.id.downText);
            targetUserText = (TextView) findChild(R.id.targetUser);
            statusText = (TextView) findChild(R.id.status);
            toSendFlowerButton = (TextView) findChild(R.id.toSendFlower);
        }

        /**
         * Short helper over itemView.findViewById; the casts in bindViews assume the layout's view
         * types match.
         */
        private View findChild(int id) {
            return itemView.findViewById(id);
        }

        public void bindFlower(UserFlower flower) {
            // The send button carries the record as its tag, so a handler on that button can tell
            // which row was pressed.
            toSendFlowerButton.setTag(flower);
            targetUserText.setText(flower.getTargetUserName());
            flower.loadLeftIcon(context, leftUser);
            flower.loadRightIcon(context, rightUser);
            // The record receives the send button along with the status text, so it decides the
            // button's state too.
            flower.updateBottomStatus(statusText, toSendFlowerButton);
            flower.setFlowerTips(upText, downText);
            flower.updateProgress(progressView, hasCompleteText);
        }

    }

}
