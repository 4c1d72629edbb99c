/*
 * Shows one shopping-cart goods entry per RecyclerView row through AdapterDelegates, for entries
 * that are ShopCartGoods. bind first derives an off-shelf flag from the Status text, then fills
 * price, spec and note, configures the stepper with that flag, and finally colors the row as
 * available or unavailable. Stepper changes mark the goods selected and store UIAmount. Nonzero
 * values reach the step listener after a 500 ms debounce, while zero opens a reusable delete
 * confirmation that either reports deleteItem to the item listener or restores the amount to 1.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.snappingstepper.SnappingStepper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.ShopCartGoods;
import com.prinomex.ccxinterface.ItemListener;
import com.prinomex.ui.custom.CCXDialog;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class ShopCartGoodsDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;
    private ItemListener itemListener;
    private com.bigkoo.snappingstepper.listener.a stepListener;

    public ShopCartGoodsDelegate(Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ShopCartGoodsViewHolder(inflater.inflate(R.layout.item_shopcart_goods, viewGroup, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int i) {
        return items.get(i) instanceof ShopCartGoods;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list) {
        ShopCartGoodsViewHolder holder = (ShopCartGoodsViewHolder) viewHolder;
        // Copied on every bind, so listeners set on the delegate after a holder was created reach
        // it when it is next bound.
        holder.stepListener = stepListener;
        holder.itemListener = itemListener;
        holder.bind((ShopCartGoods) items.get(i));
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setStepListener(com.bigkoo.snappingstepper.listener.a stepListener) {
        this.stepListener = stepListener;
    }

    private static class ShopCartGoodsViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView priceText;
        private TextView specText;
        private TextView statusText;
        private TextView unitText;
        private TextView noteText;
        private TextView changeText;
        private SnappingStepper stepper;
        private ImageView checkedImage;
        private ImageView icon;
        private View noteLayout;
        private com.bigkoo.snappingstepper.listener.a stepListener;
        private Runnable updateRunnable;
        private ItemListener itemListener;
        /**
         * Created lazily on the first zero value and kept for the holder's lifetime.
         */
        private CCXDialog confirmDialog;
        // Goods the delete confirmation currently refers to; the dialog is reused across binds.
        private ShopCartGoods deleteCandidate;

        private ShopCartGoodsViewHolder(View itemView) {
            super(itemView);

            checkedImage = itemView.findViewById(R.id.checkedImage);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            statusText = itemView.findViewById(R.id.status);
            specText = itemView.findViewById(R.id.spec);
            priceText = itemView.findViewById(R.id.price);
            changeText = itemView.findViewById(R.id.change);
            unitText = itemView.findViewById(R.id.unit);
            noteText = itemView.findViewById(R.id.note);
            noteLayout = itemView.findViewById(R.id.noteLayout);
            stepper = itemView.findViewById(R.id.stepperCustom);
            // Reads stepListener and the stepper value when it runs, so the listener gets the
            // value that is current after the debounce delay.
            updateRunnable = new Runnable() {
                @Override
                public void run() {
                    if (stepListener != null) {
                        stepListener.a(stepper, stepper.getValue());
                    }
                }
            };

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        // The checkbox tag is set to the bound goods in bind, so the click reports
                        // the entry this row currently shows.
                        itemListener.clickItem((ShopCartGoods) checkedImage.getTag());
                    }
                }
            });
        }


        private void bind(final ShopCartGoods goods) {
            title.setText(goods.Name);
            checkedImage.setTag(goods);
            Glide.with(icon.getContext()).load(goods.Img).apply(new RequestOptions().placeholder(R.drawable.icon_goods_place)).into(icon);
            // updateStatus must run before setupStepper and updateState, since both take its
            // off-shelf result.
            boolean outStatus = updateStatus(goods);
            setPrice(goods.Price);
            setSpec(goods);
            updateComment(goods);
            setupStepper(goods, outStatus);
            updateState(goods, outStatus);
        }

        // Debounces stepper changes before notifying the listener.
        private void scheduleUpdate() {
            // Each change cancels the pending call and starts a new 500 ms wait, so rapid taps
            // yield one listener call with the final value.
            stepper.removeCallbacks(updateRunnable);
            stepper.postDelayed(updateRunnable, 500);
        }

        private void notifyDelete(ShopCartGoods goods) {
            if (itemListener != null) {
                itemListener.deleteItem(goods);
            }
        }

        private void setupStepper(final ShopCartGoods goods, boolean outStatus) {
            // For off-shelf goods the upper bound is the current Amount, so the count can only go
            // down; for example, Amount 3 and Stock 10 give a maximum of 3 instead of 10.
            int maxValue = outStatus ? goods.Amount : goods.Stock;
            stepper.setMaxValue(maxValue);
            // The stepper starts from UIAmount, not Amount, so edits kept on the goods object
            // carry over when the row is rebound.
            stepper.setValue(goods.getUIAmount());
            stepper.setOnValueChangeListener(new com.bigkoo.snappingstepper.listener.a() {
                @Override
                public void a(View view, int value) {
                    // Any change, including one to zero, marks the goods selected.
                    goods.setUISelected(true);
                    if (value == 0) {
                        goods.setUIAmount(0);
                        // A zero value is neither debounced nor sent to the step listener; it only
                        // opens the delete confirmation.
                        showDeleteConfirm(goods);
                    } else {
                        scheduleUpdate();
                        goods.setUIAmount(value);
                    }
                }
            });
        }

        private void showDeleteConfirm(final ShopCartGoods goods) {
            if (confirmDialog == null) {
                // Both buttons read deleteCandidate at click time, so the single dialog acts on
                // whichever goods was set last, not on the goods present when it was built.
                confirmDialog = new CCXDialog(icon.getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyDelete(deleteCandidate);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling puts both the goods and the stepper back to 1, so the row
                        // leaves the zero state without a deletion.
                        deleteCandidate.setUIAmount(1);
                        stepper.setValue(1);
                    }
                }, "确定从购物车里删除该商品么?", false);
            }

            // While the dialog is showing, a second zero does not replace deleteCandidate, so the
            // pending confirmation keeps its goods.
            if (confirmDialog.isShowing()) {
                return;
            }
            deleteCandidate = goods;
            confirmDialog.setSupportBackKey(false);
            confirmDialog.show();
        }

        private void updateComment(ShopCartGoods goods) {
            // The note area is hidden for an empty or null Comment and shown again otherwise, so
            // recycled rows do not keep an old note.
            if (TextUtils.isEmpty(goods.Comment)) {
                noteLayout.setVisibility(View.GONE);
            } else {
                noteLayout.setVisibility(View.VISIBLE);
                noteText.setText(goods.Comment);
            }
        }

        private void updateState(ShopCartGoods goods, boolean noGoods) {
            Resources resources = checkedImage.getResources();
            // Unavailable means zero Stock or off-shelf: the checkbox shows empty and is disabled,
            // texts use the faded colors and the image is desaturated.
            if (goods.Stock == 0 || noGoods) {
                checkedImage.setImageResource(R.drawable.v2_btn_checkbox_empty);
                checkedImage.setEnabled(false);
                title.setTextColor(resources.getColor(R.color.v2_color_1_80));
                int color = resources.getColor(R.color.v2_color_2_80);
                specText.setTextColor(color);
                priceText.setTextColor(color);
                changeText.setTextColor(color);
                unitText.setTextColor(color);
                statusText.setTextColor(statusText.getResources().getColor(R.color.v2_color_4));
                noteText.setTextColor(resources.getColor(R.color.v2_color_14));
                grayscale(icon);
            } else {
                // Available rows reflect isSelected and clear the gray filter, which a recycled
                // unavailable row may still carry.
                checkedImage.setImageResource(goods.isSelected() ? R.drawable.v2_btn_checkbox_checked : R.drawable.v2_btn_checkbox_empty);
                checkedImage.setEnabled(true);
                title.setTextColor(resources.getColor(R.color.v2_color_1));
                specText.setTextColor(resources.getColor(R.color.v2_color_2));
                statusText.setTextColor(resources.getColor(R.color.v2_color_2));
                priceText.setTextColor(resources.getColor(R.color.v2_color_4));
                changeText.setTextColor(resources.getColor(R.color.v2_color_4));
                unitText.setTextColor(resources.getColor(R.color.v2_color_4));
                icon.setColorFilter(null);
                noteText.setTextColor(resources.getColor(R.color.v2_color_4));
            }
        }


        private boolean updateStatus(ShopCartGoods goods) {
            String status = goods.Status;
            // An empty or null Status counts as off-shelf and shows a fixed label; any other value
            // shows the Stock_des text.
            if (TextUtils.isEmpty(status)) {
                statusText.setText("已下架");
                return true;
            } else {
                statusText.setText("库存:" + goods.Stock_des);
                return false;
            }
        }

        private void setPrice(String price) {
            if (!TextUtils.isEmpty(price)) {
                // Split on the literal dot: 8.90 shows 8 and .90, and 8 shows 8 and .00; an empty
                // or null price shows a fixed placeholder and an empty decimal part.
                String[] array = price.split("\\.");
                priceText.setText(array[0]);
                if (array.length > 1) {
                    changeText.setText("." + array[1]);
                } else {
                    changeText.setText(".00");
                }
            } else {
                priceText.setText("调整中");
                changeText.setText("");
            }
        }

        private void setSpec(ShopCartGoods goods) {
            String spec = goods.Model;
            if (TextUtils.isEmpty(spec)) {
                specText.setVisibility(View.GONE);
            } else {
                specText.setVisibility(View.VISIBLE);
                specText.setText("规格:" + spec);
            }
        }

        private void grayscale(ImageView imageView) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 removes all color, leaving a gray version of the image.
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            imageView.setColorFilter(filter);
        }
    }
}
