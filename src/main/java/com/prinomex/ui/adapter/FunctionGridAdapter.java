/*
 * Supplies a grid of sixteen fixed department entries, each with a label, an icon and a department
 * id, and reports taps through an AdapterView.OnItemClickListener. After injection, init derives
 * the touch padding from screen density and fills items through buildItems. The host sets the row
 * height with updateRowHeight and the listener with setOnItemClickListener. Each bound cell gets a
 * touch listener that shifts its content down while pressed and fires the listener on release.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 功能表
 */
@SuppressLint("InflateParams")
@EBean
public class FunctionGridAdapter extends BaseAdapter {
    @RootContext
    Context context;
    /**
     * Applied only when a cell is first inflated, and starts at 0. Call updateRowHeight before the
     * grid builds its views, because recycled cells keep their earlier layout params.
     */
    private int rowHeight;
    /**
     * Five density-independent pixels truncated to whole pixels: at density 2.75 this is 13.
     */
    private int padding;
    private AdapterView.OnItemClickListener listener;
    private List<FunctionItem> items;

    /**
     * The three arrays are parallel and the loop runs a fixed 16 times, so each array must keep
     * exactly 16 entries in matching order. Index i pairs names[i] with logoids[i] and department
     * id ids[i].
     */
    private void buildItems() {
        int ids[] = new int[]{3, 9, 14, 15, 13, 7, 6, 4, 8, 1, 11, 2, 21, 17, 16, 12};
        String names[] = new String[]{"内科", "外科", "耳鼻咽科", "眼科", "口腔颌面", "骨伤科", "营养科", "皮肤性病", "男科", "妇科", "肿瘤防治", "儿科", "产科", "精神心理", "整形美容", "中医科"};
        int logoids[] = new int[]{R.drawable.icon_inquiry_neik, R.drawable.icon_inquiry_wk, R.drawable.icon_inquiry_ek, R.drawable.icon_inquiry_yk,
                R.drawable.icon_inquiry_kq, R.drawable.icon_inquiry_gk, R.drawable.icon_inquiry_yyk, R.drawable.icon_inquiry_pfk,
                R.drawable.icon_inquiry_nk, R.drawable.icon_inquiry_fk, R.drawable.icon_inquiry_zlk, R.drawable.icon_inquiry_erk,
                R.drawable.icon_inquiry_ck, R.drawable.icon_inquiry_jsxl, R.drawable.icon_inquiry_zxmr, R.drawable.icon_inquiry_zyk};
        for (int i = 0; i < 16; i++) {
            items.add(new FunctionItem(names[i], logoids[i], ids[i]));
        }
    }

    /**
     * Returns the department id rather than the FunctionItem, so position 0 yields 3.
     */
    @Override
    public Integer getItem(int position) {
        return items.get(position).departmentId;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    /**
     * Runs once the context is injected. items must be created before buildItems adds to it.
     */
    @AfterInject
    void init() {
        padding = (int) (5 * context.getResources().getDisplayMetrics().density);
        items = new ArrayList<>();
        buildItems();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            FunctionHolder holder = new FunctionHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_clinic_function, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.functionImage);
            holder.label = (TextView) convertView.findViewById(R.id.functionName);
            convertView.setBackgroundResource(R.drawable.v2_clinic_selector);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
            convertView.setTag(holder);
        }

        FunctionHolder holder = (FunctionHolder) convertView.getTag();
        FunctionItem item = items.get(position);
        String label = item.title;
        holder.label.setText(label);
        holder.icon.setImageResource(item.iconResId);
        // Set again on every bind so the captured position matches the item this view now shows.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Moves the content down without changing total padding: with padding 15,
                        // top becomes 20 and bottom 10, still 30. Returning true keeps the later
                        // events of this gesture coming here.
                        v.setPadding(0, padding + padding / 3, 0, padding - padding / 3);
                        v.setBackgroundColor(context.getResources().getColor(R.color.v2_color_11));
                        return true;
                    }

                    // Reports the tap with a null parent and the position as id. There is no
                    // return here, so control falls into the cancel branch, which restores padding
                    // and a white background and returns false.
                    case MotionEvent.ACTION_UP: {
                        if (listener != null) {
                            listener.onItemClick(null, v, position, getItemId(position));
                        }
                    }

                    case MotionEvent.ACTION_CANCEL: {
                        v.setPadding(0, padding, 0, padding);
                        v.setBackgroundColor(Color.WHITE);
                        return false;
                    }

                    // Other actions, such as moves, are consumed without changing the view.
                    default: {
                        return true;
                    }
                }
            }
        });
        return convertView;
    }

    public void updateRowHeight(int singleLevelHeight)
    {
        // Splits the given height into six rows, rounding up: 1000 gives ceil(166.67) = 167.
        rowHeight = (int) Math.ceil(singleLevelHeight / 6.0);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    static class FunctionHolder {
        TextView label;
        ImageView icon;
    }

    class FunctionItem {
        String title;
        int iconResId;
        int departmentId;

        public FunctionItem(String title, int iconResId, int departmentId) {
            this.title = title;
            this.iconResId = iconResId;
            this.departmentId = departmentId;
        }
    }
}
