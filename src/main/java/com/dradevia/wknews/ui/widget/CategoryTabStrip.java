/*
 * Horizontally scrolling category tab strip driven by a ViewPager. setViewPager installs the page
 * listener and builds one inflated tab per adapter page, taking "title" and "isnew" from each
 * fragment's arguments. Scroll callbacks store the current position and fraction, then
 * updateIndicator recomputes the indicator rectangle, recolors tabs and scrolls the strip to keep
 * the indicator visible. draw paints the indicator drawable and highlight-colored copies of the
 * selected tab's text and its two neighbours, clipped to the indicator's span. setViewPager must
 * run before any scrolling, and the adapter must be a FragmentStatePagerAdapter.
 */
package com.dradevia.wknews.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;

public class CategoryTabStrip extends HorizontalScrollView {

    ViewPager viewPager;
    LinearLayout tabContainer;

    private final PageChangeListener pageChangeListener = new PageChangeListener();
    private int tabCount;

    /**
     * Page index and 0–1 fraction from the last onPageScrolled; calculateIndicatorRect and draw
     * both read them.
     */
    private int selectedPosition = 0;
    private float selectedOffset = 0f;

    /**
     * 10 dp, converted to pixels in the constructor; the gap kept between the indicator and the
     * visible edge when auto-scrolling.
     */
    private int scrollOffset = 10;
    /**
     * Last x passed to scrollTo by updateIndicator, so repeated updates with the same target do
     * not scroll again.
     */
    private int lastScrollX = 0;

    private LinearLayout.LayoutParams tabLayoutParams;

    private Drawable indicatorDrawable;

    private Rect indicatorRect;
    private LayoutInflater inflater;

    private TextDrawable[] highlightDrawables;
    public OnTabSelectedListener tabSelectedListener;

    public CategoryTabStrip(Context context) {
        this(context, null);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);

        // One drawable each for the previous, selected and next tab; draw picks index i -
        // selectedPosition + 1, which is 0, 1 or 2.
        highlightDrawables = new TextDrawable[3];
        for (int i = 0; i < highlightDrawables.length; i++) {
            highlightDrawables[i] = new TextDrawable(getContext());
        }

        indicatorRect = new Rect();

        // Fill-viewport stretches the tab container when tabs are narrower than the strip;
        // clearing will-not-draw keeps the overridden draw from being skipped.
        setFillViewport(true);
        setWillNotDraw(false);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(tabContainer);

        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, getResources().getDisplayMetrics());

        tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        indicatorDrawable = getResources().getDrawable(R.drawable.bg_category_indicator);
    }

    public void setPagerSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;

        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
        }

        // This setter holds a single listener, so any listener set earlier on the ViewPager is
        // replaced.
        viewPager.setOnPageChangeListener(pageChangeListener);

        populateTabs();
    }

    public void populateTabs() {
        tabContainer.removeAllViews();
        tabCount = viewPager.getAdapter().getCount();

        for (int i = 0; i < tabCount; i++) {
            // Each page fragment must carry a non-null arguments Bundle; a missing "isnew"
            // defaults to 0, which hides the badge.
            Bundle bundle = ((FragmentStatePagerAdapter) viewPager.getAdapter()).getItem(i).getArguments();
            addTab(i, bundle.getString("title"), bundle.getInt("isnew", 0));
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(position);
            }
            View categoryTab = tabContainer.getChildAt(position);
            View newIcon = categoryTab.findViewById(R.id.icon_new);
            // INVISIBLE rather than GONE keeps the badge's space, so the tab width and the
            // indicator geometry do not shift on selection.
            newIcon.setVisibility(INVISIBLE);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            selectedPosition = position;
            selectedOffset = positionOffset;

            int selectedTabWidth = 0;
            // position is the page on the left during a swipe; e.g. a 200 px tab at offset 0.5
            // gives 100.
            selectedTabWidth = (int) (tabContainer.getChildAt(position).getWidth() * positionOffset);

            updateIndicator(position, selectedTabWidth);
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // On settling, the first and last pages snap the strip fully to its start or end;
            // other pages recompute the indicator at the current item.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (viewPager.getCurrentItem() == 0) {
                    scrollTo(0, 0);
                } else if (viewPager.getCurrentItem() == tabCount - 1) {
                    scrollTo(getScrollRange(), 0);
                } else {
                    updateIndicator(viewPager.getCurrentItem(), 0);
                }
            }

        }

    }

    private void addTab(final int position, final CharSequence title, int isNew) {
        ViewGroup categoryTab = (ViewGroup) inflater.inflate(R.layout.category_tab, this, false);
        TextView categoryTextView = ((TextView) categoryTab.findViewById(R.id.category_textview));
        ImageView newIcon = ((ImageView) categoryTab.findViewById(R.id.icon_new));
        if (isNew == 1) {
            newIcon.setVisibility(VISIBLE);
        } else {
            newIcon.setVisibility(GONE);
        }
        categoryTextView.setText(title);
        categoryTextView.setGravity(Gravity.CENTER);
        categoryTextView.setSingleLine();
        categoryTextView.setFocusable(true);
        categoryTextView.setTextColor(getResources().getColor(R.color.category_tab_text));
        categoryTab.setOnClickListener(new CategoryTabStripClickListener(this, position));
        tabContainer.addView(categoryTab, position, tabLayoutParams);
    }

    /**
     * While swiping, the edges are linearly interpolated toward the next tab: left 100, next left
     * 200, offset 0.25 gives 100·0.75 + 200·0.25 = 125.
     */
    private void calculateIndicatorRect(Rect rect) {
        float left = 0, right = 0;
        ViewGroup currentTab = (ViewGroup) tabContainer.getChildAt(selectedPosition);
        TextView currentTextView = ((TextView) currentTab.findViewById(R.id.category_textview));
        left = (float) (currentTab.getLeft() + currentTextView.getLeft());
        right = left + currentTextView.getWidth();

        if (selectedOffset > 0f && selectedPosition < (tabCount - 1)) {
            ViewGroup nextTab = (ViewGroup) tabContainer.getChildAt(selectedPosition + 1);
            TextView textView = (TextView) nextTab.findViewById(R.id.category_textview);

            float nextLeft = (float) (nextTab.getLeft() + textView.getLeft());
            float nextRight = nextLeft + textView.getWidth();

            left = (left * (1.0f - selectedOffset)) + (selectedOffset * nextLeft);
            right = (right * (1.0f - selectedOffset)) + (selectedOffset * nextRight);
        }

        // Each side is inset 30 px, and the bar sits 5 to 10 px below the text view's bottom,
        // making it 5 px tall.
        rect.set((int) left + getPaddingLeft() + 30, currentTab.getTop() + getPaddingTop() + currentTextView.getTop() + currentTextView.getHeight() + 5,
                (int) right + getPaddingLeft() - 30, currentTab.getTop() + getPaddingTop() + currentTextView.getTop() + currentTextView.getHeight() + 10);
    }

    private int getScrollRange() {
        int range = 0;

        if (getChildCount() > 0) {
            // Content width minus visible width plus padding, clamped at 0: a 1200 px container in
            // a 720 px strip without padding gives 480.
            range = Math.max(0, getChildAt(0).getWidth() - getWidth() + getPaddingLeft() + getPaddingRight());
        }

        return range;
    }

    private void updateIndicator(int i, int selectedTabWidth) {
        if (tabCount == 0) {
            return;
        }

        // The rectangle must be computed first because the scroll target below is derived from it.
        calculateIndicatorRect(indicatorRect);
        resetTabColors();
        highlightTab(i);

        int x = lastScrollX;
        // Scrolls only when the indicator is within scrollOffset of an edge. E.g. scrollX 0, width
        // 720, scrollOffset 30, right 800: 800 > 690, so x = 800 − 720 + 30 = 110.
        if (indicatorRect.left < getScrollX() + scrollOffset) {
            x = indicatorRect.left - scrollOffset;
        } else if (indicatorRect.right > getScrollX() + getWidth() - scrollOffset) {
            Log.e("CategoryTabStrip", "indicatorRect.right " + indicatorRect.right);
            Log.e("CategoryTabStrip", " getScrollX() " + getScrollX());
            Log.e("CategoryTabStrip", "getWidth() " + getWidth());
            Log.e("CategoryTabStrip", "scrollOffset " + scrollOffset);
            x = indicatorRect.right - getWidth() + scrollOffset;
        }

        if (x != lastScrollX) {
            lastScrollX = x;
            scrollTo(x, 0);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Drawn after super.draw so the indicator lies on top of the tabs.
        if (indicatorDrawable != null) {
            indicatorDrawable.setBounds(indicatorRect);
            indicatorDrawable.draw(canvas);
        }

        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            // Only the selected tab and its immediate neighbours get a highlight copy, matching
            // the three-slot drawable array.
            if (i < selectedPosition - 1 || i > selectedPosition + 1) {
                continue;
            }
            ViewGroup tabItem = (ViewGroup) tabContainer.getChildAt(i);
            TextView textView = (TextView) tabItem.findViewById(R.id.category_textview);

            if (textView == null) {
                continue;
            }

            TextDrawable textDrawable = highlightDrawables[i - selectedPosition + 1];

            int save = canvas.save();
            calculateIndicatorRect(indicatorRect);
            // Clipping limits the highlight-colored copy to the indicator's text span across the
            // full strip height.
            canvas.clipRect(indicatorRect.left - 30, 0, indicatorRect.right + 30, getHeight());

            textDrawable.setText(textView.getText());
            textDrawable.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
            textDrawable.setTextColorValue(getResources().getColor(R.color.category_tab_highlight_text));

            // Centers the drawable inside the text view: a 120 px view with 100 px of text gives
            // an offset of 10.
            int left = tabItem.getLeft() + textView.getLeft() + ((textView.getWidth() - textDrawable.getIntrinsicWidth()) / 2) + getPaddingLeft();
            int top = tabItem.getTop() + textView.getTop() + ((textView.getHeight() - textDrawable.getIntrinsicHeight()) / 2) + getPaddingTop();

            textDrawable.setBounds(left, top, left + textDrawable.getIntrinsicWidth(), top + textDrawable.getIntrinsicHeight());
            textDrawable.draw(canvas);

            canvas.restoreToCount(save);
        }

        int save = canvas.save();
        int x = getScrollX();
        int y = 0;

        getHeight();
        getWidth();

        canvas.translate(x, y);
        canvas.restoreToCount(save);
    }

    private void highlightTab(int position) {
        ViewGroup tabItem = (ViewGroup) tabContainer.getChildAt(position);
        TextView textView = (TextView) tabItem.findViewById(R.id.category_textview);
        // instanceof is false for null, so tabs without the text view are skipped.
        if (textView instanceof TextView) {
            textView.setTextColor(0xff222222);
        }
    }

    private void resetTabColors() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            ViewGroup tabItem = (ViewGroup) tabContainer.getChildAt(i);
            TextView textView = (TextView) tabItem.findViewById(R.id.category_textview);
            if (textView instanceof TextView) {
                // Every tab gets this color first; highlightTab then recolors only the current
                // one, so exactly one tab is dark.
                textView.setTextColor(0xff9da6a9);
            }
        }
    }

    /**
     * Called from onPageSelected before that tab's "new" badge is hidden.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
