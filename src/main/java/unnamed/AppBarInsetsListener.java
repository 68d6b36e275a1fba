package unnamed;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

/**
 * Hands window insets to the app bar, then consumes them.
 */
public class AppBarInsetsListener implements OnApplyWindowInsetsListener{
    final AppBarLayout layout;

    public AppBarInsetsListener(AppBarLayout self){
        layout = self;
    }

    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets){
        AppBarLayout.a(layout, windowInsets);
        // Consuming the system window insets here means views further down do not apply them
        // again.
        return windowInsets.consumeSystemWindowInsets();
    }
}
