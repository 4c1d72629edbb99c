/*
 * Lists a fixed set of clinic sections as text rows and highlights the one that is selected. The
 * constructor builds the sections from two parallel arrays and selects the first entry.
 * setSelected replaces the selection and redraws. A row counts as selected when its Keyword string
 * equals the selection's, so a different bean with the same keyword also highlights.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.IntStringBean;

import java.util.ArrayList;
import java.util.List;

public class ClinicAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as the first section. If it is set to null, no row is highlighted.
     */
    private IntStringBean selected;

    /**
     * Public and mutable; getCount, getItem and getView all read it directly.
     */
    public List<IntStringBean> sections;

    public ClinicAdapter(Context context) {
        this.context = context;
        sections = createSections();
        selected = sections.get(0);
    }

    private List<IntStringBean> createSections() {
        //因为科室显示了17个
        int[] sectionIntIds = new int[]{0, 3, 9, 14, 15, 12, 13, 7, 6, 4, 8, 1, 11, 2, 21, 17, 16};
        //科室名称
        String[] sectionNames = new String[]{"全部科室", "内科", "外科", "耳鼻咽科", "眼科", "中医科", "口腔颌面", "骨伤科", "营养科", "皮肤性病", "男科", "妇科", "肿瘤防治", "儿科", "产科", "精神心理", "整形美容"};

        List<IntStringBean> sections = new ArrayList<>();
        // The arrays pair up by index and both hold 17 entries; for example, index 1 pairs id 3
        // with "内科".
        for (int i = 0; i < sectionIntIds.length; i++) {
            IntStringBean sectionInfoBean = new IntStringBean(sectionNames[i], sectionIntIds[i]);
            sections.add(sectionInfoBean);
        }
        return sections;
    }

    @Override
    public IntStringBean getItem(int i) {
        // An empty or null list gives null instead of throwing. An index out of range on a
        // non-empty list still throws.
        if (sections == null || sections.size() == 0) {
            return null;
        }
        return sections.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setSelected(IntStringBean selectedSection) {
        this.selected = selectedSection;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view is cast straight to TextView, so the item_section layout's root has to
        // be a TextView.
        TextView textView = view == null ? (TextView) LayoutInflater.from(context).inflate(R.layout.item_section, null) : (TextView) view;
        IntStringBean item = sections.get(i);
        // Both branches set the background and the text color, so a reused row loses any highlight
        // it had before.
        if (selected != null && selected.Keyword.equals(item.Keyword)) {
            textView.setBackgroundResource(R.drawable.v2_news_title_choosen);
            textView.setTextColor(context.getResources().getColor(R.color.v2_color_4));
        } else {
            textView.setBackgroundColor(context.getResources().getColor(R.color.v2_color_9));
            textView.setTextColor(context.getResources().getColor(R.color.v2_color_1));
        }
        textView.setText(item.Keyword);
        return textView;
    }
}
