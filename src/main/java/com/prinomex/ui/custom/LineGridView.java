/*
 * Draws separator lines over a GridView's children after they have been drawn. Each cell gets a
 * right edge and a bottom edge. Cells at the end of a row get no right edge, and cells in a
 * partial last row get no bottom edge. Any empty slots in that partial row get right edges as
 * well. The column count is inferred from the first child's width.
 */
package com.prinomex.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class LineGridView extends GridView {

    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = this.getChildCount();
        // With no children there is no first child to measure, and no lines are drawn.
        if (count == 0) return;

        View view_one = this.getChildAt(0);
        // Integer division drops any remainder: a 1080-pixel grid with 360-pixel children gives 3
        // columns, and so does a 1100-pixel grid.
        int column = this.getWidth() / view_one.getWidth();

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getContext().getResources().getColor(android.R.color.darker_gray));

        for (int n = 0; n < count; n++) {
            View localView = this.getChildAt(n);

            // With 3 columns, index 2 gives (n+1)=3, so it ends its row and gets only a bottom
            // line.
            if ((n + 1) % column == 0) {//每行最后一个child除外
                canvas.drawLine(localView.getLeft(), localView.getBottom(),
                        localView.getRight(), localView.getBottom(), paint);
            } else if ((n + 1) > (count - (count % column))) { //最后一行
                canvas.drawLine(localView.getRight(), localView.getTop(),
                        localView.getRight(), localView.getBottom(), paint);
            } else { //一般的Child
                canvas.drawLine(localView.getRight(), localView.getTop(),
                        localView.getRight(), localView.getBottom(), paint);
                canvas.drawLine(localView.getLeft(), localView.getBottom(),
                        localView.getRight(), localView.getBottom(), paint);
            }
        }

        //为最后一行空的child画上竖线
        int missingCount = count % column;
        if (missingCount != 0) {
            // With 7 children and 3 columns, 2 lines are drawn, at offsets of 0 and 1 child width
            // from the last child's right edge.
            for (int j = 0; j < (column - missingCount); j++) {
                View lastView = this.getChildAt(count - 1);
                canvas.drawLine(lastView.getRight() + lastView.getWidth() * j, lastView.getTop(),
                        lastView.getRight() + lastView.getWidth() * j, lastView.getBottom(), paint);
            }
        }
    }
}
