/*
 * Pages with GET through one album's songs, sending the given id as albumId and parsing the reply
 * as songs content.
 */
package unnamed;

import cn.weltenor.gcmusic.net.api.content.SongsContent;

import com.android.volley.Request.Method;

/**
 * Description:
 * 分页查询专辑下的歌曲
 */
public class SongListRequest extends PagedRequest<SongsContent> {

	public SongListRequest(long aid) {
        super("api/song/song_list", SongsContent.class);
        putParam("albumId", aid);
	}

    @Override
    public int getMethod() {
        return Method.GET;
    }

}
