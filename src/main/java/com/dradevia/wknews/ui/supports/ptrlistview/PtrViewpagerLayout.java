package com.dradevia.wknews.ui.supports.ptrlistview;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Pull-to-refresh frame with the classic header that leaves horizontal drags to its content, so
 * a ViewPager or other side-swiping view inside it still swipes.
 */
public class PtrViewpagerLayout extends PtrClassicFrameLayout {

    public PtrViewpagerLayout(Context context) {
        super(context);
        disableWhenHorizontalMove(true);
    }

    public PtrViewpagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableWhenHorizontalMove(true);
    }

    public PtrViewpagerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableWhenHorizontalMove(true);
    }
}
