/*
 * Walks the account flows through the real screens against the test backend. The flows are login
 * and logout from the main tabs, registration reached from login, password reset, the checks on
 * empty or wrong fields, and the code button's countdown and captcha. Input goes through type and
 * click. click idles the main looper, so work posted by a tap runs before the next assertion;
 * network answers are awaited with waitFor. SMS and captcha codes are read back from the server,
 * which records each code it issues.
 */
package cn.weltenor.gcmusic.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.weltenor.gcmusic.AppTestCase;
import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.WebViewActivity;
import cn.weltenor.gcmusic.net.ServiceContext;
import cn.weltenor.gcmusic.ui.main.MainActivity;
import cn.weltenor.gcmusic.utils.UserProfileUtils;

public class AccountTest extends AppTestCase {

	@Before
	public void loggedOut() throws Exception {
		// Every test expects no account at its start, as the GONE logout item and the null login
		// info assert.
		ServiceContext.getInstance().logout();
	}

	/** Types into the first text field at or under the view with the given id. */
	static void type(Activity activity, int id, String text) {
		View v = activity.findViewById(id);
		// Follows first children down to a text field, so the id must be an EditText itself or
		// lead to one through first children.
		while (!(v instanceof EditText)) {
			v = ((ViewGroup) v).getChildAt(0);
		}
		((EditText) v).setText(text);
	}

	/** Clicks the view and lets the main looper run what the click posted. */
	static void click(View v) {
		v.performClick();
		// performClick runs the listener at once; idle then runs what it posted, such as a started
		// activity or a dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loginThenLogoutFromMoreTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main.findViewById(R.id.rdoMore));
		// Looked up while the More tab shows and kept, so its visibility can be checked after the
		// login without returning to the tab.
		View logout = main.findViewById(R.id.siLogout);
		assertEquals(View.GONE, logout.getVisibility());
		click(main.findViewById(R.id.rdoMy));
		// With no account, tapping the My tab starts LoginActivity.
		LoginActivity login = startNext(main, LoginActivity.class);
		type(login, R.id.edt_phone_number, "13800000000");
		type(login, R.id.edt_password, "123456");
		click(login.findViewById(R.id.btn_login));
		// The login is answered over the network, so the test runs the looper until the screen
		// finishes.
		waitFor(login::isFinishing);
		assertEquals(server.getAccountId("13800000000"), ServiceContext.getCurrentAccountId());
		assertEquals(View.VISIBLE, logout.getVisibility());
		// After login the app queries favorites; the test waits until that request has reached the
		// backend before logging out.
		waitFor(() -> server.getRequestLog().stream().anyMatch(r -> r.contains("api/favorite/query")));

		click(main.findViewById(R.id.rdoMore));
		click(logout);
		// Logout asks for confirmation, and the positive button of the latest dialog gives it.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
		assertNull(UserProfileUtils.getInstance().getLoginInfo());
		assertEquals(View.GONE, logout.getVisibility());
		assertEquals(main.getString(R.string.hint_font_logout), ShadowToast.getTextOfLatestToast());
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registerFromLoginLogsTheNewAccountIn() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main.findViewById(R.id.rdoMore));
		View logout = main.findViewById(R.id.siLogout);
		click(main.findViewById(R.id.rdoMy));
		LoginActivity login = startNext(main, LoginActivity.class);
		click(login.findViewById(R.id.ly_register));
		RegisterActivity reg = startNext(login, RegisterActivity.class);
		type(reg, R.id.edt_phone_number, "13912345678");
		click(reg.findViewById(R.id.getCheckCode));
		// The server records each SMS code it issues, so the test reads the code back once the
		// request has arrived.
		waitFor(() -> server.getSmsCode("13912345678") != null);
		type(reg, R.id.edt_input_note, server.getSmsCode("13912345678"));
		type(reg, R.id.edt_password, "654321");
		View register = reg.findViewById(R.id.btn_register);
		// With all fields filled, register stays disabled until the agreement checkbox is ticked.
		assertFalse(register.isEnabled());
		click(reg.findViewById(R.id.checkboxAgreement));
		assertTrue(register.isEnabled());
		click(reg.findViewById(R.id.txt_agreement));
		WebView agreement = startNext(reg, WebViewActivity.class).findViewById(R.id.web_view);
		// The agreement link opens a page from the app's assets in WebViewActivity.
		assertEquals("file:///android_asset/protocal.html", shadowOf(agreement).getLastLoadedUrl());
		click(register);
		waitFor(reg::isFinishing);
		assertEquals(reg.getString(R.string.hint_font_registerSuc), toast());
		// Registration finishes the screen and leaves the new account logged in, so the main
		// screen's logout item shows.
		assertEquals(server.getAccountId("13912345678"), ServiceContext.getCurrentAccountId());
		assertEquals(View.VISIBLE, logout.getVisibility());
	}

	@Test
	public void forgotPasswordResetsWithCaptchaAndSmsCode() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login.findViewById(R.id.ly_forget_pass));
		FrogetPassowrdActivity forget = startNext(login, FrogetPassowrdActivity.class);
		// The reset screen fetches a captcha when it opens, and the captcha must be typed before
		// an SMS code is sent.
		waitFor(() -> server.getCaptchaCode() != null);
		type(forget, R.id.edt_phone_number, "13800000000");
		type(forget, R.id.edt_input_captcha, server.getCaptchaCode());
		click(forget.findViewById(R.id.getCheckCode));
		waitFor(() -> server.getSmsCode("13800000000") != null);
		type(forget, R.id.edt_input_note, server.getSmsCode("13800000000"));
		type(forget, R.id.edt_password, "abcdef");
		click(forget.findViewById(R.id.btnSure));
		waitFor(() -> forget.getString(R.string.hint_font_operationSuc).equals(toast()));

		// A new login with the new password proves that the reset reached the backend.
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edt_phone_number, "13800000000");
		type(login, R.id.edt_password, "abcdef");
		click(login.findViewById(R.id.btn_login));
		waitFor(login::isFinishing);
	}

	@Test
	public void emptyFieldsShowTheFirstHintAndBackendErrorsTheirMessage() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View btnLogin = login.findViewById(R.id.btn_login);
		// Empty fields are checked in order, phone first and then password, and each click shows
		// only the hint for the first missing field.
		click(btnLogin);
		assertEquals(login.getString(R.string.tip_phone_number_must_be_non_empty), toast());
		type(login, R.id.edt_phone_number, "13800000000");
		click(btnLogin);
		assertEquals(login.getString(R.string.tip_password_must_be_non_empty), toast());
		type(login, R.id.edt_password, "wrong");
		click(btnLogin);
		// A wrong password shows the backend's message as a toast and keeps the login screen open.
		waitFor(() -> "密码错误".equals(toast()));
		assertFalse(login.isFinishing());

		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Ticking the agreement first enables the register button, so its field checks can run.
		click(reg.findViewById(R.id.checkboxAgreement));
		View btnRegister = reg.findViewById(R.id.btn_register);
		type(reg, R.id.edt_phone_number, "13912345678");
		click(btnRegister);
		assertEquals(reg.getString(R.string.tip_smsCode_must_be_non_empty), toast());
		type(reg, R.id.edt_input_note, "000000");
		click(btnRegister);
		assertEquals(reg.getString(R.string.tip_new_password_must_be_non_empty), toast());
		type(reg, R.id.edt_password, "654321");
		click(btnRegister);
		// The code typed is not the one the server issued, so the backend refuses it and no
		// account is logged in.
		waitFor(() -> "短信验证码错误".equals(toast()));
		assertNull(UserProfileUtils.getInstance().getLoginInfo());
	}

	@Test
	public void secondCodeRequestAsksForTheCaptchaAndTheNextSendsIt() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		TextView code = reg.findViewById(R.id.getCheckCode);
		View captchaRow = reg.findViewById(R.id.layout_captcha);
		type(reg, R.id.edt_phone_number, "13912345678");
		click(code);
		// After a send, the button counts down from 59 and stays disabled; the first request
		// doesn't show the captcha row.
		waitFor(() -> reg.getString(R.string.text_fetch, 59).equals(code.getText().toString()));
		assertFalse(code.isEnabled());
		assertEquals(View.GONE, captchaRow.getVisibility());
		// Moving the clock 60 seconds ends the countdown and brings back the prefetch text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(code.isEnabled());
		assertEquals(reg.getString(R.string.text_prefetch), code.getText().toString());

		click(code);
		// The second request shows the captcha row and fetches a captcha instead of sending a
		// code.
		waitFor(() -> captchaRow.getVisibility() == View.VISIBLE && server.getCaptchaCode() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		// The request count is taken before the click, to show that a click with an empty captcha
		// sends nothing.
		int requests = server.getRequestLog().size();
		click(code);
		assertEquals(reg.getString(R.string.tip_captcha_must_be_non_empty), toast());
		assertEquals(requests, server.getRequestLog().size());
		// a mistyped captcha is refused, and the button lets the user correct it and ask again
		type(reg, R.id.edt_input_captcha, "XXXX");
		click(code);
		waitFor(() -> "图形验证码错误".equals(toast()));
		assertTrue(code.isEnabled());
		// Read after the refused attempt, so the value typed is the one the server holds at that
		// point.
		String captcha = server.getCaptchaCode();
		type(reg, R.id.edt_input_captcha, captcha);
		click(code);
		waitFor(() -> captchaRow.getVisibility() == View.GONE);
		// The accepted request carries the typed captcha as a query parameter, and the row hides
		// again.
		assertTrue(server.getRequestLog().stream().anyMatch(r -> r.contains("captcha=" + captcha)));
	}
}
