/*
 * Runnable that clears the main activity's exit-pending flag through a static setter each time it
 * runs.
 */
package unnamed;

import cn.weltenor.gcmusic.ui.main.MainActivity;

public class ExitPendingResetTask implements Runnable {

    final MainActivity activity;

    public ExitPendingResetTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.setExitPending(activity, false);
    }
}
