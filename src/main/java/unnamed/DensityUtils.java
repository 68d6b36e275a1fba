package unnamed;

import android.content.Context;

public class DensityUtils {

    /**
     * Rounds to the nearest pixel, for example 6.5dp at density 2.0 gives 13.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
