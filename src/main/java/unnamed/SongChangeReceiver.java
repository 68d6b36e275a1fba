/*
 * Broadcast receiver for the play screen that reads the player's current song on any broadcast it
 * receives and refreshes the fragment's song views with it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.weltenor.gcmusic.net.api.content.SongContent;
import cn.weltenor.gcmusic.service.MediaPlayerManager;
import cn.weltenor.gcmusic.ui.play.PlayFragment;

public class SongChangeReceiver extends BroadcastReceiver{
    final PlayFragment fragment;

    public SongChangeReceiver(PlayFragment self){
        fragment = self;
    }

    public void onReceive(Context context, Intent intent){
        SongContent current = MediaPlayerManager.getInstance().getSongInfo();
        // No current song means nothing is refreshed, so the views keep showing the previous song.
        if (current != null){
            PlayFragment.refreshSongViews(fragment, current);
        }
    }
}
