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

    private ActivityNetworkReceiver(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The accessor argument is ignored.
     */
    public ActivityNetworkReceiver(BaseFragmentActivity activity, ReceiverAccessor receiverAccessor) {
        this(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onNetworkStateChanged(intent.getBooleanExtra("available", false));
    }
}
