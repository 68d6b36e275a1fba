/*
 * Draws one circle per page of the ViewPager given to setViewPager, filling the selected page's
 * circle. It registers itself as the pager's page listener, so onPageSelected moves the fill, and
 * keeps the current page across state saves through SavedState. The page count is read from the
 * adapter at each measure and draw, and is 0 without a pager or adapter.
 */
package cn.weltenor.gcmusic.ui.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import unnamed.CirclePageIndicatorStateCreator;

/**
 * A row of circles, one per page of a ViewPager; the current page's circle is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 3dp in pixels; at density 2 the radius is 6px.
		radius = 3 * getResources().getDisplayMetrics().density;
		paintPage.setColor(Color.LTGRAY);
		paintFill.setColor(Color.WHITE);
	}

	public void setViewPager(ViewPager view) {
		viewPager = view;
		viewPager.addOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	private int getPageCount() {
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// circles are 2 radii wide with one radius between them
		int width = getPaddingLeft() + getPaddingRight() + (int) (getPageCount() * 3 * radius);
		// One pixel over the diameter; with a 6px radius the height is 13 plus padding.
		int height = getPaddingTop() + getPaddingBottom() + (int) (2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		// Centres the row in the full width, padding ignored: 4 pages, radius 6 and width 100 give
		// (100 - 72) / 2 + 9 = 23, so centres at 23, 41, 59 and 77.
		float left = (getWidth() - count * 3 * radius) / 2 + 1.5f * radius;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * 3 * radius, cy, radius, i == currentPage ? paintFill : paintPage);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState savedState = new SavedState(super.onSaveInstanceState());
		savedState.currentPage = currentPage;
		return savedState;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The state must be the SavedState built by onSaveInstanceState; the cast fails on any
		// other Parcelable.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPage = savedState.currentPage;
		requestLayout();
	}

	public static class SavedState extends AbsSavedState {
		int currentPage;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		public SavedState(Parcel in, ClassLoader loader) {
			super(in, loader);
			// Reads the fields in the order writeToParcel writes them, after the superclass part.
			currentPage = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPage);
		}

		/**
		 * Parcelable needs a static CREATOR to rebuild the state from a parcel.
		 */
		public static final Parcelable.Creator CREATOR = new CirclePageIndicatorStateCreator();
	}
}
