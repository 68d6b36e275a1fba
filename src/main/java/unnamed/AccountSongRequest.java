/*
 * Builds a GET request to a caller-given URL that carries an account id and a song id as
 * parameters.
 */
package unnamed;

import com.android.volley.Request.Method;

public class AccountSongRequest extends JsonApiRequest {

    public AccountSongRequest(long accountId,long songId,String url) {
        super(url);
        putParam("accountId", accountId);
        putParam("songId", songId);

    }

    @Override
    public int getMethod() {
        return Method.GET;
    }
}
