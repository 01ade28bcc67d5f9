/*
 * A ViewPager that, on every touch passing through dispatch, intercept or touch handling, asks the
 * ViewGroup given to setNestedpParent to stop intercepting. This keeps that parent from taking
 * over the gesture. With no parent set, it behaves as a plain ViewPager.
 */
package com.dradevia.wknews.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 嵌套在父容器中的ViewPager，触摸时禁止父容器拦截事件
 */
public class DecoratorViewPager extends ViewPager
{
	
	private ViewGroup nestedParent;

	public DecoratorViewPager(Context context)
	{
		super(context);
	}

	public DecoratorViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setNestedpParent(ViewGroup parent)
	{
		nestedParent = parent;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		if (nestedParent != null)
		{
			// ViewGroup clears this flag when a new gesture starts, so it is requested again on
			// each event.
			nestedParent.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		if (nestedParent != null)
		{
			nestedParent.requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (nestedParent != null)
		{
			nestedParent.requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}

}
