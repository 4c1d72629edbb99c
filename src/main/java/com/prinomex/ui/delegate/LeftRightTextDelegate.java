/*
 * Shows a LeftRightText item as two text views in a List<Object> delegate adapter. bind always
 * copies both strings, then applies each optional style only when it is set: colours when
 * non-zero, sizes when positive (read as sp), and zero padding when isNoPadding is true.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.LeftRightText;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class LeftRightTextDelegate extends AdapterDelegate<List<Object>> {
    private LayoutInflater layoutInflater;

    public LeftRightTextDelegate(Activity activity) {
        this.layoutInflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new LeftRightTextViewHolder(layoutInflater.inflate(R.layout.item_left_right_text, parent, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> list, int i) {
        // Only LeftRightText entries are claimed, which the cast in onBindViewHolder relies on.
        return list.get(i) instanceof LeftRightText;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> list, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list2) {
        ((LeftRightTextViewHolder) viewHolder).bind((LeftRightText) list.get(i));
    }

    static class LeftRightTextViewHolder extends RecyclerView.ViewHolder {

        private TextView leftText;
        private TextView rightText;

        public LeftRightTextViewHolder(View itemView) {
            super(itemView);

            leftText = itemView.findViewById(R.id.left_text);
            rightText = itemView.findViewById(R.id.right_text);
        }

        public void bind(LeftRightText leftRightText) {
            leftText.setText(leftRightText.leftText);
            rightText.setText(leftRightText.rightText);

            // A colour of 0 counts as unset and keeps the view's current colour; e.g. 0xFFFF0000
            // is applied, 0 is skipped.
            int leftTextColor = leftRightText.leftTextColor;
            if (leftTextColor != 0) {
                leftText.setTextColor(leftTextColor);
            }

            int rightTextColor = leftRightText.rightTextColor;
            if (rightTextColor != 0) {
                rightText.setTextColor(rightTextColor);
            }

            // Sizes are applied in sp, e.g. 14 gives 14sp; zero or a negative value keeps the
            // current size.
            int leftTextSize = leftRightText.leftTextSize;
            if (leftTextSize > 0) {
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, leftTextSize);
            }

            int rightTextSize = leftRightText.rightTextSize;
            if (rightTextSize > 0) {
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightTextSize);
            }

            // Only true changes anything: it sets all four paddings to 0, and false leaves the
            // padding as it is.
            boolean noPadding = leftRightText.isNoPadding;
            if (noPadding) {
                itemView.setPadding(0, 0, 0, 0);
            }
        }
    }
}
