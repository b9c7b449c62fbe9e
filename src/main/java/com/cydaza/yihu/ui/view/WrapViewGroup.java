/*
 * Flows children left to right in rows with 10 px gaps, starting a new row when the next child
 * would pass the group's width. onMeasure sizes the group with the same walk that onLayout uses to
 * place the children, so the two methods must keep the same gap and wrap test. Each row's height
 * comes from the current child, which suits children of equal height.
 */
package com.cydaza.yihu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class WrapViewGroup extends ViewGroup {
    public WrapViewGroup(Context context) {
        super(context);
    }

    public WrapViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int width = r - l;

        // Holds the right edge of the child placed last on the current line.
        int offsetX = 0;
        int lineNo = 1;

        for (int i = 0; i< count; i++){
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if(i == 0){
                offsetX = offsetX + childWidth;
            } else {
                int margin = 10;
                offsetX = offsetX + childWidth + margin;
            }
            int right = offsetX;

            if(right > width){
                offsetX = childWidth;
                right = offsetX;
                lineNo++;
            }

            int v = lineNo * (childHeight + 10);
            int left = right - childWidth;
            int top = v - childHeight;
            int bottom = v;
            child.layout(left, top, right, bottom);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int offsetX = 0;
        int height = 0;
        int lineNo = 1;
        for (int i =0; i< count; i++){
            View child = getChildAt(i);
            // A spec of 0 is UNSPECIFIED, so a child wider than the group keeps its preferred
            // width.
            child.measure(0,0);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            offsetX = offsetX + childWidth + (i == 0 ? 0 : 10);

            if(offsetX > width){
                lineNo ++;
                offsetX = childWidth;
            }

            // Recomputed on each child, so the final height comes from the last child's height and
            // the total line count; with no children it is 0.
            height = lineNo * (childHeight + 10);
        }

        // The width comes from the spec size whatever its mode, so the group fills the width it is
        // offered.
        setMeasuredDimension(width, height);
    }
}
