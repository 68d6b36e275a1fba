/*
 * Passes the device token from the push registration callback to the main activity's UI thread,
 * where a task shows it in a toast.
 */
package unnamed;

import cn.weltenor.gcmusic.ui.main.MainActivity;

import com.umeng.message.IUmengRegisterCallback;

public class PushRegisterCallback implements IUmengRegisterCallback {

    final MainActivity activity;

    public PushRegisterCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegistered(final String deviceToken) {
        activity.runOnUiThread(new PushTokenToastTask(this, deviceToken));
    }
}
