package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter that keeps items in pages of pageSize (10). Page p covers indices p*10 to
 * p*10+9.
 */
public class PagedAdapter<I> extends BaseAdapter {

    private ItemViewBinder<I> binder;
	private Context context;
	private int layoutId;
    private List<I> items;
    private int pageCount;
    private int pageSize = 10;
    private OnLoadMoreListener loadMoreListener;
    private LayoutInflater inflater;
    private int totalCount;

    /**
     * Removes [start, end) by removing at start repeatedly, because each removal shifts later
     * elements left.
     */
    private void removeRange(List<?> list, int start, int end) {
        for (int i = start; i < end; i++) {
            list.remove(start);
        }
    }

    /**
     * @param context context while adapter is used.
     * @param items initial list items.
     * @param binder itemViewBinder.
     * @param layoutId layout id of item view.
     */
    public PagedAdapter(Context context, List<I> items, ItemViewBinder<I> binder, int layoutId) {
        if (binder == null) {
        	throw new NullPointerException();
        }
        if (items == null) {
        	items = new ArrayList<I>();
        }
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.binder = binder;
        this.layoutId = layoutId;
        // Page count rounds up, so 25 items give 3 pages.
        this.pageCount = items.size() / pageSize + (items.size() % pageSize == 0 ? 0 : 1);
    }

    /**
     * Get total page count.
     *
     * @return total page count.
     */
    public int getPageCount() {
        return pageCount;
    }

    /**
     * A copy of the items as shown: every page loaded so far, in order.
     */
    public List<I> getItems() {
        return new ArrayList<I>(items);
    }

    /**
     * Set total count.
     * @param totalCount total count of items.
     */
    public void setTotalCount(int totalCount) {
    	this.totalCount = totalCount;
    }
    
    /**
     * Update items list by page.
     *
     * @param items items of the page.
     * @param page the page.
     */
    public void updatePage(List<I> items, int page) {
        // A null or empty page marks the end. Page 0 clears everything, and page p keeps at most
        // p*pageSize items, so page 2 keeps at most 20.
        if (items == null || items.size() == 0) {
            // more data will not arrive.
            if (page == 0) {
                this.items.clear();
            } else {
                // subList returns a view backed by the previous list, so later changes go through
                // to it.
                this.items = this.items.subList(0, Math.min(pageSize * page, this.items.size()));
            }
            this.pageCount = this.items.size() / pageSize + (this.items.size() % pageSize != 0 ? 1 : 0);
        } else {
            // Page 3 starts at offset 30. If the list is no longer than offset, the page is
            // appended.
            int offset = page * pageSize;
            if (this.items.size() <= offset) {
                // it's first time to update this page.
                this.items.addAll(items);
            } else {
                // A short page replaces everything from offset onward, making it the last page.
                if (items.size() < pageSize) {
                    // this page should be the last page.
                    this.items = this.items.subList(0, offset);
                    this.items.addAll(items);
                } else {
                    // A full page replaces its own slot in place and keeps the pages after it.
                    removeRange(this.items, offset, Math.min(offset + pageSize, this.items.size()));
                    this.items.addAll(offset, items);
                }
            }
            this.pageCount = this.items.size() / pageSize + (this.items.size() % pageSize != 0 ? 1 : 0);
        }
    }

    /**
     * Clear all items in this adapter.
     */
    public void clear() {
        this.items.clear();
        this.pageCount = 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public I getItem(int i) {
        // An index past the end returns null rather than throwing.
        if (i >= items.size()) {
            return null;
        } else {
            return items.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public int getViewTypeCount() {
    	return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
       return super.getItemViewType(position);
    }
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view;
        if (convertView == null)
            view = inflater.inflate(layoutId, parent,false);
        else
            view = convertView;
        
		// The constructor already rejects a null binder.
		if (binder != null)
			binder.bindView(context, view, items.get(position), position);

        // Fires when the last row is bound, but not when that row is position 0. moreDataAvailable
        // compares the count from setTotalCount, which defaults to 0, against the current size.
        if (loadMoreListener != null &&
                position > 0 &&
                position == items.size() - 1)
            loadMoreListener.onLoadMore(PagedAdapter.this, totalCount > items.size());

        return view;
	}
}
