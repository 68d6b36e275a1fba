package cn.weltenor.gcmusic.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.LayoutHeightListener;
import unnamed.RefreshLayoutCallback;

/**
 * Layout around one target view (its first child). Once the target is laid out its height is
 * recorded and the callback is told that the layout is ready.
 */
public class XRefreshLayout extends LinearLayout {
	private View targetView;
	private int targetHeight;
	private RefreshLayoutCallback callback;

	public XRefreshLayout(Context context) {
		super(context);
	}

	public XRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			targetView = getChildAt(0);
			targetView.getViewTreeObserver().addOnGlobalLayoutListener(
					new LayoutHeightListener(this, targetView));
		}
	}

	public void setRefreshLayoutCallback(RefreshLayoutCallback callback) {
		this.callback = callback;
	}

	public int getTargetHeight() {
		return targetHeight;
	}

	public static void setTargetHeight(XRefreshLayout layout, int height) {
		layout.targetHeight = height;
		if (layout.callback != null) {
			layout.callback.onRefreshLayoutReady(layout);
		}
	}

	public static View getTargetView(XRefreshLayout layout) {
		return layout.targetView;
	}
}
