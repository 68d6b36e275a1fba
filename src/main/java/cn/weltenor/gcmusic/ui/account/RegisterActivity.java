/*
 * Sign-up screen in two steps: the code button sends an SMS-code request with the phone and image
 * captcha, then the register button sends phone, password and SMS code. The image captcha is
 * required only while needCaptcha is true. That flag and several views are exposed through static
 * accessors, so the agreement listener and the request callbacks, which are separate classes, can
 * change them. Tapping the captcha image reloads it, and the agreement text opens a bundled page.
 * onDestroy stops the countdown so it cannot tick after the screen is gone.
 */
package cn.weltenor.gcmusic.ui.account;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BaseFragmentActivity;
import cn.weltenor.gcmusic.base.WebViewActivity;
import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.URLChooser;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.ui.widget.MyEditText;
import cn.weltenor.gcmusic.ui.widget.NetImageView;
import cn.weltenor.gcmusic.ui.widget.PasswordEditText;
import cn.weltenor.gcmusic.ui.widget.VerifyCodeButton;
import cn.weltenor.gcmusic.utils.viewholder.Res;

import unnamed.IdGenerator;
import unnamed.RegisterAgreementCheckListener;
import unnamed.RegisterCaptchaCallback;
import unnamed.RegisterRequest;
import unnamed.RegisterSuccessCallback;
import unnamed.SmsCodeRequest;
import unnamed.ToastUtils;

public class RegisterActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Assigned once from IdGenerator when the class is initialised.
     */
    public static final int requestCode = IdGenerator.nextRequestCode();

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
    @Res(R.id.btn_register)
    private Button btnRegister;
    @Res(R.id.checkboxAgreement)
    private CheckBox checkboxAgreement;
    @Res(R.id.txt_agreement)
    private TextView txtAgreement;

    /**
     * Starts false and is changed only through setNeedCaptcha.
     */
    private boolean needCaptcha = false;

    // Accessors used by the listeners and request callbacks
    public static Button getBtnRegister(RegisterActivity activity) {
        return activity.btnRegister;
    }

    /**
     * Stores the flag and returns the same value it was given, so a caller can set and test it in
     * one expression.
     */
    public static boolean setNeedCaptcha(RegisterActivity activity, boolean needCaptcha) {
        activity.needCaptcha = needCaptcha;
        return needCaptcha;
    }

    public static VerifyCodeButton getCvCaptcha(RegisterActivity activity) {
        return activity.cvCaptcha;
    }

    public static boolean isNeedCaptcha(RegisterActivity activity) {
        return activity.needCaptcha;
    }

    public static NetImageView getImgCaptcha(RegisterActivity activity) {
        return activity.imgCaptcha;
    }

    public static View getLyCaptcha(RegisterActivity activity) {
        return activity.lyCaptcha;
    }

    @Override
    protected int getMainLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setBackButton();
        ImageView extTitleView = new ImageView(this);
        extTitleView.setImageResource(R.drawable.title_cong_tu);
        getTitleBar().setTitleExtView(extTitleView);
        getTitleBar().showExtView();

        edtPassword.setPasswordVisibility(false);

        cvCaptcha.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        imgCaptcha.setOnClickListener(this);

        // The agreement string is parsed as HTML so its markup shows as styled text.
        txtAgreement.setText(Html.fromHtml(getString(R.string.agreement_text)));

        txtAgreement.setOnClickListener(this);
        // The checkbox gets its own listener object built on this activity, not this onClick.
        checkboxAgreement.setOnCheckedChangeListener(new RegisterAgreementCheckListener(this));
    }

    @Override
    protected void onDestroy() {
        cvCaptcha.stopCountdown();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == cvCaptcha) {
            requestSmsCode();
        } else if (v == btnRegister) {
            register();
        } else if (v == imgCaptcha) {
            // A new image is loaded from the captcha endpoint, and the captcha already typed stays
            // in its field.
            imgCaptcha.setImageUrl(URLChooser.resolveUrl("api/account/get_captcha"), false);
        } else if (v == txtAgreement) {
            // Opens the agreement page packaged in the app assets, titled with the agreement
            // string.
            WebViewActivity.startSimple(this, "file:///android_asset/protocal.html", getString(R.string.agreement), false);
        }
    }

    /**
     * Sends the SMS code request with the typed image captcha, which must be filled in only while
     * needCaptcha is true.
     */
    public void requestSmsCode() {
        String phoneText = edtPhoneNumber.getInputText().toString();
        String captchaText = edtCaptcha.getInputText().toString();
        if (TextUtils.isEmpty(phoneText)) {
            ToastUtils.show(this, R.string.tip_phone_number_must_be_non_empty);
            return;
        }
        // While needCaptcha is false an empty captcha passes and is still sent as an empty string.
        if (needCaptcha && TextUtils.isEmpty(captchaText)) {
            ToastUtils.show(this, R.string.tip_captcha_must_be_non_empty);
            return;
        }
        // Disabled before the request so repeated taps cannot send again while it runs. The
        // countdown that a success starts enables it again, and so does an error answer.
        cvCaptcha.setEnabled(false);
        showLoading(true);
        // 验证码发送
        request(new SmsCodeRequest(phoneText, captchaText), new RegisterCaptchaCallback(this));
    }

    /**
     * A refused SMS-code request enables the code button again, so the user can correct the
     * captcha and ask again; the base class still shows the message.
     */
    @Override
    protected boolean handleResponseError(APIResponse<? extends JSONDeserializable> response) {
        // Matched on the exact request path. Errors from any other request, such as register,
        // leave the code button as it is.
        if (response.getDeserializer().getUrl().equals("api/account/get_sms_code")) {
            cvCaptcha.setEnabled(true);
        }
        return super.handleResponseError(response);
    }

    /**
     * Registers with the typed phone, password and SMS code. The checks run phone, then SMS code,
     * then password, and stop at the first empty one. Nothing is trimmed. The password is also
     * given to RegisterSuccessCallback.
     */
    private void register() {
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
        // 用户注册界面前往注册
        request(new RegisterRequest(phoneText, passwordText, smscodeText),
                new RegisterSuccessCallback(this, passwordText));

    }
}
