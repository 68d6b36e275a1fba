package unnamed;

import android.support.design.widget.AppBarLayout;

/**
 * Returns a yes/no result for the given app bar; each subclass supplies the test.
 */
public abstract class AppBarScrollChecker {
    public abstract boolean checkAppBar(AppBarLayout appBarLayout);
}
