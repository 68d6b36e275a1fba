/*
 * Extends ListView with a pull-down refresh header and a pull-up or tap load-more footer, both
 * driven from onTouchEvent. Dragging grows the header's height or the footer's bottom margin; on
 * release that size decides whether onRefreshing or onLoadingMore goes to the XListViewListener.
 * The caller ends each state with stopRefresh or stopLoadMore. The view registers itself as its
 * own scroll listener to learn totalItemCount and forwards scroll events to the listener set from
 * outside.
 */
package cn.weltenor.gcmusic.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import unnamed.ScrollViewListener;
import unnamed.XListLoadMoreClick;
import unnamed.XListViewListener;

/**
 * ListView with pull-down refresh and load-more (by pulling up at the end or tapping the footer).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Finger distance is divided by this, so the header follows the finger with some resistance.
	 */
	private final static float OFFSET_RATIO = 1.8f;

	/**
	 * -1 marks no finger position yet; onTouchEvent sets it from the first event it sees and
	 * resets it on release.
	 */
	private float lastY = -1;
	private OnScrollListener scrollListener;
	private XListViewListener listViewListener;
	private int totalItemCount;

	// header: its text grows from height 0; released beyond refreshHeight it refreshes
	private TextView headerText;
	private int refreshHeight;
	private boolean pullRefreshing;
	private String refreshTime;

	// footer: shown only while load-more is enabled; pulled beyond loadMoreDelta it loads
	private LinearLayout footerLayout;
	private TextView footerText;
	private int loadMoreDelta;
	private boolean enablePullLoad = true;
	private boolean pullLoading;
	private boolean footerAdded;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		super.setOnScrollListener(this);
		// 60dp in pixels; at density 2 this is 120px, making loadMoreDelta 60px and the footer's
		// minimum height 80px.
		refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());
		loadMoreDelta = refreshHeight / 2;

		LinearLayout headerLayout = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerLayout.addView(headerText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerLayout, null, false);

		footerLayout = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setMinHeight(refreshHeight * 2 / 3);
		footerLayout.addView(footerText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Prepares the footer text and click listener now; the footer row itself joins the list
		// only in setAdapter.
		setPullLoadEnable(enablePullLoad);
	}

	/**
	 * The footer is added here, so it stays below footers added before the adapter.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerLayout, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(XListViewListener listener) {
		listViewListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerText.getLayoutParams();
		if (!enable) {
			// Disabled, the footer row shrinks to zero height but stays in the list.
			lp.height = 0;
			lp.bottomMargin = 0;
			footerText.setOnClickListener(null);
		} else {
			// Enabling clears any load in progress, so the next tap or pull can start a new one.
			pullLoading = false;
			lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			footerText.setText("查看更多");
			footerText.setOnClickListener(new XListLoadMoreClick(this));
		}
		footerText.setLayoutParams(lp);
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		updateHeaderText();
	}

	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			if (enablePullLoad) {
				footerText.setText("查看更多");
			}
		}
	}

	public static void handleClick(XListView listView) {
		listView.startLoadMore();
	}

	private void startLoadMore() {
		if (pullLoading || !enablePullLoad) {
			return;
		}
		pullLoading = true;
		footerText.setText("正在加载...");
		if (listViewListener != null) {
			listViewListener.onLoadingMore();
		}
	}

	private void setHeaderHeight(int height) {
		headerText.getLayoutParams().height = Math.max(height, 0);
		headerText.requestLayout();
		updateHeaderText();
		invokeOnScrolling();
	}

	private void updateHeaderText() {
		String state = pullRefreshing ? "正在刷新..."
				: headerText.getLayoutParams().height > refreshHeight ? "松开刷新数据" : "下拉刷新";
		// Three labels chosen by state: refreshing, header taller than refreshHeight, or
		// otherwise; refreshTime, if set, adds a second line.
		headerText.setText(refreshTime == null ? state : state + "\n最后更新: " + refreshTime);
	}

	private void setFooterPull(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerText.getLayoutParams();
		lp.bottomMargin = Math.max(margin, 0);
		footerText.setLayoutParams(lp);
		if (!pullLoading) {
			footerText.setText(lp.bottomMargin > loadMoreDelta ? "松开载入更多" : "查看更多");
		}
		invokeOnScrolling();
	}

	private void invokeOnScrolling() {
		// Header and footer size changes are no list scroll, so a ScrollViewListener is told of
		// them separately.
		if (scrollListener instanceof ScrollViewListener) {
			((ScrollViewListener) scrollListener).onScrollTarget(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		int headerHeight = headerText.getLayoutParams().height;
		int footerPull = ((LinearLayout.LayoutParams) footerText.getLayoutParams()).bottomMargin;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Header branch: the first row is visible and the header is open or the finger moves
			// down. Example: a 90px move with the header at 0 gives 90 / 1.8 = 50px.
			if (getFirstVisiblePosition() == 0 && (headerHeight > 0 || deltaY > 0)) {
				setHeaderHeight(headerHeight + (int) (deltaY / OFFSET_RATIO));
				if (headerText.getLayoutParams().height > 0) {
					// the list must not scroll while the header follows the finger
					return true;
				}
			} else if (enablePullLoad && getLastVisiblePosition() == totalItemCount - 1
					&& (footerPull > 0 || deltaY < 0)) {
				// Footer branch: the last row, counted with header and footer, is on screen; an
				// upward move has negative deltaY, so subtracting it makes the margin grow.
				setFooterPull(footerPull - (int) (deltaY / OFFSET_RATIO));
			}
			break;
		default:
			// Any other action, release and cancel included, ends the drag.
			lastY = -1;
			// headerHeight is the height before this event; a header taller than refreshHeight
			// starts one refresh, and the flag stops repeats.
			if (headerHeight > refreshHeight && !pullRefreshing) {
				pullRefreshing = true;
				if (listViewListener != null) {
					listViewListener.onRefreshing();
				}
			}
			// a refreshing header stays open at refreshHeight until stopRefresh
			if (headerHeight > 0) {
				setHeaderHeight(pullRefreshing ? Math.min(headerHeight, refreshHeight) : 0);
			}
			if (footerPull > 0) {
				setFooterPull(0);
				// The footer always snaps back; only a pull beyond loadMoreDelta, half of
				// refreshHeight, also starts a load.
				if (footerPull > loadMoreDelta) {
					startLoadMore();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The outside listener is stored rather than installed, since this view must stay its own
		// scroll listener to keep totalItemCount for the footer check.
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
