/*
 * Play screen pages implement a progress tick and a redraw for the current song.
 */
package cn.weltenor.gcmusic.ui.play;

import cn.weltenor.gcmusic.base.BaseFragment;

public abstract class BasePageFragment extends BaseFragment {

    public abstract void updateProgress(int current, int total);

    public abstract void showCurrentSong();


}
