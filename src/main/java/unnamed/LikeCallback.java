package unnamed;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.service.MediaPlayerManager;
import cn.weltenor.gcmusic.ui.play.PlayFragment;

/**
 * After a like request returns, marks the playing song as a favorite and updates the icon.
 */
public class LikeCallback implements ResponseCallback<JSONDeserializable>{
    final PlayFragment fragment;

    public LikeCallback(PlayFragment self){
        fragment = self;
    }

    @Override
    public void onResponse(APIResponse<JSONDeserializable> response){
        PlayFragment.forwardBaseUpdate(fragment);
        ToastUtil.showToast(fragment.getContext(), 2131099790);
        // This adds the song playing when the response arrives, which may differ from the one
        // liked.
        FavoriteManager.getInstance().addSong(MediaPlayerManager.getInstance().getSongInfo());
        PlayFragment.getFavoriteIcon(fragment).setImageResource(R.drawable.favorite_pressed);
    }
}
