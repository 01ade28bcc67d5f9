/*
 * Wraps children into rows in two phases. onMeasure makes one pass over the children and records
 * each placed child's left, its top and whether it is shown in three arrays sized to the child
 * count. onLayout only reads those arrays, so it relies on onMeasure having run for the current
 * children. In two-line mode the last child is measured before the pass, so its width can be
 * reserved on the second line.
 */
package com.dradevia.wknews.ui.supports.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new line when a child does not fit the width.
 * With setTwoLineAndMore(true) only two lines are shown and the last child (the "more" entry) is
 * always kept at the end of them; the children that no longer fit before it are left out.
 */
public class MoreFlowLayout extends ViewGroup {

    private boolean twoLineAndMore;
    /**
     * Results of the last onMeasure, indexed like getChildAt; a child with a false shown flag gets
     * no position.
     */
    private int[] childLefts = new int[0];
    private int[] childTops = new int[0];
    private boolean[] childShown = new boolean[0];

    public MoreFlowLayout(Context context) {
        super(context);
    }

    public MoreFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTwoLineAndMore(boolean twoLineAndMore) {
        this.twoLineAndMore = twoLineAndMore;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int count = getChildCount();
        childLefts = new int[count];
        childTops = new int[count];
        childShown = new boolean[count];

        // The line width available inside the padding; with an UNSPECIFIED width, lines never
        // wrap.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lastIndex = count - 1;
        int lastChildWidth = 0;
        // The last child's outer width must be known before the loop, since each second-line child
        // before it has to leave that much room.
        if (twoLineAndMore && lastIndex >= 0) {
            View last = getChildAt(lastIndex);
            measureChildWithMargins(last, widthMeasureSpec, 0, heightMeasureSpec, 0);
            lastChildWidth = outerWidth(last);
        }

        int line = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int lineTop = 0;
        int widest = 0;
        boolean cutOff = false;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            boolean isLast = i == lastIndex;
            // Once a child has been cut off, the later ones are skipped without measuring, except
            // the last child in two-line mode, which still follows the kept ones.
            if (cutOff && !(twoLineAndMore && isLast)) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int w = outerWidth(child);
            int h = outerHeight(child);
            // On the second line each earlier child must leave room for the last one.
            int needed = twoLineAndMore && !isLast && line == 1 ? w + lastChildWidth : w;
            if (lineWidth > 0 && lineWidth + needed > maxLineWidth) {
                // The second line never wraps to a third: an earlier child that does not fit is
                // dropped along with every later one, while the last child falls through and is
                // placed on this line.
                if (twoLineAndMore && line == 1) {
                    if (!isLast) {
                        cutOff = true;
                        continue;
                    }
                } else {
                    widest = Math.max(widest, lineWidth);
                    lineTop += lineHeight;
                    line++;
                    lineWidth = 0;
                    lineHeight = 0;
                    // A child that has just moved to the second line must also fit beside the last
                    // child; if it does not, it and the later children except the last are
                    // dropped.
                    if (twoLineAndMore && !isLast && w + lastChildWidth > maxLineWidth) {
                        cutOff = true;
                        continue;
                    }
                }
            }
            // Positions add the padding and the child's leading margins, while lineWidth advances
            // by the child's full outer width.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            childLefts[i] = getPaddingLeft() + lineWidth + lp.leftMargin;
            childTops[i] = getPaddingTop() + lineTop + lp.topMargin;
            childShown[i] = true;
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        widest = Math.max(widest, lineWidth);
        // Content height is the sum of the line heights, each the tallest outer height on its
        // line.
        int contentHeight = lineTop + lineHeight;

        int width = widthMode == MeasureSpec.EXACTLY
                ? widthSize : widest + getPaddingLeft() + getPaddingRight();
        // EXACTLY uses the spec size; otherwise content plus padding, capped at the spec size
        // under AT_MOST.
        int height = heightMode == MeasureSpec.EXACTLY
                ? heightSize : contentHeight + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * The casts here and in onMeasure rely on MarginLayoutParams, which the generateLayoutParams
     * overrides and checkLayoutParams give every child.
     */
    private int outerWidth(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Taking the smaller of the child count and the array length keeps the index inside the
        // arrays when the two differ.
        int count = Math.min(getChildCount(), childShown.length);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (childShown[i]) {
                child.layout(childLefts[i], childTops[i],
                        childLefts[i] + child.getMeasuredWidth(), childTops[i] + child.getMeasuredHeight());
            } else {
                // Children left out by the two-line limit take no space.
                child.layout(0, 0, 0, 0);
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Params that already carry margins are copied with them; other params get zero margins.
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
