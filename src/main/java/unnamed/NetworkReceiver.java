package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.weltenor.gcmusic.base.BaseFragment;

/**
 * Hands NETWORK_STATE_CHANGED to the fragment: a network that came back loads it again.
 */
public class NetworkReceiver extends BroadcastReceiver {
    final BaseFragment fragment;

    public NetworkReceiver(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.onNetworkStateChanged(intent.getBooleanExtra("available", false));
    }
}
