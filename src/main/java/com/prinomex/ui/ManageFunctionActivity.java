/*
 * Lets the user move shortcut functions between a selected grid and a pending grid by tapping,
 * then saves the result. A tap copies the tapped cell into a bitmap and adds its item to the
 * opposite adapter straight away. About 50 ms later the copy is animated on a full-window overlay
 * toward the last visible cell of the target grid, and when the animation ends the item is removed
 * from the source adapter. The animating flag is set by onItemClick and cleared by the animation
 * listener or by a failure, which keeps moves one at a time. clickRight writes both lists back
 * through customFunctionManager, posts an event and closes the screen.
 */
package com.prinomex.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.dao.CustomFunction;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.CustomFunctionManager;
import com.prinomex.ui.adapter.SelectedFunctionAdapter;
import com.prinomex.ui.adapter.CustomFunctionAdapter;
import com.prinomex.ui.custom.CustomFunctionDragGrid;
import com.prinomex.widget.OtherGridView;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

/**
 * 管理常用功能
 */
@EActivity

public class ManageFunctionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * True from an accepted tap until its move animation ends. onItemClick ignores taps while it
     * is set, so two moves never overlap.
     */
    private boolean animating = false;

    /**
     * Must be assigned before onCreate runs, because initGrids reads both function lists from it
     * during onCreate.
     */
    @Bean
    CustomFunctionManager customFunctionManager;

    private CustomFunctionDragGrid userGridView;        // 用户选择的功能
    private OtherGridView otherGridView;        // 用户待选的功能
    private SelectedFunctionAdapter adapterSelectedList;       // 用户选择功能的Data
    private CustomFunctionAdapter adapterPendingList;          // 用户待选择的Data

    // 把快照从起点移动到终点的动画, 结束后刷新两个列表
    private void animateItemMove(View view, int to[], int away[], boolean toRemove) {
        // 获取快照在窗口中的位置
        int[] from = new int[2];
        // Records where the snapshot sits in the window so it can be placed at the same
        // coordinates on the overlay.
        view.getLocationInWindow(from);
        final ViewGroup overlay = createOverlayLayer();         // 覆盖在根布局上的图层
        placeViewAt(overlay, view, from);

        // The translation runs from the point in to toward the point in away: onItemClick passes
        // the tapped cell's text position first and the target grid's last visible cell second.
        // Each point's x and y go into the constructor's separate from/to delta pairs.
        TranslateAnimation finalAnim = new TranslateAnimation(to[0], away[0], to[1], away[1]);

        finalAnim.setDuration(300);

        AnimationSet animSet = new AnimationSet(true);
        // The snapshot is not held at its end position; onAnimationEnd detaches it from the
        // overlay anyway.
        animSet.setFillAfter(false);
        animSet.addAnimation(finalAnim);
        view.startAnimation(animSet);

        animSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                // onItemClick has already set the flag before the delayed start; setting it here
                // keeps taps blocked for the whole 300 ms run.
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                animating = false;
                overlay.removeView(view);

                // toRemove is true for a move out of the selected grid. In that case the pending
                // grid, which already holds the item, shows its add entry again and the selected
                // grid drops its entry. removeSelected acts on the position that onItemClick
                // passed to setSelectedPosition right after starting this animation. The else
                // branch mirrors this for a move into the selected grid.
                if (toRemove) {
                    adapterPendingList.setShowAddItem(true);
                    adapterPendingList.notifyDataSetChanged();
                    adapterSelectedList.removeSelected();
                } else {
                    adapterSelectedList.setShowAddItem(true);
                    adapterSelectedList.notifyDataSetChanged();
                    adapterPendingList.removeSelected();
                }
            }
        });
    }

    // 把View按给定的窗口坐标放到图层上
    private View placeViewAt(ViewGroup overlay, final View view, int[] location) {

        int x = location[0];
        int y = location[1];

        // The overlay is a fresh layer that fills the decor view and holds only this view, so
        // margins equal to the window coordinates put the view at that window position.
        overlay.addView(view);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.leftMargin = x;
        imageParams.topMargin = y;
        view.setLayoutParams(imageParams);

        return view;
    }

    // 在DecorView上添加一个全屏图层
    private ViewGroup createOverlayLayer() {

        // The decor view is treated as a ViewGroup so a layer can be stacked above the content;
        // each call adds another layer.
        ViewGroup parent = (ViewGroup) getWindow().getDecorView();
        LinearLayout newLayer = new LinearLayout(this);
        newLayer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        parent.addView(newLayer);

        return newLayer;
    }

    // 创建View的一个快照
    private ImageView createViewSnapshot(View view) {

        // Drops any cached drawing so the copy reflects the cell's current look.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        // createBitmap copies the cache, so the snapshot stays valid after the cache is disabled
        // on the next line.
        Bitmap back = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        ImageView image = new ImageView(this);
        image.setImageBitmap(back);

        return image;
    }

    // 初始化已选和待选两个功能列表
    public void initGrids() {

        // Both grids must already exist in the layout that onCreate sets before calling this.
        userGridView = ((CustomFunctionDragGrid) findViewById(R.id.userGridView));
        otherGridView = ((OtherGridView) findViewById(R.id.otherGridView));

        adapterSelectedList = new SelectedFunctionAdapter(this, customFunctionManager.getHomeFunctions(), true);
        adapterPendingList = new CustomFunctionAdapter(this, customFunctionManager.getRemainFunctions(), false);

        userGridView.setAdapter(adapterSelectedList);
        otherGridView.setAdapter(adapterPendingList);

        // One listener serves both grids, and onItemClick tells them apart by the parent's view
        // id.
        userGridView.setOnItemClickListener(this);
        otherGridView.setOnItemClickListener(this);
    }

    @Override
    public void clickRight(View view) {

        super.clickRight(view);

        // This check comes before anything is written, so an empty selection saves nothing and the
        // screen stays open.
        if (adapterSelectedList.getCount() == 0) {
            showWarnToastLong("请至少添加一个快捷入口");
            return;
        }

        List<CustomFunction> selectedlist = adapterSelectedList.getFunctions();
        int selectSize = selectedlist.size();

        // Each selected item's index becomes its grid position: selected [A, B, C] gets indexes 0,
        // 1 and 2, and all three are flagged "X".
        for (int i = 0; i < selectSize; i++) {
            CustomFunction crt = selectedlist.get(i);
            crt.setIndex(i);
            crt.setIsSelected("X");  // 已选中
        }

        List<CustomFunction> unselectedlist = adapterPendingList.getFunctions();
        int unselectSize = unselectedlist.size();

        // Pending items only have their flag cleared; their index is left as it was.
        for (int i = 0; i < unselectSize; i++) {
            CustomFunction crt = unselectedlist.get(i);
            crt.setIsSelected("");  // 没有被选中
        }
        // Everything is saved as one list with the selected items first: with pending [D, E], the
        // list above becomes [A, B, C, D, E].
        selectedlist.addAll(unselectedlist);
        customFunctionManager.saveCustomData(selectedlist);

        eventBus.post(CCXEvent.GeneralEvent.EVENT_CHANGE_CUSTOM_FUNCTION);

        showTipsToastLong("修改成功！");

        // Called after the local save and before finish, with this activity as the argument.
        customFunctionManager.toSever(this);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initGrids, which looks up both grids in this layout.
        setContentView(R.layout.activity_manage_function);

        initCustomTitleBar("首页快捷管理", true, R.drawable.v2_btn_save, -1, -1, false);
        initGrids();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        // 正在移动的事件, 直接返回
        if (animating) {
            return;
        }

        int type_value = parent.getId();
        switch (type_value) {

            case R.id.otherGridView:

                // Refuses a further add with a warning once the selected adapter reports 7
                // entries. Taps in the selected grid have no lower limit here; clickRight enforces
                // at least one entry when saving.
                if (adapterSelectedList.getCount() == 7) {
                    showWarnToastLong("最多可添加7个快捷入口");
                    return;
                }
                // Taken before any adapter change, so the copy shows the cell as it was tapped.
                final ImageView snapshot = createViewSnapshot(view);

                if (snapshot != null) {

                    TextView text = (TextView) view.findViewById(R.id.text_item);

                    int[] fromX = new int[2];
                    // The start point is the cell's text view, not the cell itself.
                    text.getLocationInWindow(fromX);

                    final CustomFunction item = ((CustomFunctionAdapter) parent.getAdapter()).getItem(position);
                    // Set now rather than when the animation starts, so a second tap during the 50
                    // ms wait is ignored.
                    animating = true;
                    adapterSelectedList.setShowAddItem(false);
                    // The item is added with the add entry hidden, so once the grid is laid out
                    // its last visible child is the new cell.
                    adapterSelectedList.addFunction(item);

                    // The 50 ms delay gives the grid time to lay out the added cell before its
                    // position is read.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                int[] toX = new int[2];
                                // The index from getLastVisiblePosition is passed to getChildAt,
                                // and any exception from using the result is caught below.
                                View child = userGridView.getChildAt(userGridView.getLastVisiblePosition());
                                child.getLocationInWindow(toX);
                                animateItemMove(snapshot, fromX, toX, false);
                                // Set right after the animation starts and before it can end, so
                                // removeSelected in onAnimationEnd sees this position.
                                adapterPendingList.setSelectedPosition(position);
                            } catch (Exception e) {
                                // Any failure before the animation starts clears the flag here,
                                // because no end callback will clear it.
                                animating = false;
                            }
                        }
                    }, 50);
                }

                break;

            // Mirror of the case above: the tapped selected item is added to the pending grid and
            // leaves the selected grid when its animation ends.
            case R.id.userGridView:

                ImageView ssParent = createViewSnapshot(view);
                if (ssParent != null) {

                    TextView tvParent = (TextView) view.findViewById(R.id.text_item);

                    int fromX2[] = new int[2];

                    tvParent.getLocationInWindow(fromX2);

                    final CustomFunction item2 = ((SelectedFunctionAdapter) parent.getAdapter()).getItem(position);
                    animating = true;
                    adapterPendingList.setShowAddItem(false);
                    adapterPendingList.addFunction(item2);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                int[] toX2 = new int[2];
                                View child2 = otherGridView.getChildAt(otherGridView.getLastVisiblePosition());
                                child2.getLocationInWindow(toX2);
                                animateItemMove(ssParent, fromX2, toX2, true);
                                adapterSelectedList.setSelectedPosition(position);
                            } catch (Exception e) {
                                animating = false;
                            }

                        }
                    }, 50);
                }
                break;
        }
    }
}
