package com.prinomex.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.prinomex.ui.adapter.SelectedFunctionAdapter;
import com.prinomex.widget.OtherGridView;

/**
 * Grid of the chosen functions that can be reordered: a long press lifts a cell, which follows the
 * finger; the cell it passes over takes its place in the adapter, and the lifted cell's slot stays
 * blank until it is dropped.
 */
public class CustomFunctionDragGrid extends OtherGridView implements AdapterView.OnItemLongClickListener {

    private final Paint dragPaint = new Paint();
    private Bitmap dragBitmap;
    private int dragPosition = INVALID_POSITION;
    private float touchX, touchY;
    private float offsetX, offsetY;

    public CustomFunctionDragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragPaint.setAlpha(200);
        setOnItemLongClickListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        touchX = ev.getX();
        touchY = ev.getY();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!(getAdapter() instanceof SelectedFunctionAdapter)) {
            return false;
        }
        dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(dragBitmap));
        offsetX = touchX - view.getLeft();
        offsetY = touchY - view.getTop();
        dragPosition = position;
        ((SelectedFunctionAdapter) getAdapter()).setSelectedPosition(position);
        // The surrounding scroll view must not take the finger while a cell is lifted.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        touchX = ev.getX();
        touchY = ev.getY();
        if (dragBitmap == null) {
            return super.onTouchEvent(ev);
        }
        SelectedFunctionAdapter adapter = (SelectedFunctionAdapter) getAdapter();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) touchX, (int) touchY);
                if (position != INVALID_POSITION && position != dragPosition) {
                    adapter.moveItem(dragPosition, position);
                    dragPosition = position;
                    adapter.setSelectedPosition(position);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragBitmap = null;
                dragPosition = INVALID_POSITION;
                adapter.setSelectedPosition(INVALID_POSITION);
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, touchX - offsetX, touchY - offsetY, dragPaint);
        }
    }
}
