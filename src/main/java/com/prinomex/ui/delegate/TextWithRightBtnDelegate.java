/*
 * Shows a tip line with an optional action button on its right, for list items that are
 * TextWithRightBtnBean. Each bean drives its own row. The tip text is always set. The button
 * appears only when btnText is non-empty, and it then takes an optional colour, background and
 * click listener, plus fixed horizontal padding.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.TextWithRightBtnBean;
import com.prinomex.util.CCXUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class TextWithRightBtnDelegate extends AdapterDelegate<List<Object>> {
    private LayoutInflater inflater;

    public TextWithRightBtnDelegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new TextWithRightBtnViewHolder(
                inflater.inflate(R.layout.item_empty_and_right_btn, viewGroup, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof TextWithRightBtnBean;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder viewHolder,
                                    @NonNull List<Object> payloads) {
        TextWithRightBtnViewHolder holder = (TextWithRightBtnViewHolder) viewHolder;
        TextWithRightBtnBean bean = (TextWithRightBtnBean) items.get(position);
        holder.bind(bean);
    }

    static class TextWithRightBtnViewHolder extends RecyclerView.ViewHolder {
        private TextView tipsView;
        private TextView actionButton;

        public TextWithRightBtnViewHolder(View itemView) {
            super(itemView);

            tipsView = itemView.findViewById(R.id.empty);
            actionButton = itemView.findViewById(R.id.btn);
        }

        public void bind(TextWithRightBtnBean data) {
            tipsView.setText(data.tips);
            // A btnColor of 0 leaves the button's current colour in place, including a colour set
            // by an earlier bind of a recycled holder.
            if (data.btnColor != 0) actionButton.setTextColor(data.btnColor);
            if (!TextUtils.isEmpty(data.btnText)) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(data.btnText);

                // The listener is cleared explicitly when the bean has none, so a recycled holder
                // does not keep the previous bean's action.
                if (data.clickListener != null) actionButton.setOnClickListener(data.clickListener);
                else actionButton.setOnClickListener(null);

                // A drawableBgRes of 0 keeps the current background, in the same way as the colour
                // check above.
                if (data.drawableBgRes != 0) actionButton.setBackgroundResource(data.drawableBgRes);

                // Padding is applied after the background because setting a background can replace
                // the view's padding with the drawable's own. 6dp goes on the left and right, and
                // the vertical padding is forced to zero.
                int padding = CCXUtil.dip2px(actionButton.getContext(), 6.0f);
                actionButton.setPadding(padding, 0, padding, 0);
            } else {
                // A null or empty btnText hides the button completely, and the tip stays as the
                // only visible text.
                actionButton.setVisibility(View.GONE);
            }
        }
    }
}
