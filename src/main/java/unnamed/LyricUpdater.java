/*
 * Runs on the UI thread and copies the lyric stored by its LyricLoader into the fragment's lyric
 * view.
 */
package unnamed;

import cn.weltenor.gcmusic.ui.play.LyricFragment;

class LyricUpdater implements Runnable {
    final LyricLoader runner;

    LyricUpdater(LyricLoader self) {
        runner = self;
    }

    public void run() {
        // The view may be null, for example before the fragment's views exist, and the update is
        // then skipped.
        if (LyricFragment.getLyricView(runner.fragment) != null) {
            LyricFragment.getLyricView(runner.fragment).setText(LyricFragment.getLyric(runner.fragment));
        }
    }
}
