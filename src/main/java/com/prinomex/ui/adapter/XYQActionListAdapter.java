/*
 * Turns a menu code string into a list of single-character items, skipping its first two
 * characters, and binds each item's icon from XYQActionProvider and a title chosen for each
 * character.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.ui.provider.XYQActionProvider;

public class XYQActionListAdapter extends BaseAdapter {

    private Context context;
    private XYQActionProvider provider;
    private char[] menuChars;

    public XYQActionListAdapter(Context context, XYQActionProvider provider, String gongnengtu) {
        this.context = context;
        this.provider = provider;
        // Only strings longer than 3 characters yield items, e.g. "abPH" gives P and H; shorter
        // strings leave menuChars null, so the list is empty.
        if (gongnengtu.length() > 3) {
            menuChars = gongnengtu.substring(2).toCharArray();
        }
    }

    @Override
    public int getCount() {
        return menuChars == null ? 0 : menuChars.length;
    }

    @Override
    public Object getItem(int i) {
        // Called only for positions below getCount, so menuChars is non-null here.
        return menuChars.length > 0 ? String.valueOf(menuChars[i]) : "";
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class MenuHolder {
        public ImageView icon;
        public TextView title;
    }

    private MenuHolder createHolder(View convertView) {
        MenuHolder holder = new MenuHolder();
        holder.icon = (ImageView) convertView.findViewById(R.id.menu_icon);
        holder.title = (TextView) convertView.findViewById(R.id.menu_text);
        ImageView newMenu = (ImageView) convertView.findViewById(R.id.menu_new);
        holder.title.setTextSize(23.0f);
        return holder;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MenuHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.menu_item, null);
            holder = createHolder(view);
            // The holder sits under tag_first because each bind overwrites the plain tag with the
            // menu character.
            view.setTag(R.id.tag_first, holder);
        } else {
            holder = (MenuHolder) view.getTag(R.id.tag_first);
        }
        char menu = menuChars[i];

        // The plain tag carries this row's menu character for code that later reads the view.
        view.setTag(menu);
        holder.icon.setImageResource(provider.getMenuIconRes(context, menu, true));
        holder.title.setText(getMenuTitle(menu));

        return view;
    }

    /**
     * Characters not listed get an empty title.
     */
    private String getMenuTitle(char menu) {

        if (menu == 'P') {
            return "发表";
        } else if (menu == 'H') {
            return "我的主页";
        } else if (menu == 'S') {
            return "查找心友";
        }else if (menu == 'C') {
            return "选择频道";
        }else {
            return "";
        }
    }
}
