package unnamed;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.net.api.content.SongContent;
import cn.weltenor.gcmusic.ui.play.PlayFragment;

/**
 * After an unlike request returns, removes the unliked song from favorites and resets the icon.
 */
public class UnlikeCallback implements ResponseCallback<JSONDeserializable>{
    final PlayFragment fragment;
    final SongContent song;

    public UnlikeCallback(PlayFragment self, SongContent song){
        fragment = self;
        this.song = song;
    }

    @Override
    public void onResponse(APIResponse<JSONDeserializable> response){
        fragment.hideLoading();
        ToastUtils.show(fragment.getContext(), R.string.hint_font_operationSuc);
        // The unliked song is removed, even when another song plays by the time the response
        // arrives.
        FavoriteManager.getInstance().removeSong(song);
        PlayFragment.getFavoriteIcon(fragment).setImageResource(R.drawable.favorite_normal);
    }
}
