/*
 * Fetches one profile's info with GET from the profile info endpoint, sending the given id as the
 * id parameter.
 */
package unnamed;

import cn.weltenor.gcmusic.net.api.content.ProfileContent;

import com.android.volley.Request.Method;

public class ProfileInfoRequest extends ApiRequest<ProfileContent> {

	public ProfileInfoRequest(long id) {
        super("api/profile/info", ProfileContent.class);
        putParam("id", id);
	}

    @Override
    public int getMethod() {
        return Method.GET;
    }

}
