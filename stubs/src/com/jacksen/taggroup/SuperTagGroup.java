// Stand-in for SuperTagGroup (not served): lays tags out in wrapping rows, keeps a single selection and reports clicks.
package com.jacksen.taggroup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class SuperTagGroup extends ViewGroup {
    private c tagClickListener;
    private final int gap;

    public SuperTagGroup(Context context) {
        this(context, null);
    }

    public SuperTagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    /** Adds a tag drawn from the style. */
    public void a(b style) {
        SuperTagView tagView = new SuperTagView(getContext());
        tagView.apply(style);
        tagView.setOnClickListener(this::onTagClicked);
        addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnTagClickListener(c listener) {
        tagClickListener = listener;
    }

    /** Listener for clicks on the group outside any tag. */
    public void setOnEmptyClickLister(c listener) {
        setOnClickListener(listener == null ? null : v -> listener.onTagClick(-1, null));
    }

    /** The selected tag, or null. */
    public a getSelectITag() {
        for (int n = 0; n < getChildCount(); n++) {
            if (getChildAt(n).isSelected() && getChildAt(n) instanceof SuperTagView) {
                return (SuperTagView) getChildAt(n);
            }
        }
        return null;
    }

    /** Clears the selection. */
    public void c() {
        for (int n = 0; n < getChildCount(); n++) {
            getChildAt(n).setSelected(false);
        }
    }

    private void onTagClicked(View view) {
        boolean[] before = new boolean[getChildCount()];
        for (int n = 0; n < before.length; n++) {
            before[n] = getChildAt(n).isSelected();
        }
        boolean select = !view.isSelected();
        c();
        view.setSelected(select);
        if (tagClickListener == null) {
            return;
        }
        if (tagClickListener.onTagClick(indexOfChild(view), (SuperTagView) view)) {
            for (int n = 0; n < before.length; n++) {
                getChildAt(n).setSelected(before[n]);
            }
            return;
        }
        SparseArray<SuperTagView> selected = new SparseArray<>();
        for (int n = 0; n < getChildCount(); n++) {
            if (getChildAt(n).isSelected() && getChildAt(n) instanceof SuperTagView) {
                selected.put(n, (SuperTagView) getChildAt(n));
            }
        }
        tagClickListener.onSelected(selected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (bounded && x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += w + gap;
            widest = Math.max(widest, x - gap);
            rowHeight = Math.max(rowHeight, h);
        }
        int width = bounded && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
