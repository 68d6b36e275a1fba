package cn.weltenor.gcmusic.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BaseFragmentActivity;
import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.URLChooser;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.ui.widget.MyEditText;
import cn.weltenor.gcmusic.ui.widget.NetImageView;
import cn.weltenor.gcmusic.ui.widget.PasswordEditText;
import cn.weltenor.gcmusic.ui.widget.VerifyCodeButton;
import cn.weltenor.gcmusic.utils.viewholder.Res;

import unnamed.ForgetPasswordCaptchaCallback;
import unnamed.ForgetPasswordSuccessCallback;
import unnamed.SmsCodeRequest;
import unnamed.ToastUtils;
import unnamed.UpdatePasswordRequest;

/**
 * Password reset screen. It first requests an SMS code using the phone number and the image
 * captcha, then submits the new password with that SMS code.
 */
public class FrogetPassowrdActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    @Res(R.id.edt_phone_number)
    private MyEditText edtPhoneNumber;
    @Res(R.id.edt_password)
    private PasswordEditText edtPassword;
    @Res(R.id.layout_captcha)
    private View lyCaptcha;
    @Res(R.id.edt_input_captcha)
    private MyEditText edtCaptcha;
    @Res(R.id.img_captcha)
    private NetImageView imgCaptcha;
    @Res(R.id.edt_input_note)
    private MyEditText edtSmsCaptcha;
    @Res(R.id.getCheckCode)
    private VerifyCodeButton cvCaptcha;
    /* 确定按钮 */
    @Res(R.id.btnSure)
    private Button btnSure;

    // Gives the request callbacks access to the captcha button
    public static VerifyCodeButton getCvCaptcha(FrogetPassowrdActivity activity) {
        return activity.cvCaptcha;
    }

    @Override
    protected int getMainLayoutId() {
        return R.layout.activity_froget_password;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setBackButton();
        ImageView extTitleView = new ImageView(this);
        extTitleView.setImageResource(R.drawable.title_forget_pass);
        getTitleBar().setTitleExtView(extTitleView);
        getTitleBar().showExtView();

        edtPassword.setPasswordVisibility(false);
        imgCaptcha.setImageUrl(URLChooser.resolveUrl("api/account/get_captcha"), false);

        cvCaptcha.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        imgCaptcha.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        // The countdown is stopped here because the button may still be counting when the screen
        // closes.
        cvCaptcha.stopCountdown();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        if (v == cvCaptcha) {
            requestSmsCode();
        } else if (v == imgCaptcha) {
            // Tapping the image loads it again from the same captcha address.
            imgCaptcha.setImageUrl(URLChooser.resolveUrl("api/account/get_captcha"), false);
        } else if (v == btnSure) {
            resetPassword();
        }
    }

    /**
     * Sends the SMS code request. Phone and image captcha must both be non-empty; they are checked
     * in that order and only the first empty one is reported.
     */
    public void requestSmsCode() {
        String phoneText = edtPhoneNumber.getInputText().toString();
        String captchaText = edtCaptcha.getInputText().toString();
        if (TextUtils.isEmpty(phoneText)) {
            ToastUtils.show(this, R.string.tip_phone_number_must_be_non_empty);
            return;
        }
        if (TextUtils.isEmpty(captchaText)) {
            ToastUtils.show(this, R.string.tip_captcha_must_be_non_empty);
            return;
        }
        // The button is disabled before the request so further taps cannot send another one while
        // it runs. The countdown that a success starts enables it again, and so does an error
        // answer.
        cvCaptcha.setEnabled(false);
        showLoading(true);
        /**发送短信验证码**/
        request(new SmsCodeRequest(phoneText,  captchaText),
                new ForgetPasswordCaptchaCallback(this));
    }

    /**
     * A refused SMS-code request enables the code button again, so the user can correct the
     * captcha and ask again; the base class still shows the message.
     */
    @Override
    protected boolean handleResponseError(APIResponse<? extends JSONDeserializable> response) {
        if (response.getDeserializer().getUrl().equals("api/account/get_sms_code")) {
            cvCaptcha.setEnabled(true);
        }
        return super.handleResponseError(response);
    }

    /**
     * Submits the new password. The checks run phone, then SMS code, then
     * password, and stop at the first empty one. Nothing is trimmed, so spaces alone pass.
     */
    private void resetPassword() {
        String phoneText = edtPhoneNumber.getInputText().toString();
        String passwordText = edtPassword.getPassword().toString();
        String smscodeText = edtSmsCaptcha.getInputText().toString();
        if (TextUtils.isEmpty(phoneText)) {
            ToastUtils.show(this, R.string.tip_phone_number_must_be_non_empty);
            return;
        }
        if (TextUtils.isEmpty(smscodeText)) {
            ToastUtils.show(this, R.string.tip_smsCode_must_be_non_empty);
            return;
        }
        if (TextUtils.isEmpty(passwordText)) {
            ToastUtils.show(this, R.string.tip_new_password_must_be_non_empty);
            return;
        }
        showLoading(false);
        /**找回密码**/
        request(new UpdatePasswordRequest(phoneText, passwordText, smscodeText),
                new ForgetPasswordSuccessCallback(this));
    }

}
