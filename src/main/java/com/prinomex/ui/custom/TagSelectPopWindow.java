/*
 * Shows a bottom popup where the user picks a goods variant from two tag groups, sets a quantity
 * and goes on to order confirmation. The constructor builds a DimensionManager from the
 * GoodsDetail and calls init(), which runs initViews() and then refreshView() to fill the views
 * with no selection. Each tag click goes through refreshDimensionState(), which enables or
 * disables tags in the other group and then calls updateGoodsInfo(). That call queries the image,
 * stock, price, tips and stepper limit again, keyed by the selected tag texts ("" when a group has
 * no selection). Showing the popup dims the activity window to 0.7, and dismissing it restores 1.
 */
package com.prinomex.ui.custom;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.snappingstepper.SnappingStepper;
import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.GoodsDetail;
import com.prinomex.manager.DimensionManager;
import com.prinomex.ui.OrderConfirmActivity_;
import com.prinomex.util.CCXUtil;
import com.jacksen.taggroup.SuperTagGroup;
import com.jacksen.taggroup.SuperTagView;
import com.jacksen.taggroup.a;
import com.jacksen.taggroup.b;
import com.jacksen.taggroup.c;
import com.umeng.analytics.MobclickAgent;

public class TagSelectPopWindow extends PopupWindow {
    /**
     * The same inflated view that the constructor hands to super, read back through
     * getContentView().
     */
    private View contentView;
    private BaseActivity activity;
    private ImageView goodsImage;
    private TextView priceView;
    private TextView currentTagView;
    private TextView stockView;
    private LinearLayout tagLayout;
    private TextView dimension1View;
    private SuperTagGroup tagGroup1;
    private TextView dimension2View;
    private SuperTagGroup tagGroup2;
    private SnappingStepper stepper;
    private TextView tipsView;
    private ImageButton showTipButton;

    private TextView unitView;
    private ImageButton sureButton;
    private View.OnClickListener clickListener;
    private View closeView;
    private ScrollView scrollView;
    /**
     * Answers every goods lookup in this window. Lookups are keyed by the texts of the selected
     * tags, with "" standing for a group that has no selection.
     */
    private DimensionManager dimensionManager;

    /**
     * activity and dimensionManager must be assigned before init(), because initViews() ends in
     * refreshView(), which reads both.
     */
    public TagSelectPopWindow(BaseActivity activity, GoodsDetail goodsDetail) {
        super((LayoutInflater.from(activity)).inflate(R.layout.dialog_tag_selector, null, false));
        this.activity = activity;
        this.dimensionManager = new DimensionManager(goodsDetail);
        this.contentView = getContentView();
        this.init();
    }

    /**
     * All views must be found before refreshView() runs at the end. One OnClickItem instance
     * serves the close, tip and confirm buttons.
     */
    private void initViews() {
        View container = this.contentView;
        goodsImage = (ImageView) container.findViewById(R.id.image);
        priceView = (TextView) container.findViewById(R.id.price);
        stockView = (TextView) container.findViewById(R.id.stock);
        currentTagView = (TextView) container.findViewById(R.id.currentTag);
        tagLayout = (LinearLayout) container.findViewById(R.id.tag_layout);

        dimension1View = (TextView) container.findViewById(R.id.dimension1);
        tagGroup1 = (SuperTagGroup) container.findViewById(R.id.tag_group_1);
        dimension2View = (TextView) container.findViewById(R.id.dimension2);
        tagGroup2 = (SuperTagGroup) container.findViewById(R.id.tag_group_2);
        stepper = (SnappingStepper) container.findViewById(R.id.stepperCustom);
        tipsView = (TextView) container.findViewById(R.id.tips);
        showTipButton = (ImageButton) container.findViewById(R.id.showTip);
        unitView = (TextView) container.findViewById(R.id.unit);
        sureButton = (ImageButton) container.findViewById(R.id.sure);
        closeView = container.findViewById(R.id.close);
        scrollView = (ScrollView) container.findViewById(R.id.scroll);

        OnClickItem listener = new OnClickItem();
        closeView.setOnClickListener(listener);
        showTipButton.setOnClickListener(listener);
        sureButton.setOnClickListener(listener);

        this.refreshView();
    }

    /**
     * Dispatches on the clicked view id. Ids not listed here are ignored.
     */
    public class OnClickItem implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close:
                    TagSelectPopWindow.this.dismiss();
                    break;
                case R.id.showTip:
                    // Logs an analytics event, then scrolls so the top of the tips text sits at
                    // the top of the scroll area.
                    MobclickAgent.onEvent(activity, "event_view_s_des_from_tag");
                    scrollView.scrollTo(0, tipsView.getTop());
                    break;
                case R.id.sure:
                    MobclickAgent.onEvent(activity, "event_to_order_confirm_from_tag");
                    // When checkSelection() fails it has already shown a warning toast. Nothing
                    // starts and the popup stays open.
                    if (checkSelection()) {
                        // The goods id comes from the pair of selected tag texts, and the count is
                        // the stepper's current value.
                        OrderConfirmActivity_.intentBuilder(activity)
                                .id(getSelectedGoodsId())
                                .count(stepper.getValue())
                                .needInputCard(dimensionManager.needInputCardNo())
                                .start();
                    }
                    break;
            }
        }
    }

    /**
     * Called after every tag click. Tags whose z() equals "1" are treated as dimension-1 tags; any
     * other value takes the dimension-2 branch. A dimension-1 click recomputes which dimension-2
     * tags are enabled. A dimension-2 click recomputes dimension-1 tags, or resets both groups
     * when neither has a selection. Goods info is refreshed in both cases.
     */
    private void refreshDimensionState(a tag) {
        boolean isDimension1Tag = "1".equals(tag.z());
        String currentTagText = tag.getText().toString();

        if (isDimension1Tag) {
            //刷新dimension2标签的可选状态
            boolean dimensionNotSelected = tagGroup1.getSelectITag() == null;
            if (dimensionNotSelected) {
                resetGroup1();
            }
            int groupTagCount = tagGroup2.getChildCount();
            a selectITag = tagGroup2.getSelectITag();
            for (int i = 0; i < groupTagCount; i++) {
                SuperTagView tagAtIndex = (SuperTagView) tagGroup2.getChildAt(i);
                a itag = tagAtIndex.getITag();
                String tagText = itag.getText().toString();
                // A true result from needGrayDimension2 enables the tag. Any tag is enabled while
                // group 1 has no selection.
                boolean enableTag = dimensionNotSelected ||
                        dimensionManager.needGrayDimension2(currentTagText, tagText);
                tagAtIndex.setEnabled(enableTag);
                // A selected dimension-2 tag that this pass has just disabled causes c() to be
                // called on its group.
                if (itag == selectITag && !tagAtIndex.isEnabled()) {
                    tagGroup2.c();
                }
            }

        } else {
            //刷新dimension1标签的可选状态
            boolean dimensionNotSelected = noneSelected();
            if (dimensionNotSelected) {
                resetGroup1();
                resetGroup2();
            } else {
                int groupTagCount = tagGroup1.getChildCount();
                a selectITag = tagGroup1.getSelectITag();
                for (int i = 0; i < groupTagCount; i++) {
                    SuperTagView tagAtIndex = (SuperTagView) tagGroup1.getChildAt(i);
                    a itag = tagAtIndex.getITag();
                    String tagText = itag.getText().toString();
                    // A true result from needGrayDimension1 enables the tag.
                    boolean enableTag = dimensionManager.needGrayDimension1(currentTagText, tagText);
                    tagAtIndex.setEnabled(enableTag);
                    if (itag == selectITag && !tagAtIndex.isEnabled()) {
                        tagGroup1.c();
                    }
                }
                // With no dimension-2 selection, every dimension-1 tag is enabled again, which
                // overrides the loop above.
                if (tagGroup2.getSelectITag() == null) {
                    enableAllTags(tagGroup1);
                }
            }
        }
        updateGoodsInfo();
    }

    /**
     * Undoes the 0.7 window alpha applied in showAtLocation.
     */
    private void restoreWindowAlpha() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Builds one tag from its display text and the group marker string ("1" or "2"), with a
     * padding size of 10dp converted through dip2px and fixed sizes and colours. The built result
     * is then handed to the group.
     */
    private void addTag(SuperTagGroup tagGroup, String text, String tag) {
        b.b_2 tagTextBuilder = new b.b_2();
        tagTextBuilder.F(text);
        tagTextBuilder.A(CCXUtil.dip2px(activity, 10f));
        tagTextBuilder.w(4f);
        tagTextBuilder.H(20f);
        tagTextBuilder.B(tag);
        tagTextBuilder.u(Color.parseColor("#f2f2f2"));
        tagTextBuilder.v(Color.parseColor("#f2f2f2"));
        tagTextBuilder.G(Color.parseColor("#363638"));
        tagTextBuilder.x(Color.parseColor("#fcf4f3"));
        tagTextBuilder.y(Color.parseColor("#dd3d27"));
        tagTextBuilder.z(Color.parseColor("#df443b"));
        tagTextBuilder.D(Color.parseColor("#fafafa"));
        tagTextBuilder.E(Color.parseColor("#dbdbdb"));
        tagGroup.a(tagTextBuilder.s());
    }

    /**
     * Each group with no selection contributes "". DimensionManager resolves the goods id from the
     * pair of texts.
     */
    private long getSelectedGoodsId() {
        a select1Tag = tagGroup1.getSelectITag();
        a select2Tag = tagGroup2.getSelectITag();
        String select1 = select1Tag == null ? "" : select1Tag.getText().toString();
        String select2 = select2Tag == null ? "" : select2Tag.getText().toString();
        return dimensionManager.getGoodsId(select1, select2);
    }

    /**
     * The whole tag block is hidden for goods without dimensions. Otherwise each title gets the
     * prompt prefix "请点击选择", and the groups are filled with marker "1" or "2".
     */
    private void updateDimensions() {
        boolean hasDimension = dimensionManager.hasDimension();
        if (!hasDimension) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            // checkSelection() later strips "点击" from this text to make its warning toast.
            dimension1View.setText("请点击选择".concat(dimensionManager.getDimension1Title()));
            dimension2View.setText("请点击选择".concat(dimensionManager.getDimension2Title()));
            setupTagGroup(tagGroup1, dimensionManager.getAllDimension1(), "1");
            setupTagGroup(tagGroup2, dimensionManager.getAllDimension2(), "2");
        }
    }

    /**
     * Null or empty tips hide both the tip button and the tip text.
     */
    private void showPurchaseTips(String tips) {
        boolean hasTips = !TextUtils.isEmpty(tips);
        if (!hasTips) {
            showTipButton.setVisibility(View.GONE);
            tipsView.setVisibility(View.GONE);
        } else {
            showTipButton.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText("特别提示:" + tips);
        }
    }

    /**
     * Installs a click listener and adds one tag per value, in array order. An empty array leaves
     * the group without tags. show() later replaces this listener with a shared one that behaves
     * the same way.
     */
    private void setupTagGroup(SuperTagGroup tagGroup1, String[] dimension1, String tag1) {
        tagGroup1.setOnTagClickListener(new c() {
            @Override
            public void onSelected(SparseArray<SuperTagView> selectTags) {

            }

            @Override
            public boolean onTagClick(int position, a clickTag) {
                refreshDimensionState(clickTag);
                return false;
            }
        });
        for (String dimension : dimension1) {
            addTag(tagGroup1, dimension, tag1);
        }
    }

    /**
     * Sets the initial state with no selection, so every lookup gets "" for both dimensions. The
     * stepper range becomes 1 up to the stock count, with 1 selected. The unit label and the
     * minimum value are set only here.
     */
    private void refreshView() {
        this.updateDimensions();
        String select0 = "";
        String select1 = "";
        showPurchaseTips(dimensionManager.getPurchaseDesc(select0, select1));
        Glide.with(activity).load(dimensionManager.getGoodsImage(select0, select1)).into(goodsImage);
        stockView.setText(dimensionManager.getStoke(select0, select1));
        stockView.setTextColor(activity.getResources()
                .getColor(dimensionManager.getStockColor(select0, select1)));
        priceView.setText(dimensionManager.getGoodsPrice(select0, select1));
        currentTagView.setText(dimensionManager.getSelectTips(select0, select1));
        stepper.setMaxValue(dimensionManager.getStokeCount(select0, select1));
        stepper.setMinValue(1);
        stepper.setValue(1);
        unitView.setText(dimensionManager.getGoodsUnitLabel());
    }

    private boolean noneSelected() {
        a tagDimension1 = tagGroup1.getSelectITag();
        a tagDimension2 = tagGroup2.getSelectITag();
        return tagDimension1 == null && tagDimension2 == null;
    }

    /**
     * Enables every dimension-1 tag, then calls c() on group 1.
     */
    private void resetGroup1() {
        int dimension1Count = tagGroup1.getChildCount();
        for (int i = 0; i < dimension1Count; i++) {
            SuperTagView tag = (SuperTagView) tagGroup1.getChildAt(i);
            tag.setEnabled(true);
        }
        tagGroup1.c();
    }

    /**
     * Enables every dimension-2 tag.
     */
    private void resetGroup2() {
        int dimension2Count = tagGroup2.getChildCount();
        for (int i = 0; i < dimension2Count; i++) {
            SuperTagView tag = (SuperTagView) tagGroup2.getChildAt(i);
            tag.setEnabled(true);
        }
        tagGroup1.c();
    }

    /**
     * Changes only tags that are currently disabled.
     */
    private void enableAllTags(SuperTagGroup tagGroup) {
        int groupChildCount = tagGroup.getChildCount();
        for (int i = 0; i < groupChildCount; i++) {
            SuperTagView tagAtIndex = (SuperTagView) tagGroup.getChildAt(i);
            boolean status = tagAtIndex.isEnabled();
            if (!status) {
                tagAtIndex.setEnabled(true);
            }
        }
    }

    /**
     * Runs again after each tag click. The stepper value goes back to 1 on every click, and its
     * minimum stays as refreshView() set it.
     */
    private void updateGoodsInfo() {
        a selectDimension1Tag = tagGroup1.getSelectITag();
        a selectDimension2Tag = tagGroup2.getSelectITag();
        String select0 = selectDimension1Tag == null ? "" : selectDimension1Tag.getText().toString();
        String select1 = selectDimension2Tag == null ? "" : selectDimension2Tag.getText().toString();
        Glide.with(activity).load(dimensionManager.getGoodsImage(select0, select1)).into(goodsImage);
        stockView.setText(dimensionManager.getStoke(select0, select1));
        int stockColor = dimensionManager.getStockColor(select0, select1);
        stockView.setTextColor(activity.getResources().getColor(stockColor));
        currentTagView.setText(dimensionManager.getSelectTips(select0, select1));
        priceView.setText(dimensionManager.getGoodsPrice(select0, select1));
        stepper.setMaxValue(dimensionManager.getStokeCount(select0, select1));
        stepper.setValue(1);
        showPurchaseTips(dimensionManager.getPurchaseDesc(select0, select1));
    }

    /**
     * Goods without dimensions always pass. Group 1 is checked first, so at most one toast
     * appears. The toast is the title with "点击" removed, so "请点击选择" + title becomes "请选择" + title.
     */
    private boolean checkSelection() {
        boolean hasDimension = dimensionManager.hasDimension();
        if (!hasDimension) return true;
        a selectDimension1Tag = tagGroup1.getSelectITag();
        a selectDimension2Tag = tagGroup2.getSelectITag();
        if (selectDimension1Tag == null) {
            activity.showWarnToastLong(dimension1View.getText().toString().replace("点击", ""));
            return false;
        } else if (selectDimension2Tag == null) {
            activity.showWarnToastLong(dimension2View.getText().toString().replace("点击", ""));
            return false;
        }
        return true;
    }

    public View.OnClickListener getListener() {
        return clickListener;
    }

    /**
     * The height depends on whether the goods have dimensions. For a 1920px screen it is 960px
     * without dimensions and 1440px with them. The popup is focusable, has a transparent
     * background, and restores the window alpha when dismissed.
     */
    public void init() {
        initViews();
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        if (!dimensionManager.hasDimension()) {
            setHeight(CCXUtil.getScreenHeight(activity) / 2);
            setAnimationStyle(R.style.tag_window_5);
        } else {
            setHeight(CCXUtil.getScreenHeight(activity) * 3 / 4);
            setAnimationStyle(R.style.tag_window);
        }
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                restoreWindowAlpha();
            }
        });
    }

    public void setListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Puts one listener on both groups before showing, so clicks in either group run
     * refreshDimensionState().
     */
    public void show(View parent, int gravity, int x, int y) {
        final c tagClickListener = new c() {
            @Override
            public void onSelected(SparseArray<SuperTagView> selectTags) {

            }

            @Override
            public boolean onTagClick(int position, a clickTag) {
                refreshDimensionState(clickTag);
                return false;
            }
        };
        tagGroup1.setOnTagClickListener(tagClickListener);
        tagGroup2.setOnTagClickListener(tagClickListener);
        showAtLocation(parent, gravity, x, y);
    }

    /**
     * The popup is shown before the dimming step, so an exception while dimming is only printed
     * and the popup stays visible.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        try {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 0.7f;
            activity.getWindow().setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
