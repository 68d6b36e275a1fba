package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.weltenor.gcmusic.base.BaseFragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * Hands LOGIN, LOGOUT and UPDATE_MUSIC to every live ReceiverCallback of the activity.
 */
public class UserStateReceiver extends BroadcastReceiver {
    final BaseFragmentActivity activity;

    public UserStateReceiver(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Map<Object, WeakReference<ReceiverCallback>> listeners = BaseFragmentActivity.getUserListeners(activity);
        // A copy, since a callback may register or unregister listeners while it runs.
        for (WeakReference<ReceiverCallback> weak : new ArrayList<WeakReference<ReceiverCallback>>(listeners.values())) {
            ReceiverCallback callback = weak == null ? null : weak.get();
            if (callback != null) {
                callback.onReceive(context, intent);
            }
        }
    }
}
