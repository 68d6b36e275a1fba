package unnamed;

import cn.weltenor.gcmusic.ui.main.MainActivity;

public class MainHideTask implements Runnable {

    final MainActivity activity;

    public MainHideTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clears MainActivity's exit-pending flag each time it runs.
        MainActivity.setExitPending(activity, false);
    }
}
