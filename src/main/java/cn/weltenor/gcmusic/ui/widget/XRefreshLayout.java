/*
 * Takes its first inflated child as the target and registers a global layout listener on it,
 * handing the listener this layout and the target; the static methods give outside code access to
 * the two private fields.
 */
package cn.weltenor.gcmusic.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.LayoutHeightListener;

/**
 * Layout around one target view (its first child). Once the target is laid out its height is
 * recorded.
 */
public class XRefreshLayout extends LinearLayout {
	private View targetView;
	private int targetHeight;

	public XRefreshLayout(Context context) {
		super(context);
	}

	public XRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only inflation sets a target; with no children targetView stays null.
		if (getChildCount() > 0) {
			targetView = getChildAt(0);
			targetView.getViewTreeObserver().addOnGlobalLayoutListener(
					new LayoutHeightListener(this, targetView));
		}
	}

	public static void setTargetHeight(XRefreshLayout layout, int height) {
		layout.targetHeight = height;
	}

	public static View getTargetView(XRefreshLayout layout) {
		return layout.targetView;
	}
}
