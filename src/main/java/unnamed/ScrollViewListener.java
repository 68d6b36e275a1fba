/*
 * List scroll listener that also learns of a target view.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

public interface ScrollViewListener extends AbsListView.OnScrollListener {

	public void onScrollTarget(View view);
}
