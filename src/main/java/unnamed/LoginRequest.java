/*
 * Sends the user name, password and app channel to the login endpoint using the base request's
 * default method.
 */
package unnamed;

import cn.weltenor.gcmusic.net.ServiceContext;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.net.api.content.AccountContent;

public class LoginRequest extends ApiRequest<AccountContent> {

    public LoginRequest(String userName, String password) {
        super("api/account/login", AccountContent.class);
        putParam("userName", userName);
        putParam("password", password);
        putParam("channel", AppInfoUtils.getChannel());
    }

    @Override
    public void onResponse(APIResponse<AccountContent> result) {
        // The shared timestamp is touched only for a non-null successful response, and the result
        // is always passed on to the base handling afterwards.
        if (result != null && result.isSuccess())
            ServiceContext.touchTimestamp();
        super.onResponse(result);
    }
}
