/*
 * Pages through the profile ups endpoint with GET and no extra parameters; the path is read from
 * the public static url field at construction.
 */
package unnamed;

import cn.weltenor.gcmusic.net.api.content.UpsContent;

import com.android.volley.Request.Method;

public class ProfileUpsRequest extends PagedRequest<UpsContent> {

	public static String url = "api/profile/ups";
    public ProfileUpsRequest() {
        super(url, UpsContent.class);
    }

    @Override
    public int getMethod() {
        return Method.GET;
    }

}
