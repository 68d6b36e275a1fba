package unnamed;

import android.view.View;

import cn.weltenor.gcmusic.base.BaseFragment;

/**
 * Shows and hides a fragment's keyhole_loadingview, and remembers whether a load is showing.
 * The fragment owns the view; only the view is kept.
 */
public class LoadingHelper {
    private final View loadingView;
    private boolean loading;

    public LoadingHelper(BaseFragment fragment, View loadingView) {
        this.loadingView = loadingView;
    }

    public void show() {
        loading = true;
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        loading = false;
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Ends any load shown, e.g. when a list stays empty after an error.
     */
    public void clear() {
        hide();
    }

    public boolean isLoading() {
        return loading;
    }
}
