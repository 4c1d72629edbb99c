/*
 * Shows BtnTips entries as a button label plus a tip line, copying each non-empty text into its
 * view.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.BtnTips;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class BtnTipsDelegate extends AdapterDelegate<List<Object>> {
    private LayoutInflater layoutInflater;

    public BtnTipsDelegate(Activity activity) {
        layoutInflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.item_button_tips, parent, false);
        return new BtnTipsHolder(view);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof BtnTips;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        BtnTipsHolder tipsHolder = (BtnTipsHolder) holder;
        BtnTips btnTips = (BtnTips) items.get(position);
        tipsHolder.bind(btnTips);
    }

    /**
     * The holder looks up the button and tips views once and then only copies texts into them on
     * each bind.
     */
    static class BtnTipsHolder extends RecyclerView.ViewHolder {
        private Button button;
        private TextView tipsView;

        public BtnTipsHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View view) {
            button = view.findViewById(R.id.btn);
            tipsView = view.findViewById(R.id.tips);
        }

        void bind(BtnTips btnTips) {
            String buttonText = btnTips.buttonText;
            String tips = btnTips.tips;
            // Empty or null texts leave the view untouched, so a recycled holder keeps the
            // previous entry's text or the layout's default.
            if (!TextUtils.isEmpty(buttonText)) {
                button.setText(buttonText);
            }
            if (!TextUtils.isEmpty(tips)) {
                tipsView.setText(tips);
            }
        }
    }
}
