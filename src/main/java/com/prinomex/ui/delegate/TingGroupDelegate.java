/*
 * Draws the header row of one result group in a search list of plain Objects, for TingElementGroup
 * items. groupType selects the same category in three places: the title text, the "more" icon, and
 * the screen the "more" button opens. Type 0 is radio, 1 is free album, 3 is paid album, and any
 * other value is voice. The "more" button carries its group as a tag and appears only when the
 * group has enough children. Every row after the first gets a small top margin.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.TingElementGroup;
import com.prinomex.ui.AlbumListActivity_;
import com.prinomex.ui.FMListActivity_;
import com.prinomex.ui.VoiceListActivity_;
import com.prinomex.util.CCXUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TingGroupDelegate extends AdapterDelegate<List<Object>> {
    private LayoutInflater inflater;
    private Activity activity;

    public TingGroupDelegate(Activity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new TingGroupViewHolder(
                inflater.inflate(R.layout.item_ting_group, viewGroup, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof TingElementGroup;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder viewHolder,
                                    @NonNull List<Object> payloads) {
        TingElementGroup group = (TingElementGroup) items.get(position);

        TingGroupViewHolder holder = (TingGroupViewHolder) viewHolder;
        String keyword = getGroupTitle(group.groupType);
        holder.typeView.setText(keyword);
        holder.moreButton.setImageResource(getGroupIcon(group.groupType));

        // paid album groups (type 3) offer "more" from three children, the others from four
        int size = group.groupType != 3 ? 4 : 3;
        // A free album group (type 1) with 3 children hides the button because 3 < 4, while a paid
        // album group with 3 children shows it.
        int visibleState = group.childSize < size ? View.GONE : View.VISIBLE;

        holder.moreButton.setVisibility(visibleState);
        // The click handler that the holder set up reads the group from this tag.
        holder.moreButton.setTag(group);

        // The item view's params are changed in place, and the change takes effect at the next
        // layout.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

        // The first row gets no top margin. Later rows get 5dp converted with the screen density
        // and truncated: density 2.75 gives 13.75, which is stored as 13 px.
        if (position == 0) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = (int) (5f * CCXUtil.getDensity(activity));
        }
    }

    /**
     * Maps groupType to a header title: 1 gives free album results, 0 radio results, 3 premium
     * album results, and any other value gives sound results.
     */
    private String getGroupTitle(int type) {
        if (type == 1) {
            return "免费专辑结果";
        } else if (type == 0) {
            return "电台结果";
        } else if (type == 3) {
            return "精品专辑结果";
        }
        return "声音结果";
    }

    /**
     * Uses the same type mapping as getGroupTitle and the click handler, so all three must change
     * together when a type is added.
     */
    private int getGroupIcon(int type) {
        if (type == 1) {
            return R.drawable.icon_text_more_album;
        } else if (type == 0) {
            return R.drawable.icon_text_more_radio;
        } else if (type == 3) {
            return R.drawable.icon_text_more_pay_album;
        }
        return R.drawable.icon_text_more_voice;
    }

    static class TingGroupViewHolder extends RecyclerView.ViewHolder {
        public TextView typeView;
        public ImageButton moreButton;

        public TingGroupViewHolder(View itemView) {
            super(itemView);

            typeView = itemView.findViewById(R.id.type);
            moreButton = itemView.findViewById(R.id.more);
            // This is set once per holder. The group comes from the button's tag at click time, so
            // it follows the latest bind.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TingElementGroup item = (TingElementGroup) view.getTag();
                    if (item.groupType == 0) {
                        // Radio groups open FMListActivity_ with the keyword, a fixed title and
                        // type 5.
                        FMListActivity_.intentBuilder(itemView.getContext())
                                .keyword(item.keyword)
                                .title("电台搜索结果")
                                .type(5)
                                .start();
                    } else if (item.groupType == 1) {
                        AlbumListActivity_.intent(itemView.getContext())
                                .keyword(item.keyword)
                                .start();
                    } else if (item.groupType == 3) {
                        // Paid album groups log a MobclickAgent event and then open the album list
                        // with needSearchPay set.
                        MobclickAgent.onEvent(itemView.getContext(), "event_click_to_more_pay_album_in_search_ui");

                        AlbumListActivity_.intent(itemView.getContext())
                                .keyword(item.keyword)
                                .needSearchPay(true)
                                .start();
                    } else {
                        // Any other groupType, including values with no dedicated branch, opens
                        // the voice list with the keyword.
                        VoiceListActivity_.intentBuilder(itemView.getContext())
                                .keyword(item.keyword)
                                .start();
                    }
                }
            });
        }
    }
}
