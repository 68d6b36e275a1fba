/*
 * Listens for system broadcasts and checks whether any network is connected. It keeps the result
 * in the shared static flag GCApplication.networkAvailable and sends a local
 * "NETWORK_STATE_CHANGED" broadcast, with the boolean extra "available", only when that flag
 * changes.
 */
package cn.weltenor.gcmusic.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.weltenor.gcmusic.GCApplication;

import unnamed.LocalBroadcastHelper;

public class NetworkStateReceiver extends BroadcastReceiver {
 
    private void broadcastNetworkState(Context context, boolean available) {
        Intent intent = new Intent("cn.weltenor.gcmusic.NETWORK_STATE_CHANGED");
        intent.putExtra("available", available);
        LocalBroadcastHelper.sendBroadcast(context, intent);
    }
    
	@Override
	public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
        // The first connected network ends the scan. A broadcast is sent only if the flag was
        // false before.
        for (NetworkInfo info : networkInfo) {
            if (info != null) {
                if (info.isConnected()) {
                    if (!GCApplication.networkAvailable) {
                        GCApplication.networkAvailable = true;
                        broadcastNetworkState(context, true);
                    }
                    return;
                }
            }
        }
        
        // Reached only when no network reports connected; a down event is sent once, on the
        // true-to-false change.
        if (GCApplication.networkAvailable) {
            GCApplication.networkAvailable = false;
            broadcastNetworkState(context, false);
        }
	}

}
