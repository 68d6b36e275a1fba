/*
 * Pages through the favorites query endpoint with GET for the account whose id is sent as
 * accountId.
 */
package unnamed;

import cn.weltenor.gcmusic.net.api.content.FavoriteContent;

import com.android.volley.Request.Method;

public class FavoriteRequest extends PagedRequest<FavoriteContent> {

	public FavoriteRequest(long accountId) {
        super("api/favorite/query", FavoriteContent.class);
        putParam("accountId", accountId);
	}

    @Override
    public int getMethod() {
        return Method.GET;
    }

}
