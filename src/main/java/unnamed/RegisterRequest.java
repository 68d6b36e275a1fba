/*
 * Sends the account, password and SMS code to the register endpoint with the base request's
 * default method, expecting account content back.
 */
package unnamed;

import cn.weltenor.gcmusic.net.api.content.AccountContent;

public class RegisterRequest extends ApiRequest<AccountContent> {

    public RegisterRequest(String account, String password, String smsCode) {
        super("api/account/register", AccountContent.class);
        putParam("account", account);
        putParam("password", password);
        putParam("smsCode", smsCode);
    }

}
