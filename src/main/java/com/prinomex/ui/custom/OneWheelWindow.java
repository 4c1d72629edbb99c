/*
 * A bottom popup holding one WheelPicker column with a title, optional tips and sure and cancel
 * buttons. Confirming reports the highlighted entry to the listener given at construction. Callers
 * construct it, call init once, then updateData and show, both of which rely on views bound in
 * init. Each dismissal resets the host window's alpha and dim flag.
 */
package com.prinomex.ui.custom;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.prinomex.R;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.util.List;

public class OneWheelWindow extends PopupWindow {

    private Activity activity;
    private WheelPicker wheelPicker;
    private TextView titleView;
    private TextView tipsView;
    private ImageButton sureButton;
    private ImageButton cancelButton;
    private View.OnClickListener clickListener;
    private WheelPicker.OnItemSelectedListener itemSelectedListener;

    /**
     * Read once from UserUtil.isTarget in the constructor. initViews uses it to choose text sizes
     * and button images, so later changes have no effect after init.
     */
    private boolean isTargetUser;

    /**
     * A caller-defined tag; set with setType and read with getCurrentType.
     */
    private int type;

    public OneWheelWindow(Activity activity, WheelPicker.OnItemSelectedListener itemSelectedListener) {
        this.activity = activity;
        this.isTargetUser = UserUtil.isTarget();
        this.itemSelectedListener = itemSelectedListener;
    }

    public int getCurrentType() {
        return type;
    }

    public void init() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_address_select, null, false);
        initViews(contentView);
        // Must come before the setOnClickListener call below, which finds the buttons through
        // getContentView.
        setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.share_window);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                OneWheelWindow.this.resetWindowAlpha();
            }
        });
        this.setOnClickListener(this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneWheelWindow.this.onSureClick(v);
            }
        });
    }

    private void resetWindowAlpha() {
        this.setWindowAlpha(1f);
    }

    private void onSureClick(View v) {
        // Any click routed here dismisses, but only sure reports a selection: for example,
        // position 2 of ["A","B","C"] passes "C".
        if (v.getId() == R.id.sure && this.itemSelectedListener != null) {
            int pos = wheelPicker.getCurrentItemPosition();
            this.itemSelectedListener.onItemSelected(wheelPicker, wheelPicker.getData().get(pos), pos);
        }
        this.dismiss();
    }

    /**
     * Passing another listener replaces onSureClick on sure, so the selection is no longer
     * reported and dismissal depends on that listener. Cancel always just dismisses.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        View contentView = this.getContentView();
        contentView.findViewById(R.id.sure).setOnClickListener(this.clickListener);
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initViews(View contentView) {
        wheelPicker = contentView.findViewById(R.id.content);
        titleView = contentView.findViewById(R.id.title);
        tipsView = contentView.findViewById(R.id.tips);
        sureButton = contentView.findViewById(R.id.sure);
        cancelButton = contentView.findViewById(R.id.cancel);
        if (!isTargetUser) {
            wheelPicker.setItemTextSize(15);
            titleView.setTextSize(17f);
            tipsView.setTextSize(15f);
            sureButton.setImageDrawable(CCXUtil.scaleImageResource(activity, R.drawable.icon_text_sure, 2.4f));
            cancelButton.setImageDrawable(CCXUtil.scaleImageResource(activity, R.drawable.icon_text_cancel, 2.4f));
            // Height is CCXUtil.getDensity times 30, for example 90 if it returns 3. Cancel copies
            // the same height.
            sureButton.getLayoutParams().height = (int) (CCXUtil.getDensity(activity) * 30);
            cancelButton.getLayoutParams().height = sureButton.getLayoutParams().height;
        }
    }

    private void setWindowAlpha(float alpha) {
        try {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = alpha;//0.0-1.0
            // An alpha of exactly 1 clears FLAG_DIM_BEHIND, and any other value adds it.
            // Exceptions are printed and ignored.
            if (alpha == 1) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            activity.getWindow().setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void show() {
        try {
            Window win = activity.getWindow();
            View root = win.getDecorView();
            Rect rect = new Rect();
            win.getDecorView().getWindowVisibleDisplayFrame(rect);
            // The y offset raises the popup above the part of the decor view below the visible
            // frame: root height 2340 and visible bottom 2200 give 140.
            showAtLocation(root, Gravity.BOTTOM, 0, root.getHeight() - rect.bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateData(String title, String tips, List<String> data, int selectedIndex) {
        // A null or empty title falls back to the default "选择", and empty tips hide the tips view.
        final String value = TextUtils.isEmpty(title) ? "选择" : title;
        titleView.setText(value);
        if (TextUtils.isEmpty(tips)) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(tips);
        }
        wheelPicker.setData(data);
        // Set after setData so the index refers to the new list.
        wheelPicker.setSelectedItemPosition(selectedIndex);
    }
}
