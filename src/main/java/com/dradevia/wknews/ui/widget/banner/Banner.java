/*
 * Pages through a list of pictures on a timer and keeps a row of dots in step with the shown page.
 * The setters only store values; start() turns them into ImageView pages, a PagerAdapter and dots,
 * then posts playTask. playTask moves the ViewPager one page forward and posts itself again. The
 * page-change listener repaints the dots on every page change. The touch and window handlers
 * cancel or repost that same Runnable, so at most one timer chain should be pending at a time.
 */
package com.dradevia.wknews.ui.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradevia.wknews.ui.widget.banner.listener.OnBannerClickListener;
import com.dradevia.wknews.ui.widget.banner.loader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture carousel: pages through the given pictures on its own every delay, with a row of dots
 * for the current page. Configure with the setters, then call start().
 */
public class Banner extends FrameLayout {

    /** Banner style that shows no dots; every other style shows them. */
    public static final int NOT_INDICATOR = 0;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * One dot view per page, in page order, matching the indicator's children; selectDot walks
     * this list.
     */
    private final List<View> dots = new ArrayList<>();
    private List<?> images = new ArrayList<>();
    private GlideImageLoader imageLoader;
    private OnBannerClickListener clickListener;
    /**
     * Any value other than NOT_INDICATOR shows the dots, so the default of 1 shows them.
     */
    private int bannerStyle = 1;
    private int delayTime = 2000;
    /**
     * Set by startPlay and never cleared in this class, so after the first start() the touch and
     * attach handlers keep restarting the timer.
     */
    private boolean playing;

    /**
     * Wraps with a modulo: with 3 pictures the pages go 0, 1, 2, 0. With 0 or 1 picture it neither
     * moves nor reposts, so the chain ends.
     */
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The pager is added before the indicator, and FrameLayout draws later children on top, so
        // the dots sit over the pictures.
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        int padding = dp(8);
        indicator.setPadding(padding, padding, padding, padding);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Fires for swipes as well as timed paging, so the dots follow both.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * Truncates: at density 2.75, dp(6) is 16.5, which becomes 16 pixels.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public Banner setImages(List<?> images) {
        // Only the reference is kept. start() and playTask read it later, so changes to the list
        // after start() reach playTask's count but not the built pages.
        this.images = images;
        return this;
    }

    public Banner setImageLoader(GlideImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    /**
     * Milliseconds each picture stays before the next.
     */
    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /**
     * Horizontal Gravity of the dots along the bottom edge.
     */
    public Banner setIndicatorGravity(int gravity) {
        // The cast works because the constructor added the indicator with FrameLayout
        // LayoutParams. BOTTOM is always ORed in, so only the horizontal part can change.
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | gravity;
        indicator.setLayoutParams(lp);
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /**
     * Builds the pages and dots from the settings and starts paging. Calling it again rebuilds
     * them.
     */
    public Banner start() {
        // All pages are created up front, one ImageView per picture. The adapter hands out these
        // same views and recycles none.
        final List<ImageView> pages = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Copied to a final local so each click listener reports its own picture's index.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.OnBannerClick(position);
                    }
                }
            });
            // Without a loader the pages stay empty but still exist and can be clicked.
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(i), imageView);
            }
            pages.add(imageView);
        }
        // A fresh adapter replaces any earlier one, so a repeated start() shows the first page
        // again.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The dots must exist before selectDot runs, because selectDot only walks the dots list.
        buildDots(pages.size());
        selectDot(0);
        startPlay();
        return this;
    }

    private void buildDots(int count) {
        // Clearing first keeps a repeated start() from adding a second row of dots.
        indicator.removeAllViews();
        dots.clear();
        // A single picture needs no dots.
        indicator.setVisibility(bannerStyle == NOT_INDICATOR || count < 2 ? GONE : VISIBLE);
        // Each dot is 6dp wide with 3dp margins on both sides, so neighbouring dots are 6dp apart.
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            indicator.addView(dot, lp);
            dots.add(dot);
        }
    }

    private void selectDot(int position) {
        for (int i = 0; i < dots.size(); i++) {
            // A new oval is made for every dot on each call. A position outside the list leaves
            // every dot half-transparent.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : Color.argb(0x80, 0xff, 0xff, 0xff));
            dots.get(i).setBackgroundDrawable(shape);
        }
    }

    private void startPlay() {
        // Without this, a second start() would leave two chains posting, and the pages would move
        // twice per delay.
        removeCallbacks(playTask);
        playing = true;
        postDelayed(playTask, delayTime);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Paging pauses while the user touches the banner.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (playing) {
                // Removes the pending step, so the page does not change under the user's finger.
                removeCallbacks(playTask);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (playing) {
                // Posts a full new delay, so the next page comes delayTime after release, not
                // sooner.
                postDelayed(playTask, delayTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            // Removes any pending step before posting, so a re-attached banner has a single chain
            // that waits a whole delay.
            removeCallbacks(playTask);
            postDelayed(playTask, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paging resumes when the banner is attached again.
        removeCallbacks(playTask);
    }
}
