/*
 * Handles a reply on the register screen. It clears the loading indicator, starts the captcha
 * countdown view, and shows the image captcha row only when the raw reply asks for one, hiding it
 * otherwise.
 */
package unnamed;

import android.view.View;

import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.URLChooser;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.ui.account.RegisterActivity;

public class RegisterCaptchaCallback implements ResponseCallback<JSONDeserializable> {

    final RegisterActivity activity;

    public RegisterCaptchaCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(APIResponse<JSONDeserializable> result) {
        activity.dismissLoading(true);
        RegisterActivity.getCvCaptcha(activity).startCountdown();
        // optBoolean gives false when the raw content lacks needCaptcha, so the row is hidden
        // unless the server asks for a captcha.
        RegisterActivity.setNeedCaptcha(activity, result.getRawContent().optBoolean("needCaptcha"));
        if (RegisterActivity.isNeedCaptcha(activity)) {
            // A captcha reply reloads the image from the resolved captcha endpoint URL.
            RegisterActivity.getImgCaptcha(activity).setImageUrl(URLChooser.resolveUrl("api/account/get_captcha"), false);
            RegisterActivity.getLyCaptcha(activity).setVisibility(View.VISIBLE);
        } else {
            RegisterActivity.getLyCaptcha(activity).setVisibility(View.GONE);
        }
    }
}
