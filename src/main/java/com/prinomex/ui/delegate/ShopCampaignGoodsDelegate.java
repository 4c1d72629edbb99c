/*
 * Shows one campaign goods entry per RecyclerView row through AdapterDelegates, using the
 * item_shopcart_goods layout with its note area and checkbox hidden. The delegate holds the item
 * listener, step listener and weight flag and copies them into the holder on every bind, so
 * setters called later reach each row on its next bind. bind fills title, image, price, spec,
 * background, status and stepper from a ShopCampaignGoods. Stepper changes update the goods'
 * UIAmount at once and reach the step listener only after 300 ms without further changes.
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

import com.bigkoo.snappingstepper.SnappingStepper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.ShopCampaignGoods;
import com.prinomex.ccxinterface.ItemListener;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class ShopCampaignGoodsDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;
    private ItemListener itemListener;
    private com.bigkoo.snappingstepper.listener.a stepListener;
    /**
     * Off by default; enableWeightMode switches the status text from stock to weight, and nothing
     * in this class switches it back.
     */
    private boolean showWeight = false;

    public ShopCampaignGoodsDelegate(Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ShopCampaignGoodsViewHolder(inflater.inflate(R.layout.item_shopcart_goods, viewGroup, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int i) {
        return items.get(i) instanceof ShopCampaignGoods;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list) {
        ShopCampaignGoodsViewHolder holder = (ShopCampaignGoodsViewHolder) viewHolder;
        // Copied on every bind, so a holder created before a setter call still gets the current
        // listener when it is rebound.
        holder.stepListener = stepListener;
        holder.itemListener = itemListener;
        holder.showWeight = showWeight;
        holder.bind((ShopCampaignGoods) items.get(i));
    }

    public void enableWeightMode() {
        showWeight = true;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setStepListener(com.bigkoo.snappingstepper.listener.a stepListener) {
        this.stepListener = stepListener;
    }

    private static class ShopCampaignGoodsViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView priceText;
        private TextView changeText;
        private TextView specText;
        private TextView statusText;
        private SnappingStepper stepper;
        private ImageView checkedImage;
        private ImageView icon;
        private View noteLayout;
        private com.bigkoo.snappingstepper.listener.a stepListener;
        private Runnable updateRunnable;
        private ItemListener itemListener;
        private boolean showWeight;

        private ShopCampaignGoodsViewHolder(View itemView) {
            super(itemView);

            checkedImage = itemView.findViewById(R.id.checkedImage);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            statusText = itemView.findViewById(R.id.status);
            specText = itemView.findViewById(R.id.spec);
            priceText = itemView.findViewById(R.id.price);
            changeText = itemView.findViewById(R.id.change);
            noteLayout = itemView.findViewById(R.id.noteLayout);
            stepper = itemView.findViewById(R.id.stepperCustom);
            // Reads stepListener and the stepper value when it runs, not when posted, so the
            // listener sees the latest value after the debounce delay.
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
                        // The checkbox tag holds the bound goods, so the click reports the row's
                        // current entry, passed on untyped.
                        itemListener.clickItem(checkedImage.getTag());
                    }
                }
            });
            // Campaign rows never show the note area or checkbox; bind does not touch their
            // visibility, so they stay hidden across recycling.
            noteLayout.setVisibility(View.GONE);
            checkedImage.setVisibility(View.GONE);
        }


        private void bind(final ShopCampaignGoods goods) {
            // All steps share one try/catch, so an exception in one step skips the later ones and
            // the row keeps those parts from its previously bound goods.
            try {
                title.setText(goods.Name);
                checkedImage.setTag(goods);
                Glide.with(icon.getContext()).load(goods.Img).apply(new RequestOptions().placeholder(R.drawable.icon_goods_place)).into(icon);
                setPrice(goods.Price);
                setSpec(goods);
                updateBackground(goods);
                setStatus(goods);
                bindStepper(goods);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Debounces stepper changes before notifying the listener.
        private void scheduleUpdate() {
            // Removing the pending callback first restarts the 300 ms wait on each change; for
            // example, three taps 100 ms apart produce one listener call, about 300 ms after the
            // last tap, with the final value.
            stepper.removeCallbacks(updateRunnable);
            stepper.postDelayed(updateRunnable, 300);
        }

        private void updateBackground(ShopCampaignGoods goods) {
            int color;
            // Rows whose UIAmount is above zero get the highlight color; the color is only chosen
            // at bind time, so stepper changes show after the row is rebound.
            if (goods.UIAmount > 0) {
                color = itemView.getResources().getColor(R.color.v2_color_15);
            } else {
                color = itemView.getResources().getColor(R.color.white);
            }

            itemView.setBackgroundColor(color);
        }

        private void bindStepper(final ShopCampaignGoods goods) {
            stepper.setTag(goods);
            stepper.setMaxValue(goods.Stock);
            stepper.setValue(goods.Amount);
            stepper.setOnValueChangeListener(new com.bigkoo.snappingstepper.listener.a() {
                @Override
                public void a(View view, int value) {
                    // The delayed runnable reads the stepper value, not UIAmount, so the order of
                    // these two lines does not affect what the listener receives.
                    scheduleUpdate();
                    goods.UIAmount = value;
                }
            });
        }

        private void setPrice(String price) {
            if (!TextUtils.isEmpty(price)) {
                // The price is split on the literal dot: 12.5 shows 12 and .5, 12 shows 12 and
                // .00, and an empty or null price shows a fixed placeholder with an empty decimal
                // part.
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

        private void setSpec(ShopCampaignGoods goods) {
            String spec = goods.Model;
            // The view is hidden for empty spec and shown again otherwise, so a recycled row
            // that hid it shows the new spec.
            if (TextUtils.isEmpty(spec)) {
                specText.setVisibility(View.GONE);
            } else {
                specText.setVisibility(View.VISIBLE);
                specText.setText("规格:" + spec);
            }
        }

        private void setStatus(ShopCampaignGoods goods) {
            // Status shows either Weight with a Kg suffix or the Stock_des text, depending on the
            // flag copied in at bind.
            if (showWeight) {
                statusText.setText("重量:" + goods.Weight + "Kg");
            } else {
                statusText.setText("库存:" + goods.Stock_des);
            }

        }
    }
}
