/*
 * Scroller that stretches or shortens every startScroll duration by a settable factor, 1 by
 * default.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import cn.weltenor.gcmusic.ui.widget.CustomViewPager;

public class ScaledScroller extends Scroller {
    final CustomViewPager pager;
	/**
	 * Multiplier for requested durations; values below 1 speed scrolling up.
	 */
	private double durationScale;
    public ScaledScroller(CustomViewPager pager, Context context, Interpolator interpolator) {
        super(context, interpolator);
		durationScale = 1;
		this.pager=pager;
    }
	
	public void setDurationScale(double d){
		durationScale=d;
	}
	/**
	 * The product is truncated: 250 ms at 2.0 gives 500, 251 ms at 0.5 gives 125.
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration){
		super.startScroll(startX, startY, dx, dy, (int)(duration*durationScale));
	}
}
