package com.prinomex.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.util.Calculator;
import com.prinomex.util.PayAlbumUtil;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;

/**
 * Bottom pop-up offering to buy a paid album or track. The buy button carries balance minus
 * price as its tag, so a negative tag tells the listener to recharge first. Only the last window
 * shown is tracked, so a finished purchase can close it from anywhere.
 */
public class BuyAlbumOrTrackPopWindow extends PopupWindow {

    private static BuyAlbumOrTrackPopWindow current;

    private TextView titleView, priceView, balanceView, buyButton;
    private View moreView;

    public BuyAlbumOrTrackPopWindow(Activity activity, View.OnClickListener clickListener) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_buy_album_or_track, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View contentView = getContentView();
        titleView = contentView.findViewById(R.id.title);
        priceView = contentView.findViewById(R.id.price);
        balanceView = contentView.findViewById(R.id.balance);
        buyButton = contentView.findViewById(R.id.buy);
        moreView = contentView.findViewById(R.id.cell2);
        buyButton.setOnClickListener(clickListener);
        moreView.setOnClickListener(clickListener);
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (current == BuyAlbumOrTrackPopWindow.this) {
                    current = null;
                }
            }
        });
    }

    /**
     * The "more voices" row needs a track to start from, so it shows only when a track is given.
     */
    public void setAlbumPrice(Album album, Track track, String balance) {
        String price = PayAlbumUtil.getAlbumPrice(album);
        String left = Calculator.conversion(balance + "-" + price);
        titleView.setText(track == null ? album.getAlbumTitle() : track.getTrackTitle());
        priceView.setText("￥" + price);
        balanceView.setText("余额：￥" + balance);
        buyButton.setTag(left);
        buyButton.setText(Double.valueOf(left) < 0 ? "充值并购买" : "立即购买");
        moreView.setVisibility(track == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        current = this;
    }

    public static boolean currentIsShowing() {
        return current != null && current.isShowing();
    }

    public static void toggleCloseWindow() {
        if (currentIsShowing()) {
            current.dismiss();
        }
    }
}
