/*
 * Pages through the album list endpoint with GET, filtered by the type string the caller passes as
 * the type parameter.
 */
package unnamed;

import cn.weltenor.gcmusic.net.api.content.AlbumsContent;

import com.android.volley.Request.Method;

public class AlbumListRequest extends PagedRequest<AlbumsContent> {

	public AlbumListRequest(String type) {
        super("api/album/album_list", AlbumsContent.class);
        putParam("type", type);
	}

    @Override
    public int getMethod() {
        return Method.GET;
    }

}
