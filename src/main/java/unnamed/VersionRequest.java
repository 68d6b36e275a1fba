/*
 * Fetches upgrade info with GET from the version endpoint, sending no parameters of its own.
 */
package unnamed;

import cn.weltenor.gcmusic.net.api.content.UpgradeInfoContent;

import com.android.volley.Request.Method;

public class VersionRequest extends ApiRequest<UpgradeInfoContent> {

	public VersionRequest() {
        super("api/version", UpgradeInfoContent.class);
	}

    @Override
    public int getMethod() {
        return Method.GET;
    }

}
