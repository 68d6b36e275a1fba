package unnamed;

/**
 * Called from getView each time the last row is bound, so it may fire again for the same end of
 * list.
 */
public interface OnLoadMoreListener {
    /**
     * Callback while more items should be loaded, and appended at the end of listview.
     *
     * @param adapter adapter of the listview.
     * @param moreDataAvailable true if more data is available, false if it's up to the end of list.
     */
    void onLoadMore(PagedAdapter<? extends Object> adapter, boolean moreDataAvailable);
}
