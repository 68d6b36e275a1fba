package unnamed;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.service.MediaPlayerManager;
import cn.weltenor.gcmusic.ui.play.PlayFragment;

/**
 * After an unlike request returns, removes the playing song from favorites and resets the icon.
 */
public class UnlikeCallback implements ResponseCallback<JSONDeserializable>{
    final PlayFragment fragment;

    public UnlikeCallback(PlayFragment self){
        fragment = self;
    }

    @Override
    public void onResponse(APIResponse<JSONDeserializable> response){
        PlayFragment.forwardBaseReset(fragment);
        ToastUtil.showToast(fragment.getContext(), 2131099790);
        // This removes the song playing when the response arrives, which may differ from the one
        // unliked.
        FavoriteManager.getInstance().removeSong(MediaPlayerManager.getInstance().getSongInfo());
        PlayFragment.getFavoriteIcon(fragment).setImageResource(R.drawable.favorite_normal);
    }
}
