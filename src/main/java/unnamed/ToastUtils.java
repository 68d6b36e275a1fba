package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of a string resource (with its format arguments) or of a text.
 */
public class ToastUtils {

    public static void show(Context context, int resId, Object... formatArgs) {
        show(context, formatArgs.length == 0 ? context.getString(resId) : context.getString(resId, formatArgs));
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
