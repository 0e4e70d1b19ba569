/*
 * Robolectric tests that drive the login, registration and forgotten-password screens against a
 * local ApiServer, started anew for each test. Helpers type into and click views, wait for toasts
 * through Screen.await, and fetch the verification code the server last issued for a phone. Each
 * test starts with no current user. Tests that only need a session call UserBSLogin synchronously
 * through login(), where result 100 means success and 201 a refused password.
 */
package com.hello.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.hello.medical.activity.ForgetPwdActivity;
import com.hello.medical.activity.LoginActivity;
import com.hello.medical.activity.RegisterActivity;
import com.hello.medical.common.Config;
import com.hello.medical.common.NMApplicationContext;
import com.hello.medical.model.User;
import com.hello.medical.model.user.UserBSLogin;
import com.hyphenate.chat.EMClient;

import apiserver.ApiServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Registering, logging in, staying logged in and resetting a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		// A new server for each test, stopped again in tearDown.
		server = ApiServer.start();
		Screen.awaitServices();
		// Clears any user an earlier test signed in. The wrong-password test asserts that this
		// stays null.
		NMApplicationContext.getInstance().setCurrentUser(null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Taps into the field (it takes the focus: Robolectric's shadow keeps it) and types. */
	static void type(Activity a, int id, String text) {
		shadowOf(a).setCurrentFocus(a.findViewById(id));
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void toast(String text) {
		// Waits until the latest toast has exactly this text. If an earlier toast with the same
		// text is still the latest one, the wait passes at once.
		Screen.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Asks for a code on a screen with phone, code and number views, and types the code in. */
	static void code(Activity a, String phone) {
		type(a, R.id.phone, phone);
		click(a, R.id.code);
		// The code is read from the server only after the "sent" toast, so it is the code produced
		// by this request.
		toast("验证码已发送");
		type(a, R.id.number, ApiServer.lastCode(phone));
	}

	@Test
	public void personRegistersFromLoginThenLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.register);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
		// Registering as a person keeps the business section hidden; the doctor test shows it
		// after pressing doctorBtn.
		assertEquals(View.GONE, reg.findViewById(R.id.businessRly).getVisibility());
		click(reg, R.id.code);
		toast("电话号码不能为空");
		code(reg, "13912345678");
		TextView code = reg.findViewById(R.id.code);
		// Once a code is sent, the button counts down from 60 and stays disabled; waiting for
		// "(59)" shows that the timer is ticking.
		assertEquals("(60)秒后重新获取验证码", code.getText().toString());
		assertFalse(code.isEnabled());
		Screen.await(() -> code.getText().toString().startsWith("(59)"));
		type(reg, R.id.password, "secret12");
		click(reg, R.id.registerBtn);
		toast("注册成功，请登录");
		// Registering finishes the register screen; the login screen built earlier is still open,
		// and the test goes on using it.
		assertTrue(reg.isFinishing());

		type(login, R.id.phoneEdt, "13912345678");
		type(login, R.id.passwordEdt, "secret12");
		click(login, R.id.loginBtn);
		toast("登陆成功");
		assertTrue(login.isFinishing());
		User user = NMApplicationContext.getInstance().getCurrentUser();
		assertEquals("1", user.getUser_type());
		// Login also signs the chat client in as the uid followed by "hellodoctor", read by
		// reflection from its currentUser field.
		assertEquals(user.getUid() + "hellodoctor", ReflectionHelpers.getField(EMClient.getInstance(), "currentUser"));
		// The signed-in user is written to this cache file, which signedInUserIsLoadedAgainAtStart
		// reads back.
		assertTrue(new File(Config.PATH_CACHE_CURRENT_USER).length() > 0);

		// A new login screen fills in the last phone number but neither shows nor keeps the
		// password.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13912345678", ((TextView) again.findViewById(R.id.phoneEdt)).getText().toString());
		assertEquals("", ((TextView) again.findViewById(R.id.passwordEdt)).getText().toString());
		assertFalse(again.getSharedPreferences(LoginActivity.PRERFERENCE_NAME, 0).contains("passWord"));
	}

	@Test
	public void doctorRegistersWithCategoryAndCertificate() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(reg, R.id.doctorBtn);
		assertEquals(View.VISIBLE, reg.findViewById(R.id.businessRly).getVisibility());
		assertTrue(reg.findViewById(R.id.doctorBtn).isSelected());
		code(reg, "13712345678");
		type(reg, R.id.password, "secret12");
		click(reg, R.id.registerBtn);
		toast("请选择类别");
		click(reg, R.id.searchType);
		// Item 1 of the category dialog shows as "坐堂医生"; after login, the server reports it as
		// category "4".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("坐堂医生", ((TextView) reg.findViewById(R.id.searchType)).getText().toString());
		click(reg, R.id.registerBtn);
		toast("请选择证书照片");

		click(reg, R.id.image);
		// Picking the certificate starts an ACTION_PICK; the test answers it with the file URI of
		// a small file written to the cache directory.
		Intent pick = shadowOf(reg).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(reg.getCacheDir(), "certificate.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		}
		shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		click(reg, R.id.registerBtn);
		toast("注册成功，请登录");

		// Result 100 shows that the new doctor account can log in with its password.
		assertEquals(100, login("13712345678", "secret12"));
		User user = NMApplicationContext.getInstance().getCurrentUser();
		assertEquals("2", user.getUser_type());
		assertEquals("4", user.getMedical_info().getCategory());
	}

	@Test
	public void codeForRegisteredOrBadNumberIsRefused() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The server reports 13800000001 as already registered; 12345 fails the phone check.
		type(reg, R.id.phone, "13800000001");
		click(reg, R.id.code);
		toast("该手机号已注册");
		type(reg, R.id.phone, "12345");
		click(reg, R.id.code);
		toast("手机号输入有误");
		// After both refusals the code button is still enabled, so no countdown was started.
		assertTrue(((TextView) reg.findViewById(R.id.code)).isEnabled());
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Empty fields are refused with a toast, and the phone is checked before the password.
		type(login, R.id.phoneEdt, "");
		click(login, R.id.loginBtn);
		toast("手机号码不能为空");
		type(login, R.id.phoneEdt, "13900000001");
		type(login, R.id.passwordEdt, "");
		click(login, R.id.loginBtn);
		toast("密码不能为空");
		type(login, R.id.passwordEdt, "wrong99");
		click(login, R.id.loginBtn);
		Screen.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)); // past "正在登录"
		// The server's refusal appears in an alert dialog; the screen stays open and no user is
		// set.
		assertEquals("账号或密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(login.isFinishing());
		assertNull(NMApplicationContext.getInstance().getCurrentUser());
	}

	@Test
	public void signedInUserIsLoadedAgainAtStart() throws Exception {
		// Logs in without any screen, then drops the in-memory user and reloads it from the cache
		// file. The reload finishes later, hence the wait.
		assertEquals(100, login("13900000001", "patient123"));
		String token = NMApplicationContext.getInstance().getCurrentUser().getToken();
		NMApplicationContext.getInstance().setCurrentUser(null);
		NMApplicationContext.getInstance().loadCurrentUser();
		Screen.await(() -> NMApplicationContext.getInstance().hasCurrentUser());
		assertEquals(token, NMApplicationContext.getInstance().getCurrentUser().getToken());
		// The nickname comes from the server's data for this phone.
		assertEquals("小明", NMApplicationContext.getInstance().getCurrentUser().getNickname());
	}

	@Test
	public void forgottenPasswordIsResetByCode() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.forget_password);
		Intent next = shadowOf(login).getNextStartedActivity();
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, next).setup().get();
		// The server does not know this number, so it answers "手机号未注册" and no code is sent.
		type(forget, R.id.phone, "13911112222");
		click(forget, R.id.code);
		toast("手机号未注册");
		code(forget, "13900000001");
		// Password rules are checked in order: empty, under 6 characters and over 16. The 3-letter
		// and 17-letter values fall just outside the 6 to 16 range.
		String[][] bad = { { "", "密码不能为空" }, { "abc", "密码不能少于6位" }, { "abcdefghijklmnopq", "密码不能多于16位" } };
		for (String[] b : bad) {
			type(forget, R.id.password, b[0]);
			click(forget, R.id.registerBtn);
			toast(b[1]);
		}
		type(forget, R.id.password, "newpass1");
		click(forget, R.id.registerBtn);
		toast("修改成功");
		assertTrue(forget.isFinishing());
		// After the reset, the old password gives 201 and the new one 100.
		assertEquals(201, login("13900000001", "patient123"));
		assertEquals(100, login("13900000001", "newpass1"));
	}

	/**
	 * Runs the login service synchronously on the test thread and returns its result code. Checked
	 * exceptions are wrapped in RuntimeException so tests can call it inline.
	 */
	static int login(String phone, String password) {
		try {
			return (Integer) new UserBSLogin(RuntimeEnvironment.getApplication(), phone, password).syncExecute();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
