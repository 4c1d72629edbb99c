/*
 * Renders a list of ShopCategory entries as a grid of two-cell rows inside one RecyclerView item.
 * isForViewType claims any item that is itself a List whose first element is a ShopCategory, and
 * onBindViewHolder passes that list to the holder. bindCategories walks the children of the
 * inflated row layout, shows as many as the category count needs, and fills each odd-index child
 * through bindCellPair and bindCell. Each filled cell keeps its ShopCategory as its tag, and a
 * click hands that category to the hosting CCXMallActivity.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.ShopCategory;
import com.prinomex.ui.CCXMallActivity;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class CategoryDelegate extends AdapterDelegate<List<Object>> {

    private Activity activity;
    private LayoutInflater inflater;

    public CategoryDelegate(Activity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new CategoryViewHolder(inflater.inflate(R.layout.item_mall_category, parent, false), activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        Object object = items.get(position);
        // A sublist inside the mixed item list stands for the whole category block, so the type
        // test looks at its first element.
        boolean filtered = object instanceof List;
        if (filtered) {
            List list = (List) object;
            Object firstElement = list.get(0);
            if (firstElement instanceof ShopCategory) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        // The unchecked cast relies on isForViewType having accepted this position.
        List<ShopCategory> shopCategoryList = (List<ShopCategory>) items.get(position);
        categoryViewHolder.bindCategories(shopCategoryList);
    }

    private static class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CCXMallActivity mallActivity;

        CategoryViewHolder(View itemView, Activity activity) {
            super(itemView);
            mallActivity = (CCXMallActivity) activity;
        }

        /**
         * Fills one cell. The des text is shown only when likeText is true. The image comes from
         * the URL when there is one and from imgResId otherwise. The tag carries the category for
         * onClick.
         */
        private void bindCell(ShopCategory shopCategory, View cell, boolean likeText) {
            TextView title = cell.findViewById(R.id.des);
            ImageView image = cell.findViewById(R.id.image);
            TextView internalTitle = cell.findViewById(R.id.title);
            title.setVisibility(likeText ? View.VISIBLE : View.GONE);
            title.setText(shopCategory.Description);
            String img = shopCategory.Img;
            if (!TextUtils.isEmpty(img)) {
                // The built-in resource doubles as the placeholder while the remote image loads.
                RequestOptions options = new RequestOptions().placeholder(shopCategory.imgResId);
                Glide.with(mallActivity).load(img).apply(options).into(image);
            } else {
                image.setImageResource(shopCategory.imgResId);
            }
            // Showing the cell again undoes a GONE left by bindCellPair when this recycled row
            // last held an odd number of categories.
            cell.setVisibility(View.VISIBLE);
            cell.setOnClickListener(this);
            cell.setTag(shopCategory);
            internalTitle.setText(shopCategory.Category);
        }

        /**
         * Either argument may be null, and a null category hides its cell. The description flag is
         * reused for both cells, each taking its own value before its bindCell call.
         */
        private void bindCellPair(ShopCategory shopCategory1, ShopCategory shopCategory2, View parent) {
            boolean likeText1 = false;
            if (shopCategory1 != null) {
                likeText1 = !TextUtils.isEmpty(shopCategory1.Description);
                // bindCell sets the cell back to VISIBLE, so a recycled row that hid a cell before
                // shows it again.
                View cell1 = parent.findViewById(R.id.cell1);
                bindCell(shopCategory1, cell1, likeText1);
            } else {
                View cell1 = parent.findViewById(R.id.cell1);
                cell1.setVisibility(View.GONE);
            }
            if (shopCategory2 != null) {
                likeText1 = !TextUtils.isEmpty(shopCategory2.Description);
                View cell2 = parent.findViewById(R.id.cell2);
                bindCell(shopCategory2, cell2, likeText1);
            } else {
                View cell2 = parent.findViewById(R.id.cell2);
                cell2.setVisibility(View.GONE);
            }
        }

        private void bindCategories(List<ShopCategory> shopCategoryList) {
            int count = shopCategoryList.size();
            // Rounds the pair count up: 5 categories give 3 pairs and a visibleCount of 6.
            int pair = count / 2;
            if (count % 2 != 0) {
                pair++;
            }
            int visibleCount = 2 * pair;
            ViewGroup parent = (ViewGroup) itemView;
            int childCount = parent.getChildCount();
            int index = 0;
            // Children at or beyond visibleCount are hidden. Of the shown ones, only odd indices
            // are bound, each consuming two categories. With 5 categories, child 1 gets items 0
            // and 1, child 3 gets 2 and 3, child 5 gets 4 and null, and even children 0, 2 and 4
            // are only made visible.
            for (int i = 0; i < childCount; i++) {

                boolean shown = i < visibleCount;

                View child = parent.getChildAt(i);
                int visibility = shown ? View.VISIBLE : View.GONE;

                child.setVisibility(visibility);

                if (shown) {
                    if (i % 2 != 0) {
                        ShopCategory shopCategory1 = shopCategoryList.get(index);
                        ShopCategory shopCategory2 = null;
                        index++;
                        if (index < count) {
                            shopCategory2 = shopCategoryList.get(index);
                        }

                        bindCellPair(shopCategory1, shopCategory2, child);

                        index++;
                    }
                }

            }
        }

        @Override
        public void onClick(View view) {
            // The tag was set in bindCell, so only bound cells carry a category here.
            ShopCategory shopCategory = (ShopCategory) view.getTag();
            mallActivity.onCategoryClick(shopCategory);
        }
    }

}
