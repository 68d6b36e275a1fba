package unnamed;

import android.content.Context;

/**
 * The same toasts as ToastUtils, under the name some callers use.
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        ToastUtils.show(context, text);
    }

    public static void show(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    public static void showToast(Context context, int resId) {
        ToastUtils.show(context, resId);
    }
}
