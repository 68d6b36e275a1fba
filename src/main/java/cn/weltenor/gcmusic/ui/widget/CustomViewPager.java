/*
 * Replaces ViewPager's private scroller with a ScaledScroller built on ViewPager's own static
 * interpolator, right after construction, so page changes scroll through it.
 */
package cn.weltenor.gcmusic.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

import unnamed.Logger;
import unnamed.ScaledScroller;

/**
 * ViewPager whose page-change scroll duration can be scaled (ScaledScroller).
 */
public class CustomViewPager extends ViewPager {
	public CustomViewPager(Context context) {
		super(context);
		initScroller(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}

	/**
	 * ViewPager keeps its Scroller and interpolator private, so they are replaced by reflection.
	 */
	private void initScroller(Context context) {
		// Any failure, such as a missing field, is logged and leaves the default scroller in
		// place; the pager still works.
		try {
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			ScaledScroller scroller = new ScaledScroller(this, context, (Interpolator) interpolator.get(null));
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, scroller);
		} catch (Exception e) {
			Logger.logErrorWithThrowable("CustomViewPager", "scroller not replaced", e);
		}
	}
}
