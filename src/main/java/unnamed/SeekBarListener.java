/*
 * Connects the play screen's seek bar to the player and its pages. While a drag is in progress the
 * progress loop is paused, each change updates the pages, and release seeks the player and
 * restarts the loop.
 */
package unnamed;

import android.widget.SeekBar;

import cn.weltenor.gcmusic.service.MediaPlayerManager;
import cn.weltenor.gcmusic.ui.play.BasePageFragment;
import cn.weltenor.gcmusic.ui.play.PlayFragment;


public class SeekBarListener implements SeekBar.OnSeekBarChangeListener{
    final PlayFragment fragment;

    public SeekBarListener(PlayFragment self){
        fragment = self;
    }

    /**
     * fromUser is ignored, so the handler's own setProgress calls also reach the pages here.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
        int duration = MediaPlayerManager.getInstance().getPlayerDuration() / 1000;
        for (BasePageFragment page : PlayFragment.getPages(fragment)){
            page.updateProgress(progress, duration);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar){
        // Stops the progress loop so its updates do not move the thumb while the user drags it.
        PlayFragment.getProgressHandler(fragment).removeMessages(100);
    }

    public void onStopTrackingTouch(SeekBar seekBar){
        // The bar counts whole seconds, so 65 becomes 65,000 ms for the player.
        MediaPlayerManager.getInstance().seekTo(seekBar.getProgress() * 1000);
        // Restarts the loop with the same message id and delay that PlayProgressHandler uses.
        PlayFragment.getProgressHandler(fragment).sendEmptyMessageDelayed(100, 60);

    }
}
