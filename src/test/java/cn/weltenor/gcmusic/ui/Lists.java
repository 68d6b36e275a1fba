package cn.weltenor.gcmusic.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/** The user's gestures on an XListView, and its rows as the list draws them. */
public final class Lists {

	private Lists() {
	}

	/** Items in the list, without its header and footers (0 while it has no adapter). */
	public static int count(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The view the list draws for item i. */
	public static View row(ListView list, int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** Pulls the header of a list scrolled to its top down well past its refresh height, and lets go. */
	public static void pullToRefresh(ListView list) {
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	/** The load-more footer's text: the list's last footer holds it. */
	private static View loadMore(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
	}

	/** Whether the load-more footer shows; it folds away once load-more is off. */
	public static boolean canLoadMore(ListView list) {
		return loadMore(list).getLayoutParams().height != 0;
	}

	/** Taps the load-more footer; it does nothing while load-more is off. */
	public static void tapLoadMore(ListView list) {
		loadMore(list).performClick();
	}
}
