/*
 * Draws a two-tab header row for a WelcomeTab item. The holder finds the two tab text views, and
 * onBindViewHolder styles them from the item's currentSelectId. Only R.id.w is tested, and any
 * other id selects the second tab. The selected tab gets the chosen background, v2_color_4 text
 * and a 40dp height, while the other gets a grey rounded background, v2_color_1 text and 38dp.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.WelcomeTab;
import com.prinomex.util.CCXUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class WelcomeTabDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;

    public WelcomeTabDelegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new WelcomeTabViewHolder(inflater.inflate(
                R.layout.item_welcome_tab, parent, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof WelcomeTab;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        WelcomeTab welcomeTab = (WelcomeTab) items.get(position);
        WelcomeTabViewHolder welcomeTabViewHolder = (WelcomeTabViewHolder) holder;

        TextView tabAlbum = welcomeTabViewHolder.tabOne;
        TextView tabTrack = welcomeTabViewHolder.tabTwo;

        Resources res = tabAlbum.getContext().getResources();
        Context context = tabAlbum.getContext();

        // Heights are converted from dp to pixels for the current display before being written
        // into the layout params.
        int smallPadding = CCXUtil.dip2px(context, 40);
        int largePadding = CCXUtil.dip2px(context, 38);

        // Both branches set background, text colour and height for both tabs, so a recycled row
        // switches fully to the new selection.
        if(welcomeTab.currentSelectId == R.id.w) {
            tabAlbum.setBackgroundResource(R.drawable.v2_news_title_choosen);
            tabAlbum.setTextColor(res.getColor(R.color.v2_color_4));
            tabTrack.setTextColor(res.getColor(R.color.v2_color_1));

            tabTrack.setBackgroundResource(R.drawable.shape_welcome_tab_gray_round);
            tabTrack.getLayoutParams().height = largePadding;
            tabAlbum.getLayoutParams().height = smallPadding;
        }
        else {
            tabTrack.setBackgroundResource(R.drawable.v2_news_title_choosen);
            tabTrack.setTextColor(res.getColor(R.color.v2_color_4));
            tabAlbum.setTextColor(res.getColor(R.color.v2_color_1));

            tabAlbum.setBackgroundResource(R.drawable.shape_welcome_tab_gray_round);
            tabAlbum.getLayoutParams().height = largePadding;
            tabTrack.getLayoutParams().height = smallPadding;
        }
    }

    static class WelcomeTabViewHolder extends RecyclerView.ViewHolder {
        public TextView tabOne;
        public TextView tabTwo;

        public WelcomeTabViewHolder(View itemView) {
            super(itemView);
            // tabOne is the R.id.w view, the id that currentSelectId is compared against.
            tabOne = itemView.findViewById(R.id.w);
            tabTwo = itemView.findViewById(R.id.m);
        }
    }
}
