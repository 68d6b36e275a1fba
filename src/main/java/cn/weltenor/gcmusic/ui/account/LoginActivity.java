/*
 * Login screen. initData sets up the title bar and wires three taps, and onClick either sends the
 * login or opens the password-reset or sign-up screen. login reads both fields and stops at the
 * first empty one with a toast. Only when both are filled does it show loading and hand a
 * LoginRequest, with a LoginSuccessCallback, to the base class request.
 */
package cn.weltenor.gcmusic.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BaseFragmentActivity;
import cn.weltenor.gcmusic.ui.widget.MyEditText;
import cn.weltenor.gcmusic.ui.widget.PasswordEditText;
import cn.weltenor.gcmusic.utils.viewholder.Res;

import unnamed.IdGenerator;
import unnamed.LoginRequest;
import unnamed.LoginSuccessCallback;
import unnamed.ToastUtils;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Taken from IdGenerator once, when the class is initialised, so it keeps one value for the
     * life of the process.
     */
    public static final int resultCode = IdGenerator.nextRequestCode();

    @Res(R.id.edt_phone_number)
    private MyEditText edtPhoneNumber;
    @Res(R.id.edt_password)
    private PasswordEditText edtPassword;
    @Res(R.id.ly_forget_pass)
    private View lyForgetPassword;
    @Res(R.id.ly_register)
    private View lyRegister;
    @Res(R.id.btn_login)
    private ImageButton btnLogin;

    @Override
    protected int getMainLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setBackButton();
        ImageView extTitleView = new ImageView(this);
        extTitleView.setImageResource(R.drawable.titile_mai);
        getTitleBar().setTitleExtView(extTitleView);
        getTitleBar().showExtView();

        // The password field starts with its text hidden.
        edtPassword.setPasswordVisibility(false);

        lyForgetPassword.setOnClickListener(this);
        lyRegister.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnLogin) {
            login();
        } else if (v == lyForgetPassword) {
            // Both links open the next screen and then run the back action on this one, which by
            // the platform default closes it so login does not stay underneath.
            startActivity(new Intent(LoginActivity.this, FrogetPassowrdActivity.class));
            onBackPressed();
        } else if (v == lyRegister) {
            startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            onBackPressed();
        }
    }

    /**
     * Checks the fields and sends the login request. Phone is checked before password and only
     * the first empty one is reported. The password is also handed to the callback.
     */
    private void login() {
        // Both values are read before any check, so each tap checks what is on screen at that
        // moment.
        String phoneText = edtPhoneNumber.getInputText().toString();
        String passwordText = edtPassword.getPassword().toString();
        if (TextUtils.isEmpty(phoneText)) {
            ToastUtils.show(this, R.string.tip_phone_number_must_be_non_empty);
            return;
        }
        if (TextUtils.isEmpty(passwordText)) {
            ToastUtils.show(this, R.string.tip_password_must_be_non_empty);
            return;
        }
        // Loading is shown only after both checks pass, so an empty field never leaves the screen
        // in its loading state.
        showLoading(false);
        // 用户登录界面前往登陆
        request(new LoginRequest(phoneText, passwordText), new LoginSuccessCallback(this, passwordText));
    }

}
