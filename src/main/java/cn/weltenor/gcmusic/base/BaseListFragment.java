/*
 * Paged list fragment built on BaseFragment: initData binds the XListView, a footer and the pull
 * listeners, and subclasses implement loadData to fetch a page and report back through
 * onDataLoaded or onLoadFinished. startLoading stamps each request with a timestamp, and a result
 * carrying any other stamp is dropped, so only the latest request updates the list. canLoad blocks
 * overlapping loads until a result arrives, and needReset makes the next load start at page 0 and
 * clear the adapter. The adapter is created on the first result, and later pages are merged by
 * page offset.
 */
package cn.weltenor.gcmusic.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.ui.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateFormats;
import unnamed.ItemViewBinder;
import unnamed.PagedAdapter;
import unnamed.XListViewListener;

/**
 * 分页加载列表的基类。
 */
public abstract class BaseListFragment<I> extends BaseFragment implements ItemViewBinder<I>,
        XListViewListener {

    protected PagedAdapter<I> adapter;
    protected XListView listView;
    protected boolean canLoad = true; // 用于开启自动加载
    private boolean loadMoreEnabled;
    /**
     * Compared with the response URL in handleResponseError to pick out failures of this list's
     * own request.
     */
    private String requestId;
    /**
     * 如果需要重新加载数据，则为true
     */
    private boolean needReset;
    private int itemLayoutId;
    private long requestTime = System.currentTimeMillis(); //请求时间戳
    private View footerView;
    private int pageSize = 10;

    public BaseListFragment(int itemLayoutId, String requestId) {
        this(true, itemLayoutId, requestId);
    }

    public BaseListFragment(boolean loadMoreEnabled, int itemLayoutId, String requestId) {
        this.loadMoreEnabled = loadMoreEnabled;
        this.itemLayoutId = itemLayoutId;
        this.requestId = requestId;
    }

    /**
     * The refresh time is kept in SharedPreferences named after the concrete class. With reversed
     * true the stored time is shown, or the current time when none is stored; with false the
     * current time is committed synchronously and shown.
     */
    private void updateRefreshTime(boolean reversed) {
        SharedPreferences sp = getActivity().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
        long milli = System.currentTimeMillis();
        if (reversed) {
            milli = sp.getLong("listRefreshTime", milli);
            listView.setRefreshTime(DateFormats.formatDateTime(milli));
        } else {
            sp.edit().putLong("listRefreshTime", milli).commit();
            listView.setRefreshTime(DateFormats.formatDateTime(milli));
        }
    }

    /**
     * Pull-to-load is switched off first; when canLoad is false nothing else happens and false is
     * returned. The page is 0 on reset and otherwise the adapter's page count, so three loaded
     * pages give page 3. The loading view appears only for an empty list when shouldLoadOnStart
     * allows it.
     */
    private boolean startLoading() {
        boolean started = false;
        listView.setPullLoadEnable(false);
        if (canLoad) {
            canLoad = false;
            requestTime = System.currentTimeMillis();
            if ((adapter == null || adapter.getCount() == 0) && shouldLoadOnStart()) {
                showLoading();
            }
            int page = adapter == null ? 0 : adapter.getPageCount();
            loadData(needReset ? 0 : page, getPageSize(), requestTime);
            started = true;
        }
        return started;
    }

    /**
     * Zero for a missing or empty adapter, otherwise its page count, which load-more uses as the
     * next page index.
     */
    private int getLoadedCount() {
        if (adapter == null || adapter.getCount() == 0) {
            return 0;
        } else {
            return adapter.getPageCount();
        }
    }

    /**
     * offset is a page index, not an item count: both callers pass page numbers.
     */
    protected abstract void loadData(int offset, int count, long requestTime);

    // Accessors used by the response callbacks of the list fragments
    public static <I> void onDataLoaded(BaseListFragment<I> fragment, long totalCount, List<I> datas, int pageOffset,
                                        long requestTime, boolean isRefresh) {
        fragment.onDataLoaded(totalCount, datas, pageOffset, requestTime, isRefresh);
    }

    public static void onPageLoaded(BaseListFragment<?> fragment, boolean successful, int totalCount, boolean isRefresh) {
        fragment.onLoadFinished(successful, totalCount, isRefresh);
    }

    public final void onDataLoaded(long totalCount, List<I> datas, int pageOffset, long requestTime,
                                   boolean isRefresh) {
        // 只有最新加载的，才处理
        if (requestTime != this.requestTime) {
            return;
        }

        // A total of zero with items present is treated as unbounded, so load-more stays
        // available.
        if (totalCount == 0 && datas != null && datas.size() > 0) {
            totalCount = Integer.MAX_VALUE;
        }

        // A refresh result is discarded once the list already has items, so it only fills an empty
        // list.
        if (isRefresh && getItemCount() > 0) {
            return;
        }
        updateRefreshTime(isRefresh);
        if (loadMoreEnabled) {
            listView.setPullLoadEnable(true);
        }
        if (adapter == null) {
            // The first result builds the adapter over a new list copied from the page, or an
            // empty list for null, and attaches it to the view.
            ArrayList<I> adapterDatas = datas == null ? new ArrayList<I>() : new ArrayList<I>(datas);
            adapter = new PagedAdapter<I>(getActivity(), adapterDatas, this, itemLayoutId);

            listView.setAdapter(adapter);
        } else {
            // On reset the old items are cleared before the new page is written at its offset.
            if (needReset) {
                adapter.clear();
            }

            adapter.updatePage(datas, pageOffset);
        }
        // onLoadFinished runs before setTotalCount, so its load-more test compares the total with
        // adapter.getCount(); the int cast keeps the unbounded marker exact, while a larger long
        // total would wrap.
        onLoadFinished(true, (int) totalCount, isRefresh);

        // The total is updated only for a non-empty page, so an empty later page keeps the
        // previous total.
        if (datas != null && datas.size() > 0) {
            adapter.setTotalCount((int) totalCount);
        }
        adapter.notifyDataSetChanged();
        // The footer's loading view is shown while the list is still empty and hidden once there
        // are items.
        if (getItemCount() == 0) {
            showFooter();
        } else {
            hideFooter();
        }
    }

    @Override
    public final void initData(Bundle bundle) {
        // The content layout must contain R.id.keyhole_listview; otherwise setup stops with a
        // RuntimeException.
        listView = findView(R.id.keyhole_listview);
        if (listView == null) {
            throw new RuntimeException("layout中没有找到id：listView");
        }
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setXListViewListener(this);
        listView.setFadingEdgeLength(0);
        if (!loadMoreEnabled) {
            listView.setPullLoadEnable(false);
        }

        // The footer is added hidden; showFooter and hideFooter switch it and its loading view
        // together.
        footerView = getLayoutInflater(bundle).inflate(R.layout.base_footerview_listitem, null);
        listView.addFooterView(footerView);
        hideFooter();
        onListViewReady(listView);
    }

    protected void onListViewReady(ListView listView) {
    }

    /**
     * A refresh result leaves canLoad false and needReset unchanged; any other result re-enables
     * loading and ends the reset. Load-more is enabled only after a success with items left, for
     * example a total of 25 with 20 loaded; after a failure the pull state is left as it is. On
     * success with load-more on, the adapter must already exist.
     */
    public final void onLoadFinished(boolean successful, int totalCount, boolean isRefresh) {
        canLoad = !isRefresh;
        if (!isRefresh) {
            needReset = false;
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        if (successful && loadMoreEnabled && totalCount > adapter.getCount()) {
            listView.setPullLoadEnable(true);
        } else if (successful) {
            listView.setPullLoadEnable(false);
        }
        if (shouldLoadOnStart()) {
            hideLoading();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.keyhole_listview_fragment;
    }

    @Override
    public boolean handleResponseError(APIResponse<? extends JSONDeserializable> response) {
        // Only failures whose deserializer URL equals requestId are handled. Loading ends as
        // unsuccessful, and then either the empty-list loading state and footer are cleared or the
        // pull indicators are stopped; the parent result is returned, so handleResponse still
        // reports the error.
        if (response != null && response.getDeserializer().getUrl().equals(requestId)) {
            onLoadFinished(false, 0, false);
            if (getItemCount() == 0) {
                clearLoading();
                hideFooter();
            } else {
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }

        return super.handleResponseError(response);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Only an empty list is loaded, as a reset from page 0.
        if (adapter == null || adapter.getCount() == 0) {
            refreshData();
        }
    }

    @Override
    public void loadIfNeeded() {
        // Replaces the parent's pendingLoad check: an empty list is loaded through postLoad
        // whenever canLoad allows, and a non-empty one is left alone.
        if (adapter == null || adapter.getCount() == 0) {
            if (!canLoad) return;
            postLoad();
        }
    }

    public void showFooter() {
        footerView.setVisibility(View.VISIBLE);
        footerView.findViewById(R.id.keyhole_common_loading).setVisibility(View.VISIBLE);
    }

    public void hideFooter() {
        footerView.setVisibility(View.GONE);
        footerView.findViewById(R.id.keyhole_common_loading).setVisibility(View.GONE);
    }

    protected boolean shouldLoadOnStart() {
        return true;
    }

    public int getItemCount() {
        if (adapter == null) {
            return 0;
        }
        return adapter.getCount();
    }

    public PagedAdapter<I> getAdapter() {
        return adapter;
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The load flags are reset with the view so that a recreated view can start a fresh load.
        canLoad = true;
        needReset = false;

        listView.stopRefresh();
        listView.stopLoadMore();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // On SDK versions above HONEYCOMB an extra string entry is written to the bundle before
        // the superclass saves; the fragment is then marked as visible to the user.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        }
        super.onSaveInstanceState(outState);

        setUserVisibleHint(true);
    }

    /**
     * Forces a reload from page 0: setting canLoad lets startLoading run even while an older load
     * is in flight, and the new stamp makes that older result be dropped.
     */
    public final void refreshData() {
        hideFooter();
        needReset = true;
        canLoad = true;
        startLoading();
    }

    protected final int getPageSize() {
        return pageSize;
    }

    public ListView getListView() {
        return listView;
    }

    @Override
    public void onRefreshing() {
        refreshData();
    }

    @Override
    public void onLoadingMore() {
        // Load-more keeps the current request stamp, so its result passes the stamp check, and it
        // does not go through canLoad.
        loadData(getLoadedCount(), getPageSize(), requestTime);
    }
}
