/*
 * Horizontal tab strip for a ViewPager that draws a sliding bar under the tabs. Tabs are
 * TextViews, built by setTabItemTitles or taken from inflated children, each as wide as the screen
 * divided by visibleTabCount. setViewPager installs a page listener whose scroll callbacks call
 * scrollIndicator; that moves indicatorX with the swipe and scrolls the strip once the current tab
 * nears the right edge. dispatchDraw uses indicatorPath, which onSizeChanged builds. Tab taps go
 * to pager.setCurrentItem, and page selection recolours the tabs through resetTabColors and
 * highlightTab.
 */
package com.dradevia.wknews.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;

import java.util.List;

public class ViewPagerIndicator extends LinearLayout {
	/**
	 * 默认单个tab的宽度
	 */
	private final int defaultTabWidth = getScreenWidth() / 12;
	/**
	 * 指示器路径
	 */
	private Path indicatorPath;
	/**
	 * 指示器的长宽
	 */
	private int indicatorWidth, indicatorHeight;
	/**
	 * 指示器画笔
	 */
	private Paint paint;
	/**
	 * 容器内tab的数量
	 */
	private int visibleTabCount = 4;
	/**
	 * 偏移量，指示器的X轴位置 = 距离容器左侧的距离+这个偏移量
	 * 就是tab的水平中心.
	 */
	private int indicatorOffset;
	/**
	 * 这个x值，从（0 ~ view.getWidth()）指示器的位移范围，
	 * 这个值加上indicatorOffset就是距离容器左侧的距离。
	 */
	private float indicatorX;
	/**
	 * 上下文
	 */
	Context context;
	/**
	 * 关联 ViewPager
	 */
	public ViewPager pager;
	/**
	 * 标题
	 */
	private List<String> tabTitles;
	/**
	 * 页面选取状态改变响应接口
	 */
	PageChangeListener pageChangeListener;

	public ViewPagerIndicator(Context context) {
		this(context, null);
	}

	/**
	 * 构造器部分初始参数
	 * 
	 * @param context
	 * @param attrs
	 */
	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// 获取自定义属性
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ViewPagerIndicator);
		// Index 0 is the first attribute of the ViewPagerIndicator styleable; a missing value
		// gives 4 visible tabs, and a negative value is reset to 4.
		visibleTabCount = a.getInt(0, 4);
		if (visibleTabCount < 0)
			visibleTabCount = 4;
		a.recycle();
		// 设置下画笔
		paint = new Paint();
		paint.setAntiAlias(true);
		// The bar uses the same colour value that highlightTab gives to the selected tab's text.
		paint.setColor(Color.parseColor("#FFFF6F00"));
		paint.setStrokeWidth(2.0F);
		paint.setStyle(Paint.Style.FILL);
		paint.setPathEffect(new CornerPathEffect(3.0F));
	}

	/**
	 * 处理点击事件
	 * 
	 * @param evt
	 * @return
	 */
	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		// Adds nothing to LinearLayout's handling; taps on tabs go to the per-tab click listeners.
		return super.onTouchEvent(evt);
	}

	/**
	 * 绘图，从父view委派过来.<br>
	 * 在最后面绘制指示器，总是会在最上层
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// save and restore keep the translation from reaching the children drawn by
		// super.dispatchDraw after the bar.
		canvas.save();
		// 画指示器
		canvas.translate(indicatorX + indicatorOffset, (this.getHeight() + 1));
		canvas.drawPath(indicatorPath, paint);
		canvas.restore();
		super.dispatchDraw(canvas);
	}

	/**
	 * 尺寸变化<br>
	 * 当尺寸发生变化的时候修改指示器的宽度
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With w = 1080 and 4 tabs, indicatorWidth = 270 and indicatorOffset = 1080/4/2 - 270/2 =
		// 135 - 135 = 0, so the bar starts at each tab's left edge.
		indicatorWidth = w / visibleTabCount;
		buildIndicatorPath();
		indicatorOffset = (getWidth() / visibleTabCount / 2)
				- (indicatorWidth / 2);
	}

	/**
	 * 设置可见的TAB的数量
	 * 
	 * @param count
	 *            数量
	 */
	public void setVisibleTabCount(int count) {
		// Nothing is recomputed here; createTabView, onSizeChanged and scrollIndicator read the
		// new count the next time they run.
		this.visibleTabCount = count;
	}

	/**
	 * 设置TAB相应的标题容器
	 * 
	 * @param titles
	 */
	public void setTabItemTitles(List<String> titles) {
		// A null or empty list is ignored and the current tabs stay; otherwise every tab is
		// rebuilt, one per title in order, and click listeners are attached again.
		if (titles != null && titles.size() > 0) {
			this.removeAllViews();
			this.tabTitles = titles;
			for (String title : tabTitles) {
				this.addView(createTabView(title));
			}
			setItemClickEvent();
		}
	}

	public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	/**
	 * 设置一个带有标题的viewpager
	 * 
	 * @param pager
	 *            viewpager
	 */
	public void setViewPager(ViewPager pager, int position) {
		this.pager = pager;
		// The listener is installed before setCurrentItem, so any page callbacks from that call
		// already reach the indicator; this replaces any listener the pager had.
		pager.setOnPageChangeListener(new ViewPagerIndicatorPageListener(this));
		pager.setCurrentItem(position);
		highlightTab(position);

	}

	/**
	 * Only a TextView at that index is recoloured; other tabs are not cleared, so callers run
	 * resetTabColors first.
	 */
	protected void highlightTab(int position) {
		View tab = getChildAt(position);
		if (tab instanceof TextView) {
			((TextView) tab).setTextColor(0xFFFF6F00);
		}
	}

	/**
	 * 重置tab相应的颜色
	 */
	final void resetTabColors() {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof TextView) {
				((TextView) v).setTextColor(0xFF656565);
			}
		}
	}

	/**
	 * 为每个 tab 设置选取监听
	 */
	public void setItemClickEvent() {
		// Each tab's listener keeps its child index and passes it to pager.setCurrentItem, so tab
		// index must equal page index and setViewPager must have been called before a tap.
		int cCount = this.getChildCount();
		for (int i = 0; i < cCount; i++) {
			final int j = i;
			View v = getChildAt(i);
			v.setOnClickListener(new ViewPagerIndicatorTabClickListener(this, j));
		}
	}

	/**
	 * 创建Tab
	 * 
	 * @param text
	 *            标题
	 * @return
	 */
	private TextView createTabView(String text) {
		TextView tv = new TextView(getContext());
		LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// tv.getWidth() is 0 before layout, so the width comes out as screen width /
		// visibleTabCount; 1080 px with 4 tabs gives 270 px.
		lp.width = Math.max(getScreenWidth() / visibleTabCount, tv.getWidth());
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine();
		tv.setTextColor(0xFF656565);
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setLayoutParams(lp);
		return tv;
	}

	/**
	 * 创建指示器路径，一个高5像素的矩形
	 */
	private void buildIndicatorPath() {
		// Rebuilt on each size change, so the bar width follows indicatorWidth.
		indicatorPath = new Path();
		indicatorHeight = (int) (indicatorWidth / 2 / Math.sqrt(2));
		indicatorPath.moveTo(0, 0);
		indicatorPath.lineTo(indicatorWidth, 0);
		indicatorPath.lineTo(indicatorWidth, -5.0f);
		indicatorPath.lineTo(0, -5.0f);
		indicatorPath.close();
	}

	/**
	 * 滚动指示器到position位置<br>
	 * 请注意，position,positionoffset是viewpager给的定义
	 * 
	 * @param position
	 *            当前页面位置
	 * @param positionOffset
	 *            页面偏移百分比
	 */
	public void scrollIndicator(int position, float positionOffset) {
		// indicatorX grows linearly with the swipe; with width 1080 and 4 tabs, position 1 at
		// offset 0.5 gives 270 * 1.5 = 405.
		indicatorX = ((getWidth() / visibleTabCount) * (position + positionOffset));
		int tabWidth = getScreenWidth() / visibleTabCount; // 单个tab宽度
		// The strip scrolls only mid-swipe, only from position visibleTabCount - 2 onward, only
		// when there are more tabs than fit, and never for the last two pages unless one tab is
		// visible. With 4 visible of 6 tabs of 270 px, position 2 at offset 0.5 scrolls to 135,
		// position 3 at 0.5 scrolls to 135 + 270 = 405, and position 4 fails position < 4 and does
		// not scroll.
		if (positionOffset > 0 && position >= (visibleTabCount - 2)
				&& getChildCount() > visibleTabCount
				&& (visibleTabCount == 1 || position < getChildCount() - 2)) {
			if (visibleTabCount != 1) {
				this.scrollTo(
						(int) (tabWidth * positionOffset)
								+ (position - (visibleTabCount - 2)) * tabWidth,
						0);
			} else {
				// 为counttab=1时的特殊处理
				this.scrollTo(
						(int) (tabWidth * positionOffset) + position * tabWidth,
						0);
			}
		}
		invalidate();
	}

	/**
	 * 循环给每一个tab设置同样的宽度（屏幕宽度/可见数量）
	 */
	@Override
	protected void onFinishInflate() {
		Log.e("TAG", "onFinishInflate");
		super.onFinishInflate();
		int cCount = getChildCount();
		if (cCount == 0)
			return;
		// Each inflated child loses its layout weight and gets the fixed width of screen width /
		// visibleTabCount, the same as tabs built by createTabView.
		for (int i = 0; i < cCount; i++) {
			View view = getChildAt(i);
			LayoutParams lp = (LayoutParams) view.getLayoutParams();
			lp.weight = 0.0f;
			lp.width = getScreenWidth() / visibleTabCount;
			view.setLayoutParams(lp);
		}
		setItemClickEvent();
	}

	/**
	 * 获得屏幕宽度
	 * 
	 * @return
	 */
	public int getScreenWidth() {
		// Uses the whole display width rather than this view's width, so tab sizes assume the
		// strip spans the screen.
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}


	/**
	 * Mirrors ViewPager's page callbacks, because setViewPager takes the pager's own listener
	 * slot; ViewPagerIndicatorPageListener forwards each callback after updating the indicator.
	 */
	public interface PageChangeListener {
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels);

		public void onPageSelected(int position);

		public void onPageScrollStateChanged(int state);
	}
}
