package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.weltenor.gcmusic.base.BaseFragmentActivity;

/**
 * Hands NETWORK_STATE_CHANGED to the activity: a network that came back reloads it.
 */
public class ActivityNetworkReceiver extends BroadcastReceiver {
    final BaseFragmentActivity activity;

    public ActivityNetworkReceiver(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onNetworkStateChanged(intent.getBooleanExtra("available", false));
    }
}
