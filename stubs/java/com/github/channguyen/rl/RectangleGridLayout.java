/*
 * Stand-in for com.github.channguyen.rl.RectangleGridLayout of Chan Nguyen's RectangleGridLayout
 * library (no registry serves it). A ViewGroup that lays its children out left to right, top to
 * bottom in `column` columns of equal rectangles: each cell is the width divided by the columns
 * and, with an exact height, the height divided by the rows (square cells otherwise). The column
 * count comes from setColumn or the XML attribute rgl___column (res/values/attrs_stubs.xml).
 */
package com.github.channguyen.rl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import lu.zalrilin.app.R;

public class RectangleGridLayout extends ViewGroup {
    private int column = 1;

    public RectangleGridLayout(Context context) {
        this(context, null);
    }

    public RectangleGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectangleGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RectangleGridLayout, defStyleAttr, 0);
            try {
                setColumn(a.getInt(R.styleable.RectangleGridLayout_rgl___column, column));
            } finally {
                a.recycle();
            }
        }
    }

    public void setColumn(int column) {
        this.column = Math.max(1, column);
        requestLayout();
    }

    public int getColumn() {
        return column;
    }

    private int visibleCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) count++;
        }
        return count;
    }

    private int rows() {
        return Math.max(1, (visibleCount() + column - 1) / column);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int cellWidth = innerWidth / column;
        int rows = rows();
        int cellHeight;
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            cellHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom()) / rows;
        } else {
            cellHeight = cellWidth;
            height = cellHeight * rows + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = Math.max(0, cellWidth - lp.leftMargin - lp.rightMargin);
            int h = Math.max(0, cellHeight - lp.topMargin - lp.bottomMargin);
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int innerWidth = Math.max(0, r - l - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, b - t - getPaddingTop() - getPaddingBottom());
        int cellWidth = innerWidth / column;
        int cellHeight = innerHeight / rows();
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + (index % column) * cellWidth + lp.leftMargin;
            int top = getPaddingTop() + (index / column) * cellHeight + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            index++;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) return new MarginLayoutParams((MarginLayoutParams) p);
        return new MarginLayoutParams(p);
    }
}
