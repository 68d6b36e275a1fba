/*
 * Reacts to a forgot-password request whose reply content goes unused: when a response arrives, it
 * dismisses the activity's loading state and starts the countdown on the activity's captcha view.
 */
package unnamed;

import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.ui.account.FrogetPassowrdActivity;

public class ForgetPasswordCaptchaCallback implements ResponseCallback<JSONDeserializable> {

    final FrogetPassowrdActivity activity;

    public ForgetPasswordCaptchaCallback(FrogetPassowrdActivity activity) {
        this.activity = activity;
    }

    /**
     * Neither the response's content nor its success is read here; the arrival alone triggers both
     * steps.
     */
    @Override
    public void onResponse(APIResponse<JSONDeserializable> result) {
        activity.dismissLoading(true);
        FrogetPassowrdActivity.getCvCaptcha(activity).startCountdown();
    }
}
