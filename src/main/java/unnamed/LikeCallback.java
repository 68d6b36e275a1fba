package unnamed;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.net.api.content.SongContent;
import cn.weltenor.gcmusic.ui.play.PlayFragment;

/**
 * After a like request returns, marks the liked song as a favorite and updates the icon.
 */
public class LikeCallback implements ResponseCallback<JSONDeserializable>{
    final PlayFragment fragment;
    final SongContent song;

    public LikeCallback(PlayFragment self, SongContent song){
        fragment = self;
        this.song = song;
    }

    @Override
    public void onResponse(APIResponse<JSONDeserializable> response){
        fragment.hideLoading();
        ToastUtils.show(fragment.getContext(), R.string.hint_font_operationSuc);
        // The liked song is added, even when another song plays by the time the response arrives.
        FavoriteManager.getInstance().addSong(song);
        PlayFragment.getFavoriteIcon(fragment).setImageResource(R.drawable.favorite_pressed);
    }
}
