/*
 * Callbacks for the start of a refresh and of loading more.
 */
package unnamed;

public interface XListViewListener
{
	public void onRefreshing();
	public void onLoadingMore();
}
