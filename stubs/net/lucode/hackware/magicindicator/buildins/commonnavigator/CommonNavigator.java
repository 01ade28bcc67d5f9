/*
 * Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator (tab
 * indicator library), written from the app's callers: a strip of page titles with an indicator
 * under the current one, both from a CommonNavigatorAdapter. In adjust mode the titles share the
 * width equally; otherwise they keep their own widths and the strip scrolls so that the current
 * title stands at scrollPivotX of the width. Members keep the names the callers use.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;

    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<Rect> titleBounds = new ArrayList<>();

    private int position;
    private float positionOffset;
    private int selectedIndex;
    private boolean dragged;
    private boolean followScroll = true;

    public CommonNavigator(Context context) {
        super(context);
    }

    /** Where the current title stands when the strip scrolls, as a fraction of the width. */
    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    /** true: the titles share the width equally and the strip does not scroll. */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        c();
    }

    /** Builds the titles and the indicator again from the adapter (its data changed). */
    public void c() {
        removeAllViews();
        titleBounds.clear();
        indicator = null;
        titleContainer = null;
        scrollView = null;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        if (adjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        indicator = adapter.getIndicator(context);
        if (indicator != null) {
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new LayoutParams(
                adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(context, i);
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleContainer.addView(title, lp);
        }
        applyState();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        titleBounds.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            titleBounds.add(new Rect(titleContainer.getLeft() + v.getLeft(), titleContainer.getTop() + v.getTop(),
                    titleContainer.getLeft() + v.getRight(), titleContainer.getTop() + v.getBottom()));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(titleBounds);
        }
        applyState();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (followScroll) {
            moveTo(position, positionOffset);
        }
    }

    /**
     * A page chosen while the user drags follows the pager's scrolling; one chosen otherwise (a
     * tap on a title, a jump) is shown at once, and the pager's settling to it is not followed.
     */
    public void onPageSelected(int position) {
        selectedIndex = position;
        if (!dragged) {
            followScroll = false;
            moveTo(position, 0f);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            dragged = true;
            followScroll = true;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            dragged = false;
            followScroll = true;
            moveTo(selectedIndex, 0f);
        }
    }

    private void moveTo(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        applyState();
    }

    /** Highlights the titles, moves the indicator and scrolls the strip for the pager's position. */
    private void applyState() {
        if (titleContainer == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                title.onHighlight(positionOffset, 1f);
            } else if (i == position + 1) {
                title.onHighlight(0f, positionOffset);
            } else {
                title.onHighlight(0f, 0f);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset);
        }
        if (scrollView != null && position < titleBounds.size()) {
            Rect current = titleBounds.get(position);
            Rect next = position + 1 < titleBounds.size() ? titleBounds.get(position + 1) : current;
            float center = current.exactCenterX() + (next.exactCenterX() - current.exactCenterX()) * positionOffset;
            scrollView.scrollTo((int) (center - getWidth() * scrollPivotX), 0);
        }
    }
}
