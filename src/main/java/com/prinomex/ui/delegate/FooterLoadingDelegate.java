/*
 * Supplies the list footer row shown while more items load. The adapter calls isForViewType for
 * each position, and any item that RecyclerViewType.isFooterLoading accepts gets a holder inflated
 * from the refresh-footer layout. Binding does nothing, so the row's whole appearance comes from
 * that layout.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.RecyclerViewType;

import java.util.List;

public class FooterLoadingDelegate extends com.hannesdorfmann.adapterdelegates4.AdapterDelegate<List<Object>> {

    /**
     * Taken from the activity once, so every holder this delegate creates is inflated with that
     * activity's inflater.
     */
    private LayoutInflater inflater;

    public FooterLoadingDelegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new FooterLoadingViewHolder(inflater.inflate(R.layout.recyclerview_refresh_footer, parent, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return RecyclerViewType.isFooterLoading(items.get(position));
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
    }

    static class FooterLoadingViewHolder extends RecyclerView.ViewHolder {

        public FooterLoadingViewHolder(View view) {
            super(view);
        }
    }
}
