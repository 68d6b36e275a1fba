/*
 * Pages through a profile's songs with GET, sending the given uid under the parameter name upId.
 */
package unnamed;

import cn.weltenor.gcmusic.net.api.content.SongsContent;

import com.android.volley.Request.Method;

public class ProfileSongsRequest extends PagedRequest<SongsContent> {

    public ProfileSongsRequest(long uid) {
        super("api/profile/songs", SongsContent.class);
        putParam("upId", uid);
    }

    @Override
    public int getMethod() {
        return Method.GET;
    }

}
