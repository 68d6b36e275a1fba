/*
 * Fills one row's view from an item and its position.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public interface ItemViewBinder<I> {

	void bindView(Context context, View view, I item, int position);

}
