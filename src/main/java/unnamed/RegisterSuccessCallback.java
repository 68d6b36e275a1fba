/*
 * Completes a registration from the server reply. It saves the returned profile with the entered
 * password as a normal login, announces the login, sets the activity result, closes the screen and
 * shows a success toast.
 */
package unnamed;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.net.ServiceContext;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.net.api.content.AccountContent;
import cn.weltenor.gcmusic.ui.account.RegisterActivity;
import cn.weltenor.gcmusic.utils.UserProfileUtils;

public class RegisterSuccessCallback implements ResponseCallback<AccountContent> {

    final RegisterActivity activity;
    final String password;

    public RegisterSuccessCallback(RegisterActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onResponse(APIResponse<AccountContent> result) {
        // Loading is cleared before the null check, so a reply without an account only stops the
        // indicator and keeps the screen open.
        activity.dismissLoading(true);
        AccountContent.UserProfile profile = result.getContent().getAccount();
        if (profile == null)
            return;

        profile.setPassword(password);
        // Unlike the login flow, this goes through UserProfileUtils and syncs no favorites; the
        // login broadcast lets the my and more tabs follow.
        UserProfileUtils.getInstance().saveUserProfile(ServiceContext.LoginType.NormalLoggedIn, profile);
        LocalBroadcastHelper.sendLogin(activity);
        activity.setResult(RegisterActivity.requestCode);
        activity.onBackPressed();
        // The toast is shown through the activity after onBackPressed, so it appears as the screen
        // closes.
        ToastUtils.show(activity, R.string.hint_font_registerSuc);
    }
}
