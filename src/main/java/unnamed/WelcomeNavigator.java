/*
 * Runnable that leaves the welcome screen: it starts the main activity and then finishes the
 * welcome activity, so going back does not return to it.
 */
package unnamed;

import android.content.Intent;

import cn.weltenor.gcmusic.ui.activity.WelcomeActivity;
import cn.weltenor.gcmusic.ui.main.MainActivity;

public class WelcomeNavigator implements Runnable {

    final WelcomeActivity activity;

    public WelcomeNavigator(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
