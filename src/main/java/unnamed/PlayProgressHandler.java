/*
 * Drives the play screen's progress display as a self-repeating message loop. Each message reads
 * the player's position and length in seconds, updates the progress bar and every page, then
 * schedules the next message with what = 100 after 60 ms. SeekBarListener removes and restarts
 * these same messages around a drag.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.weltenor.gcmusic.service.MediaPlayerManager;
import cn.weltenor.gcmusic.ui.play.BasePageFragment;
import cn.weltenor.gcmusic.ui.play.PlayFragment;


public class PlayProgressHandler extends Handler{
    final PlayFragment fragment;

    public PlayProgressHandler(PlayFragment self){
        fragment = self;
    }

    public void handleMessage(Message msg){
        // Updates happen only while playing or paused; otherwise the bar and pages keep their last
        // values.
        if (MediaPlayerManager.getInstance().isPlaying() || MediaPlayerManager.getInstance().isPause()){
            // Milliseconds are cut to whole seconds, e.g. 65,432 ms becomes 65.
            int current = MediaPlayerManager.getInstance().getPlayerProgress() / 1000;
            int duration = MediaPlayerManager.getInstance().getPlayerDuration() / 1000;
            PlayFragment.getProgressBar(fragment).setMax(duration);
            PlayFragment.getProgressBar(fragment).setProgress(current);
            for (BasePageFragment page : PlayFragment.getPages(fragment)){
                page.updateProgress(current, duration);
            }
        }
        // Rescheduled whatever the player state, so the loop runs until messages with what = 100
        // are removed.
        PlayFragment.getProgressHandler(fragment).sendEmptyMessageDelayed(100, 60);
    }
}
