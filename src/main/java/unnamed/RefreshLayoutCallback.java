/*
 * Receives an XRefreshLayout once it is ready.
 */
package unnamed;

import cn.weltenor.gcmusic.ui.widget.XRefreshLayout;

public interface RefreshLayoutCallback {

	public void onRefreshLayoutReady(XRefreshLayout layout);
}
