package cn.weltenor.gcmusic.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Vertical layout whose header scrolls away as the content is dragged up, and comes back when
 * the child list is dragged down from its top.
 */
public class TouchScrollLinearLayout extends LinearLayout {
	private View headerView;
	private ListView childListView;
	private float lastY;
	private int touchSlop;

	public TouchScrollLinearLayout(Context context) {
		super(context);
		init(context);
	}

	public TouchScrollLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
		requestLayout();
	}

	/**
	 * An enclosing TouchScrollLinearLayout learns the list too, so the header may sit in an outer
	 * layout and the list in an inner one.
	 */
	public void setChildListView(ListView listView) {
		this.childListView = listView;
		for (ViewParent p = getParent(); p != null; p = p.getParent()) {
			if (p instanceof TouchScrollLinearLayout) {
				((TouchScrollLinearLayout) p).childListView = listView;
			}
		}
	}

	/**
	 * The content below the header gets the header's height on top of this view's height, so it
	 * still fills the view once the header has scrolled away.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			int height = getMeasuredHeight();
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					height + headerView.getMeasuredHeight(), MeasureSpec.EXACTLY));
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	private int getMaxScroll() {
		return headerView == null ? 0 : headerView.getHeight();
	}

	private boolean isListAtTop() {
		return childListView == null || !childListView.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			if (Math.abs(dy) > touchSlop && (dy < 0 && getScrollY() < getMaxScroll()
					|| dy > 0 && getScrollY() > 0 && isListAtTop())) {
				lastY = ev.getY();
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int y = getScrollY() - (int) (ev.getY() - lastY);
			lastY = ev.getY();
			scrollTo(0, Math.max(0, Math.min(y, getMaxScroll())));
			break;
		}
		return headerView != null;
	}
}
