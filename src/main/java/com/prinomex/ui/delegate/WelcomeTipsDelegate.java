/*
 * Supplies a static tips row: it claims TypeBean items whose Type is "1" and inflates
 * item_welcome_tips for them. Binding sets nothing and the holder keeps no view references, so
 * each row shows the layout exactly as inflated.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.TypeBean;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class WelcomeTipsDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;

    public WelcomeTipsDelegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new WelcomeTipsViewHolder(inflater.inflate(
                R.layout.item_welcome_tips, parent, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        Object item = items.get(position);
        // Calling equals on the literal avoids a NullPointerException when Type is null; TypeBean
        // items with any other Type are not claimed here.
        return item instanceof TypeBean && "1".equals(((TypeBean) item).Type);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {

    }

    static class WelcomeTipsViewHolder extends RecyclerView.ViewHolder {

        public WelcomeTipsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
