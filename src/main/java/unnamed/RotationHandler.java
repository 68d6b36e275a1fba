/*
 * Turns the store tab's icon while media is playing. After every message, whether or not anything
 * is playing, it schedules message 100 on the fragment's refresh handler to arrive 60 ms later.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.weltenor.gcmusic.service.MediaPlayerManager;
import cn.weltenor.gcmusic.ui.main.TabStoreFragment;

public class RotationHandler extends Handler {

    final TabStoreFragment fragment;
    final ImageView icon;

    public RotationHandler(TabStoreFragment fragment, ImageView icon) {
        this.fragment = fragment;
        this.icon = icon;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MediaPlayerManager.getInstance().isPlaying()) {
            // The fragment's angle is stored modulo 360, and a second incrementRotation call
            // supplies the angle set on the icon.
            TabStoreFragment.setRotation(fragment, TabStoreFragment.incrementRotation(fragment) % 360f);
            icon.setRotation(TabStoreFragment.incrementRotation(fragment));
        }
        TabStoreFragment.getRefreshHandler(fragment).sendEmptyMessageDelayed(100, 60);
    }
}
