/*
 * One-shot layout listener that stores the target view's measured height in the refresh layout.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import cn.weltenor.gcmusic.ui.widget.XRefreshLayout;

public class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XRefreshLayout refreshLayout;
    final View target;
    public LayoutHeightListener(
            XRefreshLayout refreshLayout,
            View target) {
        this.refreshLayout = refreshLayout;
        this.target = target;
    }

    public void onGlobalLayout() {
        XRefreshLayout.setTargetHeight(this.refreshLayout, target.getHeight());
        // Unregisters after the first callback so the height is recorded once.
        XRefreshLayout.getTargetView(this.refreshLayout).getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
    }

}
