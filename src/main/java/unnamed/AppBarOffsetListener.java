package unnamed;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;

/**
 * Passes each offset change to the behavior along with the parent and app bar given at
 * construction.
 */
public class AppBarOffsetListener implements OffsetChangedListener{

    final AppBarLayout.Behavior behavior;
    final CoordinatorLayout parent;
    final AppBarLayout appBarLayout;


    public AppBarOffsetListener(AppBarLayout.Behavior behavior2, CoordinatorLayout parent2, AppBarLayout appBarLayout2){
        behavior = behavior2;
        parent = parent2;
        appBarLayout = appBarLayout2;
    }

    @Override
    public void onOffsetChanged(OffsetState offset){
        behavior.b(parent, appBarLayout, offset.getOffset());
    }
}
