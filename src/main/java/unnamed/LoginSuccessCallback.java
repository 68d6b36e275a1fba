/*
 * Finishes a login from the server reply. It stores the returned profile with the typed password
 * as the normal logged-in account, syncs favorites, announces the login and closes the login
 * screen.
 */
package unnamed;

import cn.weltenor.gcmusic.net.ServiceContext;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.net.api.content.AccountContent;
import cn.weltenor.gcmusic.ui.account.LoginActivity;

public class LoginSuccessCallback implements ResponseCallback<AccountContent> {

    final LoginActivity activity;
    final String password;

    public LoginSuccessCallback(LoginActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onResponse(APIResponse<AccountContent> result) {
        // Loading is dismissed before the null check, so a reply without an account still clears
        // the indicator but leaves the screen open.
        activity.dismissLoading(true);
        AccountContent.UserProfile profile = result.getContent().getAccount();
        if (profile == null)
            return;

        profile.setPassword(password);
        ServiceContext.getInstance().login(ServiceContext.LoginType.NormalLoggedIn, null, profile);
        FavoriteManager.getInstance().syncFavorites();
        activity.setResult(LoginActivity.resultCode);
        LocalBroadcastHelper.sendLogin(activity);
        activity.onBackPressed();
    }
}
