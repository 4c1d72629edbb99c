/*
 * Lists album tags as selectable rows, with a locally created "推荐" tag seeded at index 0 and
 * fetched tags appended after it by addTags. setSelectedTag records the selection, falling back to
 * that first tag when given null. getView highlights every row whose tag name equals the selected
 * one.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinomex.R;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;

import java.util.ArrayList;
import java.util.List;

public class AlbumTagsAdapter extends BaseAdapter {
    private Context context;
    private List<Tag> tags;
    private Tag selectedTag;
    private TextView textView;

    public AlbumTagsAdapter(Context context) {
        this.context = context;
        this.tags = new ArrayList<>();
        Tag recommendHeader = new Tag();
        recommendHeader.setTagName("推荐");
        this.tags.add(recommendHeader);
    }

    @Override
    public Tag getItem(int position) {
        if (tags == null || tags.size() == 0) {
            return null;
        }
        return tags.get(position);
    }

    public void addTags(List<Tag> tags) {
        if (tags != null) {
            // A null list still triggers a refresh. New tags always go after the seeded one.
            this.tags.addAll(tags);
        }
        notifyDataSetChanged();
    }

    public void setSelectedTag(Tag tag) {
        if (tag == null) {
            tag = tags.get(0);
        }
        selectedTag = tag;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView = view;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subscribe_channel,
                    viewGroup, false);
        }
        textView = (TextView) convertView.findViewById(R.id.text_item);
        Tag tag = getItem(i);
        textView.setText(tag.getTagName());
        // Selection is compared by tag name, not identity, so a different Tag object with the same
        // name is also highlighted. Both branches set the background and text color because rows
        // are recycled.
        if (selectedTag != null && selectedTag.getTagName().equals(tag.getTagName())) {
            convertView.setBackgroundResource(R.drawable.v2_news_title_choosen);
            textView.setTextColor(context.getResources().getColor(R.color.v2_color_4));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.v2_color_9));
            textView.setTextColor(context.getResources().getColor(R.color.v2_color_1));
        }
        return convertView;
    }
}
