/*
 * Lists every Monitor record from the local DAO session, showing each one's nickname, a built-in
 * face icon, and a call button that opens the phone dialer. Records are loaded in the constructor.
 * After calling loadMonitors again, the caller must call notifyDataSetChanged itself, because
 * loadMonitors does not.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.dao.Monitor;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.util.List;

public class MonitorListAdapter extends BaseAdapter {
    private Context context;

    private List<Monitor> monitors;

    public MonitorListAdapter(Context ctx) {
        this.context = ctx;
        loadMonitors();
    }

    @Override
    public Monitor getItem(int position) {
        return monitors.get(position);
    }

    public void loadMonitors() {
        // Replaces the whole list with all stored rows; getCount treats a null result as empty.
        monitors = CCXApplication.getInstance().getDaoSession().getMonitorDao().loadAll();
    }

    @Override
    public int getCount() {
        return monitors == null ? 0 : monitors.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    @SuppressLint("ViewHolder")
    public View getView(int position, View view, ViewGroup viewGroup) {
        final Monitor monitor = monitors.get(position);
        if (view == null) {
            // Views are looked up and the call listener is attached only when a row is first
            // inflated; recycled rows get their holder back through the tag.
            final ViewHolder holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_monitor_layout, viewGroup, false);
            holder.nickname = (TextView) view.findViewById(R.id.user_nickname);
            holder.icon = (ImageView) view.findViewById(R.id.user_icon);
            holder.callButton = (ImageView) view.findViewById(R.id.call);
            holder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call; an empty number does nothing.
                    if (!TextUtils.isEmpty(monitor.getPhone_no())) {
                        Uri number = Uri.parse("tel:" + monitor.getPhone_no());
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                        MonitorListAdapter.this.context.startActivity(callIntent);
                    }
                }
            });
            view.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();

        String iconID = monitor.getIcon();
        // Only numeric icon values choose a face, and the value is taken modulo 12, e.g. "14"
        // picks index 2. Any other value leaves the image as it was.
        if (!TextUtils.isEmpty(iconID) && CCXUtil.isNumeric(iconID)) {
            holder.icon.setImageResource(UserUtil.cuteFaceResIds[Integer.valueOf(monitor.getIcon()) % 12]);
        }
        holder.nickname.setText(monitor.getName());
        return view;

    }

    static class ViewHolder {
        public ImageView icon;
        public TextView nickname;
        public ImageView callButton;
    }
}
