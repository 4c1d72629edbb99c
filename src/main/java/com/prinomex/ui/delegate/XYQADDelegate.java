/*
 * Shows list advertisement slots: an XYQAd entry is bound into an item_ad row, and the row's
 * FrameLayout receives a ready-made view from the host screen's ListAdManager. The holder finds
 * that manager and the list adapter by testing the host Activity's concrete type. The placed ad
 * view then carries the adapter and the XYQAd as view tags.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.XYQAd;
import com.prinomex.manager.ListAdManager;
import com.prinomex.ui.AlbumListActivity;
import com.prinomex.ui.FlowerHistoryListActivity;
import com.prinomex.ui.TabMainActivity;
import com.prinomex.ui.XYQBaseListActivity;
import com.prinomex.ui.XYQHomeActivity;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.List;

public class XYQADDelegate extends AdapterDelegate<List<Object>> {
    private Activity activity;
    private LayoutInflater inflater;

    public XYQADDelegate(Activity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // The parent is passed only for its layout params; RecyclerView attaches the row itself.
        final View view = inflater.inflate(R.layout.item_ad, viewGroup, false);
        return new ViewHolder(view, activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> list, int i) {
        Object object=list.get(i);
        // Claims every XYQAd, so ad entries never reach the other delegates.
        return (object instanceof XYQAd);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> list, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list1) {
        ((ViewHolder)viewHolder).bindAd((XYQAd) list.get(i));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private FrameLayout adLayout;
        /**
         * The host is cast to BaseActivity when the holder is created, so this delegate requires a
         * BaseActivity host.
         */
        private BaseActivity activity;

        public ViewHolder(View rootView, Activity activity) {
            super(rootView);
            this.rootView = rootView;
            adLayout = (FrameLayout) rootView.findViewById(R.id.adLayout);
            this.activity = (BaseActivity) activity;
        }

        /**
         * The host checks run in order and the first match supplies both the manager and the
         * adapter. For a host not listed, adManager stays null and the method returns without
         * touching the row.
         */
        void bindAd(XYQAd xyqAd) {
            ListAdManager adManager = null;
            ListDelegationAdapter adapter=null;
            if (this.activity instanceof XYQBaseListActivity) {
                adManager = ((XYQBaseListActivity) this.activity).getListAdManager();
                adapter=((XYQBaseListActivity) this.activity).getAdapter();
            } else if (this.activity instanceof XYQHomeActivity) {
                adManager = ((XYQHomeActivity) this.activity).getAdManager();
                adapter=((XYQHomeActivity) this.activity).getAdapter();

            } else if (this.activity instanceof FlowerHistoryListActivity) {
                adManager = ((FlowerHistoryListActivity) this.activity).getAdManager();
                adapter=((FlowerHistoryListActivity) this.activity).getAdapter();

            }
            else if (this.activity instanceof TabMainActivity) {
                adManager = ((TabMainActivity) this.activity).getListAdManager();
                adapter=((TabMainActivity) this.activity).getArticleAdapter();

            } else if (this.activity instanceof AlbumListActivity) {
                adManager = ((AlbumListActivity) this.activity).getAdManager();
                adapter=((AlbumListActivity) this.activity).getAlbumAdapter();

            }
            if (adManager==null)
                return;
            // The ad view is looked up by the entry's OFID; when the manager has no view for it,
            // the whole row is hidden rather than left empty.
            View v = adManager.getView(xyqAd.OFID);
            if (v == null) {
                rootView.setVisibility(View.GONE);
            } else {
                // Clearing the container first keeps a reused holder from stacking the previous ad
                // beside the new one.
                adLayout.removeAllViews();
                v.setTag(R.id.tag_first, adapter);
                v.setTag(R.id.tag_second, xyqAd);
                rootView.setVisibility(View.VISIBLE);
                adLayout.addView(v);
            }
        }

    }
}
